/*
 * Binds the air-reader reset instructions layout. inflate produces a RelativeLayout-rooted tree,
 * and bind requires two children, the dots container and a ParallaxViewPager, before it constructs
 * the binding. A missing child stops construction, and its resource name is passed to
 * Preconditions.fail, so no partially filled binding is returned.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.ui.ParallaxViewPager;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupInstructionAirReaderResetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout containerDots;

  /**
   * ParallaxViewPager is the app's own pager class; the layout must declare it or a subclass under
   * pager for the cast in bind to succeed.
   */
  @NonNull
  public final ParallaxViewPager pager;

  private SumupInstructionAirReaderResetBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout containerDots, @NonNull ParallaxViewPager pager) {
    this.rootView = rootView;
    this.containerDots = containerDots;
    this.pager = pager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupInstructionAirReaderResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupInstructionAirReaderResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the new root rather than parent; addView then attaches it only on request and
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.sumup_instruction_air_reader_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupInstructionAirReaderResetBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first one missing.
    int id;
    // The only way past this block's end is a break, so the lines after it run only when a lookup
    // returned null.
    missingId: {
      id = R.id.container_dots;
      LinearLayout containerDots = (LinearLayout) NumberFormatter.findViewById(rootView, id);
      if (containerDots == null) {
        break missingId;
      }

      id = R.id.pager;
      ParallaxViewPager pager = (ParallaxViewPager) NumberFormatter.findViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root is cast only after both children are found; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new SumupInstructionAirReaderResetBinding((RelativeLayout) rootView, containerDots,
          pager);
    }
    // If container_dots is missing, pager is never looked up, and the message carries the
    // container_dots resource name, of the form package:id/container_dots.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.fail("Missing required view with ID: ".concat(missingId));
    // Reached only when Preconditions.fail returns; the caller then gets null.
    return null;
  }
}
