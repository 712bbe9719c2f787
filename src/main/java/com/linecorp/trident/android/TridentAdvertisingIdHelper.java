/*
 * Reads the advertising ID and a flag from the Google Play services advertising-ID service by
 * binding to it and making raw Binder transactions. Both public getters lock on one shared object
 * and return a default value on the main thread. They get the service through getBinder, which
 * returns the cached IBinder or binds afresh, and any failure also yields the default.
 * AdvertisingConnection stores the binder in the static field and releases a semaphore, so
 * getBinder can wait for the asynchronous connection.
 */
package com.linecorp.trident.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class TridentAdvertisingIdHelper {
    
    private static final String TAG = "TridentAdvertisingIdHelper";
    
    private static final String GOOGLE_GMS_PACKAGE = "com.google.android.gms";
    private static final String GOOGLE_GMS_INTENT = GOOGLE_GMS_PACKAGE + ".ads.identifier.service.START";
    private static final String AD_INTERFACE_NAME = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    /**
     * lock serializes all callers. The binder is cached in a static field and shared between
     * them.
     */
    private static Object lock = new Object();
    private static IBinder binder = null;
    /**
     * One connection instance is reused for every bind, so its callbacks always update the shared
     * binder field.
     */
    private static AdvertisingConnection connection = new AdvertisingConnection();
    
    
    /**
     * Advertising ID is globally unique identifier of the device. It can be used to link user activity from different apps.
     * com.google.android.gms.ads.identifier.internal.IAdvertisingIdService
     * 
     * @param context
     * @return Advertising Id
     */
    public static String getASIdentifier(Context context){
        synchronized(lock){
            // Service connection callbacks arrive on the main thread, so waiting for one there
            // would block until the timeout. The method returns "" at once instead.
            if(Looper.myLooper() == Looper.getMainLooper()) {
                return "";
            }

            String result = "";
            
            try {
                if(getBinder(context) != null) {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try{
                        // Call code 1 sends only the interface token. readException rethrows a
                        // remote failure before the reply string is read.
                        parcel.writeInterfaceToken(AD_INTERFACE_NAME);
                        getBinder(context).transact(1, parcel, reply, 0);
                        reply.readException();
                        result = reply.readString();
                    }finally{
                        // The parcels come from a pool and are returned even when the transaction
                        // throws.
                        reply.recycle();
                        parcel.recycle();
                    }
                }
                              
            } catch (Exception ex) {
                // Any failure, such as a refused bind, timeout or remote error, yields "". A null
                // binder also leaves the result at "".
                result = "";
                ex.printStackTrace();
            }
            
            return result;
        }        
    }

    
    /**
     * com.google.android.gms.ads.identifier.internal.IAdvertisingIdService
     * 
     * @param context
     * @return the flag read from the advertising id service
     */
    public static boolean getASIdentifierEnabled(Context context){
        synchronized(lock){
            if(Looper.myLooper() == Looper.getMainLooper()) {
                return false;
            }

            boolean result = false;
            
            try {
                if(getBinder(context) != null) {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try{
                        parcel.writeInterfaceToken(AD_INTERFACE_NAME);
                        // Call code 2 sends the int 1 after the token and reads an int back, and
                        // any nonzero reply maps to true.
                        parcel.writeInt(1);
                        getBinder(context).transact(2, parcel, reply, 0);
                        reply.readException();
                        result = reply.readInt() != 0;
                    }finally{
                        reply.recycle();
                        parcel.recycle();
                    }
                }
                              
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            
            return result;
        }        
    }
    
    /**
     * Returns the cached binder when one is connected. Otherwise it binds and waits up to 500 ms
     * for onServiceConnected, returning null if the bind is refused or the wait times out.
     */
    private static IBinder getBinder(Context context){
        IBinder result = null; 
        
        if(binder != null){
            result = binder;
        } else {
            Intent intent = new Intent(GOOGLE_GMS_INTENT);
            intent.setPackage(GOOGLE_GMS_PACKAGE);
            
            try {
                if(context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    // The semaphore starts with no permits and each connection releases one. If
                    // the connection arrives after 500 ms, the permit stays available and the
                    // binder is cached for the next call.
                    if(connection.getSemaphore() != null && connection.getSemaphore().tryAcquire(500, TimeUnit.MILLISECONDS)) {
                        result = binder;
                    }   
                }               
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        return result;
    }
    
    private static final class AdvertisingConnection implements ServiceConnection{
        
        /**
         * Static, so one permit count is shared across all connections.
         */
        private static Semaphore semaphore = new Semaphore(0);
        
        public Semaphore getSemaphore(){
            return semaphore;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = service;
            semaphore.release();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the cache makes the next getBinder call bind again.
            binder = null;
        }
    }
}
