package com.valnovan.eshopapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valnovan.eshopapp.OrderItem.ClassOrderItem;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Static helpers shared by the screens: screen size, right-to-left layout, saved settings,
 * number formats, the basket sum, toasts, server check and sharing.
 */
public class Tools {

    /**
     * Settings saved under an older file or key name are not found after a rename, and
     * GetConfigSetting falls back to new settings.
     */
    private static final String SETTING_FILE = "ConfigSetting";
    private static final String SETTING_KEY = "ClassConfigSetting";

    public static int GetWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static void ForceRTLIfSupported(Activity activity) {
        activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    public static void ForceRTLIfSupported(View view) {
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * Returns the saved settings, or new (empty) settings when nothing was saved yet.
     */
    public static ClassConfigSetting GetConfigSetting(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE, Context.MODE_PRIVATE);
        String json = preferences.getString(SETTING_KEY, null);
        if (json == null)
            return new ClassConfigSetting();
        return new Gson().fromJson(json, ClassConfigSetting.class);
    }

    public static void SetConfigSetting(Context context, ClassConfigSetting setting) {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE, Context.MODE_PRIVATE);
        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so GetConfigSetting called right after sees the new value.
        preferences.edit().putString(SETTING_KEY, new Gson().toJson(setting)).apply();
    }

    /**
     * Grouped with commas and up to 2 decimals: 1250000 gives "1,250,000", 1.5 gives "1.5".
     */
    public static String DoubleToString(double value) {
        // Locale.US symbols keep the comma, the dot and Latin digits whatever the device locale
        // is.
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * Without grouping and up to 2 decimals: 2.0 gives "2", 1.5 gives "1.5".
     */
    public static String NumberToString(double value) {
        // DecimalFormat rounds half-even by default: 0.125 gives "0.12", not "0.13".
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * The basket sum: (Price - Discount + Dues + Tax) * Total over every basket line.
     */
    public static double GetSumPrice() {
        double sum = 0;
        for (ClassOrderItem item : MainActivity.BasketClassOrderItem) {
            // The discount is taken per unit before multiplying. For example, Price 35000,
            // Discount 3500, Dues 0, Tax 0 and Total 2 give 63000. An empty basket gives 0.
            sum += (item.Price - item.Discount + item.Dues + item.Tax) * item.Total;
        }
        return sum;
    }

    public static void ShowToast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when a GET of the address answers 200 within a few seconds; false on any error.
     */
    public static boolean isConnectedToServer(String url) {
        // On the main thread Android throws NetworkOnMainThreadException, which the catch turns
        // into false, so call this from a background thread.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            // Connect and read each wait up to 3 s, so an answer can take about 6 s before false.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            int code = connection.getResponseCode();
            connection.disconnect();
            // Only 200 counts. Any other status, 204 or 3xx included, gives false.
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        }
    }

    public static void ShareApp(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The shared text is the app name and the base address on two lines.
        intent.putExtra(Intent.EXTRA_TEXT, appName + "\n" + MainActivity.BaseURL);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_app)));
    }
}
