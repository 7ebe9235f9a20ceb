/*
 * Exercises OrderItemActivity, the basket, reached from an item's detail screen. It covers
 * changing totals with plus and minus, deleting rows, choosing another price level, stepping by
 * packs, capping at stock and using club credit. Items go in through CheckoutJobTest's helpers,
 * and every sum is read back as shown text. The basket itself is the static
 * MainActivity.BasketClassOrderItem. The h3000dp qualifier gives a tall screen, so more rows can
 * be laid out at once for row to find.
 */
package com.valnovan.eshopapp.OrderItem;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.eshopapp.ItemForm.ItemActivity;
import com.valnovan.eshopapp.ItemForm.ItemDetailActivity;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.valnovan.eshopapp.OrderItem.CheckoutJobTest.addOnDetail;
import static com.valnovan.eshopapp.OrderItem.CheckoutJobTest.click;
import static com.valnovan.eshopapp.OrderItem.CheckoutJobTest.type;
import static com.valnovan.eshopapp.OrderItem.CheckoutJobTest.item;
import static com.valnovan.eshopapp.OrderItem.CheckoutJobTest.openBasket;
import static com.valnovan.eshopapp.OrderItem.CheckoutJobTest.placeOrder;
import static com.valnovan.eshopapp.OrderItem.CheckoutJobTest.row;
import static com.valnovan.eshopapp.OrderItem.CheckoutJobTest.showLastOrder;
import static com.valnovan.eshopapp.OrderItem.CheckoutJobTest.string;
import static com.valnovan.eshopapp.OrderItem.CheckoutJobTest.text;
import static com.valnovan.eshopapp.OrderItem.CheckoutJobTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The basket (OrderItemActivity), and the rules it rests on: steps, stock cap, club credit. */
@Config(qualifiers = "h3000dp")
public class BasketJobTest extends ShopTestBase {

    @Test
    public void basketJob() throws Exception {
        login("09120000020");
        addOnDetail("2102", 1);
        // The basket is opened from the detail screen of 1001, the second item added.
        OrderItemActivity basket = openBasket(addOnDetail("1001", 2));
        RecyclerView rows = basket.findViewById(R.id.OrderItem_RecyclerView);
        assertEquals("3,791,000", text(basket, R.id.TextView_SumOrder));
        tap(rows, 1, R.id.DetailStyle_TextView_Plus_Total);
        assertEquals("3", shown(rows, 1, R.id.DetailStyle_total));
        // One more unit of 1001 adds 4,106,000 − 3,791,000 = 315,000.
        assertEquals("4,106,000", text(basket, R.id.TextView_SumOrder));
        tap(rows, 1, R.id.DetailStyle_TextView_Minus_Total);
        assertEquals("2", shown(rows, 1, R.id.DetailStyle_total));
        tap(rows, 1, R.id.TextView_delete_row_basket);
        assertEquals(1, MainActivity.BasketClassOrderItem.size());
        // Deleting 1001 at two units removes 630,000, leaving 2102 alone at 3,161,000.
        assertEquals("3,161,000", text(basket, R.id.TextView_SumOrder));

        row(rows, 0).performClick();
        Dialog prices = ShadowDialog.getLatestDialog();
        // The price dialog opens with price 1 chosen.
        assertTrue(((RadioButton) prices.findViewById(R.id.RadioButton_Price1)).isChecked());
        assertEquals("قیمت 3: 275,000", text(prices, R.id.RadioButton_Price3));
        click(prices, R.id.RadioButton_Price3);
        click(prices, R.id.Button_Ok);
        // The choice is written into the static basket line as TypePrice 3.
        assertEquals(3, MainActivity.BasketClassOrderItem.get(0).TypePrice);
        // Tax 6% and dues 3% are worked out again from price 3: 2,750,000 + 165,000 + 82,500.
        assertEquals("2,997,500", text(basket, R.id.TextView_SumOrder));
        assertEquals("275,000", shown(rows, 0, R.id.DetailStyle_price));

        click(basket, R.id.Button_Continue);
        // With one line left, Continue moves on to the delivery-type screen.
        assertEquals(OrderDeliveryTypeActivity.class.getName(), next(basket).getComponent().getClassName());
    }

    /** Plus and minus step by the pack (Baste), minus removes the line at 0, plus stops at the stock unless the item sells at zero. */
    @Test
    public void basketStepsAndStockCap() throws Exception {
        login("09120000021");
        // The detail screen is built without an intent and takes its item from this static, so the
        // static is set first.
        ItemActivity.SelectedClassViewItem = item("1007");
        ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class).setup().get();
        click(detail, R.id.Button_Add_ToBasket);
        Dialog keypad = ShadowDialog.getLatestDialog();
        ((Switch) keypad.findViewById(R.id.Switch_ByBox)).setChecked(true);
        type(keypad, R.id.EditText_Total, "2");
        click(keypad, R.id.Button_Ok);
        addOnDetail("1106", 15);
        OrderItemActivity basket = openBasket(addOnDetail("1105", 1));
        RecyclerView rows = basket.findViewById(R.id.OrderItem_RecyclerView);
        assertEquals("24", shown(rows, 0, R.id.DetailStyle_total));

        tap(rows, 0, R.id.DetailStyle_TextView_Plus_Total);
        // One plus adds a whole pack of 12, taking the total from 24 to 36.
        assertEquals("36", shown(rows, 0, R.id.DetailStyle_total));
        // Three minus steps go 36, 24, 12, 0. The line is dropped at 0, so 1106 moves up to row 0.
        for (int i = 0; i < 3; i++) tap(rows, 0, R.id.DetailStyle_TextView_Minus_Total);
        assertEquals("1106", MainActivity.BasketClassOrderItem.get(0).ItemCode);

        tap(rows, 0, R.id.DetailStyle_TextView_Plus_Total);
        // 1106 was added at 15, its stock, so plus is refused with a toast and the total stays.
        assertEquals(string(R.string.not_allow_more_than_remain_item), toast());
        assertEquals("15", shown(rows, 0, R.id.DetailStyle_total));
        tap(rows, 1, R.id.DetailStyle_TextView_Plus_Total);
        // 1105 goes from 1 to 2 without the stock refusal.
        assertEquals("2", shown(rows, 1, R.id.DetailStyle_total));

        // Row 1 is deleted before row 0, so the second position still exists when it is tapped.
        tap(rows, 1, R.id.TextView_delete_row_basket);
        tap(rows, 0, R.id.TextView_delete_row_basket);
        click(basket, R.id.Button_Continue);
        assertEquals(string(R.string.basket_is_null), toast());
        // An empty basket shows a toast and starts nothing.
        assertNull(shadowOf(basket).getNextStartedActivity());
    }

    /** Club credit: the basket uses at most the remain and at most the order's full sum; the order carries it. */
    @Test
    public void prestigeCappedByRemainAndOrderSum() throws Exception {
        login("09120000022");
        // An earlier order is placed so the user earns club credit.
        placeOrder(openBasket(addOnDetail("1201", 1)));
        // A new main screen reloads the credit into OrderItemActivity.RemainPrestige.
        startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitFor(() -> OrderItemActivity.RemainPrestige == 457500);

        OrderItemActivity basket = openBasket(addOnDetail("1102", 1));
        RecyclerView rows = basket.findViewById(R.id.OrderItem_RecyclerView);
        // The row shows a tenth of the credit: 457,500 shows as 45,750.
        assertEquals("45,750", shown(rows, 0, R.id.TextView_RemainPrestige));
        tap(rows, 0, R.id.operation_UsePrestige);
        // With one unit of 1102, the credit used is the order's full 218,000, which is below the
        // 457,500 remain, so nothing is left to pay.
        assertEquals(218000, OrderItemActivity.UsePrestige, 0);
        assertEquals("0", shown(rows, 0, R.id.TextView_RemainPrestigeOrderPrice));

        for (int i = 0; i < 2; i++) tap(rows, 0, R.id.DetailStyle_TextView_Plus_Total);
        // Three units make 654,000. The credit stops at the remain of 457,500, and 654,000 −
        // 457,500 = 196,500 shows as 19,650.
        assertEquals("19,650", shown(rows, 0, R.id.TextView_RemainPrestigeOrderPrice));
        assertEquals(457500, OrderItemActivity.UsePrestige, 0);
        tap(rows, 0, R.id.operation_UsePrestige);
        // A second tap on the same control turns the credit off and hides the remaining-price row.
        assertEquals(0, OrderItemActivity.UsePrestige, 0);
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.RelativeLayout_RemainPrestigeOrderPrice).getVisibility());
        // A third tap turns the credit back on before the order is placed.
        tap(rows, 0, R.id.operation_UsePrestige);

        LastOrderActivity last = showLastOrder(placeOrder(basket));
        // The registered order carries the full capped credit.
        assertEquals(457500, LastOrderActivity.CurrentLastOrder.SumPrestige, 0);
        assertTrue(texts(last.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("45,750", "34,650")));
    }

    /**
     * Clicks the view with that id inside the row at that position, waiting through row for the
     * row to be laid out.
     */
    private static void tap(RecyclerView rows, int position, int id) throws Exception {
        row(rows, position).findViewById(id).performClick();
    }

    private static String shown(RecyclerView rows, int position, int id) throws Exception {
        return text(row(rows, position).findViewById(id));
    }
}
