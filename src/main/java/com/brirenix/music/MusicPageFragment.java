/*
 * Music control page that mirrors another player's state and sends it commands, entirely through
 * broadcasts. onCreate sets the context, and onCreateView and the queries need it; onCreateView
 * binds the views and registers a MusicReceiver. The receiver's metadata broadcasts update the
 * title and play icon and lead to queryAlbumId and then loadCover. loadCover starts a
 * CoverLoaderThread that fills the shared cover field and wakes a CoverHandler to display it.
 * Button taps reach this fragment through small listener classes, and playback commands are sent
 * from short-lived worker threads.
 */
package com.brirenix.music;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.brirenix.LockScreenView;
import com.brirenix.R;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MusicPageFragment extends Fragment {
	Activity activity;
	Context context;
	RelativeLayout rootLayout;
	CoverHandler coverHandler;
	TextView titleView;
	ImageView coverView;
	ImageButton listButton, prevButton, playButton, nextButton;
	Button popupOkButton, popupCancelButton;
	TextView popupText;
	FrameLayout popupLayout;

	Typeface typeface = null;
	/**
	 * Static, so every instance shares it; onCreateView resets it to false, the receiver sets it
	 * from broadcasts, and togglePlayPause reads it to choose play or pause.
	 */
	static boolean playing = false;
	static boolean paused = false;
	/**
	 * Album to decode; loadCover writes it and CoverLoaderThread reads it.
	 */
	int albumId = 0;
	/**
	 * Target cover size in pixels, zero until loadCover picks a size from the device model.
	 */
	int coverWidth = 0, coverHeight = 0;
	/**
	 * Album id string from the latest metadata broadcast, or null when the media store had no
	 * matching track.
	 */
	String currentAlbumId = null;
	/**
	 * Written by the loader thread and read by CoverHandler; null makes the handler show the
	 * fallback drawable.
	 */
	Bitmap cover;
	MusicReceiver musicReceiver;

	/**
	 * Looks up the album id of an external audio row whose artist and title exactly equal the
	 * arguments, passing them as bound selection arguments. Returns null if context is unset, the
	 * query gives no cursor, or nothing matches.
	 */
	String queryAlbumId(String artist, String title) {
		String albumId = null;
		if (context != null) {
			ContentResolver resolver = context.getContentResolver();
			String[] cursor_cols = { MediaStore.Audio.Media.ALBUM_ID };
			String where = MediaStore.Audio.Media.ARTIST + " = ? AND "
					+ MediaStore.Audio.Media.TITLE + " = ? ";
			String[] selectionArgs = { artist, title };
			Cursor cursor = resolver.query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor_cols,
					where, selectionArgs, null);
			if (cursor != null) {
				// When several tracks share the same artist and title, only the first row's album
				// id is used.
				if (cursor.moveToFirst())
					albumId = cursor.getString(0);
				cursor.close();
			}
		}
		return albumId;
	}

	public void nextTrack() {
		new Thread(new NextTrackTask(this)).start();
	}

	public void previousTrack() {
		new Thread(new PreviousTrackTask(this)).start();
	}

	/**
	 * Reads the static flag, so it reflects the last broadcast seen by any instance.
	 */
	public boolean isPlaying() {
		return playing;
	}

	/**
	 * Listens for four com.android.music broadcast actions; MusicReceiver responds only to
	 * metadata and play-state changes. Needs the context set in onCreate.
	 */
	void registerMusicReceiver() {
		final IntentFilter musicIntentFilter = new IntentFilter();
		musicIntentFilter.addAction("com.android.music.metachanged");
		musicIntentFilter.addAction("com.android.music.playstatechanged");
		musicIntentFilter.addAction("com.android.music.playbackcomplete");
		musicIntentFilter.addAction("com.android.music.queuechanged");
		musicReceiver = new MusicReceiver(this);
		context.registerReceiver(musicReceiver, musicIntentFilter);
	}

	/**
	 * Opens the album's art through the media store albumart content URI, subsamples by a power of
	 * two, then rescales to the exact target size. Returns null when the album has no art file or
	 * the image cannot be decoded.
	 */
	public Bitmap loadAlbumArt(int albumid, int width, int height) {
		// The target is two pixels smaller in each dimension than requested, for example 371x366
		// becomes 369x364.
		width = width - 2;
		height = height - 2;
		FileDescriptor fd = null;
		Bitmap bitmap = null;
		Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
		BitmapFactory.Options options = new BitmapFactory.Options();
		ParcelFileDescriptor pfd = null;
		ContentResolver cr = context.getContentResolver();
		Uri uri = ContentUris.withAppendedId(albumArtUri, albumid);
		if (uri != null) {
			try {
				pfd = cr.openFileDescriptor(uri, "r");
				fd = pfd.getFileDescriptor();
				// This first pass only fills outWidth and outHeight; no pixels are allocated.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFileDescriptor(fd, null, options);
				// Double the sample size while the halved image still exceeds the target size
				int imageWidth = options.outWidth >> 1;
				int imageHeight = options.outHeight >> 1;
				// Example with a 1500x1500 image and a 369x364 target: 750 exceeds both, so scale
				// becomes 2 and the halves become 375; 375 still exceeds both, so scale becomes 4
				// and the halves become 187, which ends the loop. The decode gives 375x375.
				int scale = 1;
				while (imageWidth > width && imageHeight > height) {
					scale <<= 1;
					imageWidth >>= 1;
					imageHeight >>= 1;
				}
				options.inSampleSize = scale;
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFileDescriptor(fd, null,
						options);
				if (bitmap != null) {
					// After decoding, outWidth and outHeight hold the subsampled size. Any
					// mismatch with the target forces an exact rescale that ignores the aspect
					// ratio (375x375 becomes 369x364), and the intermediate bitmap is recycled to
					// free its pixels.
					if ((options.outWidth != width)
							|| (options.outHeight != height)) {
						Bitmap tmp = Bitmap.createScaledBitmap(bitmap,
								width, height, true);
						bitmap.recycle();
						bitmap = tmp;
					}
				}
			} catch (FileNotFoundException e) {
				return null;
			} finally {
				// The descriptor is closed on every path out of the try, and errors from close are
				// ignored.
				if (pfd != null)
					try {
						pfd.close();
					} catch (IOException e) {
					}
			}
		}
		return bitmap;
	}

	/**
	 * Inflates the page, applies stored preferences, binds views and listeners, and registers a
	 * new music receiver on every call; onDestroyView unregisters it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootLayout = (RelativeLayout) inflater.inflate(
				R.layout.activity_page1_music, container, false);
		LockScreenView.applyTypeface(context, rootLayout);
		SharedPreferences pref = context.getSharedPreferences("PrefName",
				Activity.MODE_PRIVATE);
		String enableNotibar = pref.getString("soti_preference_notibar", "OFF");
		// With the notification-bar preference at its default OFF, the music frame gets a top
		// margin of 30 times the rounded density; density 2.625 rounds to 3, giving 90 px.
		if (enableNotibar.equals("OFF")) {
			FrameLayout musicFrameLayout = (FrameLayout) rootLayout
					.findViewById(R.id.musicFrameLayout);
			ViewGroup.MarginLayoutParams maginLayout = (ViewGroup.MarginLayoutParams) musicFrameLayout
					.getLayoutParams();
			maginLayout
					.setMargins(
							0,
							Math.round(getResources().getDisplayMetrics().density) * 30,
							0, 0);
			musicFrameLayout.requestLayout();
		}
		int theme = pref.getInt("soti_preference_theme",
				R.drawable.real_theme_dot_redwine);
		// Only the theme_zplus theme gets a translucent dark background; when nothing is stored,
		// the theme defaults to real_theme_dot_redwine.
		if (R.drawable.theme_zplus == theme) {
			rootLayout.setBackgroundColor(Color.parseColor("#33000000"));
		}
		// The play icon stays in its not-playing form until a broadcast reports playback.
		playing = false;
		titleView = (TextView) rootLayout.findViewById(R.id.textMusictitle);
		coverView = (ImageView) rootLayout.findViewById(R.id.song_thumb);
		listButton = (ImageButton) rootLayout.findViewById(R.id.list);
		prevButton = (ImageButton) rootLayout.findViewById(R.id.prevsong);
		playButton = (ImageButton) rootLayout.findViewById(R.id.play);
		nextButton = (ImageButton) rootLayout.findViewById(R.id.nextsong);
		popupLayout = (FrameLayout) rootLayout
				.findViewById(R.id.music_list_popup);
		popupText = (TextView) rootLayout
				.findViewById(R.id.music_list_popup_txt);
		popupOkButton = (Button) rootLayout
				.findViewById(R.id.music_list_popup_ok);
		popupCancelButton = (Button) rootLayout
				.findViewById(R.id.music_list_popup_cancel);

		// The receiver writes to titleView and playButton, so those are bound before it is
		// registered.
		registerMusicReceiver();
		titleView.setSelected(true);
		titleView.setTypeface(typeface);
		coverView.setVisibility(View.VISIBLE);
		prevButton.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.VISIBLE);
		// The popup and its controls start hidden; showPopup reveals them, and the OK and cancel
		// listeners hide them again.
		popupLayout.setVisibility(View.GONE);
		popupText.setVisibility(View.GONE);
		popupLayout.setVisibility(View.GONE);
		popupCancelButton.setVisibility(View.GONE);
		// The fallback stays until a metadata broadcast leads to a decoded album image.
		coverView.setImageResource(R.drawable.fallback_cover);
		prevButton.setOnClickListener(new PrevClickListener(this));
		playButton.setOnClickListener(new PlayPauseClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));
		listButton.setOnClickListener(new ListClickListener(this));
		popupOkButton.setOnClickListener(new PopupOkClickListener(this));
		popupCancelButton.setOnClickListener(new PopupCancelClickListener(this));
		return rootLayout;
	}

	/**
	 * Picks the target cover size from the manufacturer and model strings, stores the album id,
	 * then starts a loader thread that reports to a new CoverHandler. The handler binds to the
	 * calling thread's looper, so the caller must be a thread that has one.
	 */
	public void loadCover(int id) {
		// Cover size in pixels depends on the device model
		if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
			if (Build.MODEL.contains("N91") || Build.MODEL.contains("G92")) {
				this.coverWidth = 493;
				this.coverHeight = 489;
			} else if (Build.MODEL.contains("E250")
					|| Build.MODEL.contains("N750")) {
				this.coverWidth = 249;
				this.coverHeight = 245;
			} else {
				this.coverWidth = 371;
				this.coverHeight = 366;
			}
		} else {
			this.coverWidth = 371;
			this.coverHeight = 366;
		}
		if (this.coverWidth != 0 && this.coverHeight != 0) {
			albumId = id;
			// The handler is created before the thread starts, so the loader never finds
			// coverHandler unset when it posts its message.
			coverHandler = new CoverHandler(this);
			final Thread thread = new CoverLoaderThread(this);
			thread.start();
		}
	}

	/**
	 * Sets the activity and the application context that the other methods use, and loads the
	 * title font from assets before onCreateView applies it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		context = activity.getApplicationContext();
		typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Titillium.ttf");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the icon from the shared flag whenever the page resumes; the paused branch
		// shows the same icon as when nothing is playing.
		if (isPlaying()) {
			playButton.setImageResource(R.drawable.music_pause_icon);
		} else if (paused) {
			playButton.setImageResource(R.drawable.music_play_icon);
		} else {
			playButton.setImageResource(R.drawable.music_play_icon);
		}
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration made in onCreateView; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		context.unregisterReceiver(musicReceiver);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		rootLayout.removeAllViews();
		super.onDestroy();
	}

	public void showPopup() {
		popupLayout.setVisibility(View.VISIBLE);
		popupText.setVisibility(View.VISIBLE);
		popupLayout.setVisibility(View.VISIBLE);
		popupCancelButton.setVisibility(View.VISIBLE);
	}

	/**
	 * The worker thread decides between play and pause from the shared flag at the moment it runs.
	 */
	public void togglePlayPause() {
		new Thread(new PlaybackCommandRunnable(this)).start();
	}
}
