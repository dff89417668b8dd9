/*
 * Robolectric tests drive the calls screen through its activity with clicks, text edits and
 * main-looper time, then check player state, view visibility, bookmark icons and the Favorites
 * preferences. setUp makes every media source last 1000 ms and records each player the screen
 * creates in mPlayer. After each play click, mPlayer and state() therefore refer to the newest
 * player, and earlier players are reached only through locals. Looper time is advanced by idle, so
 * playback completion and any delayed replay happen only when a test calls it.
 */
package com.calvora.elkcalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CallsFragmentTest {
	
	/**
	 * Replaced when a test rebuilds the activity; view() reads whichever activity it holds at that
	 * moment.
	 */
	private ActivityController<CallsActivity> mController;
	private MediaPlayer mPlayer;
	
	@Before
	public void setUp() {
		// Every call lasts one second; keep the player the screen creates
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayer = player);
		// setup() runs create through resume, so the fragment's views exist before each test body
		// runs.
		mController = Robolectric.buildActivity(CallsActivity.class).setup();
	}
	
	private View view(int id) {
		return mController.get().findViewById(id);
	}
	
	private void idle(long millis) {
		// Advances the main looper's clock, running tasks due in that span, such as the shadow
		// player's completion.
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}
	
	private State state() {
		return shadowOf(mPlayer).getState();
	}
	
	private int icon(int id) {
		// Icons are compared by the drawable resource they were built from, not by instance.
		return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
	}
	
	@Test
	public void startShowsCallsScreen() {
		// On first open nothing plays and no call is marked.
		assertEquals("Calls", mController.get().getTitle().toString());
		assertEquals(View.GONE, view(R.id.stop_wrapper).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.noFavorites).getVisibility());
	}
	
	@Test
	public void playFromRowsAndStop() {
		view(R.id.playElkCow1).performClick();
		MediaPlayer first = mPlayer;
		assertEquals(R.raw.elk_cow1, shadowOf(first).getSourceResId());
		assertEquals(State.STARTED, state());
		assertEquals(View.VISIBLE, view(R.id.stop_wrapper).getVisibility());
		
		// Another call stops the one playing
		view(R.id.playElkBugle2Favorite).performClick();
		// END means the first player was released, not merely paused.
		assertEquals(State.END, shadowOf(first).getState());
		assertEquals(R.raw.elk_bugle2, shadowOf(mPlayer).getSourceResId());
		
		view(R.id.stop_button).performClick();
		assertEquals(State.END, state());
		assertEquals(View.GONE, view(R.id.stop_wrapper).getVisibility());
	}
	
	@Test
	public void repeatPlaysAgainAfterInterval() {
		// Unchecked: the bar hides when the call ends
		view(R.id.playElkBellow1).performClick();
		// 1000 ms matches the call length set in setUp, so this call has just finished.
		idle(1000);
		assertEquals(State.END, state());
		assertEquals(View.GONE, view(R.id.stop_wrapper).getVisibility());
		
		// Checked: an emptied minutes field counts as 0
		view(R.id.repeat).performClick();
		EditText minutes = (EditText) view(R.id.repeat_min);
		minutes.setText("1");
		minutes.getText().clear();
		((EditText) view(R.id.repeat_sec)).setText("2");
		view(R.id.playElkBellow1).performClick();
		idle(1000);
		// Still completed: the replay waits out the interval, and the stop bar stays visible while
		// it waits.
		assertEquals(State.PLAYBACK_COMPLETED, state());
		assertEquals(View.VISIBLE, view(R.id.stop_wrapper).getVisibility());
		// Interval is 0 min 2 s, counted from completion at 1000 ms: after 1500 ms nothing has
		// restarted; after 500 more (2000 in all) the newest player is started.
		idle(1500);
		assertEquals(State.PLAYBACK_COMPLETED, state());
		idle(500);
		assertEquals(State.STARTED, state());
	}
	
	@Test
	public void intervalTakesWholeNumbersToSixty() {
		EditText seconds = (EditText) view(R.id.repeat_sec);
		seconds.setText("6");
		// Appending 1 would give 61, above 60; the test expects the edit to be refused, leaving 6.
		seconds.getText().append("1");
		assertEquals("6", seconds.getText().toString());
		seconds.getText().append("0");
		assertEquals("60", seconds.getText().toString());
		seconds.getText().append("a");
		assertEquals("60", seconds.getText().toString());
		// An emptied field is expected to be accepted rather than refused.
		seconds.getText().clear();
		assertEquals("", seconds.getText().toString());
	}
	
	@Test
	public void favoriteWithEitherIconAndUndo() {
		view(R.id.favoriteElkCow1).performClick();
		// ElkCow1 is marked from its row icon and ElkBellow2 from its favourites-list icon, so
		// both entry points are covered.
		view(R.id.favoriteElkBellow2Favorite).performClick();
		assertEquals(R.drawable.ic_bookmark_black_36dp, icon(R.id.favoriteElkCow1));
		assertEquals(R.drawable.ic_bookmark_black_36dp, icon(R.id.favoriteElkCow1Favorite));
		assertEquals(View.VISIBLE, view(R.id.playElkCow1Favorite).getVisibility());
		assertEquals(View.GONE, view(R.id.noFavorites).getVisibility());
		// The flag is stored under the call's name in the private Favorites preferences.
		assertTrue(mController.get().getSharedPreferences("Favorites", Context.MODE_PRIVATE).getBoolean("ElkCow1", false));
		
		// Undo: the notice shows once no favourite is left
		view(R.id.favoriteElkCow1Favorite).performClick();
		assertEquals(R.drawable.ic_bookmark_outline_black_36dp, icon(R.id.favoriteElkCow1));
		assertEquals(View.GONE, view(R.id.playElkCow1Favorite).getVisibility());
		// Still hidden, because ElkBellow2 is still a favourite.
		assertEquals(View.GONE, view(R.id.noFavorites).getVisibility());
		assertFalse(mController.get().getSharedPreferences("Favorites", Context.MODE_PRIVATE).getBoolean("ElkCow1", true));
		// Unmarking ElkBellow2 from its row icon leaves no favourites.
		view(R.id.favoriteElkBellow2).performClick();
		assertEquals(View.VISIBLE, view(R.id.noFavorites).getVisibility());
	}
	
	@Test
	public void favoritesComeBackOnOpening() {
		// Only the last call is kept
		view(R.id.favoriteElkSparring).performClick();
		// Full teardown, then a fresh activity with new views, so what it shows has to be reloaded
		// rather than kept in memory.
		mController.pause().stop().destroy();
		mController = Robolectric.buildActivity(CallsActivity.class).setup();
		assertEquals(View.VISIBLE, view(R.id.playElkSparringFavorite).getVisibility());
		assertEquals(R.drawable.ic_bookmark_black_36dp, icon(R.id.favoriteElkSparringFavorite));
		assertEquals(View.GONE, view(R.id.noFavorites).getVisibility());
	}
	
	@Test
	public void leavingStopsPlayback() {
		view(R.id.playElkBugleYoung).performClick();
		mController.pause().stop().destroy();
		// Destroying the screen is expected to release the player that was playing.
		assertEquals(State.END, state());
	}
}
