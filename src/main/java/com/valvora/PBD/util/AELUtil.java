package com.valvora.PBD.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * App-wide helpers: preferences (all kept in one SharedPreferences file), the app's storage
 * folders, bitmap download, alerts and logging.
 */
public class AELUtil {

    private static final String TAG = "AELUtil";
    static final String PREFS_NAME = "PBD_preferences";

    static SharedPreferences prefs(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getPreference(Context ctx, String key, String def) {
        Object value = prefs(ctx).getAll().get(key);
        return value == null ? def : String.valueOf(value);
    }

    public static int getPreference(Context ctx, String key, int def) {
        Object value = prefs(ctx).getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public static boolean getPreference(Context ctx, String key, boolean def) {
        Object value = prefs(ctx).getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        return def;
    }

    /** Stores a String; a null value removes the key, so later reads return their default. */
    public static void setPreference(Context ctx, String key, String value) {
        prefs(ctx).edit().putString(key, value).apply();
    }

    public static void setPreference(Context ctx, String key, int value) {
        prefs(ctx).edit().putInt(key, value).apply();
    }

    public static void setPreference(Context ctx, String key, boolean value) {
        prefs(ctx).edit().putBoolean(key, value).apply();
    }

    /** The app's private folder, ending with a separator so that file names can be appended. */
    public static String getStoragePathWithinApp(Context ctx) {
        return folder(ctx, null);
    }

    public static String getStoragePathConnect(Context ctx) {
        return folder(ctx, "connect");
    }

    public static String getStoragePathconnections(Context ctx) {
        return folder(ctx, "connections");
    }

    public static String getStoragePathEtest(Context ctx) {
        return folder(ctx, "etest");
    }

    private static String folder(Context ctx, String name) {
        File dir = ctx.getApplicationContext().getFilesDir();
        if (name != null) {
            dir = new File(dir, name);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** Downloads and decodes an image; blocking, so call it off the main thread. Null on failure. */
    public static Bitmap getBitmapFromURL(String src) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(src).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (Exception e) {
            Log.e(TAG, "getBitmapFromURL " + src, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Shows a dialog with the message and an OK button. Call on the UI thread with an Activity. */
    public static void showAlert(Context ctx, String msg) {
        new AlertDialog.Builder(ctx)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
