/*
 * Lists the cart's products followed by one last row that holds the calculate-shipping button.
 * getItemCount adds one to the product count. getItemViewType, onCreateViewHolder and
 * onBindViewHolder all split positions at the product count: lower positions are product rows
 * (type 0) and the final position is the button (type 1). Product rows show the image, name, unit
 * price, quantity and line total, and they tag the product on the delete, add and minus controls
 * so the listeners from the constructor can act on it.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.ProductCart;
import com.norrinex.vtexmobilelayout.adapters.holders.CalculateShippingViewHolder;
import com.norrinex.vtexmobilelayout.adapters.holders.ProductCartViewHolder;
import com.norrinex.vtexmobilelayout.models.ToolbarButton;
import com.norrinex.vtexmobilelayout.utils.FontIconAssets;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProductCartAdapter
        extends RecyclerView.Adapter {

    private ArrayList<ProductCart> products;
    private Context context;

    private View.OnClickListener onDeleteClickListener;
    private View.OnClickListener onUpdateClickListenerAdd;
    private View.OnClickListener onUpdateClickListenerMinus;
    private View.OnClickListener calculateShippingClickListener;

    public ProductCartAdapter(ArrayList<ProductCart> products,
                              Context context,
                              View.OnClickListener onDeleteClickListener,
                              View.OnClickListener onUpdateClickListenerAdd,
                              View.OnClickListener onUpdateClickListenerMinus,
                              View.OnClickListener calculateShippingClickListener) {
        this.products = products;
        this.context = context;
        this.onDeleteClickListener = onDeleteClickListener;
        this.onUpdateClickListenerAdd = onUpdateClickListenerAdd;
        this.onUpdateClickListenerMinus = onUpdateClickListenerMinus;
        this.calculateShippingClickListener = calculateShippingClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty product list, position 0 is the button row, so the list always shows at
        // least that row.
        if (position < this.products.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        if (viewType == 0) {
            View view = LayoutInflater.from(this.context)
                    .inflate(R.layout.view_item_product_cart, parent, false);
            return new ProductCartViewHolder(view);
        }
        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.calculate_shipping_button_layout, parent, false);
        return new CalculateShippingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        if (position < this.products.size()) {
            ProductCartViewHolder productCartViewHolder = (ProductCartViewHolder) holder;
            ProductCart product = this.products.get(position);

            // Only the first image is loaded, and the download is skipped when the product has no
            // images.
            if (product.getImages().size() > 0) {
                HelperDownload.downloadImage(this.context,
                        productCartViewHolder.imageProduct,
                        (String) product.getImages().get(0),
                        productCartViewHolder.progressBarImage);
            }

            productCartViewHolder.productName.setTypeface(HelperFonts.getAppCustomTypeFace(this.context));
            productCartViewHolder.price.setTypeface(HelperFonts.getAppBoldTypeFace(this.context));
            productCartViewHolder.iconDelete.setTypeface(FontIconAssets.getFont(this.context));
            productCartViewHolder.quantityTitle.setTypeface(HelperFonts.getAppCustomTypeFace(this.context));
            productCartViewHolder.quantity.setTypeface(HelperFonts.getAppBoldTypeFace(this.context));
            productCartViewHolder.buttonAdd.setTypeface(HelperFonts.getAppBoldTypeFace(this.context));
            productCartViewHolder.buttonMinus.setTypeface(HelperFonts.getAppBoldTypeFace(this.context));
            productCartViewHolder.totalValue.setTypeface(HelperFonts.getAppBoldTypeFace(this.context));

            // The ToolbarButton is used only to get the icon text for "ion-android-delete", which
            // is shown with the FontIconAssets typeface set on iconDelete above.
            ToolbarButton deleteIcon = new ToolbarButton("", "ion-android-delete", 0);
            productCartViewHolder.iconDelete.setText(deleteIcon.getIcon());

            // The price string is shown as stored, after the app's currency string; only the total
            // below is reformatted.
            productCartViewHolder.price.setText(this.context.getString(R.string.app_currency) + " " + product.getPrice());
            productCartViewHolder.productName.setText(product.getName());
            productCartViewHolder.quantity.setText(String.valueOf(product.getQuantity()));

            // Tags are set again on every bind because holders are reused, and the shared
            // listeners read them to know which product a tap refers to.
            productCartViewHolder.viewDelete.setTag(product);
            productCartViewHolder.viewDelete.setOnClickListener(this.onDeleteClickListener);

            productCartViewHolder.buttonAdd.setTag(product);
            productCartViewHolder.buttonAdd.setOnClickListener(this.onUpdateClickListenerAdd);

            productCartViewHolder.buttonMinus.setTag(product);
            productCartViewHolder.buttonMinus.setOnClickListener(this.onUpdateClickListenerMinus);

            // A decimal comma is turned into a dot so Float.parseFloat accepts it. For example,
            // "12,50" with quantity 3 gives 37.5, shown as "37.50". DecimalFormat uses the default
            // locale's separator, so the output may show a comma. When a decimal comma is present,
            // thousands separator dots are dropped first, so "1.234,56" becomes "1234.56".
            float floatPrice = Float.parseFloat(product.getPrice().contains(",")
                    ? product.getPrice().replace(".", "").replace(",", ".")
                    : product.getPrice());
            String totalText = "Valor total do produto " + this.context.getString(R.string.app_currency) + " "
                    + new DecimalFormat("0.00").format(floatPrice * product.getQuantity());

            productCartViewHolder.totalValue.setText(totalText);
        } else {
            CalculateShippingViewHolder calculateShippingViewHolder = (CalculateShippingViewHolder) holder;

            // The button row shows no product data and only connects the shipping listener.
            calculateShippingViewHolder.button.setOnClickListener(this.calculateShippingClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the shipping button, and its count must match the split at
        // products.size() in getItemViewType.
        return this.products.size() + 1;
    }
}
