package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Play services' InstanceID, which can't be had here. A token is made on the
 * device for each sender and scope and kept in the app's preferences, so a later request gets the
 * same one. No Google server is asked.
 */
public class InstanceID {
	private final SharedPreferences tokenStore;

	private InstanceID(Context context) {
		tokenStore = context.getSharedPreferences("InstanceID", Context.MODE_PRIVATE);
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context);
	}

	public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
		if (authorizedEntity == null || authorizedEntity.isEmpty()) throw new IOException("INVALID_SENDER");
		String key = authorizedEntity + "|" + scope;
		String token = tokenStore.getString(key, null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			tokenStore.edit().putString(key, token).commit();
		}
		return token;
	}
}
