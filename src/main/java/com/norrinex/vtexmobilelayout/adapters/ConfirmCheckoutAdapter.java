/*
 * Builds the order confirmation list: one row per cart product, then a single summary row with the
 * product total, payment method, shipping method and grand total. getItemCount adds one to the
 * product count, and getItemViewType gives type 1 to the position equal to that count.
 * onCreateViewHolder inflates the information layout for that position, and onBindViewHolder fills
 * it from the installment, shipping option and cart total passed to the constructor. Product rows
 * parse each item's price string and multiply it by the quantity to get a line total.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.ProductCart;
import com.norrinex.vtexmobilelayout.adapters.holders.InformationConfirmViewHolder;
import com.norrinex.vtexmobilelayout.adapters.holders.ProductConfirmViewHolder;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.norrinex.vtexmobilelayout.utils.HelperText;
import com.lanvabex.mobfirstvtexcheckout.models.InstallmentOption;
import com.lanvabex.mobfirstvtexcheckout.models.Sla;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ConfirmCheckoutAdapter extends RecyclerView.Adapter {

    private ArrayList<ProductCart>products;
    private Context context;
    private InstallmentOption installment;
    private Sla sla;
    /**
     * Passed as a long straight to HelperText.convertCheckoutPrice, both alone and with the
     * shipping price added.
     */
    private long totalCartValue;

    public ConfirmCheckoutAdapter(Context context, ArrayList<ProductCart> products,
                                  InstallmentOption installment, Sla sla, long totalCartValue)
    {
        this.products = products;
        this.context = context;
        this.totalCartValue = totalCartValue;
        this.installment = installment;
        this.sla = sla;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type 0 is a product row; any other value, which getItemViewType sets to 1, gets the
        // summary layout.
        switch (viewType) {
            case 0: {
                return new ProductConfirmViewHolder(LayoutInflater.from(context).inflate(R.layout.view_item_product_confirm,parent,false));
            }
            default: {
                return new InformationConfirmViewHolder(LayoutInflater.from(context).inflate(R.layout.view_item_information_confirm,parent,false));
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The last position, one past the products, is the summary row. This test must match
        // getItemViewType, or the cast below fails.
        if (position == products.size()) {
            InformationConfirmViewHolder holder2 = (InformationConfirmViewHolder) holder;
            holder2.productsValueTitle.setTypeface(HelperFonts.getAppCustomTypeFace(context));
            holder2.paymentMethodTitle.setTypeface(HelperFonts.getAppCustomTypeFace(context));
            holder2.shippingMethodTitle.setTypeface(HelperFonts.getAppCustomTypeFace(context));
            holder2.totalValueTitle.setTypeface(HelperFonts.getAppCustomTypeFace(context));
            holder2.productsValue.setTypeface(HelperFonts.getAppBoldTypeFace(context));
            holder2.paymentMethod.setTypeface(HelperFonts.getAppBoldTypeFace(context));
            holder2.shippingMethod.setTypeface(HelperFonts.getAppBoldTypeFace(context));
            holder2.totalValue.setTypeface(HelperFonts.getAppBoldTypeFace(context));

            holder2.productsValueTitle.setText("Valor dos Produtos :");
            holder2.paymentMethodTitle.setText("Método de Pagamento :");
            holder2.shippingMethodTitle.setText("Método de Entrega :");
            holder2.totalValueTitle.setText("Valor Total da Compra :");

            holder2.shippingMethod.setText(sla.name());
            holder2.productsValue.setText(HelperText.convertCheckoutPrice("R$",totalCartValue));
            holder2.paymentMethod.setText(installment.paymentName());
            // The grand total is the cart value plus the shipping price, formatted by the same
            // helper as the products value.
            holder2.totalValue.setText(HelperText.convertCheckoutPrice("R$",totalCartValue + sla.price()));

        }else {
            ProductConfirmViewHolder productHolder = (ProductConfirmViewHolder) holder;
            ProductCart cart = products.get(position);

            // Products with no images skip the download call.
            if (cart.getImages().size() > 0) {
                HelperDownload.downloadImage(context,productHolder.imageProduct,(String) cart.getImages().get(0),productHolder.progressBarImage);
            }

            productHolder.productName.setTypeface(HelperFonts.getAppBoldTypeFace(context));
            productHolder.price.setTypeface(HelperFonts.getAppCustomTypeFace(context));
            productHolder.quantity.setTypeface(HelperFonts.getAppCustomTypeFace(context));
            productHolder.productName.setText(cart.getName());
            productHolder.quantity.setText("Quantidade: "+String.valueOf(cart.getQuantity()));

            // The price string may use a comma as its decimal mark, so the comma is swapped for a
            // dot before parsing. For example, "12,50" with a quantity of 3 gives 37.5, which is
            // formatted with two decimal places after the app currency.
            float price = Float.parseFloat(cart.getPrice().replace(",","."));
            String priceBuilding = "Valor total " + context.getString(R.string.app_currency) + " "
                    + new DecimalFormat("0.00").format(price * (float)cart.getQuantity());

            productHolder.price.setText(priceBuilding);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row holds the summary, so an empty cart still shows the summary row on its
        // own.
        return products.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == products.size() ? 1 : 0;
    }
}
