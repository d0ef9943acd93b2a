package videodownloader.songsdownloader;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the "intro_slider" preferences; mode 0 is Context.MODE_PRIVATE. One editor is created and
 * reused by callers.
 */
public class IntroPrefs {
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	Context context;
	int mode = 0;

	public IntroPrefs(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences("intro_slider", mode);
		editor = prefs.edit();
	}
}
