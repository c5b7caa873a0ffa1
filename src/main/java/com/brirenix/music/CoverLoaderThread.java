/*
 * Decodes album art on its own thread into the page's shared cover field, then signals
 * coverHandler so the image view is updated on the handler's thread.
 */
package com.brirenix.music;

final class CoverLoaderThread extends Thread {
	
	final MusicPageFragment page;
	
	CoverLoaderThread(MusicPageFragment note3MusicFragement) {
		this.page = note3MusicFragement;
	}

	@Override
	public void run() {
		page.cover = page.loadAlbumArt(page.albumId, page.coverWidth, page.coverHeight);
		page.coverHandler.sendEmptyMessage(0);
	}
}
