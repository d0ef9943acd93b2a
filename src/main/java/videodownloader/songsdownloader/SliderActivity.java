/*
 * Runs an intro carousel of five slide layouts, records in IntroPrefs that it has been seen, then
 * hands over to NAVIGATION. onCreate fills slideLayouts before updateDots(0) and the adapter read
 * it; SlidePagerAdapter inflates one layout per page, and PageChangeListener redraws the dots and
 * swaps Next for Start on the last page. Skip, or Next on the last page, both go through
 * markLaunchedAndOpenNavigation, which stores the flag that the start of onCreate checks.
 */
package videodownloader.songsdownloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SliderActivity extends AppCompatActivity {
    ViewPager viewPager;
    LinearLayout dotsLayout;
    TextView skipButton, nextButton;
    IntroPrefs introPrefs;
    private int[] slideLayouts;
    private TextView[] dotViews;
    private SlidePagerAdapter pagerAdapter;
    /**
     * Built at field initialisation with this activity; it is attached to the pager in onCreate.
     */
    ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);

    /**
     * Both page callbacks do the same thing for the current page: redraw the dots, and on the last
     * slide show Start and hide Skip. The scroll-state callback gets a state, not a page, so it
     * asks the pager for the page.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener{
        final SliderActivity activity;
        PageChangeListener(SliderActivity slideActivity){
            activity = slideActivity;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPageScrollStateChanged(int state) {
            int position = activity.viewPager.getCurrentItem();
            activity.updateDots(position);
            // With five slides the last index is 4, the only page that shows Start and hides Skip.
            if (position == slideLayouts.length -1){
                nextButton.setText(activity.getString(R.string.start));
                skipButton.setVisibility(View.GONE);
            }else {
                nextButton.setText(activity.getString(R.string.next));
                skipButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @SuppressLint("WrongConstant")
        @Override
        public void onPageSelected(int position) {
            activity.updateDots(position);
            if (position == slideLayouts.length -1){
                nextButton.setText(activity.getString(R.string.start));
                skipButton.setVisibility(View.GONE);
            }else {
                nextButton.setText(activity.getString(R.string.next));
                skipButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds every dot from scratch on each call: the old views are removed and one TextView per
     * slide is added, all in the inactive color for currentPage, then the current dot is recolored
     * active. Both color arrays are indexed by page, so each needs at least as many entries as
     * there are slides, five here.
     */
    private void updateDots(int currentPage) {
        dotViews = new TextView[slideLayouts.length];
        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);
        dotsLayout.removeAllViews();
        for (int i = 0 ; i < dotViews.length; i++){
            dotViews[i] = new TextView(this);
            dotViews[i].setText(Html.fromHtml("&#8226;"));
            dotViews[i].setTextSize(35);
            dotViews[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dotViews[i]);
        }
        // Guards the recolor when there are no slides, where index currentPage would not exist.
        if (dotViews.length > 0){
            dotViews[currentPage].setTextColor(colorsActive[currentPage]);
        }
    }

    /**
     * commit writes the flag synchronously before NAVIGATION starts, so the next launch reads
     * IsFirstTimeLaunch as false; finish takes the intro off the back stack.
     */
    private void markLaunchedAndOpenNavigation() {
        IntroPrefs ip = introPrefs;
        ip.editor.putBoolean("IsFirstTimeLaunch", false);
        ip.editor.commit();
        Intent i = new Intent(SliderActivity.this, NAVIGATION.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);

        introPrefs = new IntroPrefs(this);
        // A missing key reads as true, so a fresh install shows the intro.
        if (!introPrefs.prefs.getBoolean("IsFirstTimeLaunch", true)) {
            markLaunchedAndOpenNavigation();
            finish();
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Content is laid out behind the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        skipButton = (TextView) findViewById(R.id.btn_skip);
        nextButton = (TextView) findViewById(R.id.btn_next);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The page count comes from this array alone; getCount, the dots and the last-page checks
        // all use its length.
        slideLayouts = new int[]{R.layout.slide_screen1, R.layout.slide_screen2,
                R.layout.slide_screen3, R.layout.slide_screen4, R.layout.slider_screen5};
        updateDots(0);
        if (Build.VERSION.SDK_INT >= 21) {
            Window w = getWindow();
            w.addFlags(Integer.MIN_VALUE);
            w.setStatusBarColor(0);
        }
        pagerAdapter = new SlidePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        final ViewPager pager =viewPager;
        pager.addOnPageChangeListener(pageListener);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                markLaunchedAndOpenNavigation();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From index 3, current becomes 4 and the pager moves; from index 4, the last, it
                // becomes 5, which is not below 5, so the intro ends.
                int current = pager.getCurrentItem() + 1;
                if (current < slideLayouts.length) {
                    pager.setCurrentItem(current);
                } else {
                    markLaunchedAndOpenNavigation();
                }
            }
        });
    }

    /**
     * Pages are plain views that serve as their own keys, so isViewFromObject compares identity
     * and destroyItem removes the same view instantiateItem added.
     */
    public class SlidePagerAdapter extends PagerAdapter {
        final SliderActivity activity;
        private LayoutInflater inflater;
        public SlidePagerAdapter(SliderActivity slideActivity) {
            activity = slideActivity;
        }

        @SuppressLint("WrongConstant")
        @Override
        public final Object instantiateItem(ViewGroup container, int position){
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with attachToRoot false and then added by hand, so the returned object is
            // the page view itself rather than the container.
            View view = inflater.inflate(activity.slideLayouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public final int getCount() {
            return slideLayouts.length;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
