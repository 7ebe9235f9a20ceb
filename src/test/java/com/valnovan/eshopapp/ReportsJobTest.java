/*
 * Places one order straight through Transaction.SaveDialog, then opens three drawer reports
 * (factors, customer vouchers and the item cardex) and checks their rows against the server's
 * figures. The open helper taps a drawer item, checks which screen the tap starts, builds that
 * screen, and keeps it in lastOpened so the test can reach its list afterwards. The order is
 * marked paid before the vouchers are opened, and the voucher then names order 1001. The cardex
 * part checks that a list of 28 items arrives in a page of 20 and then the rest.
 */
package com.valnovan.eshopapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.valnovan.eshopapp.CustomerVoucher.CustomerVoucherActivity;
import com.valnovan.eshopapp.Factor.FactorActivity;
import com.valnovan.eshopapp.Factor.ItemRemainActivity;
import com.valnovan.eshopapp.OrderItem.ClassOrderItem;
import com.valnovan.eshopapp.OrderItem.OrderDeliveryAddressActivity;
import com.valnovan.eshopapp.OrderItem.OrderDeliveryTypeActivity;
import com.valnovan.eshopapp.OrderItem.OrderItemActivity;
import com.valnovan.eshopapp.WebService.Transaction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Factors, cardex and customer vouchers list what the server computed. */
public class ReportsJobTest extends ShopTestBase {

    /**
     * The basket is filled by hand with one priced line, and the delivery statics are set
     * directly, so the confirm dialog opens without going through the checkout screens.
     */
    @Test
    public void factorsVouchersAndCardexShowTheServersFigures() throws Exception {
        MainActivity main = login("09121234567");

        // An order saved from the basket: 2 × 1102 = 2 × (220,000 − 20,000 + 12,000 tax + 6,000 dues), courier 150,000.
        ClassOrderItem line = new ClassOrderItem();
        line.ItemCode = "1102";
        line.Total = 2;
        line.Price = 220000;
        line.Discount = 20000;
        line.Tax = 12000;
        line.Dues = 6000;
        MainActivity.BasketClassOrderItem.add(line);
        OrderDeliveryTypeActivity.DeliveryID = 1;
        OrderDeliveryAddressActivity.Address = "تهران، خیابان آزادی";
        OrderItemActivity basket = Robolectric.buildActivity(OrderItemActivity.class).setup().get();
        new Transaction().SaveDialog(basket, OrderDeliveryAddressActivity.PayInPlace);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // 436,000 is 2 × (220,000 − 20,000 + 12,000 + 6,000) = 2 × 218,000, the basket sum without
        // the courier cost.
        assertTrue(texts(confirm.getWindow().getDecorView()).toString().contains("436,000"));
        confirm.findViewById(R.id.Button_Ok).performClick();
        // Confirming saves the order and starts the next screen; that screen's OrderRecordID extra
        // is the id later passed to MarkPaid.
        String orderId = next(basket).getStringExtra("OrderRecordID");
        assertTrue("App.CloseForms closes the basket", basket.isFinishing());
        assertTrue(MainActivity.BasketClassOrderItem.isEmpty());

        // Each report is read only once it lists at least the given number of rows.
        List<String> factors = open(main, R.id.nav_factors, FactorActivity.class, 1);
        assertTrue(factors.toString(), factors.contains("شماره فاکتور: 1001") && factors.contains("مبلغ کل: 58,600"));

        server.MarkPaid(orderId);
        List<String> vouchers = open(main, R.id.nav_customer_voucher, CustomerVoucherActivity.class, 1);
        assertTrue(vouchers.toString(), vouchers.contains("شماره رسید: 1") && vouchers.contains("مبلغ: 58,600")
                && vouchers.contains("پرداخت آنلاین سفارش شماره 1001"));

        // The cardex shows the first 20 of the 28 items, and the rest once scrolled to the end.
        List<String> cardex = open(main, R.id.nav_cardex, ItemRemainActivity.class, 20);
        assertTrue(cardex.toString(), cardex.contains("شیر کم چرب یک لیتری") && cardex.contains("موجودی: 40 عدد"));
        // The list first holds exactly 20 rows. Scrolling to the 20th row loads the remaining 8,
        // and scrolling to the 28th lays that row out so texts can read it.
        final RecyclerView list = lastOpened.findViewById(R.id.Report_RecyclerView);
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollToPosition(19);
        waitFor(() -> list.getAdapter().getItemCount() == 28);
        list.scrollToPosition(27);
        waitFor(() -> texts(list).contains("لیوان شیشه ای ۶ عددی"));
        assertTrue(texts(list).contains("موجودی: 10 بسته"));
    }

    /**
     * The screen started by the latest open call, read by the test for the cardex list.
     */
    private Activity lastOpened;

    /** Taps the drawer item, starts the screen it opens and returns the texts once it lists rows. */
    private List<String> open(MainActivity main, int navId, Class<? extends Activity> screen, final int rows) throws Exception {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The drawer item must be visible for this user before it is tapped.
        assertTrue(nav.getMenu().findItem(navId).isVisible());
        nav.getMenu().performIdentifierAction(navId, 0);
        Intent intent = next(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        lastOpened = Robolectric.buildActivity(screen, intent).setup().get();
        final RecyclerView list = lastOpened.findViewById(R.id.Report_RecyclerView);
        // Both checks are needed: the adapter can count rows before any are laid out as child
        // views, and texts reads only those child views.
        waitFor(() -> list.getAdapter().getItemCount() >= rows && list.getChildCount() > 0);
        return texts(list);
    }
}
