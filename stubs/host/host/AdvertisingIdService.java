/*
 * Unlike a generated AIDL stub, onTransact never checks the interface token in data, so it answers
 * any parcel that uses code 1 or 2.
 */
package host;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.UUID;

import org.robolectric.Shadows;

/**
 * Stand-in for Play services' advertising-id service: transaction 1 answers an id made once,
 * transaction 2 the limit flag. bind() makes it the service Robolectric binds for its intent.
 */
public class AdvertisingIdService extends Binder {
	public final String id = UUID.randomUUID().toString();
	private final boolean limit;

	public AdvertisingIdService(boolean limit) {
		this.limit = limit;
	}

	public static AdvertisingIdService bind(Application application, boolean limit) {
		AdvertisingIdService service = new AdvertisingIdService(limit);
		Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
		intent.setPackage("com.google.android.gms");
		Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName("com.google.android.gms", "AdvertisingIdService"), service);
		return service;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code == 1) {
			reply.writeNoException();
			reply.writeString(id);
			return true;
		}
		if (code == 2) {
			reply.writeNoException();
			reply.writeInt(limit ? 1 : 0);
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}
}
