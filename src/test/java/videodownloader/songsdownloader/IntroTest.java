/*
 * Robolectric tests for SliderActivity's first-launch intro. Walking the slides with NEXT, or
 * pressing skip, starts NAVIGATION, finishes the intro and clears the IsFirstTimeLaunch flag.
 * After that, a new intro goes straight to NAVIGATION.
 */
package videodownloader.songsdownloader;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {
    @Test
    public void slidesEndInStartThenLaterLaunchesGoStraightToNavigation() {
        SliderActivity intro = Robolectric.buildActivity(SliderActivity.class).setup().get();
        TextView next = intro.findViewById(R.id.btn_next);
        TextView skip = intro.findViewById(R.id.btn_skip);
        // Five dots means five slides.
        assertEquals(5, ((LinearLayout) intro.findViewById(R.id.layoutDots)).getChildCount());
        // Four NEXT taps move from slide 1 to slide 5, and the label reads NEXT before each tap.
        for (int i = 0; i < 4; i++) {
            assertEquals("NEXT", next.getText().toString());
            next.performClick();
        }
        // On the last slide the button reads START and skip is gone, and nothing has launched yet.
        assertEquals("START", next.getText().toString());
        assertEquals(View.GONE, skip.getVisibility());
        assertFalse(intro.isFinishing());

        next.performClick();
        assertEquals(NAVIGATION.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        // The flag is read with a default of true, so false means the intro stored it.
        assertFalse(new IntroPrefs(intro).prefs.getBoolean("IsFirstTimeLaunch", true));

        // With the flag cleared, a new intro forwards at once and finishes.
        SliderActivity later = Robolectric.buildActivity(SliderActivity.class).setup().get();
        assertEquals(NAVIGATION.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void skipRecordsTheLaunch() {
        SliderActivity intro = Robolectric.buildActivity(SliderActivity.class).setup().get();
        intro.findViewById(R.id.btn_skip).performClick();
        assertEquals(NAVIGATION.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new IntroPrefs(intro).prefs.getBoolean("IsFirstTimeLaunch", true));
    }
}
