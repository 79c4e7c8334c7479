/*
 * Shows the cart held in a locally stored order form and lets the user remove items, change
 * quantities, enter a postal code for shipping, apply a coupon and go to checkout. Each time the
 * activity resumes it shows the stored order form, or fetches one through OrderFormApi when none
 * is stored, and rebuilds the rows and totals from it. Every cart action runs the same way:
 * showLoading, read the stored form, send one OrderFormApi request, and on success save the
 * returned form, toast its messages and rebuild with updateList, or on error toast and restore the
 * view with showList. The stored order form is the state these steps share, and the adapter's rows
 * must keep the order of the form's items because a row position is sent as the item index. The
 * view helpers post their work through runOnUiThread, so they can be called from request
 * callbacks.
 */
package com.norrinex.vtexmobilelayout;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.Product;
import com.norrinex.platformmodels.ProductCart;
import com.norrinex.vtexmobilelayout.adapters.ProductCartAdapter;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.storage.OrderFormStorage;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.lanvabex.vtexloginsource.connection.LoginApiDataExchanger;
import com.lanvabex.vtexloginsource.events.IsAuthenticatedEvent;
import com.lanvabex.vtexloginsource.events.IsAuthenticatedListener;
import com.lanvabex.vtexloginsource.storage.LoginPreferenceStorage;
import com.lanvabex.vtexorderformsandroidstudio.Listeners.OrderFormListener;
import com.lanvabex.vtexorderformsandroidstudio.Models.Item;
import com.lanvabex.vtexorderformsandroidstudio.Models.OrderForm;
import com.lanvabex.vtexorderformsandroidstudio.Models.Totalizer;
import com.lanvabex.vtexorderformsandroidstudio.Models.UserAddress;
import com.lanvabex.vtexorderformsandroidstudio.OrderFormApi.OrderFormApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The cart screen; its view state is driven entirely by the stored order form and the helper
 * methods below.
 */
public class NewCartActivity extends AppCompatActivity {

    /**
     * Rows shown by the adapter, rebuilt by updateList in the same order as orderForm.getItems();
     * a row's position here is sent to updateItem as the item index.
     */
    private ArrayList<ProductCart> productCartList;
    private ProductCartAdapter adapter;
    private RecyclerView recyclerViewProducts;
    /**
     * Two sets of total texts exist: one for when the form has a Shipping totalizer and one for
     * when it has none. updateList fills both with the same numbers, and showList chooses which
     * block is visible.
     */
    private TextView itemsTotalTextViewWithShipping;
    private TextView totalTextViewWithShipping;
    private TextView shippingTotalTextView;
    private TextView itemsTotalTextViewWithoutShipping;
    private TextView totalTextViewWithoutShipping;
    private TextView emptyCartTextView;
    /**
     * Toggled by showTotalizerWithShipping and showTotalizerWithoutShipping, which leave exactly
     * one of the two blocks visible.
     */
    private LinearLayout totalizersWithShipping;
    private LinearLayout totalizersWithoutShipping;
    /**
     * Parent of both totalizer blocks, hidden as a whole while loading or when the cart is empty.
     */
    private LinearLayout totalizersContainer;
    private LinearLayout checkoutButton;
    private ProgressBar loading;
    private LinearLayout checkoutCouponButton;
    /**
     * The activity itself, stored so the anonymous listeners below can reach it, since inside them
     * `this` is the listener.
     */
    private Activity context;
    /**
     * Every cart change, and the initial fetch when nothing is stored, goes through this instance.
     * It is created in onCreate, before onResume first calls getProducts.
     */
    private OrderFormApi orderFormApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme's action bar is hidden; setActionBar, at the end of onCreate, configures the
        // screen's bar through HelperActionBars.
        this.getSupportActionBar().hide();

        this.setContentView(R.layout.activity_new_cart);

        orderFormApi = new OrderFormApi("ikesaki",this);

        this.loading = findViewById(R.id.fragment_cart_button_progressbar);
        this.totalTextViewWithoutShipping = findViewById(R.id.checkout_textview_total_without_shipping);
        this.itemsTotalTextViewWithoutShipping = findViewById(R.id.checkout_textview_items_total_without_shipping);
        this.totalTextViewWithShipping = findViewById(R.id.checkout_textview_total_with_shipping);
        this.itemsTotalTextViewWithShipping = findViewById(R.id.checkout_textview_items_total_with_shipping);
        this.shippingTotalTextView = findViewById(R.id.checkout_textview_shipping_total);
        this.emptyCartTextView = findViewById(R.id.fragment_cart_no_products);
        this.totalizersContainer = findViewById(R.id.checkout_totalizers);
        this.totalizersWithShipping = findViewById(R.id.checkout_totalizers_with_shipping);
        this.totalizersWithoutShipping = findViewById(R.id.checkout_totalizers_without_shipping);
        this.checkoutButton = findViewById(R.id.checkout_button);
        this.checkoutCouponButton = findViewById(R.id.checkout_coupon_button);
        context = this;

        // The adapter holds this same list instance; updateList clears and refills it in place and
        // then notifies the adapter, so the field is never replaced.
        this.productCartList = new ArrayList<>();

        // Listeners: remove item, increase quantity, decrease quantity, calculate shipping
        this.adapter = new ProductCartAdapter(productCartList, this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    // The clicked view's tag is read as the ProductCart of its row.
                    final ProductCart productCart = (ProductCart) v.getTag();

                    // The removal runs in the Handler passed to the confirmation dialog, not
                    // directly on the click.
                    Dialogs.createConfirmProductDeleteDialog(context, productCart.getName(), new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);

                            showLoading();

                            final OrderForm orderForm = OrderFormStorage.getLocalOrderForm(context);
                            // Stays -1 when no row with the clicked product's id is found, which
                            // leads to the error toast below.
                            int selectedItemIndex = -1;

                            if(orderForm != null){

                                // Finds the row's position by id. The position is used as the
                                // order form item index, which holds because updateList adds rows
                                // in item order; for example, the third row is sent as index 2.
                                for(int i = 0;i<productCartList.size();i++){
                                    ProductCart pc = productCartList.get(i);

                                    if(pc!=null && pc.getId().equals(productCart.getId())){
                                        selectedItemIndex = i;
                                        break;
                                    }
                                }

                                if(selectedItemIndex >= 0){

                                    // Quantity 0 removes the item from the order form
                                    orderFormApi.updateItem("VTEX_APP_KEY_PLACEHOLDER", "VTEX_APP_TOKEN_PLACEHOLDER", orderForm, selectedItemIndex, 0, new OrderFormListener() {
                                        @Override
                                        public void onSuccess(OrderForm orderForm) {
                                            // The form is saved before the UI is refreshed because
                                            // showList reads the stored form, not this parameter.
                                            OrderFormStorage.saveLocalOrderForm(context,orderForm);

                                            // Both calls post to the UI thread in this order, so
                                            // the message toasts are queued before the list is
                                            // rebuilt.
                                            showMessages(orderForm);

                                            updateList(orderForm);
                                        }

                                        @Override
                                        public void onError(String errorMessage) {
                                            // On failure the stored form is unchanged, so showList
                                            // restores the view as it was before the loading
                                            // state.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(getApplicationContext(), "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", Toast.LENGTH_LONG).show();
                                                    showList();
                                                }
                                            });
                                        }
                                    });


                                }else{
                                    // No row matches the clicked product, so no request is sent.
                                    Toast.makeText(getApplicationContext(), "Não foi possível concluir sua solicitação. Tente novamente mais tarde.", Toast.LENGTH_LONG).show();
                                }

                            }else{
                                Toast.makeText(getApplicationContext(), "Não foi possível concluir sua solicitação. Tente novamente mais tarde.", Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                            ;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same lookup and request path as the removal handler, but runs right
                // away, without a confirmation dialog.
                final ProductCart productCart = (ProductCart) v.getTag();

                //Display loading
                showLoading();

                final OrderForm orderForm = OrderFormStorage.getLocalOrderForm(context);
                int selectedItemIndex = -1;

                if(orderForm != null){

                    for(int i = 0;i<productCartList.size();i++){
                        ProductCart pc = productCartList.get(i);

                        if(pc!=null && pc.getId().equals(productCart.getId())){
                            selectedItemIndex = i;
                            break;
                        }
                    }

                    if(selectedItemIndex >= 0){
                        // Sends the row's current quantity plus one; for example, a row showing 2
                        // is sent as 3.
                        int quantity = (productCartList.get(selectedItemIndex).getQuantity()) + 1;

                        orderFormApi.updateItem("VTEX_APP_KEY_PLACEHOLDER", "VTEX_APP_TOKEN_PLACEHOLDER", orderForm, selectedItemIndex, quantity, new OrderFormListener() {
                            @Override
                            public void onSuccess(OrderForm orderForm) {
                               OrderFormStorage.saveLocalOrderForm(context,orderForm);

                               showMessages(orderForm);

                               updateList(orderForm);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", Toast.LENGTH_LONG).show();
                                        showList();
                                    }
                                });
                            }
                        });


                    }else{
                        Toast.makeText(getApplicationContext(), "Não foi possível concluir sua solicitação. Tente novamente mais tarde.", Toast.LENGTH_LONG).show();
                    }

                }else{
                    Toast.makeText(getApplicationContext(), "Não foi possível concluir sua solicitação. Tente novamente mais tarde.", Toast.LENGTH_LONG).show();
                }

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ProductCart productCart = (ProductCart) v.getTag();

                //Display loading
                showLoading();

                final OrderForm orderForm = OrderFormStorage.getLocalOrderForm(context);
                int selectedItemIndex = -1;

                if(orderForm != null){

                    for(int i = 0;i<productCartList.size();i++){
                        ProductCart pc = productCartList.get(i);

                        if(pc!=null && pc.getId().equals(productCart.getId())){
                            selectedItemIndex = i;
                            break;
                        }
                    }

                    if(selectedItemIndex >= 0){
                        // Sends the row's current quantity minus one. At quantity 1 this sends 0,
                        // the same value the removal listener sends.
                        int quantity = (productCartList.get(selectedItemIndex).getQuantity()) - 1;

                        orderFormApi.updateItem("VTEX_APP_KEY_PLACEHOLDER", "VTEX_APP_TOKEN_PLACEHOLDER", orderForm, selectedItemIndex, quantity, new OrderFormListener() {
                            @Override
                            public void onSuccess(OrderForm orderForm) {
                                OrderFormStorage.saveLocalOrderForm(context,orderForm);

                                showMessages(orderForm);

                                updateList(orderForm);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", Toast.LENGTH_LONG).show();
                                        showList();
                                    }
                                });
                            }
                        });


                    }else{
                        Toast.makeText(getApplicationContext(), "Não foi possível concluir sua solicitação. Tente novamente mais tarde.", Toast.LENGTH_LONG).show();
                    }

                }else{
                    Toast.makeText(getApplicationContext(), "Não foi possível concluir sua solicitação. Tente novamente mais tarde.", Toast.LENGTH_LONG).show();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The postal code dialog is built in code from a vertical LinearLayout holding a
                // label and an input field.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Calcular frete");

                LinearLayout lila1= new LinearLayout(context);
                final TextView text = new TextView(context);
                final EditText mEdtSpeciesName = new EditText(context);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixel values, so these margins do not scale with screen
                // density.
                params.setMargins(30, 10, 30, 10);

                lila1.setOrientation(LinearLayout.VERTICAL);
                lila1.addView(text);
                lila1.addView(mEdtSpeciesName);

                // A number-only input class, so only digits can be typed.
                mEdtSpeciesName.setInputType(InputType.TYPE_CLASS_NUMBER);
                mEdtSpeciesName.setLayoutParams(params);

                text.setText("Digite o seu CEP");
                text.setLayoutParams(params);

                builder.setView(lila1);

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stored form is read when OK is pressed, not when the dialog opens.
                        // If it is null, the dialog closes and nothing is sent.
                        OrderForm orderForm = OrderFormStorage.getLocalOrderForm(context);
                        if(orderForm!=null){

                            String zip = mEdtSpeciesName.getText().toString();
                            // Only the postal code and the country code "BRA" are set; every other
                            // address field is null.
                            UserAddress address = new UserAddress(null,null,zip,null,null,"BRA",null,null,null,null,null,null);

                            showLoading();

                            orderFormApi.sendUserAddress("VTEX_APP_KEY_PLACEHOLDER", "VTEX_APP_TOKEN_PLACEHOLDER", address, orderForm, new OrderFormListener() {
                                @Override
                                public void onSuccess(OrderForm orderForm) {
                                    OrderFormStorage.saveLocalOrderForm(context,orderForm);

                                    showMessages(orderForm);

                                    updateList(orderForm);
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context, "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", Toast.LENGTH_LONG).show();
                                        }
                                    });

                                    // Called from the callback's own thread; showList posts its
                                    // work to the UI thread itself.
                                    showList();
                                }
                            });
                        }
                    }
                });

                // Cancel only dismisses the dialog; no request is made.
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.show();

            }
        });

        // Same dialog structure as the postal code dialog, but with a plain text input, and the
        // input is sent as a coupon.
        this.checkoutCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Cupom");

                LinearLayout lila1= new LinearLayout(context);
                final TextView text = new TextView(context);
                final EditText mEdtSpeciesName = new EditText(context);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(30, 10, 30, 10);

                lila1.setOrientation(LinearLayout.VERTICAL);
                lila1.addView(text);
                lila1.addView(mEdtSpeciesName);

                mEdtSpeciesName.setInputType(InputType.TYPE_CLASS_TEXT);
                mEdtSpeciesName.setLayoutParams(params);

                text.setText("Digite o seu cupom");
                text.setLayoutParams(params);

                builder.setView(lila1);

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OrderForm orderForm = OrderFormStorage.getLocalOrderForm(context);
                        if(orderForm!=null){

                            // The text is sent exactly as typed; there is no check for empty input
                            // here.
                            String coupon = mEdtSpeciesName.getText().toString();

                            showLoading();

                            orderFormApi.sendCoupon("VTEX_APP_KEY_PLACEHOLDER", "VTEX_APP_TOKEN_PLACEHOLDER", coupon, orderForm, new OrderFormListener() {
                                @Override
                                public void onSuccess(OrderForm orderForm) {
                                    OrderFormStorage.saveLocalOrderForm(context,orderForm);

                                    showMessages(orderForm);

                                    updateList(orderForm);
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context, "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", Toast.LENGTH_LONG).show();
                                        }
                                    });

                                    showList();
                                }
                            });
                        }
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.show();
            }
        });

        checkoutButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // The cookie saved at the last login, or null when there is none, in which case
                // the user is sent straight to login.
                String lastLoginCookie = LoginPreferenceStorage.GetLastLoginCookie(context);

                // Go to checkout when the saved session is still valid, otherwise ask for login
                if(lastLoginCookie != null)
                    LoginApiDataExchanger.IsUserAuthenticated(context, lastLoginCookie, new IsAuthenticatedListener() {

                        // The listener is called back off the main flow, so each branch starts its
                        // screen change through runOnUiThread.
                        @Override
                        public void LoggedUserSuccessfullyRetrieved(IsAuthenticatedEvent e) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    HelperAnimations.callCheckoutFlow(context, 32435);

                                }
                            });
                        }

                        @Override
                        public void FailedToRetrieveLoggedUser(String errorMessage) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Request code 12345 is the one onActivityResult checks, so a
                                    // successful login from here goes on to checkout.
                                    HelperAnimations.callLogin(context, 12345);

                                }
                            });
                        }
                    });
                else

                    HelperAnimations.callLogin(context, 12345);
            }

        });

        // A grid with one column, which lays the rows out as a single vertical list.
        GridLayoutManager glm = new GridLayoutManager(this, 1);
        recyclerViewProducts = findViewById(R.id.fragment_cart_recycle_list);
        recyclerViewProducts.setLayoutManager(glm);
        recyclerViewProducts.setAdapter(adapter);


        setActionBar();
    }

    /**
     * Acts only on request code 12345 with RESULT_OK; other codes and results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Returning from a successful login continues to checkout
        if (requestCode == 12345) {

            if(resultCode==RESULT_OK) {

                HelperAnimations.callCheckoutFlow(context, 342543);
            }
        }
    }

    /**
     * Toasts each non-null message of the form, then asks the server to clear them so they are not
     * shown again; the cleared form is saved, but the rows are not rebuilt from it.
     */
    private void showMessages(final OrderForm orderForm){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(orderForm!=null){

                    List<com.lanvabex.vtexorderformsandroidstudio.Models.Message> messageList = orderForm.getMessages();

                    if(messageList!=null){

                        for(com.lanvabex.vtexorderformsandroidstudio.Models.Message m:messageList){
                            if(m!=null)
                                Toast.makeText(context, m.getText(), Toast.LENGTH_LONG).show();
                        }

                        // Called whenever the message list is non-null, even when it is empty.
                        orderFormApi.clearMessages("VTEX_APP_KEY_PLACEHOLDER", "VTEX_APP_TOKEN_PLACEHOLDER", orderForm, new OrderFormListener() {
                            @Override
                            public void onSuccess(OrderForm orderForm) {
                                // Replaces the form the caller saved just before with the one
                                // returned after clearing. On error nothing is saved, so the
                                // stored form keeps its messages.
                                OrderFormStorage.saveLocalOrderForm(context,orderForm);
                            }

                            @Override
                            public void onError(String errorMessage) {

                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Leaves only the progress bar visible. INVISIBLE, unlike GONE, keeps each view's layout
     * space, so the screen does not shift when the views return.
     */
    private void showLoading(){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading.setVisibility(View.VISIBLE);
                emptyCartTextView.setVisibility(View.INVISIBLE);
                recyclerViewProducts.setVisibility(View.INVISIBLE);
                totalizersContainer.setVisibility(View.INVISIBLE);
                checkoutButton.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Shows only the empty-cart text; the spinner, rows, totals and checkout button are hidden.
     */
    private void showEmptyCartMessage(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading.setVisibility(View.INVISIBLE);
                emptyCartTextView.setVisibility(View.VISIBLE);
                recyclerViewProducts.setVisibility(View.INVISIBLE);
                totalizersContainer.setVisibility(View.INVISIBLE);
                checkoutButton.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Shows the rows, totals and checkout button, and chooses the totals block from the stored
     * form. It sets no text, so it relies on updateList having filled the totals earlier.
     */
    private void showList(){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                OrderForm orderForm = OrderFormStorage.getLocalOrderForm(context);

                if(orderForm!=null){

                    List<Totalizer> totalizerList = orderForm.getTotalizers();

                    if(totalizerList!=null){

                        // -1 is the "no shipping" marker. A Shipping totalizer of 0 gives 0.0,
                        // which still selects the with-shipping block; only a missing or negative
                        // value selects the other one.
                        float shipping = -1f;

                        for(Totalizer t:totalizerList){
                            if(t!=null){
                                String id = t.getId();
                                long value = t.getValue();

                                if(id != null && id.equals("Shipping"))
                                    shipping = (float) value/100f;
                            }
                        }

                        if(shipping >= 0f)
                            showTotalizerWithShipping();
                        else
                            showTotalizerWithoutShipping();


                    }else{
                        showTotalizerWithoutShipping();
                    }
                }else{
                    showTotalizerWithoutShipping();
                }

                // These views are shown even when the form or its totalizers are null; only the
                // choice of totals block depends on them.
                loading.setVisibility(View.INVISIBLE);
                emptyCartTextView.setVisibility(View.INVISIBLE);
                recyclerViewProducts.setVisibility(View.VISIBLE);
                totalizersContainer.setVisibility(View.VISIBLE);
                checkoutButton.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * runOnUiThread runs the task at once when called on the UI thread, so when showList calls
     * this, the block switch happens before showList's own visibility changes.
     */
    private void showTotalizerWithShipping(){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                totalizersWithShipping.setVisibility(View.VISIBLE);
                totalizersWithoutShipping.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void showTotalizerWithoutShipping(){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                totalizersWithShipping.setVisibility(View.INVISIBLE);
                totalizersWithoutShipping.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Reloads the cart each time the activity comes to the foreground, including on return from
     * login or checkout.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getProducts();
    }

    /**
     * Turns the form's items into ProductCart rows and fills both sets of totals, then shows the
     * list. A null form, null or empty item list, missing totalizers or missing Items totalizer
     * all end in the empty-cart state.
     */
    private void updateList(final OrderForm orderForm){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(orderForm!=null){

                    List<Item> itemList = orderForm.getItems();

                    if(itemList!=null){

                        if(itemList.size() > 0){
                            // Cleared only when there are items to add. When the form has no
                            // items, the old rows stay in the list behind the empty-cart message.
                            productCartList.clear();

                            // Prices come in cents
                            for(Item i:itemList){
                                Product p = new Product();
                                p.setId(i.getId());
                                p.setName(i.getName());
                                // Cents become a two-decimal string in the device locale; for
                                // example, 1999 becomes "19.99" or "19,99" depending on the
                                // locale's decimal separator.
                                p.setPrice(String.format(Locale.getDefault(), "%.2f", (float) i.getPrice()/100f));
                                p.setSpecialPrice(String.format(Locale.getDefault(), "%.2f", (float) i.getSellingPrice()/100f));
                                // The stock flag is true only when the availability text is
                                // exactly "available".
                                p.setStockFlag(i.getAvailability().equals("available"));
                                p.addImages(i.getImageUrl());

                                ProductCart pc = new ProductCart(p, i.getQuantity());

                                productCartList.add(pc);
                            }

                            adapter.notifyDataSetChanged();
                            recyclerViewProducts.invalidate();

                            List<Totalizer> totalizerList = orderForm.getTotalizers();

                            if(totalizerList!=null){

                                // -1 marks a missing totalizer. If no Items totalizer is found,
                                // the empty-cart state is shown even though rows were just built.
                                float items = -1f;
                                float shipping = -1f;
                                float total = 0f;

                                for(Totalizer t:totalizerList){
                                    if(t!=null){
                                        String id = t.getId();
                                        long value = t.getValue();

                                        if(id != null){
                                            if(id.equals("Items"))
                                                items = (float) value/100f;
                                            else if(id.equals("Shipping"))
                                                shipping = (float) value/100f;
                                        }

                                        // Every non-null totalizer is added to the total, whatever
                                        // its id. For example, Items 15000 and Shipping 1200 give
                                        // items 150.00, shipping 12.00 and a total of 162.00.
                                        total += (float) value/100f;
                                    }
                                }

                                if(items >= 0f){

                                    // Both blocks get the same values, so either can be shown by
                                    // showList without reformatting.
                                    itemsTotalTextViewWithoutShipping.setText(String.format(Locale.getDefault(),"Total dos items: R$%.2f", items));
                                    totalTextViewWithoutShipping.setText(String.format(Locale.getDefault(),"TOTAL: R$%.2f", total));
                                    itemsTotalTextViewWithShipping.setText(String.format(Locale.getDefault(),"Total dos items: R$%.2f", items));
                                    totalTextViewWithShipping.setText(String.format(Locale.getDefault(),"TOTAL: R$%.2f", total));

                                    // When there is no Shipping totalizer, the shipping text keeps
                                    // its earlier value; showList then shows the block without
                                    // shipping, so that text is hidden.
                                    if(shipping >= 0f)
                                        shippingTotalTextView.setText(String.format(Locale.getDefault(),"Total do frete: R$%.2f", shipping));

                                    // showList reads the stored form rather than this parameter.
                                    // Every caller saves the form before calling updateList, or
                                    // passes the form it read from storage.
                                    showList();
                                }else{
                                    showEmptyCartMessage();
                                }

                            }else{
                                showEmptyCartMessage();
                            }

                        }else{
                            showEmptyCartMessage();
                        }

                    }else{
                        showEmptyCartMessage();
                    }


                }else{
                    showEmptyCartMessage();
                }

            }
        });
    }

    /**
     * A stored form is shown as it is, without a network refresh; the server is asked only when
     * nothing is stored yet.
     */
    private void getProducts(){

        final OrderForm orderForm = OrderFormStorage.getLocalOrderForm(this);

        // The loading state is set before either path, and both paths end in showList or
        // showEmptyCartMessage.
        showLoading();

        if(orderForm!=null){
            updateList(orderForm);
        }else{

            orderFormApi.getOrderForm(new OrderFormListener() {
                @Override
                public void onSuccess(OrderForm orderForm) {

                    // Saved before updateList so that showList, which reads storage, sees this
                    // form.
                    OrderFormStorage.saveLocalOrderForm(context,orderForm);

                    updateList(orderForm);
                }

                @Override
                public void onError(String errorMessage) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", Toast.LENGTH_LONG).show();
                            showEmptyCartMessage();
                        }
                    });

                }
            });
        }

    }

    /**
     * Builds the screen's action bar through HelperActionBars, after the theme's bar was hidden in
     * onCreate.
     */
    private void setActionBar(){

        HelperActionBars helperActionBars = new HelperActionBars();
        helperActionBars.configureActionBarWithViewReturn(this, false, null);
    }

    /**
     * Has the public void method(View) signature that Android requires for onClick handlers
     * declared in a layout.
     */
    public void onReturnPressed(View view)
    {
        onBackPressed();
    }

    /**
     * super.onBackPressed is not called; finish ends the activity, and overridePendingTransition,
     * called right after finish, sets the exit animation.
     */
    @Override
    public void onBackPressed() {

        this.finish();
        this.overridePendingTransition(R.anim.fade_in,R.anim.slide_top_to_out);
    }
}
