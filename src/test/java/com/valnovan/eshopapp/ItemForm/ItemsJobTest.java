/*
 * Robolectric tests of the items screen: the drawer and search entry points, paging of each tab's
 * grid, basket changes from rows, and error and late answers. A further test runs
 * EndlessRecyclerViewScrollListener on a bare grid. As in ItemDetailJobTest, each screen is built
 * from the intent the previous one started, and the grid helper finds the RecyclerView of
 * whichever ItemFragment tab is shown. Searches type into the first SearchView found in the view
 * tree and idle the main looper before waiting for results.
 */
package com.valnovan.eshopapp.ItemForm;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.valnovan.eshopapp.EndlessRecyclerViewScrollListener;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ItemsJobTest extends ShopTestBase {

    /** Drawer "items" opens the tabs; the grid pages by scrolling; keypad, plus and minus change the basket and sum bar; an image opens the detail. */
    @Test
    public void itemsScreenPagesAndFillsTheBasket() throws Exception {
        MainActivity main = login("09121110001");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_items, 0);
        ItemActivity items = Robolectric.buildActivity(ItemActivity.class, next(main)).setup().get();
        TabLayout tabs = items.findViewById(R.id.tabs);
        // Four groups come back as tabs, the first named by its group, and the first page of the
        // grid holds 20 items.
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("مواد غذایی", tabs.getTabAt(0).getText());
        RecyclerView grid = grid(items);
        waitFor(() -> grid.getAdapter().getItemCount() == 20);
        // Reaching row 19 asks for the next page, which brings one more item for 21 in all.
        grid.scrollToPosition(19);
        waitFor(() -> grid.getAdapter().getItemCount() == 21);
        grid.scrollToPosition(0);
        row(grid, 0).findViewById(R.id.Button_Add_ToBasket).performClick();
        // Three units make a sum of 1,050,000, or 350,000 a unit; plus makes 4 and 1,400,000, and
        // two minuses leave 2 and 700,000.
        ItemDetailJobTest.keypad("3", false);
        TextView sum = items.findViewById(R.id.TextView_SumOrder);
        assertEquals("1,050,000", sum.getText().toString());
        assertEquals("3", ((TextView) row(grid, 0).findViewById(R.id.BasketTotal)).getText().toString());
        row(grid, 0).findViewById(R.id.TextView_Plus_Total).performClick();
        assertEquals("1,400,000", sum.getText().toString());
        row(grid, 0).findViewById(R.id.TextView_Minus_Total).performClick();
        row(grid, 0).findViewById(R.id.TextView_Minus_Total).performClick();
        assertEquals(2d, MainActivity.BasketClassOrderItem.get(0).Total, 0);
        assertEquals("700,000", sum.getText().toString());
        // The row's image carousel holds a view group as its first child, and tapping that group's
        // first child opens the detail of item 1001.
        ViewGroup pager = (ViewGroup) ((ViewGroup) row(grid, 0).findViewById(R.id.carouselView)).getChildAt(0);
        pager.getChildAt(0).performClick();
        assertEquals(ItemDetailActivity.class.getName(), next(items).getComponent().getClassName());
        assertEquals("1001", ItemActivity.SelectedClassViewItem.ItemCode);
    }

    /** Toolbar search and the drawer's search dialog open the items screen on the word; its own search box reloads the tabs. */
    @Test
    public void searchShowsOnlyMatchingItems() throws Exception {
        MainActivity main = login("09121110002");
        // Submitting the toolbar search opens the items screen, whose grid must hold only the two
        // matching items.
        searchBox(main).setQuery("شیر", true);
        ItemActivity items = Robolectric.buildActivity(ItemActivity.class, next(main)).setup().get();
        RecyclerView grid = grid(items);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertTrue(texts(grid).containsAll(List.of("شیر کم چرب یک لیتری", "شیر کاکائو ۲۰۰ میلی لیتری")));
        row(grid, 0).findViewById(R.id.Button_Add_ToBasket).performClick();
        ItemDetailJobTest.keypad("1", false);
        // A row that showed an item out of stock shows plus and minus again for an item in the basket.
        search(items, grid, "خامه");
        // Each search leaves a single row, so row 0 is reused: first for an item with no plus,
        // then for the item already in the basket.
        assertEquals(View.GONE, row(grid, 0).findViewById(R.id.TextView_Plus_Total).getVisibility());
        search(items, grid, "شیر کم");
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.TextView_Plus_Total).getVisibility());
        search(items, grid, "کاکائو");
        assertTrue(texts(grid).contains("شیر کاکائو ۲۰۰ میلی لیتری"));

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_search, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("پسته");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The drawer's search dialog passes its word and Search mode as extras on the intent it
        // starts.
        Intent search = next(main);
        assertEquals("Search", search.getStringExtra("Mode"));
        assertEquals("پسته", search.getStringExtra("SearchWord"));
    }

    /** Rule: error answers for the groups and the items are reported; an answer after the screen has closed is dropped. */
    @Test
    public void errorAnswersAndLateAnswersAreHandled() throws Exception {
        MainActivity main = login("09121110003");
        String base = MainActivity.BaseURL;
        Intent intent = new Intent(main, ItemActivity.class).putExtra("Mode", "ViewItem");
        MainActivity.BaseURL = errorURL();
        Robolectric.buildActivity(ItemActivity.class, intent).setup();
        // With the error address, the screen reports its failed load with the toast Null.
        waitFor(() -> "Null".equals(ShadowToast.getTextOfLatestToast()));

        MainActivity.BaseURL = base;
        ActivityController<ItemActivity> screen = Robolectric.buildActivity(ItemActivity.class, intent).setup();
        RecyclerView grid = grid(screen.get());
        waitFor(() -> grid.getAdapter().getItemCount() == 20);
        MainActivity.BaseURL = errorURL();
        searchBox(screen.get()).setQuery("شیر", false);
        // Idling the main looper for two seconds lets any delayed work of the search box run
        // before the wait for its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> main.getString(R.string.items_is_null).equals(ShadowToast.getTextOfLatestToast()));

        MainActivity.BaseURL = base;
        View progress = ((View) grid.getParent()).findViewById(R.id.ProgressBar_RelativeLayout);
        // The progress bar must be up while the query is pending, and it must be hidden once the
        // late answer lands after destroy.
        synchronized (server) { // the stand-in answers one call at a time: this one once the screen has closed
            searchBox(screen.get()).setQuery("ماست", false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(View.VISIBLE, progress.getVisibility());
            screen.pause().stop().destroy();
        }
        waitFor(() -> progress.getVisibility() == View.GONE);
    }

    /** Paging rule: within 5 rows of the end (10 items on a 2-column grid) pages 1, 2 are asked once each as the list grows; resetState starts again. */
    @Test
    public void endlessListenerAsksEachPageOnce() throws Exception {
        // A plain Activity hosts a bare grid of 100-pixel rows, so only the listener's own paging
        // logic is tested.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> rows = new ArrayList<>(), pages = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        GridLayoutManager layout = new GridLayoutManager(activity, 2);
        list.setLayoutManager(layout);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView row = new TextView(parent.getContext());
                row.setHeight(100);
                return new RecyclerView.ViewHolder(row) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return rows.size(); }
        });
        EndlessRecyclerViewScrollListener listener = new EndlessRecyclerViewScrollListener(layout) {
            // Each call is recorded as page@count, from the values passed to onLoadMore.
            public void onLoadMore(int page, int count, RecyclerView view) { pages.add(page + "@" + count); }
        };
        list.addOnScrollListener(listener);
        activity.setContentView(list);
        grow(list, rows, 20);
        assertEquals(List.of(), pages);
        // Row 11 of 20 is close enough to the end to ask for page 1 with 20 items.
        scroll(list, 11);
        assertEquals(List.of("1@20"), pages);
        scroll(list, 19);
        scroll(list, 0);
        // Scrolling back and forth with no new items asks for nothing more while the count stays
        // 20.
        scroll(list, 19);
        assertEquals(List.of("1@20"), pages);
        grow(list, rows, 20);
        // After the list grows to 40, nearing its end asks for page 2 only once, even across two
        // scrolls.
        scroll(list, 39);
        scroll(list, 30);
        assertEquals(List.of("1@20", "2@40"), pages);
        // After resetState and a fresh 20 rows, page 1 is asked for again.
        listener.resetState();
        rows.clear();
        grow(list, rows, 20);
        scroll(list, 19);
        assertEquals(List.of("1@20", "2@40", "1@20"), pages);
    }

    /**
     * Appends rows, tells the adapter and idles the main looper, so layout and scroll callbacks
     * run before the next check.
     */
    private static void grow(RecyclerView list, List<String> rows, int count) {
        for (int i = 0; i < count; i++) rows.add("row");
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolls and idles, so the listener's scroll callback has run before pages is read.
     */
    private static void scroll(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the word in the items screen's search box and waits for its items. */
    private static void search(ItemActivity items, RecyclerView grid, String word) throws Exception {
        // The wait holds until the grid has one item whose texts contain the word, so each search
        // must match exactly one item.
        searchBox(items).setQuery(word, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> grid.getAdapter().getItemCount() == 1 && texts(grid).toString().contains(word));
    }

    private static SearchView searchBox(Activity activity) throws Exception {
        // The search view may be added after setup, so the test waits for it before searching the
        // tree again to return it.
        waitFor(() -> find(activity.getWindow().getDecorView(), SearchView.class) != null);
        return find(activity.getWindow().getDecorView(), SearchView.class);
    }

    /**
     * Searches depth-first in child order and returns the first view of the type, the root
     * included, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    private static View row(RecyclerView grid, int position) throws Exception {
        // Rows are bound after layout, so the holder is waited for; the position must be on screen
        // or scrolled to.
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Finds the ItemFragment whose menu is visible and whose view exists, taken as the tab in
     * front. The one-slot array lets the lambda store it, and the last match wins.
     */
    static RecyclerView grid(ItemActivity items) throws Exception {
        final Fragment[] f = new Fragment[1];
        waitFor(() -> {
            for (Fragment x : items.getSupportFragmentManager().getFragments())
                if (x instanceof ItemFragment && x.isMenuVisible() && x.getView() != null) f[0] = x;
            return f[0] != null;
        });
        return f[0].getView().findViewById(R.id.item_RecyclerView);
    }
}
