/*
 * Opens the course detail page as a Robolectric activity against the stub server. It dumps the
 * visible view tree, any showing dialogs and the latest toast to standard output before and after
 * tapping continue, then renders the window to a PNG. Nothing is asserted; the output is for
 * reading. Native graphics mode is needed so that drawing into the bitmap produces real pixels.
 */
package com.hb.weex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.TestSupport;
import com.hb.weex.ui.course.CourseDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the stub server in-process, opens the course detail page for the sample course (continue mode,
 * on Wi-Fi), prints what the screen shows, taps "continue" on the last-play banner, prints the screen again and
 * saves it as target/coursedetail.png. Run with: mvn -B test -Dtest=CourseDetailStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseDetailStart {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Context app = RuntimeEnvironment.getApplication();
        // Wi-Fi is set before the activity is built, so the page sees it from creation.
        TestSupport.network(ConnectivityManager.TYPE_WIFI);
        Intent intent = new Intent(app, CourseDetailActivity.class)
                .putExtra(".mParamLessonId", "course-1001")
                .putExtra(".mParamCourseName", "Sample course")
                .putExtra(".mParamPlayModel", "1");
        final CourseDetailActivity page = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        // The continue button exists only once the page has loaded its data.
        TestSupport.waitFor(() -> page.findViewById(R.id.btn_continue_play) != null);
        print("Course detail page, opened", page);

        page.findViewById(R.id.btn_continue_play).performClick();
        // A single idle would run only work already queued. Idling every 50 ms for 3 seconds also
        // runs replies that other threads post back while the player loads.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) { // let the player load its courseware
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        print("After tapping continue", page);

        View root = page.getWindow().getDecorView();
        // The bitmap takes the laid-out decor view's size, which the page has after setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/coursedetail.png");
        // Makes target/ on a fresh checkout; the result is ignored when it already exists.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }

    private static void print(String heading, CourseDetailActivity page) {
        StringBuilder text = new StringBuilder("\n== " + heading + " ==\n");
        describe(page.getWindow().getDecorView(), text, "");
        // The shadow lists every dialog shown so far, including dismissed ones, hence the
        // isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                text.append("[dialog]\n");
                describe(dialog.getWindow().getDecorView(), text, "  ");
            }
        }
        // The shadow keeps the latest toast, so the second print can repeat one already shown
        // before the first.
        if (ShadowToast.getTextOfLatestToast() != null) {
            text.append("[last toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.println(text);
    }

    /** Visible views that have an id or show text, indented by depth. */
    private static void describe(View view, StringBuilder out, String indent) {
        // A hidden view is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = null;
        try {
            // Views with no id (values of 0 or less) are skipped. An id generated at run time has
            // no entry name, and the lookup's exception leaves id null.
            id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        } catch (RuntimeException e) { // an id made at run time
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (id != null || text.length() > 0) {
            out.append(indent).append(view.getClass().getSimpleName());
            if (id != null) {
                out.append(" #").append(id);
            }
            if (text.length() > 0) {
                out.append(" \"").append(text).append('"');
            }
            out.append(view.isSelected() ? " (selected)" : "").append('\n');
            // Only printed views deepen the indent, so unlabelled containers add no depth. indent
            // is a local String, so sibling calls keep their own.
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out, indent);
            }
        }
    }
}
