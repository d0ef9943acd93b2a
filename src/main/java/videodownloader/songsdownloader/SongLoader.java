/*
 * Scans the DownloadAnySong folder on external storage for files ending in mp3, mp4 or m4a in
 * either case, and returns each as a map of title and path.
 */
package videodownloader.songsdownloader;

import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the audio files in the download folder that Resultsong saves into, as maps with the keys
 * songTitle and songPath.
 */
public final class SongLoader {
	final String songsFolder = Environment.getExternalStorageDirectory() + "/DownloadAnySong/";
	private ArrayList<HashMap<String, String>> songList;

	/**
	 * The list is made once in the constructor and every call appends to it; a missing folder,
	 * where listFiles gives null, returns it unchanged.
	 */
	public final ArrayList<HashMap<String, String>> getSongs() {
		File home = new File(this.songsFolder);
		File[] files = home.listFiles(new AudioFileFilter());
		if (files != null && files.length > 0) {
			for (File file : files) {
				HashMap<String, String> song = new HashMap();
				// Every accepted extension is four characters with its dot, so cutting four strips
				// it: "Song.m4a" becomes "Song".
				song.put("songTitle", file.getName().substring(0, file.getName().length() - 4));
				song.put("songPath", file.getPath());
				this.songList.add(song);
			}
			return this.songList;
		}
		return this.songList;
	}

	class AudioFileFilter implements FilenameFilter {
		@Override
		public final boolean accept(File dir, String name) {
			return name.endsWith(".mp3") || name.endsWith(".MP3") || name.endsWith(".mp4") || name.endsWith(".MP4") || name.endsWith(".m4a") || name.endsWith(".M4A");
		}
	}

	public SongLoader() {
		this.songList = new ArrayList();
	}
}
