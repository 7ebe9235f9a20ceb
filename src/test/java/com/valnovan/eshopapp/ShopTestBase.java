package com.valnovan.eshopapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.eshopapp.Login.ConfirmMobileForm;
import com.valnovan.eshopapp.Login.LoginForm;
import com.valnovan.eshopapp.OrderItem.LastOrderActivity;
import com.valnovan.eshopapp.OrderItem.OrderDeliveryAddressActivity;
import com.valnovan.eshopapp.OrderItem.OrderDeliveryDateTimeActivity;
import com.valnovan.eshopapp.OrderItem.OrderDeliveryTypeActivity;
import com.valnovan.eshopapp.OrderItem.OrderItemActivity;
import com.valnovan.eshopapp.OrderItem.ClassLastOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shopstub.ShopServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the shop's stand-in for each test, points the app at it and resets the app's statics. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        // Retrofit 2.9 answers on the main looper only when java.vm.name is "Dalvik", as on a
        // device; elsewhere it answers on OkHttp's threads. Let its Platform see Android once.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Loading the class runs its static initializer, which picks the platform once for the
            // JVM; restoring the property afterwards does not undo that, and a later test finds
            // the class already loaded.
            Class.forName("retrofit2.Platform");
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        // A new server for each test, stopped in stopServer.
        server = ShopServer.start();
        MainActivity.BaseURL = server.BaseURL();
        // Set by reflection with access forced; the update prompt that startMain waits for comes
        // from this address.
        Field version = MainActivity.class.getDeclaredField("UrlFileVersion");
        version.setAccessible(true);
        version.set(null, server.BaseURL() + "apk/version.txt");
        // These statics outlive a test within the JVM, so each is put back to a known value; a
        // static of the app left out here carries over into the next test.
        MainActivity.Configiguration = null;
        MainActivity.BasketClassOrderItem.clear();
        MainActivity.UserID = 0;
        OrderItemActivity.OrderID = null;
        OrderItemActivity.UsePrestige = 0;
        OrderItemActivity.RemainPrestige = 0;
        OrderDeliveryTypeActivity.DeliveryID = 0;
        OrderDeliveryTypeActivity.DeliveryISAddress = true;
        OrderDeliveryTypeActivity.SumCost = 0;
        OrderDeliveryDateTimeActivity.DeliveryDate = "";
        OrderDeliveryDateTimeActivity.DeliveryTime = "";
        OrderDeliveryAddressActivity.Address = "";
        LastOrderActivity.CurrentLastOrder = new ClassLastOrder();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (Retrofit answers on it), for at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall time; the looper's clock never moves here, so delayed tasks need
        // idleFor.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs only tasks already due; the condition is checked after each pass, so one that
            // already holds costs no sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Gives OkHttp's threads time to post their answers to the main looper.
            Thread.sleep(20);
        }
    }

    /** Logs in through LoginForm and ConfirmMobileForm as a user does; returns the MainActivity it opens. */
    protected MainActivity login(String mobile) throws Exception {
        final LoginForm form = Robolectric.buildActivity(LoginForm.class).setup().get();
        ((EditText) form.findViewById(R.id.editText_mobile)).setText(mobile);
        form.findViewById(R.id.button_login).performClick();
        final Intent confirm = next(form);
        final ConfirmMobileForm confirmForm = Robolectric.buildActivity(ConfirmMobileForm.class, confirm).setup().get();
        ((EditText) confirmForm.findViewById(R.id.editText_confirm_mobile)).setText(server.SentCode(mobile));
        confirmForm.findViewById(R.id.button_login).performClick();
        Intent main = next(confirmForm);
        return startMain(main);
    }

    /** Starts MainActivity and waits for its lists and for its update prompt (the stand-in has a newer version). */
    protected MainActivity startMain(Intent main) throws Exception {
        // Dialogs shown before this activity, such as an earlier update prompt, must not end the
        // wait.
        final int since = ShadowDialog.getShownDialogs().size();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        final RecyclerView last = activity.findViewById(R.id.SubCategoryItem_RecyclerView);
        waitFor(() -> last.getAdapter().getItemCount() > 0 && dialog(since, "نسخه جدید نرم افزار") != null);
        return activity;
    }

    /** The first dialog shown after the first SINCE ones that holds the text, or null. */
    public static Dialog dialog(int since, String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (Dialog dialog : shown.subList(since, shown.size()))
            if (texts(dialog.getWindow().getDecorView()).contains(text)) return dialog;
        return null;
    }

    /** A web-service address on the stand-in that answers every call with an HTTP error and no body. */
    protected String errorURL() {
        return server.BaseURL() + "missing/";
    }

    /** A web-service address where nothing listens, so every call fails. */
    protected static String deadURL() throws Exception {
        // Port 0 takes any free port; the socket closes on return, so nothing listens there.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent next(final Activity activity) throws Exception {
        final Intent[] found = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so each call returns a newer
        // start; the array lets the lambda hand it out.
        waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(found[0]);
        return found[0];
    }

    /** The texts of the visible TextViews (buttons and fields included) under a view. */
    public static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        collect(view, list);
        return list;
    }

    private static void collect(View view, List<String> list) {
        // An INVISIBLE or GONE view hides its whole subtree; texts come depth first, a parent
        // before its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            list.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), list);
    }

    /** Draws the window into target/screens/NAME.png. */
    public static void savePng(View root, String name) throws Exception {
        // createBitmap throws on a width or height of 0, as for a view never laid out, so each is
        // at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // Relative to the working directory of the test run.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
