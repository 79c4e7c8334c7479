package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexOrder;
import com.norrinex.vtex.integration.models.VtexOrderItem;
import com.norrinex.vtexmobilelayout.adapters.holders.OrderHolder;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.norrinex.vtexmobilelayout.utils.HelperText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter to show VTEX Orders.
 */
public class AdapterOrders extends RecyclerView.Adapter {

    //App Context
    private Context context;

    //Orders
    private ArrayList<VtexOrder> orders;

    //Item Click Listener
    private View.OnClickListener listenerProducts;

    //Item Click Listener
    private View.OnClickListener listenerBankedInformation;

    /**
     * AdapterOrders Constructor.
     * @param context         Context caller use
     * @param orders          Orders to show
     * @param listenerProducts Click Listener
     */
    public AdapterOrders(Context context, ArrayList<VtexOrder> orders, View.OnClickListener listenerProducts,
                         View.OnClickListener listenerBankedInformation) {
        this.context = context;
        this.orders = orders;
        this.listenerProducts = listenerProducts;
        this.listenerBankedInformation = listenerBankedInformation;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create Item 'View'
        View v = LayoutInflater.from(context).inflate(R.layout.view_order_item, parent, false);
        //Return item holder
        return new OrderHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        //Get item holder
        OrderHolder orderHolder = (OrderHolder) holder;

        //Set typeface styles
        orderHolder.idTitle.setTypeface(HelperFonts.getAppBoldTypeFace(context));
        orderHolder.dateTitle.setTypeface(HelperFonts.getAppBoldTypeFace(context));
        orderHolder.statusTitle.setTypeface(HelperFonts.getAppBoldTypeFace(context));
        orderHolder.totalTitle.setTypeface(HelperFonts.getAppBoldTypeFace(context));
        orderHolder.bankedTitle.setTypeface(HelperFonts.getAppBoldTypeFace(context));
        orderHolder.productsTitle.setTypeface(HelperFonts.getAppBoldTypeFace(context));

        //Set typeface styles
        orderHolder.idValue.setTypeface(HelperFonts.getAppCustomTypeFace(context));
        orderHolder.dateValue.setTypeface(HelperFonts.getAppCustomTypeFace(context));
        orderHolder.statusValue.setTypeface(HelperFonts.getAppCustomTypeFace(context));
        orderHolder.totalValue.setTypeface(HelperFonts.getAppCustomTypeFace(context));

        //Get item
        VtexOrder order = orders.get(position);

        //Check if item is valid
        if (order != null) {

            //Set Order ID
            orderHolder.idValue.setText(order.getOrderId());

            //Check if not null
            if (order.getCreateDate() != null) {
                //Set Order Date
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
                String dateString = sdf.format(order.getCreateDate());
                orderHolder.dateValue.setText(dateString);
            } else {
                orderHolder.dateValue.setText("");
            }

            //Check if not null
            if (order.getOrderItems() != null) {

                //Order total value
                long value = 0;

                //Loop through order items
                for (VtexOrderItem item : order.getOrderItems()){

                    //Add item price
                    value += (item.getProductQuantity() *
                            item.getProductSellingPrice());

                }

                //Set order total value
                orderHolder.totalValue.setText(HelperText.convertCheckoutPrice("R$",
                        value));

            } else {
                orderHolder.totalValue.setText("");
            }

            //Check if not null
            if (order.getStatus() != null) {

                // The bank slip view appears only when the status contains none of
                // "payment-denied", "waiting-for-seller-decision" or "cancel" and the payment name
                // contains "Boleto". An order without a payment name has no slip.
                boolean bankedSlip = false;

                // rejeitado
                // aguardando
                // cancelado
                // boleto,
                if (order.getStatus().contains("payment-denied") ||
                        order.getStatus().contains("waiting-for-seller-decision") ||
                        order.getStatus().contains("cancel")){

                    bankedSlip = false;

                } else {

                    bankedSlip = order.getPaymentName() != null && order.getPaymentName().contains("Boleto");
                }

                //check if should enable view
                orderHolder.bankedView.setVisibility(bankedSlip ? View.VISIBLE : View.GONE);
                // The view is also disabled, so a hidden slip view takes no clicks.
                orderHolder.bankedView.setEnabled(bankedSlip);

                //Set item object on Holder
                orderHolder.bankedView.setTag(order);

                //Set click listener
                orderHolder.bankedView.setOnClickListener(listenerBankedInformation);
            } else {
                orderHolder.bankedView.setVisibility(View.GONE);
                orderHolder.bankedView.setEnabled(false);
                orderHolder.bankedView.setTag(null);
            }

            //Set Order Status
            orderHolder.statusValue.setText(order.getStatusDescription());
        }

        //Set item object on Holder
        orderHolder.productsView.setTag(order);

        //Set click listener
        orderHolder.productsView.setOnClickListener(listenerProducts);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }
}
