/*
 * Gives typed access to four required views of one layout resource: an app bar, a swipe-to-refresh
 * container, a toolbar and a WebView. Both inflate overloads build the tree and pass its root to
 * bind. bind finds each view by ID, stops at the first missing one and reports its resource name
 * through Preconditions.fail. On success the root, cast to LinearLayout, and the four views are
 * held in final fields.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import androidx.viewbinding.ViewBinding;
import unnamed.Preconditions;

public final class SumupFragmentReaderWebViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final WebView webViewCustom;

    /**
     * Private; only bind creates instances, after every view has been found non-null.
     */
    private SumupFragmentReaderWebViewBinding(@NonNull LinearLayout rootView,
                                              @NonNull AppBarLayout appBarLayout,
                                              @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull MaterialToolbar toolbar,
                                              @NonNull WebView webViewCustom) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.toolbar = toolbar;
        this.webViewCustom = webViewCustom;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SumupFragmentReaderWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SumupFragmentReaderWebViewBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached so that attaching stays explicit; passing true for
        // attachToParent requires a non-null parent, as addView is called on it.
        View root = inflater.inflate(R.layout.sumup_fragment_reader_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SumupFragmentReaderWebViewBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup breaks out with id naming the view that was not found, so later lookups
        // are skipped and only that first ID is reported.
        missingId:
        {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_layout;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.web_view_custom;
            WebView webViewCustom = ViewBindings.findChildViewById(rootView, id);
            if (webViewCustom == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout.
            return new SumupFragmentReaderWebViewBinding((LinearLayout) rootView, appBarLayout,
                    swipeRefreshLayout, toolbar, webViewCustom);
        }
        // Builds the message from the failed ID's package:type/entry name; the return null below
        // is reached only if Preconditions.fail returns normally.
        String missingId = rootView.getResources().getResourceName(id);
        Preconditions.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
