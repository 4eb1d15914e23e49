/*
 * Holds string constants for HTTP content types, grouped in a nested class.
 */
package de.dfki.util.http;

public class HTTP {

	public static final class CONTENT {
		public static final String TEXT_HTML = "text/html";
		public static final String TEXT_PLAIN = "text/plain";
	}
	
	
}
