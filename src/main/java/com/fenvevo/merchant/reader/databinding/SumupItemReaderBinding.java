/*
 * Binds the sumup_item_reader layout, whose MaterialCardView root holds a ConstraintLayout
 * container, a reader icon and a name TextView. The inflate overloads inflate the layout and pass
 * the root to bind. bind requires the icon, the container and the name, checking them in that
 * order. readerItemRoot and rootView end up as the same card view.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupItemReaderBinding implements ViewBinding {
  private final MaterialCardView rootView;

  public final ImageView ivReaderIcon;

  public final ConstraintLayout readerItemContainer;

  /**
   * Not a child lookup: bind stores the root view itself, so this equals getRoot().
   */
  public final MaterialCardView readerItemRoot;

  public final TextView tvReaderName;

  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  public static SumupItemReaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  private SumupItemReaderBinding(MaterialCardView rootView,
      ImageView ivReaderIcon, ConstraintLayout readerItemContainer,
      MaterialCardView readerItemRoot, TextView tvReaderName) {
    this.rootView = rootView;
    this.ivReaderIcon = ivReaderIcon;
    this.readerItemContainer = readerItemContainer;
    this.readerItemRoot = readerItemRoot;
    this.tvReaderName = tvReaderName;
  }

  public static SumupItemReaderBinding bind(View view) {
    int id;
    // If the icon is found but the container is not, the block exits with id on
    // reader_item_container, and that is the ID reported.
    missingId: {
      id = R.id.iv_reader_icon;
      ImageView ivReaderIcon = ViewBindings.findChildViewById(view, id);
      if (ivReaderIcon == null) {
        break missingId;
      }

      id = R.id.reader_item_container;
      ConstraintLayout readerItemContainer = ViewBindings.findChildViewById(view, id);
      if (readerItemContainer == null) {
        break missingId;
      }

      // This cast sits between the container and name lookups, so a root of the wrong type throws
      // ClassCastException before tv_reader_name is checked.
      MaterialCardView readerItemRoot = (MaterialCardView) view;

      id = R.id.tv_reader_name;
      TextView tvReaderName = ViewBindings.findChildViewById(view, id);
      if (tvReaderName == null) {
        break missingId;
      }

      return new SumupItemReaderBinding((MaterialCardView) view, ivReaderIcon, readerItemContainer,
          readerItemRoot, tvReaderName);
    }
    // Reached only via break; if Preconditions.fail returns, bind returns null.
    Preconditions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    return null;
  }

  public static SumupItemReaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params only; adding is explicit and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.sumup_item_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
