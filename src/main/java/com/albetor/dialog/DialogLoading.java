/*
 * Shows a non-cancellable loading dialog whose custom layout holds a text label and a progress
 * indicator. The constructor already shows it; showLoadingDialog then looks up the views, starts
 * the indicator and picks a random message, and hideloadingDialog stops the indicator and
 * dismisses.
 */
package com.albetor.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.albetor.time.usingapp.R;
import com.albetor.views.TextView_Roboto_Light;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Random;

/**
 * Dialog Loading
 */
public class DialogLoading {

    private Context context;
    private MaterialDialog dialog_loading;

    private TextView_Roboto_Light dialog_Loading_Text;
    private AVLoadingIndicatorView dialog_loading_indicatorview;

    /**
     * Shows the dialog immediately at construction, so the context must be an Activity.
     */
    public DialogLoading(Context context) {
        this.context = context;
        this.dialog_loading = new MaterialDialog.Builder(context)
                .title(context.getResources().getString(R.string.app_name))
                .customView(R.layout.dialog_loading, true).build();
        dialog_loading.setCancelable(false);
        dialog_loading.show();
    }

    public void showLoadingDialog(){
        // Views are looked up here, not in the constructor, so hideloadingDialog relies on this
        // method having run to assign the indicator field.
        dialog_Loading_Text = (TextView_Roboto_Light) dialog_loading.getCustomView().findViewById(R.id.dialog_loading_text);
        dialog_loading_indicatorview = (AVLoadingIndicatorView) dialog_loading.getCustomView().findViewById(R.id.dialog_loading_indicatorview);

        dialog_loading_indicatorview.show();

        int chocie;
        Random random = new Random();
        // nextInt(3) returns 0, 1 or 2, one per case below, so each message has an equal chance.
        chocie = random.nextInt(3);
        switch (chocie){
            case 0:
                dialog_Loading_Text.setText("Vui Lòng Chờ...");
                break;
            case 1:
                dialog_Loading_Text.setText("Chờ Tí Thôi...");
                break;
            case 2:
                dialog_Loading_Text.setText("Chuẩn Bị Nào...");
                break;
        }
    }

    /**
     * Dismiss loading
     */
    public void hideloadingDialog() {
        // Guarded so that a second call, or one after the dialog has closed, does nothing.
        if(dialog_loading != null && dialog_loading.isShowing()){
            // indicatorView Stop
            dialog_loading_indicatorview.hide();
            dialog_loading.dismiss();
        }
    }

}
