/*
 * Drives the order screens end to end, using helpers shared from CheckoutJobTest and the server
 * started by the base class. One test places a two-line order and checks the last-order screen's
 * figures, its online payment link and its rating; it then marks the order paid and reopens the
 * screen. The other opens the drawer's orders list before and after two orders, opens an order
 * from the list, and makes a later load fail. Server answers arrive on the main looper, so each
 * one is awaited with waitFor before asserting.
 */
package com.valnovan.eshopapp.OrderItem;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.ShopTestBase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.valnovan.eshopapp.OrderItem.CheckoutJobTest.addOnDetail;
import static com.valnovan.eshopapp.OrderItem.CheckoutJobTest.click;
import static com.valnovan.eshopapp.OrderItem.CheckoutJobTest.type;
import static com.valnovan.eshopapp.OrderItem.CheckoutJobTest.openBasket;
import static com.valnovan.eshopapp.OrderItem.CheckoutJobTest.placeOrder;
import static com.valnovan.eshopapp.OrderItem.CheckoutJobTest.row;
import static com.valnovan.eshopapp.OrderItem.CheckoutJobTest.showLastOrder;
import static com.valnovan.eshopapp.OrderItem.CheckoutJobTest.start;
import static com.valnovan.eshopapp.OrderItem.CheckoutJobTest.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The last order (LastOrderActivity) and the orders list (OrderActivity). */
@Config(qualifiers = "h3000dp")
public class OrderJobTest extends ShopTestBase {

    /** Header, rows and the totals the server computed (in Toman); pay online in the browser; rate once. */
    @Test
    public void lastOrderJob() throws Exception {
        login("09120000030");
        addOnDetail("1206", 2);
        // The basket gets two lines, 2 of item 1206 and then 1 of 2101. The intent that shows the
        // last order is kept so the screen can be shown again after payment.
        Intent shown = placeOrder(openBasket(addOnDetail("2101", 1)));
        LastOrderActivity last = showLastOrder(shown);
        String id = LastOrderActivity.CurrentLastOrder.OrderID;
        // The figures add up: 2 × 18,000 + 55,000 = 91,000 for the lines, then 91,000 − 12,200 +
        // 4,500 + 15,000 = 98,300.
        assertTrue(texts(last.getWindow().getDecorView()).containsAll(Arrays.asList(
                "ثبت شده", "1001", "پرداخت در محل", "09120000030", "خیابان آزادی، پلاک ۱",
                "بیسکویت ساقه طلایی", "18,000", "2", "مایع ظرفشویی یک لیتری", "55,000",
                "91,000", "12,200", "4,500", "15,000", "98,300")));
        RecyclerView rows = last.findViewById(R.id.item_RecyclerView);
        // Row 0 is the order header, as checked near the end, so row 1 is the first item line; its
        // prestige block must be hidden.
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.RelativeLayout_SumPrestige).getVisibility());

        // The save-order strip opens a dialog with one view per bank. Picking the first bank
        // starts a browser view of the server's Pay page, carrying this order's id and that bank's
        // name.
        click(last, R.id.LinearLayout_SaveOrder);
        ViewGroup banks = ShadowDialog.getLatestDialog().findViewById(R.id.LinearLayout_Banks);
        assertEquals(2, banks.getChildCount());
        banks.getChildAt(0).performClick();
        Intent browser = next(last);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith(MainActivity.BaseURL + "Pay?"));
        assertEquals(id, browser.getData().getQueryParameter("OrderID"));
        assertEquals("ملت", browser.getData().getQueryParameter("Bank"));

        // Rating starts from the header row. The button hides only once the server has accepted
        // the rating, so waitFor runs the looper until then.
        row(rows, 0).findViewById(R.id.Button_SaveRateOrder).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        click(rate, R.id.CardView_Order_smile5);
        click(rate, R.id.CardView_Delivery_smile4);
        type(rate, R.id.EditText_RateOrderComment, "ارسال سریع بود");
        click(rate, R.id.Button_OK);
        final View rateButton = row(rows, 0).findViewById(R.id.Button_SaveRateOrder);
        waitFor(() -> rateButton.getVisibility() == View.GONE);
        assertEquals(string(R.string.thanks_rate_order), ShadowToast.getTextOfLatestToast());

        // After the server marks the order paid, showing the last order again from the same intent
        // reloads it: the payment strip goes, the paid block shows, and rating is no longer
        // offered.
        server.MarkPaid(id);
        LastOrderActivity again = showLastOrder(shown);
        waitFor(() -> again.findViewById(R.id.LinearLayout_SaveOrder).getVisibility() == View.GONE);
        View header = row((RecyclerView) again.findViewById(R.id.item_RecyclerView), 0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.RelativeLayout_IsPay).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.Button_SaveRateOrder).getVisibility());
        assertTrue(texts(header).contains("پرداخت شده"));
    }

    /** The drawer's orders item lists the user's orders, newest first; a tap shows that order. */
    @Test
    public void ordersListJob() throws Exception {
        MainActivity main = login("09120000031");
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_orders, 0);
        start(OrderActivity.class, next(main));
        // A new user has no orders yet, so the list screen reports this with a toast instead of
        // rows.
        waitFor(() -> string(R.string.orders_is_null).equals(ShadowToast.getTextOfLatestToast()));

        // Two orders are placed, 1 × 1202 and then 3 × 1101. The list puts the later one, 1002, in
        // row 0 and the earlier one, 1001 with total 395,000, in row 1.
        placeOrder(openBasket(addOnDetail("1202", 1)));
        placeOrder(openBasket(addOnDetail("1101", 3)));
        drawer.getMenu().performIdentifierAction(R.id.nav_orders, 0);
        OrderActivity orders = start(OrderActivity.class, next(main));
        RecyclerView rows = orders.findViewById(R.id.Order_RecyclerView);
        assertTrue(texts(row(rows, 1)).containsAll(Arrays.asList("1001", "ثبت شده", "395,000")));
        assertTrue(texts(row(rows, 0)).contains("1002"));

        // Tapping a row starts the last-order screen for that order; CurrentLastOrder is static
        // and now holds order 1001.
        row(rows, 1).performClick();
        LastOrderActivity last = showLastOrder(next(orders));
        assertEquals(1001, LastOrderActivity.CurrentLastOrder.OrderNo);
        assertTrue(texts(last.getWindow().getDecorView()).contains("بادام درختی ۲۵۰ گرمی"));

        // Another order that did not load offers no payment, least of all the order shown before.
        row(rows, 0).performClick();
        Intent other = next(orders);
        // BaseURL points at the error address before the screen starts, so its load fails; the
        // base class's @Before sets BaseURL again for the next test.
        MainActivity.BaseURL = errorURL();
        LastOrderActivity failed = start(LastOrderActivity.class, other);
        waitFor(() -> "Null".equals(ShadowToast.getTextOfLatestToast()));
        // Comparing the count of shown dialogs before and after the tap proves that no bank dialog
        // opened.
        int shown = ShadowDialog.getShownDialogs().size();
        click(failed, R.id.LinearLayout_SaveOrder);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
