package com.nhn.npush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the NNI agent's registration, message and event broadcasts and hands each to the app's
 * intent service.
 */
public class NPushBroadcastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    // Limits the forwarded intent to this app before handing it on.
    intent.setPackage(context.getPackageName());
    BaseIntentService.runIntentInService(context, intent,
        BaseIntentService.getIntentServiceClassName(context));
  }
}
