/*
 * Returns absolute paths for app files: the internal files directory, or a path built under the
 * external storage root. Both return an empty string when storage is unavailable or an Error is
 * thrown.
 */
package com.dramevel.utils;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

public class Storage {
	
	public static String GetInternalStoragePath(Activity activity)
	{
		String path = "";
		try {
			path = activity.getApplicationContext().getFilesDir().getAbsolutePath();

		}catch (Error e){
			Log.i("GetLocalPath >> " , ">>> Error");
		}
		return path;
	}
	
	public static String GetExternalStoragePath(Activity activity)
	{
		String path = "";
		
		try {
			String external = Environment.getExternalStorageState();
			// A read-only mount also counts as available, so the returned path may not be
			// writable.
			if (Environment.MEDIA_MOUNTED.equals(external)
					|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(external)) {
				path =Environment.getExternalStorageDirectory().getAbsolutePath();
				
				if(path.length() >0 )
				{
					// Builds the app-specific external directory as a string ending in a slash,
					// unlike the internal path. The directory is not created here.
					path = path + "/Android/data/"+ activity.getApplicationContext().getPackageName() +"/files/";
				}
			}
			else
			{
				Log.i("GetExternalPath >> " , ">>> External Data Not Availible");
			}
			
		}catch (Error e){
			Log.i("GetExternalPath >> " , ">>> Error");
		}
		return path;
	}
	
	
	
}
