// Stand-in for the ad library's banner view: ads are not rebuilt here. It is an empty view
// that shows no ad and calls nothing outside the app.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	/**
	 * The size and ad unit id are ignored here; the library view uses them to request and lay out
	 * ads.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}
}
