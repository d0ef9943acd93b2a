// Stand-in for the support library's ViewPager: a FrameLayout showing one adapter page at a time.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    public static final int SCROLL_STATE_IDLE = 0;

    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();
    private PagerAdapter adapter;
    private int current;
    private Object page;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        page = adapter.instantiateItem(this, 0);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return current;
    }

    /**
     * Switches at once: it never calls onPageScrolled and does not clamp item to the adapter's
     * range, unlike the library's ViewPager.
     */
    public void setCurrentItem(int item) {
        adapter.destroyItem(this, current, page);
        current = item;
        page = adapter.instantiateItem(this, item);
        for (OnPageChangeListener listener : listeners) {
            listener.onPageSelected(item);
            listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
        }
    }
}
