/*
 * Plain stand-in for the Appodeal ads service, which is not rebuilt here: it shows no ads.
 */
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {
	public static void show(Activity activity, int adTypes) {
	}

	public static void hide(Activity activity, int adTypes) {
	}
}
