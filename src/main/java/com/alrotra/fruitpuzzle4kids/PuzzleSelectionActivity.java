package com.alrotra.fruitpuzzle4kids;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import common.ColorIds;
import common.DrawableIds;
import app.main.FileStorage;
import common.LayoutIds;
import common.StringIds;
import common.ViewIds;

/**
 * Puzzle selection class. Fills GridView with pieceImageIds.
 */
public class PuzzleSelectionActivity extends Activity {

	/** Puzzle piece images. */
	private int pieceImageIds[];
	
	/** The piece bitmaps. */
	private Bitmap pieceBitmaps[];
	
	/** The display metrics. */
	private DisplayMetrics displayMetrics;
	
	/** This stores the last best time a selected puzzle was completed. */
	public static String[][] bestTimes;
	
	static Button resumeButton;
	
	static Boolean resumeRequested = false;

	/** The puzzle grid. */
	public static GridView puzzleGrid;
	
	@Override
	public void onBackPressed() {
		// Back does not finish this activity; it stacks PauseActivity on top of it.
		startActivity(new Intent(this,PauseActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If typeface is null, restart the app.
		if(IntroActivity.typeface == null)
		{
			// A null typeface means IntroActivity's statics were lost, so the whole task restarts
			// from the launch activity and this process exits; nothing below runs on that path.
			Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());  
			startActivity(Intent.makeRestartActivityTask(launchIntent.getComponent()));
			System.exit(0);
		}
		
		// Set full screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
		// Get the display metrics.
		displayMetrics = new DisplayMetrics();
		// Width in pixels drives both the thumbnail bitmap size and the grid cell size.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// Load the puzzle piece bitmaps.
		new PuzzleLoadTask().execute();
	}

	/**
	 * Puzzle load task. Loads puzzle bitmaps in the background.
	 */
	public class PuzzleLoadTask extends AsyncTask<Void, Integer, Void> 
	{
		/** Shows the loading percentage. */
		TextView percentText;
		
		/** Shows "Loading" to the user. */
		TextView titleText;
		
		/** Displays the loading progress. */
		ProgressBar progressBar;

		@Override
		protected Void doInBackground(Void... params) 
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap bitmap;
			// Sample size 1 decodes at full resolution; each full bitmap is dropped right after
			// scaling.
			options.inSampleSize = 1;
			int bitmapsLoaded=0;

			// Load each puzzle bitmap and provide progress updates.
			for (int i = 0; i < pieceImageIds.length; i++){

				// A resource that fails to decode leaves its pieceBitmaps slot null and is not
				// counted, so progress may never reach 100%.
				bitmap = 
						BitmapFactory.decodeResource(
								PuzzleSelectionActivity.this.getBaseContext().getResources(), pieceImageIds[i], options);

				if(bitmap != null)
				{
					// Thumbnails are a quarter of the screen width, square; e.g. a 1080 px wide
					// screen gives 270 x 270.
					pieceBitmaps[i] = Bitmap.createScaledBitmap(
							bitmap, displayMetrics.widthPixels / 4, displayMetrics.widthPixels / 4, true);
					
					// createScaledBitmap can return the same object when no scaling is needed, so
					// the source is recycled only if it differs from the kept thumbnail.
					if(!bitmap.isRecycled() && 
							bitmap != pieceBitmaps[i])
					{
						bitmap.recycle();
					}
					
					System.gc();
					bitmapsLoaded = bitmapsLoaded + 1;
					// Progress is a count of loaded bitmaps, matching the progress bar max set in
					// onPreExecute.
					publishProgress(bitmapsLoaded);
				}
			}
			try {
				// Let the 100% show for a little while.
				Thread.sleep(700);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}

		/**
		 * After loading all puzzle piece bitmaps (doInBackground()), this method
		 * shows the UI.
		 * 
		 * @param result Void.
		 */
		@Override
		protected void onPostExecute(Void result) 
		{
			// The selection layout replaces the loading layout only once all bitmaps are loaded,
			// so the grid never sees an unfilled bitmap array.
			setContentView(LayoutIds.puzzleSelection);
			
			// Set the typeface for the TextView labels.
			((TextView)findViewById(ViewIds.selectionTitle)).setTypeface(IntroActivity.typeface);
			((TextView)findViewById(ViewIds.pieceCountLabel)).setTypeface(IntroActivity.typeface);
			
			// Set the click listener for the share button.
			Button shareButton = (Button) findViewById(ViewIds.shareButton);
			// Both minimum-width setters are cleared, so the button can shrink to its content.
			shareButton.setMinWidth(0);
			shareButton.setMinimumWidth(0);
			shareButton.setOnClickListener(new View.OnClickListener() 
			{				
				@Override
				public void onClick(View v) 
				{	
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.addCategory(Intent.CATEGORY_DEFAULT);
					// Shares a store link built from this app's package name.
					sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
					sharingIntent.setType("text/plain");
					startActivity(Intent.createChooser(sharingIntent, ""));
				}
			});
			
	        // Set the click listener for the rate button.
	        Button rateButton = (Button) findViewById(ViewIds.rateButton);
	        rateButton.setMinWidth(0);
	        rateButton.setMinimumWidth(0);
	        rateButton.setOnClickListener(new View.OnClickListener() 
			{				
				@Override
				public void onClick(View v) 
				{	
					String appPackageName = getPackageName(); 
					
			        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
			        rateIntent.setData(Uri.parse("market://details?id=" + appPackageName));
			        // Without an app store to open the market link, the tap does nothing.
			        try {
			        	startActivity(rateIntent);
			        } catch (ActivityNotFoundException e) { }
				}
			});
			
			// Set the click listeners for the resume button.
			resumeButton = (Button) findViewById(ViewIds.resumeButton);
			resumeButton.setTypeface(IntroActivity.typeface);
			
			resumeButton.setOnClickListener(
					new View.OnClickListener() 
					{
						@Override
						public void onClick(View arg0) 
						{
							// Static flag read by other activities to tell a resumed game from a
							// new one.
							resumeRequested = true;
							
							Intent nextActivity = 
									new Intent(PuzzleSelectionActivity.this, PuzzlePlayingActivity.class);
							// These casts assume the stored objects exist with these types; a
							// missing or mismatched file fails here.
							int puzzleIndex = (Integer) FileStorage.load(
									PuzzleSelectionActivity.this.getBaseContext(), "puzzleIndex.dat");
							nextActivity.putExtra("puzzleIndex", puzzleIndex);
							String resName = (String)FileStorage.load(
									PuzzleSelectionActivity.this.getBaseContext(), "puzzleResName.dat");
							// The saved resource name is turned back into an id, since raw ids can
							// change between builds.
							nextActivity.putExtra("puzzleID", 
									getResources().getIdentifier(resName, null, null));
							int gridSize = (Integer) FileStorage.load(
									PuzzleSelectionActivity.this.getBaseContext(), "pieceCount.dat");
							// pieceCount.dat holds the grid size itself, as the seek bar path
							// below passes it.
							nextActivity.putExtra("pieceCount", gridSize);
							startActivity(nextActivity);
						}
					});
			
			// The resume button shows only while a saved piece list exists.
			if(FileStorage.hasStoredObject(
					PuzzleSelectionActivity.this.getBaseContext(), "pieceArray.dat"))
			{
				resumeButton.setVisibility(View.VISIBLE);
			}
			else
			{
				resumeButton.setVisibility(View.GONE);
			}
			
			// Set the puzzle grid, add a puzzle grid adapter, and set
			// the on click listener for each item in the puzzle grid.
			puzzleGrid = (GridView) findViewById(ViewIds.puzzleGrid);
			puzzleGrid.setAdapter(new PuzzleGridAdapter(getBaseContext()));
			puzzleGrid.setOnItemClickListener(onPuzzleClickListener);

			// Set the seek bar to show the number of puzzle pieces required.
			SeekBar seekBar = (SeekBar)findViewById(ViewIds.pieceCountSeekBar);
			final TextView sizeLabel = (TextView)findViewById(ViewIds.pieceCountLabel);

			// Show the user how many pieces are currently required.
			if(FileStorage.hasStoredObject(PuzzleSelectionActivity.this.getBaseContext(),
					"seekBarProgress.dat"))
			{
				// Seek bar progress maps to grid size in steps of 10: progress 0-9 gives 2 x 2,
				// 10-19 gives 3 x 3, 30 gives 5 x 5.
				int progress = (Integer) FileStorage.load(PuzzleSelectionActivity.this.getBaseContext(),
						"seekBarProgress.dat");
				String v = 
						getString(StringIds.puzzleSize) +
						String.format(" : %d x %d", progress/10 + 2, progress/10 + 2);
				sizeLabel.setText(v);
				seekBar.setProgress(progress);
			}
			else
			{
				// With no saved progress the label says 3 x 3, whatever the seek bar's layout
				// default is.
				sizeLabel.setText(getString(StringIds.puzzleSize) + " : 3 x 3");
			}

			// Tell the user how many pieces of the puzzle is required.
			seekBar.setOnSeekBarChangeListener(
					new OnSeekBarChangeListener() 
					{
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) 
						{
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) 
						{
						}

						@Override
						public void onProgressChanged(SeekBar seekBar, int progress,
								boolean fromUser) 
						{
							// Saved on every change so the chosen size survives restarts; this
							// also fires for programmatic changes.
							FileStorage.save(PuzzleSelectionActivity.this.getBaseContext(),
									"seekBarProgress.dat", progress);
							sizeLabel.setText(
									getString(StringIds.puzzleSize) + 
									String.format(" : %d x %d", progress/10 + 2, progress/10 + 2));
							// Redraws cells so the check marks and times match the newly chosen
							// grid size.
							puzzleGrid.invalidateViews();
					}
			 	});
			
			// Best elapsed times for each puzzle and each grid size.
			bestTimes = new String[pieceImageIds.length][seekBar.getMax() + 1];
			
			// If there are stored best times, load them.
			if(FileStorage.hasStoredObject(
					PuzzleSelectionActivity.this.getBaseContext(), "bestElapsedTime.dat"))
				bestTimes = 
				(String[][]) FileStorage.load(
						PuzzleSelectionActivity.this.getBaseContext(), "bestElapsedTime.dat");
		}

		@Override
		protected void onPreExecute() 
		{
			// Set the resource ids.
			pieceImageIds = PieceImageIds.pieceResourceIds;
			
			// Set the bitmap array.
			pieceBitmaps = new Bitmap[pieceImageIds.length];
			// Runs on the UI thread before doInBackground, so the arrays are ready before loading
			// starts.
			setContentView(LayoutIds.loading);
			
			progressBar = (ProgressBar) findViewById(ViewIds.loadingProgress);
			progressBar.setMax(pieceImageIds.length);
	    	
			titleText = (TextView) findViewById(ViewIds.loadingTitle);
			titleText.setTypeface(IntroActivity.typeface);
			
			percentText = (TextView) findViewById(ViewIds.loadingPercent);
			percentText.setTypeface(IntroActivity.typeface);	
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) 
		{
			// Values carries one element: the number of bitmaps loaded so far.
			updateProgress(values);
		}
		
		/**
		 * Updates the loading screen progress display (progress bar).
		 *
		 * @param progress the progress
		 */
		protected void updateProgress(Integer... progress) 
		{
			// Integer percent, e.g. 7 of 30 loaded gives 700 / 30 = 23 %.
			progressBar.setProgress(progress[0]);
			percentText.setText(
					String.format("%d %%", (progress[0] * 100) / progressBar.getMax()));
		}
	}

	/**
	 * Used in conjunction with PuzzleGridAdapter. Loads
	 * the image resource id for the selected affordance (grid cell).
	 */
	private OnItemClickListener onPuzzleClickListener = 
			new OnItemClickListener() 
	{
		@Override
		public void onItemClick(AdapterView parent, View v, int position, long id) 
		{
			Intent nextActivity = 
					new Intent(PuzzleSelectionActivity.this, PuzzlePlayingActivity.class);

			// Position doubles as the puzzle index, matching the row order of bestTimes.
			nextActivity.putExtra("puzzleIndex", position);
			
			nextActivity.putExtra(
					"puzzleID",
	  				((Integer)parent.getAdapter().getItem(position)).intValue());
			
			SeekBar seekBar = (SeekBar)findViewById(ViewIds.pieceCountSeekBar);
			// The grid size is derived from the seek bar progress.
			nextActivity.putExtra("pieceCount", seekBar.getProgress()/10 + 2 );
			startActivity(nextActivity);
		}
	};

	/**
	 * Custom GridView adapter.
	 */
	public class PuzzleGridAdapter extends BaseAdapter 
	{
		/** Used to construct each GridView cell. */
		private Context context;

		/**
		 * Instantiates a new puzzle grid adapter.
		 * 
		 * @param ct the ct
		 */
		public PuzzleGridAdapter(Context ct) 
		{
			// The context for this puzzle grid adapter.
			context = ct;
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() 
		{
			return pieceImageIds.length;
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) 
		{
			return pieceImageIds[position];
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{	
			// Child order is fixed: 0 the puzzle image, 1 the time text, 2 the check mark; the
			// binding code below relies on it.
			RelativeLayout layout = null;

			// Each grid cell is composed of three views:
			// an ImageView for the puzzle piece.
			// a TextView for the best solve time.
			// an ImageView for the check.
			int cellSize = (int)(displayMetrics.widthPixels * 0.43f);

			// If there is no view to convert, we need to provide a new one to recycle.
			if (convertView == null) 
			{
				// Create the layout and define layout parameters.
				layout = new RelativeLayout(PuzzleSelectionActivity.this);
				layout.setGravity(Gravity.CENTER);
				RelativeLayout.LayoutParams layoutParams;

				// Create the ImageView.
				ImageView image = new ImageView(context);
				layoutParams = new RelativeLayout.LayoutParams( cellSize, cellSize);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				image.setLayoutParams(layoutParams);
				image.setScaleType(ScaleType.FIT_XY);
				image.setBackgroundColor(getResources().getColor(ColorIds.cellBackground));		
				image.setPadding(6, 6, 6, 6);

				layout.addView(image);

				// Create the TextView.
				TextView text = new TextView(context);
				// 30 dp converted to pixels with rounding; e.g. density 2.0 gives 60 px.
				int textHeight = (int) (30 * getResources().getDisplayMetrics().density + 0.5f);
				layoutParams = new RelativeLayout.LayoutParams(cellSize, textHeight );
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				text.setLayoutParams(layoutParams);
				text.setGravity(Gravity.CENTER);
				text.setTextSize(20);
				text.setTextColor(Color.BLACK);
				text.setTypeface(IntroActivity.typeface);
				layout.addView(text);

				// Create the checkmark ImageView.
				ImageView checkMark = new ImageView(context);
				layoutParams = 
						new RelativeLayout.LayoutParams( (int)(cellSize / 4f), (int)(cellSize / 4f));
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				checkMark.setLayoutParams(layoutParams);
				checkMark.setScaleType(ScaleType.FIT_XY);
				checkMark.setImageDrawable(getResources().getDrawable(DrawableIds.checkMark));
				checkMark.setPadding(10, 10, 0, 0);

				layout.addView(checkMark);
			} 
			else 
			{
				// Reused cells keep their three children, so only their content is reset below.
				layout = (RelativeLayout) convertView;
			}

			// Set the puzzle piece image.
			((ImageView) layout.getChildAt(0)).setImageBitmap(pieceBitmaps[position]);
			
			// Set the visible state of the check mark.
			SeekBar seekBar = (SeekBar)findViewById(ViewIds.pieceCountSeekBar);		

			// If a best elapsed time exists, we need to display the check mark.
			if(bestTimes[position][seekBar.getProgress()/10] != null)
			{
				((TextView) layout.getChildAt(1)).setText(bestTimes[position][seekBar.getProgress()/10]);
				layout.getChildAt(1).setBackgroundColor(getResources().getColor(ColorIds.bestTimeBackground));
				layout.getChildAt(2).setVisibility(View.VISIBLE);
			}
			else
			{
				// Clear the time and hide the check mark.
				((TextView) layout.getChildAt(1)).setText("");
				layout.getChildAt(1).setBackgroundColor(Color.TRANSPARENT);
				// INVISIBLE keeps the check mark's space, so the layout does not shift between
				// states.
				layout.getChildAt(2).setVisibility(View.INVISIBLE);
			}

			return layout;
		}
	}
}
