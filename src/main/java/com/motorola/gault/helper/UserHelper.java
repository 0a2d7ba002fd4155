package com.motorola.gault.helper;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.motorola.gault.DatabaseHelper;
import com.motorola.gault.GaultApplication;
import com.motorola.gault.dao.UserDao;
import com.motorola.gault.model.Language;
import com.motorola.gault.model.TimeFormat;
import com.motorola.gault.model.Units;
import com.motorola.gault.model.User;
import com.motorola.gault.util.EncryptionTools;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Helper for accessing {@code User} objects and other {@code User} related stuff.
 * When there's no user logged in, defaults are used for the locale, units and time format.
 */
public class UserHelper {

    @Inject JournalHelper journalHelper;

    protected static final Locale fallbackLocale = Locale.US;
    protected static final Units defaultUnits = Units.STANDARD;
    protected static final TimeFormat defaultTimeFormat = TimeFormat.HOURS_12;

    final UserDao userDao;
    final DatabaseHelper databaseHelper;
    final SharedPreferences preferences;
    final Resources resources;
    Provider<String> webSiteUrlProvider;


    @Inject
    public UserHelper(final GaultApplication context, final SharedPreferences preferences, final UserDao userDao, final DatabaseHelper databaseHelper, 
                      final Resources resources, @Named("webSiteUrl") final Provider<String> webSiteUrlProvider){
        this.preferences = preferences;
        this.userDao = userDao;
        this.databaseHelper = databaseHelper;
        this.resources = resources;
        this.webSiteUrlProvider = webSiteUrlProvider;
    }

    /**
     * Sets the new log in info to the shared preferences.
     * Logs out of the current user if necessary.
     */
    public final void login(final String email, final String password) {
        try {
            // Only a different stored email, or none at all, clears the old session and its data;
            // logging in again as the same user keeps both. A null email throws here, and the
            // catch below logs it, so nothing gets written.
            if (!email.equals(preferences.getString("email", null))) {
                logout();
            }
            final SharedPreferences.Editor e = preferences.edit();
            e.putString("email", email);
            e.putString("password", EncryptionTools.encrypt(password, "<encryption-key>"));
            e.commit();
        } catch (final Exception e) {
            GaultLn.logWarning("Fatal Error: Could not login");
        }
    }
    /**
     * Logs out. This deletes the username / encrypted password in the preferences, and also clears the database
     */
    public final void logout() {
        final SharedPreferences.Editor e = preferences.edit();
        e.remove("email");
        e.remove("password");
        // The last-synchronized date is reset together with the credentials, because every table
        // is cleared below.
        journalHelper.setLastSynchronized((Date)null);
        final boolean committed = e.commit();
        assert committed;
        // Tables are cleared on the calling thread, so logout returns only once they are empty. The
        // credentials are already committed as removed by then, so isLoggedIn() is false while old
        // rows are being cleared. SQL failures are only printed.
        new Thread(){
            @Override
            public void run() {
                try {
                    databaseHelper.clearAllTables();
                } catch (final SQLException e) {
                    e.printStackTrace();
                }
            }
        }.run();
    }

    public final boolean isLoggedIn() {
        // Login state depends only on a stored email. The password is not checked.
        return getEmail() != null;
    }

    /**
     * Username is email
     * @return logged in username (email)
     */
    public final String getEmail() {
        return preferences.getString("email", null);
    }

    public final String getScreenName() {
        final User user = getUser();
        return user == null ? null : user.getScreenName();
    }

    /**
     * Gets the password
     * @return login password. Null is returned if unable to get the password or password not set 
     */
    public final String getPassword() {

        String password = null;
        try {
            // With no stored password, decrypt is passed null. Any exception leaves the result
            // null.
            password = EncryptionTools.decrypt(preferences.getString("password", null), "<encryption-key>");
        } catch (final Exception e) {
            GaultLn.logWarning("Fatal Error: Could not get user password");
        }
        return password;
    }

    public final Map<String, String> getCustomActivities() {
        final User user = getUser();
        return user == null ? null : user.getCustomActivities();
    }

    public final Locale getLocale() {    	
        Locale locale;

        // Each getUser() call reads the preferences and queries the database, so this may run up
        // to three queries.
        if (getUser() != null && getUser().getLanguage() != null) {
            final Language language = getUser().getLanguage();
            locale = new Locale(language.getLanguage(), language.getCountry());
        }
        else {
            locale = getDefaultLocale();
        }

        // A locale is kept only if it matches, by language and country, both a Language value and
        // a locale available on the platform. Anything else becomes Locale.US.
        if (!isSupportedLocale(locale)) {
            locale = fallbackLocale;
        }

        return locale;
    }

    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    private static boolean isSupportedLocale(final Locale locale) {
        for (final Language knownLanguage: Language.values()) {
            if (knownLanguage.getCountry().equals(locale.getCountry()) && knownLanguage.getLanguage().equals(locale.getLanguage())) {
                for (final Locale knownLocale: Locale.getAvailableLocales())
                    if (knownLocale.getCountry().equals(locale.getCountry()) && knownLocale.getLanguage().equals(locale.getLanguage())) {
                        return true;
                    }
                // Known language, but not available on this platform
                return false;
            }
        }
        return false;
    }

    public final Units getUnits() {
        final User user = getUser();
        return user != null && user.getUnits() != null ? user.getUnits() : defaultUnits;
    }

    public final TimeFormat getTimeFormat() {
        final User user = getUser(); 
        return user != null && user.getTimeFormat() != null ? user.getTimeFormat() : defaultTimeFormat;
    }

    public final User getUser() {
        // Returns null when no user is logged in, or when the email has no matching row.
        return getEmail() == null ? null : getUser(getEmail());
    }

    private final User getUser(final String email) {
        User u = null;
        try {
            u = userDao.queryForId(email);
        } catch (final SQLException e){
            // SQL failures are rethrown unchecked, so callers of getUser() do not declare
            // SQLException.
            throw new RuntimeException(e);
        }
        return u;
    }    

    public final String getUserImageUrl(final String userPictureUrl) {
        // The picture URL is URL-encoded before it is inserted, with the site URL, into the string
        // resource.
        return userPictureUrl == null ? null : resources.getString(R.string.user_img_url, webSiteUrlProvider.get(), URLEncoder.encode(userPictureUrl));
    }

    private static final Pattern pipePattern = Pattern.compile("(.*?)\\|(.*)");
}
