/*
 * Shows a pause menu styled with the typeface loaded at the intro screen, and hosts the shared
 * bottom banner while it is open. Its buttons resume by finishing, end the whole process, share or
 * open the app's store page, open a link from a string resource, or show the privacy options form.
 * The privacy options button is visible only when the consent status is REQUIRED. It reads
 * IntroActivity's static typeface, consent information and banner, so it restarts the app when
 * that setup has not run in this process.
 */
package com.alrotra.fruitpuzzle4kids;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import consent.ConsentUtils;

import app.main.ResIdsSetC;
import app.main.ResIdsSetD;
import app.main.ResIdsSetF;

public class PauseActivity extends Activity {

    @Override
    public void onBackPressed() {
        // Back only closes this menu and returns to the screen that opened it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null typeface means IntroActivity's setup has not run in this process, so the launch
        // activity is restarted in a fresh task and the process exits; the code below then never
        // reads the unset statics.
        if (IntroActivity.typeface == null) {
			Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
			ComponentName componentName = i.getComponent();
			Intent intent = Intent.makeRestartActivityTask(componentName);
			startActivity(intent);
			System.exit(0);
        }
        
        // Both window calls come before setContentView, since requesting a window feature after
        // content is set throws.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN ); 

        setContentView( ResIdsSetD.setDId3 );      	
        
        ((TextView)findViewById(ResIdsSetC.setCId4)).setTypeface(IntroActivity.typeface);
        ((Button)findViewById(ResIdsSetC.setCId14)).setTypeface(IntroActivity.typeface);
        ((Button)findViewById(ResIdsSetC.setCId5)).setTypeface(IntroActivity.typeface);
        ((Button)findViewById(ResIdsSetC.setCId15)).setTypeface(IntroActivity.typeface);
        ((Button)findViewById(ResIdsSetC.setCId13)).setTypeface(IntroActivity.typeface);
        ((Button)findViewById(ResIdsSetC.setCId10)).setTypeface(IntroActivity.typeface);

        Button ppButton = ((Button)findViewById(ResIdsSetC.setCId2));
        ppButton.setTypeface(IntroActivity.typeface);
        // Only REQUIRED shows the button; UNKNOWN and NOT_REQUIRED hide it with GONE, which also
        // frees its space in the layout.
        if (IntroActivity.isConsentRequired())
            ppButton.setVisibility(View.VISIBLE);
        else
            ppButton.setVisibility(View.GONE);

    
        LinearLayout bottomList = (LinearLayout)findViewById(ResIdsSetC.setCId1);
        // The banner is null when ads were never started. A view can have only one parent, so it
        // is detached from any earlier screen first, or addView would throw IllegalStateException.
        if (IntroActivity.bottomBannerAd != null) {
	        if (IntroActivity.bottomBannerAd.getParent() != null)
	        	((ViewGroup)IntroActivity.bottomBannerAd.getParent()).removeView(IntroActivity.bottomBannerAd);
	        
	        bottomList.addView(IntroActivity.bottomBannerAd);
        }
        
        ((Button)findViewById(ResIdsSetC.setCId14)).setOnClickListener( new OnClickListener() {			
			@Override
			public void onClick(View v) {				
				finish();
			}
		});
        
        ((Button)findViewById(ResIdsSetC.setCId5)).setOnClickListener( new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Closes the activities of this task that share this affinity, then ends the
				// process.
				finishAffinity();
			    System.runFinalization();
				System.exit(0);
				
			}
		});
        

		((Button)findViewById(ResIdsSetC.setCId15)).setOnClickListener( new OnClickListener() {						
			@Override
			public void onClick(View v) {
								
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id="+getPackageName());
                sendIntent.setType("text/plain");
                // Lets the user pick the app that receives the store link as plain text; the
                // chooser title is empty.
                startActivity(Intent.createChooser(sendIntent, ""));
			}
		});

		((Button)findViewById(ResIdsSetC.setCId13)).setOnClickListener( new OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				String pkgname = getPackageName();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + pkgname));
				// Without an app store to open the market link, the tap does nothing.
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) { }
			}
		}); 
		
		((Button)findViewById(ResIdsSetC.setCId10)).setOnClickListener( new OnClickListener() {			
			@Override
			public void onClick(View v) {				
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(ResIdsSetF.setFId5)));
				startActivity(intent);				
			}
		});     

		((Button)findViewById(ResIdsSetC.setCId2)).setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				ConsentUtils.showPrivacyOptions(PauseActivity.this,
						error -> {});
			}
		});

        
    }
}
