package vn.brivato.util;

public final class UrlConfig {
	/**
	 * Scheme that HttpUtil puts before the payment server's host.
	 */
	public static String getBaseUrl() {
		return "http://";
	}
}
