/*
 * Binds the login layout, whose views are inflated straight into a caller-supplied parent rather
 * than under a root of their own. inflate requires a non-null parent, adds the layout's views to
 * it and then binds against that parent, so the parent becomes the binding's root. bind looks up
 * sixteen required views in field order and either builds the binding or reports the first id that
 * was missing.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.button.MaterialButton;
import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.ui.views.ClearableAutoCompleteTextView;
import com.fenvevo.merchant.reader.ui.views.IndeterminateCircularProgress;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

/**
 * Holder class for the viewbinding implementation of sumup_layout_login.
 */
public final class SumupLayoutLoginBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever parent the caller passed to inflate, or the view
   * handed to bind; it is never cast, so any root type is accepted.
   */
  private final View rootView;

  public final TextView btnForgotPassword;

  public final MaterialButton btnLogIn;

  public final TextView btnSignUp;

  public final RelativeLayout containerAutoLogin;

  public final LinearLayout containerFields;

  public final LinearLayout containerLogin;

  public final FrameLayout containerLoginButton;

  public final ClearableAutoCompleteTextView email;

  public final IndeterminateCircularProgress loginSpinner;

  public final AppCompatEditText password;

  public final ScrollView scrollView;

  public final TextView signUpText;

  public final ImageView sumupLogo;

  public final TextView tvAutoEmail;

  public final TextInputLayout wrapperEmail;

  public final TextInputLayout wrapperPassword;

  /**
   * Private, so only bind creates it, after all sixteen views passed their null checks.
   */
  private SumupLayoutLoginBinding(View rootView, TextView btnForgotPassword,
      MaterialButton btnLogIn, TextView btnSignUp,
      RelativeLayout containerAutoLogin, LinearLayout containerFields,
      LinearLayout containerLogin, FrameLayout containerLoginButton,
      ClearableAutoCompleteTextView email,
      IndeterminateCircularProgress loginSpinner, AppCompatEditText password,
      ScrollView scrollView, TextView signUpText, ImageView sumupLogo,
      TextView tvAutoEmail, TextInputLayout wrapperEmail,
      TextInputLayout wrapperPassword) {
    this.rootView = rootView;
    this.btnForgotPassword = btnForgotPassword;
    this.btnLogIn = btnLogIn;
    this.btnSignUp = btnSignUp;
    this.containerAutoLogin = containerAutoLogin;
    this.containerFields = containerFields;
    this.containerLogin = containerLogin;
    this.containerLoginButton = containerLoginButton;
    this.email = email;
    this.loginSpinner = loginSpinner;
    this.password = password;
    this.scrollView = scrollView;
    this.signUpText = signUpText;
    this.sumupLogo = sumupLogo;
    this.tvAutoEmail = tvAutoEmail;
    this.wrapperEmail = wrapperEmail;
    this.wrapperPassword = wrapperPassword;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the detached-root bindings, there is no attachToParent flag and no single-argument
   * overload: this layout can only be inflated into an existing parent.
   */
  public static SumupLayoutLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent is reported through Preconditions.fail("parent"); the method returns null if
    // that call returns.
    if (parent == null) {
      Preconditions.fail("parent");
      return null;
    }
    // The two-argument LayoutInflater.inflate attaches to parent, so the layout's views are
    // already children of parent when bind runs.
    inflater.inflate(R.layout.sumup_layout_login, parent);
    // Binds against the parent, not the inflated view, so lookups cover every child of parent;
    // findChildViewById checks the children in order and returns the first match, so an earlier
    // child carrying one of these ids would be picked over the newly inflated view.
    return bind(parent);
  }

  /**
   * The first null lookup decides the reported id; with email and password both absent, the email
   * id is reported because it is checked first.
   */
  public static SumupLayoutLoginBinding bind(View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.btn_forgot_password;
      TextView btnForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = R.id.btn_log_in;
      MaterialButton btnLogIn = ViewBindings.findChildViewById(rootView, id);
      if (btnLogIn == null) {
        break missingId;
      }

      id = R.id.btn_sign_up;
      TextView btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.container_auto_login;
      RelativeLayout containerAutoLogin = ViewBindings.findChildViewById(rootView, id);
      if (containerAutoLogin == null) {
        break missingId;
      }

      id = R.id.container_fields;
      LinearLayout containerFields = ViewBindings.findChildViewById(rootView, id);
      if (containerFields == null) {
        break missingId;
      }

      id = R.id.container_login;
      LinearLayout containerLogin = ViewBindings.findChildViewById(rootView, id);
      if (containerLogin == null) {
        break missingId;
      }

      id = R.id.container_login_button;
      FrameLayout containerLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (containerLoginButton == null) {
        break missingId;
      }

      id = R.id.email;
      // findChildViewById is generic, so the cast to this view type happens at the assignment; a
      // view with this id of another type throws ClassCastException rather than returning null.
      ClearableAutoCompleteTextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.login_spinner;
      IndeterminateCircularProgress loginSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loginSpinner == null) {
        break missingId;
      }

      id = R.id.password;
      AppCompatEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sign_up_text;
      TextView signUpText = ViewBindings.findChildViewById(rootView, id);
      if (signUpText == null) {
        break missingId;
      }

      id = R.id.sumup_logo;
      ImageView sumupLogo = ViewBindings.findChildViewById(rootView, id);
      if (sumupLogo == null) {
        break missingId;
      }

      id = R.id.tv_auto_email;
      TextView tvAutoEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoEmail == null) {
        break missingId;
      }

      id = R.id.wrapper_email;
      TextInputLayout wrapperEmail = ViewBindings.findChildViewById(rootView, id);
      if (wrapperEmail == null) {
        break missingId;
      }

      id = R.id.wrapper_password;
      TextInputLayout wrapperPassword = ViewBindings.findChildViewById(rootView, id);
      if (wrapperPassword == null) {
        break missingId;
      }

      // rootView goes in uncast, so the binding's root is the exact object the lookups searched.
      return new SumupLayoutLoginBinding(rootView, btnForgotPassword, btnLogIn, btnSignUp,
          containerAutoLogin, containerFields, containerLogin, containerLoginButton, email,
          loginSpinner, password, scrollView, signUpText, sumupLogo, tvAutoEmail, wrapperEmail,
          wrapperPassword);
    }
    // Reports the resource name of the id that failed; null is returned only if Preconditions.fail
    // comes back.
    Preconditions.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
