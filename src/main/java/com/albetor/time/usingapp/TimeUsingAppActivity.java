/*
 * Shows the launchable installed apps ordered by recorded usage time, with search, a settings menu
 * and a detail screen for each app. initView prepares the list, then calls loadingDataApps and
 * allAlarmManager. On first run these wait until the first-loading dialog calls back; on later
 * runs they start at once. loadingDataApps scans packages on a worker thread, stores new ones,
 * reads every row back sorted, and signals handler, which updates the views on the UI thread.
 * checkOnResume counts finished loads so that onResume reloads only once a first load has
 * completed. Search swaps in an adapter over a filtered list, and tapping a row opens
 * TimelineAppActivity with that app.
 */
package com.albetor.time.usingapp;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.albetor.database.TimeUsingDataSource;
import com.albetor.dialog.DialogFirstLoadingApp;
import com.albetor.dialog.DialogSetupAllApp;
import com.albetor.dialog.ListenerFirstLoading;
import com.albetor.utils.AppItem;
import com.albetor.utils.AppManagers;
import com.albetor.utils.AppPreferences;
import com.albetor.utils.Utils;
import com.albetor.utils.admobs.AdsBanner;
import com.albetor.utils.setupAlarms.SetupAlarmManager;
import com.albetor.views.adapters.ClickListener;
import com.albetor.views.adapters.ListAppMainAdapters;
import com.albetor.views.libs_toast.Toasty;
import com.google.android.gms.ads.AdView;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class TimeUsingAppActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    //ADS
    private AdsBanner adsBanner;
    /**
     * Bound by TimeUsingAppActivity_ViewBinding, which assigns this field and the next two
     * directly, so they must stay non-private.
     */
    @BindView(R.id.main_recyclerview)
    RecyclerView mainRecyclerView;
    @BindView(R.id.main_admobs)
    AdView mainAdmobs;
    @BindView(R.id.relative_NoData)
    RelativeLayout relativeNoData;
    private PackageManager packageManager = null;
    /**
     * Sorted list of all stored apps, replaced on each load; the search filter and the row clicks
     * read it.
     */
    private ArrayList<AppItem> myListApps;
    private TimeUsingDataSource dataSource;
    private ListAppMainAdapters listAppMainAdapters;
    //SearchView
    private SearchView searchView;
    private MenuItem item;

    private boolean isUserClickedBackButton = false;
    private AppPreferences appPreferences;

    private SetupAlarmManager setupAlarmManager;

    /**
     * Zero until handler has handled a load, and incremented after each one; onResume reloads only
     * when it is nonzero.
     */
    private int checkOnResume = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_main;
    }


    /**
     * Receives the empty message sent by loadingDataApps once the list is ready. The handler is
     * created while the activity is constructed, so this code runs on that thread and can touch
     * views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs only while the stored flag is 0, which is the first completed load. It closes
            // the usage span of the package stored as current, using the current time. It then
            // records this app as current and sets the flag so the block never repeats. Finally it
            // calls update_AllApps_Time_Using with an empty string and ignores any exception.
            if (appPreferences.getLoading_Data_First() == 0) {
                dataSource.updateTimeUsing(appPreferences.getPackage_Now(), Utils.getTimeNow());
                appPreferences.setPackage_Now(Utils.PACKAGE_NAME);
                appPreferences.setLoading_Data_First(1);
                try {
                    dataSource.update_AllApps_Time_Using("");
                } catch (Exception ignored) {
                }
            }
            if (myListApps.size() <= 0) {
                relativeNoData.setVisibility(View.VISIBLE);
                mainRecyclerView.setVisibility(View.GONE);
            } else {
                relativeNoData.setVisibility(View.GONE);
                mainRecyclerView.setVisibility(View.VISIBLE);
                // Each load builds a new adapter rather than updating the old one. Row clicks
                // index into the field myListApps, which this adapter was built from.
                listAppMainAdapters = new ListAppMainAdapters(getApplicationContext(), myListApps);
                listAppMainAdapters.setOnClickListener(new ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        switch (view.getId()) {
                            case R.id.item_app_cardview:
                                listeningClickItem(myListApps, position);
                                break;
                        }
                    }
                });
                mainRecyclerView.setAdapter(listAppMainAdapters);
            }
            // After the first increment, later resumes trigger a reload.
            checkOnResume++;
        }
    };


    @Override
    protected void initView() {
        Fabric.with(this, new Crashlytics());
        // fillStats runs here only on API levels above 21; onActivityResult calls it again for
        // request code 8.
        if (Build.VERSION.SDK_INT > 21) {
            fillStats();
        }

        adsBanner = new AdsBanner(this);
        appPreferences = new AppPreferences(this);
        dataSource = new TimeUsingDataSource(this);

        packageManager = getPackageManager();
        setupAlarmManager = new SetupAlarmManager(TimeUsingAppActivity.this);

        // RecyclerView...
        DividerItemDecoration divider = new DividerItemDecoration(
                mainRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.custom_divider));

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mainRecyclerView.setLayoutManager(mLayoutManager);
        mainRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mainRecyclerView.addItemDecoration(divider);

        // A stored value of 0 means the first-loading dialog has not been accepted yet. Its
        // callback sets the value to 1 so later launches skip the dialog, and only then loads data
        // and schedules alarms.
        if (appPreferences.getLoadingMainShowDialog() == 0) {
            new DialogFirstLoadingApp(this, new ListenerFirstLoading() {
                @Override
                public void onFirstLoadingApp() {
                    appPreferences.setLoadingMainShowDialog(1);
                    loadingDataApps();
                    allAlarmManager();
                }
            }).showDialog();
        } else {
            loadingDataApps();
            allAlarmManager();
        }
    }

    /**
     * The notification alarm depends on the user setting, and its notification is cancelled when
     * it is off. The restore and check alarms are always scheduled.
     */
    public void allAlarmManager() {
        // alarm manager...
        if (appPreferences.getShowNotifiation() == 1) {
            setupAlarmManager.setAlarmNotifiaction();
        } else {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(Utils.ID_RECEIVER_NOTIFIACTION);
        }
        // These two alarms are scheduled on every call, whatever the notification setting.
        setupAlarmManager.setAlarmRestoreData();
        setupAlarmManager.setAlarmCheckApps();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 8 is handled, and it just calls fillStats again; other codes are
        // ignored.
        switch (requestCode) {
            case 8:
                fillStats();
                break;
        }
    }

    @Override
    protected void getData() {
        adsBanner.showBanner(mainAdmobs);
    }


    /**
     * Package scanning and database reads run on a new thread. The result reaches the views only
     * through handler.sendEmptyMessage, because views must be changed on the UI thread.
     */
    private void loadingDataApps() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
                addDataListAppstoDatabase(packages);
                // Reads back every stored row, not just the packages found now, sorted by
                // AppManagers.sortTimeUsing.
                myListApps = AppManagers.sortTimeUsing(dataSource.getAllApps());
                handler.sendEmptyMessage(0);
            }
        }).start();
    }


    /**
     * Adds a row only for a package that has a launch intent and whose checkisEmmty count is below
     * 1, so apps already stored are not duplicated on later loads. A new row starts with an empty
     * usage string and the value "01:00". An exception for one package is printed and the loop
     * goes on with the next.
     */
    private void addDataListAppstoDatabase(List<ApplicationInfo> packages) {
        for (ApplicationInfo packageInfo : packages) {
            try {
                if (packageManager.getLaunchIntentForPackage(packageInfo.packageName) != null
                        && dataSource.checkisEmmty(packageInfo.packageName) < 1) {
                    String name = String.valueOf(packageInfo.loadLabel(packageManager));
                    String name_package = packageInfo.packageName;
                    dataSource.addNewItem(name, name_package, "", "01:00");
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Passes only the name and package; the key Utils.SEND_INTENT must match the one
     * TimelineAppActivity reads.
     */
    private void listeningClickItem(ArrayList<AppItem> myListApps, int position) {
        String name = myListApps.get(position).getName();
        String name_package = myListApps.get(position).getName_Package();
        AppItem appItem = new AppItem(name, name_package);
        Intent intent = new Intent(TimeUsingAppActivity.this, TimelineAppActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.SEND_INTENT, appItem);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resume that follows creation finds checkOnResume at 0, so it does not start a second
        // load alongside the one from initView.
        if (checkOnResume != 0) {
            loadingDataApps();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);

        item = menu.findItem(R.id.main_menu_search);
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setQueryHint(getResources().getString(R.string.main_search_text));
        searchView.setIconified(true);
        searchView.setOnQueryTextListener(this);

        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem listItem) {
                // Expanding is refused until a load has shown the list, and while it is empty;
                // returning false keeps the search item collapsed.
                if (listAppMainAdapters != null && myListApps.size() > 0) {
                    // Opening search resets the adapter to the full list.
                    listAppMainAdapters.setFilter(myListApps);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem listItem) {
                return true;
            }
        });


        // When the query field loses focus, the search item is collapsed and the view is set back
        // to its icon.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    item.collapseActionView();
                    searchView.setIconified(true);
                    searchView.onActionViewCollapsed();
                }
            }
        });

        // The menu always starts with search collapsed.
        MenuItemCompat.collapseActionView(item);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.main_menu_setting:
                Intent intent = new Intent(TimeUsingAppActivity.this, SettingActivity.class);
                startActivity(intent);
                result = true;
                break;
            case R.id.main_menu_setallapps:
                new DialogSetupAllApp(TimeUsingAppActivity.this).showDialog();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Each text change filters the full myListApps, not the previous result, so deleting
     * characters widens the match again. The filtered list is shown through a new adapter whose
     * clicks index into filteredAppList, so a position matches the row that was tapped; a click
     * also closes search. When no list has loaded yet, or the list is empty, nothing changes.
     * Returning false leaves the SearchView's default handling in place.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (listAppMainAdapters != null && myListApps.size() > 0) {
            ArrayList<AppItem> filteredAppList = filter(myListApps, newText);
            listAppMainAdapters.setFilter(filteredAppList);
            listAppMainAdapters.notifyDataSetChanged();
            listAppMainAdapters = new ListAppMainAdapters(TimeUsingAppActivity.this, filteredAppList);
            listAppMainAdapters.setOnClickListener(new ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    listeningClickItem(filteredAppList, position);
                    item.collapseActionView();
                }
            });
            mainRecyclerView.setAdapter(listAppMainAdapters);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The first press only shows a toast and sets the flag; a press while the flag is set
        // leaves the screen.
        if (!isUserClickedBackButton) {
            Toasty.success(this, getString(R.string.main_screen_back_pressed), Toast.LENGTH_LONG, false).show();
            isUserClickedBackButton = true;
        } else {
            super.onBackPressed();
        }

        // Every press starts its own 3-second timer that clears the flag, so an exit needs two
        // presses within 3 s. A timer left over from an earlier press can also clear the flag
        // early.
        new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
                // do nothing..
            }

            public void onFinish() {
                isUserClickedBackButton = false;
            }
        }.start();
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

}
