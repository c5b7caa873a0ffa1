/*
 * Keeps the page in step with music broadcasts. A metadata change sets the title and play icon,
 * and when both artist and track are present it looks up the album and starts a cover load. A
 * play-state change only updates the playing flag and the icon. Other actions are ignored. The
 * receiver writes straight to the page's views and to the static playing flag.
 */
package com.brirenix.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brirenix.R;

final class MusicReceiver  extends BroadcastReceiver{

	final MusicPageFragment page;


	  MusicReceiver(MusicPageFragment note3MusicFragement) {
	    this.page = note3MusicFragement;
	  }


	  @Override
	  public void onReceive(Context context, Intent intent) {
	    final String action = intent.getAction();
	    if (action.contains("metachanged")) {
	      final String track = intent.getStringExtra("track");
	      final String artist = intent.getStringExtra("artist");
	      page.titleView.setText(track);
	      // A missing extra counts as not playing.
	      page.playing = intent.getBooleanExtra("playing", false);
	      if (page.isPlaying()) {
	    	  page.playButton.setImageResource(R.drawable.music_pause_icon);
	      } else {
	    	  page.playButton.setImageResource(R.drawable.music_play_icon);
	      }
	      if (artist != null && track != null) {
	        page.currentAlbumId = page.queryAlbumId(artist, track);
	        if (page.currentAlbumId != null) {
	        	// The media store gives the id as a string, and parseInt throws if it is not
	        	// numeric.
	        	page.loadCover(Integer.parseInt(page.currentAlbumId));
	        }
	      }
	    } else if (action.contains("playstatechanged")) {
	    	// On one manufacturer the state comes as a status string, where only "play" (in any
	    	// case) means playing; if that extra is absent, the flag keeps its previous value.
	    	if (Build.MANUFACTURER.equalsIgnoreCase("pantech")) {
	    		if (intent.getStringExtra("status") != null ) {
	    	    	if(intent.getStringExtra("status").equalsIgnoreCase("play")) {
	    	    		page.playing = true;
			    	}
			    	else {
			    		page.playing = false;
			    	}
			    }
	    	}
	    	else {
	    		page.playing = intent.getBooleanExtra("playing", false);
	    	}
	      if (page.isPlaying()) {
	    	  page.playButton.setImageResource(R.drawable.music_pause_icon);
	    } else {
	    	page.playButton.setImageResource(R.drawable.music_play_icon);
	      }
	    }
	  }
	}
