/*
 * Shows and posts chat messages for one competition, embedded in a parent activity group. onCreate
 * reads the competition id from the intent, loads the competition in a background task and clears
 * its unread-chatter count. It then fills the activity's list from buildChatterList and only then
 * wires the send button. Sending copies the competition's chatter list with the new message first,
 * stores it through CompetitionDao, reloads the competition and rebuilds the list, so the rows
 * come from the stored record. The competition field is shared by both tasks and the adapter, and
 * every background failure is only logged.
 */
package com.motorola.gault.activity.competitions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboListActivity;
import com.motorola.gault.dao.CompetitionDao;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.model.Chatter;
import com.motorola.gault.model.Competition;
import com.motorola.gault.util.GaultLn;
import com.motorola.gault.widget.LoaderImageView;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.util.StringUtils;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class ChatterActivity extends GaultRoboListActivity {

    @Inject
    CompetitionDao competitionDao;

    @Inject
    UserHelper userHelper;

    // ListView List of Chatters Messages
    ListView chatterList;

    // Chatter List
    List<Chatter> chatters;

    // Id of the competition to be represented
    String competitionId;

    /**
     * Set by loadCompetition, replaced by the reload after each send, and read by buildChatterList
     * to get the rows.
     */
    Competition competition;

    @InjectView(R.id.competitions_add_chatter)
    EditText messageInput;

    @InjectView(R.id.competitions_add_chatter_button)
    Button sendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with the parent activity's context, since
        // CompetitionDetailsActivity shows this activity embedded through its local activity
        // manager.
        View view = LayoutInflater.from(getParent()).inflate(R.layout.competitions_details_chatterbox, null);
        setContentView(view);
        // Closes the activity if no competition id was passed
        competitionId = getIntent().getStringExtra("competitionId");
        if (!StringUtils.hasText(competitionId)) {
            finish();
        }
        // If loading fails, the exception ends in onException and is only logged: a malformed id
        // makes UUID.fromString throw, and a SQLException arrives wrapped. The list then stays
        // empty and the send button gets no listener.
        new SafeAsyncTask<Void>() {

            @Override
            public Void call() {
                return loadCompetition();
            }

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
            }

            @Override
            protected void onSuccess(final Void v) throws Exception {
                super.onSuccess(v);

                // The ListView built by buildChatterList is not shown itself; only its adapter is
                // moved onto this activity's own list view.
                chatterList = getListView();
                ListView tempListChat = ChatterActivity.this.getListView();
                tempListChat = buildChatterList();
                chatterList.setAdapter(tempListChat.getAdapter());

                // The send listener is set only after a successful load, so sendMessage can rely
                // on competition being loaded.
                sendButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Sends the Message and Updates the chatterBox
                        new SafeAsyncTask<Void>() {

                            @Override
                            public Void call() {
                                return sendMessage();
                            }

                            @Override
                            protected void onPreExecute() throws Exception {
                                // Input and button are disabled while a send runs so the same text
                                // cannot be tapped out twice; onFinally() re-enables them.
                                sendButton.setEnabled(false);
                                messageInput.setEnabled(false);
                                super.onPreExecute();
                            }

                            @Override
                            protected void onSuccess(final Void v) throws Exception {
                                super.onSuccess(v);
                                // The list is rebuilt from the competition reloaded in
                                // sendMessage, so it shows the stored messages including the new
                                // one. The input is cleared even when blank text meant nothing was
                                // sent.
                                chatterList = getListView();
                                ListView tempChatList = getListView();
                                tempChatList = buildChatterList();
                                chatterList.setAdapter(tempChatList.getAdapter());
                                messageInput.setText("");
                            }

                            @Override
                            protected void onException(final Exception e) {
                                // On failure onSuccess is skipped, so the typed text stays in the
                                // input for another try.
                                GaultLn.logException(e);
                            }

                            @Override
                            protected void onFinally() {
                                super.onFinally();
                                sendButton.setEnabled(true);
                                messageInput.setEnabled(true);
                            }

                            private Void sendMessage() {
                                try {
                                    String message = messageInput.getText().toString();
                                    // Blank or whitespace-only text sends nothing, and call()
                                    // returns normally, so onSuccess still runs.
                                    if (StringUtils.hasText(message)) {
                                        Chatter chatter = new Chatter();
                                        chatter.setTimeStamp(new Date());
                                        chatter.setMessage(message);
                                        // The sender is identified by the user's email, which
                                        // getView compares to choose the send layout.
                                        chatter.setUserId(userHelper.getEmail());
                                        chatter.setUserName(userHelper.getScreenName());
                                        assert (competition.getChatter() != null);
                                        List<Chatter> previousChatter = competition.getChatter();
                                        // A copy is made so the previous list stays intact for the
                                        // rollback below. The new message goes to index 0, keeping
                                        // newest first: [b, a] becomes [c, b, a].
                                        List<Chatter> chatterList = new ArrayList<Chatter>(previousChatter);
                                        chatterList.add(0, chatter);

                                        competition.setChatter(chatterList);
                                        try {
                                            competitionDao.update(competition);
                                        } catch (SQLException e) {
                                            // Restoring the old list keeps the in-memory
                                            // competition matching the stored one before the error
                                            // is rethrown.
                                            competition.setChatter(previousChatter);
                                            throw e;
                                        }
                                        // Reloading takes what the DAO stored, so the next rebuild
                                        // shows persisted data rather than the local copy.
                                        competition = competitionDao.queryForId(UUID.fromString(competitionId));
                                    }
                                } catch (SQLException e) {
                                    // Wrapping lets call() throw unchecked, so SafeAsyncTask
                                    // routes the failure to onException.
                                    throw new RuntimeException(e);
                                }
                                return null;
                            }
                        }.execute();
                    }
                });
            }

            @Override
            protected void onException(final Exception e) {
                GaultLn.logException(e);
            }

            private Void loadCompetition() {
                try {
                    competition = competitionDao.queryForId(UUID.fromString((competitionId)));
                    // The unread count is written back only when it is positive, so opening the
                    // chat marks it read without a database write when nothing was unread.
                    if (competition.getCurrentUserUnreadChatter() > 0) {
                        competition.setCurrentUserUnreadChatter(0);
                        competitionDao.update(competition);
                    }
                } catch (SQLException e) {
                    throw new RuntimeException(e);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Builds a fresh ListView whose adapter is backed by the competition's chatter list; callers
     * take only its adapter.
     */
    public final ListView buildChatterList() {
        ListView chatterList = new ListView(getParent());
        chatters = new ArrayList<Chatter>();
        // Get the chatters for the Competition
        chatters = competition.getChatter();

        chatterList.setTextFilterEnabled(false);

        // The layout given here is not used for rows, because getView inflates its own layout for
        // each position.
        ArrayAdapter<Chatter> arrayAdapter = new ArrayAdapter<Chatter>(this, R.layout.competition_chatterbox_receive_fragment,
                chatters) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Chatter currentChatter = getItem(position);
                Object[] objects = new Object[1];
                objects[0] = currentChatter.getChatterId();

                // Messages whose user id equals the current user's email use the send layout
                // without a name; others use the receive layout with the sender's name. Each row is
                // built anew, as a recycled one may come from the other layout.
                if (currentChatter.getUserId().equals(userHelper.getEmail())) {
                    convertView = getLayoutInflater().inflate(R.layout.competition_chatterbox_send_fragment, null);
                    TextView message = (TextView) convertView.findViewById(R.id.competition_chatter_message);
                    message.setText(currentChatter.getMessage());
                    // The image view gets user_no_img_icon as its error resource, shown when the
                    // picture from getUserImageUrl cannot be loaded.
                    LoaderImageView image = (LoaderImageView) convertView.findViewById(R.id.image);
                    image.setErrorResource(R.drawable.user_no_img_icon);
                    image.setImageDrawable(userHelper.getUserImageUrl(currentChatter.getUserName()));
                } else if (!currentChatter.getUserId().equals(userHelper.getEmail())) {
                    convertView = getLayoutInflater().inflate(R.layout.competition_chatterbox_receive_fragment, null);
                    TextView message = (TextView) convertView.findViewById(R.id.competition_chatter_message);
                    message.setText(currentChatter.getMessage());

                    TextView user = (TextView) convertView.findViewById(R.id.competition_chatter_user);
                    user.setText(currentChatter.getUserName());
                    LoaderImageView image = (LoaderImageView) convertView.findViewById(R.id.image);
                    image.setErrorResource(R.drawable.user_no_img_icon);
                    image.setImageDrawable(userHelper.getUserImageUrl(currentChatter.getUserName()));
                }
                return convertView;
            }
        };

        chatterList.setAdapter(arrayAdapter);
        chatterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

            }
        });

        return chatterList;
    }
}
