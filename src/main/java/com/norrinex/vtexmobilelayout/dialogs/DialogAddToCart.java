/*
 * Dialog for choosing a quantity of a product and adding it to the cart. The product is read from
 * the arguments under its class name. The first variation with stock is the one added, and the
 * quantity starts at 1, with the plus button capping it at that variation's stock and the minus
 * button flooring it at 0. Continue passes product, quantity and variation to
 * ProductActivity.insertProductToCart. On success the dialog closes, an abandoned-cart reminder is
 * scheduled when the settings enable it, and the home badge is refreshed.
 */
package com.norrinex.vtexmobilelayout.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norrinex.abandonedcartnotification.localnotification.LocalNotificationManager;
import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.Variation;
import com.norrinex.platformmodels.interfaces.ConvertResponseListener;
import com.norrinex.vtex.integration.mapper.VtexMapper;
import com.norrinex.vtex.integration.models.VtexAbandonedCartSettings;
import com.norrinex.vtex.integration.models.VtexProducts;
import com.norrinex.vtex.integration.models.VtexVariation;
import com.norrinex.vtexmobilelayout.HomeActivity;
import com.norrinex.vtexmobilelayout.LauncherActivity;
import com.norrinex.vtexmobilelayout.ProductActivity;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

public class DialogAddToCart extends DialogFragment implements View.OnClickListener {

	
    private View contentView;
    
    /**
     * First variation with available quantity above zero; stays null when none has stock.
     */
    private VtexVariation variation;
    private VtexProducts product;
    
    private int quantity;
    private TextView textViewQuantity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            contentView = inflater.inflate(R.layout.view_dialog_add_to_cart, container, false);            

            setupView();
            return contentView;
    }
    
    private void setupView(){
    	//searching variationModel
    	product = (VtexProducts) getArguments().getSerializable(VtexProducts.class.toString());
    	for( Variation var : product.getOption().getVariations() ){
    		if ( ((VtexVariation)var).getAvailableQuantity() > 0 ){
    			variation = (VtexVariation) var;
    			break;
    		}
    	}
    	
    		
    	ImageView ivProductImage = (ImageView) contentView.findViewById(R.id.view_dialog_add_to_cart_product_image);
    	
    	ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.view_dialog_add_to_cart_product_image_progressBar);
		
    	// Only the first product image is shown.
    	HelperDownload.downloadImage(getActivity(), ivProductImage, (String) product.getImages().get(0), progressBar);
    	
    	((Button) contentView.findViewById(R.id.view_dialog_close)).setOnClickListener(this);
    	//quantity
    	
    	quantity = 1;

        contentView.findViewById(R.id.view_dialog_add_to_cart_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only success is acted on; conversion and connection errors leave the dialog open
                // with no message.
                ProductActivity.insertProductToCart(getActivity(), product, quantity, variation, new ConvertResponseListener() {
                    @Override
                    public void onConversionSuccess() {
                        productInsertSuccess();
                    }

                    @Override
                    public void onConversionError(String messagem) {

                    }

                    @Override
                    public void onConnectionError(String messagem) {

                    }
                });
            }
        });

    	((Button) contentView.findViewById(R.id.view_dialog_add_to_cart_quantity_add)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogAddToCart.this.quantity++;
				// With no variation the cap is 0, so any press sets the quantity to 0. Example
				// with 3 in stock: 3 becomes 4, then is clamped back to 3.
				int available = variation != null ? variation.getAvailableQuantity() : 0;
				if ( DialogAddToCart.this.quantity > available )
					DialogAddToCart.this.quantity = available;
				updateTexQuantity();
			}
		});
    	
    	((Button) contentView.findViewById(R.id.view_dialog_add_to_cart_quantity_minus)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogAddToCart.this.quantity--;
				if ( DialogAddToCart.this.quantity < 0 )
					DialogAddToCart.this.quantity = 0;
				updateTexQuantity();
			}
		});
    	
    	textViewQuantity = ((TextView)contentView.findViewById(R.id.activity_product_quantity_text));
    	textViewQuantity.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));    	
    	updateTexQuantity();
    }
    
    private void updateTexQuantity(){
    	textViewQuantity.setText(quantity+"");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            // The title feature must be requested before content is set, so it is done as the
            // dialog is created.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            return dialog;
    }

    @Override
    public void onStart() {
            super.onStart();
            // Done in onStart because the dialog window exists by then; the dialog spans the
            // screen width and wraps its height.
            getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }    
    
    
	@Override
	public void onClick(View v) {
		this.dismiss();
		
	}

	/**
	 * Se ocorrer o sucesso na insercao do produto no cart
	 */
	private void productInsertSuccess(){
		
		// Closes the dialog through onClick, which ignores its argument.
		onClick(null);
		
		//adding the reminder notification for CART of user
		final VtexAbandonedCartSettings abandonedCartSettings = VtexMapper.getAbandonedCartSettings(getActivity());
		if ( abandonedCartSettings != null && abandonedCartSettings.abandonedCartEnabled ){
			// Days to milliseconds in int arithmetic: 2 days gives 2 * 86,400,000 = 172,800,000
			// ms.
			int intervalWarning = abandonedCartSettings.abandonedCartIntervalDays*(24*60*60*1000);
			LocalNotificationManager.createLocalNotificationReminder(getActivity(), getResources().getString(com.xgb.ikesaki.R.string.app_name), abandonedCartSettings.abandonedCartMessage, LauncherActivity.class.getName(), intervalWarning);
		}
		
		//atualizando o badge
		try{
			((HomeActivity)getActivity()).updateBadge();
		}catch( Exception e){}
		
	}
}
