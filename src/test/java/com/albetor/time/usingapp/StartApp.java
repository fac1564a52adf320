/*
 * Drives the launcher activity through create, start, resume and visible, then dismisses the first
 * dialog with its positive button. It then alternates sleeping and idling the main looper until
 * the list or the no-data panel is ready. Finally it draws the decor view into a bitmap, saves it
 * as a PNG and prints the no-data text or one line per visible row.
 */
package com.albetor.time.usingapp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the phone would: opens the launcher activity, presses "Oke" on the first-run
 * notice, waits for the list to load, writes the screen to target/screen.png and prints what it
 * shows. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // visible() attaches the window so the decor view gets a real width and height; with a
        // zero size Bitmap.createBitmap below would throw.
        TimeUsingAppActivity activity = Robolectric.buildActivity(TimeUsingAppActivity.class)
                .create().start().resume().visible().get();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Stops once the no-data panel shows or the list has an adapter, or after 200 rounds of 50
        // ms (about 10 s); a timeout does not fail the test, and the screen is still written.
        for (int i = 0; i < 200 && activity.relativeNoData.getVisibility() != View.VISIBLE
                && activity.mainRecyclerView.getAdapter() == null; i++) {
            // The sleep gives the app's worker threads time to finish, and idle() then runs
            // whatever they posted to the main thread.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs tasks posted after the last check, such as laying out the rows the
        // new adapter supplies.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        // GraphicsMode NATIVE on the class makes this drawing produce real pixels instead of a
        // blank bitmap.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is the project root under mvn;
        // try-with-resources closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Assumes the panel's first child is the TextView holding its message.
        if (activity.relativeNoData.getVisibility() == View.VISIBLE) {
            System.out.println("No data: " + ((TextView) activity.relativeNoData.getChildAt(0)).getText());
        }
        RecyclerView list = activity.mainRecyclerView;
        // getChildCount counts only rows laid out on screen, not the adapter's items, so rows
        // below the fold are not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Prints each row as "rate. name  package  time used", read from the row's four
            // TextViews.
            System.out.println(((TextView) row.findViewById(R.id.item_app_rate)).getText() + ". "
                    + ((TextView) row.findViewById(R.id.item_app_name)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.item_app_package)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.item_app_timeusing)).getText());
        }
        System.out.println("Screen written to target/screen.png");
    }
}
