package com.norrinex.vtexmobilelayout.checkout3.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.checkout3.adapters.Cart3Adapter;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.storage.OrderFormStorage;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.lanvabex.ditointegration.DitoIntegration;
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

import java.util.List;

public class Cart3Activity extends AppCompatActivity {

    // VTEX app key and token used on order form requests
    private static final String ORDER_FORM_API_KEY = "YOUR_VTEX_APP_KEY";
    private static final String ORDER_FORM_API_TOKEN = "YOUR_VTEX_APP_TOKEN";

    private OrderFormApi orderFormApi;
    private Activity context;
    private RecyclerView recyclerView;
    private RelativeLayout cartLoading;
    private LinearLayout cartMainView;
    private LinearLayout continueShoppingButton;
    private LinearLayout checkoutButton;
    private TextView emptyCartTextView;
    /**
     * Cleared only by a canceled checkout result and set back right after the next load, so a
     * single load skips the cached order form and then the cache is used again.
     */
    private boolean getOrderFormFromStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// The default bar is hidden because the screen sets up its own bar in setActionBar.
		getSupportActionBar().hide();
        setContentView(R.layout.activity_cart3);

        // initialize vtex OrderForm API SDK
        orderFormApi = new OrderFormApi("ikesaki", Cart3Activity.this);

        // Kept as a field so the anonymous listeners and server callbacks below can reach the
        // activity without qualifying this.
        context = Cart3Activity.this;

        // initialize recycler view (list looking view)
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(gridLayoutManager);

        cartLoading = findViewById(R.id.cart_loading);
        cartMainView = findViewById(R.id.cart_main_view);

        continueShoppingButton = findViewById(R.id.continue_shopping_button);
        continueShoppingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        checkoutButton = findViewById(R.id.checkout_button);
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A stored cookie is not taken as proof of login; the server is asked first, and
                // any failure sends the user back to login.
                String loginCookie = LoginPreferenceStorage.GetLastLoginCookie(context);

                // check if there is any logged user
                if (loginCookie != null) {
                    LoginApiDataExchanger.IsUserAuthenticated(context, loginCookie, new IsAuthenticatedListener() {
                        @Override
                        public void LoggedUserSuccessfullyRetrieved(IsAuthenticatedEvent e) {
                            // The authentication callback may arrive off the main thread, so
                            // starting the next screen is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // user is logged, go to checkout
                                    HelperAnimations.callCheckoutFlow(context, 54347);
                                }
                            });
                        }

                        @Override
                        public void FailedToRetrieveLoggedUser(String error) {
                            // error ocurred, ask user to authenticate again
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // Request code 12345 marks the login screen; onActivityResult
                                    // goes on to checkout only when this screen returns RESULT_OK.
                                    HelperAnimations.callLogin(context, 12345);
                                }
                            });
                        }
                    });
                } else {
                    // user not logged, go to login
                    HelperAnimations.callLogin(context, 12345);
                }
            }
        });

        emptyCartTextView = findViewById(R.id.empty_cart_text_view);

        // The first load after creation reads the cached order form if one exists, avoiding a
        // request on every open.
        getOrderFormFromStorage = true;

        setActionBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The codes here must match those passed to callLogin (12345) and callCheckoutFlow (54347)
        // in this class.
        if (requestCode == 12345) {
            if (resultCode == Activity.RESULT_OK) {
                // Result returned from Login, go to Checkout
                HelperAnimations.callCheckoutFlow(context, 54347);
            }
        } else if (requestCode == 54347) {
            // Android delivers this result before onResume, so the flag set here is read by the
            // getProducts call that onResume makes right after.
            if (resultCode == Activity.RESULT_CANCELED) {
                // Result returned from Checkout (canceled)
                getOrderFormFromStorage = false;
            }
        }
    }

    // get products in shopping bag and update list
    private void getProducts() {
        // Read before checking the flag, so a null cache also falls through to a server request
        // even when the flag is true.
        OrderForm orderForm = OrderFormStorage.getLocalOrderForm(Cart3Activity.this);

        // show loading view
        showLoading(true);

        // Both conditions are needed: a missing cache or a canceled checkout forces a fresh order
        // form from the server.
        if (getOrderFormFromStorage && orderForm != null) {
            // try to update list with previous data from previous request

            updateList(orderForm);
            showLoading(false);
        } else {
            // request order form when the locally saved one should not be used
            orderFormApi.getOrderForm(new OrderFormListener() {
                @Override
                public void onSuccess(final OrderForm orderForm) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // save order form locally
                            OrderFormStorage.saveLocalOrderForm(context, orderForm);

                            // update screen with product list
                            updateList(orderForm);

                            showLoading(false);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the list is left as it was, which may still be the empty
                            // or loading state if nothing was shown before.
                            Toast.makeText(context, "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", Toast.LENGTH_LONG).show();
                        }
                    });

                    // hide loading view
                    showLoading(false);
                }
            });
        }

        // Reset right after the request starts, so only this one load bypasses the cache; later
        // loads read storage again.
        getOrderFormFromStorage = true;
    }

    /*---------------------------------
        Button click event listeners
    ---------------------------------*/

    // product increase button clicked, increase by 1 the quantity of a product
    private View.OnClickListener productIncreaseButtonClick = new View.OnClickListener() {
        public void onClick(View v) {
            // item attached to button as tag
            if (v.getTag() != null) {
                // The tag holds the Item the adapter was built with, so its quantity may be older
                // than the stored order form.
                Item item = (Item) v.getTag();

                // get locally saved order form
                OrderForm orderForm = OrderFormStorage.getLocalOrderForm(context);

                if (orderForm != null) {
                    // Stays -1 when the tagged item is no longer in the stored order form; then
                    // nothing is sent and no loading view appears.
                    int indexOfItem = -1;
                    if (orderForm.getItems() != null) {
                        // find index of item to increase in list of current orderForm
                        for (int i = 0; i < orderForm.getItems().size(); ++i) {
                            Item itemInList = orderForm.getItems().get(i);
                            if (itemInList != null) {
                                if (itemInList.getId().equals(item.getId())) {
                                    // The index is taken from the stored order form, not the list
                                    // position, because updateItem takes the position within the
                                    // order form it receives.
                                    indexOfItem = i;
                                    break;
                                }
                            }
                        }

                        if (indexOfItem >= 0) {
                            // get new product quantity, which is the current quantity + 1
                            int newQuantity = item.getQuantity() + 1;

                            // show loading view while waiting updated order form
                            showLoading(true);

                            // update current orderForm product quantity
                            orderFormApi.updateItem(ORDER_FORM_API_KEY, ORDER_FORM_API_TOKEN, orderForm, indexOfItem, newQuantity, new OrderFormListener() {
                                @Override
                                public void onSuccess(OrderForm orderForm) {
                                    // save order form locally
                                    OrderFormStorage.saveLocalOrderForm(context, orderForm);

                                    // show any message if there are
                                    showMessages(orderForm);

                                    // update list with received order form
                                    updateList(orderForm);

                                    // hide loading view
                                    showLoading(false);
                                }

                                @Override
                                public void onError(String error) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The application context is used so the toast does
                                            // not rely on this activity's window.
                                            Toast.makeText(context.getApplicationContext(), "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", Toast.LENGTH_LONG).show();
                                            showLoading(false);
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            }
        }
    };

    // product decrease button clicked, decrease by 1 the quantity of a product
    private View.OnClickListener productDecreaseButtonClick = new View.OnClickListener() {
        public void onClick(View v) {
            // item attached to button as tag
            if (v.getTag() != null) {
                Item item = (Item) v.getTag();

                // get locally saved order form
                OrderForm orderForm = OrderFormStorage.getLocalOrderForm(context);

                if (orderForm != null) {
                    int indexOfItem = -1;
                    if (orderForm.getItems() != null) {
                        // find index of item to decrease in list of current orderForm
                        for (int i = 0; i < orderForm.getItems().size(); ++i) {
                            Item itemInList = orderForm.getItems().get(i);
                            if (itemInList != null) {
                                if (itemInList.getId().equals(item.getId())) {
                                    indexOfItem = i;
                                    break;
                                }
                            }
                        }

                        if (indexOfItem >= 0) {
                            // get new product quantity, which is the current quantity - 1
                            int newQuantity = item.getQuantity() - 1;

                            // show loading view while waiting updated order form
                            showLoading(true);

                            // update current orderForm product quantity
                            orderFormApi.updateItem(ORDER_FORM_API_KEY, ORDER_FORM_API_TOKEN, orderForm, indexOfItem, newQuantity, new OrderFormListener() {
                                @Override
                                public void onSuccess(OrderForm orderForm) {
                                    // save order form locally
                                    OrderFormStorage.saveLocalOrderForm(context, orderForm);

                                    // show any message if there are
                                    showMessages(orderForm);

                                    // update list with received order form
                                    updateList(orderForm);

                                    // hide loading view
                                    showLoading(false);
                                }

                                @Override
                                public void onError(String error) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context.getApplicationContext(), "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", Toast.LENGTH_LONG).show();
                                            showLoading(false);
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            }
        }
    };

    // product delete button clicked, show dialog to confirm choice to delete it
    private View.OnClickListener productDeleteButtonClick = new View.OnClickListener() {
        public void onClick(View v) {
            // item attached to button as tag
            if (v.getTag() != null) {
                final Item item = (Item) v.getTag();

                // ask user to confirm deletion of the product from the shopping cart
                Dialogs.createConfirmProductDeleteDialog(context, item.getName(), new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message inputMessage) {
                        super.handleMessage(inputMessage);

                        // get locally saved order form
                        OrderForm orderForm = OrderFormStorage.getLocalOrderForm(context);

                        if (orderForm != null) {
                            int indexOfItem = -1;
                            if (orderForm.getItems() != null) {
                                // find index of item to delete in list of current orderForm
                                for (int i = 0; i < orderForm.getItems().size(); ++i) {
                                    Item itemInList = orderForm.getItems().get(i);
                                    if (itemInList != null) {
                                        if (itemInList.getId().equals(item.getId())) {
                                            indexOfItem = i;
                                            break;
                                        }
                                    }
                                }

                                if (indexOfItem >= 0) {
                                    // show loading view while waiting updated order form
                                    showLoading(true);

                                    // setting new quantity as 0 will cause the value to be deleted
                                    int newQuantity = 0;

                                    // update current orderForm product quantity
                                    orderFormApi.updateItem(ORDER_FORM_API_KEY, ORDER_FORM_API_TOKEN, orderForm, indexOfItem, newQuantity, new OrderFormListener() {
                                        @Override
                                        public void onSuccess(final OrderForm orderForm) {
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    // save order form locally
                                                    OrderFormStorage.saveLocalOrderForm(context, orderForm);

                                                    // show any message if there are
                                                    showMessages(orderForm);

                                                    // update list with received order form
                                                    updateList(orderForm);

                                                    // hide loading view
                                                    showLoading(false);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(String error) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(context.getApplicationContext(), "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", Toast.LENGTH_LONG).show();
                                                    showLoading(false);
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            }
        }
    };

    // calculate shipping button clicked, send user postal code to get shipping values
    private View.OnClickListener calculateShippingButtonClick = new View.OnClickListener() {
        public void onClick(View v) {
            // postal code attached to button as tag
            Object object = v.getTag();
            if (object != null) {
                // The tag must be a String; the cast fails for any other type.
                String postalCode = (String) object;

                // get locally saved order form
                OrderForm orderForm = OrderFormStorage.getLocalOrderForm(context);

                if (orderForm != null) {
                    // Only the postal code and the fixed country "BRA" are filled in; every other
                    // address field is null.
                    UserAddress userAddress = new UserAddress(null, null, postalCode, null, null, "BRA", null, null, null, null, null, null);

                    // show loading view while waiting updated order form
                    showLoading(true);

                    // send user address to calculate shipping
                    orderFormApi.sendUserAddress(ORDER_FORM_API_KEY, ORDER_FORM_API_TOKEN, userAddress, orderForm, new OrderFormListener() {
                        @Override
                        public void onSuccess(final OrderForm orderForm) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // save order form locally
                                    OrderFormStorage.saveLocalOrderForm(context, orderForm);

                                    // show any message if there are
                                    showMessages(orderForm);

                                    // update list with received order form
                                    updateList(orderForm);

                                    // hide loading view
                                    showLoading(false);
                                }
                            });
                        }

                        @Override
                        public void onError(final String error) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", Toast.LENGTH_LONG).show();
                                }
                            });

                            // hide loading view
                            showLoading(false);
                        }
                    });
                }
            }
        }
    };

    // coupon button clicked, request coupon and asks for coupon ID
    private View.OnClickListener couponButtonClick = new View.OnClickListener() {
        public void onClick(View v) {
            final EditText input;
            final LinearLayout couponDialogLayout;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            TextView msgTxt = new TextView(context);
            String msg = "Digite o seu cupom";
            input = new EditText(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are in pixels, so their size on screen depends on screen density.
            lp.setMargins(30, (int) 10, 30, 10);

            couponDialogLayout = new LinearLayout(context);
            couponDialogLayout.setOrientation(LinearLayout.VERTICAL);
            couponDialogLayout.addView(msgTxt);
            couponDialogLayout.addView(input);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            input.setLayoutParams(lp);
            msgTxt.setText(msg);
            msgTxt.setLayoutParams(lp);

            builder.setTitle("Cupom");
            builder.setView(couponDialogLayout);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // get locally saved order form
                    OrderForm orderForm = OrderFormStorage.getLocalOrderForm(context);

                    if (orderForm != null) {
                        // get coupon inserted by user
                        String couponId = input.getText().toString();

                        // show loading view while waiting updated order form
                        showLoading(true);

                        // send coupon ID to order form
                        orderFormApi.sendCoupon(ORDER_FORM_API_KEY, ORDER_FORM_API_TOKEN, couponId, orderForm, new OrderFormListener() {
                            @Override
                            public void onSuccess(final OrderForm orderForm) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // save order form locally
                                        OrderFormStorage.saveLocalOrderForm(context, orderForm);

                                        // show any message if there are
                                        showMessages(orderForm);

                                        // update list with received order form
                                        updateList(orderForm);

                                        // hide loading view
                                        showLoading(false);
                                    }
                                });
                            }

                            @Override
                            public void onError(final String error) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", Toast.LENGTH_LONG).show();
                                    }
                                });

                                // hide loading view
                                showLoading(false);
                            }
                        });
                    }
                }
            });
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel only closes the dialog; no request is made.
                    dialog.cancel();
                }
            });

            builder.show();
        }
    };

    /*---------------------------------
        Screen change listeners
    ---------------------------------*/

    // show loading view
    private void showLoading(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE keeps the views' space in the layout, so switching between loading and
                // content does not shift the screen.
                cartMainView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
                cartLoading.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    // show view with empty cart message
    private void showEmptyCart(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                emptyCartTextView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                recyclerView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);

                if (show) {
                    // GONE removes the checkout button from the layout, so an empty cart offers
                    // only the continue shopping action.
                    checkoutButton.setVisibility(View.GONE);
                } else {
                    checkoutButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // get locally saved order form
        OrderForm orderForm = OrderFormStorage.getLocalOrderForm(Cart3Activity.this);

        if (orderForm != null) {
            double productsTotal = 0;
            // -1 marks "no Items totalizer found"; the event below is sent only when that
            // totalizer exists.
            double shipping = -1;
            int itemsQuantity = 0;

            // sum totalizer values and keep the "Items" totalizer value
            List<Totalizer> totalizers = orderForm.getTotalizers();
            if (totalizers != null) {
                for (Totalizer totalizer : totalizers) {
                    if (totalizer != null) {
                        String id = totalizer.getId();
                        long value = totalizer.getValue();

                        if (id != null) {
                            if (id.equals("Items")) {
                                // Totalizer values are in cents; a value of 15990 gives 159.9.
                                shipping = ((float) value) / 100;
                            }
                        }

                        // Every totalizer is added, including "Items": with Items 15990 and
                        // another totalizer of 1500, productsTotal is 174.9 and shipping is 159.9.
                        productsTotal += ((float) value) / 100;
                    }
                }
            }

            // get products with quantities
            List<Item> items = orderForm.getItems();
            if (items != null) {
                for (Item item : items) {
                    if (item != null) {
                        // Sums units, not lines: two items with quantities 2 and 3 give 5.
                        itemsQuantity += item.getQuantity();
                    }
                }
            }

            // send cart access event to DITO
            if (shipping >= 0) {
                // Runs on every resume, including returns from login and checkout, so the event
                // can fire several times per visit.
                DitoIntegration.getInstance().userAccessedCart(productsTotal, shipping, itemsQuantity, "app", this);
            }
        }

        // update product list (uses the cached order form unless returning canceled from checkout)
        getProducts();
    }

    // show any message if there are in the order form
    private void showMessages(final OrderForm orderForm) {
        // Posted to the UI thread because callers include server callbacks that may run elsewhere;
        // on the UI thread it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (orderForm != null) {
                    List<com.lanvabex.vtexorderformsandroidstudio.Models.Message> messages = orderForm.getMessages();
                    if (messages != null) {
                        for (com.lanvabex.vtexorderformsandroidstudio.Models.Message message : messages) {
                            if (message != null) {
                                // One long toast per message; several messages are shown one after
                                // another.
                                Toast.makeText(context, message.getText(), Toast.LENGTH_LONG).show();
                            }
                        }
                        // Runs whenever the list is non-null, even if empty; clearing the messages
                        // on the server keeps them from being shown again on the next update.
                        orderFormApi.clearMessages(ORDER_FORM_API_KEY, ORDER_FORM_API_TOKEN, orderForm, new OrderFormListener() {
                            @Override
                            public void onSuccess(OrderForm orderForm) {
                                // save order form locally
                                OrderFormStorage.saveLocalOrderForm(context, orderForm);
                            }

                            @Override
                            public void onError(String error) {
                            }
                        });
                    }
                }
            }
        });
    }

    // update list with received data
    private void updateList(final OrderForm orderForm) {
        // A new adapter is built on every update, handing it the same five click listeners so its
        // rows call back into this screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (orderForm != null) {
                    List<Item> items = orderForm.getItems();
                    if (items != null) {
                        // A null order form, a null item list and an empty item list all lead to
                        // the same empty cart view.
                        if (items.size() > 0) {
                            // if shopping cart has products, create list
                            recyclerView.setAdapter(new Cart3Adapter(orderForm, context, productIncreaseButtonClick, productDecreaseButtonClick, productDeleteButtonClick, calculateShippingButtonClick, couponButtonClick));

                            // show product list view
                            showEmptyCart(false);
                        } else {
                            // if is empty, show empty cart view
                            showEmptyCart(true);
                        }
                    } else {
                        // if items is null, show empty cart view
                        showEmptyCart(true);
                    }
                } else {
                    // if orderForm is null, show empty cart view
                    showEmptyCart(true);
                }
            }
        });
    }

    /*---------------------------------
        Action Bar methods
    ---------------------------------*/

    private void setActionBar() {
        new HelperActionBars().configureActionBarWithViewReturn(this, false, null);
    }

    public void onReturnPressed(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition must follow finish directly to replace the default exit
        // animation.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_top_to_out);
    }
}
