/*
 * Reacts to connectivity broadcasts by reading the network info extra. The first
 * connected-and-available broadcast that an instance receives is absorbed by a flag. Later ones
 * only log the network type. When the reported network is not connected or not available, the
 * system's active network and the controller's status are checked first. If they still show a
 * connection, nothing happens. Otherwise the controller tears down one server link and either
 * resets and schedules its backoff or arms a retry alarm, depending on whether the lookup step has
 * already completed.
 */
package com.nhn.nni.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nhn.nni.Logger;
import com.nhn.nni.NNIPreferences;

public class NetworkConnectivityReceiver extends BroadcastReceiver {

  /**
   * Starts false, so the first connected broadcast after construction only flips this flag and
   * logs nothing.
   */
  private boolean initializeEvent = false;

  public NetworkConnectivityReceiver() {
    initializeEvent = false;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

    if (networkInfo != null) {
      if (networkInfo.isConnected() && networkInfo.isAvailable()) {
        if (!initializeEvent) {
          initializeEvent = true;
        } else {
          Logger.d("NetworkConnectivityReceiver.onReceive() network info = " + networkInfo.toString());

          switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_WIMAX:

              // The inner switch only picks the log text; any other network type leaves the outer
              // switch without logging.
              switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                  Logger.d("Available to 3G");
                  break;

                case ConnectivityManager.TYPE_WIFI:
                  Logger.d("Available to WIFI");
                  break;

                case ConnectivityManager.TYPE_WIMAX:
                  Logger.d("Available to WiMax");
                  break;
              }

              break;
          }
        }
      } else {
        // A disconnect broadcast can describe one network while another stays active, so the
        // active network is checked before any connection is torn down.
        ConnectivityManager cm = (ConnectivityManager)
            NNINetworkController.getInstance().getServiceContext().getSystemService(Context
                .CONNECTIVITY_SERVICE);

        NetworkInfo active = cm.getActiveNetworkInfo();
        if (active != null) {
          if (active.isConnected() && active.isAvailable()) {
            // Network statuses that already count as connected
            switch (NNINetworkController.getInstance().getCurrentNetworkStatus()) {
              case 8:
              case 2:
              case 7:
              case 9:
                Logger.d("NetworkConnectivityReceiver.onReceive(): already connected");
                return;
            }
          }
        }

        Logger.i("NetworkConnectivityReceiver.onReceive(): " + String.format(
            "networkInfo.isConnected()->%b, networkInfo.isAvailable()->%b", networkInfo.isConnected(), networkInfo
                .isAvailable()));

        NNINetworkController instance = NNINetworkController.getInstance();
        // Before lookup completes, the lookup connection is dropped and backoff restarts from its
        // reset state; after lookup, the push server connection is dropped instead.
        if (!NNIConnectedData.getInstance().isLookup()) {
          instance.disconnectLookupServer();
          NNIPreferences.resetBackoff(context);
          instance.scheduleBackoff();
        } else {
          instance.disconnectNPushServer();

          // The retry alarm is armed with 10000 before crsTime is cleared to 0.
          NNINetworkController.getInstance().setRetryConnectAlarmManager(10000);

          instance.crsTime = 0;
        }
      }
    }
  }
}
