/*
 * Builds a delivery choice list from two optional groups. The first is the shipping SLAs under a
 * fixed header. The second appears when pickup SLAs exist: a header followed by one fixed store
 * pickup entry. getItemCount and getItemViewType must agree on this layout: header type 0,
 * shipping rows type 1, second header type 2, pickup row type 3. onBindViewHolder sets header
 * text, or fills a method row and tags it with its Sla for the shared click listener.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.holders.HeaderHolder;
import com.norrinex.vtexmobilelayout.adapters.holders.ShippingMethodHolder;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.norrinex.vtexmobilelayout.utils.HelperText;
import com.lanvabex.mobfirstvtexcheckout.models.Sla;

import java.util.List;

public class ShippingMethodsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Sla> shippingSlas;
    private List<Sla> pickupStoreSlas;
    private View.OnClickListener onClickListener;

    public ShippingMethodsAdapter(Context context, List<Sla> shippingSlas, List<Sla> pickupStoreSlas, View.OnClickListener onClickListener){
        this.shippingSlas = shippingSlas;
        this.pickupStoreSlas = pickupStoreSlas;
        this.context = context;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        // Types 1 and 3 are method rows; types 0 and 2 use the header layout.
        if(viewType == 1 || viewType == 3) {

            View cellItemLayout = LayoutInflater.from(context).inflate(R.layout.view_item_shipping_method, parent, false);
            holder = new ShippingMethodHolder(cellItemLayout);

        }else{

            View cellItemLayout = LayoutInflater.from(context).inflate(R.layout.view_header_items, parent, false);
            holder = new HeaderHolder(cellItemLayout);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Sla sla = null;


        int type = getItemViewType(position);


        switch(type){

            case 0:

                HeaderHolder header = (HeaderHolder) holder;
                header.textView.setText("Entregas");
                return;
            case 1:
                // Position 0 is the header, so shipping SLA i sits at position i + 1.
                int index = position - 1;
                sla = shippingSlas.get(index);
                break;
            case 2:
                HeaderHolder headerPickupStore = (HeaderHolder) holder;
                headerPickupStore.textView.setText("Outras opções");
                return;
            case 3:
                // Only one pickup row is shown, and it is built here from fixed values.
                // pickupStoreSlas only decides whether the row appears.
                sla = new Sla("Retirar na Loja","Retirar na Loja",null,null,null, 0L,0L,0L);
                break;
        }

        // A type outside 0 to 3 leaves sla null, and the holder is left unbound.
        if(sla == null)
            return;

        ShippingMethodHolder shippingMethodHolder = (ShippingMethodHolder) holder;
        shippingMethodHolder.methodName.setTypeface(HelperFonts.getAppBoldTypeFace(context));
        shippingMethodHolder.totalValue.setTypeface(HelperFonts.getAppBoldTypeFace(context));
        shippingMethodHolder.methodDeliveryDate.setTypeface(HelperFonts.getAppCustomTypeFace(context));
        shippingMethodHolder.methodValue.setTypeface(HelperFonts.getAppCustomTypeFace(context));
        shippingMethodHolder.methodName.setText(sla.name());


        // A list price of 0 shows the free label. Any other price is formatted by HelperText with
        // an R$ prefix.
        if(sla.listPrice() == 0) {
            shippingMethodHolder.methodDeliveryDate.setText("Grátis");
        }else {
            shippingMethodHolder.methodDeliveryDate.setText("Valor da entrega " + HelperText.convertCheckoutPrice("R$", sla.listPrice()));
        }
        shippingMethodHolder.methodValue.setVisibility(View.GONE);
        shippingMethodHolder.totalValue.setVisibility(View.GONE);

        // The row's tag is the Sla it shows, so the click listener can read the chosen method.
        shippingMethodHolder.view.setTag(sla);
        shippingMethodHolder.view.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {

        int count = 0;

        // The shipping group takes its rows plus one header.
        if(shippingSlas != null && shippingSlas.size() > 0) {

            count += shippingSlas.size() + 1;
        }

        // The pickup group always adds exactly two positions, its header and the single pickup
        // row, however many pickup SLAs there are. Example: 3 shipping SLAs and any non-empty
        // pickup list give 3 + 1 + 2 = 6.
        if(pickupStoreSlas != null && pickupStoreSlas.size() > 0) {

            count += 1;
            count += 1;
        }


        return count;
    }

    @Override
    public int getItemViewType(int position) {


        // count is the number of positions used by the groups already passed. With 3 shipping
        // SLAs, position 0 gives 0 and positions 1 to 3 give 1. count then becomes 4, so position
        // 4 gives 2 and position 5 gives 3.
        int count = 0;

        if(shippingSlas != null && shippingSlas.size() > 0) {

            if(position + count == 0) {


                return 0;
            }else if(position + count <= shippingSlas.size()){
                return 1;
            }

            count += shippingSlas.size() + 1;

        }

            // Without shipping SLAs count stays 0, so position 0 is the pickup header and position
            // 1 the pickup row.
            if(pickupStoreSlas != null && pickupStoreSlas.size() > 0) {

                if ((position - count) == 0) {
                    return 2;
                }

                     return 3;

            }


        // Reached when the pickup group is absent and the position is not within the shipping
        // group.
        return 0;
    }
}
