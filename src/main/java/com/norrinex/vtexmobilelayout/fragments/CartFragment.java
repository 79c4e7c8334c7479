/*
 * Shows the stored cart as a one-column list with a running total, and sends the user to checkout
 * once a login check passes. onCreateView inflates the layout, and setupView wires the text views,
 * the adapter with its row listeners and the main button. Every change to the cart goes through
 * VtexStorageCart and then updateCartList, which reloads the list from storage, redraws rows,
 * total and button, and re-enables the button. The button either leaves an empty cart or starts
 * getUser, which chains the login library's callbacks to choose between checkout and the login
 * screen. The login screen's result comes back through onActivityResult.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.eventtracker.GlobalEventTracker;
import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.ProductCart;
import com.norrinex.vtex.integration.models.VtexVariation;
import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtex.integration.storage.VtexStorageCart;
import com.norrinex.vtexmobilelayout.HomeActivity;
import com.norrinex.vtexmobilelayout.LoginActivity;
import com.norrinex.vtexmobilelayout.adapters.ProductCartAdapter;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.lanvabex.vtexloginsource.connection.LoginApiDataExchanger;
import com.lanvabex.vtexloginsource.events.AuthenticationStartEvent;
import com.lanvabex.vtexloginsource.events.AuthenticationStartListener;
import com.lanvabex.vtexloginsource.events.IsAuthenticatedEvent;
import com.lanvabex.vtexloginsource.events.IsAuthenticatedListener;
import com.lanvabex.vtexloginsource.events.ValidationEvent;
import com.lanvabex.vtexloginsource.events.ValidationListener;
import com.lanvabex.vtexloginsource.storage.LoginPreferenceStorage;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CartFragment extends Fragment {

    private View contentView;
    /**
     * Rows shown by the adapter; updateCartList clears and refills this same list object rather
     * than replacing it.
     */
    private ArrayList<ProductCart> productCarts;
    private ProductCartAdapter adapter;
    private TextView textViewCartTotalValue;
    private TextView textViewNoProducts;
    private TextView textViewButton;

    /**
     * The inflated root is stored before setupView runs, because setupView, updateCartList and
     * setEnable all look up child views through contentView.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_cart, container, false);
        setupView();
        return contentView;
    }

    /**
     * Refreshes on every return to the foreground, for example after the checkout or login screens
     * close. Any exception from the refresh, such as a price that Float.parseFloat cannot read, is
     * caught here and shown as a toast.
     */
    @Override public void onResume() {
        try {
            this.updateCartList();
        } catch (Exception e) {
            Dialogs.showMessageToast("Não foi possível atualizar o carrinho", getActivity(), null);
        }
        super.onResume();
    }

    /**
     * Order matters: the text views and productCarts must exist before the adapter is built and
     * before the closing updateCartList call, which writes to all of them.
     */
    private void setupView() {
        TextView toolbarTitle = contentView.findViewById(R.id.actionbar_breadcrumb_title);
        toolbarTitle.setText(R.string.my_cart);
        toolbarTitle.setTextColor(StoreConfig.getStoreSecondColor());
        toolbarTitle.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
        textViewCartTotalValue = contentView.findViewById(R.id.fragment_cart_value);
        textViewCartTotalValue.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
        textViewNoProducts = contentView.findViewById(R.id.fragment_cart_no_products);
        textViewNoProducts.setTypeface(HelperFonts.getAppCustomTypeFace(getActivity()));
        textViewButton = contentView.findViewById(R.id.fragment_cart_button_title);
        textViewButton.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
        productCarts = new ArrayList<>();
        contentView.findViewById(R.id.fragment_cart_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The cart is read straight from storage, not from productCarts, to choose between
                // leaving an empty cart and starting checkout.
                if (VtexStorageCart.getVtexCart(getContext()).size() == 0) {
                    try {
                        // With an empty cart the button returns to the first tab when HomeActivity
                        // hosts the fragment, and otherwise goes back; any exception on either
                        // path is ignored.
                        if (getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getActivity()).onTabClick(0);
                        } else {
                            getActivity().onBackPressed();
                        }
                    } catch (Exception e) {

                    }
                } else {
                    getUser();
                }
            }
        });

        // The first three listeners remove a product, add one unit and take away one unit; each
        // reads the row's ProductCart back from the clicked view's tag.
        adapter = new ProductCartAdapter(productCarts, getContext(),
                new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        final ProductCart productCart = (ProductCart) view.getTag();
                        // Deletion waits for confirmation: it runs only when a message reaches
                        // this handler, which is passed to the dialog below, and the cart is then
                        // reloaded.
                        final Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                VtexStorageCart.deleteProductFromCart(getActivity(), productCart);
                                updateCartList();
                            }
                        };
                        Dialogs.createConfirmProductDeleteDialog(getActivity(), productCart.getName(), handler);
                    }
                },
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        ProductCart productCart = (ProductCart) v.getTag();
                        // Stock is checked against the first variation of the product's option,
                        // cast to VtexVariation.
                        VtexVariation vtexVariation = (VtexVariation) productCart.getOption().getVariations().get(0);
                        // Example: quantity 4 with 5 available becomes 5 and is saved; at 5, the
                        // check sees 6 > 5, so only the unavailable toast appears and storage is
                        // untouched.
                        if ((productCart.getQuantity() + 1) <= vtexVariation.getAvailableQuantity()) {
                            productCart.setQuantity(productCart.getQuantity() + 1);
                            VtexStorageCart.updateProductOnCart(getActivity(), productCart);
                            updateCartList();
                        } else {
                            Dialogs.showMessageToast("Quantidade indisponível", getActivity(), null);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        ProductCart productCart = (ProductCart) v.getTag();
                        VtexVariation vtexVariation = (VtexVariation) productCart.getOption().getVariations().get(0);
                        // Quantity never drops below 1: at quantity 1 the check sees 0 and returns
                        // without saving, so removing the last unit is left to the delete action.
                        if ((productCart.getQuantity() - 1) <= 0) {
                            return;
                        }
                        productCart.setQuantity(productCart.getQuantity() - 1);
                        VtexStorageCart.updateProductOnCart(getActivity(), productCart);
                        updateCartList();
                    }
                },
                new View.OnClickListener() {
                    @Override public void onClick(View v) {

                    }
                });

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        RecyclerView recyclerViewProducts = contentView.findViewById(R.id.fragment_cart_recycle_list);
        recyclerViewProducts.setLayoutManager(layoutManager);
        recyclerViewProducts.setAdapter(adapter);

        updateCartList();
    }

    /**
     * Every cart change ends here, which brings the badge, list, total and button state back in
     * line with storage.
     */
    private void updateCartList() {
        // The badge is refreshed only when HomeActivity hosts the fragment.
        if (getActivity() instanceof HomeActivity)
            ((HomeActivity) getActivity()).updateBadge();
        productCarts.clear();
        productCarts.addAll(VtexStorageCart.getVtexCart(getContext()));

        // Empty cart: gray button labelled to pick products, total hidden and the no-products
        // message shown.
        if (productCarts.size() == 0) {
            textViewButton.setText("Escolher produtos");
            textViewCartTotalValue.setVisibility(View.INVISIBLE);
            textViewNoProducts.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.fragment_cart_button).setBackgroundResource(R.drawable.background_button_gray);
        } else {
            textViewNoProducts.setVisibility(View.INVISIBLE);
            textViewCartTotalValue.setVisibility(View.VISIBLE);
            textViewButton.setText("Finalizar Compra");
            contentView.findViewById(R.id.fragment_cart_button).setBackgroundResource(R.drawable.background_button_red);

            // The total is the sum of price times quantity, where stored prices may use a comma as
            // decimal separator. Example: "12,50" with quantity 3 and "5,00" with quantity 2 give
            // 37.5 + 10 = 47.5, which is shown with two decimals as 47.50, using the default
            // locale's separator.
            float value = 0;
            for (ProductCart productCart : productCarts) {
                value += Float.parseFloat(productCart.getPrice().replace(",", ".")) * productCart.getQuantity();
            }
            String text = "Valor total do carrinho " + getString(R.string.app_currency) + " " + new DecimalFormat("0.00").format(value);
            this.textViewCartTotalValue.setText(text);
        }
        adapter.notifyDataSetChanged();
        // Re-enabling here also ends any busy state left by getUser whenever the list is reloaded.
        setEnable(true);
    }

    /**
     * Starts authentication, then asks whether the last saved login cookie still identifies a
     * user. If it does, checkout starts when LoginActivity reports a logged user; otherwise the
     * login screen opens with request code 1002. If the check fails, the stored email and password
     * are validated with the token from the start step. Success saves the login and restarts
     * getUser, and failure opens the login screen.
     */
    private void getUser() {
        // The button is disabled and its progress bar shown so the flow cannot be started twice
        // while callbacks are pending.
        setEnable(false);
        // The login library is pointed at the store's API address before any request.
        LoginApiDataExchanger.setUrl(getActivity(), VtexStorage.getAPIUrl(getActivity()));
        LoginApiDataExchanger.StartAuthenticationProcess(getActivity(), new AuthenticationStartListener() {
            @Override public void LoginSuccessfullyStarted(final AuthenticationStartEvent authenticationStartEvent) {
                LoginApiDataExchanger.IsUserAuthenticated(getActivity(), LoginPreferenceStorage.GetLastLoginCookie(getActivity()), new IsAuthenticatedListener() {
                    @Override public void LoggedUserSuccessfullyRetrieved(IsAuthenticatedEvent isAuthenticatedEvent) {
                        setEnable(true);
                        if (LoginActivity.userIsLogged(getActivity())) {
                            GlobalEventTracker.getInstance().initiatedCheckout(getActivity());
                            HelperAnimations.callCheckoutFlow(CartFragment.this.getActivity(), 23145);
                        } else {
                            HelperAnimations.callLogin(CartFragment.this, 1002);
                        }
                    }

                    @Override public void FailedToRetrieveLoggedUser(String errorMessage) {
                        LoginApiDataExchanger.ValidateCredentials(
                                getActivity(),
                                authenticationStartEvent.getResponse().getAuthenticationToken(),
                                LoginPreferenceStorage.GetUserEmail(getActivity()),
                                LoginPreferenceStorage.GetUserPassword(getActivity()),
                                new ValidationListener() {
                                    @Override public void ValidationSuccessful(ValidationEvent validationEvent) {
                                        LoginActivity.saveLoginInformation(getActivity(), validationEvent);
                                        // The sequence starts again from the authentication step,
                                        // now with the newly saved login.
                                        getUser();
                                    }

                                    // UI work is posted to the main looper so the button and the
                                    // login screen are handled on the main thread.
                                    @Override public void FailedToValidateAccessKey(String errorMessage) {
                                        (new Handler(Looper.getMainLooper())).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                setEnable(true);
                                                HelperAnimations.callLogin(CartFragment.this, 1002);
                                            }
                                        });

                                    }
                                }
                        );
                    }
                });
            }

            // A failed start only restores the button; no message or login screen follows.
            @Override public void FailedToStartLogin(String errorMessage) {
                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    @Override
                    public void run() {
                        setEnable(true);
                    }
                });

            }
        });
    }

    /**
     * Busy-state toggle: when disabled, the progress bar replaces the button title; when enabled,
     * the title comes back.
     */
    private void setEnable(boolean enabled) {
        contentView.findViewById(R.id.fragment_cart_button).setEnabled(enabled);
        contentView.findViewById(R.id.fragment_cart_button_progressbar).setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
        contentView.findViewById(R.id.fragment_cart_button_title).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Request 1002 is the login screen opened by getUser, and -1 is Activity.RESULT_OK, so a
     * successful login goes straight on to checkout.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1002 && resultCode == -1) {
            HelperAnimations.callCheckoutFlow(getActivity(), 34245);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
