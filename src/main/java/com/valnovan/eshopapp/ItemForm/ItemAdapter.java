/*
 * Binds a list of shop items to recycled rows. Each row shows the item's price for its price tier,
 * any discount, stock status, rating, favorite mark and image carousel, plus the quantity already
 * in the shared basket `MainActivity.BasketClassOrderItem`. The adapter holds the list and the
 * optional callbacks set through the `SetOn...` methods, and `ViewHolder.bind` reads those fields
 * only when a click happens, so a callback set after binding still applies. Clicks here never
 * change quantities themselves. Plus, minus and keypad confirmations hand the item to the
 * callbacks, and a row shows a new total only after it is bound again from the updated basket.
 */
package com.valnovan.eshopapp.ItemForm;

import android.app.Activity;
import android.graphics.Paint;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.eshopapp.Item.ClassViewItem;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.OrderItem.ClassOrderItem;
import com.valnovan.eshopapp.PopupAddItemKeyPad;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.Tools;
import com.bumptech.glide.Glide;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

    /**
     * Kept by reference from the constructor, so `getItemCount`, `onBindViewHolder` and
     * `ChangeFavorite` all work on the caller's own list.
     */
    private List<ClassViewItem> data;
    /**
     * The callback fields stay null until their setter is called. Minus, image, favorite and
     * basket taps check for null, but plus and the keypad OK call `listenerPlus` and `listenerAdd`
     * directly, so those two must be set before a user can tap.
     */
    private OnMinusClickListener listenerMinus;
    private OnAddClickListener listenerAdd;
    private OnPlusClickListener listenerPlus;
    private OnImageClickListener listenerImage;
    private OnFavoriteClickListener listenerFavorite = null;
    private OnBasketClickListener listenerBasket = null;
    /**
     * Passed to each `PopupAddItemKeyPad` as the window that hosts the quantity keypad.
     */
    private Activity activity = null;

    /**
     * Fixed at construction and passed into every `bind` as the whole-row tap handler.
     */
    private final OnItemClickListener listener;

    public ItemAdapter(Activity activity, List<ClassViewItem> data, OnItemClickListener listener) {
        this.data = data;
        this.listener = listener;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // `attachToRoot` is false because `RecyclerView` attaches the row itself once the holder
        // is returned.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false);
        Permission();
        return new ViewHolder(view);
    }

    public void Permission() {
        StrictMode.ThreadPolicy
                policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The row-tap listener is passed per bind, while the other callbacks are read from the
        // adapter's fields when clicked.
        holder.bind(data.get(position), listener);

    }

    public void SetOnPlusClick(OnPlusClickListener listenerPlus) {
        this.listenerPlus = listenerPlus;
    }

    public void SetOnAddClick(OnAddClickListener listenerAdd) {
        this.listenerAdd = listenerAdd;
    }

    public void SetOnMinusClick(OnMinusClickListener listenerMinus) {
        this.listenerMinus = listenerMinus;
    }

    public void SetOnImageClick(OnImageClickListener listenerImage) {
        this.listenerImage = listenerImage;
    }

    public void SetOnFavoriteClick(OnFavoriteClickListener listenerFavorite) {
        this.listenerFavorite = listenerFavorite;
    }

    public void SetOnBasketClick(OnBasketClickListener listenerBasket) {
        this.listenerBasket = listenerBasket;
    }

    /**
     * Finds the first list entry with the same `ItemCode` and flips its `IsFavorite`, then stops.
     * If no code matches, nothing changes. No notify is sent, so the heart icon updates only when
     * the caller refreshes the row.
     */
    public void ChangeFavorite(ClassViewItem item) {
        for (ClassViewItem item2 : data) {
            if (item2.ItemCode.equals(item.ItemCode)) {
                item2.IsFavorite = !item2.IsFavorite;
                break;
            }
        }
    }

    public interface OnImageClickListener {
        void onImageClick(ClassViewItem item);
    }

    public interface OnFavoriteClickListener {
        void onFavoriteClick(ClassViewItem item);
    }

    public interface OnBasketClickListener {
        /**
         * Takes no item because the basket badge tap opens the basket as a whole.
         */
        void onBasketClick();
    }

    public interface OnPlusClickListener {
        void onPlusClick(ClassViewItem item);
    }

    public interface OnAddClickListener {
        /**
         * `total` and `baste` are the two values confirmed in the keypad popup, forwarded
         * unchanged from its `OkClick`.
         */
        void onAddClick(ClassViewItem item, double total, double baste);
    }

    public interface OnMinusClickListener {
        void onMinusClick(ClassViewItem item);
    }

    public interface OnItemClickListener {
        void onItemClick(ClassViewItem item);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Besides the views, the holder keeps `Total` and `Baste` for the item currently bound. The
     * click handlers compare against them to enforce stock limits and to prefill the keypad.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private CarouselView carouselView;
        private Button Button_Add_ToBasket;
        private LinearLayout LinearLayout_ButtonPlusMinus;
        private TextView TextView_StatusRemain;
        private TextView TextView_CodeFani;
        private TextView TextView_ItemCode;
        private TextView TextView_Minus_Total;
        private TextView TextView_Plus_Total;
        private TextView TextView_UnitTotal;
        private TextView TextView_Rate_Title;
        private TextView TextView_Rate_Total;
        private TextView itemName;
        private TextView price;
        private TextView PriceDiscount;
        private RelativeLayout RelativeLayout_Basket;
        private TextView BasketTotal;
        private ImageView ImageView_Rate;
        private ImageView ImageView_Favorite;
        private LinearLayout LinearLayout_Rate;
        /**
         * Hold the basket quantity and the `Baste` value of the bound item's basket entry; they
         * stay 0.0 when the item is not in the basket.
         */
        private Double Total = 0.0;
        private Double Baste = 0.0;

        public ViewHolder(View itemView) {
            super(itemView);
            carouselView = itemView.findViewById(R.id.carouselView);
            Button_Add_ToBasket = itemView.findViewById(R.id.Button_Add_ToBasket);
            Button_Add_ToBasket.setTypeface(MainActivity.IRANSansMobile);
            LinearLayout_ButtonPlusMinus = itemView.findViewById(R.id.LinearLayout_ButtonPlusMinus);
            TextView_StatusRemain = itemView.findViewById(R.id.TextView_StatusRemain);
            TextView_StatusRemain.setTypeface(MainActivity.IRANSansMobile);

            TextView_Minus_Total = itemView.findViewById(R.id.TextView_Minus_Total);
            TextView_Plus_Total = itemView.findViewById(R.id.TextView_Plus_Total);
            itemName = itemView.findViewById(R.id.itemName);
            price = itemView.findViewById(R.id.price);
            PriceDiscount = itemView.findViewById(R.id.PriceDiscount);
            // The strike-through flag is OR-ed into the existing flags, so other paint settings
            // are kept and this view always renders as a crossed-out old price.
            PriceDiscount.setPaintFlags(PriceDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


            TextView_UnitTotal = itemView.findViewById(R.id.TextView_UnitTotal);
            TextView_UnitTotal.setTypeface(MainActivity.IranYekanWebBold);
            TextView_Rate_Title = itemView.findViewById(R.id.TextView_Rate_Title);
            TextView_Rate_Total = itemView.findViewById(R.id.TextView_Rate_Total);
            TextView_Rate_Title.setTypeface(MainActivity.IRANSansMobile);
            TextView_Rate_Total.setTypeface(MainActivity.IranYekanWebBold);


            TextView_ItemCode = itemView.findViewById(R.id.TextView_ItemCode);
            TextView_ItemCode.setTypeface(MainActivity.IRANSansMobile);

            TextView_CodeFani = itemView.findViewById(R.id.TextView_CodeFani);
            TextView_CodeFani.setTypeface(MainActivity.IRANSansMobile);

            itemName.setTypeface(MainActivity.IRANSansMobile);
            price.setTypeface(MainActivity.IranYekanWebBold);
            PriceDiscount.setTypeface(MainActivity.IranYekanWebBold);

            RelativeLayout_Basket = itemView.findViewById(R.id.RelativeLayout_Basket);
            BasketTotal = itemView.findViewById(R.id.BasketTotal);
            BasketTotal.setTypeface(MainActivity.IranYekanWebBold);
            ImageView_Rate = itemView.findViewById(R.id.ImageView_Rate);
            ImageView_Favorite = itemView.findViewById(R.id.ImageView_Favorite);
            LinearLayout_Rate = itemView.findViewById(R.id.LinearLayout_Rate);
        }

        public void bind(final ClassViewItem item, final OnItemClickListener listener) {
            // Reset first so a recycled row never carries the previous item's basket quantity into
            // the checks below.
            Total = 0.0;
            Baste = 0.0;
            String ImagePathName = item.ImagePathName;
            String ItemName = item.ItemName;
            // `TypePrice` 1–4 picks `Price1`–`Price4`, 5–7 pick the consumer prices, and any other
            // value keeps the `Price1` default. For example, `TypePrice` 6 shows `ConsumerPrice1`.
            Double Price = item.Price1;
            if (item.TypePrice == 1)
                Price = item.Price1;
            if (item.TypePrice == 2)
                Price = item.Price2;
            if (item.TypePrice == 3)
                Price = item.Price3;
            if (item.TypePrice == 4)
                Price = item.Price4;
            if (item.TypePrice == 5)
                Price = item.ConsumerPrice;
            if (item.TypePrice == 6)
                Price = item.ConsumerPrice1;
            if (item.TypePrice == 7)
                Price = item.ConsumerPrice2;


            TextView_ItemCode.setText("شناسه محصول : " + item.ItemCode);
            // Cleared and hidden first so a recycled row loses the previous item's code. The view
            // is shown only when `CodeFani` is non-empty, and `INVISIBLE` keeps its space in the
            // layout.
            TextView_CodeFani.setVisibility(View.INVISIBLE);
            TextView_CodeFani.setText("");
            if (item.CodeFani.length() > 0) {
                TextView_CodeFani.setText("کد فنی : " + item.CodeFani);
                TextView_CodeFani.setVisibility(View.VISIBLE);
            }

            itemName.setText(ItemName);
            // Prices are divided by 10 when the currency is shown in Toman
            Price = (Price == 0) ? 0 : ((MainActivity.Configiguration.CurrencyToman) ? (Price / 10) : (Price / 1));
            // With a discount, the struck-through view gets the regular price and the main price
            // view gets `PriceDiscount`, converted the same way. For example, 200000 and 180000 in
            // Toman show 20000 crossed out and 18000.
            if (item.HasDiscount) {
                PriceDiscount.setVisibility(View.VISIBLE);
                PriceDiscount.setText(Tools.DoubleToString(Price));

                Price = item.PriceDiscount;
                Price = (Price == 0) ? 0 : ((MainActivity.Configiguration.CurrencyToman) ? (Price / 10) : (Price / 1));
                price.setText(Tools.DoubleToString(Price));
            } else {
                // Without a discount the old-price view is hidden with `INVISIBLE`, so the row
                // keeps its height.
                PriceDiscount.setText("0");
                price.setText(Tools.DoubleToString(Price));
                PriceDiscount.setVisibility(View.INVISIBLE);
            }

            // Mode 1 shows the stock count, mode 2 shows only in-stock or out-of-stock (`Remain` ≤
            // 0) with a matching colour, and mode 3 hides the label. Any other value leaves the
            // text as the last bind set it.
            if (item.ShowItemRemain == 1) {
                TextView_StatusRemain.setText("موجودی : " + item.Remain);
            } else if (item.ShowItemRemain == 2) {
                if (item.Remain <= 0) {
                    TextView_StatusRemain.setText("موجود نیست");
                    TextView_StatusRemain.setTextColor(itemView.getResources().getColor(R.color.color_text_no_remain));
                } else {
                    TextView_StatusRemain.setText("موجود است");
                    TextView_StatusRemain.setTextColor((itemView.getResources().getColor(R.color.color_text_has_remain)));
                }
            } else if (item.ShowItemRemain == 3) {
                TextView_StatusRemain.setVisibility(View.GONE);
            }


            // Puts the basket badge, rate image and favorite icon back to their defaults, so only
            // the item's own values below change them.
            RelativeLayout_Basket.setVisibility(View.GONE);
            BasketTotal.setText("");
            ImageView_Rate.setImageResource(R.drawable.rate_0);
            ImageView_Favorite.setBackgroundResource(R.drawable.ic_favorite);
            // The rate is truncated, so 3.7 shows `rate_3`. Values outside 1–5 keep `rate_0`.
            int rate = item.Rate.intValue();
            switch (rate) {
                case 1:
                    ImageView_Rate.setImageResource(R.drawable.rate_1);
                    break;

                case 2:
                    ImageView_Rate.setImageResource(R.drawable.rate_2);
                    break;

                case 3:
                    ImageView_Rate.setImageResource(R.drawable.rate_3);

                    break;

                case 4:
                    ImageView_Rate.setImageResource(R.drawable.rate_4);
                    break;

                case 5:
                    ImageView_Rate.setImageResource(R.drawable.rate_5);
                    break;

            }

            // The rate row shows only for a rated item, so a recycled row hides it again.
            LinearLayout_Rate.setVisibility(rate > 0 ? View.VISIBLE : View.GONE);

            if (item.IsFavorite) {
                ImageView_Favorite.setBackgroundResource(R.drawable.ic_favorite_black_24dp);
            }

            // Scans the shared basket for an order line with this `ItemCode`. The first match
            // shows the badge and loads `Total` and `Baste`. With no match both stay 0 and the
            // badge stays hidden.
            for (ClassOrderItem classOrderItem : MainActivity.BasketClassOrderItem) {
                if (classOrderItem.ItemCode.equals(item.ItemCode) == false)
                    continue;
                else {
                    RelativeLayout_Basket.setVisibility(View.VISIBLE);
                    Total = classOrderItem.Total;
                    Baste = classOrderItem.Baste;
                    BasketTotal.setText(Tools.NumberToString(Total));
                    TextView_UnitTotal.setText(Tools.NumberToString(Total) + " " + item.UnitName);
                    break;
                }
            }


            // An item already in the basket gets the plus/minus controls; otherwise it gets the
            // add button.
            if (Total > 0) {
                LinearLayout_ButtonPlusMinus.setVisibility(View.VISIBLE);
                Button_Add_ToBasket.setVisibility(View.GONE);

            } else {
                LinearLayout_ButtonPlusMinus.setVisibility(View.GONE);
                Button_Add_ToBasket.setVisibility(View.VISIBLE);
            }

            // Checked after the basket choice so it overrides it. `INVISIBLE` hides the add button
            // but keeps its space.
            if (!item.AllowBuy) {
                Button_Add_ToBasket.setVisibility(View.INVISIBLE);
            }

            // The page count comes from the thumbnail list. Each page loads `BaseURL` plus that
            // page's path into its `ImageView` with Glide, and any exception thrown while starting
            // a load is caught inside the image callback.
            carouselView.setPageCount(item.ImageTumbPathNames.size());
            carouselView.setImageListener(new ImageListener() {
                @Override
                public void setImageForPosition(int position, ImageView imageView) {
                    try {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        Glide.with(imageView.getContext()).load(MainActivity.BaseURL + item.ImageTumbPathNames.get(position)).into(imageView);
                    } catch (Exception e) {

                    }

                }
            });


            TextView_Rate_Total.setText(String.valueOf(item.TotalRate));
            // Each bind replaces the listeners, so a recycled row's clicks always report the item
            // bound last.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });

            TextView_Plus_Total.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Plus is allowed when buying at zero stock is permitted, or when stock still
                    // exceeds the basket quantity. With `Remain` 5 and `Total` 5, the toast is
                    // shown and no callback is called.
                    if (item.AllowBuyItemByZero != true && item.Remain > Total) {
                        listenerPlus.onPlusClick(item);
                    } else if (item.AllowBuyItemByZero == true) {
                        listenerPlus.onPlusClick(item);

                    } else {

                        Tools.ShowToast(itemView.getContext().getString(R.string.not_allow_more_than_remain_item), itemView.getContext());
                    }
                }
            });


            TextView_Minus_Total.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listenerMinus != null)
                        listenerMinus.onMinusClick(item);
                }
            });

            // A new keypad is built on each tap, and its OK forwards the chosen `total` and
            // `baste` with the item. `Show` receives the current quantity, then `Remain` as the
            // limit, or -1 in its place when buying at zero is allowed, then `TotalInBox` and
            // `Baste`. The same stock rule as plus applies.
            Button_Add_ToBasket.setOnClickListener(new View.OnClickListener() {
                PopupAddItemKeyPad popup;

                @Override
                public void onClick(View v) {
                    popup = new PopupAddItemKeyPad(activity);
                    popup.setOnOkClickListener(new PopupAddItemKeyPad.OnOkClickListener() {
                        @Override
                        public void OkClick(double total, double baste) {
                            listenerAdd.onAddClick(item, total, baste);
                        }
                    });

                    if (item.AllowBuyItemByZero != true && item.Remain > Total) {
                        popup.Show(Total, item.Remain, item.TotalInBox, Baste);
                    } else if (item.AllowBuyItemByZero == true) {
                        popup.Show(Total, -1, item.TotalInBox, Baste);

                    } else {

                        Tools.ShowToast(itemView.getContext().getString(R.string.not_allow_more_than_remain_item), itemView.getContext());
                    }
                }
            });

            // The tapped page position is ignored; the callback gets the whole item.
            carouselView.setImageClickListener(new ImageClickListener() {
                @Override
                public void onClick(int position) {
                    if (listenerImage != null)
                        listenerImage.onImageClick(item);
                }
            });

            // Only reports the tap. The icon changes after the caller flips the flag, for example
            // through `ChangeFavorite`, and rebinds.
            ImageView_Favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listenerFavorite != null)
                        listenerFavorite.onFavoriteClick(item);

                }
            });

            // The badge is visible only when the item is in the basket, so this tap can only occur
            // then.
            RelativeLayout_Basket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listenerBasket != null)
                        listenerBasket.onBasketClick();
                }
            });

            // Hides plus and minus when the item is out of stock and may not be bought at zero,
            // and shows them again for any other item bound to a recycled row.
            if (item.AllowBuyItemByZero != true && item.Remain <= 0) {
                TextView_Plus_Total.setVisibility(View.GONE);
                TextView_Minus_Total.setVisibility(View.GONE);

            } else {
                TextView_Plus_Total.setVisibility(View.VISIBLE);
                TextView_Minus_Total.setVisibility(View.VISIBLE);
            }

            // Opens the same keypad flow as the add button, from the unit-total label. That label
            // gets text only when the item is found in the basket.
            TextView_UnitTotal.setOnClickListener(new View.OnClickListener() {
                PopupAddItemKeyPad popup;

                @Override
                public void onClick(View v) {
                    popup = new PopupAddItemKeyPad(activity);
                    popup.setOnOkClickListener(new PopupAddItemKeyPad.OnOkClickListener() {
                        @Override
                        public void OkClick(double total, double baste) {
                            listenerAdd.onAddClick(item, total, baste);
                        }
                    });

                    if (item.AllowBuyItemByZero != true && item.Remain > Total) {
                        popup.Show(Total, item.Remain, item.TotalInBox, Baste);
                    } else if (item.AllowBuyItemByZero == true) {
                        popup.Show(Total, -1, item.TotalInBox, Baste);
                    } else {
                        Tools.ShowToast(itemView.getContext().getString(R.string.not_allow_more_than_remain_item), itemView.getContext());
                    }
                }
            });
        }
    }


}
