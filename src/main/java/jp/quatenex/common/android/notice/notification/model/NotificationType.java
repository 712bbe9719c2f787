package jp.quatenex.common.android.notice.notification.model;

/**
 * Notice types; the names are the ones the API uses.
 */
public enum NotificationType {
	/**
	 * Lower-case on purpose: renaming a constant changes its API name.
	 */
	update, system, forceupdate, maintenance, page, banner2
}
