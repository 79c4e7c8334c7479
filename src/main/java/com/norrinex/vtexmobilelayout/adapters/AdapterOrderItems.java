package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexOrderItem;
import com.norrinex.vtexmobilelayout.adapters.holders.OrderItemHolder;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.norrinex.vtexmobilelayout.utils.HelperText;

import java.util.ArrayList;

/**
 * Adapter to show VTEX Order Items.
 */
public class AdapterOrderItems extends RecyclerView.Adapter {

    //App Context
    private Context context;

    //Order Items
    private ArrayList<VtexOrderItem> orderItems;

    //Item Click Listener
    private View.OnClickListener listener;

    /**
     * AdapterOrderItems Constructor.
     * @param context Context caller use
     * @param orderItems Order Items to show
     * @param listener Click Listener
     */
    public AdapterOrderItems(Context context, ArrayList<VtexOrderItem> orderItems,
                             View.OnClickListener listener){
        this.context = context;
        this.orderItems = orderItems;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create Item 'View'
        View v = LayoutInflater.from(context).inflate(R.layout.view_orderitem_item, parent, false);
        //Return item
        return new OrderItemHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        //Get item holder
        OrderItemHolder orderItemHolder = (OrderItemHolder) holder;
        // Typefaces are set on every bind, not only when the holder is created.
        orderItemHolder.productName.setTypeface(HelperFonts.getAppBoldTypeFace(context));
        orderItemHolder.productNamePrice.setTypeface(HelperFonts.getAppCustomTypeFace(context));

        //Get item
        VtexOrderItem item =  orderItems.get(position);

        //Set Product Name
        orderItemHolder.productName.setText(item.getProduct().getName());

        //Set product quantity
        String value = item.getProductQuantity() + " un. ";

        //Set product price
        value += HelperText.convertCheckoutPrice("R$", item.getProductSellingPrice());

        //Set product price
        orderItemHolder.productNamePrice.setText(value);

        //Check if item has product images
        if (item.getProduct().getImages().size() > 0)
            //Set product image
            HelperDownload.downloadImage(context, orderItemHolder.productImage,
                    (String) item.getProduct().getImages().get(0), orderItemHolder.productImageProgress);
        else
            //Clear image left by a previous item
            orderItemHolder.productImage.setImageDrawable(null);

        //Set item as Tag
        orderItemHolder.view.setTag(item);

        //Set click listener
        orderItemHolder.view.setOnClickListener(listener);

    }

    @Override
    public int getItemCount() {
        return orderItems.size();
    }
}
