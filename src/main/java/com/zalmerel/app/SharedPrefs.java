package com.zalmerel.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalmerel.app.data.model.models.User;

/**
 * Typed access to the "ZalmeRelPrefs" preferences. The Firebase user is kept as JSON.
 */
public class SharedPrefs {

    public static final String PREFS_NAME = "ZalmeRelPrefs";
    private static final String KEY_USER_DATA = "user_data";
    private static final String KEY_PLAY_SOUND = "play_sound";
    private static final String KEY_ADMIN_PLAY_SOUND = "admin_play_sound";
    private static final String KEY_FCM = "fcm_token";
    private static final String KEY_NUMBER_NOTIFICATION = "number_notification";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Stores user as JSON; a null user removes the stored one. */
    public static void setUserData(Context context, User user) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (user == null) {
            editor.remove(KEY_USER_DATA);
        } else {
            editor.putString(KEY_USER_DATA, new Gson().toJson(user));
        }
        editor.commit();
    }

    /** The stored user, or null when none is stored. */
    public static User getUserData(Context context) {
        String json = prefs(context).getString(KEY_USER_DATA, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(json, User.class);
    }

    public static void setPlaySound(Context context, boolean play) {
        prefs(context).edit().putBoolean(KEY_PLAY_SOUND, play).commit();
    }

    public static boolean getPlaySound(Context context) {
        return prefs(context).getBoolean(KEY_PLAY_SOUND, true);
    }

    public static void setAdminPlaySound(Context context, boolean play) {
        prefs(context).edit().putBoolean(KEY_ADMIN_PLAY_SOUND, play).commit();
    }

    public static boolean getAdminPlaySound(Context context) {
        return prefs(context).getBoolean(KEY_ADMIN_PLAY_SOUND, true);
    }

    public static void saveFCM(Context context, String token) {
        prefs(context).edit().putString(KEY_FCM, token).commit();
    }

    /** The cached FCM token, or "" when none is cached. */
    public static String getFCM(Context context) {
        return prefs(context).getString(KEY_FCM, "");
    }

    public static void setNumberNotfication(Context context, int number) {
        prefs(context).edit().putInt(KEY_NUMBER_NOTIFICATION, number).commit();
    }

    public static int getNumberNotfication(Context context) {
        return prefs(context).getInt(KEY_NUMBER_NOTIFICATION, 0);
    }
}
