/*
 * Shows nine sound calls, each with a play row and a favorite icon in the main list, plus a second
 * play row and icon in a favorites section, and plays the chosen call through one shared
 * MediaPlayer. onCreateView inflates the layout, reads one favorite flag per call from a private
 * SharedPreferences file, and wires every row, icon, the repeat controls and the stop button to
 * play, stop, favorite and noFavoritesReset. play always calls stop first, so only one player and
 * one repeat timer are held at a time, and stop releases both and hides the stop bar. With repeat
 * checked, each completion waits the minutes plus seconds typed into the two fields and then
 * replays the same player, looping until stop runs or repeat is unchecked. The favorite flags live
 * both in fields and in preferences, and toggling one rewrites the stored value, swaps both icons,
 * shows or hides the favorites row, and recomputes the "no favorites" placeholder.
 */
package com.calvora.elkcalls;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class CallsFragment extends Fragment {
	
	private static final String TAG = "Calls";
	
	/**
	 * The stop bar's button; its click ends playback and any pending repeat.
	 */
	private Button mStopButton;
	/**
	 * The one active player; non-null only between play and the next stop, which releases it and
	 * sets it back to null.
	 */
	private MediaPlayer mPlayer;
	/**
	 * Shown by play and hidden by stop, so it is visible exactly while a call is playing or
	 * waiting to repeat.
	 */
	private LinearLayout mStopWrapper;
	/**
	 * Placeholder in the favorites section; it should be visible only while all nine favorite
	 * flags are false.
	 */
	private LinearLayout mNoFavorites;
	/**
	 * Each call has four views: a row in the main list, a row in the favorites section (visible
	 * only while the call is a favorite), and a favorite icon in each place; both icons toggle the
	 * same flag and always show the same image.
	 */
	private LinearLayout mPlayElkBellow1;
	private LinearLayout mPlayElkBellow1Favorite;
	private ImageView mFavoriteElkBellow1;
	private ImageView mFavoriteElkBellow1Favorite;
	private LinearLayout mPlayElkBellow2;
	private LinearLayout mPlayElkBellow2Favorite;
	private ImageView mFavoriteElkBellow2;
	private ImageView mFavoriteElkBellow2Favorite;
	private LinearLayout mPlayElkBugleGrunt;
	private LinearLayout mPlayElkBugleGruntFavorite;
	private ImageView mFavoriteElkBugleGrunt;
	private ImageView mFavoriteElkBugleGruntFavorite;
	private LinearLayout mPlayElkBugleYoung;
	private LinearLayout mPlayElkBugleYoungFavorite;
	private ImageView mFavoriteElkBugleYoung;
	private ImageView mFavoriteElkBugleYoungFavorite;
	private LinearLayout mPlayElkBugle1;
	private LinearLayout mPlayElkBugle1Favorite;
	private ImageView mFavoriteElkBugle1;
	private ImageView mFavoriteElkBugle1Favorite;
	private LinearLayout mPlayElkBugle2;
	private LinearLayout mPlayElkBugle2Favorite;
	private ImageView mFavoriteElkBugle2;
	private ImageView mFavoriteElkBugle2Favorite;
	private LinearLayout mPlayElkCow1;
	private LinearLayout mPlayElkCow1Favorite;
	private ImageView mFavoriteElkCow1;
	private ImageView mFavoriteElkCow1Favorite;
	private LinearLayout mPlayElkCow2;
	private LinearLayout mPlayElkCow2Favorite;
	private ImageView mFavoriteElkCow2;
	private ImageView mFavoriteElkCow2Favorite;
	private LinearLayout mPlayElkSparring;
	private LinearLayout mPlayElkSparringFavorite;
	private ImageView mFavoriteElkSparring;
	private ImageView mFavoriteElkSparringFavorite;
	
	/**
	 * Checkbox whose state is copied into repeat on every change.
	 */
	private CheckBox mRepeat;
	private EditText mRepeatMinutes;
	private EditText mRepeatSeconds;
	
	/**
	 * Read at each completion rather than when play starts, so toggling the checkbox during
	 * playback decides whether the current call loops.
	 */
	private boolean repeat = false;
	/**
	 * Raw text of the minute and second fields, kept as "0" while a field is blank; they are
	 * parsed only when a call finishes, so edits made mid-play apply to the next wait.
	 */
	private String repeatMin = "0";
	private String repeatSec = "0";
	/**
	 * Parsed copies of repeatMin and repeatSec, recomputed at each completion.
	 */
	private int repeatMinInt;
	private int repeatSecInt;
	
	/**
	 * In-memory copies of the stored favorite flags, keyed in preferences as "ElkBellow1",
	 * "ElkBellow2" and so on; favoriteSetup and noFavoritesReset read all nine to decide the
	 * placeholder.
	 */
	private boolean elkBellow1IsFavorite = false;
	private boolean elkBellow2IsFavorite = false;
	private boolean elkBugleGruntIsFavorite = false;
	private boolean elkBugleYoungIsFavorite = false;
	private boolean elkBugle1IsFavorite = false;
	private boolean elkBugle2IsFavorite = false;
	private boolean elkCow1IsFavorite = false;
	private boolean elkCow2IsFavorite = false;
	private boolean elkSparringIsFavorite = false;
	
	/**
	 * Preferences file named by favoritesTag, holding one boolean per call key; opened in
	 * onCreateView before any flag is read.
	 */
	SharedPreferences mSharedPreferences;
	String favoritesTag = "Favorites";
	
	/**
	 * The pending delay before a repeat; stop cancels it so a queued replay cannot fire after
	 * playback ends.
	 */
	private CountDownTimer timer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Enabling the options menu is what routes the action bar's home item to
	    // onOptionsItemSelected.
	    getActivity().setTitle(R.string.calls);
	    setHasOptionsMenu(true);
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.calls_fragment, parent, false);
		
		// Must be opened before the favorite flags below are loaded and before any favorite click
		// can write to it.
		mSharedPreferences = getActivity().getSharedPreferences(favoritesTag, Context.MODE_PRIVATE);
		
		// getActionBar exists only from Honeycomb on, and the up arrow is shown only when the
		// activity declares a parent, matching the check in onOptionsItemSelected.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
	        if (NavUtils.getParentActivityName(getActivity()) != null) {
	            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
	        }
	    }
		
		// AdView
		AdView mAdView = (AdView) v.findViewById(R.id.callsAdView);
		// The emulator is registered as a test device, so ads requested there are test ads.
		AdRequest adRequest = new AdRequest.Builder()
		        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		        .build();
		mAdView.loadAd(adRequest);
		
		// Repeat toggle
		mRepeat = (CheckBox) v.findViewById(R.id.repeat);
		mRepeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only records the choice; nothing is started or cancelled here, and the value is
				// read when the current call completes.
				repeat = isChecked;
			}
		});
		
		// Repeat (Minutes)
		mRepeatMinutes = (EditText) v.findViewById(R.id.repeat_min);
		// Input passes through InputFilterMinMax with bounds "0" and "60"; the text is later fed
		// to Integer.parseInt, so whatever reaches repeatMin must be a plain integer.
		mRepeatMinutes.setFilters(new InputFilter[]{ new InputFilterMinMax("0", "60")});
		// Captures the field's starting text, since the watcher below fires only on later edits;
		// blank or whitespace-only text becomes "0".
		if(mRepeatMinutes.getText().toString().trim().length() == 0) {
			repeatMin = "0";
		} else {
			repeatMin = mRepeatMinutes.getText().toString();
		}
		
		mRepeatMinutes.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same blank-to-"0" rule as the initial read, reapplied on every keystroke so
				// repeatMin always tracks the field.
				if (mRepeatMinutes.getText().toString().trim().length() == 0) {
					repeatMin = "0";
				} else {
					repeatMin = mRepeatMinutes.getText().toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Repeat (Seconds)
		mRepeatSeconds = (EditText) v.findViewById(R.id.repeat_sec);
		// Same filter and bounds as the minutes field; the two values are summed into one delay at
		// completion.
		mRepeatSeconds.setFilters(new InputFilter[]{ new InputFilterMinMax("0", "60")});
		if(mRepeatSeconds.getText().toString().trim().length() == 0) {
			repeatSec = "0";
		} else {
			repeatSec = mRepeatSeconds.getText().toString();
		}
		
		mRepeatSeconds.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps repeatSec in step with the field, with blank text read as "0".
				if (mRepeatSeconds.getText().toString().trim().length() == 0) {
					repeatSec = "0";
				} else {
					repeatSec = mRepeatSeconds.getText().toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Must be found before the favorites setup below, which shows or hides it.
		mNoFavorites = (LinearLayout) v.findViewById(R.id.noFavorites);
		
		// Elk Bellow 1
		mPlayElkBellow1 = (LinearLayout) v.findViewById(R.id.playElkBellow1);
		mPlayElkBellow1Favorite = (LinearLayout) v.findViewById(R.id.playElkBellow1Favorite);
		mFavoriteElkBellow1 = (ImageView) v.findViewById(R.id.favoriteElkBellow1);
		mFavoriteElkBellow1Favorite = (ImageView) v.findViewById(R.id.favoriteElkBellow1Favorite);
		
		// Elk Bellow 2
		mPlayElkBellow2 = (LinearLayout) v.findViewById(R.id.playElkBellow2);
		mPlayElkBellow2Favorite = (LinearLayout) v.findViewById(R.id.playElkBellow2Favorite);
		mFavoriteElkBellow2 = (ImageView) v.findViewById(R.id.favoriteElkBellow2);
		mFavoriteElkBellow2Favorite = (ImageView) v.findViewById(R.id.favoriteElkBellow2Favorite);
		
		// Elk Bugle Grunt
		mPlayElkBugleGrunt = (LinearLayout) v.findViewById(R.id.playElkBugleGrunt);
		mPlayElkBugleGruntFavorite = (LinearLayout) v.findViewById(R.id.playElkBugleGruntFavorite);
		mFavoriteElkBugleGrunt = (ImageView) v.findViewById(R.id.favoriteElkBugleGrunt);
		mFavoriteElkBugleGruntFavorite = (ImageView) v.findViewById(R.id.favoriteElkBugleGruntFavorite);
		
		// Elk Bugle Young
		mPlayElkBugleYoung = (LinearLayout) v.findViewById(R.id.playElkBugleYoung);
		mPlayElkBugleYoungFavorite = (LinearLayout) v.findViewById(R.id.playElkBugleYoungFavorite);
		mFavoriteElkBugleYoung = (ImageView) v.findViewById(R.id.favoriteElkBugleYoung);
		mFavoriteElkBugleYoungFavorite = (ImageView) v.findViewById(R.id.favoriteElkBugleYoungFavorite);
		
		// Elk Bugle 1
		mPlayElkBugle1 = (LinearLayout) v.findViewById(R.id.playElkBugle1);
		mPlayElkBugle1Favorite = (LinearLayout) v.findViewById(R.id.playElkBugle1Favorite);
		mFavoriteElkBugle1 = (ImageView) v.findViewById(R.id.favoriteElkBugle1);
		mFavoriteElkBugle1Favorite = (ImageView) v.findViewById(R.id.favoriteElkBugle1Favorite);
		
		// Elk Bugle 2
		mPlayElkBugle2 = (LinearLayout) v.findViewById(R.id.playElkBugle2);
		mPlayElkBugle2Favorite = (LinearLayout) v.findViewById(R.id.playElkBugle2Favorite);
		mFavoriteElkBugle2 = (ImageView) v.findViewById(R.id.favoriteElkBugle2);
		mFavoriteElkBugle2Favorite = (ImageView) v.findViewById(R.id.favoriteElkBugle2Favorite);
		
		// Elk Cow 1
		mPlayElkCow1 = (LinearLayout) v.findViewById(R.id.playElkCow1);
		mPlayElkCow1Favorite = (LinearLayout) v.findViewById(R.id.playElkCow1Favorite);
		mFavoriteElkCow1 = (ImageView) v.findViewById(R.id.favoriteElkCow1);
		mFavoriteElkCow1Favorite = (ImageView) v.findViewById(R.id.favoriteElkCow1Favorite);
		
		// Elk Cow 2
		mPlayElkCow2 = (LinearLayout) v.findViewById(R.id.playElkCow2);
		mPlayElkCow2Favorite = (LinearLayout) v.findViewById(R.id.playElkCow2Favorite);
		mFavoriteElkCow2 = (ImageView) v.findViewById(R.id.favoriteElkCow2);
		mFavoriteElkCow2Favorite = (ImageView) v.findViewById(R.id.favoriteElkCow2Favorite);
		
		// Elk Sparring
		mPlayElkSparring = (LinearLayout) v.findViewById(R.id.playElkSparring);
		mPlayElkSparringFavorite = (LinearLayout) v.findViewById(R.id.playElkSparringFavorite);
		mFavoriteElkSparring = (ImageView) v.findViewById(R.id.favoriteElkSparring);
		mFavoriteElkSparringFavorite = (ImageView) v.findViewById(R.id.favoriteElkSparringFavorite);
		
		// Favorites
		elkBellow1IsFavorite = mSharedPreferences.getBoolean("ElkBellow1", false);
		favoriteSetup(elkBellow1IsFavorite, mFavoriteElkBellow1, mFavoriteElkBellow1Favorite, mPlayElkBellow1Favorite);
		elkBellow2IsFavorite = mSharedPreferences.getBoolean("ElkBellow2", false);
		favoriteSetup(elkBellow2IsFavorite, mFavoriteElkBellow2, mFavoriteElkBellow2Favorite, mPlayElkBellow2Favorite);
		elkBugleGruntIsFavorite = mSharedPreferences.getBoolean("ElkBugleGrunt", false);
		favoriteSetup(elkBugleGruntIsFavorite, mFavoriteElkBugleGrunt, mFavoriteElkBugleGruntFavorite, mPlayElkBugleGruntFavorite);
		elkBugleYoungIsFavorite = mSharedPreferences.getBoolean("ElkBugleYoung", false);
		favoriteSetup(elkBugleYoungIsFavorite, mFavoriteElkBugleYoung, mFavoriteElkBugleYoungFavorite, mPlayElkBugleYoungFavorite);
		elkBugle1IsFavorite = mSharedPreferences.getBoolean("ElkBugle1", false);
		favoriteSetup(elkBugle1IsFavorite, mFavoriteElkBugle1, mFavoriteElkBugle1Favorite, mPlayElkBugle1Favorite);
		elkBugle2IsFavorite = mSharedPreferences.getBoolean("ElkBugle2", false);
		favoriteSetup(elkBugle2IsFavorite, mFavoriteElkBugle2, mFavoriteElkBugle2Favorite, mPlayElkBugle2Favorite);
		elkCow1IsFavorite = mSharedPreferences.getBoolean("ElkCow1", false);
		favoriteSetup(elkCow1IsFavorite, mFavoriteElkCow1, mFavoriteElkCow1Favorite, mPlayElkCow1Favorite);
		elkCow2IsFavorite = mSharedPreferences.getBoolean("ElkCow2", false);
		favoriteSetup(elkCow2IsFavorite, mFavoriteElkCow2, mFavoriteElkCow2Favorite, mPlayElkCow2Favorite);
		elkSparringIsFavorite = mSharedPreferences.getBoolean("ElkSparring", false);
		favoriteSetup(elkSparringIsFavorite, mFavoriteElkSparring, mFavoriteElkSparringFavorite, mPlayElkSparringFavorite);
		
		// Play Elk Bellow 1
		mPlayElkBellow1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				play(getActivity(), "elk_bellow1");
			}
		});
		
		// Play Elk Bellow 1 (Favorite)
		mPlayElkBellow1Favorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				play(getActivity(), "elk_bellow1");
			}
		});
		
		// Favorite Elk Bellow 1
		mFavoriteElkBellow1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				// favorite receives the flag by value and returns the new one, so the result must
				// be stored back here before noFavoritesReset reads all nine fields.
				elkBellow1IsFavorite = favorite(elkBellow1IsFavorite, mFavoriteElkBellow1, mFavoriteElkBellow1Favorite, mPlayElkBellow1Favorite, "ElkBellow1");
				noFavoritesReset();
			}
		});
		
		// Favorite Elk Bellow 1 (Favorite)
		mFavoriteElkBellow1Favorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				// The favorites-section icon runs the same toggle as the list icon, so either one
				// updates both icons and the same stored key.
				elkBellow1IsFavorite = favorite(elkBellow1IsFavorite, mFavoriteElkBellow1, mFavoriteElkBellow1Favorite, mPlayElkBellow1Favorite, "ElkBellow1");
				noFavoritesReset();
			}
		});
		
		// Play Elk Bellow 2
		mPlayElkBellow2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				play(getActivity(), "elk_bellow2");
			}
		});
		
		// Play Elk Bellow 2 (Favorite)
		mPlayElkBellow2Favorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				play(getActivity(), "elk_bellow2");
			}
		});
		
		// Favorite Elk Bellow 2
		mFavoriteElkBellow2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				elkBellow2IsFavorite = favorite(elkBellow2IsFavorite, mFavoriteElkBellow2, mFavoriteElkBellow2Favorite, mPlayElkBellow2Favorite, "ElkBellow2");
				noFavoritesReset();
			}
		});
		
		// Favorite Elk Bellow 2 (Favorite)
		mFavoriteElkBellow2Favorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				elkBellow2IsFavorite = favorite(elkBellow2IsFavorite, mFavoriteElkBellow2, mFavoriteElkBellow2Favorite, mPlayElkBellow2Favorite, "ElkBellow2");
				noFavoritesReset();
			}
		});
		
		// Play Elk Bugle Grunt
		mPlayElkBugleGrunt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				play(getActivity(), "elk_bugle_grunt");
			}
		});
		
		// Play Elk Bugle Grunt (Favorite)
		mPlayElkBugleGruntFavorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				play(getActivity(), "elk_bugle_grunt");
			}
		});
		
		// Favorite Elk Bugle Grunt
		mFavoriteElkBugleGrunt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				elkBugleGruntIsFavorite = favorite(elkBugleGruntIsFavorite, mFavoriteElkBugleGrunt, mFavoriteElkBugleGruntFavorite, mPlayElkBugleGruntFavorite, "ElkBugleGrunt");
				noFavoritesReset();
			}
		});
		
		// Favorite Elk Bugle Grunt (Favorite)
		mFavoriteElkBugleGruntFavorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				elkBugleGruntIsFavorite = favorite(elkBugleGruntIsFavorite, mFavoriteElkBugleGrunt, mFavoriteElkBugleGruntFavorite, mPlayElkBugleGruntFavorite, "ElkBugleGrunt");
				noFavoritesReset();
			}
		});
		
		// Play Elk Bugle Young
		mPlayElkBugleYoung.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				play(getActivity(), "elk_bugle_young");
			}
		});
		
		// Play Elk Bugle Young (Favorite)
		mPlayElkBugleYoungFavorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				play(getActivity(), "elk_bugle_young");
			}
		});
		
		// Favorite Elk Bugle Young
		mFavoriteElkBugleYoung.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				elkBugleYoungIsFavorite = favorite(elkBugleYoungIsFavorite, mFavoriteElkBugleYoung, mFavoriteElkBugleYoungFavorite, mPlayElkBugleYoungFavorite, "ElkBugleYoung");
				noFavoritesReset();
			}
		});
		
		// Favorite Elk Bugle Young (Favorite)
		mFavoriteElkBugleYoungFavorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				elkBugleYoungIsFavorite = favorite(elkBugleYoungIsFavorite, mFavoriteElkBugleYoung, mFavoriteElkBugleYoungFavorite, mPlayElkBugleYoungFavorite, "ElkBugleYoung");
				noFavoritesReset();
			}
		});
		
		// Play Elk Bugle 1
		mPlayElkBugle1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				play(getActivity(), "elk_bugle1");
			}
		});
		
		// Play Elk Bugle 1 (Favorite)
		mPlayElkBugle1Favorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				play(getActivity(), "elk_bugle1");
			}
		});
		
		// Favorite Elk Bugle 1
		mFavoriteElkBugle1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				elkBugle1IsFavorite = favorite(elkBugle1IsFavorite, mFavoriteElkBugle1, mFavoriteElkBugle1Favorite, mPlayElkBugle1Favorite, "ElkBugle1");
				noFavoritesReset();
			}
		});
		
		// Favorite Elk Bugle 1 (Favorite)
		mFavoriteElkBugle1Favorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				elkBugle1IsFavorite = favorite(elkBugle1IsFavorite, mFavoriteElkBugle1, mFavoriteElkBugle1Favorite, mPlayElkBugle1Favorite, "ElkBugle1");
				noFavoritesReset();
			}
		});
		
		// Play Elk Bugle 2
		mPlayElkBugle2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				play(getActivity(), "elk_bugle2");
			}
		});
		
		// Play Elk Bugle 2 (Favorite)
		mPlayElkBugle2Favorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				play(getActivity(), "elk_bugle2");
			}
		});
		
		// Favorite Elk Bugle 2
		mFavoriteElkBugle2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				elkBugle2IsFavorite = favorite(elkBugle2IsFavorite, mFavoriteElkBugle2, mFavoriteElkBugle2Favorite, mPlayElkBugle2Favorite, "ElkBugle2");
				noFavoritesReset();
			}
		});
		
		// Favorite Elk Bugle 2 (Favorite)
		mFavoriteElkBugle2Favorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				elkBugle2IsFavorite = favorite(elkBugle2IsFavorite, mFavoriteElkBugle2, mFavoriteElkBugle2Favorite, mPlayElkBugle2Favorite, "ElkBugle2");
				noFavoritesReset();
			}
		});
		
		// Play Elk Cow 1
		mPlayElkCow1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				play(getActivity(), "elk_cow1");
			}
		});
		
		// Play Elk Cow 1 (Favorite)
		mPlayElkCow1Favorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				play(getActivity(), "elk_cow1");
			}
		});
		
		// Favorite Elk Cow 1
		mFavoriteElkCow1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				elkCow1IsFavorite = favorite(elkCow1IsFavorite, mFavoriteElkCow1, mFavoriteElkCow1Favorite, mPlayElkCow1Favorite, "ElkCow1");
				noFavoritesReset();
			}
		});
		
		// Favorite Elk Cow 1 (Favorite)
		mFavoriteElkCow1Favorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				elkCow1IsFavorite = favorite(elkCow1IsFavorite, mFavoriteElkCow1, mFavoriteElkCow1Favorite, mPlayElkCow1Favorite, "ElkCow1");
				noFavoritesReset();
			}
		});
		
		// Play Elk Cow 2
		mPlayElkCow2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				play(getActivity(), "elk_cow2");
			}
		});
		
		// Play Elk Cow 2 (Favorite)
		mPlayElkCow2Favorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				play(getActivity(), "elk_cow2");
			}
		});
		
		// Favorite Elk Cow 2
		mFavoriteElkCow2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				elkCow2IsFavorite = favorite(elkCow2IsFavorite, mFavoriteElkCow2, mFavoriteElkCow2Favorite, mPlayElkCow2Favorite, "ElkCow2");
				noFavoritesReset();
			}
		});
		
		// Favorite Elk Cow 2 (Favorite)
		mFavoriteElkCow2Favorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				elkCow2IsFavorite = favorite(elkCow2IsFavorite, mFavoriteElkCow2, mFavoriteElkCow2Favorite, mPlayElkCow2Favorite, "ElkCow2");
				noFavoritesReset();
			}
		});
		
		// Play Elk Sparring
		mPlayElkSparring.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				play(getActivity(), "elk_sparring");
			}
		});
		
		// Play Elk Sparring (Favorite)
		mPlayElkSparringFavorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				play(getActivity(), "elk_sparring");
			}
		});
		
		// Favorite Elk Sparring
		mFavoriteElkSparring.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				elkSparringIsFavorite = favorite(elkSparringIsFavorite, mFavoriteElkSparring, mFavoriteElkSparringFavorite, mPlayElkSparringFavorite, "ElkSparring");
				noFavoritesReset();
			}
		});
		
		// Favorite Elk Sparring (Favorite)
		mFavoriteElkSparringFavorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				elkSparringIsFavorite = favorite(elkSparringIsFavorite, mFavoriteElkSparring, mFavoriteElkSparringFavorite, mPlayElkSparringFavorite, "ElkSparring");
				noFavoritesReset();
			}
		});
		
		// Found before any play can run, since play and stop both change its visibility.
		mStopWrapper = (LinearLayout) v.findViewById(R.id.stop_wrapper);
		
		mStopButton = (Button) v.findViewById(R.id.stop_button);
		mStopButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ends playback and cancels any pending repeat, then hides this button's own
				// wrapper.
				stop();
			}
		});
		
		return v;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The home item is reported as handled even when there is no parent to navigate to; every
	    // other item goes to the superclass.
	    boolean ret = false;
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            if (NavUtils.getParentActivityName(getActivity()) != null) {
	                NavUtils.navigateUpFromSameTask(getActivity());
	            }
	            ret = true;
	            break;
	        default:
	            ret = super.onOptionsItemSelected(item);
	            break;
	    }
	    return ret;
	}
	
	// Stop current playback
	public void stop() {
		// The timer is cancelled before the player is released, so a pending onFinish cannot call
		// start on a released player; the field is not cleared, and a later cancel on the same
		// timer is only repeated.
		if(timer != null){
			timer.cancel();
		}
		
	    if(mPlayer != null){
	         // Releasing frees the player, and setting it to null tells the next play or stop that
	         // nothing is held.
	         mPlayer.release();
	         mPlayer = null;
	    }
	    
	    mStopWrapper.setVisibility(View.GONE);
	}
	
	// Play call, looked up by its raw resource name
	public void play (Context c, String call){
	    // Tears down any earlier call and its repeat timer, so at most one player exists at a
	    // time.
	    stop();
	         
	    // The call name is resolved at run time to a raw resource ID in this app's package, so
	    // each name passed in must match a raw audio file.
	    mPlayer = MediaPlayer.create(c, getResources().getIdentifier(call, "raw", "com.calvora.elkcalls"));
	    
	    mStopWrapper.setVisibility(View.VISIBLE);
	    
	    // The listener is attached before start so the first completion is caught; each completion
	    // either schedules one replay or ends playback.
	    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	        @Override
	        public void onCompletion(final MediaPlayer mp) {
	        	// Repeat is read now, not when play began, so unchecking it while a call plays
	        	// makes this completion the last.
	        	if (repeat == true) {
	        		// Convert repeat minutes and seconds to integers
		        	repeatMinInt = Integer.parseInt(repeatMin);
		        	repeatSecInt = Integer.parseInt(repeatSec);
		        	
		        	// Debug
		    		DecimalFormat df = new DecimalFormat("00");
		    		// Prints both values as two-digit numbers, for example 1 and 30 print as 01
		    		// and 30.
		    		System.out.println(df.format(repeatMinInt));
		    		System.out.println(df.format(repeatSecInt));

		    		// Convert to milliseconds
					long repeatTimerSeconds = (repeatMinInt * 60L) + repeatSecInt;
					long repeatTime = TimeUnit.SECONDS.toMillis(repeatTimerSeconds);
					
	        		// Countdown timer
	        		timer = new CountDownTimer(repeatTime, 1000) {
	        			public void onTick(long millisUntilFinished) {
	        				
	        			}
	        			
	        			public void onFinish() {
	        				// Play call
	        				mPlayer.start();
	        			}
					}.start();
				} else {
					// Without repeat, a finished call releases the player and hides the stop bar
					// as if stop had been pressed.
					stop();
				}
	        }
	    });
	    
	    // Starts playback only after the completion listener is in place.
	    mPlayer.start();
	}
	
	// Handle favoriting of a call
	public boolean favorite(boolean isFavorite, ImageView icon, ImageView favoriteIcon, LinearLayout playFavorite, String callName) {
		SharedPreferences.Editor editor;
		
		if (isFavorite == true) {
			icon.setImageResource(R.drawable.ic_bookmark_outline_black_36dp);
			favoriteIcon.setImageResource(R.drawable.ic_bookmark_outline_black_36dp);
			isFavorite = false;					
			playFavorite.setVisibility(View.GONE);
		} else {
			icon.setImageResource(R.drawable.ic_bookmark_black_36dp);
			favoriteIcon.setImageResource(R.drawable.ic_bookmark_black_36dp);
			isFavorite = true;									
			// Any new favorite means the list is no longer empty, so the placeholder can be hidden
			// at once.
			mNoFavorites.setVisibility(View.GONE);
			playFavorite.setVisibility(View.VISIBLE);
		}
		
		// apply stores the change in memory at once and writes it to disk in the background, so
		// the click is not held up.
		editor = mSharedPreferences.edit();
		editor.putBoolean(callName, isFavorite);
		editor.apply();
		
		return isFavorite;
	}
	
	// Handle favorite call set up
	public void favoriteSetup(boolean isFavorite, ImageView icon, ImageView favoriteIcon, LinearLayout playFavorite) {		
		if (isFavorite == true) {
			icon.setImageResource(R.drawable.ic_bookmark_black_36dp);
			favoriteIcon.setImageResource(R.drawable.ic_bookmark_black_36dp);
			mNoFavorites.setVisibility(View.GONE);
			playFavorite.setVisibility(View.VISIBLE);
	    } else if (elkBellow1IsFavorite == false && elkBellow2IsFavorite == false && elkBugleGruntIsFavorite == false && elkBugleYoungIsFavorite == false && elkBugle1IsFavorite == false && elkBugle2IsFavorite == false && elkCow1IsFavorite == false && elkCow2IsFavorite == false && elkSparringIsFavorite == false) {
	    	mNoFavorites.setVisibility(View.VISIBLE);
	    }
	}
	
	/**
	 * Recomputes the placeholder from all nine fields, so it must run after the toggled field has
	 * been reassigned.
	 */
	public void noFavoritesReset() {
		if (elkBellow1IsFavorite == false && elkBellow2IsFavorite == false && elkBugleGruntIsFavorite == false && elkBugleYoungIsFavorite == false && elkBugle1IsFavorite == false && elkBugle2IsFavorite == false && elkCow1IsFavorite == false && elkCow2IsFavorite == false && elkSparringIsFavorite == false) {
			mNoFavorites.setVisibility(View.VISIBLE);
		} else {
			mNoFavorites.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onDestroy() {
		// Stopping here keeps a playing call or a pending repeat from outliving the fragment.
		super.onDestroy();
		
		stop();
	}
}
