package videodownloader.songsdownloader;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the private "intro_slider" preferences. One editor is created and reused by callers.
 */
public class IntroPrefs {
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	Context context;
	int mode = Context.MODE_PRIVATE;

	public IntroPrefs(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences("intro_slider", mode);
		editor = prefs.edit();
	}
}
