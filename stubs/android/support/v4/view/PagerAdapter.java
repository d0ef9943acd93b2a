// Stand-in for the support library's PagerAdapter, as ViewPager calls it.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    /** Makes the page at position; the adapter adds its view to container. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /** Removes the page at position. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);
}
