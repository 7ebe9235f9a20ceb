/*
 * Shows one product, taken from the static ItemActivity.SelectedClassViewItem, and lets the user
 * change its quantity in the shared MainActivity.BasketClassOrderItem list. Init wires every view
 * once: it picks and formats the price, renders the HTML description, sets up the image zoom and
 * the extra-image strip, and attaches the keypad, plus and minus handlers. Each basket change goes
 * through AddItemToBasket, RemoveItemOfBasket or RemoveItemOfBasketFinal, and all three end in
 * InitBasket. InitBasket refreshes the order sum and lets CheckShowHideBasket set the quantity
 * controls from the basket. Marking a favorite goes to a web service, with IsSyncing allowing only
 * one request at a time.
 */
package com.valnovan.eshopapp.ItemForm;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.eshopapp.App;
import com.valnovan.eshopapp.Item.ClassUserFavorite;
import com.valnovan.eshopapp.Item.ClassViewItem;
import com.valnovan.eshopapp.Item.UserRateActivity;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.OrderItem.ClassOrderItem;
import com.valnovan.eshopapp.OrderItem.OrderItemActivity;
import com.valnovan.eshopapp.PopupAddItemKeyPad;
import com.valnovan.eshopapp.PopupWaiting;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.Tools;
import com.valnovan.eshopapp.WebService.BaseWebService;
import com.valnovan.eshopapp.WebService.ClassResult;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Detail screen for the selected item; it holds no item of its own and reads and writes the static
 * item and basket owned by ItemActivity and MainActivity, so those must be filled before this
 * activity starts.
 */
public class ItemDetailActivity extends AppCompatActivity {

    private Button Button_Add_ToBasket;
    private TextView TextView_ItemCode;
    private TextView TextView_ItemCodeTitle;
    private TextView TextView_Minus_Total;
    private TextView TextView_Plus_Total;
    private RelativeLayout RelativeLayout_Basket;
    private TextView BasketTotal;
    private TextView TextView_CodeFani;
    /**
     * Shows the unit name, or the basket quantity followed by the unit name once the item is in
     * the basket; tapping it opens the quantity keypad.
     */
    private TextView TextView_UnitTotal;
    private TextView TextView_Rate_Title;
    private TextView TextView_Rate_Total;
    private Button Button_Add_Rate;
    private TextView TextView_SumOrder;
    private ImageView ImageViewItem;
    private ImageView ImageView_Favorite;
    private Button Button_add_favorite;
    /**
     * Created on the first ShowLoading and then reused, so repeated requests update one waiting
     * popup instead of stacking new ones.
     */
    private PopupWaiting popupWaiting=null;
    /**
     * Set before a favorite request is sent and cleared in both Retrofit callbacks; while true,
     * further taps on the favorite button are ignored.
     */
    private boolean IsSyncing=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init runs before App.AddForm, so if any view setup throws, the exception is swallowed
        // here and the activity is never registered with App.
        try {
            setContentView(R.layout.content_item_detail_activity);
            Tools.ForceRTLIfSupported(this);
            Init();
            App.AddForm(this);
        } catch (Exception ex) {

        }
    }

    /**
     * Reuses the searchable menu: only the back item is shown and it closes this screen, while the
     * search view is hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_searchable_activity, menu);
        MenuItem item = menu.findItem(R.id.menu_back);
        item.setVisible(true);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                finish();
                return false;
            }
        });

        menu.findItem(R.id.menu_search_view).setVisible(false);
        return true;
    }

    /**
     * Binds every view and handler in one pass and reads ItemActivity.SelectedClassViewItem
     * throughout, so a null selection makes it throw into onCreate's catch. The order matters:
     * CheckShowHideBasket and InitBasket at the end use the basket, plus, minus and add views,
     * which are only found further down.
     */
    private void Init() {

        Button_Add_ToBasket = findViewById(R.id.Button_Add_ToBasket);
        Button_Add_ToBasket.setTypeface(MainActivity.IRANSansMobile);

        TextView_ItemCode = findViewById(R.id.TextView_ItemCode);
        TextView_ItemCode.setTypeface(MainActivity.IRANSansMobile);

        TextView_UnitTotal = findViewById(R.id.TextView_UnitTotal);
        TextView_UnitTotal.setTypeface(MainActivity.IranYekanWebBold);

        TextView_ItemCodeTitle = findViewById(R.id.TextView_ItemCodeTitle);
        TextView_ItemCodeTitle.setTypeface(MainActivity.IRANSansMobile);

        TextView_CodeFani = findViewById(R.id.TextView_CodeFani);
        TextView_CodeFani.setTypeface(MainActivity.IRANSansMobile);

        TextView_Rate_Title = findViewById(R.id.TextView_Rate_Title);
        TextView_Rate_Title.setTypeface(MainActivity.IRANSansMobile);

        TextView_Rate_Total = findViewById(R.id.TextView_Rate_Total);
        TextView_Rate_Total.setTypeface(MainActivity.IranYekanWebBold);
        // TotalRate is shown as a plain number, with no formatting through Tools.
        TextView_Rate_Total.setText(String.valueOf(ItemActivity.SelectedClassViewItem.TotalRate));

        TextView_SumOrder = findViewById(R.id.TextView_SumOrder);
        TextView_SumOrder.setTypeface(MainActivity.IranYekanWebBold);

        ImageView_Favorite = findViewById(R.id.ImageView_Favorite);

        Button_add_favorite = findViewById(R.id.Button_add_favorite);
        Button_add_favorite.setTypeface(MainActivity.IRANSansMobile);
        Button_add_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddFavorite(ItemActivity.SelectedClassViewItem);
            }
        });

        Button_Add_Rate = findViewById(R.id.Button_Add_Rate);
        Button_Add_Rate.setTypeface(MainActivity.IRANSansMobile);
        Button_Add_Rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowPopupCommentRate();
            }
        });

        // An item already marked as favorite shows the filled icon and drops the add button, the
        // same state AddFavorite sets after a successful request.
        if(ItemActivity.SelectedClassViewItem.IsFavorite)
        {
            ImageView_Favorite.setBackgroundResource(R.drawable.ic_favorite_black_24dp);
            Button_add_favorite.setVisibility(View.GONE);
        }

        TextView textView_basket_title = findViewById(R.id.textView_basket_title);
        textView_basket_title.setTypeface(MainActivity.IRANSansMobile);

        TextView TextView_TitleBar_Description = findViewById(R.id.TextView_TitleBar_Description);
        TextView_TitleBar_Description.setTypeface(MainActivity.IRANSansMobile);

        BasketTotal = findViewById(R.id.BasketTotal);
        BasketTotal.setTypeface(MainActivity.IranYekanWebBold);


        //load image
        ImageViewItem = findViewById(R.id.image);
        try {
            // The main image URL is BaseURL joined with the item's relative path; with no path the
            // view keeps whatever the layout gives it.
            if (ItemActivity.SelectedClassViewItem.ImagePathName != null) {
                Glide.with(this)
                        .load(MainActivity.BaseURL + ItemActivity.SelectedClassViewItem.ImagePathName)
                        .into(ImageViewItem);
            }
        }catch (Exception ex)
        {

        }


        ImageViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The zoom needs the loaded bitmap; until Glide has put one in the view, a tap
                // does nothing.
                if (!(ImageViewItem.getDrawable() instanceof BitmapDrawable))
                    return;
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ItemDetailActivity.this);
                //This will get window size and set AlertDialog View size
                Rect displayRectangle = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                View layout = getLayoutInflater().inflate(R.layout.dialog_custom_layout, null);
                // Both minimum sizes use the visible frame's width, so the zoom dialog is laid out
                // as a square as wide as the screen.
                layout.setMinimumWidth(displayRectangle.width());
                layout.setMinimumHeight(displayRectangle.width());

                // set the custom layout
                final PhotoView imageView = layout.findViewById(R.id.imageView);

                TextView textView_title= layout.findViewById(R.id.TextView_TitleZooming);
                textView_title.setTypeface(MainActivity.IRANSansMobile);

                // The bitmap is copied from the displayed drawable rather than loaded again, so
                // the zoom shows whichever image is currently in the main view, including one
                // picked from the extra-image strip.
                imageView.setImageBitmap(((BitmapDrawable)ImageViewItem.getDrawable()).getBitmap());
                dialogBuilder.setView(layout);
                final AlertDialog mDialog = dialogBuilder.create();
                // Tapping the title text closes the dialog; a touch outside it also cancels it
                // through setCanceledOnTouchOutside.
                textView_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                    }
                });
                mDialog.setCanceledOnTouchOutside(true);
                mDialog.show();
            }
        });


        TextView TextView_Description = findViewById(R.id.TextView_Description);
        TextView_Description.setTypeface(MainActivity.IRANSansMobile);


        TextView_ItemCode.setText(ItemActivity.SelectedClassViewItem.ItemCode);
        TextView_UnitTotal.setText(ItemActivity.SelectedClassViewItem.UnitName);


        // Opens the quantity keypad for the selected item, prefilled from its basket entry; this
        // handler and the one on Button_Add_ToBasket are the same except for what their OK does
        // with a zero total.
        TextView_UnitTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Create popup add item with keypad
                PopupAddItemKeyPad popupAddItem=new PopupAddItemKeyPad(ItemDetailActivity.this);
                popupAddItem.setOnOkClickListener(new PopupAddItemKeyPad.OnOkClickListener() {
                    @Override
                    public void OkClick(double total,double baste) {

                        // A non-zero keypad total hides the +/- controls and shows the basket
                        // badge; CheckShowHideBasket, run from InitBasket at the end of the add or
                        // remove, then sets the final state from the basket.
                        TextView_Minus_Total.setVisibility(total != 0 ? View.GONE : View.VISIBLE);
                        TextView_Plus_Total.setVisibility(total != 0 ? View.GONE : View.VISIBLE);
                        RelativeLayout_Basket.setVisibility(total != 0 ? View.VISIBLE : View.GONE);


                        // A zero total from the keypad removes the entry completely instead of
                        // passing zero on as a quantity.
                        if(total!=0) {
                            AddItemToBasket(ItemActivity.SelectedClassViewItem,total,baste);

                        }
                        else
                            RemoveItemOfBasketFinal(ItemActivity.SelectedClassViewItem);

                }
                });

                // Total and baste stay 0 when the item is not yet in the basket, so the keypad
                // opens from zero.
                Double Total=0.0, baste=0.0;
                //Check amount item the basket
                for(ClassOrderItem item :MainActivity.BasketClassOrderItem){
                    if(item.ItemCode.equals(ItemActivity.SelectedClassViewItem.ItemCode))
                    { Total=item.Total;
                    baste=item.Baste;
                    break;
                    }
                }


                // With stock limits on, the keypad opens only while Remain is strictly above the
                // basket Total; for example Remain 5 and Total 5 gives the toast instead. When
                // buying at zero stock is allowed, -1.0 is passed in place of Remain.
                if (!ItemActivity.SelectedClassViewItem.AllowBuyItemByZero && ItemActivity.SelectedClassViewItem.Remain > Total) {

                    //Show popup number pad
                    popupAddItem.Show(Total,ItemActivity.SelectedClassViewItem.Remain,ItemActivity.SelectedClassViewItem.TotalInBox,baste);
                }
                else if(ItemActivity.SelectedClassViewItem.AllowBuyItemByZero)
                {
                    //Show popup number pad
                    popupAddItem.Show(Total,-1.0,ItemActivity.SelectedClassViewItem.TotalInBox,baste);
                }
                else
                    Tools.ShowToast(getString(R.string.not_allow_more_than_remain_item),ItemDetailActivity.this);
            }
        });

        TextView_CodeFani.setText(ItemActivity.SelectedClassViewItem.CodeFani);

        // CodeFani is only made visible when it is non-empty; it otherwise keeps the visibility
        // set in the layout.
        if (ItemActivity.SelectedClassViewItem.CodeFani.length() > 0)
            TextView_CodeFani.setVisibility(View.VISIBLE);

        final TextView itemName = findViewById(R.id.itemName);
        itemName.setTypeface(MainActivity.IRANSansMobile);
        itemName.setText(ItemActivity.SelectedClassViewItem.ItemName);

        final TextView price = findViewById(R.id.price);
        final TextView PriceDiscount = findViewById(R.id.PriceDiscount);
        PriceDiscount.setPaintFlags(PriceDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        price.setTypeface(MainActivity.IranYekanWebBold);
        PriceDiscount.setTypeface(MainActivity.IranYekanWebBold);

        // Price1 is the default; TypePrice values 1 to 7 pick Price1 to Price4 or one of the three
        // consumer prices, and any other value keeps Price1. AddItemToBasket repeats the same
        // choice for the basket entry.
        Double price_in = ItemActivity.SelectedClassViewItem.Price1;


        if (ItemActivity.SelectedClassViewItem.TypePrice == 1) {
            price_in = ItemActivity.SelectedClassViewItem.Price1;
        }

        if (ItemActivity.SelectedClassViewItem.TypePrice == 2) {
            price_in = ItemActivity.SelectedClassViewItem.Price2;
        }

        if (ItemActivity.SelectedClassViewItem.TypePrice == 3) {
            price_in = ItemActivity.SelectedClassViewItem.Price3;
        }


        if (ItemActivity.SelectedClassViewItem.TypePrice == 4) {
            price_in = ItemActivity.SelectedClassViewItem.Price4;
        }

        if (ItemActivity.SelectedClassViewItem.TypePrice == 5) {
            price_in = ItemActivity.SelectedClassViewItem.ConsumerPrice;
        }

        if (ItemActivity.SelectedClassViewItem.TypePrice == 6) {
            price_in = ItemActivity.SelectedClassViewItem.ConsumerPrice1;
        }

        if (ItemActivity.SelectedClassViewItem.TypePrice == 7) {
            price_in = ItemActivity.SelectedClassViewItem.ConsumerPrice2;
        }


        // With a discount, the struck-through PriceDiscount view shows the chosen list price and
        // the main price view shows the item's PriceDiscount field. For example list price 50000
        // and PriceDiscount 45000 with CurrencyToman set show 5000 struck through and 4500 as the
        // price.
        if (ItemActivity.SelectedClassViewItem.HasDiscount) {

            double price_in_Dis=0;
            if (price_in == 0) {
                price_in_Dis=0;
            } else if (MainActivity.Configiguration.CurrencyToman) {
                price_in_Dis=price_in / 10;
            } else {
                price_in_Dis=price_in;
            }



            if (ItemActivity.SelectedClassViewItem.PriceDiscount == 0) {
                price_in = 0.;
            } else if (MainActivity.Configiguration.CurrencyToman) {
                price_in = ItemActivity.SelectedClassViewItem.PriceDiscount / 10;
            } else {
                price_in = ItemActivity.SelectedClassViewItem.PriceDiscount;
            }

            PriceDiscount.setVisibility(View.VISIBLE);
            PriceDiscount.setText(Tools.DoubleToString(price_in_Dis));


        } else {


            // Without a discount, the strike-through view is made invisible rather than gone, so
            // it still takes its space in the layout.
            PriceDiscount.setText("0");
            if (price_in == 0) {
                price_in = 0.;
            } else if (MainActivity.Configiguration.CurrencyToman) {
                price_in = price_in / 10;
            }


            PriceDiscount.setVisibility(View.INVISIBLE);

        }




        price.setText(Tools.DoubleToString(price_in));

        RelativeLayout_Basket = findViewById(R.id.RelativeLayout_Basket);

        // BasketTotal was already found and styled above; this repeats the same lookup.
        BasketTotal = findViewById(R.id.BasketTotal);
        BasketTotal.setTypeface(MainActivity.IranYekanWebBold);
        RelativeLayout_Basket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowBasketForm();
            }
        });
        // The description is the short Description, two line breaks, then DecriptionFull, falling
        // back to DecriptionSmall and then to empty, so null parts never reach Html.fromHtml.
        String HtmlData = (ItemActivity.SelectedClassViewItem.Description != null ? ItemActivity.SelectedClassViewItem.Description : "");
        HtmlData += ("<br/><br/>");
        HtmlData += (ItemActivity.SelectedClassViewItem.DecriptionFull != null ? ItemActivity.SelectedClassViewItem.DecriptionFull : (ItemActivity.SelectedClassViewItem.DecriptionSmall != null ? ItemActivity.SelectedClassViewItem.DecriptionSmall : ""));


        // Raw newlines are turned into br tags in both branches because HTML parsing treats them
        // as plain whitespace; from API N the flags also put line breaks after block elements.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            HtmlData = HtmlData.replaceAll("\\n", "<br>");
            TextView_Description.setText(Html.fromHtml(HtmlData, Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH | Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE));
        } else {
            HtmlData = HtmlData.replaceAll("\\n", "<br>");
            TextView_Description.setText(Html.fromHtml(HtmlData));
        }

        TextView_Plus_Total = findViewById(R.id.TextView_Plus_Total);
        TextView_Plus_Total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Step is the pack size Baste when it is above 1, otherwise 1, matching the amount
                // AddItemToBasket adds to an existing entry.
                Double Total=0.0, Step=1.0;
                //Check amount item the basket
                for(ClassOrderItem item :MainActivity.BasketClassOrderItem){
                    if(item.ItemCode.equals(ItemActivity.SelectedClassViewItem.ItemCode))
                      {
                        RelativeLayout_Basket.setVisibility(View.VISIBLE);
                        Total=item.Total;
                        Step=(item.Baste > 1 ? item.Baste : 1);
                        break;
                    }
                }

                // With stock limits on, a step is allowed only while Remain covers the current
                // basket Total plus the step (the pack size when Baste is above 1).
                if (!ItemActivity.SelectedClassViewItem.AllowBuyItemByZero && ItemActivity.SelectedClassViewItem.Remain >= Total + Step) {

                    AddItemToBasket(ItemActivity.SelectedClassViewItem);
                }
                else if(ItemActivity.SelectedClassViewItem.AllowBuyItemByZero)
                    AddItemToBasket(ItemActivity.SelectedClassViewItem);
                else
                    Tools.ShowToast(getString(R.string.not_allow_more_than_remain_item),ItemDetailActivity.this);
            }
        });
        TextView_Minus_Total = findViewById(R.id.TextView_Minus_Total);
        // Each tap takes one step off the basket entry; RemoveItemOfBasket drops the entry once
        // the quantity reaches zero or less.
        TextView_Minus_Total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RemoveItemOfBasket(ItemActivity.SelectedClassViewItem);
            }
        });
        Button_Add_ToBasket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                //Create popup add item with keypad
                PopupAddItemKeyPad popupAddItem=new PopupAddItemKeyPad(ItemDetailActivity.this);
                popupAddItem.setOnOkClickListener(new PopupAddItemKeyPad.OnOkClickListener() {
                    // Unlike the keypad on TextView_UnitTotal, this OK always calls the
                    // three-argument AddItemToBasket, which itself removes the entry when total is
                    // zero.
                    @Override
                    public void OkClick(double total,double baste) {

                        TextView_Minus_Total.setVisibility(total != 0 ? View.GONE : View.VISIBLE);
                        TextView_Plus_Total.setVisibility(total != 0 ? View.GONE : View.VISIBLE);
                        RelativeLayout_Basket.setVisibility(total != 0 ? View.VISIBLE : View.GONE);

                        AddItemToBasket(ItemActivity.SelectedClassViewItem,total,baste);

                    }
                });

                Double Total=0.0, baste=0.0;
                //Check amount item the basket
                for(ClassOrderItem item :MainActivity.BasketClassOrderItem){
                    if(item.ItemCode.equals(ItemActivity.SelectedClassViewItem.ItemCode))
                    { Total=item.Total;
                        baste=item.Baste;
                        break;
                    }
                }


                if (!ItemActivity.SelectedClassViewItem.AllowBuyItemByZero && ItemActivity.SelectedClassViewItem.Remain > Total) {

                    //Show popup number pad
                    popupAddItem.Show(Total,ItemActivity.SelectedClassViewItem.Remain,ItemActivity.SelectedClassViewItem.TotalInBox,baste);
                }
                else if(ItemActivity.SelectedClassViewItem.AllowBuyItemByZero)
                {
                    //Show popup number pad
                    popupAddItem.Show(Total,-1.0,ItemActivity.SelectedClassViewItem.TotalInBox,baste);
                }
                else
                    Tools.ShowToast(getString(R.string.not_allow_more_than_remain_item),ItemDetailActivity.this);
            }
        });


        // All quantity controls start hidden; only the add button is turned back on below, and
        // CheckShowHideBasket then swaps in plus and minus if the item is already in the basket.
        TextView_Minus_Total.setVisibility(View.GONE);
        TextView_Plus_Total.setVisibility(View.GONE);
        Button_Add_ToBasket.setVisibility(View.GONE);

        if (!ItemActivity.SelectedClassViewItem.AllowBuy) {
            TextView_Minus_Total.setVisibility(View.GONE);
            TextView_Plus_Total.setVisibility(View.GONE);
            Button_Add_ToBasket.setVisibility(View.GONE);
        } else if (!ItemActivity.SelectedClassViewItem.AllowBuyItemByZero && ItemActivity.SelectedClassViewItem.Remain <= 0){
            TextView_Plus_Total.setVisibility(View.GONE);
            TextView_Minus_Total.setVisibility(View.GONE);
            Button_Add_ToBasket.setVisibility(View.GONE);
        }
        else
            Button_Add_ToBasket.setVisibility(View.VISIBLE);



        //Show basket form
        LinearLayout LinearLayout_BasketForm = findViewById(R.id.LinearLayout_BasketForm);

        // The whole basket area opens the order list, like the basket badge above; ShowBasketForm
        // shows a toast instead when the basket is empty.
        LinearLayout_BasketForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowBasketForm();
            }
        });

        //view comment and rate for users

        TextView TextView_UserRate = findViewById(R.id.TextView_UserRate);
        TextView_UserRate.setTypeface(MainActivity.IRANSansMobile);

        LinearLayout LinearLayout_UserRate = findViewById(R.id.LinearLayout_UserRate);
        LinearLayout_UserRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowUserRate();
            }
        });


        // CheckShowHideBasket is also called inside InitBasket, so it runs twice during setup.
        CheckShowHideBasket();

        InitBasket();

        //Load recycle view for other image items
        LoadOtherItemImage();
    }

    /**
     * Builds a horizontal strip of the item's extra images only when there are at least two paths;
     * with one or none the RecyclerView keeps no adapter.
     */
    private void LoadOtherItemImage() {

        //fill other item adapter
        if (ItemActivity.SelectedClassViewItem.ImagePathNames != null && ItemActivity.SelectedClassViewItem.ImagePathNames.size()>1) {

            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

            RecyclerView otherItemImageRecyclerView = findViewById(R.id.ItemImage_RecyclerView);


            otherItemImageRecyclerView.setLayoutManager(horizontalLayoutManager);

            OtherItemImageAdapter otherItemImageAdapter = new OtherItemImageAdapter(ItemActivity.SelectedClassViewItem.ImagePathNames, new OtherItemImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String ItemImageUrl) {

                    try {
                        Glide.with(ItemDetailActivity.this)
                                .load(ItemImageUrl)
                                .into(ImageViewItem);
                    }catch (Exception ex)
                    {

                    }
                }

            });
            otherItemImageRecyclerView.setAdapter(otherItemImageAdapter);
            otherItemImageAdapter.notifyDataSetChanged();

        }

    }

    /**
     * UserRateActivity is started with no extras, so it has to find the selected item on its own.
     */
    public void ShowUserRate() {

        Intent intent = new Intent(getApplicationContext(), UserRateActivity.class);
        startActivity(intent);

    }

    private void ShowPopupCommentRate() {

        // The popup gets this activity and the selected item; TextView_Rate_Total is not updated
        // here after a rating is added.
        PopupAddRateComment popupAddRateComment = new PopupAddRateComment(ItemDetailActivity.this, ItemActivity.SelectedClassViewItem);
        popupAddRateComment.Show();

    }

    /**
     * Posts the toast to the UI thread so it can be called from the favorite request's callbacks
     * and from its catch block alike.
     */
    private void ShowToast(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ItemDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The first call creates the popup with its message; later calls only replace the message and
     * show the same popup again.
     */
    private void ShowLoading(String Message) {

        if (popupWaiting == null) {
            popupWaiting = new PopupWaiting(ItemDetailActivity.this, Message);
            popupWaiting.Show();
        } else {
            popupWaiting.SetMessage(Message);
            popupWaiting.Show();
        }
    }

    private void HideLoading() {
        if (popupWaiting != null)
            popupWaiting.Close();

    }

    /**
     * Sends UserID and the item code to the favorite service; a tap while a request is still open
     * does nothing. On a true Result the filled icon is set and the add button hidden; otherwise a
     * toast is shown.
     */
    private void AddFavorite(final ClassViewItem classViewItem){
        try {


            if (!IsSyncing) {
                ShowLoading(getString(R.string.recive_items));

                IsSyncing = true;


                ClassUserFavorite classUserFavorite=new ClassUserFavorite();
                classUserFavorite.UserID=MainActivity.UserID;
                classUserFavorite.ItemCode=classViewItem.ItemCode;


                new BaseWebService().iClassUserFavorite.AddUserFavorite_CALL(classUserFavorite).enqueue(new Callback<ClassResult>() {
                    @Override
                    public void onResponse(Call<ClassResult> call, Response<ClassResult> response) {

                        // IsSyncing is cleared and the popup closed before the body is checked, so
                        // a refused or empty response still allows another attempt.
                        IsSyncing = false;
                        HideLoading();

                        // A null body, for example on an HTTP error, is reported like a refusal.
                        if (response.body() != null && response.body().Result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ImageView_Favorite.setBackgroundResource(R.drawable.ic_favorite_black_24dp);
                                    Button_add_favorite.setVisibility(View.GONE);
                                }
                            });

                        } else {
                            ShowToast(getString(R.string.items_is_null));
                        }
                    }

                    @Override
                    public void onFailure(Call<ClassResult> call, Throwable t) {
                        // Network or conversion failures end the same way as a refusal: the flag
                        // is reset, the popup closed and a disconnected toast shown.
                        IsSyncing=false;
                        HideLoading();
                        ShowToast(getString(R.string.disconnected));

                    }
                });
            }
        } catch (Exception ex) {
            ShowToast(getString(R.string.disconnected));

        }
    }

    /**
     * Rebuilds the basket badge and quantity controls from the basket alone: it first hides the
     * badge and resets the unit text, then looks up the selected item's entry. An entry with Total
     * 0 shows the add button; a positive Total shows plus and minus with the quantity.
     */
    private void CheckShowHideBasket() {
        //check order add to basket and display on positive or negative
        RelativeLayout_Basket.setVisibility(View.GONE);
        BasketTotal.setVisibility(View.GONE);
        TextView_UnitTotal.setText(ItemActivity.SelectedClassViewItem.UnitName);
        // Only the first entry with the selected ItemCode is used, because of the break below.
        for (ClassOrderItem item : MainActivity.BasketClassOrderItem) {

            if (item.ItemCode.equals(ItemActivity.SelectedClassViewItem.ItemCode)) {

                RelativeLayout_Basket.setVisibility(View.VISIBLE);
                BasketTotal.setVisibility(View.VISIBLE);
                BasketTotal.setText(Tools.NumberToString(item.Total));
                // For example Total 3 with unit name box shows 3 followed by box, formatted by
                // Tools.NumberToString.
                TextView_UnitTotal.setText(Tools.NumberToString(item.Total)+" "+ItemActivity.SelectedClassViewItem.UnitName);

                if (item.Total == 0) {
                    TextView_Plus_Total.setVisibility(View.GONE);
                    TextView_Minus_Total.setVisibility(View.GONE);
                    Button_Add_ToBasket.setVisibility(View.VISIBLE);
                } else {
                    TextView_Plus_Total.setVisibility(View.VISIBLE);
                    TextView_Minus_Total.setVisibility(View.VISIBLE);
                    Button_Add_ToBasket.setVisibility(View.GONE);
                }


                break;
            }
        }

    }

    private void ShowBasketForm() {
        // The order list is opened only when the basket has entries, with empty group code and
        // name extras; an empty basket gives a toast instead.
        if(MainActivity.BasketClassOrderItem.size()>0) {
            Intent intent = new Intent(getApplicationContext(), OrderItemActivity.class);
            intent.putExtra("ItemGroupCode", "");
            intent.putExtra("ItemGroupName", "");
            startActivity(intent);
        }
        else
        {
            ShowToast(getString(R.string.basket_is_null));
        }

    }

    /**
     * Adds one step to the item's basket entry, or creates a new entry with quantity 1. Any
     * matching entry sets NotShow to false, so an entry is never duplicated even when the MaxSale
     * limit stops the increase.
     */
    private void AddItemToBasket(ClassViewItem SelectedItem) {

        boolean NotShow=true;

        for (ClassOrderItem OrderItemTmp : MainActivity.BasketClassOrderItem) {

            if (OrderItemTmp.ItemCode.equals(SelectedItem.ItemCode)) {//check item have in orderitem


                if (SelectedItem.MaxSale != 0) {
                    // MaxSale 0 means no upper limit. For example MaxSale 10, Total 9 and Baste 1
                    // give 10, allowed, so Total becomes 10; the next tap would reach 11 and shows
                    // the toast with MaxSale and the unit name.
                    if (SelectedItem.MaxSale >= (OrderItemTmp.Total + (OrderItemTmp.Baste > 1 ? OrderItemTmp.Baste : 1))) {
                        OrderItemTmp.Total += (OrderItemTmp.Baste > 1 ? OrderItemTmp.Baste : 1);
                    } else {
                        NotShow=false;
                        Tools.ShowToast(String.format("خرید بیش از %s %s امکان پذیر نیست.",SelectedItem.MaxSale,SelectedItem.UnitName), ItemDetailActivity.this);
                    }
                } else {
                    OrderItemTmp.Total += (OrderItemTmp.Baste > 1 ? OrderItemTmp.Baste : 1);
                }
                NotShow=false;
            }
        }

        if(NotShow==true) {
            // Same TypePrice choice as in Init, but without the CurrencyToman division, so the
            // basket entry stores the raw price.
            Double price = SelectedItem.Price1;
            if (SelectedItem.TypePrice == 1) {
                price = SelectedItem.Price1;
            }
            if (SelectedItem.TypePrice == 2) {
                price = SelectedItem.Price2;
            }
            if (SelectedItem.TypePrice == 3) {
                price = SelectedItem.Price3;
            }
            if (SelectedItem.TypePrice == 4) {
                price = SelectedItem.Price4;
            }
            if (SelectedItem.TypePrice == 5) {
                price = SelectedItem.ConsumerPrice;
            }

            if (SelectedItem.TypePrice == 6) {
                price = SelectedItem.ConsumerPrice1;
            }

            if (SelectedItem.TypePrice == 7) {
                price = SelectedItem.ConsumerPrice2;
            }

            ClassOrderItem orderItem = new ClassOrderItem();
            orderItem.TypePrice = SelectedItem.TypePrice;
            orderItem.ItemCode = SelectedItem.ItemCode;
            orderItem.ItemName = SelectedItem.ItemName;
            // A new entry always starts at 1 with no MaxSale, Remain or Baste check, and Baste and
            // TotalInBox are left unset here.
            orderItem.Total = 1.0;
            orderItem.Price = price;
            orderItem.ImagePathName = SelectedItem.ImagePathName;
            orderItem.AllowBuy = SelectedItem.AllowBuyItemByZero;
            orderItem.Remain = SelectedItem.Remain;

            orderItem.AllowMultiPrice = SelectedItem.AllowMultiPrice;
            orderItem.Price1 = SelectedItem.Price1;
            orderItem.Price2 = SelectedItem.Price2;
            orderItem.Price3 = SelectedItem.Price3;
            orderItem.Price4 = SelectedItem.Price4;
            orderItem.ConsumerPrice = SelectedItem.ConsumerPrice;
            orderItem.ConsumerPrice1 = SelectedItem.ConsumerPrice1;
            orderItem.ConsumerPrice2 = SelectedItem.ConsumerPrice2;
            orderItem.Discount=SelectedItem.Discount;
            orderItem.DiscountPercent=SelectedItem.DiscountPercent;
            // When only the amount of discount is known, the percent is derived from the price;
            // for example Discount 100 on Price 1000 gives 10.
            if(orderItem.DiscountPercent==0 && orderItem.Discount!=0)
                orderItem.DiscountPercent=((orderItem.Discount/orderItem.Price)*100d);
            orderItem.TaxPercent=SelectedItem.TaxPercent;
            // Tax and dues are per unit, taken on the price after the discount; for example Price
            // 1000, Discount 100 and TaxPercent 9 give Tax 81.
            orderItem.Tax=(0.01*orderItem.TaxPercent)*(orderItem.Price-orderItem.Discount);
            orderItem.DuesPercent=SelectedItem.DuesPercent;
            orderItem.Dues=(0.01*orderItem.DuesPercent)*(orderItem.Price-orderItem.Discount);
            orderItem.NotSaleAlone=SelectedItem.NotSaleAlone;
            //Add orderItem to basket
            MainActivity.BasketClassOrderItem.add(orderItem);


        }

            // Runs whether or not anything changed, so a refused increase still refreshes the
            // badge and sum.
            InitBasket();

    }

    /**
     * Sets the entry to the exact keypad quantity and pack value instead of adding a step. Only
     * one of the two limits is checked: MinSale is looked at only when MaxSale is 0. A refused
     * value leaves the entry unchanged and shows a toast; a zero total removes the entry.
     */
    private void AddItemToBasket(ClassViewItem SelectedItem,double total,double baste) {

        boolean Inset=false;

        for (ClassOrderItem OrderItemTmp : MainActivity.BasketClassOrderItem) {

            if (OrderItemTmp.ItemCode.equals(SelectedItem.ItemCode)) {

                // For example MaxSale 0, MinSale 5 and a total of 3 give the toast with MinSale
                // and the unit name, and the entry keeps its old Total and Baste.
                if (total != 0) {
                    if (SelectedItem.MaxSale != 0) {

                        if (SelectedItem.MaxSale >= total) {
                            OrderItemTmp.Total = total;

                            OrderItemTmp.Baste = baste;

                        } else {
                            Tools.ShowToast(String.format("خرید بیش از %s %s امکان پذیر نیست.", SelectedItem.MaxSale,SelectedItem.UnitName), ItemDetailActivity.this);
                        }
                    } else if (SelectedItem.MinSale != 0) {

                        if (SelectedItem.MinSale <= total) {
                            OrderItemTmp.Total = total;
                            OrderItemTmp.Baste = baste;

                        } else {

                            Tools.ShowToast(String.format("خرید کمتر از %s %s امکان پذیر نیست.", SelectedItem.MinSale,SelectedItem.UnitName), ItemDetailActivity.this);
                        }
                    } else {

                        OrderItemTmp.Total = total;
                        OrderItemTmp.Baste = baste;

                    }
                }else
                    RemoveItemOfBasketFinal(SelectedItem);
                // Marks that the item was already in the basket, so the block below does not
                // create a second entry for it.
                Inset=true;
            }
        }

        boolean OpenEdit=true;
        // A new entry is created only for a non-zero total that passes the same MaxSale or MinSale
        // check as an existing entry.
        if (Inset == false && total != 0) {
            if (SelectedItem.MaxSale != 0) {

                if (SelectedItem.MaxSale >= total)
                    OpenEdit=true;
                else
                {
                    OpenEdit=false;
                    Tools.ShowToast(String.format("خرید بیش از %s %s امکان پذیر نیست.", SelectedItem.MaxSale,SelectedItem.UnitName), ItemDetailActivity.this);
                }
            } else if (SelectedItem.MinSale != 0) {

                if (SelectedItem.MinSale <= total)
                    OpenEdit=true;
                else
                {
                    OpenEdit=false;
                    Tools.ShowToast(String.format("خرید کمتر از %s %s امکان پذیر نیست.", SelectedItem.MinSale,SelectedItem.UnitName), ItemDetailActivity.this);
                }
            }


            if(OpenEdit) {


                Double price = SelectedItem.Price1;
                if (SelectedItem.TypePrice == 1) {
                    price = SelectedItem.Price1;
                }
                if (SelectedItem.TypePrice == 2) {
                    price = SelectedItem.Price2;
                }
                if (SelectedItem.TypePrice == 3) {
                    price = SelectedItem.Price3;
                }
                if (SelectedItem.TypePrice == 4) {
                    price = SelectedItem.Price4;
                }
                if (SelectedItem.TypePrice == 5) {
                    price = SelectedItem.ConsumerPrice;
                }

                if (SelectedItem.TypePrice == 6) {
                    price = SelectedItem.ConsumerPrice1;
                }

                if (SelectedItem.TypePrice == 7) {
                    price = SelectedItem.ConsumerPrice2;
                }

                ClassOrderItem orderItem = new ClassOrderItem();
                orderItem.TypePrice = SelectedItem.TypePrice;
                orderItem.ItemCode = SelectedItem.ItemCode;
                orderItem.ItemName = SelectedItem.ItemName;
                orderItem.Total = total;
                orderItem.Price = price;
                orderItem.ImagePathName = SelectedItem.ImagePathName;
                orderItem.AllowBuy = SelectedItem.AllowBuyItemByZero;
                orderItem.Remain = SelectedItem.Remain;


                orderItem.AllowMultiPrice = SelectedItem.AllowMultiPrice;
                orderItem.Price1 = SelectedItem.Price1;
                orderItem.Price2 = SelectedItem.Price2;
                orderItem.Price3 = SelectedItem.Price3;
                orderItem.Price4 = SelectedItem.Price4;
                orderItem.ConsumerPrice = SelectedItem.ConsumerPrice;
                orderItem.ConsumerPrice1 = SelectedItem.ConsumerPrice1;
                orderItem.ConsumerPrice2 = SelectedItem.ConsumerPrice2;
                orderItem.Discount=SelectedItem.Discount;
                orderItem.DiscountPercent=SelectedItem.DiscountPercent;
                if(orderItem.DiscountPercent==0 && orderItem.Discount!=0)
                    orderItem.DiscountPercent=((orderItem.Discount/orderItem.Price)*100d);
                orderItem.TaxPercent=SelectedItem.TaxPercent;
                orderItem.Tax=(0.01*orderItem.TaxPercent)*(orderItem.Price-orderItem.Discount);
                orderItem.DuesPercent=SelectedItem.DuesPercent;
                orderItem.Dues=(0.01*orderItem.DuesPercent)*(orderItem.Price-orderItem.Discount);
                orderItem.NotSaleAlone=SelectedItem.NotSaleAlone;

                // Unlike the one-step add, this keeps the keypad's pack value and the item's
                // TotalInBox on the entry, so later plus and minus taps step by Baste.
                orderItem.Baste = baste;
                orderItem.TotalInBox = SelectedItem.TotalInBox;

                //Add orderItem to basket
                MainActivity.BasketClassOrderItem.add(orderItem);

            }
        }


        InitBasket();

    }


    /**
     * Takes one step (Baste when above 1, otherwise 1) off the entry. When Total falls to zero or
     * below, the entry is removed and the add button replaces plus and minus. For example Baste 6
     * and Total 6 give 0 and remove the entry.
     */
    private void RemoveItemOfBasket(ClassViewItem SelectedItem) {

        for (ClassOrderItem OrderItemTmp : MainActivity.BasketClassOrderItem) {

            if (OrderItemTmp.ItemCode.equals(SelectedItem.ItemCode)) {
                OrderItemTmp.Total-=(OrderItemTmp.Baste > 1 ? OrderItemTmp.Baste : 1);

                if (OrderItemTmp.Total <=0) {
                    // The loop breaks right after this removal, so the list is not iterated
                    // further once it has been changed.
                    MainActivity.BasketClassOrderItem.remove(OrderItemTmp);
                    TextView_Plus_Total.setVisibility(View.GONE);
                    TextView_Minus_Total.setVisibility(View.GONE);
                    Button_Add_ToBasket.setVisibility(View.VISIBLE);
                }
                break;
            }

        }



        InitBasket();

    }


    /**
     * Drops the item's whole entry whatever its quantity; nothing changes if it is not in the
     * basket, apart from the refresh by InitBasket.
     */
    private void RemoveItemOfBasketFinal(ClassViewItem SelectedItem) {

        for (ClassOrderItem OrderItemTmp : MainActivity.BasketClassOrderItem) {

            if (OrderItemTmp.ItemCode.equals(SelectedItem.ItemCode)) {
                MainActivity.BasketClassOrderItem.remove(OrderItemTmp);
                TextView_Plus_Total.setVisibility(View.GONE);
                TextView_Minus_Total.setVisibility(View.GONE);
                Button_Add_ToBasket.setVisibility(View.VISIBLE);
                break;
            }
        }


        InitBasket();

    }

    /**
     * Common end of every basket change: it shows the basket sum from Tools.GetSumPrice and resets
     * the controls through CheckShowHideBasket. Exceptions are swallowed, so a failure leaves the
     * previous display in place.
     */
    private void InitBasket() {
        try {
            TextView_SumOrder.setText(Tools.DoubleToString(Tools.GetSumPrice()));
            CheckShowHideBasket();
        }catch (Exception ex)
        {

        }
    }
}
