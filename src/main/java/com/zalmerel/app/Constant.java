package com.zalmerel.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalmerel.app.ui.MainActivity;

/**
 * App-wide shared state: the "ZalmeRelPrefs" preferences with their editor and the running
 * MainActivity, plus small dialog and permission helpers.
 */
public class Constant {

    public static SharedPreferences sharedpreferences;
    public static SharedPreferences.Editor editor;
    public static MainActivity mains;

    public interface onOKClick {
        void OKClick(String value);

        void OKClick(Object value);
    }

    /**
     * Shows a dialog with one text field prefilled with value. inputType is an
     * android.text.InputType value (1 is plain text). The positive button hands the entered text
     * to listener.
     */
    public static void inputDialog(Context context, String title, String value, int inputType,
                                   String positive, String negative, final onOKClick listener) {
        final EditText input = new EditText(context);
        input.setInputType(inputType);
        input.setText(value);
        if (value != null) {
            input.setSelection(value.length());
        }
        FrameLayout container = new FrameLayout(context);
        int padding = Math.round(20 * context.getResources().getDisplayMetrics().density);
        container.setPadding(padding, 0, padding, 0);
        container.addView(input);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(container)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.OKClick(input.getText().toString().trim());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
