package com.fenvevo.merchant.ui.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.fenvevo.merchant.serverdriven.model.SignatureData;
import com.fenvevo.merchant.ui.animations.AnimationFactory;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signature screen's card: what is being paid (amount, card scheme and masked number, card
 * holder, instalments, the legal text of the signature type) above the pad the customer signs on.
 * Each stroke or clearing of the pad is told to the change listener; the signature is handed on as
 * its SVG drawing (toJson) or as a picture.
 */
public class SignatureView extends LinearLayout {

    private static final int PAD_HEIGHT_DP = 200;

    /** Told when the signature changed: a stroke was finished or the pad was cleared. */
    public interface ChangeListener {
        void onSignatureChanged(SignatureView signatureView);
    }

    private final TextView mAmount;
    private final ImageView mCardSchemeLogo;
    private final TextView mCardNumber;
    private final TextView mCardHolderName;
    private final TextView mParcelados;
    private final TextView mLegalText;
    private final TextView mShortLegalText;
    private final SignaturePad mPad;

    private ChangeListener mListener;
    private ViewAnimator mViewAnimator;
    private MenuItem mConfirmItem;
    private MenuItem mCancelLegalItem;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mAmount = addText(Gravity.CENTER_HORIZONTAL);
        mCardSchemeLogo = new ImageView(context);
        addView(mCardSchemeLogo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mCardNumber = addText(Gravity.START);
        mCardHolderName = addText(Gravity.START);
        mParcelados = addText(Gravity.START);
        mLegalText = addText(Gravity.START);
        mShortLegalText = addText(Gravity.START);
        mPad = new SignaturePad(context, null);
        // At least PAD_HEIGHT_DP high (the card may wrap its content); it takes any height left over.
        int padHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PAD_HEIGHT_DP,
                getResources().getDisplayMetrics());
        addView(mPad, new LayoutParams(LayoutParams.MATCH_PARENT, padHeight, 1f));
        mPad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
            }

            @Override
            public void onSigned() {
                notifyChanged();
            }

            @Override
            public void onClear() {
                notifyChanged();
            }
        });
    }

    private TextView addText(int gravity) {
        TextView text = new TextView(getContext());
        text.setGravity(gravity);
        text.setVisibility(GONE);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private void notifyChanged() {
        if (mListener != null) {
            mListener.onSignatureChanged(this);
        }
    }

    public void setOnChangeListener(ChangeListener listener) {
        mListener = listener;
    }

    /**
     * Starts the card afresh for a signature type: the pad is cleared and the texts that depend on
     * the type are hidden until the screen sets them (credit cards and long direct-debit mandates
     * show their legal text in full, the short mandate only its short text, the full one being on
     * the other side of the flipper).
     */
    public void inflateViewForSignatureType(SignatureData.Type type) {
        mLegalText.setVisibility(GONE);
        mShortLegalText.setVisibility(GONE);
        mParcelados.setVisibility(GONE);
        mPad.clear();
    }

    public void setCardHolderName(String name) {
        show(mCardHolderName, name);
    }

    public void setAmount(String amount) {
        show(mAmount, amount);
    }

    /** Loads the card scheme's logo; no address (or not a web one) shows none. */
    public void setCardSchemeLogoUrl(String url) {
        if (url != null && url.startsWith("http")) {
            mCardSchemeLogo.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(url, mCardSchemeLogo);
        } else {
            mCardSchemeLogo.setVisibility(GONE);
        }
    }

    public void setCardNumber(String cardNumber) {
        show(mCardNumber, cardNumber);
    }

    public void setLegalText(String legalText) {
        show(mLegalText, legalText);
    }

    /** The instalments line (null when the payment has none). */
    public void setParceladosText(String text) {
        show(mParcelados, text);
    }

    /**
     * The short mandate text; when a full legal text exists, tapping it flips to that text and
     * swaps the menu items (the fragment's openSignatureLayout flips back).
     */
    public void setShortLegalText(String text, boolean hasFullLegalText) {
        show(mShortLegalText, text);
        mShortLegalText.setOnClickListener(!hasFullLegalText ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewAnimator != null) {
                    AnimationFactory.flipTransition(mViewAnimator, AnimationFactory.FlipDirection.RIGHT_LEFT);
                }
                if (mConfirmItem != null) {
                    mConfirmItem.setVisible(false);
                }
                if (mCancelLegalItem != null) {
                    mCancelLegalItem.setVisible(true);
                }
            }
        });
    }

    public void setViewAnimator(ViewAnimator viewAnimator) {
        mViewAnimator = viewAnimator;
    }

    public void setConfirmItem(MenuItem confirmItem) {
        mConfirmItem = confirmItem;
    }

    public void setCancelLegalItem(MenuItem cancelLegalItem) {
        mCancelLegalItem = cancelLegalItem;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mPad.setEnabled(enabled);
    }

    public Bitmap getSignatureAsBitmap() {
        return mPad.getSignatureBitmap();
    }

    /**
     * The signature as the checkout sends it: its SVG drawing with the pad's size; null while the
     * pad is empty.
     */
    public JSONObject toJson() {
        if (mPad.isEmpty()) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("format", "svg");
            json.put("data", mPad.getSignatureSvg());
            json.put("width", mPad.getWidth());
            json.put("height", mPad.getHeight());
        } catch (JSONException e) {
            // only non-finite numbers get here
        }
        return json;
    }
}
