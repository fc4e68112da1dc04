/*
 * Lets the reader web-view activity receive its injected fields. A lazily built
 * ActivityComponentManager supplies the generated component. A listener registered in the
 * constructor calls inject() once the activity's context becomes available. inject() casts that
 * component to ReaderWebViewActivity_GeneratedInjector and casts itself to ReaderWebViewActivity,
 * so only that subclass can extend this class.
 */
package com.fenvevo.merchant.reader.webview;

import android.content.Context;

import com.fenvevo.base.common.ui.SumUpBaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_ReaderWebViewActivity extends SumUpBaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the double-checked null test in componentManager() sees a manager that another
     * thread has fully built.
     */
    private volatile ActivityComponentManager componentManager = null;
    private final Object componentManagerLock = new Object();
    /**
     * Guards inject() so a repeated context callback does not inject twice.
     */
    private boolean injected = false;

    public final ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public Hilt_ReaderWebViewActivity() {
        _initHiltInternal();
    }

    /**
     * Called from the constructor so the listener exists before the activity gets its context.
     */
    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {

            @Override
            public void onContextAvailable(Context context) {
                Hilt_ReaderWebViewActivity.this.inject();
            }
        });
    }

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ReaderWebViewActivity_GeneratedInjector) generatedComponent()).injectReaderWebViewActivity((ReaderWebViewActivity) this);
        }
    }
}
