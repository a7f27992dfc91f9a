/*
 * Has no assertions: it passes whenever the launch, the drawing and the file write succeed. Its
 * output is a view tree with ids, sizes and hidden marks, the log lines of the listed tags in the
 * order they were logged, and a PNG of the screen.
 */
package jp.co.welrovan.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app as Android would, with Robolectric as the host: MainApplication from the manifest,
 * then MainActivity created, started and resumed. Prints the views on screen and what the game and
 * the services were handed, and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    /**
     * Only these tags are echoed; lines print in log order, not in the order of this list.
     */
    private static final List<String> SERVICES = Arrays.asList(ShadowMainActivity.TAG, "Adjust", "IgawCommon",
            "IgawLiveOps", "Chartboost", "AdMob", "AppLovin", "AdGeneration", "GoogleAnalytics");

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        print(screen, "");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (SERVICES.contains(item.tag)) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        // The bitmap takes the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
    }

    private static void print(View view, String indent) {
        // Views without an id print none; others print their resource entry name, such as "
        // #adg_rect". An id set in code with no matching resource would make getResourceEntryName
        // throw.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        // One line per view: class, id, width x height, and "(hidden)" for any view not VISIBLE,
        // whether GONE or INVISIBLE.
        System.out.println(indent + view.getClass().getSimpleName() + id + " " + view.getWidth() + "x"
                + view.getHeight() + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of nesting adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
