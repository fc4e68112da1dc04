package com.fenvevo.adyenui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvevo.R;

/**
 * The card of ViewInsertCard, shown still where that animation ends: the card is in the reader.
 */
class ViewCardInserted extends RelativeLayout {

    public ViewCardInserted(Context context) {
        super(context);
        View v = inflate(context, R.layout.insert_card_view, this);
        ImageView cardImageView = (ImageView) v.findViewById(R.id.animated_card);
        if (cardImageView != null) {
            cardImageView.setY(getResources().getDimension(R.dimen.insert_card_end_position));
        }
    }
}
