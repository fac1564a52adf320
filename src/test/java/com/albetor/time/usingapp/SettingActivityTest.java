/*
 * Checks the settings screen's notification switch under Robolectric. It opens checked, and
 * turning it off stores 0, removes the notification posted under id 3 and leaves no alarm
 * scheduled. Turning it on again stores 1 and schedules a single alarm aimed at
 * ReceiverNotifiaction. The toolbar's home item then finishes the activity.
 */
package com.albetor.time.usingapp;

import static com.albetor.time.usingapp.TestPhone.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.SwitchCompat;

import com.albetor.alarmmanager.ReceiverNotifiaction;
import com.albetor.utils.AppPreferences;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void switchTurnsTheTotalUsageNotificationOffAndOn() {
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted before the activity opens so the off click has a notification to remove; without
        // it the assertNull on id 3 would pass whatever the switch did.
        notifications.notify(3, new Notification.Builder(app()).setSmallIcon(R.drawable.ic_notifiation).build());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchCompat notificationSwitch = activity.findViewById(R.id.setting_switch_notification);
        // The test stores no preference first, so this is the state the screen opens with.
        assertTrue(notificationSwitch.isChecked());

        notificationSwitch.performClick();
        assertEquals(0, new AppPreferences(app()).getShowNotifiation());
        assertNull(shadowOf(notifications).getNotification(3));
        // alarmReceivers names the receiver of every scheduled alarm, so an empty list means no
        // alarm of any kind remains.
        assertEquals(Collections.emptyList(), TestPhone.alarmReceivers());

        notificationSwitch.performClick();
        assertEquals(1, new AppPreferences(app()).getShowNotifiation());
        // A single-element list proves exactly one alarm is scheduled, not one per click.
        assertEquals(Collections.singletonList(ReceiverNotifiaction.class.getName()), TestPhone.alarmReceivers());

        // android.R.id.home is the toolbar's up button.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
