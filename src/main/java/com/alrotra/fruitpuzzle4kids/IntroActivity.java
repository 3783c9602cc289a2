package com.alrotra.fruitpuzzle4kids;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import consent.ConsentInformation;
import consent.ConsentRequest;
import consent.ConsentUtils;

import app.main.AdManager;
import app.main.ResIdsSetD;
import app.main.ResIdsSetF;

import ads.AdLoadRequest;
import ads.BannerAdView;
import ads.BannerSize;

public class IntroActivity extends Activity {

    /**
     * Other activities treat a null typeface as a sign that the process started without this
     * activity and restart the app.
     */
    static Typeface typeface;

    static AdManager introAd;
	static BannerAdView topBannerAd;
	static BannerAdView bottomBannerAd;
	static ConsentInformation consentInfo;
	
	Handler handler = new Handler();

	/**
	 * Converts the screen width in pixels to dp, e.g. 1080 px at density 3.0 gives 360.
	 */
	private BannerSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return BannerSize.adaptiveForWidth(this, adWidth);
	}

	/**
	 * Throws if called before onCreate has set consentInfo.
	 */
	public static boolean isConsentRequired() {
		if (consentInfo.getStatus()
				== ConsentInformation.ConsentStatus.REQUIRED)
			return true;
		else
			return false;
	}
	
	/**
	 * Runs only after the consent flow ends, so no ad is requested before it.
	 */
	public void initAds() {
		
		typeface = Typeface.createFromAsset(getAssets(), "BMJUA_ttf.ttf");
		
		// ----- AD
		
		introAd = new AdManager(this);
		
		topBannerAd = new BannerAdView(this);
		topBannerAd.setAdUnitId(getString(ResIdsSetF.setFId1));
		topBannerAd.setAdSize(getAdSize());
		AdLoadRequest adRequest = new AdLoadRequest.Builder().build();
		topBannerAd.load(adRequest);

		bottomBannerAd = new BannerAdView(this);
		bottomBannerAd.setAdUnitId(getString(ResIdsSetF.setFId1));
		bottomBannerAd.setAdSize(BannerSize.STANDARD);
		bottomBannerAd.load(new AdLoadRequest.Builder().build());
		
		handler = new Handler();		
		// Opens the puzzle list one second after the ads start loading.
		handler.postDelayed(launchMenuTask, 1000);
			
	}

	public void onBackPressed() {
		super.onBackPressed();		
		// Stops the pending launch so the menu does not open after the user backed out.
		handler.removeCallbacks(launchMenuTask);
	}
	
	Runnable launchMenuTask = new Runnable() {		
		public void run() {
			Intent firstIntent = new Intent(IntroActivity.this, PuzzleSelectionActivity.class);			
			startActivity(firstIntent);
			finish();		
		}		
	};
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN ); 
		
		setContentView( ResIdsSetD.setDId1 );

		// Consent request with the child-directed tag set.
		ConsentRequest consentInfoParams =
				new ConsentRequest.Builder()
						.setTagForChildDirected(true)
						.build();
		IntroActivity activity = this;
		consentInfo = ConsentUtils.getConsentInfo(this);
		// Ads start when the form ends with ads allowed, or when the update itself fails; if the
		// form ends with ads not allowed, no ad starts and the menu is launched all the same.
		consentInfo.requestConsentUpdate(this,
				consentInfoParams,
				() -> ConsentUtils.gatherConsent(activity,
						(error -> {
							// Consent has been gathered.
							if (consentInfo.canRequestAds()) {
								activity.initAds();
							} else {
								typeface = Typeface.createFromAsset(getAssets(), "BMJUA_ttf.ttf");
								handler.postDelayed(launchMenuTask, 1000);
							}
						})),
				error -> {
					// There was an issue with gathering consent.
					activity.initAds();
				});
		
	}
        
}
