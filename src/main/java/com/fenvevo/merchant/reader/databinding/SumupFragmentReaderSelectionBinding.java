/*
 * Gives typed access to four required views of one layout resource: a header bar, a RecyclerView
 * and two text views. Both inflate overloads build the tree and hand its root to bind. bind looks
 * the views up by ID, stops at the first absent one and reports its resource name through
 * Preconditions.fail. On success the root, cast to ConstraintLayout, and the four views are stored
 * in final fields.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvevo.designlib.circuitui.components.SumUpHeaderBar;
import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import androidx.viewbinding.ViewBinding;
import unnamed.Preconditions;

public final class SumupFragmentReaderSelectionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SumUpHeaderBar headerBar;

    @NonNull
    public final RecyclerView rvReaderList;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvTitle;

    private SumupFragmentReaderSelectionBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull SumUpHeaderBar headerBar, @NonNull RecyclerView rvReaderList,
                                                @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.headerBar = headerBar;
        this.rvReaderList = rvReaderList;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SumupFragmentReaderSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SumupFragmentReaderSelectionBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached, then attaches manually when asked; passing true for
        // attachToParent needs a non-null parent because addView is called on it.
        View root = inflater.inflate(R.layout.sumup_fragment_reader_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SumupFragmentReaderSelectionBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out with id still set to that view's ID. For example, a missing
        // rv_reader_list is reported even if tv_title is missing too, since tv_title is never
        // checked.
        missingId:
        {
            id = R.id.header_bar;
            SumUpHeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
            if (headerBar == null) {
                break missingId;
            }

            id = R.id.rv_reader_list;
            RecyclerView rvReaderList = ViewBindings.findChildViewById(rootView, id);
            if (rvReaderList == null) {
                break missingId;
            }

            id = R.id.tv_description;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a ConstraintLayout.
            return new SumupFragmentReaderSelectionBinding((ConstraintLayout) rootView, headerBar,
                    rvReaderList, tvDescription, tvTitle);
        }
        // Expands the failed ID to its package:type/entry name; the return null below is reached
        // only if Preconditions.fail returns normally.
        String missingId = rootView.getResources().getResourceName(id);
        Preconditions.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
