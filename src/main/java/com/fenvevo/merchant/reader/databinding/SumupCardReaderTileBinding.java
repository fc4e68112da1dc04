/*
 * Binds sumup_card_reader_tile and exposes no child views, so the binding only gives typed access
 * to the ConstraintLayout root through getRoot. inflate builds the view without attaching, adds it
 * to the parent on request, and calls bind. bind rejects null and casts the root.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvevo.merchant.reader.R;

import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupCardReaderTileBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  private SumupCardReaderTileBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SumupCardReaderTileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupCardReaderTileBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sumup_card_reader_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupCardReaderTileBinding bind(View rootView) {
    if (rootView == null) {
      Preconditions.fail("rootView");
      return null;
    }

    // A root of another type throws ClassCastException here rather than going through
    // Preconditions.fail.
    return new SumupCardReaderTileBinding((ConstraintLayout) rootView);
  }
}
