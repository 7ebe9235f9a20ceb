package com.valnovan.eshopapp.WebService;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valnovan.eshopapp.App;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.OrderItem.ClassLastOrder;
import com.valnovan.eshopapp.OrderItem.ClassLastOrders;
import com.valnovan.eshopapp.OrderItem.LastOrderActivity;
import com.valnovan.eshopapp.OrderItem.OrderDeliveryAddressActivity;
import com.valnovan.eshopapp.OrderItem.OrderDeliveryDateTimeActivity;
import com.valnovan.eshopapp.OrderItem.OrderDeliveryTypeActivity;
import com.valnovan.eshopapp.OrderItem.OrderItemActivity;
import com.valnovan.eshopapp.PopupWaiting;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.ShowMessage;
import com.valnovan.eshopapp.Tools;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts the order steps that end a screen: saving the basket as an order, and saving the user's
 * rate of an order.
 */
public class Transaction {
    /**
     * Kept as a field so the reply callbacks close the same popup opened for the request.
     */
    private PopupWaiting popupWaiting = null;

    /**
     * Asks for confirmation with the basket sum; OK saves the basket as an order with the choices of
     * the delivery screens and the given pay type (1 in place, 2 online, 3 card number, 4 account
     * number). On success the basket is emptied, the order screens are closed and the saved order
     * is shown in LastOrderActivity.
     */
    public void SaveDialog(final Activity activity, final int TypePay) {
        // The sum is taken when the dialog is built, while SaveOrder reads the basket again when
        // OK is tapped.
        String Message = activity.getString(R.string.save_order_message, Tools.DoubleToString(Tools.GetSumPrice()));
        // Cancelable, so back or a touch outside closes the dialog without saving, like Cancel.
        ShowMessage _ShowMessage = new ShowMessage(activity, activity.getString(R.string.save_order_title), Message, ShowMessage.TypeMessage.OkCancel, true);
        _ShowMessage.setOnOkClickListener(new ShowMessage.OnOkClickListener() {
            @Override
            public void OkClick() {
                SaveOrder(activity, TypePay);
            }
        });
        _ShowMessage.Show();
    }

    private void SaveOrder(final Activity activity, int TypePay) {
        ClassLastOrder order = new ClassLastOrder();
        order.UserID = MainActivity.UserID;
        // The order gets its own list, so clearing the basket on success does not empty the
        // order's list.
        order.ListOrderItem.addAll(MainActivity.BasketClassOrderItem);
        // These static fields come from the delivery screens and must be set before the pay step
        // calls this.
        order.DeliveryID = OrderDeliveryTypeActivity.DeliveryID;
        order.DeliveryDate = OrderDeliveryDateTimeActivity.DeliveryDate;
        order.DeliveryTime = OrderDeliveryDateTimeActivity.DeliveryTime;
        // A delivery type without an address (e.g. pick-up) sends an empty address.
        order.Address = OrderDeliveryTypeActivity.DeliveryISAddress ? OrderDeliveryAddressActivity.Address : "";
        order.TypePay = TypePay;
        order.UsePrestige = OrderItemActivity.UsePrestige;

        popupWaiting = new PopupWaiting(activity, activity.getString(R.string.sending_order));
        popupWaiting.Show();

        new BaseWebService().iClassLastOrder.SaveOrder_CALL(order).enqueue(new Callback<ClassLastOrders>() {
            @Override
            public void onResponse(Call<ClassLastOrders> call, Response<ClassLastOrders> response) {
                // The popup closes first on every path, failure included, so it never stays over
                // the screen.
                popupWaiting.Close();
                // Retrofit gives a null body for a non-2xx status or an empty reply; both are
                // reported as disconnected.
                if (response.body() == null) {
                    Tools.ShowToast(activity.getString(R.string.disconnected), activity);
                } else if (response.body().Result) {
                    // The basket and the prestige choice are reset before the screens close, so a
                    // new order starts empty.
                    MainActivity.BasketClassOrderItem.clear();
                    OrderItemActivity.UsePrestige = 0;
                    App.CloseForms();

                    Intent intent = new Intent(activity, LastOrderActivity.class);
                    // The extra carries the server's OrderID of the saved order; its key must
                    // match the one LastOrderActivity reads.
                    intent.putExtra("OrderRecordID", response.body().LastOrder.OrderID);
                    activity.startActivity(intent);
                } else {
                    Tools.ShowToast(response.body().Message, activity);
                }
            }

            @Override
            public void onFailure(Call<ClassLastOrders> call, Throwable t) {
                popupWaiting.Close();
                Tools.ShowToast(activity.getString(R.string.disconnected), activity);
            }
        });
    }

    /**
     * Saves the user's rate of an order and of its delivery (1 to 5, 0 when not chosen) with a
     * comment. On success the rate button is hidden and the shown order is marked as rated.
     */
    public void SaveRateOrderDialog(final Activity activity, String OrderID, String Comment, int RateOrder, int RateDelivery, final View buttonSaveRate) {
        // ClassLastOrder doubles as the rate body; only the order, user, rates and comment are
        // filled.
        ClassLastOrder rate = new ClassLastOrder();
        rate.OrderID = OrderID;
        rate.UserID = MainActivity.UserID;
        rate.RateOrder = RateOrder;
        rate.RateDelivery = RateDelivery;
        rate.RateComment = Comment;

        // No waiting popup here, so the rate button stays tappable until the answer comes.
        new BaseWebService().iClassSaveRateOrder.SaveRateOrder_CALL(rate).enqueue(new Callback<ClassResult>() {
            @Override
            public void onResponse(Call<ClassResult> call, Response<ClassResult> response) {
                if (response.body() == null) {
                    Tools.ShowToast(activity.getString(R.string.disconnected), activity);
                } else if (response.body().Result) {
                    buttonSaveRate.setVisibility(View.GONE);
                    // Updates the order held in memory so it matches the server without reloading
                    // it.
                    LastOrderActivity.CurrentLastOrder.HasRateByUser = true;
                    Tools.ShowToast(activity.getString(R.string.thanks_rate_order), activity);
                } else {
                    // The server's own text is shown when it refuses the rate.
                    Tools.ShowToast(response.body().Message, activity);
                }
            }

            @Override
            public void onFailure(Call<ClassResult> call, Throwable t) {
                Tools.ShowToast(activity.getString(R.string.disconnected), activity);
            }
        });
    }
}
