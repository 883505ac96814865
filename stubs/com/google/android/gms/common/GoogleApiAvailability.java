/*
 * Plain stand-in for Google Play services' GoogleApiAvailability, a service not rebuilt here.
 * The face detection stand-in (com.google.android.gms.vision) is always there, so it always
 * answers SUCCESS.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
	private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return INSTANCE;
	}

	public int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
