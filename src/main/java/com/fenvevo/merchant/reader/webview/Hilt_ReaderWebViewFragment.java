/*
 * Supplies injected fields to the reader web-view fragment and gives it a context tied to its Hilt
 * component. On attach, initializeComponentContext() wraps the host context once in a
 * FragmentComponentManager wrapper, and then inject() runs the generated injector a single time.
 * getContext() and onGetLayoutInflater() hand out component-aware wrappers, so inflated views see
 * the same component. The older onAttach(Activity) overload compares the new activity with the one
 * behind the stored wrapper. When they differ it only warns and does not inject.
 */
package com.fenvevo.merchant.reader.webview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.fenvevo.base.common.ui.SumUpBaseFragment;


import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import unnamed.ExceptionUtils;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_ReaderWebViewFragment extends SumUpBaseFragment implements GeneratedComponentManagerHolder {
    /**
     * Built on the first attach and reused afterwards; null until then.
     */
    private ContextWrapper componentContext;
    private volatile FragmentComponentManager componentManager;
    /**
     * Read from FragmentGetContextFix when the wrapper is built; when true, getContext() skips the
     * null check on the host context.
     */
    private boolean disableGetContextFix;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public Hilt_ReaderWebViewFragment(int i) {
        super(i);
    }

    public Hilt_ReaderWebViewFragment() {
    }

    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            Context context = super.getContext();
            this.componentContext = FragmentComponentManager.createContextWrapper(context, this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // With no host context and the fix enabled, this returns null instead of building a
        // wrapper around a null context.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public void onAttach(Activity activity) {
        Context context;
        boolean sameContext = true;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        if (contextWrapper != null) {
            context = contextWrapper;
            // Unwraps base contexts until it reaches an Activity, for example wrapper to activity,
            // so the stored wrapper can be compared with the newly passed activity.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context != activity) {
                sameContext = false;
            }
        }
        // True on the first attach, since the wrapper is still null, or when the activity is
        // unchanged.
        if (sameContext) {
            initializeComponentContext();
            inject();
            return;
        }
        ExceptionUtils.warn("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    }

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ReaderWebViewFragment_GeneratedInjector) generatedComponent()).injectReaderWebViewFragment((ReaderWebViewFragment) this);
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater with a component-aware wrapper so the views it inflates get the
        // fragment's component context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
