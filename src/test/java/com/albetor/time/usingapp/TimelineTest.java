/*
 * Tests the timeline screen for one app. The open helper installs a fake package unless it is this
 * app's own, stores a usage row with a 01:00 limit and starts the activity with an AppItem in the
 * "send_data" extra. The tests cover the header texts and rows, the no-data state and the open-app
 * menu item. They also cover the per-app limit dialog and the counter that decides when the
 * interstitial shows on back.
 */
package com.albetor.time.usingapp;

import static com.albetor.time.usingapp.TestPhone.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.albetor.database.TimeUsingDataSource;
import com.albetor.utils.AppItem;
import com.albetor.utils.AppPreferences;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    /**
     * One package serves as the installed app, the stored row and the expected text in the
     * assertions.
     */
    private static final String PACKAGE = "com.example.alpha";

    /**
     * This app's own package is already installed by Robolectric, so only other packages are
     * installed; their 1536-byte file is what the size line reports as 1.50 KB.
     */
    private static TimelineAppActivity open(String packageName, String timesUsing) throws Exception {
        if (!packageName.equals(app().getPackageName())) {
            TestPhone.install(packageName, "Alpha", 1536);
        }
        // The row is stored before the activity is built, since the activity reads it while it is
        // created.
        TestPhone.store(packageName, "Alpha", timesUsing, "01:00");
        Intent intent = new Intent(app(), TimelineAppActivity.class).putExtra("send_data", new AppItem("Alpha", packageName));
        // setup() takes the activity through create, start, resume and visible, so menus and views
        // are ready for the tests.
        return Robolectric.buildActivity(TimelineAppActivity.class, intent).setup().get();
    }

    /**
     * Builds the row view afresh and takes child 1, the vertical text layout that
     * TimelineViewAdapter puts after the image. It joins that layout's TextViews with " | ", so a
     * row with no description gives only its title.
     */
    private static String rowText(ListView list, int position) {
        ViewGroup texts = (ViewGroup) ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(1);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < texts.getChildCount(); i++) {
            text.append(i > 0 ? " | " : "").append(((TextView) texts.getChildAt(i)).getText());
        }
        return text.toString();
    }

    @Test
    public void timelineShowsTheAppAndOneRowPerStartAndEnd() throws Exception {
        // Five times: 10:00:00–10:01:30 is 90 s and 11:00:00–11:00:30 is 30 s, giving 120 s
        // ("2:00s"). The unmatched 12:00:00 is neither counted nor listed, which leaves four rows.
        TimelineAppActivity activity = open(PACKAGE, "10:00:00-10:01:30-11:00:00-11:00:30-12:00:00");
        assertEquals("Alpha", activity.timelineAppName.getText().toString());
        assertEquals(PACKAGE, activity.timelineAppPackage.getText().toString());
        // 1536 bytes / 1024 = 1.50 KB, from the file size given to install.
        assertEquals("Size: 1.50 KB", activity.timelineAppSize.getText().toString());
        assertEquals("Time used: 2:00s", activity.timelineAppTimeUsing.getText().toString());
        ListView list = activity.timelineAppListview;
        assertEquals(4, list.getAdapter().getCount());
        // A start row carries its pair's duration as a description; end rows such as 1 and 3 have
        // the time alone.
        assertEquals("10:00:00 | Time used: 1:30s", rowText(list, 0));
        assertEquals("10:01:30", rowText(list, 1));
        assertEquals("11:00:30", rowText(list, 3));
        assertEquals(View.GONE, activity.timelineAppNoData.getVisibility());
    }

    @Test
    public void timelineWithFewerThanTwoTimesShowsNoData() throws Exception {
        // A single time forms no start–end pair, so the list is hidden and the no-data view shown.
        TimelineAppActivity activity = open(PACKAGE, "10:00:00");
        assertEquals(View.VISIBLE, activity.timelineAppNoData.getVisibility());
        assertEquals(View.GONE, activity.timelineAppListview.getVisibility());
    }

    @Test
    public void openAppStartsItsLaunchIntentButNotThisAppsOwn() throws Exception {
        TimelineAppActivity activity = open(PACKAGE, "");
        shadowOf(activity).clickMenuItem(R.id.menu_detail_open_app);
        // The started intent targets the package whose launcher activity install registered.
        assertEquals(PACKAGE, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        TimelineAppActivity own = open(app().getPackageName(), "");
        shadowOf(own).clickMenuItem(R.id.menu_detail_open_app);
        // For this app's own package the same menu item starts nothing.
        assertNull(shadowOf(own).getNextStartedActivity());
    }

    @Test
    public void limitForOneAppSavesThePickedTimeAndCancelKeepsIt() throws Exception {
        TimelineAppActivity activity = open(PACKAGE, "");
        TimeUsingDataSource dataSource = new TimeUsingDataSource(app());

        shadowOf(activity).clickMenuItem(R.id.menu_detail_app_set_usage);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        TextView hours = dialog.getCustomView().findViewById(R.id.dialog_detail_app_sethours);
        TextView minutes = dialog.getCustomView().findViewById(R.id.dialog_detail_app_setmin);
        // The stored "01:00" shows as hours "1" and minutes "00".
        assertEquals("1:00", hours.getText() + ":" + minutes.getText());
        // openPicker taps the layout and runs pending fragment transactions, so the picker
        // fragment can be found by its tag at once.
        TimePickerDialog picker = TestPhone.openPicker(activity, dialog.getCustomView().findViewById(R.id.detail_app_relativelayout));
        assertTrue(picker.isAdded());
        // Calling the listener directly stands for the user picking 2 h 5 min; positive then saves
        // "2:05", with no leading zero on the hour.
        picker.getOnTimeSetListener().onTimeSet(picker, 2, 5, 0);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("2:05", dataSource.getDataTimeSetting(PACKAGE));
        assertFalse(dialog.isShowing());

        shadowOf(activity).clickMenuItem(R.id.menu_detail_app_set_usage);
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.getCustomView().findViewById(R.id.dialog_detail_app_sethours)).setText("7");
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals("2:05", dataSource.getDataTimeSetting(PACKAGE));
    }

    @Test
    public void everyThirdTimelineViewedOnlineShowsTheInterstitialOnBack() throws Exception {
        // Robolectric reports a connected network by default, so this first view is counted;
        // backing out of it shows no toast.
        TimelineAppActivity first = open(PACKAGE, "");
        first.onBackPressed();
        assertNull(ShadowToast.getTextOfLatestToast());

        TimelineAppActivity second = Robolectric.buildActivity(TimelineAppActivity.class, first.getIntent()).setup().get();
        // After the second view the stored counter reads 3, and the next back press shows the
        // toast and the interstitial's full-screen dialog.
        assertEquals(3, new AppPreferences(app()).getShow_Interstitial_Detail());
        second.onBackPressed();
        assertEquals(second.getString(R.string.click_admobs), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Offline, a view is not counted.
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(TimelineAppActivity.class, first.getIntent()).setup();
        // The third opening, made offline, leaves the counter at 3.
        assertEquals(3, new AppPreferences(app()).getShow_Interstitial_Detail());
    }
}
