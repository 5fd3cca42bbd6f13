/*
 * Robolectric tests drive MainActivity through its real views: taps go through performClick,
 * finger strokes through dispatched MotionEvents, and after each one the main looper is drained so
 * posted work is done before the asserts. Results are read back from view backgrounds and
 * visibilities, the RatingBar, the activity's player, player1, applause and bellring fields, the
 * default shared preferences and the shadows of players and drawables. Each test starts from the
 * fresh activity that launch builds, with letter one chosen and the song playing. Tracing tests
 * must tap the trace button first, because tracing(), drawnTracing() and stroke() read the first
 * child of the tracing area.
 */
package com.renmerio.balvadi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Highlight color of the chosen letter cell, compared exactly with the cell's ColorDrawable
	 * color.
	 */
	private static final int SELECTED = Color.parseColor("#669900");
	/**
	 * Background expected on a cell once it is no longer chosen; as an ARGB int its alpha byte is
	 * zero, and background() compares it exactly.
	 */
	private static final int CLEARED = 0xFFFFFF;

	/**
	 * Kept so a test can drive later lifecycle steps, as the pause and resume test does.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() {
		// The host's part: Robolectric's MediaPlayer plays only sources it has media info for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// With every source reporting 1000 ms of media and no preparation delay, setup() creates,
		// starts and resumes the activity.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Drains work the activity posted during launch, so the first asserts see its settled
		// state.
		idle();
	}

	@Test
	public void launchSelectsLetterOneInPictureModeWithTheSongPlaying() {
		assertEquals(SELECTED, background(R.id.relb1));
		assertPictureMode();
		assertEquals(R.drawable.p1, shown(R.id.imgvpicimg));
		assertEquals(R.drawable.b1, shown(R.id.imgvwordimg));
		assertPlaying(activity.player, R.raw.ssong);
		assertEquals(R.drawable.soundoff, shown(R.id.imgvsound));
	}

	@Test
	public void choosingLettersMovesTheHighlightPlaysTheClipScrollsAndShowsTheImages() {
		tap(R.id.imgb3);
		assertEquals(CLEARED, background(R.id.relb1));
		assertChosen(3, R.id.relb3, R.raw.s3, R.drawable.p3, R.drawable.b3);

		tap(R.id.imgb8);
		assertEquals(CLEARED, background(R.id.relb3));
		assertChosen(8, R.id.relb8, R.raw.s8, R.drawable.p8, R.drawable.b8);
		View relb8 = activity.findViewById(R.id.relb8);
		// The scroll is expected to sit one cell width to the left of cell 8's left edge.
		assertEquals(relb8.getLeft() - relb8.getWidth(), activity.findViewById(R.id.horizontalScrollView1).getScrollX());

		// Choosing the same letter again must build a new clip player and release this one.
		MediaPlayer clip = activity.player1;
		tap(R.id.imgb8);
		assertChosen(8, R.id.relb8, R.raw.s8, R.drawable.p8, R.drawable.b8);
		assertNotSame(clip, activity.player1);
		assertReleased(clip);
	}

	@Test
	public void musicButtonStopsTheSongThenStartsANewOne() {
		MediaPlayer song = activity.player;
		tap(R.id.imgvsound);
		assertFalse(song.isPlaying());
		assertEquals(R.drawable.soundon, shown(R.id.imgvsound));

		tap(R.id.imgvsound);
		assertNotSame(song, activity.player);
		assertReleased(song);
		assertPlaying(activity.player, R.raw.ssong);
		assertEquals(R.drawable.soundoff, shown(R.id.imgvsound));
	}

	@Test
	public void tracingTheWholeLetterGivesFiveStarsAndApplauseThenGradingEnds() throws Exception {
		tap(R.id.imgvtrace);
		assertFreshTracing(R.drawable.b1);

		// Player built before any stroke; a full trace must replace it with a playing one and
		// release it.
		MediaPlayer prepared = activity.applause;
		stroke(160, 40, 160, 160);
		// The stroke along x 160 from y 40 to 160 lies on the letter, so the pixel midway along it
		// renders green.
		assertEquals(Color.GREEN, drawnTracing().getPixel(160, 100));
		// A delta of 0 makes the float rating match exactly.
		assertEquals(5, stars(), 0);
		assertPlaying(activity.applause, R.raw.applause);
		assertReleased(prepared);

		// After five stars, a second full stroke changes neither the rating nor the applause
		// player, so grading has ended.
		MediaPlayer applause = activity.applause;
		stroke(160, 40, 160, 160);
		assertEquals(5, stars(), 0);
		assertSame(applause, activity.applause);
	}

	@Test
	public void partialTraceGivesFewerStarsAndTheBellWhileStrokesOffTheLetterChangeNothing() throws Exception {
		tap(R.id.imgvtrace);
		MediaPlayer prepared = activity.bellring;
		// b1 is an upright bar down the middle of the area, from y 29 to 187: this covers half of it.
		stroke(160, 40, 160, 88);
		assertEquals(3, stars(), 0);
		assertPlaying(activity.bellring, R.raw.bellring);
		assertReleased(prepared);

		MediaPlayer bell = activity.bellring;
		// A level stroke at y 300, off the letter, is drawn red but adds no stars and does not
		// replace the bell player.
		stroke(20, 300, 300, 300);
		assertEquals(Color.RED, drawnTracing().getPixel(160, 300));
		assertEquals(3, stars(), 0);
		assertSame(bell, activity.bellring);
	}

	@Test
	public void liftingTheFingerOutsideTheAreaStillGradesTheStroke() throws Exception {
		tap(R.id.imgvtrace);
		// The area is 360 high: the stroke runs down the bar and on, and the finger lifts below the area.
		stroke(160, 40, 160, 400);
		assertEquals(5, stars(), 0);
		assertPlaying(activity.applause, R.raw.applause);
	}

	@Test
	public void redrawReplacesTheTracingWithAFreshOneOverTheSameLetter() throws Exception {
		tap(R.id.imgvtrace);
		stroke(160, 40, 160, 160);
		tap(R.id.imgvredraw);
		// Exactly one child means redraw removed the old tracing view rather than stacking a new
		// one on it.
		assertEquals(1, ((RelativeLayout) activity.findViewById(R.id.relgirvapic)).getChildCount());
		assertFreshTracing(R.drawable.b1);
	}

	@Test
	public void pictureButtonLeavesTracing() {
		tap(R.id.imgvtrace);
		tap(R.id.imgvpicshow);
		assertPictureMode();
	}

	@Test
	public void choosingALetterWhileTracingRebuildsTheTracingForIt() throws Exception {
		tap(R.id.imgvtrace);
		stroke(160, 40, 160, 160);
		tap(R.id.imgb5);
		assertFreshTracing(R.drawable.b5);
	}

	@Test
	public void interstitialIsFetchedFoundReadyAndDisplayedOnTheThirdTapAfter() {
		// After launch adcount is 1; the test expects each tap to add one and the count to go from
		// 5 back to 1.
		int[] expected = {2, 3, 4, 5, 1, 2};
		for (int count : expected) {
			tap(R.id.imgb2);
			assertEquals(count, activity.adcount);
		}
		// Passes only if some log item under this tag carries exactly this message.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MillennialMediaSDK");
		assertTrue(logs.stream().anyMatch(item -> item.msg.equals("Display - Cached ad is now displaying...")));
	}

	@Test
	public void withNoAdCachedFiveMissedChecksFallBackToAFetch() {
		// Polling with no fetch before it: the stand-in has no ad cached.
		activity.adcount = 2;
		// Four checks with nothing cached leave the count at 2; the fifth falls back to 1, and two
		// more taps count up to 3.
		for (int check = 1; check < 5; check++) {
			tap(R.id.imgb2);
			assertEquals(2, activity.adcount);
		}
		tap(R.id.imgb2);
		assertEquals(1, activity.adcount);
		tap(R.id.imgb2);
		tap(R.id.imgb2);
		assertEquals(3, activity.adcount);
	}

	@Test
	public void pauseStopsTheSongAndResumeStartsItAgain() {
		MediaPlayer song = activity.player;
		controller.pause();
		assertFalse(activity.player.isPlaying());
		assertEquals(R.drawable.soundon, shown(R.id.imgvsound));

		controller.resume();
		assertPlaying(activity.player, R.raw.ssong);
		assertReleased(song);
		assertEquals(R.drawable.soundoff, shown(R.id.imgvsound));
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, so posted work and callbacks finish before any
		// assert.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(int id) {
		// performClick calls the click listener directly, with no touch events.
		activity.findViewById(id).performClick();
		idle();
	}

	private int background(int id) {
		// The cast holds only while the background is a ColorDrawable; any other drawable throws
		// ClassCastException.
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	private int shown(int id) {
		// The drawable's shadow reports the resource it was loaded from, so the check names which
		// image is showing without comparing bitmaps.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private float stars() {
		return ((RatingBar) activity.findViewById(R.id.ratingBar1)).getRating();
	}

	private static void assertPlaying(MediaPlayer player, int sound) {
		assertTrue(player.isPlaying());
		assertEquals(sound, shadowOf(player).getSourceResId());
	}

	private static void assertReleased(MediaPlayer player) {
		// END is the state a MediaPlayer enters after release().
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	private void assertChosen(int letter, int cell, int clip, int picture, int word) {
		assertEquals(SELECTED, background(cell));
		// The chosen letter's number is stored under this key; 0 is read if nothing was stored.
		assertEquals(letter, PreferenceManager.getDefaultSharedPreferences(activity).getInt("prevbtn", 0));
		assertPlaying(activity.player1, clip);
		assertEquals(picture, shown(R.id.imgvpicimg));
		assertEquals(word, shown(R.id.imgvwordimg));
	}

	private void assertModes(int picture, int tracing) {
		// Each mode owns a toolkit bar and a content area; both of one pair must match the
		// expected visibility.
		assertEquals(picture, activity.findViewById(R.id.relpictoolkit).getVisibility());
		assertEquals(picture, activity.findViewById(R.id.relletterpic).getVisibility());
		assertEquals(tracing, activity.findViewById(R.id.reltracetoolkit).getVisibility());
		assertEquals(tracing, activity.findViewById(R.id.relgirvapic).getVisibility());
	}

	private void assertPictureMode() {
		assertModes(View.VISIBLE, View.INVISIBLE);
	}

	/** The tracing view, the one that takes the touches. */
	private View tracing() {
		// Holds only after tracing mode has put the tracing view into this area.
		return ((RelativeLayout) activity.findViewById(R.id.relgirvapic)).getChildAt(0);
	}

	private Bitmap drawnTracing() {
		View view = tracing();
		// ARGB_8888 keeps full color, so exact pixel comparisons work.
		Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(drawn));
		return drawn;
	}

	/** Tracing mode, with a tracing view of no strokes and no stars over the given letter. */
	private void assertFreshTracing(int letter) {
		assertModes(View.INVISIBLE, View.VISIBLE);
		assertEquals(0, stars(), 0);
		View area = activity.findViewById(R.id.relgirvapic);
		assertEquals(area.getWidth(), tracing().getWidth());
		assertEquals(area.getHeight(), tracing().getHeight());
		// The expected image is the letter scaled with filtering to the area's size; every pixel
		// must match, so any leftover stroke mark fails.
		Bitmap image = BitmapFactory.decodeResource(activity.getResources(), letter);
		assertArrayEquals(pixels(Bitmap.createScaledBitmap(image, area.getWidth(), area.getHeight(), true)),
				pixels(drawnTracing()));
	}

	private static int[] pixels(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// A stride equal to the width packs the rows back to back, so pixel (x, y) lands at index
		// y * width + x.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return pixels;
	}

	/** One finger stroke, then the recount's background work and its onPostExecute. */
	private void stroke(float x0, float y0, float x1, float y1) throws Exception {
		View view = tracing();
		long time = SystemClock.uptimeMillis();
		// Arguments are down time, event time, action, x, y and meta state; every event of a
		// stroke shares one timestamp.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int step = 1; step <= 10; step++) {
			// Ten even steps end exactly on the end point; y from 40 to 88 moves 4.8 per step.
			float x = x0 + (x1 - x0) * step / 10, y = y0 + (y1 - y0) * step / 10;
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x1, y1, 0));
		// An empty task on AsyncTask's serial executor runs only after the tasks queued before it,
		// so once it finishes the recount's background work is done.
		FutureTask<Void> recounted = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(recounted);
		// Waits at most 10 seconds, throwing TimeoutException if it runs longer; idle() then
		// delivers onPostExecute on the main looper.
		recounted.get(10, TimeUnit.SECONDS);
		idle();
	}
}
