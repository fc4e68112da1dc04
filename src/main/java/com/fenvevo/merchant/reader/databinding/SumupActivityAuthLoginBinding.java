/*
 * Binds a RelativeLayout screen that holds a nested RelativeLayout container and a logo image.
 * Both inflate overloads produce the root view and pass it to bind, which requires both children
 * and reports the first missing one by resource name.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupActivityAuthLoginBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout containerAutoLogin;

  public final ImageView sumupLogo;

  private SumupActivityAuthLoginBinding(RelativeLayout rootView,
      RelativeLayout containerAutoLogin, ImageView sumupLogo) {
    this.rootView = rootView;
    this.containerAutoLogin = containerAutoLogin;
    this.sumupLogo = sumupLogo;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  public static SumupActivityAuthLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupActivityAuthLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sumup_activity_auth_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The container is checked before the logo image, so when both are absent the message names the
   * container.
   */
  public static SumupActivityAuthLoginBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.container_auto_login;
      RelativeLayout containerAutoLogin =
          (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerAutoLogin == null) {
        break missingId;
      }

      id = R.id.sumup_logo;
      ImageView sumupLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sumupLogo == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after the child lookups, so a root of another type
      // passes the lookups and then throws ClassCastException.
      return new SumupActivityAuthLoginBinding((RelativeLayout) rootView, containerAutoLogin,
          sumupLogo);
    }
    Preconditions.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
