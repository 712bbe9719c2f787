/*
 * Keeps the current Activity in static state and passes its lifecycle events to native code.
 * Activity results, resume and pause are passed on only after setStarted(true) has been called.
 * Native work bound for the UI thread goes through runAction. While no Activity is set, those
 * runnables wait in m_lostActions, and onResume posts and then clears them. Both runAction and
 * onResume hold m_mainActivityMutex, so no runnable can be added between that drain and the clear.
 * Most accessors use m_activity directly, so setActivity must run before them.
 */
package com.linecorp.trident.android;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.util.ArrayList;

/**
 * Provides native function to java
 *
 */
public class TridentNative {

    // /////////////////////////////////////////////////
    // Android handlers
    // /////////////////////////////////////////////////
		
    public static Activity activity(){
        return m_activity;
    }

    public static Context getApplicationContext() {
	    // Null until setActivity has been called.
	    return m_activity == null ? null : m_activity.getApplicationContext();
    }
    
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (started()) {
            nativeOnActivityResult(requestCode, resultCode, data);
        }
    }
	
	public static void onResume() {
      synchronized(m_mainActivityMutex) {
          if (started()) {
              // Posts the actions queued while no Activity was set, in queue order, then clears
              // the list while still holding the lock.
              for (Runnable runnable : getLostActions())
                  m_activity.runOnUiThread(runnable);
              clearLostActions();
              nativeOnActivityResume();
          }
      }
	}
	
	public static void onPause() {
        if (started()) {
            nativeOnActivityPaused();
        }
	}
	
	public static void onTrimMemory(int level) {
	  // Any level at or above TRIM_MEMORY_UI_HIDDEN is reported as entering the background. This
	  // covers the UI being hidden and the more severe background levels; lower levels are
	  // ignored.
	  if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) nativeOnActivityEnterBackground();
	}
	
	public static void setActivity(Activity activity) {
	    m_activity = activity;
	    // The files directory path is resolved and the directory is created if it does not exist
	    // yet.
	    final String androidCacheDir = activity.getFilesDir().getAbsolutePath();
	    
        File file = new File(androidCacheDir);
        if (!file.exists())
            if (!file.mkdir()) {
            }
	}
	
    static void setStarted(boolean started) {
        m_started = started; 
    }
	
    static boolean started(){
        return m_started;
    }

    public static void startIntentOnUiThread(final Intent intent, final int requestCode) {
        // Posts the launch to the UI thread, so it can be called from any thread; startIntent
        // below launches on the calling thread instead.
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_activity.startActivityForResult(intent,requestCode);
            }
        });
    }

    public static void startIntent(Intent intent, int requestCode){
        m_activity.startActivityForResult(intent, requestCode);
    }
    
    ///////////////////////////////////////////////////
    // UI thread: action handling 
    ///////////////////////////////////////////////////
    
    private static native void nativeOnActivityResult(int requestCode, int resultCode, Intent data);
    private static native void nativeOnActivityPaused();
    private static native void nativeOnActivityResume();
    private static native void nativeOnActivityEnterBackground();
    
    private static boolean runAction(Runnable runnable){
        synchronized (m_mainActivityMutex) {
            // With no Activity the runnable waits until the next onResume. Returns true when it
            // was posted at once and false when it was queued.
            if (m_activity == null)
                m_lostActions.add(runnable);
            else
                m_activity.runOnUiThread(runnable);
            return !(m_activity == null);
        }
    }
    
    private static void runOnUiThread(final long id) {
        runAction(new Runnable() {
            @Override
            public void run() {
                // started() is checked when the runnable runs, not when it is posted, so a
                // callback queued before setStarted(false) is dropped.
                if (started())
                    nativeOnAndroidUiThread(id);
            }
        });
    }
    
    private static void clearLostActions() {
        m_lostActions.clear();
    }
    
    private static ArrayList<Runnable> getLostActions() {
        return m_lostActions;
    }
    
    private static ClassLoader classLoader(){
        return m_activity.getClassLoader();
    }
    
    private static Resources getResources(){
        return m_activity.getResources();
    }
    
    private static AssetManager getAssets(){
        return m_activity.getAssets();
    }
    
    private static native void nativeOnAndroidUiThread(long id);
    
    // /////////////////////////////////////////////////
    // Definitions
    // /////////////////////////////////////////////////
    private static final String TAG = "TridentNative";

    private static boolean m_started = false;

    /**
     * Guards m_lostActions and the Activity check in runAction against the drain in onResume.
     */
    public static Object m_mainActivityMutex = new Object();

    private static Activity m_activity = null;

    private static ArrayList<Runnable> m_lostActions = new ArrayList<Runnable>();
    
}
