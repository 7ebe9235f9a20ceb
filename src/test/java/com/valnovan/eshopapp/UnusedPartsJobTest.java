/*
 * Drives three app widgets under Robolectric the way a screen would, and checks what they draw and
 * what they report. Every callback appends to the shared events list, so the last assertion checks
 * both which callbacks fired and their order across all three parts. show() makes a fresh
 * RecyclerView the activity's content. row() runs pending main-looper work before it reads a row,
 * so each read sees the latest layout. The popup takes its starting total from
 * MainActivity.BasketClassOrderItem, so that list is filled before Show() is called.
 */
package com.valnovan.eshopapp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.eshopapp.Item.ClassItemFloat;
import com.valnovan.eshopapp.Item.ClassViewItem;
import com.valnovan.eshopapp.ItemGroup.ClassViewItemGroup;
import com.valnovan.eshopapp.ItemGroup.TopItemGroupAdapter;
import com.valnovan.eshopapp.OrderItem.ClassOrderItem;
import com.valnovan.eshopapp.OrderItem.ItemFloatAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The parts no screen uses yet, each driven as a screen would. */
public class UnusedPartsJobTest extends ShopTestBase {
    /**
     * Each test instance gets its own activity, already set up. show() replaces its content view,
     * so only the list shown most recently is attached.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Collects callback output in call order. The whole list is compared once, at the end of the
     * test.
     */
    private final List<String> events = new ArrayList<>();

    /** TopItemGroupAdapter draws the selected group as selected; ItemFloatAdapter buys and steps a float option; PopupAddItem starts from the basket and reports the total. */
    @Test
    public void unusedPartsWorkWhenDriven() {
        List<ClassViewItemGroup> groups = List.of(new ClassViewItemGroup("G11", "لبنیات", 0),
                new ClassViewItemGroup("G12", "نوشیدنی", 0), new ClassViewItemGroup("G13", "خشکبار", 0), new ClassViewItemGroup("همه"));
        TopItemGroupAdapter top = new TopItemGroupAdapter(groups, g -> events.add(g.ItemGroupCode));
        // The selection is set before the list is shown, so the first layout already draws G12, at
        // position 1, as selected.
        top.SetItemGroupCode("G12");
        RecyclerView list = show(top);
        // There is one flag per row, in adapter order, and all four groups are checked.
        assertSelected(list, false, true, false, false);
        assertEquals(1, top.GetPositionSelected(null));
        // This click reports G13 to the listener, which is the first entry of events. The next
        // selection check comes only after SetItemGroupCode and notifyDataSetChanged, so it does
        // not depend on the click redrawing the rows.
        row(list, 2).performClick();
        top.SetItemGroupCode("G13");
        // Without this notify the rows are not rebound. row() then idles the looper so that the
        // rebinding is laid out before the colours are read.
        top.notifyDataSetChanged();
        assertSelected(list, false, false, true, false);

        ClassItemFloat sauce = new ClassItemFloat();
        sauce.Code = "F1";
        sauce.Name = "سس";
        // 1001 is the parent code and leads each event string. For example, "+1001F11.0" means
        // plus, parent 1001, option F1, total 1.0.
        ItemFloatAdapter floats = new ItemFloatAdapter(List.of(sauce), "1001");
        floats.SetOnPlusClick((parent, code, name, total) -> events.add("+" + parent + code + total));
        floats.SetOnMinusClick((parent, code, name, total) -> events.add("-" + parent + code + total));
        View row = row(show(floats), 0);
        assertEquals(View.GONE, row.findViewById(R.id.LinearLayout_PlusMines).getVisibility());
        // Buying reports a plus with total 1 ("+1001F11.0"), and the Buy button then gives way to
        // the stepper.
        row.findViewById(R.id.Button_Buy).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.Button_Buy).getVisibility());
        // The total goes from 1 to 2 and reports "+1001F12.0".
        row.findViewById(R.id.TextView_Plus_Total).performClick();
        assertEquals("2", ((TextView) row.findViewById(R.id.TextView_Total)).getText().toString());
        // Two minus clicks go from 2 to 1 ("-1001F11.0") and then from 1 to 0 ("-1001F10.0"). At 0
        // the Buy button shows again.
        row.findViewById(R.id.TextView_Minus_Total).performClick();
        row.findViewById(R.id.TextView_Minus_Total).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.Button_Buy).getVisibility());


        ClassOrderItem line = new ClassOrderItem();
        line.ItemCode = "1001";
        line.Total = 2;
        // A basket line for item 1001 with Total 2 gives the popup its starting count of 2.
        MainActivity.BasketClassOrderItem.add(line);
        ClassViewItem milk = new ClassViewItem();
        milk.ItemCode = "1001";
        milk.ItemName = "شیر کم چرب یک لیتری";
        PopupAddItem popup = new PopupAddItem(activity, milk);
        popup.setOnOnTotalChangeListener(newTotal -> events.add("" + newTotal));
        popup.Show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView total = dialog.findViewById(R.id.TextView_Total);
        assertEquals("2", total.getText().toString());
        assertEquals("شیر کم چرب یک لیتری", ((TextView) dialog.findViewById(R.id.TextView_ItemName)).getText().toString());
        dialog.findViewById(R.id.TextView_Plus_Total).performClick();
        assertEquals("3", total.getText().toString());
        // Four minus clicks starting from 3 stop at 0, not at -1.
        for (int i = 0; i < 4; i++) dialog.findViewById(R.id.TextView_Minus_Total).performClick();
        assertEquals("0", total.getText().toString());
        // OK closes the dialog and reports the total once, as the trailing "0.0". The plus and
        // minus steps inside the popup add no events.
        dialog.findViewById(R.id.Button_Ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("G13", "+1001F11.0", "+1001F12.0", "-1001F11.0", "-1001F10.0", "0.0"), events);
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Pending layout must run first. findViewHolderForAdapterPosition returns null for a
        // position that has not been laid out, and reading itemView from it would then throw.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void assertSelected(RecyclerView list, boolean... selected) {
        for (int i = 0; i < selected.length; i++) {
            View row = row(list, i);
            // Each row is checked two ways: its text colour, and the drawable resource its card
            // background was created from.
            int color = activity.getColor(selected[i] ? R.color.color_selected_itemgroup_text : R.color.color_unselected_itemgroup_text);
            assertEquals(color, ((TextView) row.findViewById(R.id.TextView_ItemGroup)).getCurrentTextColor());
            assertEquals(selected[i] ? R.drawable.item_group_background_press : R.drawable.item_group_background,
                    shadowOf(row.findViewById(R.id.CardView_ItemGroup).getBackground()).getCreatedFromResId());
        }
    }
}
