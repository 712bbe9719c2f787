/*
 * Checks whether the device and this app's manifest are set up for GCM and NNI push, returning 0
 * on success or the first failing code from 1 to 5. gcmCheckDevice checks the SDK level and the
 * presence of the GSF package. gcmCheckManifest checks, in order, the app's C2D_MESSAGE
 * permission, the receivers guarded by the SEND permission and two named GCM services.
 * nniCheckManifest checks the NNI_MESSAGE permission, receivers for the NNI registration and
 * message actions, and the app's NPushIntentService. Because each check returns at its first
 * failure, the order of checks decides which code a caller sees.
 */
package com.nhn.npush;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;

import com.nhn.nni.Logger;
import com.nhn.nni.NNIIntent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NPushCheckDevice {

  /**
   * Package whose installed presence gcmCheckDevice treats as proof that GCM is available.
   */
  private static final String GSF_PACKAGE = "com.google.android.gsf";

  /**
   * Success,
   */
  private static final int CHECK_SUCCESS = 0;

  /**
   * Google Service Framework does not exists. API 8 or later provides push service
   */
  private static final int UNSUPPORTED_OPERATION_EXCEPTION = CHECK_SUCCESS + 5;

  /**
   * Check AndroidManifest permission for [package].permission.C2D_MESSAGE
   */
  private static final int MANIFEST_EXCEPTION_PERMISSION = CHECK_SUCCESS + 1;

  /**
   * Check AndroidManifest receivers
   * Intent.ACTION_REGISTRATION, Intent.ACTION_RECEIVE
   * <p>
   * Declares both register and receive intent receivers with the "com.google.android.c2dm
   * .permission.SEND" permission.
   */
  private static final int MANIFEST_EXCEPTION_RECEIVER = CHECK_SUCCESS + 2;

  /**
   * Application NPushIntentService
   */
  private static final int MANIFEST_EXCEPTION_INTENTSERVICE = CHECK_SUCCESS + 3;

  /**
   * Check AndroidManifest GCM services
   */
  private static final int MANIFEST_EXCEPTION_SERVICE = CHECK_SUCCESS + 4;

  /**
   * Resolves the broadcast receivers inside this package for the action. It fails when none
   * resolve or when any resolved receiver is outside the allowed set. For example, if one guarded
   * and one unguarded receiver both handle RECEIVE, the result is 2.
   */
  private static int checkReceiver(Context context, Set<String> allowedReceivers, String action) {
    PackageManager pm = context.getPackageManager();
    String packageName = context.getPackageName();
    Intent intent = new Intent(action);
    intent.setPackage(packageName);
    List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent, PackageManager
        .GET_INTENT_FILTERS);
    if (receivers.isEmpty()) {
      return MANIFEST_EXCEPTION_RECEIVER;
    }

    Logger.verbose("[GCMRegistrar] Found " + receivers.size() + " receivers for action " + action);

    for (ResolveInfo receiver : receivers) {
      String name = receiver.activityInfo.name;
      if (!allowedReceivers.contains(name)) {
        return MANIFEST_EXCEPTION_RECEIVER;
      }
    }

    return CHECK_SUCCESS;
  }

  /**
   * Same rule as checkReceiver, applied to services: every service that resolves for the action
   * must be in the allowed set, and an empty result fails with 4.
   */
  private static int checkService(Context context, Set<String> allowedServices, String action) {
    PackageManager pm = context.getPackageManager();
    String packageName = context.getPackageName();
    Intent intent = new Intent(action);
    intent.setPackage(packageName);
    List<ResolveInfo> receivers = pm.queryIntentServices(intent, PackageManager.GET_INTENT_FILTERS);
    if (receivers.isEmpty()) {
      return MANIFEST_EXCEPTION_SERVICE;
    }

    Logger.verbose("[GCMRegistrar] Found " + receivers.size() + " services for action " + action);

    for (ResolveInfo receiver : receivers) {
      String name = receiver.serviceInfo.name;
      if (!allowedServices.contains(name)) {
        return MANIFEST_EXCEPTION_SERVICE;
      }
    }

    return CHECK_SUCCESS;
  }

  /**
   * Check Device
   */
  public static int gcmCheckDevice(Context context) {
    // Check GSF present
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      PackageManager pm = context.getPackageManager();
      boolean gsfPackageNameNotFound;
      try {
        pm.getPackageInfo(GSF_PACKAGE, 0);
        gsfPackageNameNotFound = false;
      } catch (PackageManager.NameNotFoundException e) {
        gsfPackageNameNotFound = true;
      }
      // A NameNotFoundException from the lookup yields 5, a found package yields 0, and SDK levels
      // below FROYO skip the lookup and always yield 5.
      return (gsfPackageNameNotFound == false) ? CHECK_SUCCESS : UNSUPPORTED_OPERATION_EXCEPTION;
    }
    return UNSUPPORTED_OPERATION_EXCEPTION;
  }

  /**
   * Check Manifest
   */
  public static int gcmCheckManifest(Context context) {
    PackageManager packageManager = context.getPackageManager();
    String packageName = context.getPackageName();
    // For package pkg this gives pkg.permission.C2D_MESSAGE; only the permission's existence is
    // tested, and the returned info is discarded.
    String permissionName = packageName + ".permission.C2D_MESSAGE";
    // check permission
    try {
      packageManager.getPermissionInfo(permissionName, PackageManager.GET_PERMISSIONS);
    } catch (PackageManager.NameNotFoundException e) {
      return MANIFEST_EXCEPTION_PERMISSION;
    }

    PackageInfo receiversInfo;
    try {
      receiversInfo = packageManager.getPackageInfo(packageName,
          PackageManager.GET_RECEIVERS);
    } catch (PackageManager.NameNotFoundException e) {
      // Failing to read this package's receiver list is reported as the receiver code, 2, not as a
      // separate error.
      return MANIFEST_EXCEPTION_RECEIVER;
    }
    ActivityInfo[] receivers = receiversInfo.receivers;
    if (receivers == null || receivers.length == 0) {
      return MANIFEST_EXCEPTION_RECEIVER;
    }
    Logger.verbose(
        "[GCMRegistrar] number of receivers for " + packageName + ": " + receivers.length);
    // Only receivers declaring the C2D SEND permission are allowed; if none declare it, the check
    // fails with 2 before any intent query.
    Set<String> allowedReceivers = new HashSet<String>();
    for (ActivityInfo receiver : receivers) {
      if ("com.google.android.c2dm.permission.SEND".equals(receiver.permission)) {
        allowedReceivers.add(receiver.name);
      }
    }

    if (allowedReceivers.isEmpty()) {
      return MANIFEST_EXCEPTION_RECEIVER;
    }

    // Register
    if (CHECK_SUCCESS != checkReceiver(context, allowedReceivers,
        "com.google.android.c2dm.intent.REGISTRATION")) {
      // Both REGISTRATION and RECEIVE must resolve only to guarded receivers, and either failure
      // reports 2, the same code as a missing receiver.
      return MANIFEST_EXCEPTION_RECEIVER;
    }

    // MessageReceiver
    if (CHECK_SUCCESS != checkReceiver(context, allowedReceivers, "com.google.android.c2dm.intent.RECEIVE")) {
      return MANIFEST_EXCEPTION_RECEIVER;
    }

    // NPushIntentService
    PackageInfo intentServiceInfo;
    try {
      intentServiceInfo = packageManager.getPackageInfo(packageName,
          PackageManager.GET_SERVICES);
    } catch (PackageManager.NameNotFoundException e) {
      // From this point every failure, including a failed package lookup, reports the service code
      // 4.
      return MANIFEST_EXCEPTION_SERVICE;
    }
    ServiceInfo[] service = intentServiceInfo.services;
    if (service == null || service.length == 0) {
      return MANIFEST_EXCEPTION_SERVICE;
    }
    Logger.verbose(
        "[GCMRegistrar] number of services for " + packageName + ": " + service.length);
    Set<String> allowedServices = new HashSet<String>();
    for (ServiceInfo taskReceiver : service) {
      // Only these two class names qualify. The RECEIVE and InstanceID actions must then resolve
      // only to them, and a mismatch is reported as MANIFEST_EXCEPTION_SERVICE.
      if ("com.nhn.npush.gcm.GcmService".equals(taskReceiver.name)
          || "com.nhn.npush.gcm.GcmInstanceIDService".equals(taskReceiver.name)) {
        allowedServices.add(taskReceiver.name);
      }
    }
    // If neither named service is declared, this fails without querying intents.
    if (allowedServices.isEmpty()) {
      return MANIFEST_EXCEPTION_SERVICE;
    }

    // Service
    if (checkService(context, allowedServices, "com.google.android.c2dm.intent.RECEIVE") != CHECK_SUCCESS) {
      return MANIFEST_EXCEPTION_SERVICE;
    }

    // InstanceId Service
    if (checkService(context, allowedServices, "com.google.android.gms.iid.InstanceID") != CHECK_SUCCESS) {
      return MANIFEST_EXCEPTION_SERVICE;
    }

    // Reached only when the permission, both receiver actions and both service actions have all
    // passed.
    return CHECK_SUCCESS;
  }

  /**
   * NNI를 사용하기 위해 Manifest.xml에 필요한 Tag와 구조를 체크합니다.
   *
   * @param context Context
   */
  static int nniCheckManifest(Context context) {
    // Unlike the GCM check, receivers here are not filtered by permission; nniCheckReceiver only
    // requires that something resolves for each action.
    PackageManager packageManager = context.getPackageManager();
    String packageName = context.getPackageName();
    String permissionName = packageName + ".permission.NNI_MESSAGE";
    // # check permission
    try {
      packageManager.getPermissionInfo(permissionName, PackageManager.GET_PERMISSIONS);
    } catch (PackageManager.NameNotFoundException e) {
      return MANIFEST_EXCEPTION_PERMISSION;
    }
    // # check receiver
    PackageInfo receiversInfo;
    try {
      receiversInfo = packageManager.getPackageInfo(packageName, PackageManager
          .GET_RECEIVERS);
    } catch (PackageManager.NameNotFoundException e) {
      return MANIFEST_EXCEPTION_RECEIVER;
    }

    ActivityInfo[] receivers = receiversInfo.receivers;
    if (receivers == null || receivers.length == 0) {
      return MANIFEST_EXCEPTION_RECEIVER;
    }

    // The receiver names are logged only for diagnosis and play no part in the result.
    Logger.debug("number of receivers for " + packageName + ": " + receivers.length);
    for (int i = 0; i < receivers.length; i++) {
      Logger.debug("receivers name : " + receivers[i].name);
    }

    // Register
    if (CHECK_SUCCESS != nniCheckReceiver(context, receivers, NNIIntent.ACTION_FROM_NNI_REGISTRATION)) {
      return MANIFEST_EXCEPTION_RECEIVER;
    }

    // Message
    if (CHECK_SUCCESS != nniCheckReceiver(context, receivers, NNIIntent.ACTION_FROM_NNI_MESSAGE)) {
      return MANIFEST_EXCEPTION_RECEIVER;
    }

    // NPushIntentService
    if (CHECK_SUCCESS != nniCheckService(context)) {
      // A missing NNI intent service maps to 3, distinct from the GCM service code 4.
      return MANIFEST_EXCEPTION_INTENTSERVICE;
    }

    return CHECK_SUCCESS;
  }

  /**
   * Adds the package name as a category, so a receiver matches only if its filter lists both the
   * action and that category. An empty result fails with 2. Otherwise any match succeeds, and
   * infos is used only to log the declared receivers.
   */
  private static int nniCheckReceiver(Context context,
                                      ActivityInfo[] infos, String action) {
    PackageManager pm = context.getPackageManager();
    String packageName = context.getPackageName();
    Intent intent = new Intent(action);
    intent.addCategory(packageName);
    intent.setPackage(packageName);
    List<ResolveInfo> receivers;
    receivers = pm.queryBroadcastReceivers(intent, PackageManager.GET_INTENT_FILTERS);
    if (receivers.isEmpty()) {
      // Each entry is built as a space followed by "[Name : x]" and a newline, because a char
      // added to a String concatenates.
      String list = "";
      for (ActivityInfo info : infos) {
        list += ' ' + "[Name : " + info.name + "]\n";
      }
      Logger.debug("Receiver List \n" + list);
      return MANIFEST_EXCEPTION_RECEIVER;
    }

    Logger.debug("Found " + receivers.size() + " receivers for action " + action);
    return CHECK_SUCCESS;
  }

  /**
   * Targets the class name formed from the package name and DEFAULT_INTENT_SERVICE_CLASS_NAME, for
   * example pkg.NPushIntentService. Any resolving service passes, and none returns 3.
   */
  private static int nniCheckService(Context context) {
    Intent intent = new Intent();
    intent.setPackage(context.getPackageName());
    intent.setClassName(context.getPackageName(),
        context.getPackageName() + BaseIntentService.DEFAULT_INTENT_SERVICE_CLASS_NAME);
    List<ResolveInfo> receivers = context.getPackageManager().queryIntentServices(intent,
        PackageManager.GET_INTENT_FILTERS);
    if (receivers.isEmpty()) {
      return MANIFEST_EXCEPTION_INTENTSERVICE;
    }
    return CHECK_SUCCESS;
  }
}
