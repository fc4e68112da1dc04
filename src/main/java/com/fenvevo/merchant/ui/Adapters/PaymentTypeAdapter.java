/*
 * List adapter that shows buttons as rows of image and name, disabling the rows of disabled
 * buttons. The images map is keyed by a button's ref; each entry is itself a map passed to
 * BitmapUtils to pick a URL for the screen, which the injected ImageLoader then displays.
 */
package com.fenvevo.merchant.ui.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.serverdriven.model.ButtonData;
import com.fenvevo.merchant.util.BitmapUtils;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class PaymentTypeAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ButtonData> mButtons;
    private final Map<String, Object> mImages;

    @Inject ImageLoader mImageLoader;

    public PaymentTypeAdapter(Context context, List<ButtonData> buttons, Map<String, Object> images) {
        CoreState.Instance().inject(this);

        mContext = context;
        mButtons = buttons;
        mImages = images;
    }

    @Override public int getCount() {
        return mButtons.size();
    }

    @Override public Object getItem(int position) {
        return mButtons.get(position);
    }

    /**
     * Every row reports id 0, so rows can be told apart only by position.
     */
    @Override public long getItemId(int position) {
        return 0;
    }

    /**
     * The list treats rows of disabled buttons as not clickable, and getView also disables their
     * layout so they can be drawn that way.
     */
    @Override public boolean isEnabled(int position) {
        ButtonData button = (ButtonData) getItem(position);
        return !button.isDisabled();
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ButtonData item = (ButtonData) getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_payment_type, parent, false);
        }

        ViewGroup layout = (ViewGroup) convertView.findViewById(R.id.payment_type_layout);
        ImageView image = (ImageView) convertView.findViewById(R.id.payment_type_image);
        TextView name = (TextView) convertView.findViewById(R.id.payment_type_name);

        setImage(image, item);
        name.setText(item.getName());

        layout.setEnabled(isEnabled(position));

        return convertView;
    }

    private void setImage(ImageView image, ButtonData button) {
        String imageUrl = null;
        if (mImages != null) {
            // Entries of the images map are cast to string-to-string maps; a ref with no entry
            // leaves the URL null.
            Map<String, String> buttonImages = (Map<String, String>) mImages.get(button.getRef());
            if (buttonImages != null) {
                imageUrl = BitmapUtils.getImageUrlForScreenConfiguration(mContext, buttonImages);
            }
        }

        // Falls back to the placeholder for a null URL or one not starting with http, for example
        // when no image map exists for the button.
        if (imageUrl != null && imageUrl.startsWith("http")) {
            mImageLoader.displayImage(imageUrl, image);
        } else {
            image.setImageResource(R.drawable.placeholder_payment);
        }
    }
}
