package com.albetor.time.usingapp;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.albetor.database.TimeUsingDataSource;
import com.albetor.utils.AppItem;
import com.albetor.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Sets the layout, binds its views, then runs initView and getData in that order. Also holds the
 * helpers the screens, dialogs and receivers share.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
        getData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void getData();

    public abstract void onPermissionsGranted(int requestCode);

    /**
     * Opens the usage-access settings while this app may not read usage stats, with request code
     * 8, whose result re-runs this check.
     */
    protected void fillStats() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName());
        if (mode != AppOpsManager.MODE_ALLOWED) {
            startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 8);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The apps whose name contains the text, ignoring case.
     */
    public ArrayList<AppItem> filter(ArrayList<AppItem> listApps, String text) {
        String query = text.toLowerCase();
        ArrayList<AppItem> filteredList = new ArrayList<>();
        for (AppItem appItem : listApps) {
            if (appItem.getName().toLowerCase().contains(query)) {
                filteredList.add(appItem);
            }
        }
        return filteredList;
    }

    /**
     * Seconds of the package's complete start/end pairs, stored as "start-end-start-end...". A
     * last start without its end is left out, as TimelineAppActivity does.
     */
    public static long getMinTimeUsing(String package_name, TimeUsingDataSource dataSource) {
        String timeUsing = dataSource.getDataTimeUsing(package_name);
        long total = 0;
        if (timeUsing == null) {
            return total;
        }
        String[] listTimeUsing = timeUsing.split("-");
        for (int k = 0; k + 1 < listTimeUsing.length; k += 2) {
            total += Utils.totalTimeTwoTimes(listTimeUsing[k], listTimeUsing[k + 1]);
        }
        return total;
    }

    /**
     * The used seconds as the integer string AppManagers.sortTimeUsing parses.
     */
    public static String getTimeUsingArryList(String package_name, TimeUsingDataSource dataSource) {
        return String.valueOf(getMinTimeUsing(package_name, dataSource));
    }

    public static String getTimeUsingAppPackageName(String package_name, TimeUsingDataSource dataSource) {
        return Utils.secondToTimer(getMinTimeUsing(package_name, dataSource));
    }

    /**
     * The stored "H:MM" limit in minutes: "1:30" gives 90.
     */
    public static long getMinTimeSetting(String package_name, TimeUsingDataSource dataSource) {
        return minutesOf(dataSource.getDataTimeSetting(package_name));
    }

    /**
     * The "H:MM" setting plus the minutes, written as the dialogs write it: "1:50" and 15 give
     * "2:05".
     */
    public static String updateReming15min(String time_setting, int minutes) {
        int total = minutesOf(time_setting) + minutes;
        int minute = total % 60;
        return (total / 60) + ":" + (minute < 10 ? "0" + minute : "" + minute);
    }

    private static int minutesOf(String time_setting) {
        String[] timeSetting = time_setting.trim().split(":");
        return Integer.parseInt(timeSetting[0].trim()) * 60 + Integer.parseInt(timeSetting[1].trim());
    }

    /**
     * The app's icon, or null when the package is not installed.
     */
    public static Drawable getDrawableFromPackageName(String package_name, PackageManager packageManager) {
        try {
            return packageManager.getApplicationIcon(package_name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The app's label, or the package name when it is not installed.
     */
    public static String getAppNameFromPackageName(String package_name, PackageManager packageManager) {
        try {
            return String.valueOf(packageManager.getApplicationLabel(packageManager.getApplicationInfo(package_name, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            return package_name;
        }
    }

    /**
     * The size of the app's installed file, as Utils.formatFileSize writes it.
     */
    public static String getSizePackage(String package_name, Context context) {
        try {
            File file = new File(context.getPackageManager().getApplicationInfo(package_name, 0).sourceDir);
            return Utils.formatFileSize(file.length());
        } catch (PackageManager.NameNotFoundException e) {
            return Utils.formatFileSize(0);
        }
    }

    public static void openApps(String package_name, Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(package_name);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
