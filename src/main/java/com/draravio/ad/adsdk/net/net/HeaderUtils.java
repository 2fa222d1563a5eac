/*
 * Copies headers between a Header and a URLConnection: extractHeaders reads every response field
 * into a new Header, and setHeaders writes each entry as a request property.
 */
package com.draravio.ad.adsdk.net.net;

import java.net.HttpURLConnection;
import java.net.URLConnection;

public final class HeaderUtils {
	public static Header extractHeaders(URLConnection c) {
		if (c == null) {
			throw new IllegalArgumentException("Null URLConnection");
		}
		Header h = new Header();
		// Index 0 is the status line, so it is kept apart as the top line, and keys are then read
		// from index 1 up to the first null key.
		h.setTopLine(c.getHeaderField(0));
		String headerKey = null;
		for (int i = 1; (headerKey=c.getHeaderFieldKey(i)) != null; i++) {
			h.add(headerKey, c.getHeaderField(i));
		}
		return h;
	}
	public static void setHeaders(URLConnection c, Header h) {
		if (c == null) {
			throw new IllegalArgumentException("Null URLConnection");
		}
		if (h == null || h.isEmpty()) {
			return;
		}
		for (HeaderEntry temp : h) {
			c.setRequestProperty(temp.getKey(), temp.getValue());
		}
	}
	public static void setHeaders(HttpURLConnection c, Header h) {
		if (c == null) {
			throw new IllegalArgumentException("Null URLConnection");
		}
		if (h == null || h.isEmpty()) {
			return;
		}
		for (HeaderEntry temp : h) {
			c.setRequestProperty(temp.getKey(), temp.getValue());
		}
	}
	private HeaderUtils() {}
}
