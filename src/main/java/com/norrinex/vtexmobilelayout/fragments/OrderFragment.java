/*
 * Lists the signed-in user's orders and opens bank invoices for them. onCreateView shows the
 * progress bar and calls getOrders. getOrders requests the orders for the stored user email, using
 * the API key and token from the custom settings. On success it hands the list to setupView, which
 * fills a RecyclerView, toggles the empty-state view and reveals the list. Every failure path
 * shows a connection-error dialog whose Handler calls getOrders again while the fragment is still
 * added. The adapter's second click listener fetches the order's invoice URL through OmsApi and
 * opens it with ACTION_VIEW.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.interfaces.ConvertListObjectListener;
import com.norrinex.vtex.integration.ServiceApiMapper;
import com.norrinex.vtex.integration.models.VtexOrder;
import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtexmobilelayout.adapters.AdapterOrders;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.lanvabex.ditointegration.DitoIntegration;
import com.lanvabex.mobfirstvtexcheckout.OmsApi;
import com.lanvabex.mobfirstvtexcheckout.events.omsapi.BankInvoiceListener;
import com.lanvabex.vtexloginsource.storage.LoginPreferenceStorage;

import java.util.ArrayList;

public class OrderFragment extends Fragment {

    private View contentView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_orders, container, false);

        getOrders();
        // Hides the list and shows the progress bar until setupView calls setEnable(true).
        setEnable(false);

        return contentView;
    }


    @Override
    public void onResume() {
        //Envia o evento no dito que o usuario acessou a tela de pedidos
        DitoIntegration.getInstance().userAccessedMyOrders(getActivity());
        super.onResume();
    }

    private void getOrders() {
        try {
            // The email, key and token are read again on every call, so a retry picks up whatever
            // values are stored at that moment.
            ServiceApiMapper.getApi(getActivity()).getOrder(LoginPreferenceStorage.GetUserEmail(getActivity()), "ikesaki",
                    VtexStorage.getCustomSettingsString(getActivity(), "VTEXAPIKey"),
                    VtexStorage.getCustomSettingsString(getActivity(), "VTEXAPIToken"),
                    new ConvertListObjectListener() {
                        @Override
                        public void onConversionError(String message) {
                            Dialogs.connectionError(getActivity(), new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    // The isAdded check stops the retry once the fragment has left
                                    // its activity, where getActivity would return null.
                                    if (isAdded()) {
                                        getOrders();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onConnectionError(String messageError) {
                            Dialogs.connectionError(getActivity(), new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (isAdded()) {
                                        getOrders();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onConversionSuccess(ArrayList<?> object) {
                            // The list is cast unchecked to VtexOrder elements. The row listeners
                            // below cast view tags to VtexOrder on the same assumption.
                            setupView((ArrayList<VtexOrder>) object);
                        }
                    }
            );
        } catch (Exception e) {
            // A call that throws before any callback runs gets the same retry dialog as the
            // callback errors.
            Dialogs.connectionError(getActivity(), new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (isAdded()) {
                        getOrders();
                    }
                }
            });
        }
    }

    private void setEnable(boolean isEnable) {
        // Keeps the list and the progress bar mutually exclusive. INVISIBLE rather than GONE keeps
        // their layout space, so nothing shifts when they swap.
        contentView.findViewById(R.id.fragment_orders_recycler_view).setVisibility(isEnable ? View.VISIBLE : View.INVISIBLE);
        contentView.findViewById(R.id.fragment_orders_progressbar).setVisibility(isEnable ? View.INVISIBLE : View.VISIBLE);
    }

    private void setupView(ArrayList<VtexOrder> orders) {

        RecyclerView recyclerView = contentView.findViewById(R.id.fragment_orders_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new AdapterOrders(getActivity(), orders, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag holds the row's VtexOrder, and the detail screen opens
                // for that order.
                VtexOrder order = (VtexOrder) v.getTag();
                HelperAnimations.callOrderItem(getActivity(), order);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VtexOrder order = (VtexOrder) v.getTag();
                getBankedInformation(order);
            }
        }));
        // An empty list shows the no-order view, and any order at all hides it. The list itself is
        // revealed in both cases.
        contentView.findViewById(R.id.fragment_orders_no_order).setVisibility(orders.size() > 0 ? View.INVISIBLE : View.VISIBLE);
        setEnable(true);
    }

    private void getBankedInformation(VtexOrder order) {
        try{
            // A new OmsApi client is built for each invoice request, with the same key and token
            // settings that getOrders uses.
            OmsApi api = new OmsApi("ikesaki", VtexStorage.getCustomSettingsString(getActivity(), "VTEXAPIKey"),
                    VtexStorage.getCustomSettingsString(getActivity(), "VTEXAPIToken"));
            api.getBankInvoice(order.getOrderId(), new BankInvoiceListener() {
                @Override
                public void bankInvoiceSuccessfullyRetrieved(String bankInvoiceUrl) {
                    // The returned URL is a template. Replacing "{Installment}" with "1" asks for
                    // the first installment's invoice.
                    String url = bankInvoiceUrl.replace("{Installment}", "1");
                    successPayment(url);
                }

                @Override
                public void failedToRetrieveBankInvoice(String responseError) {

                    errorOnGetBankedInformation();
                }
            });
        }catch (Exception e){
            errorOnGetBankedInformation();
        }

    }

    private void errorOnGetBankedInformation() {
        // Posted to the main looper so the toast is shown on the UI thread, whichever thread the
        // listener or the catch runs on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Dialogs.showMessageToast("Não possível realizar a solicitação do boleto, tente novamente mais tarde", getActivity(), null);
            }
        });
    }

    private void successPayment(String url) {
        // Opens the invoice URL in whichever app handles ACTION_VIEW for it.
        Intent openURL = new Intent(android.content.Intent.ACTION_VIEW);
        openURL.setData(Uri.parse(url));
        startActivity(openURL);
    }
}
