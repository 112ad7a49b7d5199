/*
 * Static helpers with no shared setup. The preference methods all use one private
 * SharedPreferences file named after the package. showAlertDialog and dismissDialog share the
 * static dialog field, so dismissDialog acts on the latest dialog shown. The bar heights are read
 * from platform resources by name. convertResponseToString drains a Retrofit TypedInput into a
 * String.
 */
package com.welmezo.welmezo.welmezo.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welmezo.welmezo.welmezo.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit.mime.TypedInput;

/**
 * Helpers shared by the screens: network state, preferences, sizes, the keyboard and alerts.
 */
public class Utils {
    /**
     * The last alert shown, which dismissDialog closes.
     */
    private static AlertDialog dialog;

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, which yields false. An active
        // but unconnected network also yields false.
        return networkInfo != null && networkInfo.isConnected();
    }

    private static SharedPreferences getPreferences(Context context) {
        // Because every key lives in this one file, a flag written on one screen, such as
        // "first_install" on the splash screen, is read back on any other.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static boolean getBooleanPref(String key, Context context) {
        // A key that was never written reads as false, as "first_install" does on a fresh install.
        return getPreferences(context).getBoolean(key, false);
    }

    public static void putBooleanPref(String key, boolean value, Context context) {
        // apply stores the value in memory at once and writes it to disk in the background, so the
        // next getBooleanPref already sees it.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int convertDpToPixel(int dp, Context context) {
        // The dp value is multiplied by the screen density and rounded. For example, 10 dp gives
        // 15 px at density 1.5, and 26.25, rounded to 26 px, at density 2.625.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform defines no such dimen, and then the height is
        // reported as 0 instead of throwing.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static void closeKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies the window token, so any view attached to the keyboard's window
        // works.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showAlertDialog(Context context, String message) {
        // Uses an empty title, a cancelable dialog and a single OK button taken from resources
        // with no action attached.
        showAlertDialog(context, "", message, true, context.getString(R.string.ok), null, null, null);
    }

    /**
     * Shows a dialog with a button for each label given; a button runs its action, if any, and
     * closes the dialog.
     */
    public static void showAlertDialog(Context context, String title, String message, boolean cancelable,
                                       String positive, String negative,
                                       final Runnable onPositive, final Runnable onNegative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        // A null label leaves that button out, which is how the short overload shows only OK.
        if (positive != null) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (onPositive != null)
                        onPositive.run();
                }
            });
        }
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (onNegative != null)
                        onNegative.run();
                }
            });
        }
        // This replaces the stored reference without closing any earlier dialog, so dismissDialog
        // can only reach this one.
        dialog = builder.create();
        dialog.show();
    }

    public static void dismissDialog() {
        // Does nothing when no dialog was ever shown or the last one is already closed.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public static String convertResponseToString(TypedInput body) {
        // The whole body is read into memory in 4096-byte chunks. An IOException prints its trace
        // and returns an empty string, so a failed read and an empty body look the same to the
        // caller.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = body.in();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            in.close();
            // Decoding waits until every chunk has been read, so a multi-byte UTF-8 character
            // split across two chunks still decodes whole. OnlineTest expects "OK" from the check
            // call.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
