/*
 * Checks that DialogLoading shows its MaterialDialog, titled with the app name, as soon as it is
 * built. It also checks that show and hide switch both the dialog and its spinner. SettingActivity
 * serves only as a live activity to host the dialog.
 */
package com.albetor.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.albetor.time.usingapp.R;
import com.albetor.time.usingapp.SettingActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogLoadingTest {

    @Test
    public void loadingDialogShowsTheSpinnerAndAMessageUntilHidden() {
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Building it already shows the dialog, so it is the latest dialog with no further call.
        DialogLoading loading = new DialogLoading(activity);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.app_name), dialog.getTitleView().getText().toString());

        loading.showLoadingDialog();
        View spinner = dialog.getCustomView().findViewById(R.id.dialog_loading_indicatorview);
        String message = ((TextView) dialog.getCustomView().findViewById(R.id.dialog_loading_text)).getText().toString();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // The message is picked from three phrases, so any one of them passes.
        assertTrue(Arrays.asList("Vui Lòng Chờ...", "Chờ Tí Thôi...", "Chuẩn Bị Nào...").contains(message));

        loading.hideloadingDialog();
        assertFalse(dialog.isShowing());
        // Hiding also sets the spinner to GONE, not only the dialog.
        assertEquals(View.GONE, spinner.getVisibility());
    }
}
