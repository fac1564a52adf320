/*
 * This receiver runs as a three-second loop: on SDK above 21 each broadcast schedules the next one
 * 3000 ms ahead. Each run builds a fresh alert dialog, then checks the screen state and the
 * foreground package. Per-package usage is stored as timestamps joined by "-", appended in
 * start/end pairs. A timestamp is appended when the screen turns on or off and when the foreground
 * app changes. Preference flags make each screen transition count only once. After a switch into a
 * tracked app whose usage reaches its minute setting, the dialog is shown. The database stays open
 * while the dialog shows, and its buttons close it.
 */
package com.albetor.alarmmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.albetor.database.TimeUsingDataSource;
import com.albetor.time.usingapp.BaseActivity;
import com.albetor.time.usingapp.R;
import com.albetor.utils.AppManagers;
import com.albetor.utils.AppPreferences;
import com.albetor.utils.Utils;
import com.albetor.views.TextView_Roboto_Bold;
import com.albetor.views.TextView_Roboto_Light;

import java.util.Calendar;

public class ReceiverTimeUsing extends BroadcastReceiver {
    private AppManagers appManagers;
    private PackageManager packageManager;
    private PowerManager powerManager;
    private AppPreferences appPreferences;
    private TimeUsingDataSource dataSource;
    private MaterialDialog dialog;
    private ImageView dialog_alerts_imageview;
    private TextView_Roboto_Bold dialog_alerts_app_name;
    private Button dialog_alerts_button_got_it, dialog_alerts_button_reming;
    private TextView_Roboto_Light dialog_alerts_detail_dialog;

    @Override
    public void onReceive(Context context, Intent intent) {
        appManagers = new AppManagers(context);
        packageManager = context.getPackageManager();
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        appPreferences = new AppPreferences(context);
        /* Connect_DB */
        dataSource = new TimeUsingDataSource(context);
        dataSource.open();
        // A new dialog is built on every broadcast, so the isShowing checks only see this run's
        // dialog.
        dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_alerts_app, true)
                .build();
        dialog_alerts_imageview = (ImageView) dialog.getCustomView().findViewById(R.id.dialog_alerts_imageview);
        dialog_alerts_app_name = (TextView_Roboto_Bold) dialog.getCustomView().findViewById(R.id.dialog_alerts_app_name);
        dialog_alerts_button_got_it = (Button) dialog.getCustomView().findViewById(R.id.dialog_alerts_button_got_it);
        dialog_alerts_button_reming = (Button) dialog.getCustomView().findViewById(R.id.dialog_alerts_button_reming);
        dialog_alerts_detail_dialog = (TextView_Roboto_Light) dialog.getCustomView().findViewById(R.id.dialog_alerts_detail_dialog);
        dialog_alerts_button_got_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dataSource.close();
            }
        });
        dialog_alerts_button_reming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // appRuning is read at click time, so the setting changed is that of whatever app
                // is in front when the button is pressed. Its stored setting and 15 go through
                // updateReming15min, and the result is written back.
                String reming = BaseActivity.updateReming15min(dataSource.getDataTimeSetting(appManagers.appRuning()), 15);
                dataSource.update_Time_Setting(appManagers.appRuning(), reming);
                dialog.dismiss();
                dataSource.close();
            }
        });
        // Must come after the dialog and its views are set up, because this call can show the
        // dialog.
        receiverPower(context);
        // The alert's buttons still use the connection, so it is closed when they dismiss it.
        if (!dialog.isShowing()) {
            dataSource.close();
        }
        /* SET ALARM MANAGER IN API HIGH */
        if (Build.VERSION.SDK_INT > 21) {
            resetAlarmManager(context);
        }
    }

    /* RESET ALARM MANAGER IN API HIGH */
    public void resetAlarmManager(Context context) {
        Calendar calendar = Calendar.getInstance();
        AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent1 = new Intent(context, ReceiverTimeUsing.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent1, 0);
        // 3000 ms, so the receiver fires again three seconds after each run.
        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis() + (3000), pendingIntent);
        manager.setAlarmClock(alarmClockInfo, pendingIntent);
    }

    public void receiverPower(Context context) {
        // isInteractive exists from API 20; older devices use isScreenOn, and both branches do the
        // same work.
        if (Build.VERSION.SDK_INT >= 20){
            /* API 20 and above */
            if (powerManager.isInteractive()){
                // A 0 here means no earlier run has recorded the screen as on since it was last
                // off. The current app gets one timestamp, and the flags flip so later ticks skip
                // this step until the screen goes off.
                if (appPreferences.getApp_Screen_ON() == 0) {
                    /* GetTimeUsingApp */
                    saveDataAppNowing(appManagers.appRuning());
                    appPreferences.setApp_Screen_ON(1);
                    appPreferences.setApp_Screen_OFF(0);
                }
                // Runs on every tick while the screen is on, not only when the screen turns on.
                receiverDataApps(context);
            }else {
                // While the screen is off, only the first tick appends a timestamp, which ends the
                // open interval; app switches are not checked.
                if (appPreferences.getApp_Screen_OFF() == 0) {
                    /* GetTimeUsingApp */
                    saveDataAppNowing(appManagers.appRuning());
                    appPreferences.setApp_Screen_OFF(1);
                    appPreferences.setApp_Screen_ON(0);
                }
            }
        }else {
            /* Below API 20 */
            if (powerManager.isScreenOn()) {
                if (appPreferences.getApp_Screen_ON() == 0) {
                    /* GetTimeUsingApp */
                    saveDataAppNowing(appManagers.appRuning());
                    appPreferences.setApp_Screen_ON(1);
                    appPreferences.setApp_Screen_OFF(0);
                }
                receiverDataApps(context);
            } else {
                if (appPreferences.getApp_Screen_OFF() == 0) {
                    /* GetTimeUsingApp */
                    saveDataAppNowing(appManagers.appRuning());
                    appPreferences.setApp_Screen_OFF(1);
                    appPreferences.setApp_Screen_ON(0);
                }
            }
        }
    }

    private void saveDataAppNowing(String package_name_now){
        /* Save NamePackage of App now */
        appPreferences.setPackage_Now(package_name_now);
        // checkisEmmty must return 1 or more for the package to get a timestamp; Package_Now is
        // saved in either case.
        if(dataSource.checkisEmmty(package_name_now) >= 1){
            updateDataApps(package_name_now);
        }
    }

    private void receiverDataApps(Context context){
        String Package_Name_Now = appPreferences.getPackage_Now();
        // Nothing happens while the same package, compared without case, stays in front.
        if (!appManagers.appRuning().equalsIgnoreCase(Package_Name_Now)) {
            /* CheckEmpty */
            if (dataSource.checkisEmmty(Package_Name_Now) >= 1) {
                updateDataApps(Package_Name_Now);
            }
            /* CheckEmpty */
            if (dataSource.checkisEmmty(appManagers.appRuning()) >= 1) {
                /* CheckSize */
                if (getSizeList(appManagers.appRuning(), dataSource).length >= 2) {
                    if (getSizeList(appManagers.appRuning(), dataSource).length % 2 == 0) {
                        updateDataApps(appManagers.appRuning());
                    } else {
                        String checkDataRuning = deleteDataError(dataSource.getDataTimeUsing(appManagers.appRuning()));
                        /* Update NewData */
                        dataSource.updateTimeUsing(appManagers.appRuning(), checkDataRuning);
                        updateDataApps(appManagers.appRuning());
                    }
                } else if (getSizeList(appManagers.appRuning(), dataSource).length < 2) {
                    updateDataApps(appManagers.appRuning());
                }
                // The limit is checked only just after a switch into a tracked app.
                checkTimeUsingShowDialog(context);
            }
            /* Save Package Now */
            appPreferences.setPackage_Now(appManagers.appRuning());
        }
    }

    public void updateDataApps(String package_name){
        // An empty stored value gets the current time as its first timestamp; otherwise "-" and
        // the current time are appended, so "t1" becomes "t1-t2".
        if (dataSource.getDataTimeUsing(package_name).equalsIgnoreCase("")||dataSource.getDataTimeUsing(package_name) == null) {
            dataSource.updateTimeUsing(package_name, Utils.getTimeNow());
        }else if(!dataSource.getDataTimeUsing(package_name).equalsIgnoreCase("")||dataSource.getDataTimeUsing(package_name) != null) {
            dataSource.updateTimeUsing(package_name, dataSource.getDataTimeUsing(package_name) + "-" + Utils.getTimeNow());
        }
    }

    /* Delete Data Error*/
    private String deleteDataError(String string){
        // Drops the last "-" segment: "a-b-c" gives "a-b". A value without "-" gives "".
        if(!string.equalsIgnoreCase("")&&string.contains("-")&&string!=null) {
            return string.substring(0, string.lastIndexOf("-"));
        }else {
            return "";
        }
    }

    /* Get Size List */
    private String[] getSizeList(String Package_Name, TimeUsingDataSource dataSource){
        // Stays empty when the stored value is empty or has no "-", so a single timestamp counts
        // as 0 pieces, not 1.
        String[] pieces = new String[0];
        String getTimeUsingApp = dataSource.getDataTimeUsing(Package_Name);
        if(!getTimeUsingApp.equalsIgnoreCase("")&&getTimeUsingApp.contains("-")) {
            pieces = getTimeUsingApp.split("-");
        }
        return pieces;
    }

    private void checkTimeUsingShowDialog(Context context){
        /* GetTimeUsingApp */
        long Using_Seconds = BaseActivity.getMinTimeUsing(appManagers.appRuning(), dataSource);
        /* GetTimeSettingApp */
        long Setting_Minutes = BaseActivity.getMinTimeSetting(appManagers.appRuning(), dataSource);
        // The setting is in minutes and usage in seconds: a setting of 15 triggers at 900 or more.
        if (Using_Seconds >= Setting_Minutes*60) {
            showDialogCheckTimeUsingApp(context);
        }
    }

    /**
     * Fills the dialog with the foreground app's icon, its name and its stored minute setting.
     */
    private void showDialogCheckTimeUsingApp(Context context){
        /* 1 */
        String after = context.getResources().getString(R.string.dialog_too_time_message_1);
        /* 2 */
        String after2 = context.getResources().getString(R.string.dialog_too_time_message_2);
        /* Time */
        String Time = context.getResources().getString(R.string.dialog_minutes);
        dialog_alerts_imageview.setImageDrawable(BaseActivity.getDrawableFromPackageName(appManagers.appRuning(), packageManager));
        dialog_alerts_app_name.setText(BaseActivity.getAppNameFromPackageName(appManagers.appRuning(), packageManager));
        // Built as first message, setting, a space, the minutes label, ".", a line break, then the
        // second message.
        dialog_alerts_detail_dialog.setText(after + dataSource.getDataTimeSetting(appManagers.appRuning()) + " " + Time + ".\n" + after2);
        // TYPE_SYSTEM_ALERT draws the dialog above other apps, since a receiver has no activity
        // window to attach it to.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
        // Not cancelable, so only the two buttons close the dialog, and they also close the
        // database.
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
