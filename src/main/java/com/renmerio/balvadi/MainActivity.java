/*
 * Runs a twelve-button picture screen and a finger-tracing screen, with background music and a
 * counter that paces interstitial ads. A button tap clears the old highlight and highlights the
 * new button, saves its index under "prevbtn" in the default shared preferences, plays that
 * button's sound, scrolls the strip, loads the p<n> and b<n> drawables and advances the ad
 * counter. The trace button swaps in a drawing view built from the b<n> drawable for the current
 * index. After each stroke, a background task counts red and green pixels against the template's
 * black pixels, sets one to five stars and plays a sound. Every MediaPlayer is released and
 * recreated rather than restarted.
 */
package com.renmerio.balvadi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Index (1 to 12) of the chosen button; SetImages sets it before the tracing view reads it in
	 * onSizeChanged to pick the b<n> drawable.
	 */
	private int currentletter = 1;
	private RelativeLayout relb1, relb2, relb3, relb4, relb5, relb6, relb7,
			relb8, relb9, relb10, relb11, relb12;
	private HorizontalScrollView horizontalScrollView1;
	private ImageView imgb1, imgb2, imgb3, imgb4, imgb5, imgb6, imgb7, imgb8, imgb9,
	imgb10, imgb11, imgb12;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * player loops the background song, player1 plays the per-button sound, and bellring and
	 * applause play after a tracing result of one to four stars or of five stars.
	 */
	MediaPlayer player,player1,bellring,applause;
	ImageView imgvpicimg, imgvwordimg, trace, imgvpicshow, imgvsound, imgvrepeat;
	/**
	 * Screen size in pixels, used only to scale the brush and ring stroke widths.
	 */
	int screenheight, screenwidth;
	public RatingBar rbstars;
	private Boolean bkgsong;
	/**
	 * Brush shared with the tracing view, which recolours it on every touch sample and on lift; it
	 * is rebuilt on each trace click.
	 */
	private Paint mPaint;
	private RelativeLayout rl_Main;
	
	 /**
	  * Ad pacing state read by ShowAd: 1 fetches, 2 polls availability, 3 and 4 skip, and 5
	  * displays; admisscount counts failed polls since the last fetch.
	  */
	 public int adcount = 1;
	 public int admisscount = 1;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// Get Devise screen width and height
		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenheight = displaymetrics.heightPixels;
		screenwidth = displaymetrics.widthPixels;
	
		// Create the interstitial.
		fetchAvailableDisplayInterstitial = new MMInterstitial(this);
		
		 // Builds the request metadata and attaches it before the placement id is set; nothing is
		 // fetched until ShowAd runs.
		 MMRequest request = new MMRequest();

		 Map meta = new HashMap();
		 meta.put("age", "5");
		 meta.put("zip", "400001");
		 meta.put("ethnicity", "indian");
		 meta.put("education", "highschool");
		 meta.put("income", "50000");
		 meta.put("children", "yes");
		 meta.put("keywords", "kids");
		 request.setMetaValues(meta);

		 fetchAvailableDisplayInterstitial.setMMRequest(request);	
		
		// Set the interstitial's apid.
		 fetchAvailableDisplayInterstitial.setApid(INTERSTITIAL_APID);
		
		bkgsong = false;

		player = MediaPlayer.create(MainActivity.this, R.raw.ssong);
		player.setLooping(true);
		player.setVolume(0.3f, 0.3f);
		// This first player1 is never started here; PlaySound releases it on the first button tap,
		// and its replacements are not set to loop.
		player1 = MediaPlayer.create(MainActivity.this, R.raw.a);
		player1.setLooping(true);
		player1.setVolume(100, 100);
		
		bellring = MediaPlayer.create(MainActivity.this, R.raw.bellring);
		bellring.setLooping(true);
		bellring.setVolume(100, 100);
		
		applause = MediaPlayer.create(MainActivity.this, R.raw.applause);
		applause.setLooping(true);
		applause.setVolume(100, 100);
		
		imgvpicimg = findViewById(R.id.imgvpicimg);
		imgvwordimg = findViewById(R.id.imgvwordimg);

		// Resets "prevbtn" to 1 on every launch so it matches relb1, the only button highlighted
		// at start; changeRelativeLayoutBackground relies on this match.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		editor.putInt("prevbtn", 1);
		editor.commit();
		
		horizontalScrollView1 = findViewById(R.id.horizontalScrollView1);

		relb1 = findViewById(R.id.relb1);
		SetSelectedBagroundColor(relb1);
		relb2 = findViewById(R.id.relb2);
		relb3 = findViewById(R.id.relb3);
		relb4 = findViewById(R.id.relb4);
		relb5 = findViewById(R.id.relb5);
		relb6 = findViewById(R.id.relb6);
		relb7 = findViewById(R.id.relb7);
		relb8 = findViewById(R.id.relb8);
		relb9 = findViewById(R.id.relb9);
		relb10 = findViewById(R.id.relb10);
		relb11 = findViewById(R.id.relb11);
		relb12 = findViewById(R.id.relb12);

		imgb1 = findViewById(R.id.imgb1);
		imgb2 = findViewById(R.id.imgb2);
		imgb3 = findViewById(R.id.imgb3);
		imgb4 = findViewById(R.id.imgb4);
		imgb5 = findViewById(R.id.imgb5);
		imgb6 = findViewById(R.id.imgb6);
		imgb7 = findViewById(R.id.imgb7);
		imgb8 = findViewById(R.id.imgb8);
		imgb9 = findViewById(R.id.imgb9);
		imgb10 = findViewById(R.id.imgb10);
		imgb11 = findViewById(R.id.imgb11);
		imgb12 = findViewById(R.id.imgb12);

		// All twelve image buttons share this activity's onClick, which tells them apart by view
		// id.
		imgb1.setOnClickListener(this);
		imgb2.setOnClickListener(this);
		imgb3.setOnClickListener(this);
		imgb4.setOnClickListener(this);
		imgb5.setOnClickListener(this);
		imgb6.setOnClickListener(this);
		imgb7.setOnClickListener(this);
		imgb8.setOnClickListener(this);
		imgb9.setOnClickListener(this);
		imgb10.setOnClickListener(this);
		imgb11.setOnClickListener(this);
		imgb12.setOnClickListener(this);
		
		rbstars = findViewById(R.id.ratingBar1);
		rbstars.setRating(1);
		
		imgvsound = findViewById(R.id.imgvsound);
		// A stopped MediaPlayer cannot start again without being prepared, so turning the music
		// back on releases the old player and creates a new one with the same loop and volume.
		imgvsound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (player.isPlaying()) {
					player.stop();
					imgvsound.setBackgroundResource(R.drawable.soundon);
				} else {
					player.release();
					player= MediaPlayer.create(MainActivity.this, R.raw.ssong);
					player.setLooping(true);
					player.setVolume(0.3f, 0.3f);
					player.start();
					imgvsound.setBackgroundResource(R.drawable.soundoff);
				}
			}
		});

		trace = findViewById(R.id.imgvtrace);
		trace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LoadTraceToolKit();
				// Every click replaces the MyView with a new one. mPaint is assigned right after
				// addView. That is early enough, because the view draws and receives touches only
				// after layout, and layout calls onSizeChanged.
				rl_Main = findViewById(R.id.relgirvapic);
				rl_Main.removeAllViews();
				rl_Main.addView(new MyView(rl_Main.getContext()));
				{
					// Prepare brush of which pattern to draw
					mPaint = new Paint();
					mPaint.setAntiAlias(true);
					mPaint.setDither(true);
					mPaint.setColor(Color.RED);
					mPaint.setStyle(Paint.Style.STROKE);
					mPaint.setStrokeJoin(Paint.Join.ROUND);
					mPaint.setStrokeCap(Paint.Cap.ROUND);
					int dp = 15; // set values in dp
					// All operands are ints, so the division truncates before the float
					// conversion; a 1080x1920 screen gives 15*3000/800 = 56, not 56.25.
					float px = dp * (screenwidth + screenheight) / 800;
					Log.d(":", " height:" + String.valueOf(screenheight));
					Log.d(":", " width:" + String.valueOf(screenwidth));
					Log.d(":", " dp:" + String.valueOf(dp));
					Log.d(":", " px:" + String.valueOf(px));
					mPaint.setStrokeWidth(px);
				}
			}
			
			// Drawing surface for tracing: mBitmap holds the scaled template plus every finished
			// stroke, mPath holds the stroke in progress, and circlePath holds a ring that follows
			// the finger. Scoring reads pixels from mBitmap, so finished strokes count toward the
			// result.
			class MyView extends View {
				/**
				 * Smallest move in pixels on either axis that extends the path; smaller moves are
				 * dropped, and the ring stays where it was.
				 */
				private static final float TOUCH_TOLERANCE = 4;
				
				private Bitmap mBitmap;
				private Canvas mCanvas;
				private Path mPath;
				private Paint mBitmapPaint;
				Context context;
				private Paint circlePaint;
				private Path circlePath;
				public int width,height;
				/**
				 * True until a five-star result; the scoring task skips counting while it is
				 * false.
				 */
				public boolean tracingcheck;
				/**
				 * totalblackcount is the black-pixel count of the fresh template and is the
				 * divisor for both percentages; the other counts are refreshed by each scoring
				 * pass.
				 */
				public int totalblackcount,blackcount,totalcount,totalredcount,totalgreencount;
				/**
				 * Number of touch samples in the current stroke that landed on red-channel-heavy
				 * pixels (countred) or on other pixels (countgreen); touch_up compares and clears
				 * them.
				 */
				int countred,countgreen;
				Point point = new Point();
				
				public MyView(Context c) {
					super(c);
					context = c;

					mPath = new Path();
					mBitmapPaint = new Paint(Paint.DITHER_FLAG);
					circlePaint = new Paint();
					circlePath = new Path();
					circlePaint.setAntiAlias(true);
					circlePaint.setColor(Color.BLUE);
					circlePaint.setStyle(Paint.Style.STROKE);
					circlePaint.setStrokeJoin(Paint.Join.MITER);
					int dp2 = 4; // set values in dp
					// Same integer scaling as the brush; a 1080x1920 screen gives 4*3000/800 = 15
					// pixels.
					float px2 = dp2 * (screenwidth + screenheight) / 800;		
					circlePaint.setStrokeWidth(px2);
				}

				@Override
				protected void onDraw(Canvas canvas) {
					super.onDraw(canvas);
					// Draw order puts finished strokes under the live stroke and the ring on top;
					// the live stroke uses mPaint, so its colour follows the latest touch sample.
					canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
					canvas.drawPath(mPath, mPaint);
					canvas.drawPath(circlePath, circlePaint);
				}

				@Override
				protected void onSizeChanged(int w, int h, int oldw, int oldh) {
					super.onSizeChanged(w, h, oldw, oldh);
					// Create bitmap as per image
					Resources res = getResources();
					// A new bitmap is made on every size change, so any strokes drawn before it
					// are discarded along with the old bitmap.
					mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
					width = w;
					height = h;
					mCanvas = new Canvas(mBitmap);
					// Resolves the drawable named "b" plus the current index, for example "b3"
					// when currentletter is 3.
					int img_id = getResources().getIdentifier("b"+String.valueOf(currentletter),
							"drawable", getPackageName());
					Bitmap imge = BitmapFactory.decodeResource(res, img_id);
					// The template is stretched to exactly the view's width and height, so the
					// pixel grid scanned later covers the whole view.
					Bitmap bmScaled = Bitmap.createScaledBitmap(imge, w, h,true);
					mCanvas.drawBitmap(bmScaled, 0, 0, null);
				// The baseline must be counted here, before any stroke is drawn, or strokes would
				// be counted as template pixels.
				getinitcolorcount();
				}
		
				/**
				 * Samples every second pixel on both axes, so a 1000x1000 view tests 500*500 =
				 * 250000 pixels. The red, green and black tests need opposite channel ranges, so a
				 * sample falls into at most one group. The method also resets the stars to 0 and
				 * re-enables scoring; the percentages it computes here are only logged.
				 */
				public void getinitcolorcount() {
					//RGB Color struct for any input pixel
					int R,G,B;		
					totalblackcount=0;
					rbstars.setRating(0);	
					blackcount=0;
					totalcount=0;	
					totalredcount=0;
					totalgreencount=0;
					tracingcheck=true;
					for (int i = 0; i < width; i += 2) {
						for (int j = 0; j < height; j += 2) {
							// Taking input pixel values pixle by pixel
							int pixel = mBitmap.getPixel(i, j);
							// get R,G,B value
							R = Color.red(pixel);
							B = Color.blue(pixel);
							G = Color.green(pixel);						

							if ((R > 200) && (B < 5) && (G < 5)) // RED
							{
								totalredcount++;	
							}
							if ((R < 5) && (B < 5) && (G > 200)) // GREEN
							{
								totalgreencount++;	
							}
							if ((R < 5) && (B < 5) && (G < 5)) // Full BLACK
							{
								totalblackcount++;	
							}	
							totalcount++;
						}
						
					}
					// Integer percentage of the black baseline; 300 green samples against 1200
					// black gives 25.
					int GreenPercantage=(totalgreencount * 100)/totalblackcount;
					int RedPercantage=(totalredcount * 100)/totalblackcount;	
					Log.d(":"," TotalBlackCOunt:"+String.valueOf(totalblackcount));
					Log.d(":"," BlackCount:"+String.valueOf(blackcount) + " TotalCount:"+String.valueOf(totalcount));
					Log.d(":"," GreenCount:"+String.valueOf(totalgreencount) + " RedCount:"+String.valueOf(totalredcount));
					Log.d(":"," GreenPercentage:"+String.valueOf(GreenPercantage) + " RedPercantage:"+String.valueOf(RedPercantage));
				}

				@Override
				public boolean onTouchEvent(MotionEvent event) {
					float x = event.getX();
					float y = event.getY();
					// Strict bounds keep getPixel inside the bitmap. Touches outside are still
					// consumed, by the return true, but draw nothing, except that a lift ends the stroke.
					if ((x < width) && (y < height) && (y > 0) && (x > 0)) {
						//RGB Color struct for any input pixel
						int R,G,B;	
						
						int pixel = mBitmap.getPixel((int) x, (int) y);
						// get R,G,B value
						R = Color.red(pixel);
						B = Color.blue(pixel);
						G = Color.green(pixel);
						Log.d("Color R:G:B", String.valueOf(R) + ":"+ String.valueOf(B) + ":" + String.valueOf(G));
						// The brush turns red whenever the pixel under the finger has a red
						// channel above 150, such as white or an earlier red stroke, and green
						// otherwise, such as a black template line.
						if(R>150)
						{
							mPaint.setColor(Color.RED);
							countred++;
						}
						else
						{							
							mPaint.setColor(Color.GREEN);
							countgreen++;
						}	
						
						// Only down, move and up drive the path; other action codes still change
						// the brush colour and counters above but draw nothing.
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							touch_start(x, y);
							invalidate();
							break;
						case MotionEvent.ACTION_MOVE:
							touch_move(x, y);
							invalidate();
							break;
						case MotionEvent.ACTION_UP:
							touch_up();
							invalidate();
							break;
						}
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						touch_up();
						invalidate();
					}
					return true;
				}

				/**
				 * Last accepted point; the path's end trails it by half a segment until touch_up
				 * draws a line to it.
				 */
				private float mX, mY;

				/**
				 * The committed stroke takes the majority colour of its samples, and ties go to
				 * green; 7 red and 7 green samples give green. The stroke is then drawn into
				 * mBitmap so the scoring task, started last, sees it.
				 */
				private void touch_up() {
					if(countred>countgreen)
					{
						mPaint.setColor(Color.RED);
					}
					else
					{							
						mPaint.setColor(Color.GREEN);
					}	
					countred=0;
					countgreen=0;
					mPath.lineTo(mX, mY);
					// kill this so we don't double draw
					circlePath.reset();
					mCanvas.drawPath(mPath, mPaint);
					mPath.reset();				
					Async_CheckColors colorscount = new Async_CheckColors();
					colorscount.execute();
				}

				private void touch_start(float x, float y) {
					mPath.reset();
					mPath.moveTo(x, y);
					mX = x;
					mY = y;
				}

				/**
				 * Smooths the stroke with a quadratic curve whose control point is the previous
				 * point and whose end is the midpoint; from (100,100) to (110,104), dx is 10, so
				 * the curve ends at (105,102).
				 */
				private void touch_move(float x, float y) {
					float dx = Math.abs(x - mX);
					float dy = Math.abs(y - mY);
					if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
						mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
						mX = x;
						mY = y;
						circlePath.reset();
						circlePath.addCircle(mX, mY, 30, Path.Direction.CW);

					}
				}
			
				/**
				 * Rescans the same sampling grid off the UI thread after each stroke, then maps
				 * the green and red percentages to stars and a sound in onPostExecute on the UI
				 * thread. Each stroke starts a new task, so the percentage fields begin at 0 every
				 * time.
				 */
				class Async_CheckColors extends AsyncTask<Void, Void, String> 
				{
					int greenpercentage,redpercentage; 
				    @Override
				    protected String doInBackground(Void... params) 
				    {
				        try 
				        {	
				        	// Once five stars were given, counting is skipped, both percentages
				        	// stay 0, and onPostExecute matches no branch, so the rating and
				        	// sounds stay unchanged.
				        	if(tracingcheck)
				        	{
				        		int R,G,B;
				        	
				        		// Only the counts of this pass are reset; totalblackcount keeps
				        		// the template baseline from getinitcolorcount.
				        		blackcount=0;
				        		totalredcount=0;
				        		totalgreencount=0;
				        		for (int i = 0; i < width; i += 2) 
				        		{
				        			for (int j = 0; j < height; j += 2) 
				        			{
				        				// Taking input pixel values pixle by pixel
				        				int pixel = mBitmap.getPixel(i, j);
				        				// get R,G,B value
				        				R = Color.red(pixel);
				        				B = Color.blue(pixel);
				        				G = Color.green(pixel);
				        				if ((R > 200) && (B < 5) && (G < 5)) // RED
				        				{
				        					totalredcount++;
				        				}
				        				if ((R < 5) && (B < 5) && (G > 200)) // GREEN
				        				{
				        					totalgreencount++;
				        				}
				        				if ((R < 5) && (B < 5) && (G < 5)) // Full BLACK
				        				{
				        					blackcount++;		
				        				}		        				
				        			}
				        		}				        	
								// With a baseline of 1000 black samples, 700 green and 50 red give
								// 70 and 5, which earns five stars below.
								greenpercentage = (totalgreencount * 100)/totalblackcount;
								redpercentage = (totalredcount * 100)/totalblackcount;
								
								 Log.d(":"," TotalBlackCOunt:"+String.valueOf(totalblackcount));
									Log.d(":"," BlackCount:"+String.valueOf(blackcount) + " TotalCount:"+String.valueOf(totalcount));
									Log.d(":"," GreenCount:"+String.valueOf(totalgreencount) + " RedCount:"+String.valueOf(totalredcount));
									Log.d(":"," GreenPercentage:"+String.valueOf(greenpercentage) + " RedPercantage:"+String.valueOf(redpercentage));
				        	}
				        	}catch (Exception e) {
					            e.printStackTrace();
					        }
				        
				        return "";
				    }
				    @Override
				    protected void onPostExecute(String response) {
					
				    	// Bands are tried in order and the first match wins, so a result that
				    	// fails a higher band on red may still pass a lower one; green 70 with red
				    	// 15 fails the first test on red and gets four stars. No match leaves the
				    	// stars as they were.
				    	if(greenpercentage>65 && redpercentage<10)
						{
				    		rbstars.setRating(5);
				    		if(applause.isPlaying())
							{	
				    			
								applause.stop();
							}
							// The player is recreated instead of restarted, because a stopped
							// MediaPlayer has to be prepared again before start. Replaying creates
							// a new player for each success, and the old one is released.
							applause.release();
							applause = MediaPlayer.create(MainActivity.this, R.raw.applause);
							applause.setVolume(100, 100);
							applause.start();
							
				    		tracingcheck=false;
						}
						else if(greenpercentage>=60 && redpercentage<30)
						{
							rbstars.setRating(4);
							
							// Bell sounds for one to four stars are recreated the same way as the
							// applause player.
							if(bellring.isPlaying())
							{					
								bellring.stop();
							}				
							bellring.release();
							bellring = MediaPlayer.create(MainActivity.this, R.raw.bellring);
							bellring.setVolume(100, 100);
							bellring.start();
						}
						else if(greenpercentage>40 && redpercentage<40)
						{
							rbstars.setRating(3);
							
							if(bellring.isPlaying())
							{
								bellring.stop();
							}
							bellring.release();
							bellring = MediaPlayer.create(MainActivity.this, R.raw.bellring);
							bellring.setVolume(100, 100);
							bellring.start();	
						}
						else if(greenpercentage>30 && redpercentage<50)
						{
							rbstars.setRating(2);
							
							if(bellring.isPlaying())
							{
								bellring.stop();
							}
							bellring.release();
							bellring = MediaPlayer.create(MainActivity.this, R.raw.bellring);
							bellring.setVolume(100, 100);
							bellring.start();
						}
						else if(greenpercentage>10 && redpercentage<60)
						{
							rbstars.setRating(1);
							
							if(bellring.isPlaying())
							{
								bellring.stop();
							}
							bellring.release();
							bellring = MediaPlayer.create(MainActivity.this, R.raw.bellring);
							bellring.setVolume(100, 100);
							bellring.start();
						}	
						
				}
			
			}
			}
			
				class Point {
					float x, y;
				}
			
		});
		
		imgvpicshow = findViewById(R.id.imgvpicshow);
		// Returns to the picture panel only by visibility; the tracing view and its strokes stay
		// in the hidden container until the next trace click replaces them.
		imgvpicshow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LoadMainPicToolKit();
			}
		});
		
		imgvrepeat = findViewById(R.id.imgvredraw);
		imgvrepeat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Replays the trace click, which replaces the drawing view with a blank one,
				// erasing strokes and resetting the stars through getinitcolorcount.
				trace.performClick();
			}
		});
		
		// The activity always opens on the picture panel.
		LoadMainPicToolKit();
	}

	/**
	 * Shows the tracing toolbar and drawing container and hides the picture toolbar and picture
	 * area; LoadMainPicToolKit sets the same four views to the opposite states.
	 */
	public void LoadTraceToolKit()
	{
		RelativeLayout rl = findViewById(R.id.relpictoolkit);
		rl.setVisibility(RelativeLayout.INVISIBLE);
		
		rl = findViewById(R.id.reltracetoolkit);
		rl.setVisibility(RelativeLayout.VISIBLE);
		
		rl = findViewById(R.id.relletterpic);
		rl.setVisibility(RelativeLayout.INVISIBLE);
		
		rl = findViewById(R.id.relgirvapic);
		rl.setVisibility(RelativeLayout.VISIBLE);
		
	}
	
	public void LoadMainPicToolKit()
	{
		RelativeLayout rl = findViewById(R.id.relpictoolkit);
		rl.setVisibility(RelativeLayout.VISIBLE);
		
		rl = findViewById(R.id.reltracetoolkit);
		rl.setVisibility(RelativeLayout.INVISIBLE);
		
		rl = findViewById(R.id.relletterpic);
		rl.setVisibility(RelativeLayout.VISIBLE);
		
		rl = findViewById(R.id.relgirvapic);
		rl.setVisibility(RelativeLayout.INVISIBLE);
	}
	
	/**
	 * Each case clears highlights before storing the new index, because
	 * changeRelativeLayoutBackground reads the old "prevbtn"; clearing also runs before the new
	 * highlight, so its fall-through cannot erase the new one, as when button 5 follows button 2.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgb1:
			changeRelativeLayoutBackground(1);
			SetSelectedBagroundColor(relb1);
			editor.putInt("prevbtn", 1);
			editor.commit();
			PlaySound(R.raw.s1);
			SetFocus(relb1);
			SetImages(1); 
			this.ShowAd();
			break;
		case R.id.imgb2:
			changeRelativeLayoutBackground(2);
			SetSelectedBagroundColor(relb2);
			editor.putInt("prevbtn", 2);
			editor.commit();
			PlaySound(R.raw.s2);
			SetFocus(relb2);
			SetImages(2);
		this.ShowAd();
			break;
		case R.id.imgb3:
			changeRelativeLayoutBackground(3);
			SetSelectedBagroundColor(relb3);
			editor.putInt("prevbtn", 3);
			editor.commit();
			PlaySound(R.raw.s3);
			SetFocus(relb3);
			SetImages(3);
	this.ShowAd();
			break;
		case R.id.imgb4:
			changeRelativeLayoutBackground(4);
			SetSelectedBagroundColor(relb4);
			editor.putInt("prevbtn", 4);
			editor.commit();
			PlaySound(R.raw.s4);
			SetFocus(relb4);
			SetImages(4);
	this.ShowAd();
			break;
		case R.id.imgb5:
			changeRelativeLayoutBackground(5);
			SetSelectedBagroundColor(relb5);
			editor.putInt("prevbtn", 5);
			editor.commit();
			PlaySound(R.raw.s5);
			SetFocus(relb5);
			SetImages(5);
this.ShowAd();
			break;
		case R.id.imgb6:
			changeRelativeLayoutBackground(6);
			SetSelectedBagroundColor(relb6);
			editor.putInt("prevbtn", 6);
			editor.commit();
			PlaySound(R.raw.s6);
			SetFocus(relb6);
			SetImages(6);
	this.ShowAd();
			break;
		case R.id.imgb7:
			changeRelativeLayoutBackground(7);
			SetSelectedBagroundColor(relb7);
			editor.putInt("prevbtn", 7);
			editor.commit();
			PlaySound(R.raw.s7);
			SetFocus(relb7);
			SetImages(7);
	this.ShowAd();
			break;
		case R.id.imgb8:
			changeRelativeLayoutBackground(8);
			SetSelectedBagroundColor(relb8);
			editor.putInt("prevbtn", 8);
			editor.commit();
			PlaySound(R.raw.s8);
			SetFocus(relb8);
			SetImages(8);
	this.ShowAd();
			break;
		case R.id.imgb9:
			changeRelativeLayoutBackground(9);
			SetSelectedBagroundColor(relb9);
			editor.putInt("prevbtn", 9);
			editor.commit();
			PlaySound(R.raw.s9);
			SetFocus(relb9);
			SetImages(9);
this.ShowAd();
			break;
		case R.id.imgb10:
			changeRelativeLayoutBackground(10);
			SetSelectedBagroundColor(relb10);
			editor.putInt("prevbtn", 10);
			editor.commit();
			PlaySound(R.raw.s10);
			SetFocus(relb10);
			SetImages(10);
	this.ShowAd();
			break;
		case R.id.imgb11:
			changeRelativeLayoutBackground(11);
			SetSelectedBagroundColor(relb11);
			editor.putInt("prevbtn", 11);
			editor.commit();
			PlaySound(R.raw.s11);
			SetFocus(relb11);
			SetImages(11);
this.ShowAd();
			break;
		case R.id.imgb12:
			changeRelativeLayoutBackground(12);
			SetSelectedBagroundColor(relb12);
			editor.putInt("prevbtn", 12);
			editor.commit();
			PlaySound(R.raw.s12);
			SetFocus(relb12);
			SetImages(12);
	this.ShowAd();
			break;
			
		}

	}

	public void SetSelectedBagroundColor(RelativeLayout Rel) {
		// Highlight colour for the selected button; the clear colour in
		// changeRelativeLayoutBackground undoes it.
		Rel.setBackgroundColor(Color.parseColor("#669900"));
	}

	/**
	 * The new player is not set to loop, so each button sound plays once; releasing first keeps
	 * only one button-sound player alive.
	 */
	public void PlaySound(int Sound) {
		if (player1.isPlaying()) {
			player1.stop(); 
		}
		
		player1.release();
		player1 = MediaPlayer.create(MainActivity.this, Sound);
		player1.setVolume(100, 100);
		player1.start();
	}

	public void SetFocus(RelativeLayout Rel) {
		int x, y;

		x = Rel.getLeft();
		y = Rel.getTop();
		// Scrolls so one button width shows to the left of the selected button; a left edge of 600
		// with width 150 scrolls to 450.
		horizontalScrollView1.scrollTo(x - Rel.getWidth(), y);
	}

	public void SetImages(int i)
	{
		Log.d("Setting Imgs", "Pic ResID = p" + String.valueOf(i) + " Word ResID = b" + String.valueOf(i));
		// Must be set before trace.performClick below, because the new tracing view reads it when
		// it is laid out.
		currentletter = i;
		int img_id = getResources().getIdentifier("p"+String.valueOf(i), "drawable", getPackageName());
		imgvpicimg.setBackgroundResource(img_id);

		img_id = getResources().getIdentifier("b"+String.valueOf(i), "drawable", getPackageName());
		imgvwordimg.setBackgroundResource(img_id);
		RelativeLayout rl = findViewById(R.id.relgirvapic);
		// When the tracing panel is showing, it is rebuilt for
		// the newly chosen letter, and getinitcolorcount resets the stars.
		if(rl.getVisibility() == RelativeLayout.VISIBLE)
		{
			trace.performClick();
		}
	}
	
	public void changeRelativeLayoutBackground(int x) {
		// Re-reads the saved index, which onClick always writes after calling this method, so it
		// holds the previously chosen button.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		int prevbtn = preferences.getInt("prevbtn", 1);

		if (x != prevbtn) {
			// Falls through: clears the previous button and every one after it.
			switch (prevbtn) {
			case 1:
				// 0xFFFFFF has a zero alpha byte, so cleared buttons become fully transparent, not
				// opaque white. Since only the saved button is ever highlighted, clearing it and
				// all later buttons is enough.
				relb1.setBackgroundColor(0xFFFFFF);
			case 2:
				relb2.setBackgroundColor(0xFFFFFF);
			case 3:
				relb3.setBackgroundColor(0xFFFFFF);
			case 4:
				relb4.setBackgroundColor(0xFFFFFF);
			case 5:
				relb5.setBackgroundColor(0xFFFFFF);
			case 6:
				relb6.setBackgroundColor(0xFFFFFF);
			case 7:
				relb7.setBackgroundColor(0xFFFFFF);
			case 8:
				relb8.setBackgroundColor(0xFFFFFF);
			case 9:
				relb9.setBackgroundColor(0xFFFFFF);
			case 10:
				relb10.setBackgroundColor(0xFFFFFF);
			case 11:
				relb11.setBackgroundColor(0xFFFFFF);
			case 12:
				relb12.setBackgroundColor(0xFFFFFF);
				break;
			}
		}
	}
	
	 static final String INTERSTITIAL_APID = "YOUR_APID";
     private MMInterstitial fetchAvailableDisplayInterstitial;

	 
	 /**
	  * The earliest display comes on the fifth call: fetch, poll finds an ad, two skips, then
	  * display, after which the cycle starts over at fetch.
	  */
	 public void ShowAd()
	 {
	 Log.i("MillennialMediaSDK","adcount:"+String.valueOf(adcount));
	 String toastMsg = "Fetching cached ad...";
		if (adcount == 1) {
		 Log.i("MillennialMediaSDK","Fetch - "+toastMsg+"adcount:"+String.valueOf(adcount));
		 fetchAvailableDisplayInterstitial.fetch();
		adcount=2;
		admisscount=1;
		}
		else if (adcount == 2) {
		boolean adAvailable = fetchAvailableDisplayInterstitial
		.isAdAvailable();
		toastMsg = adAvailable ? "Cached ad is ready to view."
		: "Cached ad is not ready to view.";
		Log.i("MillennialMediaSDK","Check - "+toastMsg+"adcount:"+String.valueOf(adcount));
		if(adAvailable)
		{
		adcount=3;
		}
		else
		{
		admisscount++;
		}
	// admisscount starts at 1 after a fetch, so five failed polls lift it to 6 and the next call
	// fetches again.
	if(admisscount>5)
	{
	adcount=1;
	}
		}
		else if (adcount > 2 && adcount < 5) {
		adcount++;
		}
		else if(adcount==5)
		{
		boolean couldDisplay = fetchAvailableDisplayInterstitial
		.display();
		Log.i("MillennialMediaSDK","adcount:"+String.valueOf(adcount));
		toastMsg = couldDisplay ? "Cached ad is now displaying..."
		: "Cached ad is not ready to view.";
		Log.i("MillennialMediaSDK","Display - "+toastMsg);
		adcount=1;
		}
	 }
		/**
		 * Stops the background song and restores its icon, then releases all four players; this is
		 * the last use of any of them.
		 */
		@Override
		protected void onDestroy() {
			super.onDestroy();
			if(player.isPlaying())
			{					
				player.stop();
					imgvsound.setBackgroundResource(R.drawable.soundon);					
			}
			player.release();
			player1.release();
			bellring.release();
			applause.release();
		}

		/**
		 * Only the background song is stopped when leaving; button, bell and applause sounds are
		 * left as they are.
		 */
		@Override
		protected void onPause() {
			super.onPause();
			if(player.isPlaying())
			{					
				player.stop();
					imgvsound.setBackgroundResource(R.drawable.soundon);					
			}
		}

		/**
		 * onResume also runs right after onCreate, where the song player was created but not
		 * started, so this branch starts the music at launch and again after each return from
		 * pause.
		 */
		@Override
		protected void onResume() {
			super.onResume();			
				if(player.isPlaying())
				{
					player.stop();
					imgvsound.setBackgroundResource(R.drawable.soundon);
				}
				else
				{
					player.release();
					player= MediaPlayer.create(MainActivity.this, R.raw.ssong);
					player.setLooping(true);
					player.setVolume(0.3f, 0.3f);
					player.start();
					imgvsound.setBackgroundResource(R.drawable.soundoff);
				}
		}	
		
	}
