/*
 * Hosts the scanner overlay and the registered plug-in views in one full-size FrameLayout. Each
 * constructor runs setupView, which registers the component as a PlugInRegistry listener, builds
 * its children and makes sure the DecodeManager singleton exists. Registry callbacks such as
 * onRefresh and onViewRemoved rebuild the children from the shared DecoderHolder and
 * PlugInRegistry state. Detaching unregisters the component and releases the overlay.
 */
package com.honeywell.barcode;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import unnamed.ArSettings;
import unnamed.DecoderHolder;
import unnamed.FrameContainer;
import unnamed.OverlayView;
import unnamed.PlugIn;
import unnamed.PlugInRegistry;
import unnamed.StringUtils2;
import unnamed.ViewListener;

public class HSMDecodeComponent extends FrameLayout implements ViewListener {

    // -- state
    public FrameLayout.LayoutParams layoutParams;

    // -> initializer for a view created in code
    public HSMDecodeComponent(Context context) {
        super(context);

        setupView(context);
    }

    // -> initializer for a view inflated from XML
    public HSMDecodeComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupView(context);
    }

    // -> initializer for a view inflated from XML with a style
    public HSMDecodeComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupView(context);
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final void onViewRemoved(PlugIn plugIn) {
        // Rebuilding afterwards re-adds every plug-in still listed in PlugInRegistry.plugIns, so
        // the removed view stays out only if the registry no longer lists it.
        this.removeView(plugIn);

        rebuildViews();
    }

    @Override
    public final void onRefresh() {
        rebuildViews();
    }

    /**
     * Set to the shared DecoderHolder by each rebuildViews; onDetachedFromWindow reaches the
     * overlay view through it.
     */
    public DecoderHolder overlay;
    public Context context;

    /**
     * Clears and rebuilds all children, so repeated calls do not stack views. Each call makes a
     * new OverlayView and container, replacing the ones held statically in DecoderHolder and
     * PlugInRegistry.
     */
    public final void rebuildViews() {
        this.removeAllViews();

        // -> shared holder, created on first use
        Context context = this.context;
        DecoderHolder holder = DecoderHolder.instance;
        // DecoderHolder's settings are set only when the holder is first created, on the
        // application context; its context is this component's, so a recreated screen's overlay
        // is built on its own context.
        if (holder == null) {
            holder = new DecoderHolder();
            DecoderHolder.settings = ArSettings.getInstance(context.getApplicationContext());
            DecoderHolder.instance = holder;
        }
        DecoderHolder.context = context;
        this.overlay = holder;

        FrameLayout.LayoutParams layoutParams = this.layoutParams;
        Context holderContext = DecoderHolder.context;
        OverlayView overlayView = new OverlayView(holderContext);
        FrameContainer container = null;
        overlayView.listener = null;
        overlayView.running = false;
        overlayView.context = holderContext;
        overlayView.initialize();
        // Kept in a static field, so onDetachedFromWindow of any component releases the overlay
        // built most recently, whichever component built it.
        DecoderHolder.overlayView = overlayView;
        this.addView(overlayView, layoutParams);

        // -> plug-in views are moved into a fresh container
        Context applicationContext = this.context.getApplicationContext();
        List<PlugIn> plugIns = PlugInRegistry.plugIns;
        try {
            if (PlugInRegistry.container != null) {
                // An Android view can have only one parent, so each plug-in is detached from the
                // previous container before it joins the new one; otherwise addView throws
                // IllegalStateException.
                for (PlugIn plugIn : plugIns) {
                    PlugInRegistry.container.removeView(plugIn);
                }
            }
            FrameContainer newContainer = new FrameContainer(applicationContext);
            // Lets the container run its own onDraw, which a ViewGroup skips by default.
            newContainer.setWillNotDraw(false);
            PlugInRegistry.container = newContainer;
            // -1 is MATCH_PARENT, so each plug-in fills the container.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            for (PlugIn plugIn : plugIns) {
                PlugInRegistry.container.addView(plugIn, params);
            }
            container = PlugInRegistry.container;
        } catch (Exception e) {
            StringUtils2.logException(e);
        }
        this.addView(container, this.layoutParams);
    }

    public final void setupView(Context context) {

        // -> layout editor preview
        if (this.isInEditMode() == true) {
            TextView label = new TextView(context);

            label.setText("HSM Decode Component");

            label.setTextColor(Color.RED);

            this.addView(label);

            this.setBackgroundColor(Color.LTGRAY);
        } else {
            this.layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Must be set before rebuildViews, which reads it for the overlay and the application
            // context.
            this.context = context;

            // -> add observer
            try {
                PlugInRegistry.listeners.add(this);
            } catch (Exception e) {
                StringUtils2.logException(e);
            }

            this.rebuildViews();
        }

        // Runs in edit mode as well, creating the decoder singleton from the application context.
        DecodeManager.getInstance(context.getApplicationContext());

    }

    @Override
    public final void onDetachedFromWindow() {
        // -> remove observer
        try {
            // Unregistering first stops registry callbacks from rebuilding a view that is leaving
            // the window.
            PlugInRegistry.listeners.remove(this);
        } catch (Exception e) {
            StringUtils2.logException(e);
        }

        this.overlay.overlayView.release();

        this.removeAllViews();

        super.onDetachedFromWindow();
    }

    //MARK:- Set Property

    public void setFreezeMode(boolean value) {
        // Recreates the singleton if destroy cleared it; this.context is set only on the
        // non-edit-mode path of setupView.
        DecodeManager.getInstance(this.context.getApplicationContext()).freezeMode = value;
    }
}
