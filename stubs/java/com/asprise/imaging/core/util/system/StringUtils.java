// Stand-in for the imaging library's string helpers, written for this project.
package com.asprise.imaging.core.util.system;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/** String helpers. */
public class StringUtils {
	static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	static final SecureRandom random = new SecureRandom();

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean equals(String a, String b, boolean ignoreCase) {
		if (a == null || b == null) {
			return a == b;
		}
		return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
	}

	public static String randomAlphanumeric(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(ALPHANUMERIC.charAt(random.nextInt(ALPHANUMERIC.length())));
		}
		return sb.toString();
	}

	/** Splits at any of the separator characters, dropping empty tokens. */
	public static String[] split(String s, String separatorChars) {
		return split(s, separatorChars, false);
	}

	/**
	 * Splits at any of the separator characters; empty tokens are kept when <code>preserveAllTokens</code>.
	 * @return null for null
	 */
	public static String[] split(String s, String separatorChars, boolean preserveAllTokens) {
		if (s == null) {
			return null;
		}
		List<String> tokens = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i <= s.length(); i++) {
			if (i == s.length() || separatorChars.indexOf(s.charAt(i)) >= 0) {
				if (preserveAllTokens || i > start) {
					tokens.add(s.substring(start, i));
				}
				start = i + 1;
			}
		}
		return tokens.toArray(new String[0]);
	}
}
