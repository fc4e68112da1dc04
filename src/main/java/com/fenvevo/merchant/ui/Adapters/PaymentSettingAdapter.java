/*
 * List adapter showing checkout preferences, each row with a title, a reader image and an overlay
 * that marks the selected row. The selection is kept as a position, found by matching a preference
 * id in the constructor or in update. getView colours the selected title and shows the overlay
 * only on that row. When the selected preference includes a configurable reader, the row shows a
 * settings cog or a configurable marker. Reader images load through the injected ImageLoader,
 * sized to the overlay once its layout is known.
 */
package com.fenvevo.merchant.ui.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.CheckoutPreference;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.util.BitmapUtils;

import java.util.List;

import javax.inject.Inject;

public class PaymentSettingAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<CheckoutPreference> mPreferences;
    /**
     * Position of the selected preference, or -1 when no preference has the requested id, in which
     * case no row is highlighted.
     */
    private int mSelectedIndex;

    private final int mDefaultTextColor;
    private final int mSelectedTextColor;

    @Inject ImageLoader mImageLoader;

    public PaymentSettingAdapter(Context context, List<CheckoutPreference> preferences, int selectedId) {
        // Runs first so mImageLoader is set before any row loads an image.
        CoreState.Instance().inject(this);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mPreferences = preferences;

        mDefaultTextColor = context.getResources().getColor(R.color.sumup_dark_grey);
        mSelectedTextColor = context.getResources().getColor(R.color.sumup_highlight);
        // Must follow the assignment of mPreferences, because the search walks that list.
        mSelectedIndex = findItemIndexById(selectedId);
    }

    public void update(List<CheckoutPreference> preferences, int selectedId) {
        mPreferences = preferences;
        mSelectedIndex = findItemIndexById(selectedId);
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        return mPreferences.size();
    }

    @Override public CheckoutPreference getItem(int position) {
        return mPreferences.get(position);
    }

    @Override public long getItemId(int position) {
        return mPreferences.get(position).getId();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        CheckoutPreference item = getItem(position);

        // Recycled rows are reused as they are, so every row-specific property is reset below on
        // each call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_payment_preference, parent, false);
        }

        TextView title = (TextView) convertView.findViewById(R.id.payment_type_name);
        title.setText(item.getTitle());
        title.setTextColor(isSelected(position) ? mSelectedTextColor : mDefaultTextColor);

        ImageView paymentTypeImage = (ImageView) convertView.findViewById(R.id.selected_reader_overlay);
        ImageView readerImage = (ImageView) convertView.findViewById(R.id.payment_type_image);
        // The image view may be absent from the inflated layout; then no image is loaded.
        if (readerImage != null) {
            loadReaderImage(item, readerImage, paymentTypeImage);
        }

        paymentTypeImage.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);

        final boolean isReaderConfigurable = item.includesPinPlusGmx()
                || item.includesPinPlusAir()
                || item.includesMiuraAdyenReader();

        // Layouts without a configurable marker change the overlay's icon instead: a cog for a
        // selected configurable reader, a checkmark otherwise.
        if (convertView.findViewById(R.id.selected_reader_configurable) == null) {
            paymentTypeImage = (ImageView) convertView.findViewById(R.id.selected_reader_overlay);
            paymentTypeImage.setImageResource(isSelected(position) && isReaderConfigurable ? R.drawable.settings_cog : R.drawable.ic_checkmark_blue);
        } else {
            convertView.findViewById(R.id.selected_reader_configurable).setVisibility(isSelected(position) && isReaderConfigurable ? View.VISIBLE : View.GONE);
        }

        return convertView;
    }

    private boolean isSelected(int position) {
        return position == mSelectedIndex;
    }

    private void loadReaderImage(CheckoutPreference preference, final ImageView imageView, final ImageView backgroundImage) {
        if (preference.getImages() == null) {
            return;
        }
        final String imageUrl = BitmapUtils.getImageUrlForScreenConfiguration(mContext, preference.getImages());
        if (imageUrl == null || !imageUrl.startsWith("http")) {
            return;
        }
        // A height of zero means the overlay has not been laid out yet, so its size is not known.
        if (backgroundImage.getHeight() != 0) {
            displayImage(imageUrl, imageView, backgroundImage);
        } else {
            // Wait for layout so the overlay's size is known
            backgroundImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {
                    displayImage(imageUrl, imageView, backgroundImage);
                    // Removed after the first layout pass so the image is displayed once per
                    // request.
                    backgroundImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    private void displayImage(String imageUrl, final ImageView imageView, final ImageView backgroundImage) {
        // The reader image takes the overlay's exact width and height before loading.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(backgroundImage.getWidth(), backgroundImage.getHeight()));
        mImageLoader.displayImage(imageUrl, imageView);
    }

    /**
     * Linear search by id: with preference ids 5, 9 and 12, itemId 9 returns 1, and an absent id
     * returns -1. Duplicate ids resolve to the first match.
     */
    private int findItemIndexById(int itemId) {
        for (int i = 0; i < getCount(); i++) {
            if (getItemId(i) == itemId) {
                return i;
            }
        }
        return -1;
    }
}
