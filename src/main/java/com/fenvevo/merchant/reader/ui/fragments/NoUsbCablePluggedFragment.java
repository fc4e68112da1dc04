/*
 * Gives PinPlusGenericConnectFragment a warning icon, a tinted circle background and the
 * sumup_no_usb_device text, and appends a close button layout to the view the superclass creates.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.util.DrawableUtils;

import unnamed.h91;

public class NoUsbCablePluggedFragment extends PinPlusGenericConnectFragment {
   @Override
   public Drawable getStatusImageBackground() {
      return DrawableUtils.getColoredDrawable(this.getContext(), R.drawable.generic_circle, 2130970137);
   }

   @Override
   public Drawable getStatusImageIcon() {
      return h91.p(this.requireContext(), R.drawable.sumup_vector_warning);
   }

   @Override
   public String getStatusText() {
      return this.getString(R.string.sumup_no_usb_device);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      View view = super.onCreateView(inflater, group, bundle);
      // The cast requires the superclass view to be a ViewGroup. Inflating into that non-null root
      // attaches the close button directly, so no further addView is needed before returning.
      this.getLayoutInflater(bundle).inflate(R.layout.sumup_button_close, (ViewGroup)view);
      return view;
   }
}
