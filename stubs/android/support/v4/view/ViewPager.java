// Stand-in for the support library's ViewPager: a FrameLayout showing one adapter page at a time.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    /** Page change listener: b gets the scroll state (0 idle), a(int) the selected page. */
    public interface f {
        void b(int state);

        void a(int position, float positionOffset, int positionOffsetPixels);

        void a(int position);
    }

    private final List<f> listeners = new ArrayList<f>();
    private p adapter;
    private int current;
    private Object page;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(p adapter) {
        this.adapter = adapter;
        current = 0;
        page = adapter.a(this, 0);
    }

    /** Adds a page change listener. */
    public void a(f listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        adapter.a(this, current, page);
        current = item;
        page = adapter.a(this, item);
        for (f listener : listeners) {
            listener.a(item);
            listener.b(0);
        }
    }
}
