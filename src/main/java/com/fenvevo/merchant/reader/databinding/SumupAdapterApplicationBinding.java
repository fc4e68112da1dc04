/*
 * Binds sumup_adapter_application, a layout whose root is itself a TextView. applicationName and
 * getRoot therefore refer to the same view, and no id lookup is done. The inflate overloads
 * inflate the layout, attach it if asked, and call bind.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvevo.merchant.reader.R;

import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupAdapterApplicationBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView applicationName;

  private SumupAdapterApplicationBinding(TextView rootView,
      TextView applicationName) {
    this.rootView = rootView;
    this.applicationName = applicationName;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static SumupAdapterApplicationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupAdapterApplicationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sumup_adapter_application, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupAdapterApplicationBinding bind(View rootView) {
    // A null root is reported to Preconditions.fail with the text rootView, and the method returns
    // null instead of a binding.
    if (rootView == null) {
      Preconditions.fail("rootView");
      return null;
    }

    // A root of any other view type throws ClassCastException at this cast.
    TextView applicationName = (TextView) rootView;

    return new SumupAdapterApplicationBinding((TextView) rootView, applicationName);
  }
}
