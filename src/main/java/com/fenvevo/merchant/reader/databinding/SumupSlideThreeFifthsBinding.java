/*
 * Binds a slide layout with an image, a title and a subtitle under a LinearLayout root. inflate
 * builds the view tree and gives its root to bind. bind finds slide_image, slide_subtitle and
 * slide_title in that order and constructs the binding only when all three exist.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupSlideThreeFifthsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView slideImage;

  @NonNull
  public final TextView slideSubtitle;

  @NonNull
  public final TextView slideTitle;

  private SumupSlideThreeFifthsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView slideImage, @NonNull TextView slideSubtitle,
      @NonNull TextView slideTitle) {
    this.rootView = rootView;
    this.slideImage = slideImage;
    this.slideSubtitle = slideSubtitle;
    this.slideTitle = slideTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupSlideThreeFifthsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false keeps the returned view as the layout root. The parent, when
   * given, only supplies layout parameters until the manual addView, which needs a non-null
   * parent.
   */
  @NonNull
  public static SumupSlideThreeFifthsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sumup_slide_three_fifths, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupSlideThreeFifthsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID in id first, so breaking out leaves the missing ID for the
    // message. With slide_subtitle absent, slide_image is found, the second check breaks, and the
    // error names slide_subtitle.
    missingId: {
      id = R.id.slide_image;
      ImageView slideImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (slideImage == null) {
        break missingId;
      }

      id = R.id.slide_subtitle;
      TextView slideSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (slideSubtitle == null) {
        break missingId;
      }

      id = R.id.slide_title;
      TextView slideTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (slideTitle == null) {
        break missingId;
      }

      // The LinearLayout cast comes after the lookups, so a root of another type passes the ID
      // checks and then fails with a ClassCastException.
      return new SumupSlideThreeFifthsBinding((LinearLayout) rootView, slideImage, slideSubtitle,
          slideTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
