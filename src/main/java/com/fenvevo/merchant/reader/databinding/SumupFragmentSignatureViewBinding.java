/*
 * Binds the signature-screen layout to typed fields. inflate builds the view tree from
 * R.layout.sumup_fragment_signature_view and hands it to bind. bind looks up each of the eighteen
 * child views by id and constructs the binding only when every one is found. All fields are final
 * and set once in the private constructor, so a binding refers to one inflated tree. A missing
 * child is reported by its resource name through Preconditions.fail instead of yielding a
 * partially filled binding.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.ui.views.SignatureView;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

/**
 * Holds references into a single inflated view tree, so callers reach views through these public
 * fields instead of repeating id lookups.
 */
public final class SumupFragmentSignatureViewBinding implements ViewBinding {
  /**
   * The root is typed as LinearLayout, so the layout's top element must be a LinearLayout or the
   * cast in bind throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView businessName;

  @NonNull
  public final MaterialButton buttonConfirm;

  @NonNull
  public final MaterialButton buttonLegalTextCloseTerms;

  @NonNull
  public final ImageView cardScheme;

  @NonNull
  public final TextView ccNumber;

  /**
   * divider is typed as plain View, so bind accepts a view of any class under that id without a
   * cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final RelativeLayout layoutLegalText;

  @NonNull
  public final ScrollView layoutLongLegalText;

  @NonNull
  public final WebView legalText;

  @NonNull
  public final WebView longLegalText;

  @NonNull
  public final TextView parceladosAmount;

  @NonNull
  public final TextView payedToLabel;

  @NonNull
  public final TextView shortLegalText;

  @NonNull
  public final LinearLayout signatureFooter;

  @NonNull
  public final RelativeLayout signatureHeader;

  @NonNull
  public final RelativeLayout signatureLayoutContent;

  /**
   * SignatureView is the app's own view class; the cast in bind requires the layout to declare
   * that class or a subclass under signature_widget_view.
   */
  @NonNull
  public final SignatureView signatureWidgetView;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found in the same tree.
   */
  private SumupFragmentSignatureViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView businessName, @NonNull MaterialButton buttonConfirm,
      @NonNull MaterialButton buttonLegalTextCloseTerms, @NonNull ImageView cardScheme,
      @NonNull TextView ccNumber, @NonNull View divider, @NonNull LinearLayout inputLayout,
      @NonNull RelativeLayout layoutLegalText, @NonNull ScrollView layoutLongLegalText,
      @NonNull WebView legalText, @NonNull WebView longLegalText,
      @NonNull TextView parceladosAmount, @NonNull TextView payedToLabel,
      @NonNull TextView shortLegalText, @NonNull LinearLayout signatureFooter,
      @NonNull RelativeLayout signatureHeader, @NonNull RelativeLayout signatureLayoutContent,
      @NonNull SignatureView signatureWidgetView) {
    this.rootView = rootView;
    this.businessName = businessName;
    this.buttonConfirm = buttonConfirm;
    this.buttonLegalTextCloseTerms = buttonLegalTextCloseTerms;
    this.cardScheme = cardScheme;
    this.ccNumber = ccNumber;
    this.divider = divider;
    this.inputLayout = inputLayout;
    this.layoutLegalText = layoutLegalText;
    this.layoutLongLegalText = layoutLongLegalText;
    this.legalText = legalText;
    this.longLegalText = longLegalText;
    this.parceladosAmount = parceladosAmount;
    this.payedToLabel = payedToLabel;
    this.shortLegalText = shortLegalText;
    this.signatureFooter = signatureFooter;
    this.signatureHeader = signatureHeader;
    this.signatureLayoutContent = signatureLayoutContent;
    this.signatureWidgetView = signatureWidgetView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent: the root gets no layout params from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static SumupFragmentSignatureViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupFragmentSignatureViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root itself rather than parent, while a
    // non-null parent still supplies layout params; that returned root is what bind must receive.
    View root = inflater.inflate(R.layout.sumup_fragment_signature_view, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree already inflated from this layout; every lookup starts at rootView.
   */
  @NonNull
  public static SumupFragmentSignatureViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first one missing.
    int id;
    // The block's last statement returns, so control reaches the code after the block only through
    // a break, with id naming the view that was not found.
    missingId: {
      id = R.id.business_name;
      // Each lookup is cast to the type declared in the layout; a view of a different class under
      // the same id throws ClassCastException here rather than counting as missing.
      TextView businessName = (TextView) NumberFormatter.findViewById(rootView, id);
      if (businessName == null) {
        break missingId;
      }

      id = R.id.button_confirm;
      MaterialButton buttonConfirm = (MaterialButton) NumberFormatter.findViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.button_legal_text_close_terms;
      MaterialButton buttonLegalTextCloseTerms = (MaterialButton) NumberFormatter.findViewById(rootView, id);
      if (buttonLegalTextCloseTerms == null) {
        break missingId;
      }

      id = R.id.card_scheme;
      ImageView cardScheme = (ImageView) NumberFormatter.findViewById(rootView, id);
      if (cardScheme == null) {
        break missingId;
      }

      id = R.id.cc_number;
      TextView ccNumber = (TextView) NumberFormatter.findViewById(rootView, id);
      if (ccNumber == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = NumberFormatter.findViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.input_layout;
      LinearLayout inputLayout = (LinearLayout) NumberFormatter.findViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.layout_legal_text;
      RelativeLayout layoutLegalText = (RelativeLayout) NumberFormatter.findViewById(rootView, id);
      if (layoutLegalText == null) {
        break missingId;
      }

      id = R.id.layout_long_legal_text;
      ScrollView layoutLongLegalText = (ScrollView) NumberFormatter.findViewById(rootView, id);
      if (layoutLongLegalText == null) {
        break missingId;
      }

      id = R.id.legal_text;
      WebView legalText = (WebView) NumberFormatter.findViewById(rootView, id);
      if (legalText == null) {
        break missingId;
      }

      id = R.id.long_legal_text;
      WebView longLegalText = (WebView) NumberFormatter.findViewById(rootView, id);
      if (longLegalText == null) {
        break missingId;
      }

      id = R.id.parcelados_amount;
      TextView parceladosAmount = (TextView) NumberFormatter.findViewById(rootView, id);
      if (parceladosAmount == null) {
        break missingId;
      }

      id = R.id.payed_to_label;
      TextView payedToLabel = (TextView) NumberFormatter.findViewById(rootView, id);
      if (payedToLabel == null) {
        break missingId;
      }

      id = R.id.short_legal_text;
      TextView shortLegalText = (TextView) NumberFormatter.findViewById(rootView, id);
      if (shortLegalText == null) {
        break missingId;
      }

      id = R.id.signature_footer;
      LinearLayout signatureFooter = (LinearLayout) NumberFormatter.findViewById(rootView, id);
      if (signatureFooter == null) {
        break missingId;
      }

      id = R.id.signature_header;
      RelativeLayout signatureHeader = (RelativeLayout) NumberFormatter.findViewById(rootView, id);
      if (signatureHeader == null) {
        break missingId;
      }

      id = R.id.signature_layout_content;
      RelativeLayout signatureLayoutContent = (RelativeLayout) NumberFormatter.findViewById(rootView, id);
      if (signatureLayoutContent == null) {
        break missingId;
      }

      id = R.id.signature_widget_view;
      SignatureView signatureWidgetView = (SignatureView) NumberFormatter.findViewById(rootView, id);
      if (signatureWidgetView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all eighteen children are found, so a tree
      // missing a child fails on the id report, not on this cast.
      return new SumupFragmentSignatureViewBinding((LinearLayout) rootView, businessName,
          buttonConfirm, buttonLegalTextCloseTerms, cardScheme, ccNumber, divider, inputLayout,
          layoutLegalText, layoutLongLegalText, legalText, longLegalText, parceladosAmount,
          payedToLabel, shortLegalText, signatureFooter, signatureHeader, signatureLayoutContent,
          signatureWidgetView);
    }
    // For example, if card_scheme is absent, the first four lookups succeed, id still holds
    // R.id.card_scheme, and getResourceName yields a name of the form package:id/card_scheme for
    // the message. Only the first missing id is reported, even when later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if Preconditions.fail returns normally; the caller then receives null.
    return null;
  }
}
