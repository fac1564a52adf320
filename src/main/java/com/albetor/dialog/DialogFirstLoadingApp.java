/*
 * Builds a one-button notice dialog from string resources and reports its confirmation to a
 * ListenerFirstLoading. The dialog is built in the constructor, so showDialog can be called at any
 * later point, and the listener runs only when the positive button is pressed.
 */
package com.albetor.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.albetor.time.usingapp.R;

public class DialogFirstLoadingApp {

    // Fields
    public Context context;
    private ListenerFirstLoading listenerFirstLoading;

    // Fields Dialog
    private MaterialDialog dialogFirstLoadingApp;

    public DialogFirstLoadingApp(Context context, ListenerFirstLoading listenerFirstLoading) {
        this.context = context;
        this.listenerFirstLoading = listenerFirstLoading;

        // Create Dialog
        createdDialog();
    }

    private void createdDialog() {
        dialogFirstLoadingApp = new MaterialDialog.Builder(context)
                .title(context.getResources().getString(R.string.about_apps_notifi))
                .content(context.getResources().getString(R.string.about_apps_main))
                .positiveText("Oke")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Notify listener
                        listenerFirstLoading.onFirstLoadingApp();
                    }
                })
                .build();
        // Not cancellable, so back presses and outside touches do not close it; the user leaves
        // only through the positive button, which notifies the listener.
        dialogFirstLoadingApp.setCancelable(false);
    }

    /**
     * Show Dialog
     */
    public void showDialog() {
        if (dialogFirstLoadingApp != null) {
            dialogFirstLoadingApp.show();
        }
    }
}
