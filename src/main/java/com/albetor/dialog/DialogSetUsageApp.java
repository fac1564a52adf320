/*
 * Lets the user change one app's stored time setting in a dialog. The constructor opens its own
 * TimeUsingDataSource, reads the package's setting as hours:minutes and fills two labels; tapping
 * the layout opens a 24-hour time picker that rewrites those labels, and Save writes the labels
 * back joined by a colon. The context must be an Activity, since the picker is shown through its
 * FragmentManager, and the package must already have a row whose setting contains a colon.
 */
package com.albetor.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.albetor.database.TimeUsingDataSource;
import com.albetor.time.usingapp.BaseActivity;
import com.albetor.time.usingapp.R;
import com.albetor.utils.AppItem;
import com.albetor.views.TextView_Roboto_Bold;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

/**
 * Set Usage Setting App
 */
public class DialogSetUsageApp {

    // Fields
    private Context context;
    private TimeUsingDataSource dataSource;

    private AppItem myAppItem;

    // Init Layout Dialog
    private MaterialDialog dialogSetUsageApp;

    // TimePicker
    private TimePickerDialog timePickerDialog;

    /**
     * Parsed from the stored setting once; they seed the labels and every picker opened, so the
     * picker always starts at the stored value, not at the last choice.
     */
    private int hours_database_dialog;
    private int minute_database_dialog;

    // Init view dialog
    private ImageView dialog_detail_app_imageview;
    private RelativeLayout dialog_detail_app_relativelayout;
    private TextView_Roboto_Bold dialog_detail_app_sethours;
    private TextView_Roboto_Bold dialog_detail_app_setmin;

    public DialogSetUsageApp(Context context, AppItem appItem) {
        this.context = context;
        this.myAppItem = appItem;

        // Init database ........
        dataSource = new TimeUsingDataSource(context);
        // Create Dialog
        createdDialog();
    }

    private void createdDialog() {
        // get data from database
        String[] time1split = dataSource.getDataTimeSetting(myAppItem.getName_Package()).split(":");
        // For a stored setting of 2:05 the split gives 2 and 05, parsed to 2 and 5; trim allows
        // spaces around either part.
        hours_database_dialog = Integer.parseInt(time1split[0].trim());
        minute_database_dialog = Integer.parseInt(time1split[1].trim());

        dialogSetUsageApp = new MaterialDialog.Builder(context)
                .title(myAppItem.getName())
                .customView(R.layout.dialog_detail_app, true)
                .positiveText(context.getResources().getString(R.string.dialog_setallapps_save))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    // Saves whatever the labels show, whether or not the picker was used; a stored
                    // 2:5 is displayed as 2 and 05 and written back as 2:05.
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Update DataSource Time_Setting
                        dataSource.update_Time_Setting(myAppItem.getName_Package(),
                                dialog_detail_app_sethours.getText().toString().trim() + ":" +
                                        dialog_detail_app_setmin.getText().toString().trim());
                        // The isShowing check keeps dismiss from running on a dialog that is
                        // already closed.
                        if(dialog.isShowing()){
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
        // Not cancellable, so only Save or Cancel closes it.
        dialogSetUsageApp.setCancelable(false);

        dialog_detail_app_imageview = (ImageView) dialogSetUsageApp.getCustomView().findViewById(R.id.dialog_detail_app_imageview);
        dialog_detail_app_imageview.setImageDrawable(BaseActivity.getDrawableFromPackageName(myAppItem.getName_Package()
                , context.getPackageManager()));

        dialog_detail_app_relativelayout = (RelativeLayout) dialogSetUsageApp.getCustomView().findViewById(R.id.detail_app_relativelayout);
        // This listener reads the label fields only when clicked, by which point the assignments
        // further down have run.
        dialog_detail_app_relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerDialog = TimePickerDialog.newInstance(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                                // Minutes under 10 get a leading zero, so 7 shows as 07, while
                                // hours stay unpadded, e.g. 9.
                                String s = minute < 10 ? "0" + minute : "" + minute;
                                dialog_detail_app_sethours.setText(String.valueOf(hourOfDay));
                                dialog_detail_app_setmin.setText(s);
                            }
                        }, hours_database_dialog, minute_database_dialog, true);

                // The cast works only when context is an Activity; the picker is a fragment and
                // needs its FragmentManager.
                timePickerDialog.show(((Activity) context).getFragmentManager(), "TimePickerDialog");
            }
        });

        dialog_detail_app_sethours = (TextView_Roboto_Bold) dialogSetUsageApp.getCustomView().findViewById(R.id.dialog_detail_app_sethours);
        dialog_detail_app_sethours.setText(String.valueOf(hours_database_dialog));
        dialog_detail_app_setmin = (TextView_Roboto_Bold) dialogSetUsageApp.getCustomView().findViewById(R.id.dialog_detail_app_setmin);
        String s = minute_database_dialog < 10 ? "0" + minute_database_dialog : "" + minute_database_dialog;
        dialog_detail_app_setmin.setText(s);

    }

    /**
     * Show Dialog
     */
    public void showDialog() {
        if (dialogSetUsageApp != null) {
            dialogSetUsageApp.show();
        }
    }
}
