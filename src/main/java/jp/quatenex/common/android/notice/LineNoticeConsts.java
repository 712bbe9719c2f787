package jp.quatenex.common.android.notice;

import jp.quatenex.common.android.notice.commons.LogObject;

/**
 * Constants shared by the notice client.
 */
public class LineNoticeConsts {

	/**
	 * Shared tag for the getter's and the JSON handler's logs.
	 */
	public static final LogObject LOG = new LogObject("LAN");
}
