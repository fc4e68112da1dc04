/*
 * Binds the sumup_instruction_setup_pager layout, which has a RelativeLayout root, a LinearLayout
 * of steps and a SetupPagerView. The inflate overloads inflate the layout and call bind. bind
 * requires both children and constructs the binding only when each lookup succeeds; otherwise it
 * reports the first missing ID.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.ui.views.SetupPagerView;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupInstructionSetupPagerBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final LinearLayout containerSteps;

  public final SetupPagerView setupPager;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching; prefer the three-argument form when a parent exists.
   */
  public static SumupInstructionSetupPagerBinding inflate(
    LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  private SumupInstructionSetupPagerBinding(RelativeLayout rootView,
      LinearLayout containerSteps, SetupPagerView setupPager) {
    this.rootView = rootView;
    this.containerSteps = containerSteps;
    this.setupPager = setupPager;
  }

  public static SumupInstructionSetupPagerBinding bind(View view) {
    // Lookups run container_steps first, then setup_pager, and id keeps the last one tried, so if
    // both are missing only container_steps is reported.
    int id;
    missingId: {
      id = R.id.container_steps;
      LinearLayout containerSteps = ViewBindings.findChildViewById(view, id);
      if (containerSteps == null) {
        break missingId;
      }

      id = R.id.setup_pager;
      SetupPagerView setupPager = ViewBindings.findChildViewById(view, id);
      if (setupPager == null) {
        break missingId;
      }

      // Root must be a RelativeLayout, or this cast throws ClassCastException after both lookups
      // pass.
      return new SumupInstructionSetupPagerBinding((RelativeLayout) view, containerSteps,
          setupPager);
    }
    // Reached only via break, with id naming the missing child; if Preconditions.fail returns,
    // bind returns null.
    Preconditions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    return null;
  }

  public static SumupInstructionSetupPagerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but not attached; the view is added next only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sumup_instruction_setup_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
