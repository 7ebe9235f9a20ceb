/*
 * Robolectric tests of the item detail screen, reached by tapping a row in one of the main
 * screen's lists: prices and images, favourites, rates, and the sale, stock and box rules of the
 * quantity keypad. The helpers open, keypad and text are shared, and ItemsJobTest also uses keypad
 * for its own rows. Several tests point MainActivity.BaseURL at errorURL() for a step and then
 * restore it, so the screen under test first sees an error answer and then a normal one.
 */
package com.valnovan.eshopapp.ItemForm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.navigation.NavigationView;
import com.valnovan.eshopapp.Item.UserRateActivity;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ItemDetailJobTest extends ShopTestBase {

    /** An offer's detail shows Toman and discount prices, description, other images, the zoom dialog; keypad, plus and minus fill the badge and sum. */
    @Test
    public void detailShowsPricesAndFillsTheBasket() throws Exception {
        // The first discounted item is opened, and ItemActivity.SelectedClassViewItem must be the
        // item shown.
        ItemDetailActivity detail = open(login("09121120001"), R.id.ItemDiscount_RecyclerView, 0);
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertEquals("شیر کم چرب یک لیتری", ItemActivity.SelectedClassViewItem.ItemName);
        assertTrue(shown.toString(), shown.containsAll(List.of("شیر کم چرب یک لیتری", "35,000", "31,500", "MLK-1L")));
        assertTrue(text(detail, R.id.TextView_Description).startsWith("شیر پاستوریزه کم چرب"));
        ImageView image = detail.findViewById(R.id.image);
        // Images load asynchronously, so the test waits for a bitmap and keeps it, to see the main
        // image change when another thumbnail is tapped.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        Object first = image.getDrawable();
        RecyclerView others = detail.findViewById(R.id.ItemImage_RecyclerView);
        assertEquals(3, others.getAdapter().getItemCount());
        waitFor(() -> others.findViewHolderForAdapterPosition(1) != null);
        others.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && image.getDrawable() != first);
        // Tapping the main image opens the zoom dialog, and tapping its title closes it.
        image.performClick();
        AlertDialog zoom = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(zoom.isShowing());
        assertNotNull(((PhotoView) zoom.findViewById(R.id.imageView)).getDrawable());
        zoom.findViewById(R.id.TextView_TitleZooming).performClick();
        assertFalse(zoom.isShowing());

        detail.findViewById(R.id.Button_Add_ToBasket).performClick();
        // Two units give a sum of 630,000 and a third gives 945,000, so the sum counts 315,000 a
        // unit; minus then brings the unit line back to 2.
        keypad("2", false);
        assertEquals("2", text(detail, R.id.BasketTotal));
        assertEquals("630,000", text(detail, R.id.TextView_SumOrder));
        detail.findViewById(R.id.TextView_Plus_Total).performClick();
        assertEquals("945,000", text(detail, R.id.TextView_SumOrder));
        detail.findViewById(R.id.TextView_Minus_Total).performClick();
        assertEquals("2 عدد", text(detail, R.id.TextView_UnitTotal));
    }

    /** "Add favourite" on the detail; the drawer's favourites list then shows only that item. */
    @Test
    public void favouriteShowsInTheFavouritesList() throws Exception {
        MainActivity main = login("09121120002");
        // Error answers: no image to zoom, and the favourite is refused; the right answer then adds it.
        String base = MainActivity.BaseURL;
        MainActivity.BaseURL = errorURL();
        ItemDetailActivity detail = open(main, R.id.ItemDiscount_RecyclerView, 0);
        int shown = ShadowDialog.getShownDialogs().size();
        detail.findViewById(R.id.image).performClick();
        // With no image to zoom, the click must show no new dialog, so the count of shown dialogs
        // stays the same.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        detail.findViewById(R.id.Button_add_favorite).performClick();
        waitFor(() -> detail.getString(R.string.items_is_null).equals(ShadowToast.getTextOfLatestToast()));
        // A refused favourite leaves the add button visible so it can be tapped again.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.Button_add_favorite).getVisibility());
        MainActivity.BaseURL = base;
        detail.findViewById(R.id.Button_add_favorite).performClick();
        waitFor(() -> detail.findViewById(R.id.Button_add_favorite).getVisibility() == View.GONE);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_favorite_items, 0);
        // The favourites list opens as an ItemActivity built from the drawer's intent, and its
        // grid must hold only the one item just added.
        ItemActivity items = Robolectric.buildActivity(ItemActivity.class, next(main)).setup().get();
        RecyclerView grid = ItemsJobTest.grid(items);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(texts(grid).contains("شیر کم چرب یک لیتری"));
    }

    /** Rate an item with a comment in PopupAddRateComment, then UserRateActivity lists it with the others' rates. */
    @Test
    public void rateAndSeeTheUsersRates() throws Exception {
        ItemDetailActivity detail = open(login("09121120003"), R.id.ItemDiscount_RecyclerView, 0);
        detail.findViewById(R.id.Button_Add_Rate).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // An unrated item with no star tapped, then an error answer: each is reported and allows another try.
        ItemActivity.SelectedClassViewItem.Rate = null;
        popup.findViewById(R.id.Button_Add_Rate).performClick();
        assertEquals(detail.getString(R.string.disconnected), ShadowToast.getTextOfLatestToast());
        popup.findViewById(R.id.ImageButton_Rate_3).performClick();
        ((EditText) popup.findViewById(R.id.EditText_Comment)).setText("بسته بندی خوب");
        String base = MainActivity.BaseURL;
        MainActivity.BaseURL = errorURL();
        popup.findViewById(R.id.Button_Add_Rate).performClick();
        waitFor(() -> detail.getString(R.string.error_save_rate_comment).equals(ShadowToast.getTextOfLatestToast()));
        // A failed save keeps the popup open, and the retry below succeeds without choosing the
        // star or typing the comment again.
        assertTrue(popup.isShowing());
        MainActivity.BaseURL = base;
        popup.findViewById(R.id.Button_Add_Rate).performClick();
        waitFor(() -> !popup.isShowing());
        detail.findViewById(R.id.LinearLayout_UserRate).performClick();
        // The rates screen must list three rows: the new one is found by its comment, and the two
        // others are found by their texts.
        UserRateActivity rates = Robolectric.buildActivity(UserRateActivity.class, next(detail)).setup().get();
        RecyclerView list = rates.findViewById(R.id.UserRate_RecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        View mine = null;
        for (int i = 0; i < 3; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (texts(row).contains("بسته بندی خوب")) mine = row;
        }
        assertTrue(texts(list).containsAll(List.of("کیفیت عالی و تازه", "قیمت مناسب")));
        // The new row's star image must be built from R.drawable.rate_3, matching the third star
        // tapped in the popup.
        assertEquals(R.drawable.rate_3, shadowOf(((ImageView) mine.findViewById(R.id.ImageView_Rate)).getDrawable()).getCreatedFromResId());
    }

    /** Rule: on the detail a keypad total or a plus step past MaxSale, or a keypad total under MinSale, is refused with a toast. */
    @Test
    public void maxSaleAndMinSaleAreRefused() throws Exception {
        // Each open picks a row by its position in the new-items list, and the item code check
        // makes sure the right item was reached.
        MainActivity main = login("09121120004");
        List<?> basket = MainActivity.BasketClassOrderItem;
        ItemDetailActivity maxSale2 = open(main, R.id.NewItem_RecyclerView, 0);
        assertEquals("4001", ItemActivity.SelectedClassViewItem.ItemCode);
        maxSale2.findViewById(R.id.Button_Add_ToBasket).performClick();
        // Item 4001 allows at most 2: a keypad total of 3 is refused with a toast and adds nothing
        // to the basket, and plus from 2 is refused and leaves 2.
        keypad("3", false);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("خرید بیش از 2"));
        assertTrue(basket.isEmpty());
        maxSale2.findViewById(R.id.Button_Add_ToBasket).performClick();
        keypad("2", false);
        // Resetting the toasts makes sure the next toast read comes from the plus tap.
        ShadowToast.reset();
        maxSale2.findViewById(R.id.TextView_Plus_Total).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("خرید بیش از 2"));
        assertEquals("2", text(maxSale2, R.id.BasketTotal));

        ItemDetailActivity minSale2 = open(main, R.id.NewItem_RecyclerView, 17);
        assertEquals("1103", ItemActivity.SelectedClassViewItem.ItemCode);
        minSale2.findViewById(R.id.Button_Add_ToBasket).performClick();
        // Item 1103 needs at least 2: a total of 1 is refused, so the basket still holds only item
        // 4001; a total of 2 then adds a second entry.
        keypad("1", false);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("خرید کمتر از 2"));
        assertEquals(1, basket.size());
        minSale2.findViewById(R.id.Button_Add_ToBasket).performClick();
        keypad("2", false);
        assertEquals("2", text(minSale2, R.id.BasketTotal));
        assertEquals(2, basket.size());
    }

    /** Rule: the keypad caps the total at the stock, counts boxes when switched (step = box), opens on the box count; zero stock hides "add" unless buying at zero is allowed. */
    @Test
    public void keypadCapsAtStockAndCountsBoxes() throws Exception {
        MainActivity main = login("09121120005");
        ItemDetailActivity box10 = open(main, R.id.NewItem_RecyclerView, 2);
        assertEquals("3001", ItemActivity.SelectedClassViewItem.ItemCode);
        String overStock = box10.getString(R.string.not_allow_more_than_remain_item);
        box10.findViewById(R.id.Button_Add_ToBasket).performClick();
        // Item 3001 comes in boxes of 10 with a stock of 100: 11 boxes (110) is refused and the
        // keypad stays open, while 10 boxes fill 100 and close it.
        assertTrue(keypad("11", true).isShowing());
        assertEquals(overStock, ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.BasketClassOrderItem.isEmpty());
        assertFalse(keypad("10", true).isShowing());
        assertEquals("100", text(box10, R.id.BasketTotal));
        ShadowToast.reset();
        box10.findViewById(R.id.TextView_Plus_Total).performClick();
        assertEquals(overStock, ShadowToast.getTextOfLatestToast());
        // Minus steps by a box, so 100 becomes 90, and the keypad reopens with the switch on and 9
        // boxes.
        box10.findViewById(R.id.TextView_Minus_Total).performClick();
        assertEquals("90", text(box10, R.id.BasketTotal));
        box10.findViewById(R.id.TextView_UnitTotal).performClick();
        Dialog pad = ShadowDialog.getLatestDialog();
        assertTrue(((Switch) pad.findViewById(R.id.Switch_ByBox)).isChecked());
        assertEquals("9", ((EditText) pad.findViewById(R.id.EditText_Total)).getText().toString());

        ItemDetailActivity noStock = open(main, R.id.NewItem_RecyclerView, 3);
        assertEquals("2202", ItemActivity.SelectedClassViewItem.ItemCode);
        // Item 2202 has no stock, so its add button is hidden.
        assertEquals(View.GONE, noStock.findViewById(R.id.Button_Add_ToBasket).getVisibility());
        ItemDetailActivity byZero = open(main, R.id.NewItem_RecyclerView, 15);
        assertEquals("1105", ItemActivity.SelectedClassViewItem.ItemCode);
        byZero.findViewById(R.id.Button_Add_ToBasket).performClick();
        // Item 1105 may be bought at zero stock, so its keypad hides the box switch and accepts
        // 500 with no stock cap.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.Switch_ByBox).getVisibility());
        keypad("500", false);
        assertEquals("500", text(byZero, R.id.BasketTotal));
    }

    /**
     * Scrolls to the position, waits for its view to be bound and taps it, then builds
     * ItemDetailActivity from the intent the tap started. The list must come to hold more than
     * position items.
     */
    static ItemDetailActivity open(MainActivity main, int list, int position) throws Exception {
        RecyclerView recycler = main.findViewById(list);
        waitFor(() -> recycler.getAdapter().getItemCount() > position);
        recycler.scrollToPosition(position);
        waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        return Robolectric.buildActivity(ItemDetailActivity.class, next(main)).setup().get();
    }

    /**
     * Works on the latest dialog, so it must be called right after the tap that opened the keypad.
     * It returns the dialog so callers can check whether it stayed open.
     */
    static Dialog keypad(String entry, boolean byBox) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditText_Total)).setText(entry);
        ((Switch) dialog.findViewById(R.id.Switch_ByBox)).setChecked(byBox);
        dialog.findViewById(R.id.Button_Ok).performClick();
        return dialog;
    }

    /**
     * Reads a TextView's text as a String; the id must name a TextView in the activity.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
