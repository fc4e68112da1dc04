/*
 * Binds the sumup_instruction_home_reset_bt layout, which has two Guidelines, an ImageView, title
 * and message TextViews and a RecyclerView under a plain View root. The inflate overloads inflate
 * the layout and hand the root to bind. bind looks up every child by ID but stops only on a
 * missing RecyclerView, so the other five fields may hold null.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupInstructionHomeResetBtBinding implements ViewBinding {
  /**
   * Typed as plain View, so bind needs no cast and accepts a root of any type.
   */
  private final View rootView;

  public final Guideline guidelineLeft;

  public final Guideline guidelineRight;

  public final ImageView imageView;

  public final TextView instructionMessage;

  public final TextView instructionTitle;

  public final RecyclerView resetBtRecyclerView;

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching, so root layout_ attributes are not resolved against a container.
   */
  public static SumupInstructionHomeResetBtBinding inflate(
    LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  private SumupInstructionHomeResetBtBinding(View rootView,
      Guideline guidelineLeft, Guideline guidelineRight,
      ImageView imageView, TextView instructionMessage,
      TextView instructionTitle, RecyclerView resetBtRecyclerView) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.imageView = imageView;
    this.instructionMessage = instructionMessage;
    this.instructionTitle = instructionTitle;
    this.resetBtRecyclerView = resetBtRecyclerView;
  }

  public static SumupInstructionHomeResetBtBinding bind(View view) {
    // Although id is reassigned before every lookup, the only break follows the RecyclerView
    // lookup, so a failure message always names reset_bt_recycler_view.
    int id;
    missingId: {
      // Only the recycler view is required in every layout variant
      id = R.id.guideline_left;
      // The next five lookups have no null check; when a child is absent its field is null, and
      // callers must test it before use.
      Guideline guidelineLeft = ViewBindings.findChildViewById(view, id);

      id = R.id.guideline_right;
      Guideline guidelineRight = ViewBindings.findChildViewById(view, id);

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(view, id);

      id = R.id.instruction_message;
      TextView instructionMessage = ViewBindings.findChildViewById(view, id);

      id = R.id.instruction_title;
      TextView instructionTitle = ViewBindings.findChildViewById(view, id);

      id = R.id.reset_bt_recycler_view;
      RecyclerView resetBtRecyclerView = ViewBindings.findChildViewById(view, id);
      if (resetBtRecyclerView == null) {
        break missingId;
      }

      // The root is passed as is, without the cast other bindings apply to their root.
      return new SumupInstructionHomeResetBtBinding(view, guidelineLeft, guidelineRight, imageView,
          instructionMessage, instructionTitle, resetBtRecyclerView);
    }
    // Reached only when the RecyclerView lookup returned null; if Preconditions.fail returns, the
    // result is null.
    Preconditions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    return null;
  }

  public static SumupInstructionHomeResetBtBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; with attachToParent true and a null parent, addView
    // below throws NullPointerException.
    View root = inflater.inflate(R.layout.sumup_instruction_home_reset_bt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
