/*
 * Finds the package of the app that is in the foreground, and sorts usage items by time. appRuning
 * picks a strategy by Android API level: above Lollipop it hands off to getTopActivityName, which
 * reads daily usage statistics and takes the most recently used package. On older levels it reads
 * the first running process or task from ActivityManager. sortTimeUsing reorders a list in place,
 * longest use first.
 */
package com.albetor.utils;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class AppManagers {

    private Context context;

    public AppManagers(Context context) {
        this.context = context;
    }

    public String appRuning() {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Levels above Lollipop are Lollipop MR1 and up, so getTopActivityName always takes its
        // usage-stats branch from here; its other branches run only when it is called directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return getTopActivityName(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            // Takes the first running process name without checking its importance, unlike the
            // similar branch in getTopActivityName; an empty list throws.
            return mActivityManager.getRunningAppProcesses().get(0).processName;
        } else {
            ComponentName cn = mActivityManager.getRunningTasks(1).get(0).topActivity;
            return cn.getPackageName();
        }
    }

    public String getTopActivityName(Context context) {
        String topActivityName;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();

            // Asks for daily buckets from epoch time 0 up to now; a null or empty result falls
            // through to the final return null.
            List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, time);

            if (stats != null) {
                // Keyed by last-used time, so lastKey gives the most recent package; two entries
                // with the same timestamp keep only the one put later.
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();

                for (UsageStats usageStats : stats) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }

                if (!mySortedMap.isEmpty()) {
                    topActivityName = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                    return topActivityName;
                }
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            topActivityName = am.getRunningTasks(1).get(0).topActivity.getPackageName();
            return topActivityName;
        } else {
            List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
            // The first process counts only when it has foreground importance; otherwise the
            // result is null.
            if (tasks.get(0).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                topActivityName = tasks.get(0).processName;
                return topActivityName;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Sorts the given list in place and returns that same list, largest first, so times 30 and 12
     * end up as 30, 12; each getTime_Using must parse as an integer or a NumberFormatException is
     * thrown.
     */
    public static ArrayList<AppItem> sortTimeUsing(ArrayList<AppItem> list_items) {
        Collections.sort(list_items, new Comparator<AppItem>() {
            @Override
            public int compare(AppItem lhs, AppItem rhs) {
                Integer a = Integer.parseInt(lhs.getTime_Using());
                Integer b = Integer.parseInt(rhs.getTime_Using());
                return b.compareTo(a);
            }

            @Override
            public boolean equals(Object obj) {
                return false;
            }
        });
        return list_items;
    }
}
