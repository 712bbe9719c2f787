/*
 * Holds one target condition as type, value and condition strings, which only the setters shown
 * here write.
 */
package jp.quatenex.common.android.notice.notification.model;

/**
 * One target condition of a notice.
 */
public class NotificationTarget {

	private String type;
	private String value;
	private String condition;

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}
}
