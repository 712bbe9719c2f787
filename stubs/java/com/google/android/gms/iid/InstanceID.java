package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Play services' InstanceID: a random token per authorized entity, kept until
 * deleteToken. An empty entity is refused.
 */
public class InstanceID {
	private static final InstanceID instance = new InstanceID();
	private final Map<String, String> tokens = new HashMap<String, String>();

	public static InstanceID getInstance(Context context) {
		return instance;
	}

	public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
		if (authorizedEntity == null || authorizedEntity.length() == 0) {
			throw new IOException("INVALID_PARAMETERS");
		}
		// Tokens are keyed by entity alone, with scope and extras ignored, and held only in
		// memory; Play services keys them by entity and scope.
		String token = tokens.get(authorizedEntity);
		if (token == null) {
			token = UUID.randomUUID().toString();
			tokens.put(authorizedEntity, token);
		}
		return token;
	}

	public synchronized void deleteToken(String authorizedEntity, String scope) throws IOException {
		tokens.remove(authorizedEntity);
	}
}
