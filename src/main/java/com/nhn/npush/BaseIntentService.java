package com.nhn.npush;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import com.nhn.nni.Logger;
import com.nhn.nni.NNIConstant;
import com.nhn.nni.NNIIntent;
import com.nhn.npush.gcm.GcmInstanceHelper;

/**
 * {@link android.app.IntentService} that dispatches registration, message and event intents
 * to callback methods.
 */
public abstract class BaseIntentService extends IntentService {

  public static final String DEFAULT_INTENT_SERVICE_CLASS_NAME =
      ".NPushIntentService";
  private static final String WAKELOCK_KEY = "NPUSH_BASE";
  private static final Object LOCK = BaseIntentService.class;
  /**
   * One wake lock is shared by every instance. It is created from the first caller's context and
   * never replaced.
   */
  private static PowerManager.WakeLock sWakeLock;
  private static int sCounter = 0;
  private static String mSenderId;
  private static PowerManager pm;

  protected BaseIntentService() {
    // Each construction increments sCounter, so names differ, e.g.
    // "IntentService-DynamicSenderIds-1", then "-2". A cached mSenderId replaces the default part.
    this(getName("DynamicSenderIds"));
  }

  protected BaseIntentService(String senderId) {
    super(senderId);
  }

  public static String getIntentServiceClassName(Context context) {
    return new StringBuilder(context.getPackageName())
        .append(DEFAULT_INTENT_SERVICE_CLASS_NAME).toString();
  }

  private static String getName(String senderId) {
    String name =
        "IntentService-" + ((mSenderId != null) ? mSenderId : senderId) + "-" + (++sCounter);
    Logger.verbose("[BaseIntentService] Intent service name: " + name);
    return name;
  }

  /**
   * Extras are tried in the order message, payload, msg, content; the first non-null one wins.
   * Returns null for a null intent or when none is set.
   */
  static String getPayloadMessage(Intent intent) {
    String msg = null;
    if (intent != null) {
      msg = intent.getStringExtra("message");
      if (msg == null)
        msg = intent.getStringExtra("payload");
      if (msg == null)
        msg = intent.getStringExtra("msg");
      if (msg == null)
        msg = intent.getStringExtra("content");
    }
    return msg;
  }

  /**
   * The sender id is looked up once and cached. The wake lock is acquired only while the screen is
   * off and released in onHandleIntent's finally block, or here when the service cannot be started.
   * Any exception is logged here and not rethrown, so callers never see a failure.
   */
  public static void runIntentInService(Context context, Intent intent,
                                        String className) {
    boolean acquired = false;
    try {
      if (mSenderId == null) {
        mSenderId = GcmInstanceHelper.getGcmSenderId(context);
      }
      synchronized (LOCK) {
        if (sWakeLock == null) {
          pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
          sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_KEY);
        }
      }

      if (!pm.isScreenOn()) {
        Logger.warn("[BaseIntentService] WakeLock : Acquiring wakelock");
        sWakeLock.acquire();
        acquired = true;
      }

      // Retargets the caller's intent to className, keeping its action and extras.
      intent.setClassName(context, className);
      context.startService(intent);
    } catch (Exception e) {
      Logger.error("[BaseIntentService] ", e);
      if (acquired) {
        sWakeLock.release();
      }
    }
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    try {
      Context context = getApplicationContext();
      String action = intent.getAction();
      // Type 17 marks GCM, type 16 marks NNI
      if (action.equals("com.google.android.c2dm.intent.REGISTRATION")) {
        // A set "fail" flag sends the "exception" extra to onError; otherwise the "unregistered"
        // flag picks between onUnregistered and onRegistered.
        if (!intent.getBooleanExtra("fail", false)) {
          String registrationId = intent.getStringExtra("registration_id");

          if (intent.getBooleanExtra("unregistered", false)) {
            onUnregistered(context, registrationId, 17);
          } else {
            onRegistered(context, registrationId, 17);
          }
        } else {
          onError(context, intent.getStringExtra("exception"), 17);
        }
      } else if (action.equals(NNIIntent.ACTION_FROM_NNI_REGISTRATION)) {
        // The stored NNI target id is written after onRegistered returns. On unregistering it is
        // cleared before onUnregistered runs.
        if (!intent.getBooleanExtra("isUnregistered", false)) {
          Logger.debug(BaseIntentService.class.getSimpleName() + ".REGISTERED()" + intent.getExtras());
          String registrationId = intent.getStringExtra("targetId");
          onRegistered(context, registrationId, 16);
          NPushMessaging.setData(context, "NNI Target ID", registrationId);
        } else {
          Logger.debug(BaseIntentService.class.getSimpleName() + ".UNREGISTERED()" + intent.getExtras());
          NPushMessaging.setData(context, "NNI Target ID", null);
          onUnregistered(context, intent.getStringExtra("targetId"), 16);
        }
      } else if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
        // A missing "gcm_bundle" throws here, and the outer catch logs it, so onMessage is not
        // called.
        Bundle bundleExtra = intent.getBundleExtra("gcm_bundle");
        onMessage(context, intent, bundleExtra.getString("content"), 17);
      } else if (action.equals(NNIIntent.ACTION_FROM_NNI_MESSAGE)) {
        // The response is sent before onMessage, so it goes out even if the subclass handler
        // throws.
        responseBroadCastEvent(context, intent);
        onMessage(context, intent, getPayloadMessage(intent), 16);
      } else if (action.equals(NNIIntent.ACTION_FROM_NNI_EVENT)) {

        // onEvent only receives events without an "event" string. Named events are handled here
        // and never reach the subclass.
        if (intent.getStringExtra("event") == null) {
          onEvent(context, intent, 16);
        } else {
          try {
            // A "Request Subscribe" from this same package is ignored. A missing packageName
            // throws, and the empty catch below drops it.
            if ((intent.getStringExtra("event").equals("Request Subscribe")) && (!intent
                .getStringExtra("packageName").equals(context.getPackageName()))) {
              Logger.debug("getStringExtra(event) RequestSubscribe");

              NPushMessaging.NNIMessaging.requestCheckKeepAlive(context
                  , NPushMessaging.getData(context, "NNI Service Name")
                  , NPushMessaging.getData(context, "NNI Target ID"));
            } else if (intent.getStringExtra("event").equals("SubscribeList")) {
              NPushMessaging.setData(context, "List", intent.getStringExtra("List"));
            }
          } catch (Exception e) {
            // Failures while handling subscribe events are ignored
          }
        }
      } else if (intent.getBooleanExtra("event", false)) {
        // Any other action with a true boolean "event" extra triggers the same keep-alive check as
        // a subscribe request.
        Logger.debug("NNI Other Event");

        NPushMessaging.NNIMessaging.requestCheckKeepAlive(context
            , NPushMessaging.getData(context, "NNI Service Name")
            , NPushMessaging.getData(context, "NNI Target ID"));
      }
    } catch (Exception e) {
      Logger.error("[BaseIntentService] ", e);
    } finally {
      // Runs for every handled intent, including failed ones, so the lock acquired in
      // runIntentInService is released. isHeld() avoids releasing a lock that is not held.
      synchronized (LOCK) {
        if (sWakeLock != null) {
          try {	// Check the held state before release()
            if (sWakeLock.isHeld()) {
              Logger.warn("[BaseIntentService] WakeLock : Releasing wakelock");
              sWakeLock.release();
            }
          } catch (Exception e) {
            Logger.error("[BaseIntentService] ", e);
          }
        } else {
          Logger.error("[BaseIntentService] Wakelock reference is null");
        }
      }
    }
  }

  protected void onEvent(Context context, Intent intent, int type) {
  }

  /**
   * Method called on device registered.
   *
   * <p>This is called in the worker thread, so it's ok to block.
   *
   * @param context application's context.
   * @param registrationId the registration ID of the application.
   * @param type the registration type : NNI or GCM.
   */
  protected abstract void onRegistered(Context context, String registrationId, int type);

  /**
   * Method called on device un-registered.
   *
   * @param context application's context.
   * @param registrationId the registration ID of the application.
   * @param type the registration type : NNI or GCM.
   */
  protected abstract void onUnregistered(Context context, String registrationId, int type);

  /**
   * Method called on deleted messages.
   *
   * @param context application's context.
   * @param total number of deleted messages.
   */
  protected void onDeletedMessages(Context context, int total) { }

  /**
   * Method called on message received.
   *
   * <p>This method is called on a worker thread.
   *
   * @param context application's context.
   * @param intent intent containing the message payload as extras.
   * @param message the message, if available.
   * @param type the registration type : NNI or GCM.
   */
  protected abstract void onMessage(Context context, Intent intent, String message, int type);

  /**
   * Method called on error while registering the device.
   *
   * <p>This is called in the worker thread,
   * so it's ok to block.
   *
   * @param context application's context.
   * @param errorId error id returned by the GCM service.
   * @param type the registration type.
   */
  protected abstract void onError(Context context, String errorId, int type);


  /**
   * Answers an NNI message with ACTION_REGISTER, echoing serviceId and eventId. It also carries a
   * broadcast PendingIntent bound to this package.
   */
  protected void responseBroadCastEvent(Context context, Intent intent) {
    Logger.d("broadcast response");
    //local에서 broadcast에 응답을 보낸다.
    Intent intentResponse = new Intent(NNIIntent.ACTION_REGISTER);

    Intent appIntent = new Intent();
    appIntent.setPackage(context.getPackageName());
    // FLAG_IMMUTABLE exists only from API 23, so older versions pass 0.
    int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        ? PendingIntent.FLAG_IMMUTABLE : 0;
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, appIntent, pendingFlags);

    intentResponse.putExtra("app", pendingIntent);
    intentResponse.putExtra("serviceid", "nniclient_self");
    intentResponse.putExtra("requestCode", 5);
    intentResponse.putExtra("serviceId", intent.getStringExtra("serviceId"));
    intentResponse.putExtra("eventId", intent.getStringExtra("eventId"));

    // Targets from Lollipop on cannot start a service with an implicit intent, so the package must
    // be resolved first. If nothing resolves, the response is only logged and never sent.
    if (NNIConstant.getTargetSdkVersion(context) < Build.VERSION_CODES.LOLLIPOP) {
      Logger.d("broadcast response startService implict");
      context.startService(intentResponse);
    } else if (NNIIntent.setResolvedPackage(context, intentResponse)) {
      Logger.d("broadcast response startService explict");
      context.startService(intentResponse);
    }
  }
}
