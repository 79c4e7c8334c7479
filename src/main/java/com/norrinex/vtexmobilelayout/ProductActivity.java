/*
 * Shows one product's detail screen and lets the user buy it, either by adding it to the shared
 * cart or through a one-click checkout that runs the whole order from stored customer data. The
 * product comes from the launching intent or, when absent, from a search by the "productSearch"
 * extra; setupView then builds prices, variation pickers, the image gallery and the buttons. The
 * user's variation choices live in filtersSelected, which decides the SKU bought, the gallery
 * images shown and whether buying is allowed. The one-click path chains order-form, payment,
 * gateway and OMS calls through nested listeners, asking the user for delivery, payment, card
 * brand and installments in dialogs along the way. Every path ends by re-enabling the buy
 * controls, and the back button is ignored until then.
 */
package com.norrinex.vtexmobilelayout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonArray;
import com.norrinex.abandonedcartnotification.localnotification.LocalNotificationManager;
import com.norrinex.eventtracker.GlobalEventTracker;
import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.Option;
import com.norrinex.platformmodels.Product;
import com.norrinex.platformmodels.ProductCart;
import com.norrinex.platformmodels.interfaces.ConvertResponseListener;
import com.norrinex.vtex.integration.ServiceApiMapper;
import com.norrinex.vtex.integration.interfaces.ConvertListObjectWithMaxRequest;
import com.norrinex.vtex.integration.mapper.VtexMapper;
import com.norrinex.vtex.integration.models.VtexAbandonedCartSettings;
import com.norrinex.vtex.integration.models.VtexOption;
import com.norrinex.vtex.integration.models.VtexOptionFilter;
import com.norrinex.vtex.integration.models.VtexOptionFilterStruct;
import com.norrinex.vtex.integration.models.VtexProducts;
import com.norrinex.vtex.integration.models.VtexVariation;
import com.norrinex.vtex.integration.utils.Constants;
import com.norrinex.vtexmobilelayout.customviews.ObservableHorizontalScrollView;
import com.norrinex.vtexmobilelayout.dialogs.DialogSelectVariation;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.interfaces.VtexVariationSelect;
import com.norrinex.vtexmobilelayout.models.YouTubeVideoModel;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.storage.OrderFormStorage;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.norrinex.vtexmobilelayout.utils.HelperImages;
import com.lanvabex.ditointegration.DitoIntegration;
import com.lanvabex.mobfirstvtexcheckout.models.paymentapi.CreditCard;
import com.lanvabex.mobfirstvtexcheckout.storage.OneClickCheckoutStorage;
import com.lanvabex.vtexorderformsandroidstudio.Listeners.BankInvoiceListener;
import com.lanvabex.vtexorderformsandroidstudio.Listeners.GatewayCallbackListener;
import com.lanvabex.vtexorderformsandroidstudio.Listeners.OrderFormListener;
import com.lanvabex.vtexorderformsandroidstudio.Listeners.PlacePaymentListener;
import com.lanvabex.vtexorderformsandroidstudio.Models.Installment;
import com.lanvabex.vtexorderformsandroidstudio.Models.InstallmentOption;
import com.lanvabex.vtexorderformsandroidstudio.Models.Item;
import com.lanvabex.vtexorderformsandroidstudio.Models.LogisticsInfo;
import com.lanvabex.vtexorderformsandroidstudio.Models.OrderForm;
import com.lanvabex.vtexorderformsandroidstudio.Models.Payment;
import com.lanvabex.vtexorderformsandroidstudio.Models.PaymentData;
import com.lanvabex.vtexorderformsandroidstudio.Models.PaymentSystem;
import com.lanvabex.vtexorderformsandroidstudio.Models.ShippingData;
import com.lanvabex.vtexorderformsandroidstudio.Models.Sla;
import com.lanvabex.vtexorderformsandroidstudio.Models.Totalizer;
import com.lanvabex.vtexorderformsandroidstudio.Models.UserAddress;
import com.lanvabex.vtexorderformsandroidstudio.Models.UserProfile;
import com.lanvabex.vtexorderformsandroidstudio.OmsApi.OmsApi;
import com.lanvabex.vtexorderformsandroidstudio.OrderFormApi.OrderFormApi;
import com.lanvabex.vtexorderformsandroidstudio.PaymentApi.PaymentApi;
import com.lanvabex.vtexorderformsandroidstudio.Storage.OrderFormCheckoutStorage;
import com.lanvabex.wishlist.LanvaBexWishList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Activity for a single product: it also serves as the click listener of the continue button and
 * as the scroll listener that moves the gallery page markers.
 */
@SuppressLint("SetTextI18n")
public class ProductActivity extends FragmentActivity implements View.OnClickListener, ObservableHorizontalScrollView.HorizontalScrollViewListener {
	// VTEX app key credentials
	private static final String VTEX_APP_KEY = "vtexappkey-placeholder";
	/**
	 * The key and token are passed together to every order-form, payment and OMS request that this
	 * activity makes.
	 */
	private static final String VTEX_APP_TOKEN = "VTEX_APP_TOKEN_PLACEHOLDER";

	/**
	 * quantity is the number of units put in the cart or order and never drops below 1; imageWidth
	 * is the side of each square gallery cell in pixels; currentPage is the gallery page whose
	 * marker is highlighted.
	 */
	private int quantity = 1, imageWidth, currentPage;
	private HelperActionBars helperActionBars;

	private TextView textViewQuantity;
	/**
	 * One marker per gallery cell; it stays null unless the gallery has more than one cell, and
	 * onScrollChanged checks for that null.
	 */
	private ArrayList<ImageView> listViewMarkerBanners;
	/**
	 * Filled in onCreate from the intent, or later by getProduct; the view setup and the buy paths
	 * all read this field.
	 */
	private VtexProducts product;
	/**
	 * The variation values chosen so far, one entry per variation name. Single-valued variations
	 * are added automatically, and buying is refused until the size of this list equals the number
	 * of the product's variations.
	 */
	private ArrayList<VtexOptionFilter> filtersSelected;

	/**
	 * The three API clients are bound to the same fixed account name in onCreate and are reused
	 * for every request in the one-click chain.
	 */
	public OrderFormApi orderFormApi;
	public PaymentApi paymentApi;
	public OmsApi omsApi;

	/**
	 * Bottom padding, in pixels, under the row of gallery page markers.
	 */
	public static final int PADDING = 10;

	/**
	 * Video id cut from the product's raw API JSON by getProductVideo; when it is set,
	 * insertImages adds a clickable video cell to the gallery.
	 */
	private String videoIdentifier;

	/**
	 * Holds this activity, so that dialog builders inside nested anonymous listeners can reach it.
	 */
	public Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android accepts requestFeature only before content is added, which is why this call
		// comes before setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setContentView(R.layout.activity_product);

		orderFormApi = new OrderFormApi("ikesaki", this);
		paymentApi = new PaymentApi("ikesaki");
		omsApi = new OmsApi("ikesaki");

		context = this;

		try {
			// The product is stored as a Serializable under the Product class name string. If the
			// extras are missing or hold another type, the exception is swallowed and product
			// stays null, which sends setActionBar down the search path.
			product = (VtexProducts) getIntent().getExtras().getSerializable(Product.class.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		setActionBar();
	}

	/**
	 * Configures the action bar with back and cart controls, then schedules the screen setup.
	 * Posting to a Handler runs setupView or getProduct on a later pass of the main looper, after
	 * the current lifecycle callback has returned.
	 */
	private void setActionBar() {
		helperActionBars = new HelperActionBars();
		helperActionBars.configureActionBarWithViewReturnWithCart(this, false, null);
		if (product != null)
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					setupView();
				}
			});
		else
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					// This path assumes the intent carries a "productSearch" string, which is used
					// as the search term.
					getProduct(getIntent().getExtras().getString("productSearch"));
				}
			});
	}

	/**
	 * Asks the product API for products matching "/" plus the term, ordered by name ascending, and
	 * shows the first result. For example, the term "shampoo-x" is requested as "/shampoo-x". An
	 * empty result, a conversion error and a connection error all show the connection-error
	 * dialog, whose handler calls this method again with the same term. The user can therefore
	 * retry as often as they like.
	 */
	private void getProduct(final String searchProduct) {
		ServiceApiMapper.getApi(this).getProductsByCategoryIdWithOrder(Constants.ProductsOrderRequest.OrderByNameASC, "/" + searchProduct, new ConvertListObjectWithMaxRequest() {
			@Override
			public void onConversionSuccess(ArrayList<?> listProducts) {
				// Only the first product of the result is used; any further matches are ignored.
				if (listProducts != null && listProducts.size() > 0) {
					product = (VtexProducts) listProducts.get(0);
					setupView();
				} else
					Dialogs.connectionError(ProductActivity.this, new Handler(Looper.getMainLooper()) {
						@Override
						public void handleMessage(Message msg) {
							getProduct(searchProduct);
							super.handleMessage(msg);
						}
					});
			}

			@Override
			public void onConversionSuccessMaxRequest(int max) {

			}

			@Override
			public void onConversionError(String error) {
				Dialogs.connectionError(ProductActivity.this, new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						getProduct(searchProduct);
						super.handleMessage(msg);
					}
				});
			}

			@Override
			public void onConnectionError(String error) {
				Dialogs.connectionError(ProductActivity.this, new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						getProduct(searchProduct);
						super.handleMessage(msg);
					}
				});
			}
		}, 1, 1);
	}

	/**
	 * Goes through onBackPressed so that the guard against leaving during a purchase also applies
	 * to the on-screen return control.
	 */
	public void onReturnPressed(View v) {
		onBackPressed();
	}

	/**
	 * The view argument is never read, which is why code paths in this class call it with null.
	 */
	public void openCart(View v) {
		HelperActionBars.actionBarCallCart(this);
	}

	/**
	 * Refreshes the cart badge and, when the product is already known, reports a product view to
	 * DitoIntegration with the product id, a JSON array of category names and the parsed price.
	 */
	@Override
	protected void onResume() {
		// helperActionBars is created in setActionBar during onCreate, but it is checked here in
		// case it was not set up.
		if (helperActionBars != null)
			helperActionBars.updateBagge(this);

		if (product != null) {
			String idCats = product.getId();
			String prodTitle = product.getName();

			JsonArray categories = new JsonArray();

			if (product.getCategories() != null) {
				List<String> fullCategories = new ArrayList<String>();
				List<String> categoriesStringList = new ArrayList<String>();

				// Each category path is split on "/". For example, "/Hair/Shampoo/" gives "",
				// "Hair" and "Shampoo", because Java's split drops trailing empty strings but
				// keeps leading ones.
				for (String category : product.getCategories())
					fullCategories.addAll(Arrays.asList(category.split("/")));

				// Keeps the first trimmed copy of each non-empty name in its original order. For
				// example, paths "/Hair/Shampoo/" and "/Hair/" become ["Hair","Shampoo"].
				for (String category : fullCategories) {
					if (category != null && !categoriesStringList.contains(category.trim()) && !category.trim().equals(""))
						categoriesStringList.add(category.trim());
				}
				for (String category : categoriesStringList)
					categories.add(category);
			}

			// The price stays 0 when it is missing or cannot be parsed. For example, "12,90" fails
			// Double.parseDouble because of the comma, so 0 is reported.
			double prodValue = 0;
			if (product.getPrice() != null) {
				try {
					prodValue = Double.parseDouble(product.getPrice());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The product id is passed as the first argument, with a quantity of 1 and the
			// category array serialised as a JSON string.
			DitoIntegration.getInstance().userAccessedProduct(idCats, 1, categories.toString(), null, prodTitle, prodValue, null, "android", "app", null, this);

		}

		// Resets the continue button to its title state on each resume, so a spinner left from an
		// earlier cart insert does not keep the back button locked.
		showInsertLoading(false);

		super.onResume();
	}

	/**
	 * Builds the whole detail screen from product. It sets fonts and colours, fills in the price
	 * text, turns the description HTML into plain text, creates one picker row per variation that
	 * needs a choice, wires the quantity, buy, store and wish-list controls, fills the gallery
	 * from the first matching variation, and removes the loading overlay after one second. It must
	 * run only once product is non-null.
	 */
	@SuppressLint("DefaultLocale")
	private void setupView() {

		// Runs before insertImages, so that videoIdentifier is already known when the gallery
		// decides whether to add a video cell.
		getProductVideo();
		textViewQuantity = (TextView) findViewById(R.id.activity_product_quantity_text);

		// The first gallery page is the one highlighted at the start.
		currentPage = 0;

		TextView title_1 = (TextView) findViewById(R.id.activity_product_quantity_text_title);
		TextView productName = (TextView) findViewById(R.id.activity_product_layout_product_name);

		TextView productOldPrice = (TextView) findViewById(R.id.activity_product_layout_product_price_old);
		TextView productNewPrice = (TextView) findViewById(R.id.activity_product_layout_product_price_new);
		TextView productPriceInstallments = (TextView) findViewById(R.id.activity_product_layout_product_price_installment);

		TextView productDetailsTitle = (TextView) findViewById(R.id.activity_product_layout_product_details_title);
		TextView productDetails = (TextView) findViewById(R.id.activity_product_layout_product_details);
		TextView productTechnicalTitle = (TextView) findViewById(R.id.activity_product_layout_product_technical_title);
		TextView productTechnicalDetails = (TextView) findViewById(R.id.activity_product_layout_product_technical_details);

		title_1.setTypeface(HelperFonts.getAppCustomTypeFace(this));
		textViewQuantity.setTypeface(HelperFonts.getAppCustomTypeFace(this));

		productName.setTypeface(HelperFonts.getAppTypeFace(this));

		productOldPrice.setTypeface(HelperFonts.getAppBoldTypeFace(this));
		productNewPrice.setTypeface(HelperFonts.getAppBoldTypeFace(this));
		productPriceInstallments.setTypeface(HelperFonts.getAppBoldTypeFace(this));
		productDetailsTitle.setTypeface(HelperFonts.getAppCustomTypeFace(this));
		productDetails.setTypeface(HelperFonts.getAppTypeFace(this));
		productTechnicalTitle.setTypeface(HelperFonts.getAppBoldTypeFace(this));
		productTechnicalDetails.setTypeface(HelperFonts.getAppTypeFace(this));

		// The OR keeps the existing paint flags and adds only the strike-through bit for the old
		// price.
		productOldPrice.setPaintFlags(productOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		productOldPrice.setTextColor(StoreConfig.getStoreSecondColor());
		productNewPrice.setTextColor(StoreConfig.getStoreFifthColor());

		productName.setText(product.getName().toUpperCase(Locale.getDefault()));
		productDetailsTitle.setTextColor(StoreConfig.getStoreFifthColor());
		productTechnicalTitle.setTextColor(StoreConfig.getStoreSecondColor());

		productPriceInstallments.setTextColor(StoreConfig.getStoreSecondColor());

		// With no special price, only the new-price field is filled and the old price stays empty.
		// With a special price, both prices are shown, for example "De R$ 59.90" above "Por R$
		// 49.90". Out-of-stock products show the unavailable string instead of a price.
		if (product.isHasStock()) {
			if (product.getSpecialPrice() == null) {
				productNewPrice.setText(String.format("R$ %s", product.getPrice()));
			} else {
				productOldPrice.setText(String.format("De R$ %s", product.getPrice()));
				productNewPrice.setText(String.format("Por R$ %s", product.getSpecialPrice()));
			}
			productPriceInstallments.setText("");
		} else {
			productNewPrice.setText(getString(R.string.unavaliable));
			productPriceInstallments.setText("");
		}

		if (product.getDescription() != null) {
			// Jsoup parses the HTML description, and text() returns only its visible text with the
			// tags removed.
			Document doc = Jsoup.parse(product.getDescription());
			productDetails.setText(doc.text());
		}

		((TextView) findViewById(R.id.activity_product_layout_continue_title)).setTypeface(HelperFonts.getAppBoldTypeFace(this));

		// The continue button uses this activity's onClick, which adds the product to the cart
		// without the one-click flow.
		findViewById(R.id.activity_product_layout_continue).setOnClickListener(this);

		// The variation pickers, and filtersSelected itself, are created only for products in
		// stock.
		if (product.isHasStock()) {
			filtersSelected = new ArrayList<>();
			VtexOption vtexOption = (VtexOption) product.getOption();

			// Holds only the variation names that have more than one value, because those are the
			// only ones that get a picker row.
			ArrayList<String> options = getVariationsFilter(vtexOption.getOptionVariation());

			// Preselects every variation that has exactly one possible value. For example, with
			// Color=[Red] and Size=[S,M], Color=Red is added here and only Size gets a row.
			for (VtexOptionFilterStruct struct : vtexOption.getFiltersStructWithFilter(new ArrayList<VtexOptionFilter>(), 0)) {
				if (struct.getFilters().size() == 1) {
					filtersSelected.add(struct.getFilters().get(0));
				}
			}

			// The "select" heading is hidden when every variation was preselected or the product
			// has no variations.
			findViewById(R.id.activity_product_layout_product_select_title).setVisibility(options.size() > 0 ? View.VISIBLE : View.GONE);

			LinearLayout layoutVariation = (LinearLayout) findViewById(R.id.activity_product_layout_variations);

			for (int i = 0; i < options.size(); i++) {
				final View view = LayoutInflater.from(this).inflate(R.layout.view_product_variation_option, layoutVariation, false);
				// The tag stores the position in the full variation list, not in options. For
				// example, with variations [Color, Size] where Color is single-valued, the Size
				// row's tag is 1.
				view.setTag(vtexOption.getOptionVariation().indexOf(options.get(i)));
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int i = Integer.parseInt(v.getTag().toString());
						VtexOption vtexOption = (VtexOption) product.getOption();
						// The struct list is computed against the current selections and is then
						// indexed with the same position as the tapped variation.
						final ArrayList<VtexOptionFilterStruct> variations = vtexOption.getFiltersStructWithFilter(filtersSelected, i);
						callDialogVariantion(variations.get(i), new VtexVariationSelect() {
							@Override
							public void onVariationSelect(VtexOptionFilter filter, boolean mustShowImage) {
								TextView title = (TextView) view.findViewById(R.id.activity_product_variation_text);
								ImageView image = (ImageView) view.findViewById(R.id.activity_product_variation_image);
								if (mustShowImage) {
									image.setVisibility(View.VISIBLE);
									title.setVisibility(View.GONE);
									HelperDownload.downloadImage(ProductActivity.this, image, filter.getVariationImage());
								} else {
									image.setVisibility(View.GONE);
									title.setText(filter.getVariationValue());
									title.setTextColor(Color.BLACK);
								}
								// Recording the choice also reloads the gallery for the newly
								// matching variation.
								insertSelectedFilter(filter);
							}
						});
					}
				});
				TextView title = (TextView) view.findViewById(R.id.activity_product_variation_title);
				title.setText(options.get(i));
				layoutVariation.addView(view);
			}
		}

		Button productQuantityMinus = (Button) findViewById(R.id.activity_product_quantity_minus);
		productQuantityMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is clamped to a minimum of 1; the add button sets no upper limit.
				quantity--;
				if (quantity < 1)
					quantity = 1;
				updateQuantity();
			}
		});
		Button productQuantityAdd = (Button) findViewById(R.id.activity_product_quantity_add);
		productQuantityAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quantity++;
				updateQuantity();
			}
		});

		findViewById(R.id.activity_product_oneclick_buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClickBuy();
			}
		});

		((TextView) findViewById(R.id.activity_product_oneclick_buy_title)).setTypeface(HelperFonts.getAppBoldTypeFace(this));

		findViewById(R.id.activity_product_buy_store).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelperAnimations.callStoreAddresses(ProductActivity.this);
			}
		});

		((TextView) findViewById(R.id.activity_product_buy_store_title)).setTypeface(HelperFonts.getAppBoldTypeFace(this));
		((TextView) findViewById(R.id.activity_product_buy_2_store_title)).setTypeface(HelperFonts.getAppCustomTypeFace(this));

		// Shows the current quantity, which starts at 1.
		updateQuantity();

		// The gallery starts with the images of the first variation that matches the preselected
		// filters.
		insertImages((((VtexOption) product.getOption()).getVtexVariationsByFilters(filtersSelected).get(0)).getImages());

		findViewById(R.id.activity_product_layout_product_size_table).setVisibility(View.GONE);

		ImageView imageViewWishList = (ImageView) findViewById(R.id.view_product_wishlist);
		// The product is stored on the heart icon's tag.
		imageViewWishList.setTag(product);
		imageViewWishList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView imageViewWishList = (ImageView) v;
				// Each tap toggles wish-list membership by product id and switches the heart icon
				// to match. The raw API object is saved with the entry when it is added.
				if (LanvaBexWishList.isProductOnWishList(product.getId(), ProductActivity.this)) {
					LanvaBexWishList.deleteProductFromWishList(product.getId(), ProductActivity.this);
					imageViewWishList.setImageResource(R.drawable.heart_back);
				} else {
					LanvaBexWishList.insertProductOnWishList(product.getId(), product.getObjectAPI(), ProductActivity.this);
					imageViewWishList.setImageResource(R.drawable.heart_red);
				}
			}
		});

		// Sets the heart icon to match the stored wish-list state when the screen opens.
		if (!LanvaBexWishList.isProductOnWishList(product.getId(), this))
			imageViewWishList.setImageResource(R.drawable.heart_back);
		else
			imageViewWishList.setImageResource(R.drawable.heart_red);

		// Buying stays enabled until a one-click order or cart insert starts.
		setEnableOneClick(true);

		// The load overlay is removed after a fixed 1000 ms delay rather than when the images
		// finish loading.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				HelperAnimations.removeLoadScreen(findViewById(R.id.activity_product_layout_container), R.id.activity_product_layout_load);
			}
		}, 1000);
	}

	private void getProductVideo() {

		try {
			// This local named product holds the embed string, not the product field.
			String product = new JSONObject(this.product.getObjectAPI()).getJSONArray("video").get(0).toString();

			String[] firstExcludedLink = product.split("src=");
			// Both splits must find their markers, otherwise no id is set.
			if (firstExcludedLink.length > 1) {
				firstExcludedLink = firstExcludedLink[1].split("frameborder");

				if (firstExcludedLink.length > 1) {
					videoIdentifier = firstExcludedLink[0].replace("\"https://www.youtube.com/embed/", "");
					videoIdentifier = videoIdentifier.replace("?rel=0\"", "");
					videoIdentifier = videoIdentifier.replace(" ", "");
				}
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Runs the one-click purchase for the chosen SKU and quantity. Without a stored profile and
	 * address, it offers to add the product to the cart and then open the cart. Otherwise it
	 * disables the buy controls and chains these steps: get the order form, add the item, send the
	 * profile, send the address, pick a delivery option, then pick a payment method. A bank
	 * invoice is paid straight away and its URL is offered. A stored card leads to brand and
	 * installment choices before payment. Every failing step calls processError, which re-enables
	 * the controls.
	 */
	private void onClickBuy() {
		if (!product.isHasStock()) {
			Toast.makeText(this, R.string.unvailable_products_add_cart, Toast.LENGTH_LONG).show();
			return;
		}

		VtexOption option = (VtexOption) product.getOption();
		// Preselected single-valued variations count toward this total. For example, two
		// variations with one preselected need exactly one more choice before buying is allowed.
		if (filtersSelected.size() != option.getOptionVariation().size()) {
			Toast.makeText(this, "Favor selecionar todas as opções", Toast.LENGTH_LONG).show();
			return;
		}

		// The first variation that matches all selected filters becomes the SKU that is ordered.
		VtexVariation variation = option.getVtexVariationsByFilters(filtersSelected).get(0);

		final List<Item> listItems = new ArrayList<>();
		// The order holds exactly one line: this SKU, with the current quantity and the SKU's
		// seller.
		listItems.add(new Item(variation.getId(), quantity, variation.getSellerId()));

		final UserProfile userProfile = OrderFormCheckoutStorage.getUserProfileData(this);
		final UserAddress userAddress = OrderFormCheckoutStorage.getUserAddress(this);

		// If either the stored profile or the stored address is missing, the one-click chain
		// cannot fill the order form, so the user is offered the normal cart instead.
		if (userProfile == null || userAddress == null) {
			Dialogs.createConfirmDialog(this, "Verificamos que ainda não temos suas informações de compras! Você gostaria de adicionar o produto ao carrinho para efetuar o pagamento?",
				new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// insertProductOnCart sends message 123 to this handler only after a
						// successful insert, so the cart opens only when the product was actually
						// added.
						insertProductOnCart(true, new Handler(new Handler.Callback() {
							@Override
							public boolean handleMessage(Message message) {
								openCart(null);
								return false;
							}
						}));
					}
				});

		}else {
			// Disabling here also blocks the back button until a final dialog, a cancel or
			// processError turns the controls back on.
			setEnableOneClick(false);

			// The order form is fetched fresh from the API. The local stored form used by the cart
			// insert is not used here.
			orderFormApi.getOrderForm(new OrderFormListener() {
				@Override
				public void onSuccess(final OrderForm orderForm) {
					orderFormApi.addItems(VTEX_APP_KEY, VTEX_APP_TOKEN, listItems, orderForm, new OrderFormListener() {
						@Override
						public void onSuccess(final OrderForm orderForm) {
							orderFormApi.sendUserProfileData(VTEX_APP_KEY, VTEX_APP_TOKEN, userProfile, orderForm, new OrderFormListener() {
								@Override
								public void onSuccess(final OrderForm orderForm) {
									orderFormApi.sendUserAddress(VTEX_APP_KEY, VTEX_APP_TOKEN, userAddress, orderForm, new OrderFormListener() {
										@Override
										public void onSuccess(final OrderForm orderForm) {
											// The rest builds and shows dialogs, so it is moved
											// onto the UI thread.
											ProductActivity.this.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													// A null value at any level from shipping data down
													// to the SLA list ends the flow in processError.
													ShippingData shippingData = orderForm.getShippingData();
													if (shippingData != null){
														List<LogisticsInfo> listLogisticsInfo = shippingData.getLogisticsInfo();
														if (listLogisticsInfo != null){
															if (listLogisticsInfo.size() > 0){
																// Only the first logistics entry's delivery options
																// are offered.
																LogisticsInfo logisticsInfo = listLogisticsInfo.get(0);
																if (logisticsInfo != null){
																	List<Sla> listSlas = logisticsInfo.getSlas();
																	if (listSlas != null){

																		List<String> slaNames = new ArrayList<String>();
																		final List<String> slaIds = new ArrayList<String>();
																		final List<String> slaDeliveryChannel = new ArrayList<String>();

																		for (int a=0; a < listSlas.size(); a++){
																			Sla sla = listSlas.get(a);
																			if (sla != null){

																				// Shortens store-pickup names and removes everything
																				// from the first "(" to the last ")". For example,
																				// "retirada em loja - Centro (SP)" becomes "Loja
																				// Centro ".
																				String name = sla.getName().replace("retirada em loja - ", "Loja ").replaceAll("\\(.*\\)", "");
																				String id = sla.getId();
																				String deliveryChannel = sla.getDeliveryChannel();
																				long price = sla.getPrice();

																				// Entries lacking a name, id or channel are skipped,
																				// so the three lists stay aligned by index for the
																				// click handler.
																				if (name != null && id != null && deliveryChannel != null){

																					// SLA prices are in cents. A price of 1590 is shown
																					// as "Name - R$ 15.90", with the device locale's
																					// decimal mark; 0 or less is shown as free.
																					slaNames.add(price > 0 ? String.format(Locale.getDefault(), "%s - R$ %.2f", name, (price/100F)) : String.format(Locale.getDefault(), "%s - Grátis", name));
																					slaIds.add(id);
																					slaDeliveryChannel.add(deliveryChannel);

																				}
																			}
																		}

																		final String[] slaNamesArray = new String[slaNames.size()];
																		for (int a=0; a < slaNames.size(); a++)
																			slaNamesArray[a] = slaNames.get(a);

																		AlertDialog.Builder builder = new AlertDialog.Builder(context);
																		builder.setTitle("Selecione o método de entrega");

																		// Row 0 is only pre-checked; nothing happens until a
																		// row is tapped, and which indexes the aligned id
																		// and channel lists.
																		builder.setSingleChoiceItems(slaNamesArray, 0, new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(DialogInterface dialog, int which) {

																				String slaId = slaIds.get(which);
																				String slaDelivery = slaDeliveryChannel.get(which);

																				if (slaId != null && slaDelivery != null){

																					// Sends the chosen delivery option; the order form
																					// returned by this call carries the payment systems
																					// that are offered next.
																					orderFormApi.selectSla(VTEX_APP_KEY, VTEX_APP_TOKEN, slaId, slaDelivery, orderForm, new OrderFormListener() {
																						@Override
																						public void onSuccess(final OrderForm orderForm) {
																							ProductActivity.this.runOnUiThread(new Runnable() {
																								@Override
																								public void run() {

																									final PaymentData paymentData = orderForm.getPaymentData();

																									// The one-click card saved on the device decides
																									// whether card payment is offered at all.
																									final CreditCard creditCard = OneClickCheckoutStorage.getCreditCard(context);

																									if (paymentData != null){

																										final List<PaymentSystem> listPaymentSystens = paymentData.getPaymentSystems();
																										if (listPaymentSystens != null){

																											// Only two groups can be offered. The card group is
																											// added once, and only when a card is stored; the
																											// bank-invoice group is added whenever a system in
																											// that group appears.
																											final List<String> groupIds = new ArrayList<String>();

																											for (int a=0; a < listPaymentSystens.size(); a++){

																												PaymentSystem paymentSystem = listPaymentSystens.get(a);

																												if (paymentSystem != null){
																													String groupId = paymentSystem.getGroupName();

																													if (groupId.equals("creditCardPaymentGroup") && !groupIds.contains("creditCardPaymentGroup")){

																														if (creditCard != null)
																															groupIds.add(groupId);

																													}else if (groupId.equals("bankInvoicePaymentGroup")){
																														groupIds.add(groupId);
																													}

																												}

																											}

																											// One label per offered group: the card group shows
																											// the card's last four digits, for example "…1111"
																											// for a number ending in 1111, and the bank-invoice
																											// group shows its fixed label.
																											String[] groupNames = new String[groupIds.size()];
																											for (int b=0; b < groupIds.size(); b++){
																												String groupId = groupIds.get(b);

																												if (groupId != null){

																													if (groupId.equals("creditCardPaymentGroup")){
																														if (creditCard != null){
																															String number = creditCard.cardNumber();
																															if (number != null){
																																String ending = number.substring(number.length() - 4);
																																groupNames[b] = String.format(Locale.getDefault(), "Cartão terminado em %s", ending);
																															}
																														}
																													}else
																														groupNames[b] = "Boleto bancário";
																												}

																											}

																											AlertDialog.Builder builder = new AlertDialog.Builder(context);
																											builder.setTitle("Selecione a forma de pagamento");

																											// The chosen group leads either to the bank-invoice
																											// branch or to the card-brand branch below.
																											builder.setSingleChoiceItems(groupNames, 0, new DialogInterface.OnClickListener() {
																												@Override
																												public void onClick(DialogInterface dialog, int which) {

																													String groupId = groupIds.get(which);

																													// Bank-invoice branch. The loop has no break, so the
																													// last payment system in the chosen group supplies
																													// the id.
																													if (groupId != null && !groupId.equals("creditCardPaymentGroup")){

																														String paymentSystemId = null;

																														for (PaymentSystem paymentSystem : listPaymentSystens){
																															if (paymentSystem != null){

																																String systemGroupId = paymentSystem.getGroupName();

																																if (systemGroupId != null){
																																	if (systemGroupId.equals(groupId))
																																		paymentSystemId = paymentSystem.getStringId();
																																}

																															}
																														}

																														if (paymentSystemId != null){
																															// A bank invoice is always paid as a single
																															// installment.
																															orderFormApi.addPaymentSystem(VTEX_APP_KEY, VTEX_APP_TOKEN, paymentSystemId, 1, orderForm, new OrderFormListener() {
																																@Override
																																public void onSuccess(OrderForm orderForm) {
																																	// After the payment system is set, the steps are:
																																	// create the transaction, place the payment without
																																	// a card, run the gateway callback for the returned
																																	// order group, then fetch the invoice URL.
																																	orderFormApi.addTransaction(VTEX_APP_KEY, VTEX_APP_TOKEN, orderForm, new OrderFormListener() {
																																		@Override
																																		public void onSuccess(final OrderForm orderForm) {
																																			paymentApi.placePayment(VTEX_APP_KEY, VTEX_APP_TOKEN, orderForm, new PlacePaymentListener() {
																																				@Override
																																				public void onSuccess(final String orderGroup) {
																																					orderFormApi.doGatewayCallback(VTEX_APP_KEY, VTEX_APP_TOKEN, orderGroup, new GatewayCallbackListener() {
																																						@Override
																																						public void onSuccess() {

																																							runOnUiThread(new Runnable() {
																																								@Override
																																								public void run() {
																																									omsApi.getBankInvoice(VTEX_APP_KEY, VTEX_APP_TOKEN, orderGroup, new BankInvoiceListener() {
																																										@Override
																																										public void onSuccess(final String url) {

																																											ProductActivity.this.runOnUiThread(new Runnable() {
																																												@Override
																																												public void run() {

																																													// orderForm here is the one returned by
																																													// addTransaction, so the totals and items reported
																																													// below are those of the placed order.
																																													if (orderForm != null){

																																														String email = null;
																																														// A value of -1 marks a totalizer that was not
																																														// found; the purchase event is sent only when the
																																														// "Items" totalizer was present.
																																														double totalProducts = -1;
																																														double shippingTax = -1;
																																														double total = 0;

																																														List<Totalizer> listTotalizers = orderForm.getTotalizers();
																																														if (listTotalizers != null){
																																															for (Totalizer totalizer : listTotalizers){
																																																if (totalizer != null){

																																																	String id = totalizer.getId();
																																																	long unitAmount = totalizer.getValue();

																																																	if (id != null){

																																																		// Totalizer values are in cents: an "Items" value of
																																																		// 12990 becomes 129.9. total adds every totalizer
																																																		// whatever its id, so Items 12990 plus Shipping 1500
																																																		// gives 144.9.
																																																		if (id.equals("Items"))
																																																			totalProducts = (unitAmount / 100F);
																																																		else if (id.equals("Shipping"))
																																																			shippingTax = (unitAmount / 100F);

																																																	}

																																																	total += (unitAmount / 100F);

																																																}
																																															}
																																														}

																																														int totalItems = 0;
																																														List<Item> listOrderItems = orderForm.getItems();
																																														if (listOrderItems != null){
																																															// Sends one purchase event per order item, with its
																																															// price converted from cents, and counts the units.
																																															// For example, items with quantities 2 and 1 give
																																															// totalItems 3.
																																															for (Item item : listOrderItems){
																																																if (item != null){

																																																	String id = item.getId();
																																																	String name = item.getName();
																																																	double price = (item.getSellingPrice() / 100D);
																																																	String image = item.getSkuName();
																																																	int quantity = item.getQuantity();
																																																	String brand = item.getBrand();
																																																	String categories = item.getCategories();

																																																	DitoIntegration.getInstance().userPurchasedProduct(id, quantity, categories, null, name, price, brand, "android", "app", image, ProductActivity.this);
																																																	totalItems += quantity;
																																																}
																																															}
																																														}

																																														PaymentData paymentData = orderForm.getPaymentData();
																																														if (paymentData != null){

																																															// email receives the name of the payment system
																																															// whose id matches the first payment's system; it
																																															// stays null when nothing matches.
																																															List<Payment> listPayments = paymentData.getPayments();
																																															List<PaymentSystem> listPaymentSystem = paymentData.getPaymentSystems();

																																															if (listPayments != null && listPaymentSystem != null && listPayments.size() > 0){
																																																Payment payment = listPayments.get(0);
																																																if (payment != null){
																																																	for (PaymentSystem paymentSystem : listPaymentSystem){
																																																		if (paymentSystem != null){
																																																			if (paymentSystem.getStringId() != null && paymentSystem.getStringId().equals(payment.getPaymentSystem())){
																																																				email = paymentSystem.getName();
																																																				break;
																																																			}
																																																		}
																																																	}
																																																}
																																															}
																																														}

																																														if (totalProducts >= 0)
																																															DitoIntegration.getInstance().userPurchasedCart(shippingTax, total, totalProducts, "android", totalItems, email, "app", ProductActivity.this);

																																													}

																																													// The dialog's button opens the invoice URL with
																																													// ACTION_VIEW, which normally hands it to a browser.
																																													Dialogs.createSingleButtonDialog(ProductActivity.this, "Abrir boleto", "Muito obrigado, sua compra foi efetuada com sucesso! Você pode salvar o boleto e já efetuar o pagamento. Após o pagamento, você receberá um email com as informações para o acompanhamento e rastreio do seu pedido.", new Handler(new Handler.Callback() {
																																														@Override
																																														public boolean handleMessage(Message message) {
																																															Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
																																															startActivity(browserIntent);
																																															return false;
																																														}
																																													}));

																																													// Re-enabling here ends the bank-invoice purchase
																																													// and lets the user leave the screen again.
																																													setEnableOneClick(true);
																																												}
																																											});

																																										}

																																										// Failures at any step of the chain go to
																																										// processError, which shows the generic failure
																																										// dialog and re-enables the buy controls.
																																										@Override
																																										public void onFailure(String error) {
																																											processError();
																																										}
																																									});
																																								}
																																							});

																																						}

																																						@Override
																																						public void onError(String error) {
																																							processError();
																																						}
																																					});
																																				}

																																				@Override
																																				public void onFailure(String error) {
																																					processError();
																																				}
																																			});
																																		}

																																		@Override
																																		public void onError(String error) {

																																			processError();

																																		}
																																	});
																																}

																																@Override
																																public void onError(String error) {

																																	processError();

																																}
																															});
																														}else
																															processError();

																													}else{

																														// Card branch. The stored one-click card is copied
																														// into the order-form card model, with the address
																														// id passed as its last argument.
																														if (creditCard != null){

																															String lastName = userAddress.getAddressId();
																															final com.lanvabex.vtexorderformsandroidstudio.Models.CreditCard card = new com.lanvabex.vtexorderformsandroidstudio.Models.CreditCard(creditCard.holderName(), creditCard.cardNumber(), creditCard.validationConde(), creditCard.dueDate(), lastName);

																															// Despite their names, these lists hold the
																															// card-brand payment systems of the chosen group:
																															// their display names and their ids, aligned by
																															// index.
																															final List<String> slaNames = new ArrayList<String>();
																															final List<String> slaIds = new ArrayList<String>();

																															for (PaymentSystem paymentSystem : listPaymentSystens){

																																if (paymentSystem != null){

																																	String systemGroupId = paymentSystem.getGroupName();
																																	String systemId = paymentSystem.getStringId();
																																	String name = paymentSystem.getName();

																																	if (systemGroupId != null && name != null && systemId != null){

																																		if (systemGroupId.equals(groupId)){
																																			slaNames.add(name);
																																			slaIds.add(systemId);
																																		}

																																	}

																																}

																															}

																															final String[] namesArray = new String[slaNames.size()];
																															for (int a=0; a < slaNames.size(); a++)
																																namesArray[a] = slaNames.get(a);

																															AlertDialog.Builder builder = new AlertDialog.Builder(context);
																															builder.setTitle("Selecione a bandeira do seu cartão");

																															// The brand chosen here selects both the payment
																															// system id and its installment plan.
																															builder.setSingleChoiceItems(namesArray, 0, new DialogInterface.OnClickListener() {
																																@Override
																																public void onClick(DialogInterface dialog, int which) {

																																	final String slaId = slaIds.get(which);

																																	if (slaId != null){

																																		InstallmentOption installmentOption = null;

																																		List<InstallmentOption> listInstallmentsOptions = paymentData.getInstallmentOptions();
																																		if (listInstallmentsOptions != null){
																																			// Picks the installment plan whose payment system
																																			// equals the chosen brand id. With no break in the
																																			// loop, the last match wins; with no match, the flow
																																			// ends in processError.
																																			for (InstallmentOption installmentOptionContent : listInstallmentsOptions){
																																				if (installmentOptionContent != null){

																																					String paymentSystem = installmentOptionContent.getPaymentSystem();

																																					if (paymentSystem != null){
																																						if (paymentSystem.equals(slaId)){
																																							installmentOption = installmentOptionContent;
																																						}
																																					}
																																				}
																																			}
																																		}

																																		if (installmentOption != null) {

																																			List<Installment> listInstallments = installmentOption.getInstallments();
																																			if (listInstallments != null){

																																				List<String> installments = new ArrayList<String>();
																																				final List<Integer> installmentsCount = new ArrayList<Integer>();

																																				for (Installment installment : listInstallments){

																																					if (installment != null){

																																						int count = installment.getCount();
																																						long value = installment.getValue();

																																						// Installment values are in cents. Count 3 with
																																						// value 4330 is shown as "3x de R$ 43.30", and its
																																						// count is kept at the same index for the click
																																						// handler.
																																						installments.add(String.format(Locale.getDefault(), "%dx de R$ %.2f", count, (value/100F)));
																																						installmentsCount.add(count);

																																					}

																																				}

																																				String[] installmentsStringArray = new String[installments.size()];
																																				for (int a=0; a < installments.size(); a++)
																																					installmentsStringArray[a] = installments.get(a);

																																				AlertDialog.Builder builder = new AlertDialog.Builder(context);
																																				builder.setTitle("Selecione a opção de parcelamento");

																																				// The tapped row's installment count is sent with
																																				// the chosen brand when the payment system is added.
																																				builder.setSingleChoiceItems(installmentsStringArray, 0, new DialogInterface.OnClickListener() {
																																					@Override
																																					public void onClick(DialogInterface dialog, int which) {

																																						int count = installmentsCount.get(which);

																																						orderFormApi.addPaymentSystem(VTEX_APP_KEY, VTEX_APP_TOKEN, slaId, count, orderForm, new OrderFormListener() {
																																							@Override
																																							public void onSuccess(OrderForm orderForm) {
																																								orderFormApi.addTransaction(VTEX_APP_KEY, VTEX_APP_TOKEN, orderForm, new OrderFormListener() {
																																									@Override
																																									public void onSuccess(final OrderForm orderForm) {
																																										// Unlike the bank-invoice branch, this payment is
																																										// placed with the card details.
																																										paymentApi.placePayment(VTEX_APP_KEY, VTEX_APP_TOKEN, orderForm, card, new PlacePaymentListener() {
																																											@Override
																																											public void onSuccess(String orderGroup) {
																																												orderFormApi.doGatewayCallback(VTEX_APP_KEY, VTEX_APP_TOKEN, orderGroup, new GatewayCallbackListener() {
																																													@Override
																																													public void onSuccess() {

																																														// Reports the same purchase events as the
																																														// bank-invoice branch, then shows a success dialog
																																														// whose button only closes it.
																																														ProductActivity.this.runOnUiThread(new Runnable() {
																																															@Override
																																															public void run() {

																																																if (orderForm != null){

																																																	String email = null;
																																																	double totalProducts = -1;
																																																	double shippingTax = -1;
																																																	double total = 0;

																																																	List<Totalizer> listTotalizers = orderForm.getTotalizers();
																																																	if (listTotalizers != null){
																																																		for (Totalizer totalizer : listTotalizers){
																																																			if (totalizer != null){

																																																				String id = totalizer.getId();
																																																				long unitAmount = totalizer.getValue();

																																																				if (id != null){

																																																					if (id.equals("Items"))
																																																						totalProducts = (unitAmount / 100F);
																																																					else if (id.equals("Shipping"))
																																																						shippingTax = (unitAmount / 100F);

																																																				}

																																																				total += (unitAmount / 100F);

																																																			}
																																																		}
																																																	}

																																																	int totalItems = 0;
																																																	List<Item> listOrderItems = orderForm.getItems();
																																																	if (listOrderItems != null){
																																																		for (Item item : listOrderItems){
																																																			if (item != null){

																																																				String id = item.getId();
																																																				String name = item.getName();
																																																				double price = (item.getSellingPrice() / 100D);
																																																				String image = item.getSkuName();
																																																				int quantity = item.getQuantity();
																																																				String brand = item.getBrand();
																																																				String categories = item.getCategories();

																																																				DitoIntegration.getInstance().userPurchasedProduct(id, quantity, categories, null, name, price, brand, "android", "app", image, ProductActivity.this);
																																																				totalItems += quantity;
																																																			}
																																																		}
																																																	}

																																																	PaymentData paymentData = orderForm.getPaymentData();
																																																	if (paymentData != null){

																																																		List<Payment> listPayments = paymentData.getPayments();
																																																		List<PaymentSystem> listPaymentSystem = paymentData.getPaymentSystems();

																																																		if (listPayments != null && listPaymentSystem != null && listPayments.size() > 0){
																																																			Payment payment = listPayments.get(0);
																																																			if (payment != null){
																																																				for (PaymentSystem paymentSystem : listPaymentSystem){
																																																					if (paymentSystem != null){
																																																						if (paymentSystem.getStringId() != null && paymentSystem.getStringId().equals(payment.getPaymentSystem())){
																																																							email = paymentSystem.getName();
																																																							break;
																																																						}
																																																					}
																																																				}
																																																			}
																																																		}
																																																	}

																																																	if (totalProducts >= 0)
																																																		DitoIntegration.getInstance().userPurchasedCart(shippingTax, total, totalProducts, "android", totalItems, email, "app", ProductActivity.this);

																																																}

																																																Dialogs.createSingleButtonDialog(ProductActivity.this, "Fechar", "Muito obrigado, sua compra foi efetuada com sucesso! Em breve você receberá um email com as informações para o acompanhamento e rastreio do seu pedido.", new Handler(new Handler.Callback() {
																																																	@Override
																																																	public boolean handleMessage(Message message) {
																																																		return false;
																																																	}
																																																}));

																																																setEnableOneClick(true);
																																															}
																																														});

																																													}

																																													@Override
																																													public void onError(String error) {
																																														processError();
																																													}
																																												});
																																											}

																																											// A rejected card payment shows a message asking the
																																											// user to check the card data, instead of the
																																											// generic processError dialog.
																																											@Override
																																											public void onFailure(String error) {

																																												ProductActivity.this.runOnUiThread(new Runnable() {
																																													@Override
																																													public void run() {
																																														Dialogs.createSingleButtonDialog(ProductActivity.this, "Entendi", "Não foi possível concluir sua solicitação. Verifique os dados do seu cartão e tente novamente.", new Handler(new Handler.Callback() {
																																															@Override
																																															public boolean handleMessage(Message message) {
																																																return false;
																																															}
																																														}));

																																														setEnableOneClick(true);
																																													}
																																												});

																																											}
																																										});
																																									}

																																									@Override
																																									public void onError(String error) {
																																										processError();
																																									}
																																								});
																																							}

																																							@Override
																																							public void onError(String error) {
																																								processError();
																																							}
																																						});
																																						// The dialog closes as soon as the request starts;
																																						// the outcome arrives later through the listeners.
																																						dialog.dismiss();
																																					}
																																				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
																																					@Override
																																					public void onCancel(DialogInterface arg0) {
																																						setEnableOneClick(true);
																																					}
																																				});

																																				builder.create().show();


																																			}else
																																				processError();
																																		}else
																																			processError();

																																	}else
																																		processError();

																																	// The brand dialog closes after its tap, whether the
																																	// installment dialog or processError follows.
																																	dialog.dismiss();
																																}
																															}).setOnCancelListener(new DialogInterface.OnCancelListener() {
																																@Override
																																public void onCancel(DialogInterface arg0) {
																																	setEnableOneClick(true);
																																}
																															});

																															builder.create().show();

																														}else
																															processError();

																													}

																													// The payment-method dialog closes after its tap,
																													// whichever branch it started.
																													dialog.dismiss();
																												}
																											}).setOnCancelListener(new DialogInterface.OnCancelListener() {
																												@Override
																												public void onCancel(DialogInterface arg0) {
																													setEnableOneClick(true);
																												}
																											});

																											builder.create().show();

																										}else
																											processError();
																									}else
																										processError();
																								}
																							});
																						}

																						@Override
																						public void onError(String error) {
																							processError();
																						}
																					});
																				}else
																					processError();

																				// The delivery dialog closes once the SLA request
																				// starts, or once processError has been queued.
																				dialog.dismiss();
																			}
																		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
																			@Override
																			public void onCancel(DialogInterface arg0) {
																				setEnableOneClick(true);
																			}
																		});

																		builder.create().show();

																	}else
																		processError();
																}else
																	processError();
															}else
																processError();
														}else
															processError();
													}else
														processError();

												}
											});
										}

										@Override
										public void onError(String error) {
											processError();
										}
									});
								}

								@Override
								public void onError(String error) {
									processError();
								}
							});
						}

						@Override
						public void onError(String error) {
							processError();
						}
					});
				}

				@Override
				public void onError(String error) {
					processError();
				}
			});
		}
	}

	/**
	 * Posts to the main looper and shows a thank-you dialog. When a URL is given, the dialog's
	 * confirm handler opens the URL; both handlers re-enable the buy controls.
	 */
	private void successPayment(final String urlPayment) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {

				String msgTitle;
				String msgMessage;

				if (urlPayment != null){
					msgTitle = "Abrir boleto";
					msgMessage = "Muito obrigado, sua compra foi efetuada com sucesso! Você pode salvar o boleto e já efetuar o pagamento. Após o pagamento, você receberá um email com as informações para o acompanhamento e rastreio da pedido.";
				}else {
					msgTitle = "Ok";
					msgMessage = "Muito obrigado, sua compra foi efetuada com sucesso! Você recebera um email com as informações para o acompanhamento e rastreio da pedido.";
				}

				Dialogs.createDialog(ProductActivity.this, msgTitle, msgMessage,
						new Handler(Looper.getMainLooper()) {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);

								if (urlPayment != null){
									Intent i = new Intent(Intent.ACTION_VIEW);
									i.setData(Uri.parse(urlPayment));
									startActivity(i);
								}

								setEnableOneClick(true);
							}
						},
						new Handler(Looper.getMainLooper()) {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								setEnableOneClick(true);
							}
						});
			}
		});

	}

	/**
	 * Disables or enables the one-click, store and quantity controls together, and swaps the
	 * one-click title for its spinner. onBackPressed reads the one-click button's enabled state,
	 * so back is ignored while this is false.
	 */
	private void setEnableOneClick(boolean enable) {
		findViewById(R.id.activity_product_oneclick_buy).setEnabled(enable);
		findViewById(R.id.activity_product_buy_store).setEnabled(enable);
		findViewById(R.id.activity_product_quantity_minus).setEnabled(enable);
		findViewById(R.id.activity_product_quantity_add).setEnabled(enable);

		findViewById(R.id.activity_product_oneclick_buy_title).setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.activity_product_oneclick_buy_title_progressbar).setVisibility(enable ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Can be called from network callbacks, so the failure dialog and the re-enabling are posted
	 * to the main looper.
	 */
	private void processError() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Dialogs.createSingleButtonDialog(ProductActivity.this, "OK", "Não foi possível realizar a compra. Por favor, tente mais tarde", new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
					}
				});

				setEnableOneClick(true);
			}
		});
	}

	/**
	 * Returns the variation names that still need a user choice, keeping their order. For example,
	 * ["Color","Size"] with Color single-valued gives ["Size"]. The single-valued filters are
	 * rebuilt here in a local list, so the filtersSelected field is not changed, and names are
	 * compared ignoring case.
	 */
	private ArrayList<String> getVariationsFilter(ArrayList<String> optionsVariation) {
		ArrayList<String> varations = new ArrayList<>();

		ArrayList<VtexOptionFilter> filtersSelected = new ArrayList<>();
		VtexOption vtexOption = (VtexOption) product.getOption();
		for (VtexOptionFilterStruct struct : vtexOption.getFiltersStructWithFilter(new ArrayList<VtexOptionFilter>(), 0)) {
			if (struct.getFilters().size() == 1) {
				filtersSelected.add(struct.getFilters().get(0));
			}
		}

		for (String option : optionsVariation) {
			boolean singleValued = false;
			for (VtexOptionFilter filter : filtersSelected) {
				if (filter.getVariationName().equalsIgnoreCase(option)) {
					singleValued = true;
					break;
				}
			}
			if (!singleValued) {
				varations.add(option);
			}
		}
		return varations;
	}

	/**
	 * textViewQuantity is set in setupView, so this must not run before setupView.
	 */
	private void updateQuantity() {
		textViewQuantity.setText(String.valueOf(quantity));
	}

	/**
	 * Keeps one entry per variation name. A new name is appended; a name already present has its
	 * value overwritten in place. For example, [Size=S] plus Size=M becomes [Size=M], and then
	 * Color=Red gives [Size=M, Color=Red]. The gallery is then reloaded for the first matching
	 * variation.
	 */
	private void insertSelectedFilter(VtexOptionFilter filter) {
		boolean isAlreadySelected = false;
		int indexAlreadySelected = 0;
		for (int i = 0; i < filtersSelected.size(); i++) {
			if (filtersSelected.get(i).getVariationName().equals(filter.getVariationName())) {
				indexAlreadySelected = i;
				isAlreadySelected = true;
				break;
			}
		}

		if (!isAlreadySelected)
			filtersSelected.add(filter);
		else
			filtersSelected.get(indexAlreadySelected).setVariationValue(filter.getVariationValue());

		insertImages(((VtexOption) product.getOption()).getVtexVariationsByFilters(filtersSelected).get(0).getImages());
	}

	/**
	 * Shows the variation picker as a fragment dialog. Image swatches are used only for the
	 * variation named exactly "Cor"; every other variation is shown as text.
	 */
	private void callDialogVariantion(VtexOptionFilterStruct filter, VtexVariationSelect variationSelect) {
		FragmentManager fm = getSupportFragmentManager();
		DialogSelectVariation dialogSelectVariation = new DialogSelectVariation();
		filter.setUseImage(filter.getName().equals("Cor"));
		dialogSelectVariation.setFilter(filter);
		dialogSelectVariation.setVariationSelect(variationSelect);
		dialogSelectVariation.show(fm, VtexVariation.class.toString());
	}

	@SuppressLint("NewApi")
	private void insertImages(ArrayList<String> images) {
		LinearLayout layoutImageList = (LinearLayout) findViewById(R.id.activity_product_layout_product_images_container);
		// Old cells are removed, because this runs again after every variation choice.
		layoutImageList.removeAllViews();

		imageWidth = getResources().getDisplayMetrics().widthPixels;

		String imageVideo = null;

		for (String url : images)
			if (url != null && !url.equals("null")) {
				// The first usable URL is kept as the video cell's thumbnail.
				if (imageVideo == null)
					imageVideo = url;

				View imageCell = getLayoutInflater().inflate(R.layout.view_categories_item, layoutImageList, false);
				imageCell.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
				ImageView imageView = (ImageView) imageCell.findViewById(R.id.view_categories_image);

				HelperDownload.downloadImage(this, imageView, url, (ProgressBar) imageCell.findViewById(R.id.category_item_progress_bar));

				layoutImageList.addView(imageCell);
			}

		if (imageVideo != null && videoIdentifier != null) {

			// Tapping the video cell opens the video activity with the id wrapped in a
			// serializable model.
			View imageCell = getLayoutInflater().inflate(R.layout.view_product_video_item, layoutImageList, false);
			imageCell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					YouTubeVideoModel youTubeVideoModel = new YouTubeVideoModel();

					youTubeVideoModel.setVideoID(videoIdentifier);

					Intent intent = new Intent(ProductActivity.this, YouTubeVideoActivity.class);

					Bundle bundle = new Bundle();
					bundle.putSerializable(YouTubeVideoModel.class.toString(), youTubeVideoModel);

					intent.putExtras(bundle);

					startActivity(intent);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			});
			imageCell.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
			ImageView imageView = (ImageView) imageCell.findViewById(R.id.view_categories_image);

			HelperDownload.downloadImage(this, imageView, imageVideo, (ProgressBar) imageCell.findViewById(R.id.category_item_progress_bar));

			layoutImageList.addView(imageCell);
		}

		// With zero cells, a placeholder is shown. inSampleSize 2 decodes the drawable at half its
		// width and height, a quarter of the pixels.
		if (layoutImageList.getChildCount() == 0) {
			ImageView view = new ImageView(this);
			view.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.no_image, options);
			view.setImageBitmap(bm);
			layoutImageList.addView(view);
		} else if (layoutImageList.getChildCount() > 1) {
			listViewMarkerBanners = new ArrayList<>();
			LinearLayout layoutMarkers = (LinearLayout) findViewById(R.id.activity_product_layout_product_images_markers);
			layoutMarkers.setPadding(0, 0, 0, PADDING);
			layoutMarkers.removeAllViews();

			ObservableHorizontalScrollView scrollView = (ObservableHorizontalScrollView) findViewById(R.id.activity_product_layout_product_images_scroll_view);
			scrollView.setScrollViewListener(this);

			for (int i = 0; i < layoutImageList.getChildCount(); i++) {
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				imageView.setPadding(2, 0, 2, 0);

				layoutMarkers.addView(imageView);

				listViewMarkerBanners.add(HelperImages.convertImage(imageView, StoreConfig.getStoreSecondColor()));
			}

			// Every marker is first set to the inactive colour, then the first one is highlighted
			// to match currentPage 0.
			for (ImageView imageView : listViewMarkerBanners)
				imageView.setImageBitmap(HelperImages.convertImage(StoreConfig.getStoreThirthColor()));

			listViewMarkerBanners.get(0).setImageBitmap(HelperImages.convertImage(StoreConfig.getStoreSecondColor()));
		}
	}

	/**
	 * Swaps the continue button between its title and a spinner on the UI thread, so it can be
	 * called from any thread. onBackPressed treats a hidden title as an insert in progress.
	 */
	private void showInsertLoading(final boolean show) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (show) {
					findViewById(R.id.activity_product_buy_progressbar).setVisibility(View.VISIBLE);
					findViewById(R.id.activity_product_layout_continue_title).setVisibility(View.INVISIBLE);
				} else {
					findViewById(R.id.activity_product_buy_progressbar).setVisibility(View.INVISIBLE);
					findViewById(R.id.activity_product_layout_continue_title).setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Adds the chosen SKU and quantity to the cart order form, after the same stock and selection
	 * checks as the one-click flow. If a local form is stored, the item is added to it; otherwise
	 * a fresh form is fetched first. The returned form is saved locally. In normal mode it shows
	 * the spinner and then a success dialog. In one-click mode it disables the buy controls
	 * instead, and on success it sends message 123 to the given handler.
	 */
	private void insertProductOnCart(final boolean isOneClick, final Handler handler) {
		if (!product.isHasStock()) {
			Toast.makeText(this, R.string.unvailable_products_add_cart, Toast.LENGTH_LONG).show();
			return;
		}

		VtexOption option = (VtexOption) product.getOption();
		if (filtersSelected.size() != option.getOptionVariation().size()) {
			Toast.makeText(this, "Favor selecionar todas as opções", Toast.LENGTH_LONG).show();
			return;
		}

		VtexVariation variation = option.getVtexVariationsByFilters(filtersSelected).get(0);

		final List<Item> listItems = new ArrayList<>();
		listItems.add(new Item(variation.getId(), quantity, variation.getSellerId()));

		OrderForm orderForm = OrderFormStorage.getLocalOrderForm(this);

		// Normal mode locks only the continue button; one-click mode locks all the buy controls.
		// Both are undone on every success and error branch.
		if (!isOneClick)
			showInsertLoading(true);
		else
			setEnableOneClick(false);

		if (orderForm != null) {

			orderFormApi.addItems(VTEX_APP_KEY, VTEX_APP_TOKEN, listItems, orderForm, new OrderFormListener() {
				@Override
				public void onSuccess(OrderForm orderForm) {
					// The stored form is read again after the request, in case it changed in the
					// meantime.
					final OrderForm orderFormAfter = OrderFormStorage.getLocalOrderForm(ProductActivity.this);
					if (orderFormAfter != null) {
						if (orderFormAfter.getOrderFormId() != null) {
							// When the ids match, the stored form is the one just updated, so the
							// returned form is saved in its place.
							if (orderFormAfter.getOrderFormId().equals(orderForm.getOrderFormId())) {
								OrderFormStorage.saveLocalOrderForm(getApplicationContext(), orderForm);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (!isOneClick)
											productInsertSuccess();

										if (handler != null)
											handler.sendEmptyMessage(123);

										if (!isOneClick)
											showInsertLoading(false);
										else
											setEnableOneClick(true);
									}
								});
							} else {
								// The stored form was replaced while the request ran, so the item
								// is added again to the newer form and that result is saved.
								orderFormApi.addItems(VTEX_APP_KEY, VTEX_APP_TOKEN, listItems, orderFormAfter, new OrderFormListener() {
									@Override
									public void onSuccess(final OrderForm orderForm) {
										OrderFormStorage.saveLocalOrderForm(getApplicationContext(), orderForm);
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if (!isOneClick)
													productInsertSuccess();
												if (handler != null)
													handler.sendEmptyMessage(123);

												if (!isOneClick)
													showInsertLoading(false);
												else
													setEnableOneClick(true);
											}
										});
									}

									@Override
									public void onError(String error) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(getApplicationContext(), "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", Toast.LENGTH_LONG).show();
												if (!isOneClick)
													showInsertLoading(false);
												else
													setEnableOneClick(true);
											}
										});
									}
								});
							}
						}
					}
				}

				@Override
				public void onError(String error) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", Toast.LENGTH_LONG).show();

							if (!isOneClick)
								showInsertLoading(false);
							else
								setEnableOneClick(true);
						}
					});
				}
			});
		} else {
			orderFormApi.getOrderForm(new OrderFormListener() {
				@Override
				public void onSuccess(final OrderForm orderForm) {
					if (orderForm != null) {
						orderFormApi.addItems(VTEX_APP_KEY, VTEX_APP_TOKEN, listItems, orderForm, new OrderFormListener() {
							@Override
							public void onSuccess(final OrderForm orderForm) {
								OrderFormStorage.saveLocalOrderForm(getApplicationContext(), orderForm);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (!isOneClick)
											productInsertSuccess();
										if (handler != null)
											handler.sendEmptyMessage(123);

										if (!isOneClick)
											showInsertLoading(false);
										else
											setEnableOneClick(true);
									}
								});
							}

							@Override
							public void onError(String error) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(getApplicationContext(), "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", Toast.LENGTH_LONG).show();

										if (!isOneClick)
											showInsertLoading(false);
										else
											setEnableOneClick(true);
									}
								});
							}
						});
					}
				}

				@Override
				public void onError(String error) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", Toast.LENGTH_LONG).show();
							if (!isOneClick)
								showInsertLoading(false);
							else
								setEnableOneClick(true);
						}
					});
				}
			});
		}
	}

	/**
	 * Shows the added-to-cart dialog, whose handler opens the cart. It then schedules an
	 * abandoned-cart reminder when the settings enable it, resets the quantity to 1 and refreshes
	 * the cart badge.
	 */
	private void productInsertSuccess() {
		Dialogs.createSuccessAddToCartDialogWith(this, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				openCart(null);
			}
		});

		VtexAbandonedCartSettings abandonedCartSettings = VtexMapper.getAbandonedCartSettings(this);

		// The interval is given in days and converted to milliseconds: 2 days gives
		// 2*24*60*60*1000 = 172800000.
		if (abandonedCartSettings != null && abandonedCartSettings.abandonedCartEnabled)
			LocalNotificationManager.createLocalNotificationReminder(getApplicationContext(), getResources().getString(com.xgb.ikesaki.R.string.app_name), abandonedCartSettings.abandonedCartMessage, LauncherActivity.class.getName(), abandonedCartSettings.abandonedCartIntervalDays * 24 * 60 * 60 * 1000);

		quantity = 1;
		updateQuantity();

		helperActionBars.updateBagge(this);
	}

	/**
	 * Only the continue button uses this listener, so every click adds to the cart in normal mode
	 * with no handler.
	 */
	@Override
	public void onClick(View v) {
		insertProductOnCart(false, null);
	}

	/**
	 * Back is ignored while a one-click order has the buy controls disabled, or while a cart
	 * insert shows the continue spinner. Otherwise the activity closes with a fade-and-push
	 * animation.
	 */
	@Override
	public void onBackPressed() {
		if (findViewById(R.id.activity_product_oneclick_buy).isEnabled() && findViewById(R.id.activity_product_layout_continue_title).getVisibility() == View.VISIBLE) {
			super.onBackPressed();
			overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
		}
	}

	/**
	 * Works out the visible gallery page from the horizontal scroll offset and moves the highlight
	 * only when the page changes and the page has a marker. This does nothing until markers exist.
	 */
	@Override
	public void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
		if (listViewMarkerBanners != null) {
			int page = scrollView.visibleChidren(x, imageWidth, getResources().getDisplayMetrics().widthPixels, product.getImages().size());

			if (currentPage != page) {
				currentPage = page;
				if (page < listViewMarkerBanners.size()) {
					for (ImageView imageView : listViewMarkerBanners)
						imageView.setImageBitmap(HelperImages.convertImage(StoreConfig.getStoreThirthColor()));
					listViewMarkerBanners.get(page).setImageBitmap(HelperImages.convertImage(StoreConfig.getStoreSecondColor()));
				}
			}
		}
	}

	/**
	 * Builds a cart entry for one variation. The price is the special price when there is one,
	 * otherwise the regular price.
	 */
	public static ProductCart createProductCart(VtexProducts product, int quantity, VtexVariation variation) {
		ProductCart productCart = new ProductCart();
		productCart.setName(product.getName());
		productCart.setPrice(product.getSpecialPrice() != null ? product.getSpecialPrice() : product.getPrice());

		Option option = new Option();
		option.addVariations(variation);
		productCart.setOption(option);

		productCart.setQuantity(quantity);

		return productCart;
	}

	/**
	 * Records an added-to-cart event, then sends a one-item list to the product service's cart
	 * insert, with the result passed to the given listener.
	 */
	public static void insertProductToCart(Activity activity, VtexProducts product, int quantity, VtexVariation variation, ConvertResponseListener convertResponseListener) {
		GlobalEventTracker.getInstance().productAddedToCart(activity, product);

		ArrayList<ProductCart> list = new ArrayList<>();
		list.add(createProductCart(product, quantity, variation));
		ServiceApiMapper.getApi(activity).insertProductsOnCart(list, convertResponseListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
