/*
 * Binds a RelativeLayout checkout screen: a toolbar, a title, item and total amount text views, a
 * LinearLayout summary area and a FrameLayout container. inflate creates the layout without
 * attaching it unless asked, and bind resolves all six children, stopping at the first absent one.
 * Every field of a returned binding is non-null because each lookup is required.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupActivityCarderReaderPaymentBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Fields are declared in alphabetical order of their IDs, which is also the order in which bind
   * checks them.
   */
  public final TextView checkoutItemsAmount;

  public final LinearLayout checkoutSummaryView;

  public final TextView checkoutTitle;

  public final MaterialToolbar checkoutToolbar;

  public final TextView checkoutTotalAmount;

  public final FrameLayout fragmentContainer;

  private SumupActivityCarderReaderPaymentBinding(RelativeLayout rootView,
      TextView checkoutItemsAmount, LinearLayout checkoutSummaryView,
      TextView checkoutTitle, MaterialToolbar checkoutToolbar,
      TextView checkoutTotalAmount, FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.checkoutItemsAmount = checkoutItemsAmount;
    this.checkoutSummaryView = checkoutSummaryView;
    this.checkoutTitle = checkoutTitle;
    this.checkoutToolbar = checkoutToolbar;
    this.checkoutTotalAmount = checkoutTotalAmount;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static SumupActivityCarderReaderPaymentBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws NullPointerException at addView; with a parent
   * and false, the caller adds the root itself later.
   */
  public static SumupActivityCarderReaderPaymentBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sumup_activity_carder_reader_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labeled block missingId lets any failed lookup jump straight to the shared failure code
   * with id still set to that lookup's ID; for example, if checkout_toolbar is missing, the two
   * checks after it are skipped and its name appears in the message.
   */
  public static SumupActivityCarderReaderPaymentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.checkout_items_amount;
      TextView checkoutItemsAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (checkoutItemsAmount == null) {
        break missingId;
      }

      id = R.id.checkout_summary_view;
      LinearLayout checkoutSummaryView =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (checkoutSummaryView == null) {
        break missingId;
      }

      id = R.id.checkout_title;
      TextView checkoutTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (checkoutTitle == null) {
        break missingId;
      }

      id = R.id.checkout_toolbar;
      MaterialToolbar checkoutToolbar =
          (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (checkoutToolbar == null) {
        break missingId;
      }

      id = R.id.checkout_total_amount;
      TextView checkoutTotalAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (checkoutTotalAmount == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      // Last required lookup; passing it means all six views exist under the root.
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root cast happens after the lookups, so a root that is not a RelativeLayout throws
      // ClassCastException only once all children have been found.
      return new SumupActivityCarderReaderPaymentBinding((RelativeLayout) rootView,
          checkoutItemsAmount, checkoutSummaryView, checkoutTitle, checkoutToolbar,
          checkoutTotalAmount, fragmentContainer);
    }
    Preconditions.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
