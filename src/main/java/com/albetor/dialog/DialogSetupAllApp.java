/*
 * Lets the user pick one time setting and apply it to every app at once. The starting value comes
 * from AppPreferences, not the database; Save writes the labels' hours:minutes text into every
 * table row through update_AllApps_Time_Setting and back into preferences, so the next opening
 * starts from it. A Default button fills 1 and 00 without saving, and the picker needs the context
 * to be an Activity.
 */
package com.albetor.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.albetor.database.TimeUsingDataSource;
import com.albetor.time.usingapp.R;
import com.albetor.utils.AppPreferences;
import com.albetor.views.TextView_Roboto_Bold;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

/**
 * Dialog Setup Time Usage All App
 */
public class DialogSetupAllApp {

    // Fields
    private Context context;
    private AppPreferences appPreferences;
    private TimeUsingDataSource dataSource;

    // Init Layout Dialog
    private MaterialDialog dialogSetupAllApp;

    // TimePicker
    private TimePickerDialog timePickerDialog;

    // Init View Dialog
    private RelativeLayout detail_setallapp_relativelayout;
    private TextView_Roboto_Bold dialog_setallapp_sethours;
    private TextView_Roboto_Bold dialog_setallapp_setmin;
    private Button dialog_setallapp_default;


    public DialogSetupAllApp(Context context) {
        this.context = context;
        appPreferences = new AppPreferences(context);
        dataSource = new TimeUsingDataSource(context);
        createdDialog();
    }

    private void createdDialog() {
        // get data from preferences
        String[] time1split = appPreferences.getSave_Time_Setting_AllApps().trim().split(":");
        // Only the whole preference string is trimmed, not each part, so it must look like
        // hours:minutes with no inner spaces; 1:00 gives 1 and 0.
        final int hours_save = Integer.parseInt(time1split[0]);
        final int minute_save = Integer.parseInt(time1split[1]);

        dialogSetupAllApp = new MaterialDialog.Builder(context)
                .title(context.getResources().getString(R.string.dialog_setallapps_title))
                .customView(R.layout.dialog_detail_setallapp, true)
                .positiveText(context.getResources().getString(R.string.dialog_setallapps_save))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    // The same label text goes to both stores, so the table rows and the
                    // preference agree after Save; Cancel changes neither.
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Update DataSource
                        dataSource.update_AllApps_Time_Setting(
                                dialog_setallapp_sethours.getText().toString().trim() + ":" +
                                        dialog_setallapp_setmin.getText().toString().trim());
                        // Update AppPreferences
                        appPreferences.setSave_Time_Setting_AllApps(
                                dialog_setallapp_sethours.getText().toString().trim() + ":" +
                                        dialog_setallapp_setmin.getText().toString().trim());
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                    }
                })
                .negativeText(context.getResources().getString(R.string.dialog_setallapps_cancel))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }
                })
                .build();

        detail_setallapp_relativelayout = (RelativeLayout) dialogSetupAllApp.getCustomView().findViewById(R.id.detail_setallapp_relativelayout);
        // The picker always starts at the preference value read when the dialog was built, not at
        // what the labels show after an earlier pick or Default.
        detail_setallapp_relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerDialog = TimePickerDialog.newInstance(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                                // Minute 5 becomes 05, so a pick of 13:05 is saved as 13:05, while
                                // the hour stays unpadded, e.g. 7:30.
                                String s = minute < 10 ? "0" + minute : "" + minute;
                                dialog_setallapp_sethours.setText(String.valueOf(hourOfDay));
                                dialog_setallapp_setmin.setText(s);
                            }
                        }, hours_save, minute_save, true);

                // The cast to Activity is needed for getFragmentManager; any other context type
                // fails here on tap.
                timePickerDialog.show(((Activity) context).getFragmentManager(), "TimePickerDialog");
            }
        });

        dialog_setallapp_sethours = (TextView_Roboto_Bold) dialogSetupAllApp.getCustomView().findViewById(R.id.dialog_setallapp_sethours);
        dialog_setallapp_sethours.setText(String.valueOf(hours_save));
        dialog_setallapp_setmin = (TextView_Roboto_Bold) dialogSetupAllApp.getCustomView().findViewById(R.id.dialog_setallapp_setmin);
        // This padding matches the picker's, so saving without touching the picker normalises the
        // text, e.g. 1:0 in preferences is saved as 1:00.
        String s = minute_save < 10 ? "0" + minute_save : "" + minute_save;
        dialog_setallapp_setmin.setText(s);

        dialog_setallapp_default = (Button) dialogSetupAllApp.getCustomView().findViewById(R.id.dialog_setallapp_default);
        dialog_setallapp_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the labels change; nothing is stored until Save, and Cancel keeps the
                // previous value.
                dialog_setallapp_sethours.setText("1");
                dialog_setallapp_setmin.setText("00");
            }
        });
    }

    public void showDialog() {
        // The dialog is built once in the constructor, so each call shows the same instance with
        // the labels as last left.
        if(dialogSetupAllApp != null){
            dialogSetupAllApp.show();
        }
    }
}
