/*
 * Binds sumup_fragment_application_selection, a RelativeLayout holding a ListView, a
 * MaterialButton, a MaterialCardView and two TextViews. bind looks up the five children by id in a
 * fixed order and builds the binding only when all are found. Otherwise the first missing id is
 * named in the failure message and null is returned. The inflate overloads inflate without
 * attaching, add the view to the parent when asked, and hand it to bind.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.button.MaterialButton;
import com.fenvevo.merchant.reader.R;

import androidx.core.view.ViewCompat;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupFragmentApplicationSelectionBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ListView applicationsList;

  public final MaterialButton buttonCancel;

  public final MaterialCardView cardInfoPanel;

  public final TextView emptyListNotice;

  public final TextView infoPanelText;

  private SumupFragmentApplicationSelectionBinding(RelativeLayout rootView,
      ListView applicationsList, MaterialButton buttonCancel,
      MaterialCardView cardInfoPanel, TextView emptyListNotice,
      TextView infoPanelText) {
    this.rootView = rootView;
    this.applicationsList = applicationsList;
    this.buttonCancel = buttonCancel;
    this.cardInfoPanel = cardInfoPanel;
    this.emptyListNotice = emptyListNotice;
    this.infoPanelText = infoPanelText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static SumupFragmentApplicationSelectionBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupFragmentApplicationSelectionBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below, so the view passed to bind is always the
    // inflated root and never the parent.
    View root = inflater.inflate(R.layout.sumup_fragment_application_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupFragmentApplicationSelectionBinding bind(View rootView) {
    int id;
    // Lookups run applications_list, button_cancel, card_info_panel, empty_list_notice, then
    // info_panel_text. If only the last is absent, id still holds info_panel_text when the break
    // fires, and the message names it.
    missingId: {
      id = R.id.applications_list;
      ListView applicationsList = (ListView) ViewCompat.requireViewById(rootView, id);
      if (applicationsList == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      MaterialButton buttonCancel = (MaterialButton) ViewCompat.requireViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.card_info_panel;
      MaterialCardView cardInfoPanel = (MaterialCardView) ViewCompat.requireViewById(rootView, id);
      if (cardInfoPanel == null) {
        break missingId;
      }

      id = R.id.empty_list_notice;
      TextView emptyListNotice = (TextView) ViewCompat.requireViewById(rootView, id);
      if (emptyListNotice == null) {
        break missingId;
      }

      id = R.id.info_panel_text;
      TextView infoPanelText = (TextView) ViewCompat.requireViewById(rootView, id);
      if (infoPanelText == null) {
        break missingId;
      }

      // The root is cast only here. A root that is not a RelativeLayout throws ClassCastException
      // after all five children have been found.
      return new SumupFragmentApplicationSelectionBinding((RelativeLayout) rootView,
          applicationsList, buttonCancel, cardInfoPanel, emptyListNotice, infoPanelText);
    }
    // getResourceName expands the id to its package:type/name form for the message.
    // Preconditions.fail receives the message, and null is returned.
    Preconditions.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
