/*
 * Shows a swipeable pager of products, one page per product, with overlay panels for the product
 * description, size choice and color choice, plus a vertical strip of thumbnails that follows the
 * pager's image scrolling. onCreate reads the starting list, index, page, order and category from
 * the intent. Each page change goes through updateProductsInformation, which rebuilds the name,
 * price, size list and thumbnails. Near the end of the list, requestNewProducts asks the API for
 * the next page and the results come back through the listener methods at the bottom. Adding to
 * the cart needs a size and then, when the size has colors, a color to be chosen first; both end
 * up in variationSelected.
 */
package com.norrinex.vtexmobilelayout;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norrinex.eventtracker.GlobalEventTracker;
import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.Category;
import com.norrinex.platformmodels.Option;
import com.norrinex.platformmodels.Product;
import com.norrinex.platformmodels.ProductCart;
import com.norrinex.platformmodels.Variation;
import com.norrinex.platformmodels.interfaces.ConvertResponseListener;
import com.norrinex.vtex.integration.ServiceApiMapper;
import com.norrinex.vtex.integration.interfaces.ConvertListObjectWithMaxRequest;
import com.norrinex.vtex.integration.models.VtexProducts;
import com.norrinex.vtex.integration.models.VtexVariation;
import com.norrinex.vtex.integration.utils.Constants;
import com.norrinex.vtexmobilelayout.customviews.ObservableScrollView;
import com.norrinex.vtexmobilelayout.fragments.ProductFragment;
import com.norrinex.vtexmobilelayout.utils.ConstantsApp;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.norrinex.vtexmobilelayout.utils.HelperText;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as the listener for taps and image scrolls from each ProductFragment and for paged product
 * responses, so each of these callbacks lands on the fields of this activity.
 */
public class VtexProductsActivity extends FragmentActivity implements ProductFragment.ImageTap, ProductFragment.ImageScroll, ConvertListObjectWithMaxRequest {

    /**
     * Duration in milliseconds given to every fade animation started by the show methods.
     */
    private static final int ANIMATION_TIME = 300;
    /**
     * Delay in milliseconds before the size list and thumbnails are rebuilt after a page change;
     * pending rebuilds are cancelled if the page changes again within it.
     */
    private static final int DELAY_TIME = 400;
    /**
     * Reused as the thumbnail strip's side margin, the padding of option labels and the height of
     * spacer rows; the thumbnail side is the product-items height minus twice this value.
     */
    private static final int MARGIN_SCROLL_VIEW =20;
    /**
     * Thickness of the four white border lines drawn around each size or color option.
     */
    private static final int BORDER_SIZE = 2;
    private static final int FONT_SIZE = 24;
    /**
     * A new page is requested once the selected position is past products.size() minus this value,
     * so with 10 products positions 8 and 9 trigger it.
     */
    private static final int NUMBER_OF_ITEMS_REMAIN_TO_START_REQUEST= 3;
    /**
     * currentPosition is the product the overlays and cart actions refer to; it is set in onCreate
     * and then by updateProductsInformation.
     */
    private int indexInitial, currentPosition;
    private ViewPager viewPager;
    private ProductPagerAdapter productPageAdapter;
    /**
     * Grows as further pages arrive; the pager adapter reads its size and items directly.
     */
    private ArrayList<VtexProducts> products;
    private View priceContainerView, leftArrow, rightArrow, downArrow;
    private TextView productName, productPrice;
    private HelperActionBars helperActionBars;
    private ObservableScrollView scrollViewThumbs;
    private LinearLayout linearLayoutThumbs, layoutProductItems;
    private View productInfoContainer, productCartButton, productInfoButton, productOptionButton, productOptionColorButton;
    private TextView productInfoContainerClose, productInfoContainerText, productOptionContainerClose, productOptionIcon,productOptionColorIcon;
    private LinearLayout productOptionContainerItems;
    private View productOptionContainer;
    /**
     * Chosen variation that insertProductOnCart sends; null until a size without colors or a color
     * has been picked, and reset on every page change and after a successful insert.
     */
    private Variation variationSelected;
    /**
     * Size label picked in the size panel; the color list and getSelectedSizeVariation filter by
     * it, and the color button refuses to open while it is null.
     */
    private String selectedSize;
    /**
     * Declared height of the product-items layout, taken from its layout params rather than
     * measured; thumbnail size and the thumbnail scroll offset are both derived from it.
     */
    private int layoutProductItemsSize;
    private TextView productOptionContainerItemsTitle;
    /**
     * Separate main-thread handlers so that all delayed thumbnail and option rebuilds for a page
     * can be cancelled together when another page is selected.
     */
    private Handler insertImageHandler, insertOptionsHandler;

    /**
     * Set when the pager starts at a non-zero index, so the page selection reported by that first
     * setCurrentItem is skipped once.
     */
    private boolean isToInitialComponents;

    /**
     * maxRequest is the total the caller reported and bounds both the right arrow and paging; page
     * is the last page requested and moves up before each request and back down on failure.
     */
    private int maxRequest, page;
    private Constants.ProductsOrderRequest order;
    private String categoryId;
    private View productOptionColorContainer;
    private TextView productOptionContainerColorItemsTitle;
    private LinearLayout productOptionColorContainerItems;
    /**
     * Gate checked by requestNewProducts; it is set to true in setupView.
     */
    private boolean canLoad;
    private TextView productOptionContainerTableSizes;
    private TextView productOptionColorContainerClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting a window feature has to happen before setContentView, which is why the
        // overlay action bar is requested first.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_vtex_products);
        // Both handlers post to the main looper because they create and add views.
        insertImageHandler = new Handler(Looper.getMainLooper());
        insertOptionsHandler = new Handler(Looper.getMainLooper());
        // All starting state comes from the intent extras; the product list is keyed by the
        // Product class's toString value and the category id by the Category class's toString
        // value.
        products = (ArrayList<VtexProducts>) getIntent().getExtras().getSerializable(Product.class.toString());
        maxRequest = getIntent().getExtras().getInt("maxRequest");
        indexInitial = getIntent().getExtras().getInt("index");
        page = getIntent().getExtras().getInt("page");
        order = (Constants.ProductsOrderRequest)getIntent().getExtras().getSerializable("order");
        categoryId = getIntent().getExtras().getString(Category.class.toString());

        // Until the first page change, the overlays refer to the product the activity was opened
        // on.
        currentPosition = indexInitial;
        setActionBar();
        setupView();
    }

    /**
     * Titles the action bar with the starting product's name in upper case using the default
     * locale.
     */
    private void setActionBar(){
        helperActionBars = new HelperActionBars();
        helperActionBars.configureActionBarWithViewReturn(this, false, products.get(indexInitial).getName().toUpperCase(Locale.getDefault()));
    }

    /**
     * Views have to be looked up before the adapter is attached, because the page-change listener
     * and updateProductsInformation use them immediately.
     */
    private void setupView(){
        canLoad = true;
        setupViewProductInfo();
        productPageAdapter = new ProductPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.activity_labellamafia_products_view_pager);
        viewPager.setAdapter(productPageAdapter);
        viewPager.addOnPageChangeListener(productPageAdapter);
        // Moving the pager to a non-zero index reports a page selection; the flag makes
        // onPageSelected ignore it because updateProductsInformation is called explicitly right
        // below.
        if(indexInitial != 0) isToInitialComponents = true;
        viewPager.setCurrentItem(indexInitial);
        // Also covers index 0, where setCurrentItem reports no change and onPageSelected would
        // never fill in the first product.
        updateProductsInformation(indexInitial);
    }

    /**
     * Refreshes the cart badge whenever the activity comes back, since the cart may have changed
     * elsewhere.
     */
    @Override
    protected void onResume() {
        if(helperActionBars != null)helperActionBars.updateBagge(this);
        super.onResume();
    }

    /**
     * Public with a View parameter so it can be bound as a click handler from the layout.
     */
    public void openCart(View view){
        HelperActionBars.actionBarCallCart(this);
    }

    /**
     * Finds and styles every static view and wires the panel toggles; each toggle passes the
     * opposite of the panel's current visibility.
     */
    private void setupViewProductInfo(){
        layoutProductItems = (LinearLayout) findViewById(R.id.activity_labellamafia_product_information);
        // Cast to LinearLayout.LayoutParams, so the parent in the layout must be a LinearLayout; a
        // match or wrap value here would give a negative height.
        layoutProductItemsSize = ((LinearLayout.LayoutParams)layoutProductItems.getLayoutParams()).height;

        scrollViewThumbs = (ObservableScrollView) findViewById(R.id.activity_labellamafia_products_thumbs_scroll);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scrollViewThumbs.getLayoutParams();
        layoutParams.setMargins(MARGIN_SCROLL_VIEW, 0, MARGIN_SCROLL_VIEW, 0);
        scrollViewThumbs.setLayoutParams(layoutParams);
        // Consuming every touch stops the user from scrolling the thumbnails by hand; they only
        // move through scrollThumbImagesToChild when the pager image scrolls.
        scrollViewThumbs.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        linearLayoutThumbs = (LinearLayout) findViewById(R.id.activity_labellamafia_products_thumbs_layout);
        priceContainerView = findViewById(R.id.activity_labellamafia_product_price_container);
        productPrice = (TextView) findViewById(R.id.activity_labellamafia_product_price);
        productPrice.setTypeface(HelperFonts.getAppTypeFace(this));

        productName = (TextView) findViewById(R.id.activity_labellamafia_product_name);
        productName.setTypeface(HelperFonts.getAppTypeFace(this));

        productOptionIcon = (TextView) findViewById(R.id.activity_labellamafia_products_option_icon);
        productOptionIcon.setTypeface(HelperFonts.getAppTypeFace(this), Typeface.BOLD);

        productOptionColorIcon = (TextView) findViewById(R.id.activity_labellamafia_products_color_option_icon);
        productOptionColorIcon.setTypeface(HelperFonts.getAppTypeFace(this), Typeface.BOLD);

        ((TextView)findViewById(R.id.activity_labellamafia_products_option)).setTypeface(HelperFonts.getAppTypeFace(this), Typeface.BOLD);

        ((TextView)findViewById(R.id.activity_labellamafia_products_info_icon)).setTypeface(HelperFonts.getAppTypeFace(this), Typeface.BOLD_ITALIC);
        ((TextView)findViewById(R.id.activity_labellamafia_products_info)).setTypeface(HelperFonts.getAppTypeFace(this), Typeface.BOLD);

        ((TextView)findViewById(R.id.activity_labellamafia_products_add_cart)).setTypeface(HelperFonts.getAppTypeFace(this), Typeface.BOLD);

        // The container, its text, its inner layout, its close label and the info button all
        // toggle the same description panel.
        productInfoContainer = findViewById(R.id.activity_labellamafia_product_information_container);
        productInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProductInfo(!productInfoContainer.isShown());
            }
        });
        productInfoContainerClose = (TextView) findViewById(R.id.activity_labellamafia_product_information_container_close);
        productInfoContainerText = (TextView) findViewById(R.id.activity_labellamafia_product_information_container_text);
        productInfoContainerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProductInfo(!productInfoContainer.isShown());
            }
        });

        findViewById(R.id.activity_labellamafia_product_information_container_linear_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProductInfo(!productInfoContainer.isShown());
            }
        });
        productInfoContainerClose.setTypeface(HelperFonts.getAppTypeFace(this));
        productInfoContainerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProductInfo(!productInfoContainer.isShown());
            }
        });
        productInfoContainerText.setTypeface(HelperFonts.getAppTypeFace(this));

        productOptionContainer = findViewById(R.id.activity_labellamafia_product_option_container);
        // Returning true consumes touches that reach the panel itself so they do not fall through
        // to the pager beneath it; option rows with click listeners still get their clicks.
        productOptionContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        productOptionContainerClose = (TextView) findViewById(R.id.activity_labellamafia_product_information_option_close);
        productOptionContainerClose.setTypeface(HelperFonts.getAppTypeFace(this));
        productOptionContainerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProductOption(!productOptionContainer.isShown());
            }
        });

        // Opens the size table for the current product.
        productOptionContainerTableSizes = (TextView) findViewById(R.id.activity_labellamafia_product_information_option_table_sizes);
        productOptionContainerTableSizes.setTypeface(HelperFonts.getAppTypeFace(this));
        productOptionContainerTableSizes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callTableSizes();
            }
        });

        productOptionContainerItemsTitle = (TextView) findViewById(R.id.activity_labellamafia_product_option_container_layout_title);
        productOptionContainerItemsTitle.setTypeface(HelperFonts.getAppTypeFace(this));
        productOptionContainerItems = (LinearLayout) findViewById(R.id.activity_labellamafia_product_option_container_layout);


        productOptionColorContainer = findViewById(R.id.activity_labellamafia_product_option_color_container);
        // Same touch blocking as the size panel, for the color panel.
        productOptionColorContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        productOptionColorContainerClose = (TextView) findViewById(R.id.activity_labellamafia_product_information_option_color_close);
        productOptionColorContainerClose.setTypeface(HelperFonts.getAppTypeFace(this));
        productOptionColorContainerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProductColorOption(!productOptionColorContainer.isShown());
            }
        });


        productOptionContainerColorItemsTitle = (TextView) findViewById(R.id.activity_labellamafia_product_option_color_container_layout_title);
        productOptionContainerColorItemsTitle.setTypeface(HelperFonts.getAppTypeFace(this));
        productOptionColorContainerItems = (LinearLayout) findViewById(R.id.activity_labellamafia_product_option_color_container_layout);


        // Bottom bar buttons: description, size, color and add to cart.
        productInfoButton = findViewById(R.id.activity_labellamafia_products_info_view_button);
        productOptionButton = findViewById(R.id.activity_labellamafia_products_option_view_button);
        productOptionColorButton = findViewById(R.id.activity_labellamafia_products_option_color_view_button);
        productCartButton = findViewById(R.id.activity_labellamafia_products_cart_view_button);

        productInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProductInfo(!productInfoContainer.isShown());
            }
        });

        productOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Products without stock cannot open the size panel, so no size, color or
                // variation can be chosen for them.
                if(!products.get(viewPager.getCurrentItem()).isHasStock()){
                    Toast.makeText(VtexProductsActivity.this, R.string.unvailable_products_add_cart, Toast.LENGTH_LONG).show();
                    return;
                }
                showProductOption(!productOptionContainer.isShown());
            }
        });
        productOptionColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Colors are listed per size, so the color panel stays closed until a size has
                // been picked.
                if(selectedSize == null){
                    Toast.makeText(VtexProductsActivity.this, "Selecione a tamanho", Toast.LENGTH_LONG).show();
                    return;
                }
                showProductColorOption(!productOptionColorContainer.isShown());
            }
        });
        productCartButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                insertProductOnCart();
            }
        });

        leftArrow = findViewById(R.id.activity_labellamafia_left_arrow);
        rightArrow =  findViewById(R.id.activity_labellamafia_right_arrow);
        downArrow = findViewById(R.id.activity_labellamafia_down_arrow);
    }

    /**
     * Passes an empty string when the product has no metrics text, so the callee never receives
     * null.
     */
    private void callTableSizes(){
        String metrics = products.get(currentPosition).getMetrics();
        HelperAnimations.callVtexTableSizes(this, metrics == null ? "" : metrics);
    }

    /**
     * Adds one unit of the selected variation of the current product to the cart, after checking
     * stock and that a variation has been chosen.
     */
    private void insertProductOnCart(){
        if(!products.get(viewPager.getCurrentItem()).isHasStock()){
            Toast.makeText(VtexProductsActivity.this, R.string.unvailable_products_add_cart, Toast.LENGTH_LONG).show();
            return;
        }
        // Null either when nothing was picked yet or when a size with colors was picked but no
        // color.
        if(variationSelected == null){
            Toast.makeText(VtexProductsActivity.this, R.string.error_products_add_cart, Toast.LENGTH_LONG).show();
            return;
        }
        // The add-to-cart event is tracked before the request is sent, so it is recorded even if
        // the insert then fails.
        GlobalEventTracker.getInstance().productAddedToCart(this, products.get(currentPosition));
        ArrayList<ProductCart> productsCart = new ArrayList<>();
        // Quantity is always 1, and the selection is cast to VtexVariation because every variation
        // here comes from the VtexVariation lists built below.
        productsCart.add(ProductActivity.createProductCart(products.get(currentPosition), 1, (VtexVariation) variationSelected));

        // Both error callbacks show the same generic add-to-cart error; only success touches the
        // selection state.
        ServiceApiMapper.getApi(this).insertProductsOnCart(productsCart, new ConvertResponseListener() {
            @Override
            public void onConversionError(String errorMessage) {
                Toast.makeText(VtexProductsActivity.this, R.string.error_products_add_cart, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onConnectionError(String errorMessage) {
                Toast.makeText(VtexProductsActivity.this, R.string.error_products_add_cart, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onConversionSuccess() {
                productInsertSuccess();
            }
        });
    }

    /**
     * Resets both option labels and the selection so another add needs a new choice, then
     * refreshes the badge to show the new cart count.
     */
    private void productInsertSuccess(){
        Toast.makeText(VtexProductsActivity.this, R.string.success_products_add_cart, Toast.LENGTH_LONG).show();
        productOptionIcon.setText(R.string.products_option_icon);
        productOptionColorIcon.setText(R.string.products_option_icon);
        variationSelected = null;
        selectedSize = null;
        helperActionBars.updateBagge(this);
    }

    /**
     * Brings every overlay in line with the product at position: tracks a view, sets the arrows,
     * clears the selection, fills name, description and price, then rebuilds the size list and
     * thumbnails after DELAY_TIME.
     */
    private void updateProductsInformation(int position){
        currentPosition = position;
        GlobalEventTracker.getInstance().productView(this, products.get(position));
        // Left arrow hidden on the first product, right arrow hidden at maxRequest - 1, so with
        // maxRequest 20 it disappears on position 19.
        leftArrow.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        rightArrow.setVisibility(position == maxRequest - 1 ? View.GONE : View.VISIBLE);
        downArrow.setVisibility(View.VISIBLE);
        // Dropping callbacks here cancels rebuilds still waiting from a previous page, so a fast
        // swipe does not add the old product's sizes or thumbnails to the new page.
        insertImageHandler.removeCallbacksAndMessages(null);
        insertOptionsHandler.removeCallbacksAndMessages(null);

        productOptionIcon.setText(R.string.products_option_icon);
        productOptionColorIcon.setText(R.string.products_option_icon);
        // A size chosen for the previous product does not carry over, so the cart button again
        // reports that nothing is selected.
        selectedSize = null;
        variationSelected = null;



        // This local shadows the field, so the delayed runnables below keep the product of this
        // position even if the list grows meanwhile.
        final VtexProducts products = this.products.get(position);
        productName.setText(products.getName());

        // A null description shows a placeholder text instead.
        if(products.getDescription() != null){
            productInfoContainerText.setText(products.getDescription());
        } else {
            productInfoContainerText.setText(R.string.product_without_description);
        }
        // Out-of-stock products show an unavailable label instead of a price.
        if(products.isHasStock()){
            updateProductPrice(products.getPrice(), products.getSpecialPrice());
        } else{
            productPrice.setText(getString(R.string.unavaliable));
        }

        // Clearing is posted to the view's queue and the filling is delayed further on the
        // cancellable handler, so only the filling part is dropped when the page changes quickly.
        productOptionContainerItems.post(new Runnable() {
            @Override
            public void run() {
                productOptionContainerItems.removeAllViews();
                insertOptionsHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // One bordered row per distinct size; the size string is stored as the
                        // row's tag and is what the click hands to choicedProductOption.
                        for(String variationSize : getProductsSizeAvailable(products)){
                            FrameLayout frameLayout = new FrameLayout(VtexProductsActivity.this);
                            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            frameLayout.setTag(variationSize);
                            frameLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    choicedProductOption((String)v.getTag());
                                }
                            });
                            // The four white strips are BORDER_SIZE wide and pinned to start, end,
                            // top and bottom, drawing a frame around the label.
                            ImageView leftImage = new ImageView(VtexProductsActivity.this);
                            leftImage.setBackgroundColor(Color.WHITE);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( BORDER_SIZE, ViewGroup.LayoutParams.MATCH_PARENT);
                            layoutParams.gravity = (Gravity.START);
                            leftImage.setLayoutParams(layoutParams);
                            frameLayout.addView(leftImage);

                            ImageView rightImage = new ImageView(VtexProductsActivity.this);
                            rightImage.setBackgroundColor(Color.WHITE);
                            FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams( BORDER_SIZE, ViewGroup.LayoutParams.MATCH_PARENT);
                            rightParams.gravity = (Gravity.END);
                            rightImage.setLayoutParams(rightParams);
                            frameLayout.addView(rightImage);

                            ImageView topImage = new ImageView(VtexProductsActivity.this);
                            topImage.setBackgroundColor(Color.WHITE);
                            FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, BORDER_SIZE);
                            topParams.gravity = (Gravity.TOP);
                            topImage.setLayoutParams(topParams);
                            frameLayout.addView(topImage);

                            ImageView bottomImage = new ImageView(VtexProductsActivity.this);
                            bottomImage.setBackgroundColor(Color.WHITE);
                            FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, BORDER_SIZE);
                            bottomParams.gravity = (Gravity.BOTTOM);
                            bottomImage.setLayoutParams(bottomParams);
                            frameLayout.addView(bottomImage);

                            // The label fills the frame and sits above the border strips because
                            // it is added last.
                            TextView optionText = new TextView(VtexProductsActivity.this);
                            optionText.setText(variationSize);
                            optionText.setTypeface(HelperFonts.getAppTypeFace(VtexProductsActivity.this));
                            optionText.setBackgroundColor(Color.TRANSPARENT);
                            optionText.setTextColor(Color.WHITE);
                            optionText.setGravity(Gravity.CENTER);
                            optionText.setTextSize(FONT_SIZE);
                            FrameLayout.LayoutParams optionTextParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            optionTextParams.gravity = (Gravity.CENTER);
                            optionText.setLayoutParams(optionTextParams);
                            optionText.setPadding(MARGIN_SCROLL_VIEW, MARGIN_SCROLL_VIEW, MARGIN_SCROLL_VIEW, MARGIN_SCROLL_VIEW);
                            frameLayout.addView(optionText);

                            productOptionContainerItems.addView(frameLayout);

                            // A MARGIN_SCROLL_VIEW-high spacer follows each row, so rows never
                            // touch.
                            LinearLayout spaceImage = new LinearLayout(VtexProductsActivity.this);
                            spaceImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MARGIN_SCROLL_VIEW));
                            productOptionContainerItems.addView(spaceImage);
                        }
                    }
                }, DELAY_TIME);
            }
        });

        // Thumbnails are rebuilt on the same post-then-delay pattern, using the image handler so
        // they can be cancelled independently of the size list.
        linearLayoutThumbs.post(new Runnable() {
            @Override
            public void run() {
                linearLayoutThumbs.removeAllViews();
                insertImageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ImageView spaceImage = new ImageView(VtexProductsActivity.this);
                        // Leading spacer as wide as a thumbnail and MARGIN_SCROLL_VIEW high; with
                        // a declared height of 200 a thumbnail is 160 square.
                        spaceImage.setLayoutParams(new LinearLayout.LayoutParams(layoutProductItemsSize - MARGIN_SCROLL_VIEW*2, MARGIN_SCROLL_VIEW));
                        linearLayoutThumbs.addView(spaceImage);
                        // One square white-backed thumbnail per image link, in the product's image
                        // order, loaded asynchronously by HelperDownload.
                        for(String link : products.getImages()){
                            ImageView item = new ImageView(VtexProductsActivity.this);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layoutProductItemsSize - MARGIN_SCROLL_VIEW*2, layoutProductItemsSize - MARGIN_SCROLL_VIEW*2);
                            layoutParams.gravity = Gravity.CENTER;
                            item.setLayoutParams(layoutParams);
                            item.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            item.setBackgroundColor(Color.WHITE);
                            HelperDownload.downloadImage(VtexProductsActivity.this, item, link);
                            linearLayoutThumbs.addView(item);
                        }
                        // Trailing spacer of the same size closes the strip.
                        spaceImage = new ImageView(VtexProductsActivity.this);
                        spaceImage.setLayoutParams(new LinearLayout.LayoutParams(layoutProductItemsSize - MARGIN_SCROLL_VIEW*2, MARGIN_SCROLL_VIEW));
                        linearLayoutThumbs.addView(spaceImage);
                    }
                }, DELAY_TIME);
            }
        });
    }

    /**
     * Rebuilds the color panel for the currently selected size; it is posted to the container, not
     * delayed, and not cancelled on page change.
     */
    private void insertProductsColorOption(final VtexProducts products){
        productOptionColorContainerItems.post(new Runnable() {
            @Override
            public void run() {
                productOptionColorContainerItems.removeAllViews();
                // The list depends on selectedSize, so this must run after choicedProductOption
                // has stored the size.
                for(VtexVariation variation : getProductsColorAvailable(products)){
                    FrameLayout frameLayout = new FrameLayout(VtexProductsActivity.this);
                    frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The whole variation is kept as the tag, so a click passes the exact
                    // variation that will be added to the cart.
                    frameLayout.setTag(variation);
                    frameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choicedProductColorOption((VtexVariation) v.getTag());
                        }
                    });
                    ImageView leftImage = new ImageView(VtexProductsActivity.this);
                    leftImage.setBackgroundColor(Color.WHITE);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( BORDER_SIZE, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = (Gravity.START);
                    leftImage.setLayoutParams(layoutParams);
                    frameLayout.addView(leftImage);

                    ImageView rightImage = new ImageView(VtexProductsActivity.this);
                    rightImage.setBackgroundColor(Color.WHITE);
                    FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams( BORDER_SIZE, ViewGroup.LayoutParams.MATCH_PARENT);
                    rightParams.gravity = (Gravity.END);
                    rightImage.setLayoutParams(rightParams);
                    frameLayout.addView(rightImage);

                    ImageView topImage = new ImageView(VtexProductsActivity.this);
                    topImage.setBackgroundColor(Color.WHITE);
                    FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, BORDER_SIZE);
                    topParams.gravity = (Gravity.TOP);
                    topImage.setLayoutParams(topParams);
                    frameLayout.addView(topImage);

                    ImageView bottomImage = new ImageView(VtexProductsActivity.this);
                    bottomImage.setBackgroundColor(Color.WHITE);
                    FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, BORDER_SIZE);
                    bottomParams.gravity = (Gravity.BOTTOM);
                    bottomImage.setLayoutParams(bottomParams);
                    frameLayout.addView(bottomImage);

                    TextView optionText = new TextView(VtexProductsActivity.this);
                    optionText.setText(variation.getValue());
                    optionText.setTypeface(HelperFonts.getAppTypeFace(VtexProductsActivity.this));
                    optionText.setBackgroundColor(Color.TRANSPARENT);
                    optionText.setTextColor(Color.WHITE);
                    optionText.setGravity(Gravity.CENTER);
                    optionText.setTextSize(FONT_SIZE);
                    FrameLayout.LayoutParams optionTextParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    optionTextParams.gravity = (Gravity.CENTER);
                    optionText.setLayoutParams(optionTextParams);
                    optionText.setPadding(MARGIN_SCROLL_VIEW, MARGIN_SCROLL_VIEW, MARGIN_SCROLL_VIEW, MARGIN_SCROLL_VIEW);
                    frameLayout.addView(optionText);

                    productOptionColorContainerItems.addView(frameLayout);

                    LinearLayout spaceImage = new LinearLayout(VtexProductsActivity.this);
                    spaceImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MARGIN_SCROLL_VIEW));
                    productOptionColorContainerItems.addView(spaceImage);
                }
            }
        });
    }

    private void updateProductPrice(String price, String specialPrice){
        // A non-null special price replaces the regular price; only one of the two is shown.
        String priceText = (specialPrice != null) ? specialPrice : price;
        productPrice.setText(HelperText.createInstallmentSpannebleStringProductView(this, priceText ));
    }

    /**
     * Handles a tap on a size row: stores the size, shows it on the size button, then resolves a
     * variation directly or fills the color panel.
     */
    private void choicedProductOption(String selectedSize){
        this.selectedSize = selectedSize;
        productOptionIcon.setText(selectedSize);
        // When the chosen size has no colored variations the color label shows "Única" and the
        // variation is looked up by size alone, so the cart can be used without the color panel.
        if(getProductsColorAvailable(products.get(currentPosition)).size() == 0){
            productOptionColorIcon.setText("Única");
            variationSelected = getSelectedSizeVariation();
        } else {
            // Otherwise variationSelected stays null until a color is tapped.
            insertProductsColorOption(products.get(currentPosition));
        }
        // The size panel is open when a row is tapped, so this toggle closes it.
        showProductOption(!productOptionContainer.isShown());
    }

    /**
     * Handles a tap on a color row; the tagged variation becomes the cart selection and its value
     * is shown on the color button.
     */
    private void choicedProductColorOption(VtexVariation variationSelected){
        this.variationSelected = variationSelected;
        productOptionColorIcon.setText(variationSelected.getValue());
        showProductColorOption(!productOptionColorContainer.isShown());
    }

    /**
     * Back first closes any open panel, checked in the order description, size, color; only with
     * all three closed does it leave the activity.
     */
    @Override
    public void onBackPressed() {
        if(productInfoContainer.isShown()){
            showProductInfo(!productInfoContainer.isShown());
        } else if(productOptionContainer.isShown()){
            showProductOption(!productOptionContainer.isShown());
        } else if (productOptionColorContainer.isShown()){
            showProductColorOption(!productOptionColorContainer.isShown());
        } else {
            HelperAnimations.callTransitionOutPosition(this);
        }
    }

    /**
     * Builds one fragment per product and also listens for page changes, which drive the overlay
     * updates and paging.
     */
    private class ProductPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
        public ProductPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // The activity is passed twice, once as the tap listener and once as the scroll
            // listener.
            return ProductFragment.setInstance(products.get(position), VtexProductsActivity.this, VtexProductsActivity.this);
        }

        @Override
        public int getCount() {
            // Follows the live list, so notifyDataSetChanged after adding products extends the
            // pager.
            return products.size();
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        /**
         * Each real page change makes the items row visible again if an image tap had hidden it,
         * then updates the overlays.
         */
        @Override
        public void onPageSelected(int position) {
            // Consumes the single skip armed in setupView for a non-zero starting index.
            if(isToInitialComponents){
                isToInitialComponents = false;
            } else {
                if(!layoutProductItems.isShown())showOrHideItems(!layoutProductItems.isShown());
                updateProductsInformation(position);
            }
            // Checked even on the skipped first selection, so opening the pager near the end of
            // the list also starts loading.
            if(position > products.size() - NUMBER_OF_ITEMS_REMAIN_TO_START_REQUEST){
                requestNewProducts();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Asks for the next page of 10 products for the same category and order; results come back to
     * this activity's listener methods.
     */
    private void requestNewProducts(){
        // Stops once the list already holds the total maxRequest, or when canLoad is false.
        if(products.size() == maxRequest || !canLoad) return;
        // The page number moves up before the request; the error callbacks move it back.
        page++;
        ServiceApiMapper.getApi(this).getProductsByCategoryIdWithOrder(order, categoryId, this, page, 10);
    }

    /**
     * Called from a fragment when the product image is tapped; toggles the items row, price and
     * arrows together.
     */
    public void onImageTap(){
        showOrHideItems(!layoutProductItems.isShown());
    }

    /**
     * Toggles the description panel: it fades one way while price, down arrow, arrows and the size
     * panel fade the other, and views hidden by a fade are set to GONE when it ends.
     */
    private void showProductInfo(final boolean show){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // show picks fade in for the panel and fade out for the other views; hiding
                // reverses both.
                Animation animation = AnimationUtils.loadAnimation(VtexProductsActivity.this, show ? R.anim.fade_in : R.anim.fade_out);
                animation.setDuration(ANIMATION_TIME);
                Animation animationProduct = AnimationUtils.loadAnimation(VtexProductsActivity.this, show ? R.anim.fade_out : R.anim.fade_in);
                animationProduct.setDuration(ANIMATION_TIME);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Setting GONE only after the fade lets the panel be seen fading out; on
                        // show it is made visible at once below.
                        if(!show) productInfoContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
                animationProduct.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // On show, the other views are removed only after they have faded, and
                        // only those still shown.
                        if(show){
                            if(priceContainerView.isShown())priceContainerView.setVisibility(View.GONE);
                            if(leftArrow.isShown())leftArrow.setVisibility(View.GONE);
                            if(rightArrow.isShown())rightArrow.setVisibility(View.GONE);
                            if(downArrow.isShown())downArrow.setVisibility(View.GONE);
                            if(productOptionContainer.isShown())productOptionContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
                productInfoContainer.startAnimation(animation);
                if(priceContainerView.isShown() && show)priceContainerView.startAnimation(animationProduct);
                if(downArrow.isShown() && show)downArrow.startAnimation(animationProduct);
                // Arrows are animated whenever their edge rule allows them, regardless of the
                // current show state.
                if(viewPager.getCurrentItem() != 0)leftArrow.startAnimation(animationProduct);
                if(viewPager.getCurrentItem() != maxRequest - 1)rightArrow.startAnimation(animationProduct);
                if(productOptionContainer.isShown() && show)productOptionContainer.startAnimation(animationProduct);
                // On hide, price, down arrow and the arrows allowed by position are made visible
                // at once and fade back in.
                if(show){
                    productInfoContainer.setVisibility(View.VISIBLE);
                } else{
                    priceContainerView.setVisibility(View.VISIBLE);
                    downArrow.setVisibility(View.VISIBLE);
                    if(viewPager.getCurrentItem() != 0)leftArrow.setVisibility(View.VISIBLE);
                    if(viewPager.getCurrentItem() != maxRequest - 1)rightArrow.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Same pattern as showProductInfo for the size panel, which also pushes away an open
     * description or color panel.
     */
    private void showProductOption(final boolean show){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(VtexProductsActivity.this, show ? R.anim.fade_in : R.anim.fade_out);
                animation.setDuration(ANIMATION_TIME);
                Animation animationProduct = AnimationUtils.loadAnimation(VtexProductsActivity.this, show ? R.anim.fade_out : R.anim.fade_in);
                animationProduct.setDuration(ANIMATION_TIME);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hiding the size panel ends with it GONE, which is what the isShown
                        // checks in onBackPressed and the toggles rely on.
                        if(!show) productOptionContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
                animationProduct.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if(show){
                            if(priceContainerView.isShown())priceContainerView.setVisibility(View.GONE);
                            if(downArrow.isShown())downArrow.setVisibility(View.GONE);
                            if(productInfoContainer.isShown())productInfoContainer.setVisibility(View.GONE);
                            if(leftArrow.isShown())leftArrow.setVisibility(View.GONE);
                            if(rightArrow.isShown())rightArrow.setVisibility(View.GONE);
                            // Opening the size panel closes the color panel, since its colors
                            // belong to the previous size.
                            if(productOptionColorContainer.isShown())productOptionColorContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
                productOptionContainer.startAnimation(animation);
                if(priceContainerView.isShown() && show)priceContainerView.startAnimation(animationProduct);
                if(downArrow.isShown() && show)downArrow.startAnimation(animationProduct);
                if(productInfoContainer.isShown() && show)productInfoContainer.startAnimation(animationProduct);
                if(productOptionColorContainer.isShown() && show)productOptionColorContainer.startAnimation(animationProduct);
                if(viewPager.getCurrentItem() != 0)leftArrow.startAnimation(animationProduct);
                if(viewPager.getCurrentItem() != maxRequest - 1)rightArrow.startAnimation(animationProduct);
                if(show){
                    productOptionContainer.setVisibility(View.VISIBLE);
                } else{
                    priceContainerView.setVisibility(View.VISIBLE);
                    downArrow.setVisibility(View.VISIBLE);
                    if(viewPager.getCurrentItem() != 0)leftArrow.setVisibility(View.VISIBLE);
                    if(viewPager.getCurrentItem() != maxRequest - 1)rightArrow.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Same pattern for the color panel; opening it hides the description and size panels.
     */
    private void showProductColorOption(final boolean show){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(VtexProductsActivity.this, show ? R.anim.fade_in : R.anim.fade_out);
                animation.setDuration(ANIMATION_TIME);
                Animation animationProduct = AnimationUtils.loadAnimation(VtexProductsActivity.this, show ? R.anim.fade_out : R.anim.fade_in);
                animationProduct.setDuration(ANIMATION_TIME);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The color panel is set GONE when its fade out ends, so a second tap on
                        // the color button reopens it.
                        if(!show) productOptionColorContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
                animationProduct.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Once the other views have faded out, price, down arrow, description,
                        // arrows and the size panel are removed.
                        if(show){
                            if(priceContainerView.isShown())priceContainerView.setVisibility(View.GONE);
                            if(downArrow.isShown())downArrow.setVisibility(View.GONE);
                            if(productInfoContainer.isShown())productInfoContainer.setVisibility(View.GONE);
                            if(leftArrow.isShown())leftArrow.setVisibility(View.GONE);
                            if(rightArrow.isShown())rightArrow.setVisibility(View.GONE);
                            if(productOptionContainer.isShown())productOptionContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
                productOptionColorContainer.startAnimation(animation);
                if(priceContainerView.isShown() && show)priceContainerView.startAnimation(animationProduct);
                if(downArrow.isShown() && show)downArrow.startAnimation(animationProduct);
                if(productInfoContainer.isShown() && show)productInfoContainer.startAnimation(animationProduct);
                if(productOptionContainer.isShown() && show)productOptionContainer.startAnimation(animationProduct);
                if(viewPager.getCurrentItem() != 0)leftArrow.startAnimation(animationProduct);
                if(viewPager.getCurrentItem() != maxRequest - 1)rightArrow.startAnimation(animationProduct);
                if(show){
                    productOptionColorContainer.setVisibility(View.VISIBLE);
                } else{
                    priceContainerView.setVisibility(View.VISIBLE);
                    downArrow.setVisibility(View.VISIBLE);
                    if(viewPager.getCurrentItem() != 0)leftArrow.setVisibility(View.VISIBLE);
                    if(viewPager.getCurrentItem() != maxRequest - 1)rightArrow.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fades the items row, price, down arrow and arrows together using a single animation instance
     * shared by all of them.
     */
    private void showOrHideItems(final boolean show){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // One animation object is started on every view, so its end listener fires once
                // and handles all of them.
                Animation animation = AnimationUtils.loadAnimation(VtexProductsActivity.this, show ? R.anim.fade_in : R.anim.fade_out);
                animation.setDuration(ANIMATION_TIME);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // On hide everything becomes GONE after the fade; arrows only if they were
                        // showing.
                        if(!show){
                            layoutProductItems.setVisibility(View.GONE);
                            priceContainerView.setVisibility(View.GONE);
                            downArrow.setVisibility(View.GONE);
                            if(leftArrow.isShown())leftArrow.setVisibility(View.GONE);
                            if(rightArrow.isShown())rightArrow.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
                // Arrows only animate where their edge rule allows them, so a hidden edge arrow
                // does not flash.
                layoutProductItems.startAnimation(animation);
                priceContainerView.startAnimation(animation);
                downArrow.startAnimation(animation);
                if(viewPager.getCurrentItem() != 0)leftArrow.startAnimation(animation);
                if(viewPager.getCurrentItem() != maxRequest - 1)rightArrow.startAnimation(animation);
                // On show, visibility is restored at once, and the arrows follow the same edge
                // rule as updateProductsInformation.
                if(show) {
                    layoutProductItems.setVisibility(View.VISIBLE);
                    priceContainerView.setVisibility(View.VISIBLE);
                    downArrow.setVisibility(View.VISIBLE);
                    leftArrow.setVisibility(viewPager.getCurrentItem() == 0 ? View.GONE :  View.VISIBLE);
                    rightArrow.setVisibility(viewPager.getCurrentItem() == maxRequest - 1 ? View.GONE :  View.VISIBLE);
                }
            }
        });
    }

    /**
     * Public with a View parameter so the layout's return button can trigger the back logic.
     */
    public void onReturnPressed(View view){
        onBackPressed();
    }

    /**
     * Called by a fragment with the index of the image it scrolled to, keeping the thumbnail strip
     * in step.
     */
    public void onImageScroll(int position){
        scrollThumbImagesToChild(position);
    }

    /**
     * Scrolls so the thumbnail at position starts at the top; each thumbnail is
     * (layoutProductItemsSize - 40) high, so with a height of 200 position 2 scrolls to 320.
     */
    private void scrollThumbImagesToChild(int position){
        scrollViewThumbs.smoothScrollTo(0, (position) * (layoutProductItemsSize - MARGIN_SCROLL_VIEW*2));
    }

    /**
     * A failure steps page back, so the same page is requested again on the next page selection
     * near the end. The same guards stop it once the list is complete.
     */
    @Override
    public void onConnectionError(String errorMessage) {
        page--;
    }

    /**
     * A conversion failure is handled like a connection failure and undoes the page increment.
     */
    @Override
    public void onConversionError(String errorMessage) {
        page--;
    }

    /**
     * Appends a received page and lets the pager show the new items.
     */
    @Override
    public void onConversionSuccess(ArrayList<?> objects) {
        // An empty page means the list is complete; setting maxRequest to the current size makes
        // requestNewProducts stop and the right arrow hide on the last product.
        if(objects.size() == 0){
            maxRequest = products.size();
        }
        // The helper gets the current list along with the new items, and only what it returns is
        // appended.
        products.addAll(ConstantsApp.filterProductsOnListProducts(products, (ArrayList<VtexProducts>) objects));
        productPageAdapter.notifyDataSetChanged();
    }

    /**
     * The total reported here is ignored; maxRequest only comes from the intent or from an empty
     * page.
     */
    @Override
    public void onConversionSuccessMaxRequest(int maxRequest) {

    }

    /**
     * Returns the first variation of the current product whose size equals selectedSize, ignoring
     * case, or null when none matches.
     */
    private VtexVariation getSelectedSizeVariation(){
        for(Variation variation : products.get(currentPosition).getOption().getVariations()){
            VtexVariation itemVariation = (VtexVariation) variation;
            // The size of a variation is the name at the same index as the size kind string in its
            // list of kinds.
            int index = itemVariation.getVariantsKinds().indexOf("Numera\u00e7\u00f5es");
            String sizeVariation = itemVariation.getVariantsNames().get(index);
            if(sizeVariation.equalsIgnoreCase(selectedSize)){
                return itemVariation;
            }
        }
        return null;
    }

    /**
     * Collects the variations of the selected size that have a "Cores" kind, keeping the first
     * variation per color name; a null selectedSize never matches, so the result is then empty.
     */
    private ArrayList<VtexVariation> getProductsColorAvailable(VtexProducts product){
        ArrayList<VtexVariation> productsColorAvailable = new ArrayList<>();
        for(Variation variation : product.getOption().getVariations()){
            VtexVariation itemVariation = (VtexVariation) variation;
            // Same size lookup as getSelectedSizeVariation: kind index first, then the name at
            // that index.
            int index = itemVariation.getVariantsKinds().indexOf("Numera\u00e7\u00f5es");
            String sizeVariation = itemVariation.getVariantsNames().get(index);
            if(sizeVariation.equalsIgnoreCase(selectedSize)){
                int indexColor = itemVariation.getVariantsKinds().indexOf("Cores");
                // Variations of this size with no "Cores" kind are skipped, so a size whose
                // variations are all colorless gives an empty list and the size alone is used.
                if(indexColor < 0)continue;
                String colorVariation =  itemVariation.getVariantsNames().get(indexColor);
                boolean contains = false;
                // Linear scan over the colors kept so far, comparing names without case; e.g. (38,
                // Red), (38, red), (40, Blue) with size 38 yields only the first (38, Red).
                for(VtexVariation containsVariation : productsColorAvailable){
                    int indexContains = containsVariation.getVariantsKinds().indexOf("Cores");
                    String sizeContains = containsVariation.getVariantsNames().get(indexContains);
                    if(sizeContains.equalsIgnoreCase(colorVariation))contains = true;
                }
                // The first variation seen for a color is the one kept, and it becomes the cart
                // variation if that color is tapped.
                if(!contains)productsColorAvailable.add(itemVariation);
            }
        }
        return productsColorAvailable;
    }

    /**
     * Lists each size name once, in the order first seen, comparing without case; sizes 38, 40, 38
     * give [38, 40].
     */
    private ArrayList<String> getProductsSizeAvailable(VtexProducts product){
        ArrayList<String> productsSizePossible = new ArrayList<>();
        for(Variation variation : product.getOption().getVariations()){
            VtexVariation itemVariation = (VtexVariation) variation;
            int index = itemVariation.getVariantsKinds().indexOf("Numera\u00e7\u00f5es");
            // Every variation is expected to carry the size kind; its name at that index is the
            // size.
            String sizeVariation = itemVariation.getVariantsNames().get(index);
            boolean isContainedSize = false;
            // Stops at the first match, since one match is enough to skip the duplicate.
            for(String size : productsSizePossible){
                if(size.equalsIgnoreCase(sizeVariation)){
                    isContainedSize = true;
                    break;
                }
            }
            // The first spelling of a size is kept, so later variants differing only in case map
            // back to it through equalsIgnoreCase.
            if(!isContainedSize){
                productsSizePossible.add(sizeVariation);
            }
        }
        return productsSizePossible;
    }

}
