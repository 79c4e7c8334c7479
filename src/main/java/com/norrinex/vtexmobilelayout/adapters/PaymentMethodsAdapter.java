/*
 * Shows payment options in up to two sections, credit cards and then other forms, and each section
 * starts with a header row. getItemCount and getItemViewType share one position scheme: a section
 * appears only if its list is non-null and non-empty, and it takes its size plus one rows. The
 * view type chooses the layout in onCreateViewHolder and decides which list onBindViewHolder
 * reads. Option rows store their InstallmentOption as a tag for the shared click listener.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.holders.HeaderHolder;
import com.norrinex.vtexmobilelayout.adapters.holders.PaymentMethodHolder;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.lanvabex.mobfirstvtexcheckout.models.InstallmentOption;

import java.util.List;

public class PaymentMethodsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<InstallmentOption> creditCardOptions;
    private List<InstallmentOption> othersOptions;
    private View.OnClickListener onClickListener;

    public PaymentMethodsAdapter(Context context, List<InstallmentOption> creditCardOptionList, List<InstallmentOption> othersOptions,
                                 View.OnClickListener onClickListener) {
        this.creditCardOptions = creditCardOptionList;
        this.othersOptions = othersOptions;

        this.context = context;
        this.onClickListener = onClickListener;
    }

    /**
     * Type 0 is the card header, 1 a card row, 2 the others header and 3 an other row. With 2
     * cards and 3 others, position 0 gives 0, positions 1 and 2 give 1, position 3 gives 2, and
     * positions 4 to 6 give 3.
     */
    @Override
    public int getItemViewType(int position) {
        int nextFormattedPosition = 0;

        if (this.creditCardOptions != null
                && this.creditCardOptions.size() > 0) {

            int formattedPosition = position + 0;

            if (formattedPosition == 0) {
                return 0;
            } else if (formattedPosition <= this.creditCardOptions.size()) {
                return 1;
            }
            // Later positions are shifted back by the length of the card section, its cards plus
            // its header, so with 2 cards position 3 becomes 0 in the others section.
            nextFormattedPosition = (this.creditCardOptions.size() + 1) + 0;
        }

        if (this.othersOptions != null
                && this.othersOptions.size() > 0) {
            int newFormattedPosition = position - nextFormattedPosition;

            if (newFormattedPosition == 0) {
                return 2;
            } else if (newFormattedPosition <= this.othersOptions.size()) {
                return 3;
            }
        }
        // With no cards the offset stays 0, so position 0 still becomes the others header in the
        // block above. This fallback is reached only for positions past both sections.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view;

        // Both option types use the payment row layout; all other types, the headers included, use
        // the header layout.
        if (viewType == 1 || viewType == 3) {
            view = LayoutInflater.from(this.context)
                    .inflate(R.layout.view_item_payment_method, parent, false);
            return new PaymentMethodHolder(view);
        } else {
            view = LayoutInflater.from(this.context)
                    .inflate(R.layout.view_header_items, parent, false);
            return new HeaderHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is worked out again here, so binding follows the same scheme that chose the
        // holder class in onCreateViewHolder.
        int type = getItemViewType(position);

        if (type == 0) {
            HeaderHolder nameHolder = (HeaderHolder) holder;
            nameHolder.textView.setText("Cartões de Crédito");
        } else {
            InstallmentOption paymentMethod = null;
            if (type == 1) {
                // Card rows start right after the header at position 0, so position minus one
                // indexes the card list.
                paymentMethod = this.creditCardOptions.get(position - 1);
            } else if (type == 2) {
                HeaderHolder nameHolder = (HeaderHolder) holder;
                nameHolder.textView.setText("Outras formas");
                return;
            } else if (type == 3) {
                // Offset counted back from the end of the list
                int fromEnd = getItemCount() - position;
                // This works because the others section always comes last. With 2 cards and 3
                // others the total is 7, so position 4 gives fromEnd 3 and index 0.
                paymentMethod = this.othersOptions.get(this.othersOptions.size() - fromEnd);
            }

            PaymentMethodHolder methodHolder = (PaymentMethodHolder) holder;

            methodHolder.methodName.setTypeface(HelperFonts.getAppBoldTypeFace(this.context));
            methodHolder.methodName.setText(paymentMethod.paymentName());

            methodHolder.view.setTag(paymentMethod);
            methodHolder.view.setOnClickListener(this.onClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // Each non-empty section adds its options plus one header, so 2 cards and 3 others give 3
        // + 4 = 7, and two null or empty lists give 0.
        int total = 0;
        if (this.creditCardOptions != null
                && this.creditCardOptions.size() > 0) {
            total += this.creditCardOptions.size() + 1;
        }

        if (this.othersOptions != null
                && this.othersOptions.size() > 0) {
            total += this.othersOptions.size() + 1;
        }
        return total;
    }
}
