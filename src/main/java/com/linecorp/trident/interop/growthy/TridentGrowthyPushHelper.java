package com.linecorp.trident.interop.growthy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TridentGrowthyPushHelper {

    public static final String TAG = TridentGrowthyPushHelper.class.getSimpleName();

    public static String getPushUri(Intent intent, String scheme) {

        String trackId = "";
        // With no extras, trackId stays empty; if extras lack "trackId", getString returns null
        // and the URI ends in "trid=null".
        if (null != intent && null != intent.getExtras() && intent.getExtras().toString().length() > 0) {
            Bundle bundle = intent.getExtras();
            trackId = bundle.getString("trackId");
        }

        String pushUri = "://?trtype=push&trid=" + (trackId);

        if (TextUtils.isEmpty(scheme)) {
            // 指定されてなければtpackageからとる
            String packageName = null != intent && null != intent.getPackage() ? intent.getPackage() : "";

            // use the third element of the package name as the scheme, if present
            List<String> packageNameDotElems = Arrays.asList(packageName.split("\\."));
            // For "com.example.game" the scheme becomes "game"; with fewer than three elements, or
            // no intent or package, the result keeps its leading "://" and has no scheme.
            if (packageNameDotElems.size() >= 3) {
                String thirdElement = packageNameDotElems.get(2);
                pushUri = thirdElement.toLowerCase(Locale.ENGLISH) + pushUri;
            }

        } else {
            // 指定されてればそれとる
            pushUri = scheme.toLowerCase(Locale.ENGLISH) + pushUri;
        }
        return pushUri;
    }
}
