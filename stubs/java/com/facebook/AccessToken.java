package com.facebook;

/**
 * Stand-in for the Facebook SDK's access token: a login sets the current one, logOut clears it.
 */
public final class AccessToken {
	private static AccessToken currentAccessToken;

	private final String token;

	public AccessToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public static AccessToken getCurrentAccessToken() {
		return currentAccessToken;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		currentAccessToken = accessToken;
	}

	/** Facebook's server cannot be had: the current token is kept as it is. */
	public static void refreshCurrentAccessTokenAsync() {
	}
}
