/*
 * Shows a list of installment plans as RecyclerView rows, each giving the installment count and
 * the value of each installment. Rows are inflated in onCreateViewHolder and filled in
 * onBindViewHolder from the list passed to the constructor. Each row stores its Installment as the
 * view's tag, so the caller's single click listener can tell which plan was tapped.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.holders.PaymentMethodHolder;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.norrinex.vtexmobilelayout.utils.HelperText;
import com.lanvabex.mobfirstvtexcheckout.models.Installment;

import java.util.List;

public class InstallmentMethodsAdapter
    extends RecyclerView.Adapter {

  private Context context;
  private List<Installment> installmentOptions;
  private View.OnClickListener onClickListener;

  public InstallmentMethodsAdapter(Context context,
                                   List<Installment> installmentOptionList,
                                   View.OnClickListener onClickListener) {
    this.installmentOptions = installmentOptionList;
    this.context = context;
    this.onClickListener = onClickListener;
  }

  /**
   * Every row uses the same layout, so every position reports type 0.
   */
  @Override public int getItemViewType(int position) {
    return 0;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
    View view = LayoutInflater.from(this.context)
            .inflate(R.layout.view_item_payment_method, parent, false);

    return new PaymentMethodHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder,
                               int position) {

      Installment paymentMethod = installmentOptions.get(position);

      PaymentMethodHolder methodHolder = (PaymentMethodHolder) holder;

      methodHolder.methodName.setTypeface(HelperFonts.getAppBoldTypeFace(this.context));
      // The text is the count, then " X de ", then the value formatted by HelperText with the "R$"
      // prefix, so a count of 3 reads "3 X de " followed by that formatted value.
      String inst = paymentMethod.count() + " X de " + HelperText.convertCheckoutPrice("R$", paymentMethod.value());
      methodHolder.methodName.setText(inst);

      // The tag is set again on every bind because holders are reused, and the shared listener
      // reads the tag to find the tapped plan.
      methodHolder.view.setTag(paymentMethod);
      methodHolder.view.setOnClickListener(this.onClickListener);
  }

  @Override public int getItemCount() {
    return this.installmentOptions.size();
  }

}
