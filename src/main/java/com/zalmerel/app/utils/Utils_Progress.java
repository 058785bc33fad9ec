/*
 * Keeps at most one progress Dialog in static fields, along with the Context it was built on.
 * showDialog ignores a null or finishing context and a repeat call for the same context while the
 * dialog shows. Otherwise it closes any previous dialog and builds an untitled, transparent,
 * non-cancelable one. closeDialog dismisses the dialog and clears both fields.
 */
package com.zalmerel.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * One app-wide, non-cancelable progress dialog.
 */
public class Utils_Progress {

    private static Dialog dialog;
    private static Context dialogContext;

    /** Shows the dialog over context; does nothing while it is already showing there. */
    public static void showDialog(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Identity comparison: a repeat call from the same context keeps the showing dialog, while
        // another context replaces it.
        if (dialog != null && dialog.isShowing() && dialogContext == context) {
            return;
        }
        closeDialog();
        dialogContext = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Back presses and outside taps do not close it; closeDialog does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void closeDialog() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The window's activity is already gone.
            }
            dialog = null;
        }
        // Cleared even when there was no dialog, so no Context reference is left in the static
        // field.
        dialogContext = null;
    }
}
