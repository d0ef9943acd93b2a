/*
 * Launches whatever activity the package's launcher intent names and runs it to a visible state on
 * the Robolectric main looper. It then dumps the visible texts and a PNG of the decor view.
 * Host.start runs first so that AppConfig's URLs point at the local replacement server before any
 * screen asks for data.
 */
package videodownloader.songsdownloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: `mvn test -Dtest=AppStart` launches the app on Robolectric, the Android host here, as
 * the launcher icon would, prints the texts on screen and saves the screen as target/start.png.
 * Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // This must come before the launch, because the first activity may send requests as soon
        // as it is created.
        System.out.println("Replacement server: " + Host.start());
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is looked up from the manifest rather than named here, so the run
        // follows whatever activity the manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume; visible attaches the window so the views get
        // measured sizes for the bitmap below.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        // Drains posted work such as fragment commits, so the printed screen is the settled one.
        shadowOf(activity.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen " + launcher.getSimpleName() + ":");
        printTexts(root);
        // The bitmap is sized from the laid-out decor view; a zero width or height here would make
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/start.png");
    }

    /**
     * Walks the tree depth-first in child order, so texts print in tree order. isShown also checks
     * ancestors, so TextViews inside hidden parents are skipped.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
