/*
 * Robolectric tests of TimeUsingAppActivity on a phone faked through TestPhone. They cover
 * first-run setup and the usage-access prompt, the ranked list, search, the all-apps limit dialog,
 * the settings menu and double back to leave. The list appears only after setup returns, so most
 * tests go through open, which waits for the first load. Rows are read as laid-out child views, so
 * their positions depend on the screen showing every row.
 */
package com.albetor.time.usingapp;

import static com.albetor.time.usingapp.TestPhone.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.albetor.alarmmanager.ReceiverNotifiaction;
import com.albetor.alarmmanager.ReceiverResetData;
import com.albetor.alarmmanager.ReceiverTimeUsing;
import com.albetor.database.TimeUsingDataSource;
import com.albetor.utils.AppItem;
import com.albetor.utils.AppPreferences;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Returns once the first load has shown either the list or the no-data view.
     */
    private static TimeUsingAppActivity open() throws Exception {
        final TimeUsingAppActivity activity = Robolectric.buildActivity(TimeUsingAppActivity.class).setup().get();
        TestPhone.waitUntil(() -> activity.mainRecyclerView.getAdapter() != null
                || activity.relativeNoData.getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * row is a child index, which matches the adapter position only while the list is not
     * scrolled.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Six apps with usage and one without, apps ranked by seconds used. */
    private static void storeUsage() throws Exception {
        TestPhone.firstRunDone();
        String[] names = {"Alpha", "Beta", "Gamma", "Delta", "Epsilon"};
        for (int i = 0; i < names.length; i++) {
            String packageName = "com.example." + names[i].toLowerCase();
            TestPhone.install(packageName, names[i], 10);
            // App i runs from 10:00:00 to 10:0i:05. So Alpha has 5 seconds and Epsilon 4 minutes 5
            // seconds, and the order reverses the names.
            TestPhone.store(packageName, names[i], "10:00:00-10:0" + i + ":05", "01:00");
        }
        // Stored but not installed, so loading removes its row, as the ranking test checks.
        TestPhone.store("com.example.gone", "Gone", "08:00:00-09:00:00", "01:00");
        // Installed and stored with an empty usage string, which gives 0 seconds.
        TestPhone.install("com.example.unused", "Unused", 10);
        TestPhone.store("com.example.unused", "Unused", "", "01:00");
    }

    @Test
    public void firstRunStoresLaunchableAppsSchedulesAlarmsAndAsksForUsageAccess() throws Exception {
        TestPhone.install("com.example.alpha", "Alpha", 10);
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        // Usage access is left at default rather than allowed, so fillStats opens the usage-access
        // settings with request code 8.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(), AppOpsManager.MODE_DEFAULT);
        TimeUsingAppActivity activity = Robolectric.buildActivity(TimeUsingAppActivity.class).setup().get();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.intent.getAction());
        assertEquals(8, settings.requestCode);

        // Confirming the first-run notice lets the load finish. With no usage stored, it shows the
        // no-data view.
        MaterialDialog notice = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.about_apps_notifi), notice.getTitleView().getText().toString());
        notice.getActionButton(DialogAction.POSITIVE).performClick();
        TestPhone.waitUntil(() -> activity.relativeNoData.getVisibility() == View.VISIBLE);

        TimeUsingDataSource dataSource = new TimeUsingDataSource(app());
        // The first run stores each launchable app with empty usage and a 01:00 limit. It also
        // schedules one alarm for each of the three receivers.
        assertEquals("", dataSource.getDataTimeUsing("com.example.alpha"));
        assertEquals("01:00", dataSource.getDataTimeSetting("com.example.alpha"));
        assertEquals(new HashSet<>(Arrays.asList(ReceiverNotifiaction.class.getName(),
                ReceiverResetData.class.getName(), ReceiverTimeUsing.class.getName())),
                new HashSet<>(TestPhone.alarmReceivers()));
        assertEquals(View.VISIBLE, activity.mainAdmobs.getVisibility());

        // Back from the settings without access: asked again; with access: not.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(8, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * A tall screen lays out all six rows, so getChildAt reaches each one.
     */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void listRanksAppsByUsageAndDropsAppsThatAreGone() throws Exception {
        storeUsage();
        TimeUsingAppActivity activity = open();
        RecyclerView list = activity.mainRecyclerView;
        // Six rows remain after Gone's row is dropped.
        assertEquals(6, list.getAdapter().getItemCount());

        assertEquals("1", text(list, 0, R.id.item_app_rate));
        assertEquals("", text(list, 0, R.id.item_app_timeusing));
        // A count of 0 shows Gone's row was deleted from the database during the load.
        assertEquals(0, new TimeUsingDataSource(app()).checkisEmmty("com.example.gone"));
        String[] expected = {"Epsilon", "Delta", "Gamma", "Beta", "Alpha"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(String.valueOf(i + 2), text(list, i + 1, R.id.item_app_rate));
            assertEquals(expected[i], text(list, i + 1, R.id.item_app_name));
        }
        assertEquals("com.example.epsilon", text(list, 1, R.id.item_app_package));
        // Epsilon's 245 seconds show as 4:05 followed by the seconds label.
        assertEquals("4:05 " + activity.getString(R.string.seconds_view), text(list, 1, R.id.item_app_timeusing));
    }

    @Test
    public void searchFiltersByNameAndOpensTheTimelineOfTheTappedRow() throws Exception {
        storeUsage();
        TimeUsingAppActivity activity = open();
        // The search item is reached through the toolbar that serves as the action bar.
        MenuItem search = ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(R.id.main_menu_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("BET", false);
        // Lets the posted filtering run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.mainRecyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Beta", text(list, 0, R.id.item_app_name));
        list.getChildAt(0).performClick();
        Intent timeline = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimelineAppActivity.class.getName(), timeline.getComponent().getClassName());
        // The row's AppItem arrives as a Parcelable extra and is rebuilt through its CREATOR.
        assertEquals("com.example.beta", ((AppItem) timeline.getParcelableExtra("send_data")).getName_Package());
    }

    @Test
    public void searchStaysClosedUntilTheFirstLoadHasShownTheList() throws Exception {
        TestPhone.install("com.example.alpha", "Alpha", 10);
        TimeUsingAppActivity activity = Robolectric.buildActivity(TimeUsingAppActivity.class).setup().get();
        MenuItem search = ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(R.id.main_menu_search);
        // Before the list is shown, expanding search is refused.
        assertFalse(search.expandActionView());
        // Typing is ignored too, and no adapter is set.
        assertFalse(activity.onQueryTextChange("al"));
        assertNull(activity.mainRecyclerView.getAdapter());
    }

    @Test
    public void limitForAllAppsShowsSavedLimitAndSavesEveryRow() throws Exception {
        storeUsage();
        TimeUsingAppActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.main_menu_setallapps);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        TextView hours = dialog.getCustomView().findViewById(R.id.dialog_setallapp_sethours);
        TextView minutes = dialog.getCustomView().findViewById(R.id.dialog_setallapp_setmin);
        // The dialog opens with the saved all-apps limit, 1:00 here.
        assertEquals("1:00", hours.getText() + ":" + minutes.getText());

        // The picker opens from a tap on the time row. Its listener is then called directly, as a
        // user's pick would call it.
        TimePickerDialog picker = TestPhone.openPicker(activity, dialog.getCustomView().findViewById(R.id.detail_setallapp_relativelayout));
        picker.getOnTimeSetListener().onTimeSet(picker, 3, 30, 0);
        assertEquals("3:30", hours.getText() + ":" + minutes.getText());
        // Default puts the fields back to 1:00.
        dialog.getCustomView().findViewById(R.id.dialog_setallapp_default).performClick();
        assertEquals("1:00", hours.getText() + ":" + minutes.getText());
        // Five minutes shows as 0:05, with the hour unpadded and the minutes in two digits.
        picker.getOnTimeSetListener().onTimeSet(picker, 0, 5, 0);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        // Saving writes the limit to every stored app, including one with no usage, and saves it
        // for the dialog's next opening.
        TimeUsingDataSource dataSource = new TimeUsingDataSource(app());
        assertEquals("0:05", dataSource.getDataTimeSetting("com.example.alpha"));
        assertEquals("0:05", dataSource.getDataTimeSetting("com.example.unused"));
        assertEquals("0:05", new AppPreferences(app()).getSave_Time_Setting_AllApps());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsMenuOpensSettingActivity() throws Exception {
        TestPhone.firstRunDone();
        TimeUsingAppActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.main_menu_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() throws Exception {
        TestPhone.firstRunDone();
        TimeUsingAppActivity activity = open();
        // The first back only shows the toast.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.main_screen_back_pressed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // 3.5 seconds is past the three-second window, so the next back starts over with the
        // toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // A second back inside the window finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
