/*
 * Walks an order from the basket through OrderDeliveryTypeActivity, OrderDeliveryDateTimeActivity
 * and OrderDeliveryAddressActivity to LastOrderActivity. It asserts the choices shown on each
 * screen and those kept in the order that gets registered. Each screen is built from the intent
 * the previous one started, so the flow runs one activity at a time under Robolectric. The static
 * helpers at the end find views on activities or dialogs, add items through the detail screen's
 * keypad, open the basket, place a default order and wait for the registered order. The h3000dp
 * qualifier gives a tall screen so more list rows can be laid out.
 */
package com.valnovan.eshopapp.OrderItem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.eshopapp.Item.ClassViewItem;
import com.valnovan.eshopapp.ItemForm.ItemActivity;
import com.valnovan.eshopapp.ItemForm.ItemDetailActivity;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.ShopTestBase;
import com.valnovan.eshopapp.WebService.BaseWebService;
import com.valnovan.eshopapp.WebService.Parameter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout: delivery type, date and time, address and pay type, then the order registered. */
@Config(qualifiers = "h3000dp")
public class CheckoutJobTest extends ShopTestBase {

    @Test
    public void checkoutJob() throws Exception {
        login("09120000010");
        addOnDetail("1001", 1);
        // 1001 goes in at one unit and 1102 at two; the basket opens from the 1102 detail screen.
        OrderItemActivity basket = openBasket(addOnDetail("1102", 2));
        click(basket, R.id.Button_Continue);
        OrderDeliveryTypeActivity type = start(OrderDeliveryTypeActivity.class, next(basket));
        final RecyclerView deliveries = type.findViewById(R.id.Delivery_RecyclerView);
        // Once the three delivery types load, the first, DeliveryID 1, is already chosen.
        waitFor(() -> deliveries.getAdapter().getItemCount() == 3);
        assertEquals(1, OrderDeliveryTypeActivity.DeliveryID);
        row(deliveries, 2).performClick();
        // Row 2 selects the third delivery type, which costs 250,000; the order later records
        // DeliveryID 3.
        assertEquals("250,000", text(type, R.id.TextView_SumCost));

        click(type, R.id.Button_DeliveryDateTime);
        final OrderDeliveryDateTimeActivity time = start(OrderDeliveryDateTimeActivity.class, next(type));
        waitFor(() -> time.findViewById(R.id.ScrollView_DeliveryDateTime).getVisibility() == View.VISIBLE);
        click(time, R.id.Button_Choose_Date);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The date dialog's view holds three NumberPickers, in the order year, month, day.
        ViewGroup pickers = (ViewGroup) shadowOf(picker).getView();
        // The year is kept as the dialog gave it, so the expected date follows the picker's
        // current year.
        String year = String.valueOf(((NumberPicker) pickers.getChildAt(0)).getValue());
        ((NumberPicker) pickers.getChildAt(1)).setValue(12);
        ((NumberPicker) pickers.getChildAt(2)).setValue(20);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the positive button, the date button's caption changes to year/12/20.
        waitFor(() -> text(time, R.id.Button_Choose_Date).equals(year + "/12/20"));
        click(time, R.id.Button_DeliveryDateTime);
        // The fourth row in the time dialog sets both the shown time and the static DeliveryTime.
        row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.RecyclerView_DeliveryTime), 3).performClick();
        assertEquals("01:30", text(time, R.id.TextView_DeliveryTime));
        assertEquals("01:30", OrderDeliveryDateTimeActivity.DeliveryTime);
        ((NumberPicker) time.findViewById(R.id.number_picker)).setValue(2);
        click(time, R.id.Button_Delivery_OrderAddress);

        OrderDeliveryAddressActivity address = start(OrderDeliveryAddressActivity.class, next(time));
        type(address, R.id.EditText_Address, "خیابان انقلاب، پلاک ۵");
        click(address, R.id.Button_TypePay);
        click(ShadowDialog.getLatestDialog(), R.id.RadioButton_PayOrderCradNumber);
        click(address, R.id.Button_SaveOrder);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation names 751,000. This matches 1001 at 315,000 plus two units of 1102 at
        // 218,000, the unit sums the basket tests show.
        assertTrue(text(confirm.findViewById(R.id.TextView_Message)).contains("751,000"));
        click(confirm, R.id.Button_Ok);

        LastOrderActivity last = showLastOrder(next(address));
        // Registering empties the static basket and finishes all four screens behind it.
        assertTrue(MainActivity.BasketClassOrderItem.isEmpty());
        assertTrue(basket.isFinishing() && type.isFinishing() && time.isFinishing() && address.isFinishing());
        ClassLastOrder order = LastOrderActivity.CurrentLastOrder;
        assertEquals(3, order.DeliveryID);
        assertEquals(year + "/12/20", order.DeliveryDate);
        assertEquals("ساعت 15 تا 18", order.DeliveryTime);
        // The card-number pay choice is stored as TypePay 3.
        assertEquals(3, order.TypePay);
        assertTrue(texts(last.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "خیابان انقلاب، پلاک ۵", "کارت به کارت", "25,000")));
    }

    /** Without the delivery-type step the basket goes straight to the address; its refusals; another recipient's address. */
    @Test
    public void addressRefusalsAndOtherRecipient() throws Exception {
        login("09120000011");
        OrderItemActivity basket = openBasket(addOnDetail("1202", 1));
        // The flag is cleared only for the Continue click and put back in finally, so a failing
        // click cannot leave it false for later tests.
        MainActivity.AllowOrderDeliveryType = false;
        try {
            click(basket, R.id.Button_Continue);
        } finally {
            MainActivity.AllowOrderDeliveryType = true;
        }
        // With the flag off, Continue started the address screen directly.
        OrderDeliveryAddressActivity address = start(OrderDeliveryAddressActivity.class, next(basket));
        assertEquals("3,800,000", text(address, R.id.TextView_SumOrder));
        click(address, R.id.Button_SaveOrder);
        // Saving with no address is refused first; with no saved address, choosing one is refused
        // too.
        assertEquals(string(R.string.delivery_address_is_empty), toast());
        click(address, R.id.Button_Choose_Address);
        assertEquals(string(R.string.saved_address_is_empty), toast());

        final EditText field = address.findViewById(R.id.EditText_Address);
        field.setText("خیابان ولیعصر، پلاک ۹");
        type(address, R.id.EditText_FullName, "مریم احمدی");
        type(address, R.id.EditText_Mobile, "09351112233");
        click(address, R.id.Button_SaveOtherUserAddress);
        // The toast is awaited because the other recipient's address is saved only some time after
        // the click.
        waitFor(() -> string(R.string.other_user_address_saved).equals(ShadowToast.getTextOfLatestToast()));
        field.setText("");
        // The field is cleared, so the choice from the saved list must fill it back.
        click(address, R.id.Button_Choose_Address);
        androidx.appcompat.app.AlertDialog saved = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, saved.getListView().getCount());
        // The list holds only the address just saved, and picking it puts the address into the
        // field.
        shadowOf(saved.getListView()).performItemClick(0);
        assertEquals("خیابان ولیعصر، پلاک ۹", text(field));

        click(address, R.id.Button_SaveOrder);
        // With an address in place, saving now stops at the missing pay type.
        assertEquals(string(R.string.type_pay_is_not_selected), toast());
    }

    /** Picking a delivery without an address shows the online-pay button on the next visit; it registers with pay type 2. */
    @Test
    public void pickupRegistersThroughOnlinePayButton() throws Exception {
        login("09120000012");
        OrderItemActivity basket = openBasket(addOnDetail("1202", 1));
        click(basket, R.id.Button_Continue);
        // A failed call for the delivery types is reported and leaves no spinner.
        Intent types = next(basket);
        String base = MainActivity.BaseURL;
        // The base URL points at no server only while this screen starts, then it is restored.
        MainActivity.BaseURL = deadURL();
        OrderDeliveryTypeActivity down = start(OrderDeliveryTypeActivity.class, types);
        waitFor(() -> string(R.string.disconnected).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, down.findViewById(R.id.ProgressBar_RelativeLayout).getVisibility());
        MainActivity.BaseURL = base;

        // The same intent builds the screen again, this time against the working server.
        OrderDeliveryTypeActivity type = start(OrderDeliveryTypeActivity.class, types);
        row((RecyclerView) type.findViewById(R.id.Delivery_RecyclerView), 1).performClick();
        // Row 1, delivery type 2, takes no address, and the online-pay button shows.
        assertEquals(View.VISIBLE, type.findViewById(R.id.Button_OnlinePay).getVisibility());
        click(type, R.id.ImageView_back);
        assertTrue(type.isFinishing());

        click(basket, R.id.Button_Continue);
        type = start(OrderDeliveryTypeActivity.class, next(basket));
        // On the next visit the button still shows, so the choice is kept between screens.
        assertEquals(View.VISIBLE, type.findViewById(R.id.Button_OnlinePay).getVisibility());
        click(type, R.id.Button_OnlinePay);
        click(ShadowDialog.getLatestDialog(), R.id.Button_Ok);
        LastOrderActivity last = showLastOrder(next(type));
        ClassLastOrder order = LastOrderActivity.CurrentLastOrder;
        assertEquals(2, order.DeliveryID);
        assertEquals(2, order.TypePay);
        // The pickup order carries an empty address and the bare basket sum of 3,800,000.
        assertEquals("", order.Address);
        assertEquals(3800000, order.SumOrder, 0);
        assertTrue(texts(last.getWindow().getDecorView()).contains("پرداخت آنلاین"));
    }

    // ---- helpers, shared with BasketJobTest and OrderJobTest ----

    /** The checkout screens keep their choices in statics; a new test starts without them. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup creates, starts and resumes the activity with that intent; the built instance is
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static View view(Object screen, int id) {
        // The screen must be a Dialog or an Activity; anything else fails the cast.
        return screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
    }

    static void click(Object screen, int id) {
        view(screen, id).performClick();
    }

    static void type(Object screen, int id, String text) {
        ((EditText) view(screen, id)).setText(text);
    }

    static String text(Object screen, int id) {
        return text(view(screen, id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String string(int id) {
        // Reads a string resource from the application context, so no screen is needed.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static View row(RecyclerView list, int position) throws Exception {
        // Looks the row up through the layout manager, so only laid-out rows count, and waits
        // until it appears.
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String toast() {
        // Idling the main looper first runs any posted work, so a toast shown through it becomes
        // the latest.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The item as the shop lists it (set-up through the app's own web service). */
    static ClassViewItem item(String code) throws Exception {
        Parameter parameter = new Parameter();
        parameter.UserID = MainActivity.UserID;
        // Searches pages 0 to 2 of the item list for the logged-in user and returns the first item
        // with that code. An item outside those pages fails the test.
        for (parameter.PageIndex = 0; parameter.PageIndex < 3; parameter.PageIndex++)
            for (ClassViewItem item : new BaseWebService().iClassViewItems.GetViewItem_CALL(parameter).execute().body().ListItems)
                if (item.ItemCode.equals(code)) return item;
        throw new AssertionError("no item " + code);
    }

    /** Opens the item's detail screen and puts the total in the basket through its keypad. */
    static ItemDetailActivity addOnDetail(String code, int total) throws Exception {
        // The detail screen is built without an intent and reads the item from this static, so the
        // static is set first.
        ItemActivity.SelectedClassViewItem = item(code);
        ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class).setup().get();
        click(detail, R.id.Button_Add_ToBasket);
        // The keypad is the latest dialog; the total is typed into it and Ok confirms it.
        type(ShadowDialog.getLatestDialog(), R.id.EditText_Total, String.valueOf(total));
        click(ShadowDialog.getLatestDialog(), R.id.Button_Ok);
        return detail;
    }

    /** The detail screen's basket badge opens the basket. */
    static OrderItemActivity openBasket(Activity detail) throws Exception {
        click(detail, R.id.RelativeLayout_Basket);
        return start(OrderItemActivity.class, next(detail));
    }

    /** From the basket, registers the order the plainest way (first delivery, today, first slot, in-place pay). */
    static Intent placeOrder(OrderItemActivity basket) throws Exception {
        click(basket, R.id.Button_Continue);
        final OrderDeliveryTypeActivity type = start(OrderDeliveryTypeActivity.class, next(basket));
        // Only waits for the first delivery row and does not click it; DeliveryID 1 is already
        // chosen by default, as checkoutJob shows.
        row((RecyclerView) type.findViewById(R.id.Delivery_RecyclerView), 0);
        click(type, R.id.Button_DeliveryDateTime);
        final OrderDeliveryDateTimeActivity time = start(OrderDeliveryDateTimeActivity.class, next(type));
        // Waits for the date-time screen to show, then moves on without changing its date or slot.
        waitFor(() -> time.findViewById(R.id.ScrollView_DeliveryDateTime).getVisibility() == View.VISIBLE);
        click(time, R.id.Button_Delivery_OrderAddress);
        OrderDeliveryAddressActivity address = start(OrderDeliveryAddressActivity.class, next(time));
        type(address, R.id.EditText_Address, "خیابان آزادی، پلاک ۱");
        click(address, R.id.Button_TypePay);
        click(ShadowDialog.getLatestDialog(), R.id.RadioButton_PayInPlace);
        click(address, R.id.Button_SaveOrder);
        // Ok on the confirmation registers the order; the intent returned is the one showLastOrder
        // takes.
        click(ShadowDialog.getLatestDialog(), R.id.Button_Ok);
        return next(address);
    }

    /** Starts LastOrderActivity as Transaction or OrderActivity asks and waits for its order. */
    static LastOrderActivity showLastOrder(Intent intent) throws Exception {
        final String id = intent.getStringExtra("OrderRecordID");
        // The current order is remembered so the wait below can tell when a new one has loaded.
        final ClassLastOrder before = LastOrderActivity.CurrentLastOrder;
        LastOrderActivity last = start(LastOrderActivity.class, intent);
        // The wait ends only when a different order object is loaded whose OrderID equals the
        // intent's OrderRecordID.
        waitFor(() -> LastOrderActivity.CurrentLastOrder != before && id.equals(LastOrderActivity.CurrentLastOrder.OrderID));
        // Idling afterwards lets the screen finish showing the loaded order before its texts are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return last;
    }
}
