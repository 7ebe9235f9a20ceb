/*
 * Runs the notification service against the server for two polls a minute apart, then reads the
 * results back from Robolectric. messages() lists the texts of posted notifications, and badge()
 * returns the last badge count broadcast. An order is saved between the two polls, so the second
 * poll adds that order's message and raises the badge from 2 to 3. By then the service has stopped
 * itself.
 */
package com.valnovan.eshopapp.Service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.OrderItem.ClassOrderItem;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.ShopTestBase;
import com.valnovan.eshopapp.WebService.Transaction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification service shows the server's messages as notifications, a minute apart, with the badge count. */
public class NotificationJobTest extends ShopTestBase {

    @Test
    public void serviceShowsTheServersMessagesWithTheBadgeCount() throws Exception {
        MainActivity main = login("09121234567"); // the server greets a new user with two messages
        Application app = RuntimeEnvironment.getApplication();
        // A launcher that takes badge counts (ShortcutBadger's default broadcast).
        ComponentName launcher = new ComponentName("launcher.stand.in", "launcher.stand.in.Badge");
        // Registering a receiver for the badge action lets the badge broadcast resolve to a
        // receiver; badge() reads the sent broadcasts back.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addReceiverIfNotPresent(launcher);
        pm.addIntentFilterForReceiver(launcher, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));

        // The times extra is 2. The service is still running after its first poll and has stopped
        // itself after the second, as the asserts check.
        Intent start = new Intent(app, ShopNotificationService.class).putExtra("times", 2);
        ServiceController<ShopNotificationService> service = Robolectric.buildService(ShopNotificationService.class, start).create();
        service.startCommand(0, 1);
        waitFor(() -> messages().size() == 2);
        assertEquals(Arrays.asList("به فروشگاه نمونه خوش آمدید.", "محصولات جدید خشکبار به فروشگاه اضافه شد."), messages());
        assertEquals(2, badge());

        // An order saved meanwhile: its message comes with the next call, a minute later.
        ClassOrderItem line = new ClassOrderItem();
        line.ItemCode = "1202";
        line.Total = 1;
        MainActivity.BasketClassOrderItem.add(line);
        // Pressing OK in the confirm dialog saves the order and empties the basket; the wait for
        // the empty basket covers the server's answer.
        new Transaction().SaveDialog(main, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.Button_Ok).performClick();
        waitFor(() -> MainActivity.BasketClassOrderItem.isEmpty());
        // 50 of the 60 seconds pass with no new message and the service still running, so the
        // second poll has not come early; the last 10 seconds bring it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals(2, messages().size());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The poll's answer arrives asynchronously, so the third message is awaited rather than
        // asserted at once.
        waitFor(() -> messages().size() == 3);
        assertEquals("سفارش شماره 1001 ثبت شد.", messages().get(2));
        assertEquals(3, badge());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** The texts of the posted notifications, less the service's own foreground one. */
    private List<String> messages() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<String> list = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a missing text into the string "null", which stays in the list.
            String text = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
            if (!text.equals(RuntimeEnvironment.getApplication().getString(R.string.notification_service_running)))
                list.add(text);
        }
        return list;
    }

    private int badge() {
        // A result of -1 means no badge broadcast was sent; each later broadcast overrides the
        // count, so the last one wins.
        int count = -1;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if (sent.hasExtra("badge_count")) count = sent.getIntExtra("badge_count", -1);
        return count;
    }
}
