/*
 * Passes notice requests from native code to a notice SDK and sends the asynchronous answer back
 * through nativeCall, tagged with the ctx and id given at construction. getNotice posts the SDK
 * call to the activity's UI thread. The callback flattens the SDK result into a result flag, new
 * count, notification list, app info, integer error code and message. On failure it sends an empty
 * NotificationList and AppInfoData and maps the SDK error type to a negative code via
 * parseNoticeExceptionTypeEnumToInt.
 */
package com.linecorp.trident.interop.lan;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import jp.quatenex.common.android.notice.LineNotice;
import jp.quatenex.common.android.notice.LineNoticeCallback;
import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.model.NoticeCallbackResult;
import jp.quatenex.common.android.notice.model.NoticeException;
import jp.quatenex.common.android.notice.model.NoticeOption;
import jp.quatenex.common.android.notice.notification.model.NotificationList;
import jp.quatenex.common.android.notice.notification.model.NotificationType;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;

public class TridentLanDelegateProxy {
    private static final String TAG = "TridentLanDelegateProxy";

    /**
     * These are the negative error codes sent to native code, one per NoticeException.Type. -99
     * covers unmapped types and exceptions caught inside the callback.
     */
    private static final int PROXY_ILLEGAL_PARAMETER = -1;
    private static final int PROXY_NETWORK_ERROR = -2;
    private static final int PROXY_SERVER_ERROR = -3;
    private static final int PROXY_UNKNOWN_ERROR = -4;
    private static final int PROXY_NO_DATA = -5;
    private static final int PROXY_INTERNAL_ERROR = -99;

    /**
     * ctx and id are handed back to native code unchanged on every callback, and an id of zero or
     * less suppresses the callback.
     */
    private final long ctx;
    private final long id;
    /**
     * The weak reference keeps this proxy from holding the activity alive while a request is
     * pending.
     */
    private final WeakReference<Activity> mActivity;

    TridentLanDelegateProxy(final long ctx, final long id, final Activity activity) {
        this.ctx = ctx;
        this.id = id;
        this.mActivity = new WeakReference<Activity>(activity);
    }

    /**
     * Maps each handled enum constant to its code, for example NETWORK_ERROR gives -2 and NO_DATA
     * gives -5. Any value not listed falls to -99.
     */
    private int parseNoticeExceptionTypeEnumToInt(NoticeException.Type type) {
        int ret;
        switch (type) {
            case ILLEGAL_PARAMETER:
                ret = PROXY_ILLEGAL_PARAMETER;
                break;
            case NETWORK_ERROR:
                ret = PROXY_NETWORK_ERROR;
                break;
            case SERVER_ERROR:
                ret = PROXY_SERVER_ERROR;
                break;
            case UNKNOWN_ERROR:
                ret = PROXY_UNKNOWN_ERROR;
                break;
            case NO_DATA:
                ret = PROXY_NO_DATA;
                break;
            default:
                ret = PROXY_INTERNAL_ERROR;
                break;
        }
        return ret;
    }

    /**
     * Implemented on the native side. The arguments carry success, new count, notices, app info,
     * error code and message for the request identified by ctx and id.
     */
    private static native void nativeCall(
                                          final long ctx,
                                          final long id,
                                          final boolean result,
                                          final int newCount,
                                          final NotificationList notices,
                                          final AppInfoData appInfo,
                                          final int errCode,
                                          final String errMsg);

    /**
     * Builds the default option with six showing types (update, system, forceupdate, maintenance,
     * page, banner2) and delegates to the two-argument overload.
     */
    public void getNotice(final boolean requestImmediateDispatch) {
        final NoticeOption option = new NoticeOption();
        option.addShowingType(NotificationType.update);
        option.addShowingType(NotificationType.system);
        option.addShowingType(NotificationType.forceupdate);
        option.addShowingType(NotificationType.maintenance);
        option.addShowingType(NotificationType.page);
        option.addShowingType(NotificationType.banner2);
        this.getNotice(requestImmediateDispatch, option);
    }

    /**
     * Returns at once, and the result arrives later through nativeCall. requestImmediateDispatch
     * and the option are passed to the SDK as given.
     */
    public void getNotice(final boolean requestImmediateDispatch, final NoticeOption noticeOption) {
        // run the notice request on the UI thread
        mActivity.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LineNotice.getNotices(requestImmediateDispatch, noticeOption, new LineNoticeCallback<UnifiedNotices>() {
                    @Override
                    public void onResult(boolean requestImmediateDispatch, NoticeCallbackResult<UnifiedNotices> callbackResult) {
                        // With an id of zero or less, or no result object, nothing is reported to
                        // native code.
                        if (id <= 0 || callbackResult == null || mActivity == null) {
                            return;
                        }

                        try {
                            // An overall success still carries three part results, checked in
                            // order: notifications, new count, then app info. The first failed
                            // part supplies the error, so if both notifications and app info
                            // failed, the notification error is sent.
                            if (callbackResult.isSuccess()) {
                                UnifiedNotices notices = callbackResult.getData();
                                if (!notices.notificationResult) {
                                    int errCode = parseNoticeExceptionTypeEnumToInt(notices.notificationError.getType());
                                    String errMsg = notices.notificationError.getMessage();
                                    nativeCall(ctx, id, false, 0, new NotificationList(), new AppInfoData(), errCode, errMsg);
                                } else if (!notices.newCountResult) {
                                    int errCode = parseNoticeExceptionTypeEnumToInt(notices.newCountError.getType());
                                    String errMsg = notices.newCountError.getMessage();
                                    nativeCall(ctx, id, false, 0, new NotificationList(), new AppInfoData(), errCode, errMsg);
                                } else if (!notices.appInfoResult) {
                                    int errCode = parseNoticeExceptionTypeEnumToInt(notices.appInfoError.getType());
                                    String errMsg = notices.appInfoError.getMessage();
                                    nativeCall(ctx, id, false, 0, new NotificationList(), new AppInfoData(), errCode, errMsg);
                                } else {
                                    // Only when all three parts succeeded are the new count,
                                    // notification list and app info sent, with code 0 and an
                                    // empty message.
                                    nativeCall(ctx, id, true, notices.newCount.getNewCount(), notices.notifications, notices.appInfo, 0, "");
                                }
                            } else {
                                NoticeException error = callbackResult.getError();
                                int errCode = parseNoticeExceptionTypeEnumToInt(error.getType());
                                String errMsg = error.getMessage();
                                // An empty or null message falls back to the enum constant's name,
                                // for example "SERVER_ERROR".
                                if (TextUtils.isEmpty(errMsg)) {
                                    errMsg = String.valueOf(error.getType());
                                }
                                nativeCall(ctx, id, false, 0, new NotificationList(), new AppInfoData(), errCode, errMsg);
                            }
                        } catch (Exception e) {
                            // Any exception while reading the result is reported as -99 with a
                            // fixed message instead of propagating into the SDK callback.
                            nativeCall(ctx, id, false, 0, new NotificationList(), new AppInfoData(), PROXY_INTERNAL_ERROR, "lan delegate proxy error(exception).");
                        }
                    }
                });
            }
        });
    }
}
