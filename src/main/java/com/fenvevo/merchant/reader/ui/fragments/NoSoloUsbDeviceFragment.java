/*
 * Shows the status text from sumup_no_air_usb_device with a warning icon on a tinted circle by
 * overriding the three status hooks of PinPlusGenericConnectFragment, and adds a close button to
 * the view the superclass builds.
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

public class NoSoloUsbDeviceFragment extends PinPlusGenericConnectFragment {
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
      return this.getString(R.string.sumup_no_air_usb_device);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      View view = super.onCreateView(inflater, group, bundle);
      // The superclass root must be a ViewGroup or the cast fails. With a non-null root, inflate
      // attaches the close button layout to it, so the returned view already holds the button.
      this.getLayoutInflater(bundle).inflate(R.layout.sumup_button_close, (ViewGroup)view);
      return view;
   }
}
