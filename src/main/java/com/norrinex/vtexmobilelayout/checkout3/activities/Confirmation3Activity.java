/*
 * Shows the order confirmation screen after checkout and reports the finished purchase to the Dito
 * tracking integration. onCreate reads the order form and an optional invoice URL from the
 * launching Intent and wires the buttons. Each onResume sends one product event per item and one
 * cart event, deletes the locally stored order form, then calls setupView. setupView rebuilds both
 * containers from the Intent's order form: container1 gets summary cells for shipping, payment and
 * the items total, and container2 gets one row per product. Money values from the order form are
 * read as cents and divided by 100 for display and tracking.
 */
package com.norrinex.vtexmobilelayout.checkout3.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.storage.OrderFormStorage;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.lanvabex.ditointegration.DitoIntegration;
import com.lanvabex.vtexorderformsandroidstudio.Models.Item;
import com.lanvabex.vtexorderformsandroidstudio.Models.LogisticsInfo;
import com.lanvabex.vtexorderformsandroidstudio.Models.OrderForm;
import com.lanvabex.vtexorderformsandroidstudio.Models.Payment;
import com.lanvabex.vtexorderformsandroidstudio.Models.PaymentData;
import com.lanvabex.vtexorderformsandroidstudio.Models.PaymentSystem;
import com.lanvabex.vtexorderformsandroidstudio.Models.ShippingData;
import com.lanvabex.vtexorderformsandroidstudio.Models.Sla;
import com.lanvabex.vtexorderformsandroidstudio.Models.Totalizer;

import java.util.List;
import java.util.Locale;

public class Confirmation3Activity extends AppCompatActivity {

    //========================================= DECLARAÇÃO DE VARIÁVEIS =============================================//

    private LinearLayout container1;
    /**
     * Holds one inflated product row per non-null item, after the summary cells are built.
     */
    private LinearLayout container2;

    /**
     * Deserialized from the "orderForm" Intent extra; when null, onResume sends no tracking and
     * setupView adds no cells.
     */
    private OrderForm orderForm;
    /**
     * A non-null value selects the invoice layout and makes the invoice button open this URL; null
     * selects the card layout.
     */
    private String invoiceUrl;
    private LinearLayout invoiceButton;

    private LinearLayout confirmationCloseButton;

    /**
     * Only one of these two containers is visible, chosen by whether invoiceUrl is null.
     */
    private LinearLayout invoiceContainer;
    private LinearLayout cardContainer;

    /**
     * Shows "Pedido <number>" built from the gateway callback path, or is hidden when no number
     * can be extracted.
     */
    private TextView orderNumberTextView;

    //============================================= LIFECYCLE METHODS ===============================================//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The support action bar is hidden; setActionBar at the end of onCreate sets up the
        // screen's own bar through HelperActionBars.
        getSupportActionBar().hide();

        setContentView(R.layout.activity_confirmation3);

        // Both extras are read once here and kept in fields, because onResume and setupView read
        // them again on every resume.
        orderForm = (OrderForm) getIntent().getSerializableExtra("orderForm");
        invoiceUrl = getIntent().getStringExtra("invoiceUrl");

        container1 = findViewById(R.id.confirm_purchase_container_1);
        container2 = findViewById(R.id.confirm_purchase_container_2);

        invoiceContainer = findViewById(R.id.invoice_confirmation);
        cardContainer = findViewById(R.id.card_confirmation);

        invoiceButton = findViewById(R.id.invoice_button);
        // The click does nothing when invoiceUrl is null; otherwise ACTION_VIEW hands the URL to
        // whatever app handles it.
        invoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (invoiceUrl!= null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(invoiceUrl));
                    startActivity(intent);
                }
            }
        });

        confirmationCloseButton = findViewById(R.id.confirmation_close_button);
        confirmationCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so closing sets the same RESULT_CANCELED result as
                // the back key.
                Confirmation3Activity.this.onBackPressed();
            }
        });

        orderNumberTextView = findViewById(R.id.order_number_text_view);

        setActionBar();
    }

    /**
     * Delegates all action bar setup to HelperActionBars, passing this activity.
     */
    private void setActionBar() {
        HelperActionBars actionBar = new HelperActionBars();
        actionBar.configureActionBarWithViewReturn(this, false, null);
    }

    /**
     * Public with a View parameter so a layout can name it as an onClick handler; behaves exactly
     * like the back key.
     */
    public void onReturnPressed(View view) {
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // This is the only result the activity sets, so the caller receives RESULT_CANCELED even
        // after a completed order.
        setResult(RESULT_CANCELED);
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        /**
         * Aqui iremos disparar a view do evento que iremos utilizar para fazer o tracking na DITO sobre a compra que foi finalizada
         */
        if(orderForm != null){

            // Tracking values come from the totalizers: the "Items" entry gives the subtotal and
            // the "Shipping" entry gives the freight.
            List<Totalizer> totalizers = orderForm.getTotalizers();
            // -1 marks "not found"; shippingCost is passed to Dito as -1 when no "Shipping"
            // totalizer exists.
            double shippingCost = -1;
            double totalItemValue = -1;
            double totalOrderValue = 0;
            if(totalizers != null){
                for (Totalizer totalizer : totalizers) {
                    if (totalizer != null) {
                        String id = totalizer.getId();
                        long value = totalizer.getValue();
                        if (id != null) {
                            if (id.equals("Items")) {
                                // Totalizer values are in cents.
                                totalItemValue = value / 100.0;
                            } else if (id.equals("Shipping")) {
                                shippingCost = value / 100.0;
                            }
                        }
                        // Every non-null totalizer adds to the order total, including ones with a
                        // null or other id; for example Items 10000 and Shipping 1500 give
                        // totalItemValue 100.0, shippingCost 15.0 and totalOrderValue 115.0.
                        totalOrderValue += value / 100.0;
                    }
                }
            }

            int totalCartProducts = 0;
            List<Item> items = orderForm.getItems();
            if(items != null){
                for (Item item : items) {
                    if (item != null) {
                        String id = item.getId();
                        String name = item.getName();
                        // sellingPrice is in cents, so 2590 becomes 25.9 before it is sent.
                        double price = item.getSellingPrice() / 100.0;
                        String skuName = item.getSkuName();
                        int quantity = item.getQuantity();
                        String brand = item.getBrand();
                        String category = item.getCategories();

                        // One userPurchasedProduct event is sent for each non-null item, with
                        // revenue always null and the fixed "android" and "app" labels.
                        DitoIntegration ditoIntegration = DitoIntegration.getInstance();
                        String revenue = null;
                        ditoIntegration.userPurchasedProduct(id, quantity, category, revenue, name,  price, brand, "android", "app", skuName, this);

                        // Counts units rather than lines: two items with quantities 2 and 3 give
                        // 5.
                        totalCartProducts += quantity;
                    }
                }
            }

            // Only the first payment is used; its paymentSystem id is matched against each
            // system's string id, and the first match supplies the method name, which otherwise
            // stays null.
            PaymentData paymentData = orderForm.getPaymentData();
            String paymentMethod = null;
            if(paymentData != null){
                List<Payment> listPayment = paymentData.getPayments();
                List<PaymentSystem> listPaymentSystem = paymentData.getPaymentSystems();
                if(listPayment != null && listPaymentSystem !=  null){
                    if(listPayment.size() > 0){
                        Payment payment = listPayment.get(0);
                        String paymentSystemId = null;

                        if(payment != null) {
                            paymentSystemId = payment.getPaymentSystem();

                            for (PaymentSystem paymentSystem : listPaymentSystem) {
                                if (paymentSystem != null) {
                                    String systemSystemId = paymentSystem.getStringId();
                                    if (systemSystemId != null) {
                                        if (systemSystemId.equals(paymentSystemId)) {
                                            paymentMethod = paymentSystem.getName();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The cart event needs an "Items" totalizer; with none, only the per-product events
            // are sent.
            if (totalItemValue >= 0) {

                DitoIntegration ditoIntegration = DitoIntegration.getInstance();
                // first param: valor do frete
                // second param: total
                // third param: subtotal
                // fourth param: "android"
                // fifth param: total de produtos
                // sixth param: método de pagamento
                ditoIntegration.userPurchasedCart(shippingCost, totalOrderValue, totalItemValue, "android", totalCartProducts, paymentMethod, "app", this);
            }

        }

        // Runs on every resume, even when orderForm is null, so the stored cart is cleared once
        // this screen appears.
        OrderFormStorage.deleteLocalOrderForm(this);

        // The screen is rebuilt on each resume, after the tracking calls.
        setupView();
    }

    /**
     * Rebuilds both containers from the orderForm field; removeAllViews first keeps repeated
     * resumes from stacking duplicate cells.
     */
    private void setupView(){

        container1.removeAllViews();
        container2.removeAllViews();

        // Definir se o container de boleto ou cartão de crédito ficará visível
        if(invoiceUrl == null){
            // É cartão de crédito
            cardContainer.setVisibility(View.VISIBLE);
            invoiceContainer.setVisibility(View.GONE);
        } else {
            // É boleto
            cardContainer.setVisibility(View.GONE);
            invoiceContainer.setVisibility(View.VISIBLE);
        }

        // Configurar orderForm da Intent
        if(orderForm != null){

            // The order number is cut out of the callback template path by removing a fixed prefix
            // and suffix; for example "/checkout/gatewayCallback/123/{messageCode}" gives "123",
            // and a path lacking these pieces is kept whole.
            String orderNumberPath = orderForm.getGatewayCallbackTemplatePath();

            if(orderNumberPath != null){

                String orderNumber = orderNumberPath.replace("/checkout/gatewayCallback/", "").replace("/{messageCode}", "");

                // An empty result hides the view; nothing here makes it visible again on a later
                // call.
                if(orderNumber.length() > 0){
                    String orderNumberString = String.format(Locale.getDefault(), "Pedido %s", orderNumber);
                    orderNumberTextView.setText(orderNumberString);
                } else {
                    orderNumberTextView.setVisibility(View.GONE);
                }

            } else {
                orderNumberTextView.setVisibility(View.GONE);
            }

            //=========================== INFORMAÇÕES ENVIO =============================//

            ShippingData shippingData = orderForm.getShippingData();
            // Only the first logistics entry is used, and the shipping cell comes from the SLA
            // whose id equals that entry's selectedSla.
            if(shippingData != null){

                List<LogisticsInfo> logisticsInfo = shippingData.getLogisticsInfo();

                if(logisticsInfo != null){

                    if(logisticsInfo.size() > 0){

                        LogisticsInfo firstLogistics = logisticsInfo.get(0);

                        if(firstLogistics != null){

                            List<Sla> firstSlaList = firstLogistics.getSlas();
                            String selectedSlaId = firstLogistics.getSelectedSla();

                            if(selectedSlaId != null && firstSlaList != null){
                                for (Sla slaItem : firstSlaList){

                                    if(slaItem != null) {

                                        String itemID = slaItem.getId();
                                        if (itemID != null) {

                                            if (itemID.equals(selectedSlaId)) {

                                                LayoutInflater inflater = LayoutInflater.from(this);
                                                View view = inflater.inflate(R.layout.simple_text_cell_confirm_purchase_layout, container1, false);

                                                TextView titleTextView = view.findViewById(R.id.field_name_text_view);
                                                TextView sublineTextView = view.findViewById(R.id.field_value_text_view);

                                                long shippingPrice = slaItem.getPrice();
                                                String shippingName = slaItem.getName();
                                                // The store pickup prefix is shortened to "Loja "
                                                // and everything from the first "(" to the last ")"
                                                // is removed, so "retirada em loja - Centro (2
                                                // dias)" becomes "Loja Centro " with a trailing
                                                // space.
                                                shippingName = shippingName.replace("retirada em loja - ", "Loja ");
                                                shippingName = shippingName.replaceAll("\\(.*\\)", "");

                                                titleTextView.setText("Entrega:");

                                                String subline;
                                                // The SLA price is in cents: 1590 shows "R$ 15.90",
                                                // with the decimal separator taken from the default
                                                // locale; zero or a negative price shows "Grátis".
                                                if(shippingPrice > 0){
                                                    subline = String.format(Locale.getDefault(), "%s\nR$ %.2f", shippingName, shippingPrice / 100f);
                                                } else {
                                                    subline = String.format(Locale.getDefault(), "%s\nGrátis", shippingName);
                                                }

                                                sublineTextView.setText(subline);

                                                container1.addView(view);
                                                // Stops at the first matching SLA, so at most one
                                                // shipping cell is added.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            //=========================== INFORMAÇÕES PAGAMENTO =============================//

            String paymentMethodString = null;
            // Uses the same first-payment lookup as onResume, but also reads the installment count
            // of that payment.
            PaymentData paymentData = orderForm.getPaymentData();
            if(paymentData != null){
                List<Payment> listPayment = paymentData.getPayments();
                List<PaymentSystem> listPaymentSystem = paymentData.getPaymentSystems();
                if(listPayment != null && listPaymentSystem !=  null){
                    if(listPayment.size() > 0){
                        Payment payment = listPayment.get(0);
                        String paymentSystemId = null;

                        if(payment != null){
                            paymentSystemId = payment.getPaymentSystem();
                            for(PaymentSystem paymentSystem : listPaymentSystem){
                                if(paymentSystem != null){
                                    String systemSystemId = paymentSystem.getStringId();
                                    if(systemSystemId != null){
                                        if(systemSystemId.equals(paymentSystemId)){
                                            paymentMethodString = paymentSystem.getName();
                                            int installments = payment.getInstallments();

                                            if (paymentMethodString != null) {
                                                LayoutInflater inflater = LayoutInflater.from(this);
                                                View view = inflater.inflate(R.layout.simple_text_cell_confirm_purchase_layout, container1, false);

                                                TextView titleTextView = view.findViewById(R.id.field_name_text_view);
                                                TextView sublineTextView = view.findViewById(R.id.field_value_text_view);

                                                // More than one installment adds a second line such
                                                // as "em 3x"; 0 or 1 shows only the method name.
                                                if (installments > 1) {
                                                    sublineTextView.setText(String.format(Locale.getDefault(), "%s\nem %dx", paymentMethodString, installments));
                                                } else {
                                                    sublineTextView.setText(paymentMethodString);
                                                }

                                                titleTextView.setText("Método de pagamento:");

                                                container1.addView(view);
                                                // The break sits inside the non-null name check, so
                                                // a matching system with a null name lets the loop
                                                // go on to later systems with the same id.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            //=========================== INFORMAÇÕES LISTAGEM DOS DA NOTA (VALORES) =============================//

            List<Totalizer> totals = orderForm.getTotalizers();
            // -1 means no "Items" totalizer was found; the loop does not break, so if there are
            // several, the last one wins.
            long itemValue = -1;

            if (totals != null) {

                for (Totalizer totalizer : totals) {
                    if (totalizer != null) {
                        String id = totalizer.getId();
                        long value = totalizer.getValue();
                        if (id != null) {
                            if (id.equals("Items")) {
                                itemValue = value;

                            }
                        }
                    }
                }

                // The cell is added whenever the entry exists, so a value of 0 still shows "R$
                // 0.00".
                if (itemValue >= 0) {

                    LayoutInflater inflater = LayoutInflater.from(this);
                    View view = inflater.inflate(R.layout.simple_text_cell_confirm_purchase_layout, container1, false);

                    TextView titleTextView = view.findViewById(R.id.field_name_text_view);
                    TextView sublineTextView = view.findViewById(R.id.field_value_text_view);

                    titleTextView.setText("Total dos produtos:");

                    // Cents become currency text: 12345 shows "R$ 123.45".
                    String subline = String.format(Locale.getDefault(), "R$ %.2f", itemValue / 100f);
                    sublineTextView.setText(subline);

                    container1.addView(view);

                }
            }

            //=========================== INFORMAÇÕES LISTAGEM DOS PRODUTOS =============================//

            List<Item> items = orderForm.getItems();
            // Product rows go into container2 in list order, and null items are skipped.
            if (items != null) {

                for (Item item : items){

                    if(item != null){

                        LayoutInflater inflater = LayoutInflater.from(this);
                        View view = inflater.inflate(R.layout.confirm_purchase_product_item_layout, container2, false);

                        TextView nameTextView = view.findViewById(R.id.product_name);
                        TextView quantityTextView = view.findViewById(R.id.product_quantity);
                        TextView priceTextView = view.findViewById(R.id.product_price);
                        ImageView productImageView = view.findViewById(R.id.product_image);
                        ProgressBar progressBar = view.findViewById(R.id.image_loading);

                        View separatorView = view.findViewById(R.id.item_separator);

                        String imageUrl = item.getImageUrl();
                        if (imageUrl != null) {
                            // The image download runs only when there is a URL; HelperDownload
                            // receives the progress bar along with the target view.
                            HelperDownload.downloadImage(this, productImageView, imageUrl, progressBar);
                        }
                        nameTextView.setText(item.getName());
                        quantityTextView.setText(String.format(Locale.getDefault(), "Quantidade: %d", item.getQuantity()));
                        // sellingPrice is read as cents, as in the tracking code, so 2590 shows
                        // "Valor: R$ 25.90".
                        priceTextView.setText(String.format(Locale.getDefault(), "Valor: R$ %.2f", item.getSellingPrice()/100f));

                        // O último item da lista não exibe separador
                        if (item.equals(items.get(items.size() - 1))) {
                            // The separator is hidden for the item that equals the list's last
                            // element, so no divider follows the final row.
                            separatorView.setVisibility(View.GONE);
                        }
                        container2.addView(view);

                    }
                }
            }
        }
    }
}
