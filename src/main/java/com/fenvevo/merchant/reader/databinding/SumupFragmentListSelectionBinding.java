/*
 * Exposes the info label and the options RecyclerView of the list selection layout, under a
 * LinearLayout root. inflate produces the view and bind resolves both children by id, failing with
 * the missing resource name if either is absent.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupFragmentListSelectionBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView infoLabel;

  public final RecyclerView listOptions;

  public static SumupFragmentListSelectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupFragmentListSelectionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. When attachToParent is true, the view is added to
    // parent here, so parent must then be non-null.
    View root = inflater.inflate(R.layout.sumup_fragment_list_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupFragmentListSelectionBinding bind(View rootView) {
    int id;
    // info_label is checked before list_options, so if both are missing only info_label is named
    // in the failure message.
    missingId: {
      id = R.id.info_label;
      TextView infoLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoLabel == null) {
        break missingId;
      }

      id = R.id.list_options;
      RecyclerView listOptions = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listOptions == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new SumupFragmentListSelectionBinding((LinearLayout) rootView, infoLabel,
          listOptions);
    }
    // id holds the last id tried, which is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }

  private SumupFragmentListSelectionBinding(LinearLayout rootView,
      TextView infoLabel, RecyclerView listOptions) {
    this.rootView = rootView;
    this.infoLabel = infoLabel;
    this.listOptions = listOptions;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
