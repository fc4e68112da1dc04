/*
 * Shows each reset option as a tappable card in a RecyclerView, with a checkmark on options paired
 * with true. The adapter keeps the caller's list of (option, checked) pairs as given. Each bind
 * copies one pair into a ViewHolder's card, icon, name and checkmark. A tap on a card hands that
 * row's option to the Listener passed in at construction. The adapter never changes the checked
 * flags itself.
 */
package com.fenvevo.merchant.reader.troubleshooting;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.troubleshooting.model.BtResetOptionLegacy;
import com.fenvevo.merchant.reader.ui.views.OptionView;

import java.util.List;

public class BtResetOptionAdapterLegacy extends RecyclerView.Adapter<BtResetOptionAdapterLegacy.ViewHolder> {

    /**
     * Stored by reference, not copied, so changes the caller makes to the list show only after the
     * adapter is told to refresh.
     */
    private final List<Pair<BtResetOptionLegacy, Boolean>> mOptions;
    private Listener mListener;

    public BtResetOptionAdapterLegacy(List<Pair<BtResetOptionLegacy, Boolean>> options, Listener listener) {
        mOptions = options;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Every row uses the same OptionView whatever the view type, so the type argument is not
        // used.
        return new ViewHolder(new OptionView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Pair<BtResetOptionLegacy, Boolean> model = mOptions.get(position);
        if (model != null) {
            holder.bind(model, mListener);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding is never asked for a position in it.
        return mOptions == null ? 0 : mOptions.size();
    }

    public interface Listener {
        void onBtResetOptionSelected(BtResetOptionLegacy option);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public MaterialCardView mBtResetOptionCardView;
        public ImageView mBtResetOptionImage;
        public TextView mBtResetOptionName;
        public ImageView mBtResetOptionCheckmark;

        public ViewHolder(View itemView) {
            super(itemView);
            mBtResetOptionCardView = itemView.findViewById(R.id.option_card_view);
            mBtResetOptionImage = itemView.findViewById(R.id.iv_option_image);
            mBtResetOptionName = itemView.findViewById(R.id.tv_option_name);
            mBtResetOptionCheckmark = itemView.findViewById(R.id.iv_option_checkmark);
        }

        public void bind(Pair<BtResetOptionLegacy, Boolean> modelAndChecked, final Listener listener) {
            final BtResetOptionLegacy model = modelAndChecked.first;
            mBtResetOptionName.setText(model.getText());
            mBtResetOptionImage.setImageResource(model.getIcon());
            // INVISIBLE rather than GONE keeps the checkmark's space, so the icon and name do not
            // shift between checked and unchecked rows.
            mBtResetOptionCheckmark.setVisibility(modelAndChecked.second ? View.VISIBLE : View.INVISIBLE);

            // Replaces any listener set by an earlier bind, so a recycled holder reports the
            // option it shows now, not the one it showed before.
            mBtResetOptionCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBtResetOptionSelected(model);
                }
            });
        }
    }
}
