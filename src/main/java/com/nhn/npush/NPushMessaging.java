package com.nhn.npush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.nhn.nni.NNIIntent;

/**
 * The push client's stored values (NNI target id, service name, subscriber list) in private
 * preferences, and the requests it sends to the NNI agent.
 */
public class NPushMessaging {
  /**
   * Separate from the com.nhn.nni preferences, so the two sets of values are stored apart.
   */
  private static final String PREF_NAME = "com.nhn.npush";

  private static SharedPreferences getPreferences(Context context) {
    return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
  }

  /**
   * A null value removes the key.
   */
  public static void setData(Context context, String key, String value) {
    if (value == null) {
      getPreferences(context).edit().remove(key).commit();
    } else {
      // commit writes before returning, so a following getData sees the value.
      getPreferences(context).edit().putString(key, value).commit();
    }
  }

  public static String getData(Context context, String key) {
    // Null when the key was never set or was removed.
    return getPreferences(context).getString(key, null);
  }

  public static class NNIMessaging {
    /**
     * Starts the NNI agent that resolves ACTION_REGISTER so it checks that its link is alive; sends
     * nothing when no agent resolves.
     */
    public static void requestCheckKeepAlive(Context context, String serviceName, String targetId) {
      Intent intent = new Intent(NNIIntent.ACTION_REGISTER);
      // Extras are added only once the package is set. An intent no agent resolves is dropped.
      if (!NNIIntent.setResolvedPackage(context, intent)) {
        return;
      }
      intent.putExtra("serviceName", serviceName);
      intent.putExtra("targetId", targetId);
      context.startService(intent);
    }
  }
}
