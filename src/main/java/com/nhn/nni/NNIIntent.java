package com.nhn.nni;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Intent actions between the NNI agent and the apps it serves.
 */
public class NNIIntent {
  public static final String ACTION_FROM_NNI_REGISTRATION = "com.nhn.nni.intent.REGISTRATION";
  public static final String ACTION_FROM_NNI_MESSAGE = "com.nhn.nni.intent.RECEIVE";
  public static final String ACTION_FROM_NNI_EVENT = "com.nhn.nni.intent.EVENT";
  public static final String ACTION_REGISTER = "com.nhn.nni.intent.REGISTER";

  /**
   * Addresses intent to the package of the service that resolves it, since targets from Lollipop
   * on cannot start a service with an implicit intent. Answers false, and the intent is not to be
   * sent, when nothing resolves (this is logged) or the resolved package name is empty.
   */
  public static boolean setResolvedPackage(Context context, Intent intent) {
    PackageManager manager = context.getPackageManager();
    // Flags 0: any matching service counts.
    List<ResolveInfo> infos = manager.queryIntentServices(intent, 0);
    if (infos == null || infos.size() == 0) {
      Logger.e("Explicit Service packagename not found");
      return false;
    }
    // When several agents match, resolveService picks one and only its package is used.
    String packageName = manager.resolveService(intent, 0).serviceInfo.packageName;
    if (packageName.length() == 0) {
      return false;
    }
    // Only the package is set, not the component, so any matching service in that package may take
    // the intent.
    intent.setPackage(packageName);
    return true;
  }
}
