/*
 * Static, reassignable settings: a company label and font-server values for request URL, character
 * cap, retry count, retry delay and DPI.
 */
package com.zalvitix.yfdiy.diyEntry;

public class ConfigXML {

	public static String company = "zalvitix";
	
	public static class Fontsrv {
		public static String servlet = "http://fonts.example/fontservlet.php";
		public static int max_chars = 100;
		public static int num_retry = 3;
		public static int retry = 10000;		// 10s
		public static int dpi = 96;
	}
}
