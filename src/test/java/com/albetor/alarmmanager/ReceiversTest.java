/*
 * Robolectric tests that call the three alarm receivers directly on a phone faked through
 * TestPhone. One receiver records foreground spans and raises the limit alert, one posts the daily
 * total notification, and one clears usage for a new day. Each test stores apps, passes one
 * broadcast to a fresh receiver and idles the main looper. It then checks the database, the UI and
 * the first scheduled alarm, which belongs to that receiver.
 */
package com.albetor.alarmmanager;

import static com.albetor.time.usingapp.TestPhone.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.TextView;

import com.albetor.database.TimeUsingDataSource;
import com.albetor.time.usingapp.R;
import com.albetor.time.usingapp.TestPhone;
import com.albetor.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /**
     * Matches one stored clock time such as 10:00:00. Recorded times come from the real clock, so
     * tests check their shape, not their value.
     */
    private static final String TIME = "\\d\\d:\\d\\d:\\d\\d";
    private static final String ALPHA = "com.example.alpha";
    private static final String BETA = "com.example.beta";

    /** Delivers the broadcast to a new receiver, as the system does for each alarm. */
    private static BroadcastReceiver receive(BroadcastReceiver receiver) {
        // onReceive is called outside the system's dispatch, so the pending result the system
        // would attach is set here by hand.
        receiver.setPendingResult(new BroadcastReceiver.PendingResult(0, null, null,
                BroadcastReceiver.PendingResult.TYPE_UNREGISTERED, false, false, null, 0, 0));
        receiver.onReceive(app(), new Intent(app(), receiver.getClass()));
        // Runs anything the receiver posted to the main thread before the test reads the results.
        shadowOf(Looper.getMainLooper()).idle();
        return receiver;
    }

    /**
     * Reads the receiver's private dataSource field and its database, to check that the receiver
     * closed the connection when done.
     */
    private static boolean connectionOpen(BroadcastReceiver receiver) {
        Object dataSource = ReflectionHelpers.getField(receiver, "dataSource");
        return ((SQLiteDatabase) ReflectionHelpers.getField(dataSource, "sqLiteDatabase")).isOpen();
    }

    /**
     * Beta's limit is stored as "01:00" and Alpha's as "1:00", both one hour. That is why the
     * alert text for Alpha is checked for "1:00".
     */
    private static TimeUsingDataSource twoApps(String alphaTimes, String betaTimes) throws Exception {
        TestPhone.install(ALPHA, "Alpha", 10);
        TestPhone.install(BETA, "Beta", 10);
        TestPhone.store(BETA, "Beta", betaTimes, "01:00");
        return TestPhone.store(ALPHA, "Alpha", alphaTimes, "1:00");
    }

    @Test
    public void trackingRecordsTheAppLeftTheAppEnteredAndEachScreenChangeOnce() throws Exception {
        TimeUsingDataSource dataSource = twoApps("", "");
        TestPhone.foreground(ALPHA);
        // The first tick with Alpha in front writes one start time and leaves the connection
        // closed.
        assertFalse(connectionOpen(receive(new ReceiverTimeUsing())));
        assertTrue(dataSource.getDataTimeUsing(ALPHA).matches(TIME));

        // Moving to Beta ends Alpha's span and starts Beta's. A second tick with nothing changed
        // adds no time to either.
        TestPhone.foreground(BETA);
        receive(new ReceiverTimeUsing());
        receive(new ReceiverTimeUsing());
        assertTrue(dataSource.getDataTimeUsing(ALPHA).matches(TIME + "-" + TIME));
        assertTrue(dataSource.getDataTimeUsing(BETA).matches(TIME));

        // With the screen off, the next tick ends Beta's span, and a repeat while it stays off
        // adds nothing.
        shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        receive(new ReceiverTimeUsing());
        receive(new ReceiverTimeUsing());
        assertTrue(dataSource.getDataTimeUsing(BETA).matches(TIME + "-" + TIME));
        // The receiver schedules its own next alarm.
        assertEquals(ReceiverTimeUsing.class.getName(), TestPhone.alarmReceivers().get(0));
    }

    @Test
    public void enteringAnAppAtItsLimitShowsTheAlertAndRemindAddsFifteenMinutes() throws Exception {
        // Alpha has used 90 minutes against a one-hour limit, while Beta has no usage.
        TimeUsingDataSource dataSource = twoApps("08:00:00-09:30:00", "");
        TestPhone.foreground(BETA);
        receive(new ReceiverTimeUsing());
        // No alert while the app in front is within its limit.
        assertNull(ShadowDialog.getLatestDialog());

        TestPhone.foreground(ALPHA);
        BroadcastReceiver alerting = receive(new ReceiverTimeUsing());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // A system-alert window lets the receiver show the dialog over whichever app is in front.
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, alert.getWindow().getAttributes().type);
        assertEquals("Alpha", ((TextView) alert.findViewById(R.id.dialog_alerts_app_name)).getText().toString());
        assertTrue(((TextView) alert.findViewById(R.id.dialog_alerts_detail_dialog)).getText().toString().contains("1:00"));
        // Remind adds 15 minutes, so 1:00 becomes 1:15.
        alert.findViewById(R.id.dialog_alerts_button_reming).performClick();
        assertEquals("1:15", dataSource.getDataTimeSetting(ALPHA));
        assertFalse(alert.isShowing());
        assertFalse(connectionOpen(alerting));

        // Leaving Alpha and entering it again shows the alert once more, since 90 minutes is still
        // past 1:15.
        TestPhone.foreground(BETA);
        receive(new ReceiverTimeUsing());
        TestPhone.foreground(ALPHA);
        receive(new ReceiverTimeUsing());
        alert = ShadowDialog.getLatestDialog();
        // Got it only dismisses the alert; the limit stays at 1:15.
        alert.findViewById(R.id.dialog_alerts_button_got_it).performClick();
        assertFalse(alert.isShowing());
        assertEquals("1:15", dataSource.getDataTimeSetting(ALPHA));
    }

    @Test
    public void enteringAnAppDropsAStartLeftWithoutItsEnd() throws Exception {
        // Alpha's string ends with the start 10:00:00, which has no end.
        TimeUsingDataSource dataSource = twoApps("08:00:00-09:00:00-10:00:00", "");
        AppPreferences preferences = new AppPreferences(app());
        // Preferences say the screen was on with Beta in front, so this tick sees a move into
        // Alpha.
        preferences.setApp_Screen_ON(1);
        preferences.setPackage_Now(BETA);
        TestPhone.foreground(ALPHA);
        receive(new ReceiverTimeUsing());
        // The dangling start is dropped and replaced by the new start after the two complete
        // times.
        assertTrue(dataSource.getDataTimeUsing(ALPHA).matches("08:00:00-09:00:00-" + TIME));
        assertFalse(dataSource.getDataTimeUsing(ALPHA).contains("10:00:00"));
    }

    @Test
    public void notificationShowsTodaysTotalOverLaunchableAppsOnlyWhileTheSettingIsOn() throws Exception {
        // Alpha has 90 s. Beta has 30 s plus a start with no end, which counts for nothing, so the
        // total is 2:00. Gone has an hour but is not installed, so it is left out.
        twoApps("10:00:00-10:01:30", "10:00:00-10:00:30-11:00:00");
        TestPhone.store("com.example.gone", "Gone", "08:00:00-09:00:00", "01:00");
        final NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        receive(new ReceiverNotifiaction());
        // The notification is not posted by the time onReceive returns, so the test polls for id
        // 3.
        TestPhone.waitUntil(() -> shadowOf(notifications).getNotification(3) != null);
        Notification notification = shadowOf(notifications).getNotification(3);
        assertEquals("Total time used today: 2:00s", notification.extras.getString(Notification.EXTRA_TEXT));
        // Ongoing, so the user cannot swipe it away.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(ReceiverNotifiaction.class.getName(), TestPhone.alarmReceivers().get(0));

        notifications.cancelAll();
        new AppPreferences(app()).setShowNotifiation(0);
        receive(new ReceiverNotifiaction());
        // With the setting at 0, waiting and idling give any late post time to appear; none does.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(3));
    }

    @Test
    public void newDayClearsEveryAppsUsageAndSetsTheAlarmAgain() throws Exception {
        // Beta holds only a start, which the reset clears too.
        TimeUsingDataSource dataSource = twoApps("10:00:00-10:01:30", "10:00:00");
        receive(new ReceiverResetData());
        assertEquals("", dataSource.getDataTimeUsing(ALPHA));
        assertEquals("", dataSource.getDataTimeUsing(BETA));
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // The next alarm is one day away, with a minute of slack for the time the test takes.
        long inOneDay = shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        assertTrue(Math.abs(inOneDay - 24 * 60 * 60000L) < 60000);
        assertEquals(ReceiverResetData.class.getName(), TestPhone.alarmReceivers().get(0));
    }
}
