/*
 * Binds the sumup_item_instruction layout, whose ConstraintLayout root holds number, title and
 * description TextViews. The inflate overloads inflate the layout and pass the root to bind. bind
 * checks the three TextViews in order and builds the binding only when all three are present. The
 * root doubles as instructionItemContainer, so two fields refer to one view.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBinding;

public final class SumupItemInstructionBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind stores the root view itself here rather than looking up a child.
   */
  public final ConstraintLayout instructionItemContainer;

  public final TextView tvInstructionDescription;

  public final TextView tvInstructionNumber;

  public final TextView tvInstructionTitle;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching, so root layout_ attributes are ignored.
   */
  public static SumupItemInstructionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  private SumupItemInstructionBinding(ConstraintLayout rootView,
      ConstraintLayout instructionItemContainer,
      TextView tvInstructionDescription, TextView tvInstructionNumber,
      TextView tvInstructionTitle) {
    this.rootView = rootView;
    this.instructionItemContainer = instructionItemContainer;
    this.tvInstructionDescription = tvInstructionDescription;
    this.tvInstructionNumber = tvInstructionNumber;
    this.tvInstructionTitle = tvInstructionTitle;
  }

  public static SumupItemInstructionBinding bind(View view) {
    ConstraintLayout instructionItemContainer;
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any missing TextView could be reported.
      instructionItemContainer = (ConstraintLayout) view;
      // Lookups go description, number, title, and the first null leaves the block with id on that
      // view; for example, with the description present and the number missing, the message names
      // tv_instruction_number.
      id = R.id.tv_instruction_description;
      TextView tvInstructionDescription = ViewBindings.findChildViewById(view, id);
      if (tvInstructionDescription == null) {
        break missingId;
      }

      id = R.id.tv_instruction_number;
      TextView tvInstructionNumber = ViewBindings.findChildViewById(view, id);
      if (tvInstructionNumber == null) {
        break missingId;
      }

      id = R.id.tv_instruction_title;
      TextView tvInstructionTitle = ViewBindings.findChildViewById(view, id);
      if (tvInstructionTitle == null) {
        break missingId;
      }

      return new SumupItemInstructionBinding((ConstraintLayout) view, instructionItemContainer,
          tvInstructionDescription, tvInstructionNumber, tvInstructionTitle);
    }
    // Reached only via break; if Preconditions.fail returns, the caller receives null.
    Preconditions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    return null;
  }

  public static SumupItemInstructionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching is done below on request and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.sumup_item_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
