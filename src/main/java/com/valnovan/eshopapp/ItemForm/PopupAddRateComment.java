/*
 * Shows a dialog where the user picks a one-to-five star rating, writes a comment and sends both
 * to the web service for one item. The constructor builds the dialog and wires its buttons, and
 * Show displays it. Each star tap redraws the stars and writes the rating into the shared
 * ItemActivity.SelectedClassViewItem. AddRate later reads the rating from there, while taking the
 * item code from the item passed to the constructor. AddRate shows a waiting popup, blocks repeat
 * sends while a request is pending and dismisses the dialog only on a successful result.
 */
package com.valnovan.eshopapp.ItemForm;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnovan.eshopapp.Item.ClassUserRate;
import com.valnovan.eshopapp.Item.ClassViewItem;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.PopupWaiting;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.Tools;
import com.valnovan.eshopapp.WebService.BaseWebService;
import com.valnovan.eshopapp.WebService.ClassResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopupAddRateComment {

    private Activity activity;
    private View view;
    private EditText EditText_Comment;
    private Dialog alert;
    private Button Button_AddToBasket;

    /**
     * Supplies the ItemCode sent with the rating; the rating itself is read from
     * ItemActivity.SelectedClassViewItem.
     */
    private ClassViewItem item;
    /**
     * Set while a rate request is pending, so repeated taps on the send button send nothing; every
     * path out of AddRate's request resets it.
     */
    private boolean IsSyncing=false;

    /**
     * Created on first use and reused for later sends.
     */
    private PopupWaiting popupWaiting=null;

    private ImageView ImageButton_Rate_1;
    private ImageView ImageButton_Rate_2;
    private ImageView ImageButton_Rate_3;
    private ImageView ImageButton_Rate_4;
    private ImageView ImageButton_Rate_5;
    private Button Button_Add_Rate;

    /**
     * Builds a dialog with no title and a transparent window background, so only the inflated
     * layout's own shapes show; the back key can close it.
     */
    public PopupAddRateComment(final Activity _activity, ClassViewItem _ClassViewItem) {

        activity = _activity;
        item=_ClassViewItem;

        alert = new Dialog(activity);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflated without a parent, then set as the dialog's whole content.
        view = activity.getLayoutInflater().inflate(R.layout.popup_add_rate_comment, null);
        Tools.ForceRTLIfSupported(view);

        alert.setContentView(view);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.setCancelable(true);

        Init();
    }

    /**
     * Applies the shared typeface to the dialog's texts and buttons and wires the cancel and send
     * buttons. Each of the five star images gets a handler that passes its number to SetRate and
     * stores it on the selected item.
     */
    private void Init() {

        TextView TextView_Title = view.findViewById(R.id.TextView_Title);
        TextView_Title.setTypeface(MainActivity.IRANSansMobile);

        TextView TextView_Comment = view.findViewById(R.id.TextView_Comment);
        TextView_Comment.setTypeface(MainActivity.IRANSansMobile);

        EditText_Comment = view.findViewById(R.id.EditText_Comment);
        EditText_Comment.setTypeface(MainActivity.IRANSansMobile);

        Button button_Cancel = view.findViewById(R.id.Button_Cancel);
        button_Cancel.setTypeface(MainActivity.IRANSansMobile);
        button_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alert.dismiss();

            }
        });

        Button_Add_Rate = view.findViewById(R.id.Button_Add_Rate);
        Button_Add_Rate.setTypeface(MainActivity.IRANSansMobile);
        Button_Add_Rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddRate();
            }
        });

        ImageButton_Rate_1 = view.findViewById(R.id.ImageButton_Rate_1);
        ImageButton_Rate_2 = view.findViewById(R.id.ImageButton_Rate_2);
        ImageButton_Rate_3 = view.findViewById(R.id.ImageButton_Rate_3);
        ImageButton_Rate_4 = view.findViewById(R.id.ImageButton_Rate_4);
        ImageButton_Rate_5 = view.findViewById(R.id.ImageButton_Rate_5);

        ImageButton_Rate_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetRate(1.0d);
                // Written to the shared selected item, not to item, because AddRate reads the
                // rating from there.
                ItemActivity.SelectedClassViewItem.Rate=1.0d;
            }
        });

        ImageButton_Rate_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetRate(2.0d);
                ItemActivity.SelectedClassViewItem.Rate=2.0d;
            }
        });

        ImageButton_Rate_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetRate(3.0d);
                ItemActivity.SelectedClassViewItem.Rate=3.0d;
            }
        });

        ImageButton_Rate_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetRate(4.0d);
                ItemActivity.SelectedClassViewItem.Rate=4.0d;
            }
        });

        ImageButton_Rate_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetRate(5.0d);
                ItemActivity.SelectedClassViewItem.Rate=5.0d;
            }
        });
    }

    /**
     * Resets all five stars, then fills stars 1 through the rating. The value is cut to an int, so
     * 3.0 fills stars 1 to 3, and anything outside 1 to 5 leaves every star empty.
     */
    private void SetRate(double Rate)
    {
        ImageButton_Rate_1.setImageResource(R.drawable.rate_unselected);
        ImageButton_Rate_2.setImageResource(R.drawable.rate_unselected);
        ImageButton_Rate_3.setImageResource(R.drawable.rate_unselected);
        ImageButton_Rate_4.setImageResource(R.drawable.rate_unselected);
        ImageButton_Rate_5.setImageResource(R.drawable.rate_unselected);

        switch ((int)Rate)
        {
            case 1:
                ImageButton_Rate_1.setImageResource(R.drawable.rate_selected);
                break;
            case 2:
                ImageButton_Rate_1.setImageResource(R.drawable.rate_selected);
                ImageButton_Rate_2.setImageResource(R.drawable.rate_selected);
                break;
            case 3:
                ImageButton_Rate_1.setImageResource(R.drawable.rate_selected);
                ImageButton_Rate_2.setImageResource(R.drawable.rate_selected);
                ImageButton_Rate_3.setImageResource(R.drawable.rate_selected);
                break;
            case 4:
                ImageButton_Rate_1.setImageResource(R.drawable.rate_selected);
                ImageButton_Rate_2.setImageResource(R.drawable.rate_selected);
                ImageButton_Rate_3.setImageResource(R.drawable.rate_selected);
                ImageButton_Rate_4.setImageResource(R.drawable.rate_selected);
                break;
            case 5:
                ImageButton_Rate_1.setImageResource(R.drawable.rate_selected);
                ImageButton_Rate_2.setImageResource(R.drawable.rate_selected);
                ImageButton_Rate_3.setImageResource(R.drawable.rate_selected);
                ImageButton_Rate_4.setImageResource(R.drawable.rate_selected);
                ImageButton_Rate_5.setImageResource(R.drawable.rate_selected);

                break;
        }
    }

    /**
     * Displays the dialog built by the constructor; it can be shown again after a dismiss.
     */
    public void Show() {

        alert.show();
    }

    /**
     * Sends the user's ID, the item's code, the comment text and the chosen rating as one request.
     */
    private void AddRate() {

        try
        {
            if(!IsSyncing)
            {
                ShowLoading(activity.getString(R.string.sending_rate_comment));

                IsSyncing=true;

               ClassUserRate request=new ClassUserRate();
                request.UserID= MainActivity.UserID;
                request.ItemCode=item.ItemCode;
                // The comment is sent exactly as typed, including when it is empty.
                request.Comment=EditText_Comment.getText().toString();
                // This reads the shared selected item's Rate. If no star was tapped, that is
                // whatever rate the item already had. If the rate is null, intValue throws, and
                // the catch below reports it as a disconnection and allows another try.
                request.Rate=ItemActivity.SelectedClassViewItem.Rate.intValue();

                new BaseWebService().iClassUserRate.AddUserRate_CALL(request).enqueue(new Callback<ClassResult>() {
                    @Override
                    public void onResponse(Call<ClassResult> call, Response<ClassResult> response) {
                        // Reset before the result is checked, so a failed save can be sent again.
                        IsSyncing=false;
                        HideLoading();

                        // On success, the dialog is dismissed on the UI thread. On failure, or an
                        // error response without a body, it stays open, so the user can try again
                        // with the same input.
                        if(response.body()!=null && response.body().Result==true)
                        {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    alert.dismiss();

                                }
                            });

                        }
                        else
                        {
                            ShowToast(activity.getString(R.string.error_save_rate_comment));
                        }

                    }

                    @Override
                    public void onFailure(Call<ClassResult> call, Throwable t) {
                        IsSyncing=false;
                        HideLoading();
                        ShowToast(activity.getString(R.string.disconnected));
                    }
                });

            }
        }
        catch (Exception ex)
        {
            // Mirrors onFailure, so the waiting popup closes and another send is allowed.
            IsSyncing=false;
            HideLoading();
            ShowToast(activity.getString(R.string.disconnected));
        }


    }
    /**
     * Posts the toast to the UI thread, so the callbacks and the catch block can all call it.
     */
    private void ShowToast(final String msg) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A later call reuses the existing waiting popup with the new message instead of creating
     * another.
     */
    private void ShowLoading(String _Message) {

        if(popupWaiting==null)
        {
            popupWaiting=new PopupWaiting(activity,_Message);
            popupWaiting.Show();
        }
        else
        {
            popupWaiting.SetMessage(_Message);
            popupWaiting.Show();
        }
    }

    /**
     * Does nothing if no waiting popup was ever created.
     */
    private void HideLoading() {
        if(popupWaiting!=null)
            popupWaiting.Close();


    }

}
