/*
 * Checks MainActivity end to end in Robolectric after a login. The tests cover its welcome and
 * update dialogs, the drawer header and menu, the carousel and item lists with paging, the basket
 * sum bar, the address list and the exit prompt. They also cover the drawer and restaurant-menu
 * links, and how failed loads are reported. The tests change statics of MainActivity (the
 * configuration, the basket, the base URL, the menu switch) and then build a fresh MainActivity so
 * the new values are read at start. The After hook sets the restaurant-menu switch back to false
 * so it does not carry into the next test.
 */
package com.valnovan.eshopapp;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.synnapps.carouselview.CarouselView;
import com.valnovan.eshopapp.ItemForm.ItemActivity;
import com.valnovan.eshopapp.ItemGroup.ItemGroupsActivity;
import com.valnovan.eshopapp.OrderItem.ClassLastOrder;
import com.valnovan.eshopapp.OrderItem.ClassOrderItem;
import com.valnovan.eshopapp.OrderItem.OrderItemActivity;
import com.valnovan.eshopapp.WebService.BaseWebService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, its drawer and restaurant-menu links, and the update check. */
public class MainScreenJobTest extends ShopTestBase {
    private static final String MOBILE = "09121234567";

    @After
    public void resetMenu() {
        MainActivity.AllowShowResurantMenu = false;
    }

    @Test
    public void mainScreenShowsTheShopAndAnswersTaps() throws Exception {
        MainActivity first = login(MOBILE);
        // On the first start no name is saved yet, and the latest dialog carries no welcome text.
        assertFalse(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("خوش آمدید"));
        // The voucher entry shows here; it is hidden later once ViewVouchers is false.
        assertTrue(menu(first).findItem(R.id.nav_customer_voucher).isVisible());
        first.findViewById(R.id.LinearLayout_BasketForm).performClick();
        // With an empty basket the sum bar refuses with a toast rather than opening the basket.
        assertEquals(first.getString(R.string.basket_is_null), ShadowToast.getTextOfLatestToast());

        // A saved order earns club credit; the user has a name; the shop is closed; a line in the basket.
        ClassLastOrder order = new ClassLastOrder();
        // The order is saved straight through the app's web service for the logged-in user: one
        // unit of 1202 with delivery 2. Its result must be true before the screen is rebuilt.
        order.UserID = MainActivity.UserID;
        order.DeliveryID = 2;
        order.ListOrderItem.add(line("1202", 1));
        assertTrue(new BaseWebService().iClassLastOrder.SaveOrder_CALL(order).execute().body().Result);
        // The saved settings are read back, given the name and written again, so the other saved
        // values are kept.
        ClassConfigSetting setting = Tools.GetConfigSetting(first);
        setting.FullName = "علی رضایی";
        Tools.SetConfigSetting(first, setting);
        // Both flags are set on the static configuration before the next MainActivity starts, so
        // that start sees them.
        MainActivity.Configiguration.ShopClosed = true;
        MainActivity.Configiguration.ViewVouchers = false;
        ClassOrderItem line = line("1102", 2);
        line.Price = 220000;
        line.Discount = 20000;
        line.Tax = 12000;
        line.Dues = 6000;
        MainActivity.BasketClassOrderItem.add(line);

        // The dialogs shown so far are counted, and the count is passed to dialog together with
        // the app name.
        int since = ShadowDialog.getShownDialogs().size();
        MainActivity main = startMain(new Intent(first, MainActivity.class));
        String welcome = texts(dialog(since, main.getString(R.string.app_name)).getWindow().getDecorView()).toString();
        // The welcome must name the saved user and also carry the second text that the closed shop
        // brings.
        assertTrue(welcome, welcome.contains("آقای/خانم علی رضایی عزیز خوش آمدید") && welcome.contains("ساعات کاری فروشگاه"));

        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("نسخه 1.0", text(header, R.id.txt_Drawer_Version));
        // The club credit earned by the order saved above shows in the header as 190,000.
        assertEquals("190,000", text(header, R.id.txt_RemainPrestige));
        assertTrue(menu(main).findItem(R.id.nav_factors).isVisible() && menu(main).findItem(R.id.nav_cardex).isVisible());
        assertFalse(menu(main).findItem(R.id.nav_customer_voucher).isVisible());

        CarouselView carousel = main.findViewById(R.id.carouselView);
        // The carousel's first child is its ViewPager, whose adapter holds three slides.
        assertEquals(3, ((ViewPager) carousel.getChildAt(0)).getAdapter().getCount());
        assertEquals("ارسال سفارش ها در همان روز", text(main.getWindow().getDecorView(), R.id.TextView_CategoryIndexDescription));
        // Four groups, six discounted items, a first page of 20 new items and six category items
        // are expected.
        assertEquals(4, count(main, R.id.ItemGroup_RecyclerView));
        assertEquals(6, count(main, R.id.ItemDiscount_RecyclerView));
        assertEquals(20, count(main, R.id.NewItem_RecyclerView));
        assertEquals(6, count(main, R.id.SubCategoryItem_RecyclerView));
        assertEquals("خشکبار و تنقلات", text(main.getWindow().getDecorView(), R.id.TextView_TitleSubCategory));

        // Paging the new items adds their next page and loads the category items no second time.
        View progress = main.findViewById(R.id.ProgressBar_RelativeLayout);
        ((RecyclerView) main.findViewById(R.id.NewItem_RecyclerView)).scrollToPosition(19);
        // The load counts as done once the list passes 20 and the spinner is hidden again.
        waitFor(() -> count(main, R.id.NewItem_RecyclerView) > 20 && progress.getVisibility() == View.GONE);
        // Still six: the extra page leaves the category list as it was.
        assertEquals(6, count(main, R.id.SubCategoryItem_RecyclerView));

        // The sum bar shows the basket and opens it.
        assertEquals("436,000", text(main.getWindow().getDecorView(), R.id.TextView_SumOrder));
        main.findViewById(R.id.LinearLayout_BasketForm).performClick();
        assertEquals(OrderItemActivity.class.getName(), next(main).getComponent().getClassName());

        // Addresses: tap → list → browser (an address without a link opens nothing).
        assertTrue(text(main.getWindow().getDecorView(), R.id.TextView_Address).contains("شعبه دو"));
        main.findViewById(R.id.TextView_Address).performClick();
        // The address tap opens an AppCompat AlertDialog whose list holds two addresses.
        ListView addresses = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, addresses.getAdapter().getCount());
        addresses.performItemClick(null, 1, 1);
        // Index 1 is the address without a link, so no activity starts.
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.TextView_Address).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The first address opens a view intent whose data is its map link.
        assertEquals("https://maps.example/?q=35.7006,51.3372", next(main).getDataString());

        // Back asks before leaving.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(texts(exit.getWindow().getDecorView()).contains("آیا تمایل دارید از نرم افزار خارج شوید؟"));
        // Back alone does not finish the activity; only Ok in the prompt does.
        assertFalse(main.isFinishing());
        exit.findViewById(R.id.Button_Ok).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerAndRestaurantMenuLinksOpenTheirTargets() throws Exception {
        // Set before login so the main screen is built with the restaurant menu.
        MainActivity.AllowShowResurantMenu = true;
        MainActivity main = login(MOBILE);

        Intent share = link(main, R.id.nav_share);
        // Share wraps the send intent in a chooser; the wrapped intent's text carries the server's
        // base URL.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(server.BaseURL()));
        // Both the send entry and the WhatsApp entry open the same MainActivity.WhatsApp address.
        assertEquals(MainActivity.WhatsApp, link(main, R.id.nav_send).getDataString());
        assertEquals(MainActivity.WhatsApp, link(main, R.id.nav_whatsapp).getDataString());
        assertEquals("http://company.example", link(main, R.id.nav_company_amin).getDataString());
        String about = link(main, R.id.nav_about).getDataString();
        assertEquals(server.BaseURL() + "About", about);
        // The About address is the server base plus About, and the server must answer it.
        assertTrue(Tools.isConnectedToServer(about));

        // The restaurant menu replaces the group grid.
        RecyclerView grid = main.findViewById(R.id.Menu_RecyclerView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.CardView_ItemGroup).getVisibility());
        // The menu grid has six entries; positions 0 to 4 are checked below.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(MainActivity.WhatsApp, tap(main, grid, 0).getDataString());
        Intent groups = tap(main, grid, 1);
        assertEquals(ItemGroupsActivity.class.getName(), groups.getComponent().getClassName());
        // Entry 1 opens the group screen with no group code, that is, at the top level.
        assertNull(groups.getStringExtra("ItemGroupCode"));
        Intent favourites = tap(main, grid, 2);
        assertEquals(ItemActivity.class.getName(), favourites.getComponent().getClassName());
        assertEquals("ViewFavoriteItem", favourites.getStringExtra("Mode"));
        assertEquals("https://www.instagram.com/example_restaurant", tap(main, grid, 3).getDataString());
        assertEquals("tel:09120000001", tap(main, grid, 4).getDataString());
    }

    @Test
    public void newerVersionPromptsThenListsUpdateLinks() throws Exception {
        MainActivity main = login(MOBILE);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // After login the latest dialog is the new-version prompt, with Cancel shown so it can be
        // skipped.
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("نسخه جدید نرم افزار"));
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.Button_Cancel).getVisibility());
        prompt.findViewById(R.id.Button_Ok).performClick();
        // Ok replaces the prompt with a list of two download links; index 1 opens the store link.
        ListView links = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, links.getAdapter().getCount());
        assertEquals("دریافت از بازار برنامه ها", links.getAdapter().getItem(1).toString());
        links.performItemClick(null, 1, 1);
        assertEquals("https://store.example/app/com.valnovan.eshopapp", next(main).getDataString());

        // No version file on the server: no prompt.
        Field version = MainActivity.class.getDeclaredField("UrlFileVersion");
        version.setAccessible(true);
        version.set(null, server.BaseURL() + "apk/missing.txt");
        // The dialogs shown before the new start are counted, so any new prompt would change the
        // number.
        int shown = ShadowDialog.getShownDialogs().size();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)).setup().get();
        waitFor(() -> count(again, R.id.SubCategoryItem_RecyclerView) > 0);
        // After the lists load, the half-second sleep and an always-true waitFor give the version
        // check time to answer before the dialogs are counted again.
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** Rule: an error answer and a failed call on the main screen are reported, and the spinner goes. */
    @Test
    public void failedLoadsAreReportedAndHideTheSpinner() throws Exception {
        MainActivity main = login(MOBILE);
        MainActivity.BaseURL = errorURL();
        MainActivity broken = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)).setup().get();
        // An error answer from the server yields the items_is_null toast.
        waitFor(() -> main.getString(R.string.items_is_null).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, broken.findViewById(R.id.ProgressBar_RelativeLayout).getVisibility());

        MainActivity.BaseURL = deadURL();
        MainActivity down = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)).setup().get();
        // With no server reachable the toast starts with Throwable; in both cases the spinner ends
        // hidden.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Throwable"));
        assertEquals(View.GONE, down.findViewById(R.id.ProgressBar_RelativeLayout).getVisibility());
    }

    /**
     * Builds a basket line with only its item code and total set.
     */
    private static ClassOrderItem line(String code, double total) {
        ClassOrderItem line = new ClassOrderItem();
        line.ItemCode = code;
        line.Total = total;
        return line;
    }

    private static Menu menu(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Counts the items in the adapter of the RecyclerView with that id.
     */
    private static int count(MainActivity main, int id) {
        return ((RecyclerView) main.findViewById(id)).getAdapter().getItemCount();
    }

    private static Intent link(MainActivity main, int id) throws Exception {
        // Runs the drawer entry's action as a tap would, and returns the intent it started.
        menu(main).performIdentifierAction(id, 0);
        return next(main);
    }

    /**
     * Waits until the row is bound, clicks it, and returns the intent it started.
     */
    private static Intent tap(MainActivity main, RecyclerView list, int position) throws Exception {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return next(main);
    }
}
