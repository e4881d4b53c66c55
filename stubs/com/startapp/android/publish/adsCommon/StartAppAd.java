// Stand-in for the ad service's interstitial ad, which is not rebuilt here: it shows no ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public void showAd() {
	}

	/**
	 * Requests nothing here; the real loadAd fetches an ad.
	 */
	public void loadAd() {
	}

	public void onBackPressed() {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
