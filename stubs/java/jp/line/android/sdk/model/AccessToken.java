package jp.line.android.sdk.model;

/**
 * Stand-in for the LINE SDK's access token: a plain holder.
 */
public class AccessToken {
	public final String accessToken;

	public AccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
