/*
 * Builds the payment request body from a placed order's transaction data and an optional credit
 * card, wrapped in a JSON array with one element.
 */
package com.lanvabex.mobfirstvtexcheckout.models.paymentapi;

import com.lanvabex.mobfirstvtexcheckout.models.MerchantTransaction;
import com.lanvabex.mobfirstvtexcheckout.models.Payment;
import com.lanvabex.mobfirstvtexcheckout.models.PlaceOrderReturnObject;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendPaymentBody implements Serializable {
  private PlaceOrderReturnObject placeOrderReturnObject;
  private CreditCard creditCard;

  public SendPaymentBody(PlaceOrderReturnObject placeOrderReturnObject, CreditCard creditCard) {
    this.placeOrderReturnObject = placeOrderReturnObject;
    this.creditCard = creditCard;
  }

  public PlaceOrderReturnObject placeOrderReturnObject() {
    return this.placeOrderReturnObject;
  }

  public JSONArray toJsonObject() throws Exception {
    JSONArray jsonArray = new JSONArray();

    JSONObject paymentDataInfo = new JSONObject();
    // The body is filled only when there is exactly one merchant transaction; otherwise the array
    // still holds one empty object.
    if (this.placeOrderReturnObject.transactionData().merchantTransactions().size() == 1) {
      MerchantTransaction merchantTransaction = this.placeOrderReturnObject.transactionData().merchantTransactions().get(0);
      // Payment figures are added only when there is a single payment; with zero or several
      // payments, only the card fields and the transaction are written.
      if (merchantTransaction.payments().size() == 1) {
        Payment payment = merchantTransaction.payments().get(0);
        // paymentSystem is held as text and sent as an integer, so non-numeric text throws
        // NumberFormatException.
        paymentDataInfo.put("paymentSystem", Integer.parseInt(payment.paymentSystem()));
        paymentDataInfo.put("installments", payment.installmentCount());
        paymentDataInfo.put("value", payment.value());
        paymentDataInfo.put("installmentsInterestRate", payment.interestRate());
        // The per-installment value is the total divided by the installment count, so a value of
        // 9000 over 3 installments gives 3000.
        paymentDataInfo.put("installmentsValue", payment.value() / payment.installmentCount());
        paymentDataInfo.put("referenceValue", payment.referenceValue());
      }

      if (this.creditCard != null) {
        paymentDataInfo.put("fields", this.creditCard.toJson());
      }

      paymentDataInfo.put("transaction", merchantTransaction.toJsonObject());
    }

    jsonArray.put(paymentDataInfo);

    return jsonArray;
  }
}
