/*
 * Builds the store's HTTPS endpoint addresses from one host; URL_BASE ends in a slash.
 */
package net.melsafen.jhub.jstore.service;

public class URLFactory {
	public static final String HOST = "mobi.store.example";
	public static String URL_BASE = "https://" + HOST + "/";

	public static String getFinalize() {
		return URL_BASE + "finalize.do";
	}
}
