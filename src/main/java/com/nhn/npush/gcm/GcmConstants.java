/*
 * Holds the string constants shared by the GCM classes. These are the service class names, the
 * extra keys carried on result intents, and the Google-defined action and permission strings used
 * to build and match those intents.
 */
package com.nhn.npush.gcm;

public class GcmConstants {
    /**
     * Must match the fully qualified name of the service class, so it must change if that class is
     * moved or renamed.
     */
    final public static String RECEIVE_SERVICE_NAME                  = "com.nhn.npush.gcm.GcmService";
    final public static String IID_SERVICE_NAME                      = "com.nhn.npush.gcm.GcmInstanceIDService";

    // 수신 Intent 의 extra 키들
    final public static String EXTRA_CONTENT                         = "content";
    final public static String EXTRA_BUNDLE                          = "gcm_bundle";
    final public static String EXTRA_EXCEPTION_MESSAGE               = "exception";

    // 레지스트레이션 결과 Intent 의 extra 키들
    final public static String EXTRA_REGISTRATION_ID                 = "registration_id";
    final public static String EXTRA_UNREGISTERED                    = "unregistered";
    /**
     * Set to true on failure intents, which carry the error text under EXTRA_EXCEPTION_MESSAGE
     * instead of a registration id.
     */
    final public static String EXTRA_REGISTRATION_FAIL               = "fail";

    // 구글에서 정의된 intent 발생에 필요한 intent action 및 permission
    final public static String PERMISSION_GCM_INTENTS                = "com.google.android.c2dm.permission.SEND";
    final public static String INTENT_FROM_GCM_IID                   = "com.google.android.gms.iid.InstanceID";
    final public static String INTENT_FROM_GCM_MESSAGE               = "com.google.android.c2dm.intent.RECEIVE";
    final public static String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
}
