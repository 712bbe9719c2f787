package com.nhn.nni.network;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.nhn.nni.Logger;
import com.nhn.nni.NNIIntent;
import com.nhn.nni.NNIPreferences;

/**
 * Keeps the status of the client's links to the lookup and push servers and schedules reconnects.
 * Statuses 2, 7, 8 and 9 count as connected; a dropped link leaves NETWORK_STATUS_DISCONNECTED.
 */
public class NNINetworkController {
  private static final int NETWORK_STATUS_DISCONNECTED = 0;
  private static final NNINetworkController instance = new NNINetworkController();

  public long crsTime = 0;

  private Context serviceContext;
  private int currentNetworkStatus = NETWORK_STATUS_DISCONNECTED;

  public static NNINetworkController getInstance() {
    return instance;
  }

  /**
   * Keeps the application context and registers the receiver that follows network changes.
   */
  public static void start(Context context) {
    // Keeps the application context, so holding it does not keep the calling service alive.
    instance.serviceContext = context.getApplicationContext();
    // Every call registers a further receiver, so calling start twice delivers each change twice.
    instance.serviceContext.registerReceiver(new NetworkConnectivityReceiver(),
        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  /**
   * Null until start runs. scheduleBackoff and setRetryConnectAlarmManager use it.
   */
  public Context getServiceContext() {
    return serviceContext;
  }

  /**
   * synchronized like the writers below, so the status is seen consistently across threads.
   */
  public synchronized int getCurrentNetworkStatus() {
    return currentNetworkStatus;
  }

  public synchronized void disconnectLookupServer() {
    Logger.d("NNINetworkController.disconnectLookupServer()");
    currentNetworkStatus = NETWORK_STATUS_DISCONNECTED;
  }

  public synchronized void disconnectNPushServer() {
    Logger.d("NNINetworkController.disconnectNPushServer()");
    currentNetworkStatus = NETWORK_STATUS_DISCONNECTED;
  }

  /**
   * Retries after the stored back-off, then doubles it for the next retry.
   */
  public void scheduleBackoff() {
    // The alarm uses the stored back-off and the doubled value is stored afterwards. For example,
    // 3000 schedules a retry in 3 s and stores 6000. The doubling happens even when no alarm could
    // be set.
    long backoff = NNIPreferences.getBackoff(serviceContext);
    setRetryConnectAlarmManager(backoff);
    NNIPreferences.setBackoff(serviceContext, backoff * 2);
  }

  /**
   * Sets an alarm that starts the NNI agent that resolves ACTION_REGISTER after ms; sets none
   * when no agent resolves.
   */
  public void setRetryConnectAlarmManager(long ms) {
    Logger.d("NNINetworkController.setRetryConnectAlarmManager() " + ms);
    Intent intent = new Intent(NNIIntent.ACTION_REGISTER);
    if (!NNIIntent.setResolvedPackage(serviceContext, intent)) {
      return;
    }
    // With request code 0 and flags 0 the same pending intent is reused. AlarmManager.set replaces
    // an alarm with an equal pending intent, so only the latest retry stays scheduled.
    PendingIntent pendingIntent = PendingIntent.getService(serviceContext, 0, intent, 0);
    AlarmManager alarmManager = (AlarmManager) serviceContext.getSystemService(Context.ALARM_SERVICE);
    // Elapsed realtime, so wall-clock changes don't move the retry. WAKEUP wakes the device. From
    // API 19 on, set may deliver late.
    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + ms,
        pendingIntent);
  }
}
