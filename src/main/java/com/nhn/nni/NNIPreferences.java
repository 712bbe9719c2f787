package com.nhn.nni;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The retry back-off in milliseconds, kept in private preferences. It starts at DEFAULT_BACKOFF
 * and each scheduled retry doubles it, up to MAX_BACKOFF.
 */
public class NNIPreferences {
  private static final String PREF_NAME = "com.nhn.nni";
  private static final String PREF_BACKOFF = "backoff";
  /**
   * Doubling from 3000 gives 3000, 6000, 12000, ... 3072000. The next doubling, 6144000, is capped
   * to 3600000 and stays there.
   */
  private static final long DEFAULT_BACKOFF = 3000;
  private static final long MAX_BACKOFF = 3600000;

  private static SharedPreferences getPreferences(Context context) {
    return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
  }

  public static long getBackoff(Context context) {
    return getPreferences(context).getLong(PREF_BACKOFF, DEFAULT_BACKOFF);
  }

  public static void setBackoff(Context context, long backoff) {
    // The cap is applied on every write. commit writes before returning.
    getPreferences(context).edit().putLong(PREF_BACKOFF, Math.min(backoff, MAX_BACKOFF)).commit();
  }

  public static void resetBackoff(Context context) {
    setBackoff(context, DEFAULT_BACKOFF);
  }
}
