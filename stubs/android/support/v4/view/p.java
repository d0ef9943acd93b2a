// Stand-in for the support library's PagerAdapter, as ViewPager calls it.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class p {
    /** Makes the page at position; the adapter adds its view to container. */
    public abstract Object a(ViewGroup container, int position);

    /** Page count. */
    public abstract int a();

    /** Whether view belongs to the page object. */
    public abstract boolean a(View view, Object object);

    /** Removes the page at position. */
    public abstract void a(ViewGroup container, int position, Object object);
}
