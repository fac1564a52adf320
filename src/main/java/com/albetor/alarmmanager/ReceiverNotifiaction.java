/*
 * On each broadcast, this receiver adds up the usage time of every launchable installed app on a
 * worker thread, then formats the total on the handler's thread. If the notification preference is
 * on, it posts the total as a single ongoing notification. onReceive opens the database and calls
 * goAsync before starting the thread. The thread closes the database and messages the handler,
 * which finishes the pending result. The fields timeUsing, context, appPreferences and
 * pendingResult carry state from onReceive and the thread to the handler. On SDK above 21 the
 * receiver re-arms itself ten minutes ahead.
 */
package com.albetor.alarmmanager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.albetor.database.TimeUsingDataSource;
import com.albetor.time.usingapp.BaseActivity;
import com.albetor.time.usingapp.R;
import com.albetor.time.usingapp.TimeUsingAppActivity;
import com.albetor.utils.AppPreferences;
import com.albetor.utils.Utils;

import java.util.Calendar;
import java.util.List;

public class ReceiverNotifiaction extends BroadcastReceiver {
    private Context context;
    private PackageManager packageManager;
    private Notification.Builder builder;
    private AppPreferences appPreferences;
    private TimeUsingDataSource dataSource;
    /**
     * Written by the worker thread before it sends its message and read in the handler afterwards;
     * 0 selects the fixed "0:00" text.
     */
    private int timeUsing;
    private PendingIntent pendingIntent;
    /**
     * Taken in onReceive and finished in the handler, whether or not a notification is posted.
     */
    private PendingResult pendingResult;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        packageManager = context.getPackageManager();
        appPreferences = new AppPreferences(context);
        dataSource = new TimeUsingDataSource(context);
        // The worker thread still reads this connection and closes it itself, so onReceive must
        // not close it.
        dataSource.open();
        // Keeps the broadcast alive until the handler has posted the total.
        pendingResult = goAsync();
        // Returns at once; the total arrives later through the handler.
        showAllTimeUsingApps();
        /* SET ALARM MANAGER IN API HIGH */
        if (Build.VERSION.SDK_INT > 21) {
            resetAlarmManager(context);
        }
    }

    /* RESET ALARM MANAGER IN API HIGH */
    public void resetAlarmManager(Context context) {
        Calendar calendar = Calendar.getInstance();
        AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent1 = new Intent(context, ReceiverNotifiaction.class);
        // The same intent and request code give back the same PendingIntent, so setAlarmClock
        // replaces the earlier alarm instead of adding another.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent1, 0);
        // 10 * 60000 = 600000 ms, ten minutes after the current time.
        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis() + (10 * 60000), pendingIntent);
        manager.setAlarmClock(alarmClockInfo, pendingIntent);
    }

    /* GET Time_Using_Total_Now */
    public void showAllTimeUsingApps(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Lists every installed package; the sum below keeps only those with a launch
                // intent.
                List<ApplicationInfo> applicationInfoList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
                timeUsing= sumTimeUsingApps(applicationInfoList);
                dataSource.close();
                // Sent only after the sum and the close, so the handler always sees the final
                // timeUsing.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    private int sumTimeUsingApps(List<ApplicationInfo> applicationInfoList) {
        int total_time = 0;
        for (ApplicationInfo app : applicationInfoList) {
            try {
                // Packages without a launcher entry add nothing; an exception for one package is
                // printed and the loop moves on to the next.
                if (packageManager.getLaunchIntentForPackage(app.packageName) != null) {
                    /* GET Time_Using_app */
                    total_time = (int) (total_time + BaseActivity.getMinTimeUsing(app.packageName, dataSource));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return total_time;
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String total_time;
            if(timeUsing != 0) {
                total_time = Utils.secondToTimer(timeUsing);
            }else{
                total_time = "0:00";
            }
            // Only the value 1 posts the notification; any other value skips it.
            if(appPreferences.getShowNotifiation() == 1){
                buildNotifiation(context, total_time);
            }
            pendingResult.finish();
            super.handleMessage(msg);
        }
    };

    public void buildNotifiation(Context context, String Time_Using_Total){
        Intent intent = new Intent(context, TimeUsingAppActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder  = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_notifiation)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(context.getResources().getString(R.string.notifiation_total_time) + " " + Time_Using_Total + "s")
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setAutoCancel(false);
        Notification noti = builder.build();
        // These flags are or-ed onto the built notification, on top of what the builder set.
        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        noti.flags |= Notification.FLAG_INSISTENT;

        NotificationManager notificationManager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // One fixed id, so each post replaces the previous notification instead of stacking.
        notificationManager.notify(Utils.ID_RECEIVER_NOTIFIACTION, noti);
    }
}
