// Stand-in for the ad service's start-up, which is not rebuilt here: it connects to nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
	/**
	 * appId and returnAds are ignored here.
	 */
	public static void init(Context context, String appId, boolean returnAds) {
	}
}
