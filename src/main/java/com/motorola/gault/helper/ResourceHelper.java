/*
 * Formats a styled string resource with arguments. Its styling becomes HTML, String.format fills
 * it in the user's locale, and the HTML is parsed back to styled text.
 */
package com.motorola.gault.helper;

import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;

import com.google.inject.Inject;

public class ResourceHelper
{

    @Inject
    Resources resources;

    @Inject
    UserHelper userHelper;

    public final Spanned formatHtmlResource(int id, Object... params)
    {

        return Html.fromHtml(String.format(userHelper.getLocale(), Html.toHtml(new SpannedString(resources
                .getText(id))), params));
    }

}
