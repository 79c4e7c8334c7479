/*
 * Shows wish list products as cards with an image, name, current price and heart icon. There is no
 * loading cell, cart area or old price, and every position is a product of view type 0. Unlike the
 * product grid adapter, this one does not change stored wish list state itself. The heart only
 * shows whether the product is on the list and passes taps, tagged with the product, to the
 * caller's listener. Any change to the list and to this adapter's data is left to the caller.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexProducts;
import com.norrinex.vtexmobilelayout.adapters.holders.ProductGridViewHolder;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.utils.FontIconAssets;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.lanvabex.wishlist.LanvaBexWishList;

import java.util.ArrayList;

public class ProductWishListGridAdapter extends RecyclerView.Adapter {

    private ArrayList<VtexProducts> products;
    private Context context;
    private View.OnClickListener onClickListener;
    /**
     * Receives taps on the heart; the clicked view's tag is the product.
     */
    private View.OnClickListener onWishListClickListener;

    public ProductWishListGridAdapter(ArrayList<VtexProducts> products, Context context, View.OnClickListener onClickListener, View.OnClickListener onWishListClickListener){
        this.products = products;
        this.context = context;
        this.onClickListener = onClickListener;
        this.onWishListClickListener = onWishListClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View cellItemLayout = LayoutInflater.from(context).inflate(R.layout.view_item_product_wish_list,parent,false);

            return new ProductGridViewHolder(cellItemLayout);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same wish list card layout.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(position != products.size()) {

            ProductGridViewHolder prodHolder = (ProductGridViewHolder) holder;

            VtexProducts product = products.get(position);

            // With no image the drawable is cleared, so a recycled card does not keep the previous
            // product's picture.
            if (product.getImages().size() > 0) {
                HelperDownload.downloadImage(context, prodHolder.imageProduct, (String) product.getImages().get(0), prodHolder.progressBarImage);
            } else {
                prodHolder.imageProduct.setImageDrawable(null);
            }

            prodHolder.addToCart.setTypeface(HelperFonts.getAppBoldTypeFace(context));
            prodHolder.productName.setTypeface(HelperFonts.getAppBoldTypeFace(context), Typeface.BOLD);
            prodHolder.priceOld.setTypeface(HelperFonts.getAppBoldTypeFace(context));
            prodHolder.priceInstallment.setTypeface(HelperFonts.getAppBoldTypeFace(context));
            prodHolder.priceNew.setTypeface(HelperFonts.getAppBoldTypeFace(context));
            prodHolder.iconContinue.setTypeface(FontIconAssets.getFont(context));
            prodHolder.iconContinueMarker.setTypeface(FontIconAssets.getFont(context));

            prodHolder.productName.setText(product.getName());

            prodHolder.priceOld.setPaintFlags(prodHolder.priceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            prodHolder.priceNew.setTextColor(StoreConfig.getStoreSecondColor());

            String priceInstallmentString;
            String currentPriceString;


            // The price shown is the special price when one is present, otherwise the regular
            // price. It is prefixed with the currency string and a space.
            if(product.getSpecialPrice() != null){
                currentPriceString = product.getSpecialPrice();
            }else{
                currentPriceString = product.getPrice();
            }

            priceInstallmentString = context.getString(R.string.app_currency) + " " + currentPriceString;
            prodHolder.priceNew.setText(priceInstallmentString);

            // The heart is red when the product is on the stored wish list and uses the other
            // drawable otherwise.
            if(LanvaBexWishList.isProductOnWishList(product.getId(),context)) {
                prodHolder.imageWishList.setImageResource(R.drawable.heart_red);
            }else
                prodHolder.imageWishList.setImageResource(R.drawable.heart_back);

            prodHolder.imageWishList.setTag(product);
            prodHolder.imageWishList.setOnClickListener(onWishListClickListener);

            // The cart area, old price, installment price and both icons are hidden on every bind.
            // The card shows only the image, name, current price and heart.
            prodHolder.viewAddToCart.setVisibility(View.GONE);
            prodHolder.priceOld.setVisibility(View.GONE);
            prodHolder.priceNew.setVisibility(View.VISIBLE);
            prodHolder.priceInstallment.setVisibility(View.GONE);
            prodHolder.iconContinue.setVisibility(View.GONE);
            prodHolder.iconContinueMarker.setVisibility(View.GONE);

            prodHolder.view.setTag(product);
            prodHolder.view.setOnClickListener(onClickListener);

        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
