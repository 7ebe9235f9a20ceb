/*
 * Builds a cancelable, title-less dialog that lists fixed delivery times in a vertical
 * RecyclerView and reports the tapped entry to a caller-supplied listener. The constructor
 * inflates the layout and runs Init, which fills ListClassDeliveryTime before LoadDeliveryTimeList
 * hands that list to a DeliveryTimeAdapter. The caller registers a listener with SetPopupListiner
 * and then calls Show; a tap passes the item to the listener and closes the dialog.
 */
package com.valnovan.eshopapp.OrderItem;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.eshopapp.ClassDeliveryTime;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.Tools;

import java.util.ArrayList;
import java.util.List;

public class PopupChoseDeliveryTime {

    private Activity activity;
    private View view;
    private Dialog alert;
    private TextView TextView_DeliveryTime;
    private RecyclerView RecyclerView_DeliveryTime;
    private DeliveryTimeAdapter _DeliveryTimeAdapter;
    /**
     * Filled once by InitDeliveryTime and handed to the adapter, so entries appear in the order
     * they are added.
     */
    private List<ClassDeliveryTime> ListClassDeliveryTime = new ArrayList<>();
    /**
     * Stays null until SetPopupListiner is called; a tap with no listener still closes the dialog
     * but reports nothing.
     */
    private OnSelectedListener listener = null;

    public PopupChoseDeliveryTime(Activity activity) {
        this.activity = activity;
        alert = new Dialog(activity);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = activity.getLayoutInflater().inflate(R.layout.popup_chose_delivery_time, null);
        Tools.ForceRTLIfSupported(view);
        alert.setContentView(view);
        // A transparent window background leaves only the inflated layout's own background visible
        // around the content.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.setCancelable(true);
        Init();
    }

    private void Init() {
        TextView_DeliveryTime = view.findViewById(R.id.TextView_DeliveryTime);
        TextView_DeliveryTime.setTypeface(MainActivity.IRANSansMobile);
        // The list must be filled before LoadDeliveryTimeList builds the adapter from it.
        InitDeliveryTime();
        LoadDeliveryTimeList();
    }

    private void InitDeliveryTime() {

        // Ten entries from 45 to 180 in steps of 15; each number equals the label's hours times 60
        // plus its minutes, e.g. 75 for "01:15" is 1*60+15.
        ListClassDeliveryTime.add(new ClassDeliveryTime(45, "00:45"));
        ListClassDeliveryTime.add(new ClassDeliveryTime(60, "01:00"));
        ListClassDeliveryTime.add(new ClassDeliveryTime(75, "01:15"));
        ListClassDeliveryTime.add(new ClassDeliveryTime(90, "01:30"));
        ListClassDeliveryTime.add(new ClassDeliveryTime(105, "01:45"));
        ListClassDeliveryTime.add(new ClassDeliveryTime(120, "02:00"));
        ListClassDeliveryTime.add(new ClassDeliveryTime(135, "02:15"));
        ListClassDeliveryTime.add(new ClassDeliveryTime(150, "02:30"));
        ListClassDeliveryTime.add(new ClassDeliveryTime(165, "02:45"));
        ListClassDeliveryTime.add(new ClassDeliveryTime(180, "03:00"));

    }


    public void Show() {
        alert.show();
    }

    private void LoadDeliveryTimeList() {
        try {
            LinearLayoutManager layoutManagerItemGroup = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            RecyclerView_DeliveryTime = view.findViewById(R.id.RecyclerView_DeliveryTime);
            RecyclerView_DeliveryTime.setLayoutManager(layoutManagerItemGroup);
            _DeliveryTimeAdapter = new DeliveryTimeAdapter(ListClassDeliveryTime, new DeliveryTimeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ClassDeliveryTime item) {
                    // The listener is called before the dialog closes, so it receives the item
                    // even though the popup disappears right after.
                    if (listener != null) {
                        listener.onSelected(item);
                    }
                    alert.dismiss();
                }
            });
            RecyclerView_DeliveryTime.setAdapter(_DeliveryTimeAdapter);
        } catch (Exception ex) {
            ShowToast("LoadItemGroupHorizontalGalary: \n\n" + ex.getMessage());
        }
    }


    private void ShowToast(String txt) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, txt, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void SetPopupListiner(OnSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectedListener {
        public void onSelected(ClassDeliveryTime mClassDeliveryTime);
    }

}
