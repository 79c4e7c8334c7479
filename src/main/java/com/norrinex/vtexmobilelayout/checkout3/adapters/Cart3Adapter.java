/*
 * Shows a checkout cart from one OrderForm as a RecyclerView list: a title row, one row per cart
 * item, an items subtotal row, a shipping row, a grand total row and a coupon row. The shipping
 * row shows either the shipping amount or a postal-code entry. The constructor reads the order's
 * totalizers once into float amounts and keeps the item list. getItemCount and getItemViewType map
 * each position to a row kind from the list size, and onBindViewHolder fills each row and attaches
 * the caller's click listeners. Nothing here reloads the order after construction, so new totals
 * need a new adapter.
 */
package com.norrinex.vtexmobilelayout.checkout3.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.checkout3.holders.CartCepViewHolder;
import com.norrinex.vtexmobilelayout.checkout3.holders.CartCouponViewHolder;
import com.norrinex.vtexmobilelayout.checkout3.holders.CartSubtotalViewHolder;
import com.norrinex.vtexmobilelayout.checkout3.holders.CartTitleViewHolder;
import com.norrinex.vtexmobilelayout.checkout3.holders.CartTotalViewHolder;
import com.norrinex.vtexmobilelayout.checkout3.holders.ProductItemViewHolder;
import com.lanvabex.vtexorderformsandroidstudio.Models.Item;
import com.lanvabex.vtexorderformsandroidstudio.Models.OrderForm;
import com.lanvabex.vtexorderformsandroidstudio.Models.Totalizer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Cart3Adapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Stays null when the constructor gets a null OrderForm, which makes getItemCount return 0.
     */
    private List<Item> productCartList;
    private OrderForm orderForm;
    /**
     * Sum of every non-null totalizer value divided by 100, including totalizers whose id is null
     * or is neither "Items" nor "Shipping".
     */
    private float total = 0;
    /**
     * Stays -1 until an "Items" totalizer is found; while it is negative the adapter reports no
     * rows at all.
     */
    private float itemsTotal = -1L;
    /**
     * Stays -1 until a "Shipping" totalizer is found; while it is negative the shipping row is a
     * postal-code entry instead of an amount.
     */
    private float shippingTotal = -1L;
    /**
     * The three product listeners receive the clicked button, whose tag onBindViewHolder sets to
     * that row's Item.
     */
    private final View.OnClickListener increaseButtonClick;
    private final View.OnClickListener decreaseButtonClick;
    private final View.OnClickListener deleteButtonClick;
    /**
     * Called from the postal-code row's own click handler with a view whose tag is the text typed
     * in the input.
     */
    private final View.OnClickListener calculateShippingButtonClick;
    private final View.OnClickListener couponButtonClick;

    public Cart3Adapter(OrderForm orderForm, Context context, View.OnClickListener increaseButtonClick, View.OnClickListener decreaseButtonClick, View.OnClickListener deleteButtonClick, View.OnClickListener calculateShippingButtonClick, View.OnClickListener couponButtonClick) {
        this.orderForm = orderForm;
        this.context = context;
        this.increaseButtonClick = increaseButtonClick;
        this.decreaseButtonClick = decreaseButtonClick;
        this.deleteButtonClick = deleteButtonClick;
        this.calculateShippingButtonClick = calculateShippingButtonClick;
        this.couponButtonClick = couponButtonClick;
        // With a null order, every field except the context and listeners keeps its default, so
        // the list shows nothing.
        if (orderForm != null) {
            List<Totalizer> totalizerList = orderForm.getTotalizers();
            if (totalizerList != null) {
                for (Totalizer totalizer : totalizerList) {
                    if (totalizer != null) {
                        String id = totalizer.getId();
                        long value = totalizer.getValue();

                        if(id != null) {
                            if (id.equals("Items")) {
                                // Totalizer values are integers scaled by 100: a value of 12990
                                // becomes 129.9 and is shown as R$129.90, with the default
                                // locale's decimal separator.
                                itemsTotal = ((float)(value)) / 100;
                            } else if (id.equals("Shipping")) {
                                shippingTotal = ((float)(value)) / 100;
                            }
                        }

                        // Added for every totalizer, matched or not.
                        total += ((float)(value)) / 100;
                    }
                }
            }
            // The list from getItems is stored as is; a missing list becomes an empty one so the
            // position arithmetic still works.
            if (orderForm.getItems() != null) {
                productCartList = orderForm.getItems();
            } else {
                productCartList = new ArrayList<>();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Four rows are always present: title, subtotal, shipping and total. The coupon row is
        // counted only when itemsTotal is above zero, so 2 items with itemsTotal 50.0 give 4 + 2 +
        // 1 = 7 rows.
        int itemCount = 4;
        if (productCartList != null) itemCount += productCartList.size();
        if(itemsTotal > 0) itemCount++;
        // Zero rows when there is no item list or no "Items" totalizer. With itemsTotal exactly 0
        // the count is n + 4, so the coupon position n + 4 lies past the end.
        return (productCartList != null && !(itemsTotal < 0)) ? itemCount : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With n items, position 0 is the title, 1..n are products, n+1 is the subtotal, n+2 is
        // shipping, n+3 is the total and n+4 is the coupon. The list must be non-null, which holds
        // whenever getItemCount is above zero.
        if (position > productCartList.size() + 3) {
            return 2;
        } else if (position > productCartList.size() + 2) {
            return 5;
        } else if (position > productCartList.size() + 1) {
            // Type 3 shows an amount once a Shipping totalizer exists; otherwise type 4 asks for a
            // postal code.
            if (shippingTotal >= 0) return 3;
            return 4;
        } else if (position > productCartList.size()) {
            return 3;
        } else if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type from getItemViewType maps to one layout and holder. Inflating with
        // attachToRoot false lets RecyclerView attach the row itself.
        if (viewType == 0) {
            //CART TITLE
            View view = LayoutInflater.from(context).inflate(R.layout.checkout3_cart_listview_title, parent, false);
            return new CartTitleViewHolder(view);
        } else if (viewType == 1) {
            //Product Item
            View view = LayoutInflater.from(context).inflate(R.layout.checkout3_cart_listview_item, parent, false);
            return new ProductItemViewHolder(view);

        } else if (viewType == 2) {
            //Coupon
            View view = LayoutInflater.from(context).inflate(R.layout.checkout3_cart_listview_coupon, parent, false);
            return new CartCouponViewHolder(view);

        } else if (viewType == 3) {
            //Subtotal
            View view = LayoutInflater.from(context).inflate(R.layout.checkout3_cart_listview_subtotal, parent, false);
            return new CartSubtotalViewHolder(view);

        } else if (viewType == 4) {
            //Shipping calculation (CEP)
            View view = LayoutInflater.from(context).inflate(R.layout.checkout3_cart_listview_cep, parent, false);
            return new CartCepViewHolder(view);

        } else if (viewType == 5) {
            //Total
            View view = LayoutInflater.from(context).inflate(R.layout.checkout3_cart_listview_total, parent, false);
            return new CartTotalViewHolder(view);

        }
        // Only reached for a type outside 0..5, which getItemViewType does not produce.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Title rows (type 0) are not bound and show the inflated layout as is. A product row at
        // position p shows item p - 1.
        if (getItemViewType(position) == 1 && productCartList != null && (position - 1 < productCartList.size())) {

            ProductItemViewHolder viewHolder = (ProductItemViewHolder) holder;
            Item item = productCartList.get(position - 1);
            if (item != null) {
                viewHolder.getProductName().setText(item.getName());
                viewHolder.getProductDescription().setText(context.getResources().getString(R.string.cart_item_description));
                viewHolder.getProductQuantity().setText(String.format("%d",item.getQuantity()));
                // The selling price is scaled by 100 like the totals, so 4590 shows as R$45.90.
                // The old-price view is always hidden here.
                viewHolder.getProductNewPrice().setText(String.format(Locale.getDefault(),"R$%.2f",((float)item.getSellingPrice()/100)));
                viewHolder.getProductOldPrice().setVisibility(View.INVISIBLE);
                viewHolder.getProductNewPrice().setVisibility(View.VISIBLE);
                // Storing the Item as each button's tag lets the shared listeners tell which row
                // was clicked. Setting it on every bind keeps recycled rows pointing at their
                // current item.
                viewHolder.getProductQtyIncreaseButton().setTag(item);
                viewHolder.getProductQtyDecreaseButton().setTag(item);
                viewHolder.getProductDeleteButton().setTag(item);

                // A listener is attached only when one was supplied; a null listener leaves the
                // button with no click handler from this adapter.
                if(increaseButtonClick != null) viewHolder.getProductQtyIncreaseButton().setOnClickListener(increaseButtonClick);
                if(decreaseButtonClick != null) viewHolder.getProductQtyDecreaseButton().setOnClickListener(decreaseButtonClick);
                if(deleteButtonClick != null) viewHolder.getProductDeleteButton().setOnClickListener(deleteButtonClick);

                // Picasso loads the image asynchronously and resizes it to the ImageView's
                // measured size.
                Picasso.with(context)
                        .load(item.getImageUrl())
                        .fit()
                        .into(viewHolder.getProductImage());
            }
        } else if (getItemViewType(position) == 2) {
            CartCouponViewHolder couponHolder = (CartCouponViewHolder) holder;
            // The coupon row's text view acts as the button.
            if(couponButtonClick != null) couponHolder.getCouponTextView().setOnClickListener(couponButtonClick);
        } else if (getItemViewType(position) == 3) {
            // Subtotal and shipping-amount rows share type 3. Position n+1 is the items subtotal
            // and the other type-3 position, n+2, is shipping; with 2 items these are positions 3
            // and 4.
            if ((position - productCartList.size() - 1) == 0) {
                CartSubtotalViewHolder subtotalHolder = (CartSubtotalViewHolder) holder;
                subtotalHolder.getSubtotalName().setText("Subtotal");
                subtotalHolder.getSubtotalValue().setText(String.format(Locale.getDefault(),"R$%.2f",itemsTotal));
            } else {
                CartSubtotalViewHolder subtotalHolder = (CartSubtotalViewHolder) holder;
                subtotalHolder.getSubtotalName().setText("Entrega");
                subtotalHolder.getSubtotalValue().setText(String.format(Locale.getDefault(),"R$%.2f",shippingTotal));
            }
        } else if (getItemViewType(position) == 4) {
            final CartCepViewHolder viewHolder = (CartCepViewHolder) holder;
            // A new listener is created on each bind so that it captures this holder's input
            // field.
            viewHolder.getButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm != null) {
                        // Hides the soft keyboard before the calculation runs.
                        imm.hideSoftInputFromWindow((viewHolder.getInput().getWindowToken()),0);
                    }
                    // The typed text reaches the caller as the clicked view's tag, replacing any
                    // earlier tag on the button.
                    view.setTag(viewHolder.getInput().getText().toString());
                    calculateShippingButtonClick.onClick(view);
                }
            });
        } else if (getItemViewType(position) == 5) {
            CartTotalViewHolder subtotalHolder = (CartTotalViewHolder) holder;
            subtotalHolder.getSubtotalName().setText("Total");
            // The grand total is the sum of all totalizers, not a value read from a dedicated
            // totalizer.
            subtotalHolder.getSubtotalValue().setText(String.format(Locale.getDefault(),"R$%.2f",total));
        }
    }

}
