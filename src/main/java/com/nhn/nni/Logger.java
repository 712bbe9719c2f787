/*
 * Static wrappers over android.util.Log that write every message under the tag "NNI". Both d and
 * debug log at debug level and both e and error log at error level, so either name can be used.
 */
package com.nhn.nni;

import android.util.Log;

/**
 * Log output of the NNI and NPush clients, under one tag.
 */
public class Logger {
  private static final String TAG = "NNI";

  public static void d(String msg) {
    Log.d(TAG, msg);
  }

  public static void i(String msg) {
    Log.i(TAG, msg);
  }

  public static void e(String msg) {
    Log.e(TAG, msg);
  }

  public static void debug(String msg) {
    Log.d(TAG, msg);
  }

  public static void verbose(String msg) {
    Log.v(TAG, msg);
  }

  public static void warn(String msg) {
    Log.w(TAG, msg);
  }

  public static void error(String msg) {
    Log.e(TAG, msg);
  }

  public static void error(String msg, Throwable t) {
    Log.e(TAG, msg, t);
  }
}
