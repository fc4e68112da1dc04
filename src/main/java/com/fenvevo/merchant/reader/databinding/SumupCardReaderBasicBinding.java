/*
 * Binds sumup_card_reader_basic, a ConstraintLayout holding a MaterialButton, a MaterialCardView,
 * an ImageView and a TextView. bind looks up those four views by id in a fixed order and stops at
 * the first one it cannot get, naming it in the failure message. The root serves both as getRoot
 * and as containerReaderNotSaved, so those two fields always hold the same object. The inflate
 * overloads inflate without attaching, add to the parent on request, then call bind.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.button.MaterialButton;
import com.fenvevo.merchant.reader.R;

import androidx.core.view.ViewCompat;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupCardReaderBasicBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton buttonConnectReader;

  public final MaterialCardView cardBasic;

  public final ConstraintLayout containerReaderNotSaved;

  public final ImageView ivIcon;

  public final TextView tvTitle;

  private SumupCardReaderBasicBinding(ConstraintLayout rootView,
      MaterialButton buttonConnectReader, MaterialCardView cardBasic,
      ConstraintLayout containerReaderNotSaved, ImageView ivIcon,
      TextView tvTitle) {
    this.rootView = rootView;
    this.buttonConnectReader = buttonConnectReader;
    this.cardBasic = cardBasic;
    this.containerReaderNotSaved = containerReaderNotSaved;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SumupCardReaderBasicBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupCardReaderBasicBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true the parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.sumup_card_reader_basic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupCardReaderBasicBinding bind(View rootView) {
    int id;
    // id is updated before each lookup, so on a break it holds the id that failed. For example, if
    // button_connect_reader is found but card_basic is not, the message names card_basic.
    missingId: {
      id = R.id.button_connect_reader;
      MaterialButton buttonConnectReader = (MaterialButton) ViewCompat.requireViewById(rootView, id);
      if (buttonConnectReader == null) {
        break missingId;
      }

      id = R.id.card_basic;
      MaterialCardView cardBasic = (MaterialCardView) ViewCompat.requireViewById(rootView, id);
      if (cardBasic == null) {
        break missingId;
      }

      // No lookup happens for this field, so id keeps card_basic until the next assignment. The
      // cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout containerReaderNotSaved = (ConstraintLayout) rootView;

      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) ViewCompat.requireViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewCompat.requireViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SumupCardReaderBasicBinding((ConstraintLayout) rootView, buttonConnectReader,
          cardBasic, containerReaderNotSaved, ivIcon, tvTitle);
    }
    Preconditions.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
