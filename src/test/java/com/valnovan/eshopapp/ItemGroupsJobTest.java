/*
 * Drives the item-group screens in Robolectric, starting from a logged-in main screen. Tapping a
 * top group that has children starts ItemGroupsActivity, whose grid lists those children. Tapping
 * a child starts ItemActivity on that group, shown among its siblings. A top-level group without
 * children goes straight to ItemActivity. Each step checks the started intent's extras, then
 * builds the next screen from that same intent so the extras reach it.
 */
package com.valnovan.eshopapp;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valnovan.eshopapp.ItemForm.ItemActivity;
import com.valnovan.eshopapp.ItemGroup.ItemGroupsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Item groups: a group with children opens them, a leaf opens its items. */
public class ItemGroupsJobTest extends ShopTestBase {

    @Test
    public void groupWithChildrenOpensThemAndLeafOpensItsItems() throws Exception {
        MainActivity main = login("09121234567");
        RecyclerView top = main.findViewById(R.id.ItemGroup_RecyclerView);
        // Position 0 of the main grid is group G1, which has children.
        Intent groups = tap(main, top, 0);
        assertEquals(ItemGroupsActivity.class.getName(), groups.getComponent().getClassName());
        assertEquals("G1", groups.getStringExtra("ItemGroupCode"));

        ItemGroupsActivity children = Robolectric.buildActivity(ItemGroupsActivity.class, groups).setup().get();
        RecyclerView grid = children.findViewById(R.id.ItemGroup_RecyclerView);
        // The grid is read only once it has rows; texts gives their captions in order.
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("لبنیات", "نوشیدنی", "خشکبار و تنقلات"), texts(grid));

        // Position 1 is the second child, so the intent carries that child's own code and name,
        // plus G1 as the parent.
        Intent items = tap(children, grid, 1);
        assertEquals(ItemActivity.class.getName(), items.getComponent().getClassName());
        assertEquals("ViewItem", items.getStringExtra("Mode"));
        assertEquals("G12", items.getStringExtra("ItemGroupCode"));
        assertEquals("نوشیدنی", items.getStringExtra("ItemGroupName"));
        assertEquals("G1", items.getStringExtra("ParentItemGroupCode"));

        // The items screen opens on that group, among its siblings.
        ItemActivity screen = Robolectric.buildActivity(ItemActivity.class, items).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tabs);
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // The three tabs match the three siblings listed above, and the pager must land on index
        // 1, the child that was tapped.
        waitFor(() -> tabs.getTabCount() == 3 && pager.getCurrentItem() == 1);
        assertEquals("نوشیدنی", tabs.getTabAt(1).getText().toString());
        assertEquals(1, tabs.getSelectedTabPosition());

        // A top-level leaf opens its items straight from the main screen.
        Intent leaf = tap(main, top, 2);
        assertEquals(ItemActivity.class.getName(), leaf.getComponent().getClassName());
        assertEquals("G3", leaf.getStringExtra("ItemGroupCode"));
        assertFalse(leaf.hasExtra("ParentItemGroupCode"));
    }

    /**
     * Waits until the row at that adapter position is bound, clicks its item view, and returns the
     * intent that next reports for the activity.
     */
    private static Intent tap(Activity activity, RecyclerView list, int position) throws Exception {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return next(activity);
    }
}
