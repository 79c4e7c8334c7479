/*
 * Binds a list of VtexProducts into product cards for a RecyclerView, with an optional loading
 * cell at the end. getItemCount adds one position past the last product unless the adapter was
 * built as a carousel. getItemViewType marks that position as type 1, onCreateViewHolder inflates
 * a loading layout for it, and onBindViewHolder leaves it unbound. Each product card shows its
 * first image, its name, and either prices or an unavailable label. It also has a wish list heart
 * that toggles stored state directly, and it tags the card and its buy button with the product so
 * the two supplied click listeners can tell which product was tapped.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexProducts;
import com.norrinex.vtexmobilelayout.adapters.holders.LoadingViewHolder;
import com.norrinex.vtexmobilelayout.adapters.holders.ProductGridViewHolder;
import com.norrinex.vtexmobilelayout.models.ToolbarButton;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.utils.FontIconAssets;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.norrinex.vtexmobilelayout.utils.HelperText;
import com.lanvabex.wishlist.LanvaBexWishList;

import java.util.ArrayList;

public class ProductGridAdapter extends RecyclerView.Adapter {

    /**
     * Height-to-width ratio of a product card. A half-width card 360 px wide gets a height of
     * (int)(360 * 1.8) = 648 px. In the grid branch the same value divides the parent height
     * instead.
     */
    public static final float cellAspect = (float)1.8;

    private ArrayList<VtexProducts> products;
    private Context context;
    private View.OnClickListener onClickListener;
    /**
     * When true, getItemCount leaves out the loading cell, so every position maps to a product.
     */
    private boolean isCarousel;
    /**
     * Handles taps on a card's buy button; the clicked view's tag is the card's product.
     */
    private View.OnClickListener buyOnClickListener;

    /**
     * Builds a non-carousel adapter, so a loading cell follows the last product.
     */
    public ProductGridAdapter(ArrayList<VtexProducts> products, Context context, View.OnClickListener onClickListener, View.OnClickListener buyOnClickListener){
        this.products = products;
        this.context = context;
        this.onClickListener = onClickListener;
        this.isCarousel = false;
        this.buyOnClickListener = buyOnClickListener;
    }

    public ProductGridAdapter(ArrayList<VtexProducts> products, Context context, View.OnClickListener onClickListener, View.OnClickListener buyOnClickListener, boolean isCarousel){
        this.products = products;
        this.context = context;
        this.onClickListener = onClickListener;
        this.isCarousel = isCarousel;
        this.buyOnClickListener = buyOnClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Type 0 is a product card; every other type gets the loading layout.
        if(viewType == 0) {

            View cellItemLayout = LayoutInflater.from(context).inflate(R.layout.view_item_product_without_cart,parent,false);

            // Grid params get the parent's measured height divided by cellAspect as their height,
            // e.g. 900 / 1.8 = 500 px.
            if (cellItemLayout.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {

                GridLayoutManager.LayoutParams lp = ((GridLayoutManager.LayoutParams) cellItemLayout.getLayoutParams());
                lp.height = (int)(parent.getMeasuredHeight() / cellAspect);
                cellItemLayout.setLayoutParams(lp);

            }

            // GridLayoutManager.LayoutParams extends RecyclerView.LayoutParams, so this check also
            // matches the params handled above, and the size set here replaces that height. With a
            // parent 720 px wide the card becomes 360 by 648 px. An unmeasured parent reports 0,
            // which gives a zero size.
            if (cellItemLayout.getLayoutParams() instanceof RecyclerView.LayoutParams) {

                RecyclerView.LayoutParams lp = ((RecyclerView.LayoutParams) cellItemLayout.getLayoutParams());
                lp.height = (int)((parent.getMeasuredWidth()/2) * cellAspect);
                lp.width = parent.getMeasuredWidth()/2;

                cellItemLayout.setLayoutParams(lp);
            }

            return new ProductGridViewHolder(cellItemLayout);
        }

        View cellItemLayout = LayoutInflater.from(context).inflate(R.layout.view_item_loading,parent,false);

        // Under a grid the loading cell spans the full parent width. Other params get half the
        // width, the same width as a product card.
        if (cellItemLayout.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {

            GridLayoutManager.LayoutParams lp = ((GridLayoutManager.LayoutParams) cellItemLayout.getLayoutParams());
            lp.width = parent.getMeasuredWidth();
            cellItemLayout.setLayoutParams(lp);

        }else if (cellItemLayout.getLayoutParams() instanceof RecyclerView.LayoutParams) {

            RecyclerView.LayoutParams lp = ((RecyclerView.LayoutParams) cellItemLayout.getLayoutParams());
            lp.width = parent.getMeasuredWidth() / 2;
            cellItemLayout.setLayoutParams(lp);
        }

        return new LoadingViewHolder(cellItemLayout);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position one past the last product is type 1. In carousel mode getItemCount
        // never reaches it.
        return (position == products.size()) ? 1 : 0;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Position products.size() is the loading cell and has nothing to bind.
        if(position != products.size()) {


            ProductGridViewHolder prodHolder = (ProductGridViewHolder) holder;

            VtexProducts product = products.get(position);

            // Only the first image is downloaded. With no images the image view keeps whatever it
            // showed before.
            if (product.getImages().size() > 0) {
                HelperDownload.downloadImage(context, prodHolder.imageProduct, (String) product.getImages().get(0), prodHolder.progressBarImage);
            }

            prodHolder.addToCart.setTypeface(HelperFonts.getAppBoldTypeFace(context));
            prodHolder.productName.setTypeface(HelperFonts.getAppCustomTypeFace(context), Typeface.BOLD);
            prodHolder.priceOld.setTypeface(HelperFonts.getAppBoldTypeFace(context));
            prodHolder.priceInstallment.setTypeface(HelperFonts.getAppBoldTypeFace(context));
            prodHolder.priceNew.setTypeface(HelperFonts.getAppBoldTypeFace(context));
            prodHolder.viewDiscountTitle.setTypeface(HelperFonts.getAppBoldTypeFace(context));
            prodHolder.iconContinue.setTypeface(FontIconAssets.getFont(context));
            prodHolder.iconContinueMarker.setTypeface(FontIconAssets.getFont(context));

            prodHolder.productName.setText(product.getName());

            // The strike-through flag is OR-ed in, so the paint flags already set stay in place
            // and the old price reads as crossed out.
            prodHolder.priceOld.setPaintFlags(prodHolder.priceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            prodHolder.priceNew.setTextColor(StoreConfig.getStoreFifthColor());


            // The heart's tag carries the product, and the click handler reads the product from
            // the tag of the clicked view.
            prodHolder.imageWishList.setTag(product);
            prodHolder.imageWishList.setImageResource(LanvaBexWishList.isProductOnWishList(product.getId(), context) ? R.drawable.heart_red : R.drawable.heart_back);
            prodHolder.imageWishList.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    VtexProducts product = (VtexProducts) view.getTag();
                    ImageView image = (ImageView) view;

                    // The stored wish list is queried again on each click instead of reading the
                    // drawable, so the toggle follows the stored state even if it changed since
                    // binding.
                    if (LanvaBexWishList.isProductOnWishList(product.getId(), context)) {
                        LanvaBexWishList.deleteProductFromWishList(product.getId(), context);
                        image.setImageResource(R.drawable.heart_back);
                    } else {
                        LanvaBexWishList.insertProductOnWishList(product.getId(), product.getObjectAPI(), context);
                        image.setImageResource(R.drawable.heart_red);
                    }
                }
            });

            if (product.isHasStock()) {

                prodHolder.viewAddToCart.setVisibility(View.VISIBLE);

                String origialPriceString;
                String priceInstallmentString;

                // With a special price, the regular price is shown struck through and the special
                // price becomes the main price.
                if (product.getSpecialPrice() != null) {
                    prodHolder.priceOld.setVisibility(View.VISIBLE);

                    // The discount badge appears only when getDiscountPercent returns more than 1.
                    // Otherwise it is made INVISIBLE, so it keeps its space in the layout.
                    if (HelperText.getDiscountPercent(product.getSpecialPrice(), product.getPrice()) > 1) {
                        prodHolder.viewDiscount.setVisibility(View.VISIBLE);
                        prodHolder.viewDiscountTitle.setText(HelperText.getDiscountPercentValue(product.getSpecialPrice(), product.getPrice()));
                    } else {
                        prodHolder.viewDiscount.setVisibility(View.INVISIBLE);
                    }

                    origialPriceString = context.getString(R.string.app_currency) + " " + product.getPrice();
                    prodHolder.priceOld.setText(origialPriceString);

                    priceInstallmentString = context.getString(R.string.app_currency) + " " + product.getSpecialPrice();
                    prodHolder.priceNew.setText(priceInstallmentString);

                } else {

                    prodHolder.viewDiscount.setVisibility(View.INVISIBLE);

                    priceInstallmentString = context.getString(R.string.app_currency) + " " + product.getPrice();
                    prodHolder.priceNew.setText(priceInstallmentString);

                    prodHolder.priceOld.setVisibility(View.INVISIBLE);
                }

                // ToolbarButton turns the icon name into text that the icon font set above draws
                // as a glyph.
                ToolbarButton myIcon = new ToolbarButton("", "ion-ios-list-outline", 0);
                prodHolder.iconContinue.setText(myIcon.getIcon());

                ToolbarButton icon = new ToolbarButton("", "ion-android-add-circle", 0);
                prodHolder.iconContinueMarker.setText(icon.getIcon());

                prodHolder.priceInstallment.setVisibility(View.GONE);
            } else {

                // For an out-of-stock product the main price shows the unavailable label and the
                // add-to-cart area is hidden but keeps its space.
                prodHolder.viewDiscount.setVisibility(View.INVISIBLE);
                prodHolder.priceNew.setText(context.getString(R.string.unavaliable));
                prodHolder.priceOld.setVisibility(View.GONE);
                prodHolder.priceInstallment.setVisibility(View.GONE);
                prodHolder.viewAddToCart.setVisibility(View.INVISIBLE);
            }

            // The card and the buy button both carry the product as their tag; the listeners
            // passed to the constructor read it from the clicked view.
            prodHolder.view.setTag(product);
            prodHolder.view.setOnClickListener(onClickListener);

            prodHolder.buttonAddToCart.setTag(product);
            prodHolder.buttonAddToCart.setOnClickListener(buyOnClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 products give 11 positions, the last one being the loading cell. In carousel
        // mode they give 10.
        return (isCarousel) ?products.size() : products.size() + 1;
    }
}
