/*
 * Shows the details of one app received from TimeUsingAppActivity: name, package, icon, size, and
 * a timeline built from its stored usage string. The usage string is split on "-" into start and
 * end entries, and consecutive pairs become spans whose durations are summed into a total. getData
 * updates a view counter when the network is available, and the back press shows an interstitial
 * when that counter is a multiple of Utils.COUNT_SHOW_ADS_DETAIL. The menu offers going up,
 * launching the app (except this app itself) and a usage-setting dialog.
 */
package com.albetor.time.usingapp;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.albetor.database.TimeUsingDataSource;
import com.albetor.dialog.DialogSetUsageApp;
import com.albetor.utils.AppItem;
import com.albetor.utils.AppPreferences;
import com.albetor.utils.BitmapDrawable;
import com.albetor.utils.Utils;
import com.albetor.utils.admobs.AdsBanner;
import com.albetor.utils.admobs.AdsInterstitial;
import com.albetor.views.TextView_Roboto_Bold;
import com.albetor.views.TextView_Roboto_Light;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.qap.ctimelineview.TimelineRow;
import org.qap.ctimelineview.TimelineViewAdapter;

public class TimelineAppActivity extends BaseActivity {

    //ADS
    private AdsBanner adsBanner;
    private AdsInterstitial adsInterstitial;
    private AppPreferences appPreferences;
    @BindView(R.id.timeline_app_imageapp)
    ImageView timelineAppImageapp;
    @BindView(R.id.timeline_app_name)
    TextView_Roboto_Bold timelineAppName;
    @BindView(R.id.timeline_app_package)
    TextView_Roboto_Light timelineAppPackage;
    @BindView(R.id.timeline_app_size)
    TextView_Roboto_Light timelineAppSize;
    @BindView(R.id.timeline_app_time_using)
    TextView_Roboto_Light timelineAppTimeUsing;
    @BindView(R.id.timeline_app_listview)
    ListView timelineAppListview;
    @BindView(R.id.timeline_app_nodata)
    RelativeLayout timelineAppNoData;
    /**
     * Filled once by showListTimline during initView, then wrapped by the TimelineViewAdapter.
     */
    private ArrayList<TimelineRow> TimelineRowsList = new ArrayList<>();
    private ArrayAdapter<TimelineRow> myAdapter;

    @BindView(R.id.timeline_app_admobs)
    AdView timelineAppAdmobs;

    private AppItem myAppItem;
    private PackageManager myPackageManager;
    private TimeUsingDataSource dataSource;

    private String[] listTimeUsing;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_timeline_app;
    }

    @Override
    protected void getData() {
        adsBanner.showBanner(timelineAppAdmobs);
        if (isNetworkAvailable(this)) {
            // Counts detail views; the counter decides when the interstitial is shown
            int countADS = appPreferences.getShow_Interstitial_Detail();
            // Keeps the counter between 1 and 1001: 1000 becomes 1001, and 1001 wraps back to 1.
            // The counter does not change while offline.
            if (countADS <= 1000) {
                appPreferences.setShow_Interstitial_Detail(countADS + 1);
            } else {
                appPreferences.setShow_Interstitial_Detail(1);
            }
        }
    }

    @Override
    protected void initView() {
        appPreferences = new AppPreferences(this);
        adsInterstitial = new AdsInterstitial(this);
        adsBanner = new AdsBanner(this);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

        // Needs the Utils.SEND_INTENT extra put by TimeUsingAppActivity; without it this line
        // throws.
        myAppItem = getIntent().getExtras().getParcelable(Utils.SEND_INTENT);
        myPackageManager = getPackageManager();
        dataSource = new TimeUsingDataSource(this);

        timelineAppName.setText(myAppItem.getName());
        timelineAppPackage.setText(myAppItem.getName_Package());
        timelineAppImageapp.setBackground(BaseActivity.getDrawableFromPackageName(myAppItem.getName_Package(), myPackageManager));
        timelineAppSize.setText("Size: " + BaseActivity.getSizePackage(myAppItem.getName_Package(), TimelineAppActivity.this));

        // The stored string is split on "-". For example, three parts yield one pair, with the
        // last part dropped below. With fewer than two parts there is no full span, so the no-data
        // view is shown instead of the list.
        listTimeUsing = dataSource.getDataTimeUsing(myAppItem.getName_Package()).split("-");
        if (listTimeUsing.length >= 2) {
            timelineAppListview.setVisibility(View.VISIBLE);
            timelineAppNoData.setVisibility(View.GONE);
            // An odd count leaves its last entry without a partner, so only the even-length prefix
            // is passed on. This keeps k + 1 and j + 1 inside the array in showListTimline.
            if ((listTimeUsing.length % 2) == 0) {
                showListTimline(listTimeUsing.length);
            } else {
                showListTimline(listTimeUsing.length - 1);
            }

            myAdapter = new TimelineViewAdapter(this, 0, TimelineRowsList, true);
            timelineAppListview.setAdapter(myAdapter);
        } else {
            timelineAppNoData.setVisibility(View.VISIBLE);
            timelineAppListview.setVisibility(View.GONE);
        }
    }

    // Entries come in start/end pairs; lengthList is always even
    public void showListTimline(int lengthList) {
        // Adds Utils.totalTimeTwoTimes for the pairs (0,1), (2,3) and so on, then formats the sum
        // with Utils.secondToTimer for the header.
        int totalTimeTwoTimes = 0;
        for (int k = 0; k < lengthList; k += 2) {
            totalTimeTwoTimes += Utils.totalTimeTwoTimes(listTimeUsing[k], listTimeUsing[k + 1]);
        }
        timelineAppTimeUsing.setText(getResources().getString(R.string.dialog_time_using) + " " + Utils.secondToTimer(totalTimeTwoTimes) + "s");

        // Even indexes are span starts, labelled with that span's duration. Odd indexes are span
        // ends, with no description and a different colour. Each row is numbered by its index in
        // the array.
        for (int j = 0; j < lengthList; j++) {
            if (j % 2 == 0) {
                TimelineRowsList.add(new TimelineRow(j, null, listTimeUsing[j], getResources().getString(R.string.dialog_time_using) + " " + Utils.getTimeTwoTimes(listTimeUsing[j], listTimeUsing[j + 1]) + "s", BitmapDrawable.getBitmapFromVectorDrawable(this, R.drawable.ic_brightness_1_black_24dp), Color.parseColor("#000000"), 3, 25, -1, 40, 1));
            } else {
                TimelineRowsList.add(new TimelineRow(j, null, listTimeUsing[j], null, BitmapDrawable.getBitmapFromVectorDrawable(this, R.drawable.ic_brightness_1_black_24dp), Color.parseColor("#009F75"), 1, 25, -1, 15, 0));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail_app, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            case R.id.menu_detail_open_app:
                // Launching is skipped when the package is this app's own.
                if (!myAppItem.getName_Package().equalsIgnoreCase(Utils.PACKAGE_NAME)) {
                    BaseActivity.openApps(myAppItem.getName_Package(), this);
                }
                result = true;
                break;
            case R.id.menu_detail_app_set_usage:
                new DialogSetUsageApp(TimelineAppActivity.this, myAppItem).showDialog();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


    @Override
    public void onBackPressed() {
        // The screen is finished first, and the interstitial is shown after that.
        super.onBackPressed();
        showInterstitial();
    }

    private void showInterstitial() {
        int countADS = appPreferences.getShow_Interstitial_Detail();
        // The interstitial shows only when the counter from getData is an exact multiple of
        // Utils.COUNT_SHOW_ADS_DETAIL.
        if ((countADS % Utils.COUNT_SHOW_ADS_DETAIL) == 0) {
            adsInterstitial.showInterstitial();
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode) {
    }
}
