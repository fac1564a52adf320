/*
 * Wraps the private SharedPreferences file "Setting" with one typed getter and setter per key.
 * Each setter writes through the single editor made in the constructor and calls apply, so the
 * value is visible in memory at once while the disk write is queued. Each getter returns a fixed
 * default when its key has never been saved.
 */
package com.albetor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static final String setting = "Setting";
    private String show_Interstitial_Detail = "show_Interstitial_Detail";
    private String loadingMainShowDialog = "loadingMainShowDialog";
    private String save_Time_Setting_AllApps = "save_time_setting_allapps";
    private String loading_Data_First = "loading_Data_First";
    private String package_Now = "package_Now";
    private String app_Screen_OFF = "app_Screen_OFF";
    private String app_Screen_ON = "app_Screen_ON";
    private String showNotifiation = "showNotifiation";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Context context;

    public AppPreferences(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(setting, Context.MODE_PRIVATE);
        // One editor is shared by every setter; each setter applies right after its own put.
        editor = sharedPreferences.edit();
    }

    public int getShow_Interstitial_Detail() {
        // Defaults to 1, as getShowNotifiation does; the other int keys here default to 0.
        return sharedPreferences.getInt(show_Interstitial_Detail, 1);
    }

    public void setShow_Interstitial_Detail(int interstitial_Detail) {
        editor.putInt(show_Interstitial_Detail, interstitial_Detail);
        editor.apply();
    }

    public int getLoadingMainShowDialog() {
        return sharedPreferences.getInt(loadingMainShowDialog, 0);
    }

    public void setLoadingMainShowDialog(int loading) {
        editor.putInt(loadingMainShowDialog, loading);
        editor.apply();
    }

    public String getSave_Time_Setting_AllApps() {
        // Stored as text; callers get "1:00" until a value is saved.
        return sharedPreferences.getString(save_Time_Setting_AllApps, "1:00");
    }

    public void setSave_Time_Setting_AllApps(String save_time) {
        editor.putString(save_Time_Setting_AllApps, save_time);
        editor.apply();
    }

    public int getLoading_Data_First() {
        return sharedPreferences.getInt(loading_Data_First, 0);
    }

    public void setLoading_Data_First(int data_First) {
        editor.putInt(loading_Data_First, data_First);
        editor.apply();
    }

    public String getPackage_Now() {
        // Falls back to the app's own package name constant from Utils when nothing is stored.
        return sharedPreferences.getString(package_Now, Utils.PACKAGE_NAME);
    }

    public void setPackage_Now(String package_now) {
        editor.putString(package_Now, package_now);
        editor.apply();
    }

    public int getApp_Screen_OFF() {
        return sharedPreferences.getInt(app_Screen_OFF, 0);
    }

    public void setApp_Screen_OFF(int screen_Off) {
        editor.putInt(app_Screen_OFF, screen_Off);
        editor.apply();
    }

    public int getApp_Screen_ON() {
        return sharedPreferences.getInt(app_Screen_ON, 0);
    }

    public void setApp_Screen_ON(int screen_ON) {
        editor.putInt(app_Screen_ON, screen_ON);
        editor.apply();
    }

    public int getShowNotifiation() {
        return sharedPreferences.getInt(showNotifiation, 1);
    }

    public void setShowNotifiation(int notifiation) {
        editor.putInt(showNotifiation, notifiation);
        editor.apply();
    }
}
