/*
 * A Gallery subclass that adds only the two-argument constructor, so a layout can inflate it by
 * name with its XML attributes.
 */
package videodownloader.songsdownloader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * One horizontal row of the exit screen. The framework's Gallery already lays out any adapter's
 * items side by side and reports item clicks.
 */
public class HorizontalListView extends Gallery {
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
