/*
 * Reads the target SDK level from the context's application info.
 */
package com.nhn.nni;

import android.content.Context;

public class NNIConstant {
  public static int getTargetSdkVersion(Context context) {
    return context.getApplicationInfo().targetSdkVersion;
  }
}
