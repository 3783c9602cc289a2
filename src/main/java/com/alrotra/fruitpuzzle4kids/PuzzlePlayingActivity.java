/*
 * Runs one puzzle game: the intent's puzzle index, image resource ID and piece count are saved to
 * file storage and handed to a PuzzleView, laid out in code with an exit button, progress text,
 * preview and sound toggles and the shared top banner. Back and the exit button open a pause
 * dialog built once in onCreate, whose buttons share the store link, resume or quit. Quitting
 * releases the view's bitmaps and bgmPlayer, refreshes the selection screen through its static
 * views and may show the full-screen ad. Lifecycle methods pause and restart bgmPlayer and the
 * running flag, and onDestroy cancels the view's timers.
 */
package com.alrotra.fruitpuzzle4kids;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.main.FileStorage;
import app.main.ResIdsSetA;
import app.main.ResIdsSetB;
import app.main.ResIdsSetF;

public class PuzzlePlayingActivity extends Activity {

	/**
	 * Created in buildGameLayout; the dialog listeners and lifecycle methods all reach the game
	 * through it.
	 */
	PuzzleView puzzleView;
	/**
	 * Static, and replaced by each new game screen; it starts at "0 %".
	 */
	static TextView progressText;
	Dialog pauseDialog;
	
	/**
	 * Set by the dialog's quit button before finish, so onPause leaves the already released
	 * bgmPlayer alone.
	 */
	boolean quitRequested = false;
	
	/**
	 * Called only when building the pause dialog, to decide whether the banner goes into it.
	 */
	private boolean isNetworkConnected() {
		 
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	 
	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	    // if no network is available networkInfo will be null
	    // otherwise check if we are connected
	    if (activeNetwork != null &&
	       activeNetwork.isConnected()) {
	        return true;
	    }
	    return false;
	}	
	
	/**
	 * Builds the pause dialog in code: the bottom banner when online, then a title, then a row of
	 * share, resume and quit buttons.
	 */
	private void buildPauseDialog() {
		pauseDialog = new Dialog(this);
		pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pauseDialog.setCanceledOnTouchOutside(false);
		
		LinearLayout dialogView = new LinearLayout(this);
		dialogView.setOrientation(LinearLayout.VERTICAL);
		
		// The bottom banner joins the dialog only when a network is connected and ads were
		// started. It is detached first because a view can have only one parent, and PauseActivity
		// may also hold it.
		if (isNetworkConnected() && IntroActivity.bottomBannerAd != null) {

	        if (IntroActivity.bottomBannerAd.getParent() != null)
	        	((ViewGroup)IntroActivity.bottomBannerAd.getParent()).removeView(IntroActivity.bottomBannerAd); 
	        
	        dialogView.addView(IntroActivity.bottomBannerAd);
		}
		
		TextView titleView = new TextView(this);
		titleView.setTypeface(IntroActivity.typeface);
		titleView.setText(getString(ResIdsSetF.setFId6));
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(20);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		titleView.setLayoutParams(layoutParam);
		dialogView.addView(titleView);
		
		    
	      
		LinearLayout buttonLayer = new LinearLayout(this);
		LinearLayout.LayoutParams paramButtonLayer = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);	
		buttonLayer.setLayoutParams(paramButtonLayer);
                
		Button friendsButton = new Button(this);
		friendsButton.setTypeface(IntroActivity.typeface);
		friendsButton.setText(getString(ResIdsSetF.setFId7));		
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// All three buttons use MATCH_PARENT with weight 1, which splits the row into thirds. In a
		// 900 px row each measures 900, and the 1800 px overflow is shared out as -600 each,
		// leaving 300 px apiece.
		param1.weight = 1;		
		friendsButton.setLayoutParams(param1);
		buttonLayer.addView(friendsButton);
		
	
		Button cancelButton = new Button(this);
		cancelButton.setTypeface(IntroActivity.typeface);
		cancelButton.setText(getString(ResIdsSetF.setFId3));
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		param2.weight = 1;
		cancelButton.setLayoutParams(param2);
		buttonLayer.addView(cancelButton);

		Button closeButton = new Button(this);
		closeButton.setTypeface(IntroActivity.typeface);
	    	closeButton.setText(getString(ResIdsSetF.setFId8));
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		param3.weight = 1;
		closeButton.setLayoutParams(param3);

		buttonLayer.addView(closeButton);
		
		dialogView.addView(buttonLayer);
		
		
		pauseDialog.setContentView(dialogView);
		
		// Copies the dialog window's current attributes and widens only the width, so the dialog
		// spans the screen instead of wrapping its content.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(pauseDialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		pauseDialog.getWindow().setAttributes(lp);
		
		
		friendsButton.setOnClickListener( new OnClickListener() {				
					@Override
					public void onClick(View v) {				
				
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
						sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id="+getPackageName());
						sendIntent.setType("text/plain");
						startActivity(Intent.createChooser(sendIntent, ""));
					}
		}); 
			
		cancelButton.setOnClickListener( new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Opening the dialog hid the top banner; resuming brings it back only when the
				// puzzle is solved.
				if( puzzleView.isSolved() ) {
					if( IntroActivity.topBannerAd != null )
						IntroActivity.topBannerAd.setVisibility(View.VISIBLE);
				}
				pauseDialog.dismiss();
			}
		});	
		
        
		closeButton.setOnClickListener( new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Set before anything else, so onPause, which finish triggers, skips bgmPlayer
				// after its release.
				quitRequested = true;
				if( puzzleView != null ) {
					puzzleView.recycleBitmaps();
					puzzleView.bgmPlayer.release();					
					puzzleView.running = false;					
				}
					
				pauseDialog.dismiss();

				// The resume button shows only while a saved game exists.
				if( FileStorage.hasStoredObject(getBaseContext(), "pieceArray.dat") ) {					
					PuzzleSelectionActivity.resumeButton.setVisibility(View.VISIBLE);
				} 
				else {
					PuzzleSelectionActivity.resumeButton.setVisibility(View.GONE);
				}
				// Redraws the selection grid's item views so they reflect the game just left.
				PuzzleSelectionActivity.puzzleGrid.invalidateViews();
					
				// 전면광고 보여주기
				if(IntroActivity.introAd != null && ( puzzleView.previewDone && !puzzleView.solved ))
					IntroActivity.introAd.showAd();

				// Finishing returns to the activity below; the selection screen's resume button
				// and grid were already updated through their static fields.
				finish();
			}		
		});
	}
	
	private void buildGameLayout() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		RelativeLayout layout = new RelativeLayout(this);
		layout.setBackgroundColor( getResources().getColor(ResIdsSetA.setAId5) );
		RelativeLayout.LayoutParams params1
   	             = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,
   					 	RelativeLayout.LayoutParams.MATCH_PARENT );				 	
		layout.setLayoutParams(params1);
		
		Intent srcIntent = getIntent();
    	// Each extra falls back to -1. puzzleID must be a valid resource ID, since getResourceName
    	// throws Resources.NotFoundException for -1 or any unknown ID.
    	int srcPuzzleIndex = srcIntent.getIntExtra("puzzleIndex", -1);		
    	int srcResID = srcIntent.getIntExtra("puzzleID", -1);
    	int srcGridSize = srcIntent.getIntExtra("pieceCount", -1);
    	
    	// Stores the three values that identify this game under fixed file names, saving the image
    	// by its resource name rather than its numeric ID.
    	FileStorage.save(getBaseContext(), "puzzleIndex.dat", srcPuzzleIndex);
    	String resName = getResources().getResourceName(srcResID);
    	FileStorage.save(getBaseContext(),  "puzzleResName.dat", resName);
    	FileStorage.save(getBaseContext(),  "pieceCount.dat", srcGridSize);   	
     	
    	
    	progressText = new TextView(this);
    	LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
    								LinearLayout.LayoutParams.WRAP_CONTENT,
    								LinearLayout.LayoutParams.MATCH_PARENT);
    	progressText.setLayoutParams(layoutParam);
    	progressText.setTypeface(IntroActivity.typeface);
    	progressText.setTextColor(getResources().getColor(ResIdsSetA.setAId1));
    	progressText.setText("0 %");
    	progressText.setGravity(Gravity.CENTER);        	    	
    	float scale = getResources().getDisplayMetrics().density;
    	// Converts 25 dp to pixels, rounding by adding 0.5 before truncating: at density 1.5, 25 ×
    	// 1.5 + 0.5 = 38 px; at 2.0, 50.5 gives 50 px.
    	progressText.setPadding(0, 0, (int)(25 * scale + 0.5f), 0);
    	progressText.setTextSize(28);
    	
    	
    	
		// 퍼즐 뷰.
    	puzzleView = new PuzzleView(this, srcPuzzleIndex, srcResID, srcGridSize);			
		// Added first, so the buttons and banner added later draw on top of the puzzle in the
		// RelativeLayout.
		layout.addView(puzzleView);
		
		// 뒤로가기 버튼.
		Button playExitBtn = new Button(this);
		playExitBtn.setBackgroundResource(ResIdsSetB.setBId1);
		// Both minimum widths are cleared so the button sizes to its background drawable rather
		// than the default button minimum.
		playExitBtn.setMinWidth(0);
		playExitBtn.setMinimumWidth(0);
		RelativeLayout.LayoutParams paramExitBtn = new RelativeLayout.LayoutParams(
    			RelativeLayout.LayoutParams.WRAP_CONTENT, 
    			RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramExitBtn.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		playExitBtn.setLayoutParams(paramExitBtn);		
		playExitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				if( IntroActivity.topBannerAd != null )
					IntroActivity.topBannerAd.setVisibility(View.GONE);
				// Same as back: the top banner is hidden, then the pause dialog opens.
				pauseDialog.show();
			}
		});
		layout.addView(playExitBtn);		
			
		// 퍼센트 텍스트와 퍼즐 미리보기 버튼과 볼륨 버튼.
		LinearLayout topRightLayer = new LinearLayout(this);
		RelativeLayout.LayoutParams topRightParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		topRightParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		topRightLayer.setLayoutParams(topRightParam);		
		// 진행율 텍스트.
		topRightLayer.addView(progressText);    		

		// 퍼즐 미리보기-켬/끄기 버튼.
		final ToggleButton viewPuzzleBtn = new ToggleButton(this);
		viewPuzzleBtn.setBackgroundResource(ResIdsSetB.setBId3);
		viewPuzzleBtn.setText("");
		viewPuzzleBtn.setTextOn("");
		viewPuzzleBtn.setTextOff("");
		viewPuzzleBtn.setMinWidth(0);
		viewPuzzleBtn.setMinimumWidth(0);
		LinearLayout.LayoutParams paramViewPuzzleBtn = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramViewPuzzleBtn.setMargins(0, 0, (int)(10 * scale + 0.5f), 0);
		viewPuzzleBtn.setLayoutParams(paramViewPuzzleBtn);		
		viewPuzzleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {			
				// The flag flips on every tap, even on a solved board, but a redraw is requested
				// only while the puzzle is unsolved.
				puzzleView.useShadowBoard = !puzzleView.useShadowBoard;
				if( !puzzleView.solved )
					puzzleView.invalidate();
			}
		});
		topRightLayer.addView(viewPuzzleBtn);
		
		// 볼륨-켬/끄기 버튼.
		final ToggleButton soundToggle = new ToggleButton(this);
		soundToggle.setBackgroundResource(ResIdsSetB.setBExtraH);
		soundToggle.setText("");
		soundToggle.setTextOn("");
		soundToggle.setTextOff("");
		soundToggle.setMinWidth(0);
		soundToggle.setMinimumWidth(0);
		soundToggle.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		soundToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {			
				
				// Checked mutes by setting both channels to volume 0 while bgmPlayer keeps
				// playing; unchecked restores 0.7 on both.
				if (soundToggle.isChecked()) {
					puzzleView.bgmPlayer.setVolume(0.0f, 0.0f);
				} else {
					puzzleView.bgmPlayer.setVolume(0.7f, 0.7f);
				}
			}
		});    		
		topRightLayer.addView(soundToggle);
		layout.addView(topRightLayer);
		RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(
				   				RelativeLayout.LayoutParams.MATCH_PARENT,
				   				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		
		
		if (IntroActivity.topBannerAd != null) {

	        // 60 dp lifts the banner above the bottom edge; at density 2.0 this is 60 × 2.0 + 0.5
	        // = 120.5, truncated to 120 px.
	        adParam.bottomMargin = (int)(60 * scale + 0.5f);			
	            
			IntroActivity.topBannerAd.setLayoutParams(adParam);
			
	        // Detached from its previous parent first, since addView throws for a view that
	        // already has one.
	        if (IntroActivity.topBannerAd.getParent() != null)
	        	((ViewGroup)IntroActivity.topBannerAd.getParent()).removeView(IntroActivity.topBannerAd);
	        
	        layout.addView(IntroActivity.topBannerAd);
	        // The banner starts hidden; in this class only the dialog's resume button, on a solved
	        // puzzle, shows it again.
	        IntroActivity.topBannerAd.setVisibility(View.GONE);
		}
		setContentView(layout);
	}
	
	@Override	
    public void onBackPressed() {
		if( IntroActivity.topBannerAd != null )
			IntroActivity.topBannerAd.setVisibility(View.GONE);
		// Back never leaves the game directly; leaving goes through the dialog's quit button.
		pauseDialog.show();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same guard as the pause screen: without IntroActivity's typeface, the app restarts from
		// its launch activity and this process exits.
		if (IntroActivity.typeface == null) {
			Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
			ComponentName componentName = i.getComponent();
			Intent intent = Intent.makeRestartActivityTask(componentName);
			startActivity(intent);
			System.exit(0);
        }
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		
		// The game layout is built before the dialog, which moves the bottom banner into itself
		// when online; the dialog listeners reach puzzleView only when tapped.
		buildGameLayout();
	    buildPauseDialog();
		
	}		
	
	@Override
	public void onPause() {
		super.onPause();
		// After quitting, bgmPlayer has been released, so it is not paused again.
		if( !quitRequested ) {
			if( puzzleView != null )
				if( puzzleView.bgmPlayer.isPlaying() )
					puzzleView.bgmPlayer.pause();			
		}		
		puzzleView.running = false;
	}
	
	@Override
	public void onResume() {	
		super.onResume();
		
		// Starts bgmPlayer on every resume where it is not playing, including the first one after
		// onCreate, and lets the view run.
		if( puzzleView != null )
			if( !puzzleView.bgmPlayer.isPlaying() )
				puzzleView.bgmPlayer.start();
		
		puzzleView.running = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The autosave and preview timers end with the game screen.
		puzzleView.timer.cancel();
		puzzleView.previewTimer.cancel();
	}
}
