/*
 * Null-safe checks in which null and "" count as empty but whitespace does not.
 */
package jp.quatenex.common.android.notice.commons;

public final class StringUtils {

	private StringUtils() {

	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
