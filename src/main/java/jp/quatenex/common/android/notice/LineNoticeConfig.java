package jp.quatenex.common.android.notice;

import android.content.Context;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * Settings of the notice client. The context is set once by the application and read by every
 * request.
 */
public class LineNoticeConfig {

	/**
	 * Static, so it is held for the life of the process. An activity context set here would be
	 * kept that long.
	 */
	private static Context context;

	private static boolean debug = false;
	/**
	 * No setters: debug stays false, which makes LogObject drop debug and verbose output, and
	 * these values stay as written.
	 */
	private static boolean useRetryPolicy = true;
	private static int retryCount = 3;

	// time-outs and dropped responses are retried
	private static final Set<Class<?>> exceptionWhitelist = new HashSet<Class<?>>();
	// unknown hosts and SSL failures are not
	private static final Set<Class<?>> exceptionBlacklist = new HashSet<Class<?>>();

	static {
		exceptionWhitelist.add(SocketTimeoutException.class);
		exceptionWhitelist.add(ConnectTimeoutException.class);
		exceptionWhitelist.add(NoHttpResponseException.class);

		exceptionBlacklist.add(UnknownHostException.class);
		exceptionBlacklist.add(SSLException.class);
		exceptionBlacklist.add(SSLHandshakeException.class);
	}

	/**
	 * Throws IllegalStateException when no context was set.
	 */
	public static Context getContext() {
		if (context == null) {
			throw new IllegalStateException("LineNoticeConfig context is not set");
		}
		return context;
	}

	/**
	 * Setting null makes the next getContext throw.
	 */
	public static void setContext(Context context) {
		LineNoticeConfig.context = context;
	}

	public static boolean isDebug() {
		return debug;
	}

	public static boolean isUseRetryPolicy() {
		return useRetryPolicy;
	}

	public static int getRetryCount() {
		return retryCount;
	}

	/**
	 * Returns the sets themselves, so a change by a caller is seen by every later reader.
	 */
	public static Set<Class<?>> getExceptionWhitelist() {
		return exceptionWhitelist;
	}

	public static Set<Class<?>> getExceptionBlacklist() {
		return exceptionBlacklist;
	}
}
