/*
 * Runs one combined notice request. In a background task it checks that LineNoticeConfig has a
 * context, then calls the notification list, new-count and app-info APIs in turn and gathers their
 * outcomes into a UnifiedNotices. Each call goes through request, which pairs a new
 * LineNoticeGetter with a JSON handler for the given parser. The callback gets the combined result
 * on the main thread.
 */
package jp.quatenex.common.android.notice;

import jp.quatenex.common.android.notice.api.ApiHelper;
import jp.quatenex.common.android.notice.api.LineNoticeGetter;
import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.bo.NoticeAsyncTask;
import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.handler.NoticeJsonHandler;
import jp.quatenex.common.android.notice.handler.NoticeJsonParser;
import jp.quatenex.common.android.notice.marketing.MarketingEventListData;
import jp.quatenex.common.android.notice.model.NoticeApiResultPack;
import jp.quatenex.common.android.notice.model.NoticeCallbackResult;
import jp.quatenex.common.android.notice.model.NoticeException;
import jp.quatenex.common.android.notice.model.NoticeOption;
import jp.quatenex.common.android.notice.notification.model.NewCount;
import jp.quatenex.common.android.notice.notification.model.NotificationList;
import jp.quatenex.common.android.notice.notification.model.NotificationType;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;

/**
 * Entry point of the notice client.
 */
public class LineNotice {

	private static LogObject log = new LogObject("LAN-LineNotice");

	/**
	 * Makes the notification list, new count and app info calls for the option's types and hands
	 * them, each part with its own result, to the callback on the main thread.
	 */
	public static void getNotices(final boolean requestImmediateDispatch, final NoticeOption option,
			final LineNoticeCallback<UnifiedNotices> callback) {
		new NoticeAsyncTask<UnifiedNotices>(requestImmediateDispatch, callback) {

			@Override
			protected NoticeCallbackResult<UnifiedNotices> preApiExecute() {
				try {
					// getContext throws IllegalStateException when no context was set, and the
					// task then ends with ILLEGAL_PARAMETER before any call is made. Returning
					// null below lets the task go on to getApiResult.
					LineNoticeConfig.getContext();
				} catch (Exception e) {
					log.error("getNotices context is null");
					return new NoticeCallbackResult<UnifiedNotices>(new NoticeException(
							NoticeException.Type.ILLEGAL_PARAMETER, "context is null"));
				}
				return null;
			}

			@Override
			protected NoticeApiResultPack<UnifiedNotices> getApiResult() {
				// Joins the requested types by comma in list order, so [update, banner2] gives
				// "update,banner2" and an empty option gives an empty string.
				StringBuilder types = new StringBuilder();
				for (NotificationType type : option.getShowingTypes()) {
					if (types.length() > 0) {
						types.append(',');
					}
					types.append(type.name());
				}
				UnifiedNotices notices = new UnifiedNotices();

				// A failed part leaves its data null and its error set, and the later calls still
				// run.
				NoticeApiResultPack<MarketingEventListData> list = request(new NotificationList(),
						ApiHelper.getNotificationListUrl(types.toString()));
				notices.notificationResult = list.isSuccess();
				notices.notificationError = list.getError();
				notices.notifications = (NotificationList) list.getData();

				NoticeApiResultPack<NewCount> newCount = request(new NewCount(),
						ApiHelper.getNewCountUrl(types.toString()));
				notices.newCountResult = newCount.isSuccess();
				notices.newCountError = newCount.getError();
				notices.newCount = newCount.getData();

				NoticeApiResultPack<AppInfoData> appInfo = request(new AppInfoData(), ApiHelper.getAppInfoUrl());
				notices.appInfoResult = appInfo.isSuccess();
				notices.appInfoError = appInfo.getError();
				notices.appInfo = appInfo.getData();

				// The pack is built from data, so the result passed to the callback always reports
				// success; callers must check each part's own flag.
				return new NoticeApiResultPack<UnifiedNotices>(notices);
			}

			@Override
			protected void postExecute(NoticeCallbackResult<UnifiedNotices> result) {
				log.debug(result);
			}
		}.executeParallel();
	}

	/**
	 * Each call gets a new getter and handler, and the parser given here turns that call's body
	 * into its model.
	 */
	private static <T> NoticeApiResultPack<T> request(NoticeJsonParser<T> parser, String url) {
		LineNoticeGetter<T> getter = new LineNoticeGetter<T>();
		getter.setJsonHandler(new NoticeJsonHandler<T>(parser));
		return getter.getData(url);
	}
}
