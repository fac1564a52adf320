/*
 * Checks the time arithmetic and formatting helpers, the usage and limit readings BaseActivity
 * derives from stored rows, and the data source's lookups, bulk updates and upgrade. It also
 * checks that AppManagers sorts apps by usage and picks the foreground app from usage stats. Every
 * row comes from TestPhone.store, and usage stats are added through Robolectric's shadow.
 */
package com.albetor.utils;

import static com.albetor.time.usingapp.TestPhone.app;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.albetor.database.TimeUsingDataSource;
import com.albetor.database.TimeUsingSQLiteHelper;
import com.albetor.time.usingapp.BaseActivity;
import com.albetor.time.usingapp.TestPhone;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowUsageStatsManager;

/** The rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Builds an item whose package is "com.example." plus the name, with the usage as a string of
     * numbers.
     */
    private static AppItem item(String name, String timeUsing) {
        AppItem appItem = new AppItem(name, "com.example." + name);
        appItem.setTime_Using(timeUsing);
        return appItem;
    }

    @Test
    public void timeArithmeticAndFormats() {
        // The result is end minus start in seconds, negative when reversed; an empty start counts
        // as midnight, so 01:00:00 gives 3600.
        assertEquals(90, Utils.totalTimeTwoTimes("10:00:00", "10:01:30"));
        assertEquals(-90, Utils.totalTimeTwoTimes("10:01:30", "10:00:00"));
        assertEquals(3600, Utils.totalTimeTwoTimes("", "01:00:00"));
        assertEquals("1:30", Utils.getTimeTwoTimes("10:00:00", "10:01:30"));
        // Seconds are padded to two digits and the leading fields are not: 3725 s = 1 h 2 min 5 s
        // gives "1:2:05".
        assertEquals("0:05", Utils.secondToTimer(5));
        assertEquals("1:2:05", Utils.secondToTimer(3725));
        // 125 min = 2 h 5 min gives "2:5" with no padding, and under an hour only the minutes
        // appear ("45").
        assertEquals("2:5", Utils.minutestoTimer(125));
        assertEquals("45", Utils.minutestoTimer(45));
        assertEquals("1.50 KB", Utils.formatFileSize(1536));
        // Exactly 1024 still reads as bytes, so units change only above 1024.
        assertEquals("1024.00 Bytes", Utils.formatFileSize(1024));
        assertEquals("2.00 MB", Utils.formatFileSize(2 * 1024 * 1024));
        assertEquals(true, Utils.getTimeNow().matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void usageCountsCompletePairsOnlyAndLimitsReadAsMinutes() {
        // Only the complete pair 10:00:00–10:01:30 counts, giving 90 s; the trailing 11:00:00 is
        // ignored.
        TimeUsingDataSource dataSource = TestPhone.store("com.example.a", "A", "10:00:00-10:01:30-11:00:00", "01:00");
        TestPhone.store("com.example.b", "B", "", "2:05");
        assertEquals(90, BaseActivity.getMinTimeUsing("com.example.a", dataSource));
        assertEquals("90", BaseActivity.getTimeUsingArryList("com.example.a", dataSource));
        assertEquals("1:30", BaseActivity.getTimeUsingAppPackageName("com.example.a", dataSource));
        // An empty usage string reads as "0".
        assertEquals("0", BaseActivity.getTimeUsingArryList("com.example.b", dataSource));
        // Limits read as minutes: "01:00" gives 60 and "2:05" gives 2·60+5 = 125.
        assertEquals(60, BaseActivity.getMinTimeSetting("com.example.a", dataSource));
        assertEquals(125, BaseActivity.getMinTimeSetting("com.example.b", dataSource));

        // Adds 15 minutes and carries into the hour: 1:50 + 15 = 2:05, and the result's hour is
        // unpadded ("01:00" gives "1:15").
        assertEquals("2:05", BaseActivity.updateReming15min("1:50", 15));
        assertEquals("1:15", BaseActivity.updateReming15min("01:00", 15));
        assertEquals("0:25", BaseActivity.updateReming15min("0:10", 15));
    }

    @Test
    public void dataSourceFindsRowsListsOnlyUsedAppsAndUpdatesAllRows() {
        TimeUsingDataSource dataSource = TestPhone.store("com.example.a", "A", "10:00:00-10:01:30", "01:00");
        TestPhone.store("com.example.b", "B", "", "01:00");
        // checkisEmmty returns 1 when a row for the package exists and 0 when none does.
        assertEquals(1, dataSource.checkisEmmty("com.example.a"));
        assertEquals(0, dataSource.checkisEmmty("com.example.none"));
        // Only apps with stored usage are listed, so B, with an empty usage string, is left out;
        // A's usage is summed to "90".
        ArrayList<AppItem> apps = dataSource.getAllApps();
        assertEquals(1, apps.size());
        assertEquals("com.example.a", apps.get(0).getName_Package());
        assertEquals("90", apps.get(0).getTime_Using());

        // These two calls change every row, so A's usage becomes empty too and the list of used
        // apps drops to zero.
        dataSource.update_AllApps_Time_Setting("2:30");
        dataSource.update_AllApps_Time_Using("");
        assertEquals("2:30", dataSource.getDataTimeSetting("com.example.b"));
        assertEquals("", dataSource.getDataTimeUsing("com.example.a"));
        assertEquals(0, dataSource.getAllApps().size());

        TimeUsingSQLiteHelper helper = new TimeUsingSQLiteHelper(app());
        // An upgrade from 1 to 2 removes the stored rows yet leaves the table usable, as the
        // re-added B shows.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        assertEquals(0, dataSource.checkisEmmty("com.example.b"));
        dataSource.addNewItem("B", "com.example.b", "", "01:00");
        assertEquals(1, dataSource.checkisEmmty("com.example.b"));
    }

    @Test
    public void appsSortLongestFirstAndTheForegroundAppIsTheMostRecentlyUsed() {
        // The order is numeric, largest first: as strings "5" would sort ahead of "30" and "120".
        ArrayList<AppItem> sorted = AppManagers.sortTimeUsing(new ArrayList<>(Arrays.asList(
                item("a", "5"), item("b", "120"), item("c", "0"), item("d", "30"))));
        assertEquals("b", sorted.get(0).getName());
        assertEquals("d", sorted.get(1).getName());
        assertEquals("c", sorted.get(3).getName());

        UsageStatsManager usageStats = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        // The two packages are last used at 300 and 100. The one added first is expected back, so
        // the choice rests on the larger last-used time, not on insertion order.
        for (String[] used : new String[][]{{"com.example.new", "300"}, {"com.example.old", "100"}}) {
            shadowOf(usageStats).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(used[0]).setFirstTimeStamp(1)
                            .setLastTimeStamp(Long.parseLong(used[1])).setLastTimeUsed(Long.parseLong(used[1])).build());
        }
        assertEquals("com.example.new", new AppManagers(app()).appRuning());
    }
}
