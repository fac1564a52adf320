package com.albetor.time.usingapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.albetor.database.TimeUsingDataSource;
import com.albetor.utils.AppPreferences;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowUsageStatsManager;

/**
 * The phone's part in the tests: installed apps, the foreground app, stored usage, waiting for the
 * app's worker threads.
 */
public final class TestPhone {

    private static long lastUsed = 1;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs an app with a launcher activity and an installed file of the given size. */
    public static void install(String packageName, String label, long size) throws Exception {
        File apk = File.createTempFile(packageName, ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(size);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app().getPackageManager()).installPackage(info);
        shadowOf(app().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(0xFF2196F3));
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Makes the package the most recently used one, as usage stats report it. */
    public static void foreground(String packageName) {
        UsageStatsManager usageStats = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        lastUsed++;
        shadowOf(usageStats).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(1).setLastTimeStamp(lastUsed).setLastTimeUsed(lastUsed).build());
    }

    /** Stores a row as the first run does, with the given usage and limit. */
    public static TimeUsingDataSource store(String packageName, String name, String timesUsing, String limit) {
        TimeUsingDataSource dataSource = new TimeUsingDataSource(app());
        dataSource.addNewItem(name, packageName, timesUsing, limit);
        return dataSource;
    }

    /** Marks the first run as done, so the main screen loads at once. */
    public static void firstRunDone() {
        AppPreferences preferences = new AppPreferences(app());
        preferences.setLoadingMainShowDialog(1);
        preferences.setLoading_Data_First(1);
    }

    /** The receiver classes that scheduled alarms start. */
    public static List<String> alarmReceivers() {
        List<String> receivers = new ArrayList<>();
        AlarmManager alarmManager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            receivers.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        return receivers;
    }

    /** Taps the dialog's time and returns the picker it opens. */
    public static TimePickerDialog openPicker(Activity activity, View time) {
        time.performClick();
        activity.getFragmentManager().executePendingTransactions();
        return (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("TimePickerDialog");
    }

    /** Runs the main looper until the condition holds, while the app's threads work. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
