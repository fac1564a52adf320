/*
 * Shows one switch that mirrors the stored notification flag, where 1 means on, and writes the
 * flag back on each toggle. Turning it on schedules the notification alarm through
 * SetupAlarmManager. Turning it off cancels the notification posted under
 * Utils.ID_RECEIVER_NOTIFIACTION. The up arrow in the action bar only finishes the screen.
 */
package com.albetor.time.usingapp;

import android.app.NotificationManager;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.albetor.utils.AppPreferences;
import com.albetor.utils.Utils;
import com.albetor.utils.setupAlarms.SetupAlarmManager;

/**
 * Turns the total-usage notification on or off.
 */
public class SettingActivity extends BaseActivity {

    /**
     * Created in initView, which BaseActivity.onCreate runs after the layout is bound, so the
     * listener below can use it.
     */
    private AppPreferences appPreferences;
    private SwitchCompat settingSwitchNotification;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_setting;
    }

    @Override
    protected void initView() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appPreferences = new AppPreferences(this);
        settingSwitchNotification = (SwitchCompat) findViewById(R.id.setting_switch_notification);
        // Only a stored 1 counts as on. The state is set before the listener is attached, so
        // restoring it neither rewrites the flag nor reschedules the alarm.
        settingSwitchNotification.setChecked(appPreferences.getShowNotifiation() == 1);
        // On sets the notification alarm as TimeUsingAppActivity.allAlarmManager does; off
        // removes the notification.
        settingSwitchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is written in both branches, so the next notification tick sees the new
                // choice. ReceiversTest shows that a 0 suppresses the notification.
                appPreferences.setShowNotifiation(isChecked ? 1 : 0);
                if (isChecked) {
                    new SetupAlarmManager(SettingActivity.this).setAlarmNotifiaction();
                } else {
                    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(Utils.ID_RECEIVER_NOTIFIACTION);
                }
            }
        });
    }

    /**
     * There is nothing to load, because all of this screen's state comes from preferences in
     * initView.
     */
    @Override
    protected void getData() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in initView.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This screen makes no permission request, so there is nothing to resume.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
    }
}
