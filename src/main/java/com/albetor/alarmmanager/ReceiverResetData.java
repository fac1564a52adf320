/*
 * On each broadcast, this receiver opens the database and calls update_AllApps_Time_Using with an
 * empty string for every app. It then closes the database and, on SDK above 21, schedules itself
 * again one day later as an alarm clock.
 */
package com.albetor.alarmmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.albetor.database.TimeUsingDataSource;

import java.util.Calendar;

public class ReceiverResetData extends BroadcastReceiver {
    private TimeUsingDataSource dataSource;
    private PendingIntent pendingIntent;
    @Override
    public void onReceive(Context context, Intent intent) {
        dataSource = new TimeUsingDataSource(context);
        dataSource.open();
        /* UPDATA DB */
        dataSource.update_AllApps_Time_Using("");
        dataSource.close();
        /* SET ALARM MANAGER IN API HIGH */
        if (Build.VERSION.SDK_INT > 21) {
            resetAlarmManager(context);
        }
    }

    /* RESET ALARM MANAGER IN API HIGH */
    public void resetAlarmManager(Context context) {
        Calendar calendar = Calendar.getInstance();
        AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent1 = new Intent(context, ReceiverResetData.class);
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent1, 0);
        // 24*60*60000 = 86400000 ms, measured from the current time rather than from a fixed hour,
        // so the run time follows whenever this broadcast arrived.
        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis() + (24*60*60000), pendingIntent);
        manager.setAlarmClock(alarmClockInfo, pendingIntent);
    }
}
