package jp.quatenex.common.android.notice.notification.model;

import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.model.NoticeException;

/**
 * The three parts of one notice request, each with its own result flag and error.
 */
public class UnifiedNotices {

	/**
	 * All fields are public and start unset. Flags start false, and errors and data start null.
	 */
	public boolean notificationResult;
	public NoticeException notificationError;
	public NotificationList notifications;

	public boolean newCountResult;
	public NoticeException newCountError;
	public NewCount newCount;

	public boolean appInfoResult;
	public NoticeException appInfoError;
	public AppInfoData appInfo;
}
