package com.motorola.notification.util;

import android.text.TextUtils;

/**
 * Builds the HTML page of a detailed view: header, title, body and footer, each shown when
 * present.
 */
public final class NotificationFileNamer {

	public static String build(String header, String title, String body, String footer) {
		StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"/></head><body>");
		append(page, "h3", header);
		append(page, "h2", title);
		append(page, "p", body);
		append(page, "p", footer);
		return page.append("</body></html>").toString();
	}

	private static void append(StringBuilder page, String tag, String text) {
		if (!TextUtils.isEmpty(text)) {
			page.append('<').append(tag).append('>').append(TextUtils.htmlEncode(text).replace("\n", "<br/>"))
					.append("</").append(tag).append('>');
		}
	}
}
