/*
 * Runs a version check off the main thread. doInBackground makes a blocking GET through the shared
 * APIClient and turns every kind of failure into null. onPostExecute runs on the main thread and
 * shows a dialog only when that result is non-null and differs from currentVersion. The Context is
 * held through a WeakReference, so a pending task does not keep it reachable, and it is checked
 * again before the dialog is built.
 */
package com.zalmerel.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.zalmerel.app.APIClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asks the store endpoint "app_version" (JSON {"version":"x"}) for the latest version and offers
 * the update when it differs from the installed one.
 */
@SuppressWarnings("deprecation")
public class ForceUpdateAsync extends AsyncTask<String, String, String> {
    private static final String TAG = "ForceUpdateAsync";

    private final String currentVersion;
    private final WeakReference<Context> contextRef;

    public ForceUpdateAsync(String currentVersion, Context context) {
        this.currentVersion = currentVersion;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    protected String doInBackground(String... params) {
        // params are not read. The URL is the client's base URL with "app_version" appended.
        Request request = new Request.Builder().url(APIClient.getBaseUrl() + "app_version").get().build();
        // try-with-resources closes the Response, and with it the body, on the success path, the
        // early return and the exceptions.
        try (Response response = APIClient.getHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body counts as no answer, the same as a network error,
            // and no dialog follows.
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            // optString with a null fallback gives null when "version" is absent, so a reply of {}
            // also means no update.
            return new JSONObject(body.string()).optString("version", null);
        } catch (IOException | JSONException e) {
            Log.w(TAG, "latest version unavailable: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String latestVersion) {
        super.onPostExecute(latestVersion);
        // Plain string inequality, not an ordering: any reported version other than the installed
        // string offers the update.
        if (latestVersion == null || latestVersion.equals(currentVersion)) {
            return;
        }
        final Context context = contextRef.get();
        // No dialog is built over a context that was collected or an activity that is finishing.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Update available")
                .setMessage("A new version (" + latestVersion + ") is available. Please update the app.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String packageName = context.getPackageName();
                        // The market scheme needs a store app to handle it. Without one,
                        // ActivityNotFoundException leads to the https page instead.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
