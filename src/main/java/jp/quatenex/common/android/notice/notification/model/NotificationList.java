package jp.quatenex.common.android.notice.notification.model;

import jp.quatenex.common.android.notice.marketing.MarketingEventListData;

/**
 * The notification list call's answer, which has MarketingEventListData's shape.
 */
@SuppressWarnings("serial")
public class NotificationList extends MarketingEventListData {
}
