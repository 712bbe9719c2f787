/*
 * Checked exception that carries a failure Type with a message; result packs hold it instead of
 * throwing it.
 */
package jp.quatenex.common.android.notice.model;

/**
 * Why a notice request failed.
 */
@SuppressWarnings("serial")
public class NoticeException extends Exception {

	public enum Type {
		ILLEGAL_PARAMETER, NETWORK_ERROR, SERVER_ERROR, UNKNOWN_ERROR, NO_DATA
	}

	private final Type type;

	public NoticeException(Type type, String message) {
		super(message);
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
