/*
 * Builds one grid pad button view from a GridPadButton. It inflates a layout holding an icon view,
 * a label and an overlay, and applyConfig then styles them from the button's fields. Style 1 shows
 * an image file loaded with Glide under a translucent caption strip. Other styles draw an icon as
 * a compound drawable of the label. Text and icon scale with the smaller of the row and column
 * spans read from the view's layout params; applyConfig runs from the constructor and re-reads
 * config and layout params each time it runs.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.ralrevex.android.fwk.utilitaires.IconDrawables;

import java.io.File;

public final class ConfigController extends RelativeLayout {

    public final Context context;
    public final Resources resources;
    public final GridPadButton config;
    public final int imageSize;

    public final View overlay;
    public final TextView label;
    public final ImageView image;

    public ConfigController(Context context, GridPadButton config, int imageSize) {
        super(context);
        this.context = context;
        this.resources = getResources();
        this.config = config;
        this.imageSize = imageSize;

        // The layout is inflated into this view itself, so the findViewById calls below find its
        // children.
        inflate(context, R.layout.gridpad_controller, this);
        image = findViewById(R.id.iconView);
        label = findViewById(R.id.labelView);
        overlay = findViewById(R.id.overlay);

        applyConfig();
    }

    public final void applyConfig() {
        GridPadButton config = this.config;

        setBackgroundColor(config.color);
        // Clipping to the outline supplied by RoundedOutlineProvider keeps the background and
        // children inside the view's outline.
        setOutlineProvider(new RoundedOutlineProvider(this));
        setClipToOutline(true);

        label.setText(config.text);
        label.setTextColor(config.textColor);
        label.setContentDescription(config.description);
        image.setBackgroundColor(config.color);
        image.setScaleType(config.scaleType);

        // A pressed button shows a translucent white layer; otherwise the wildcard entry shows
        // nothing. StateListDrawable uses the first matching entry, so the wildcard must stay
        // after the pressed entry.
        StateListDrawable selectedFeedback = new StateListDrawable();
        selectedFeedback.addState(new int[]{ android.R.attr.state_pressed },
                new ColorDrawable(0x77FFFFFF));
        selectedFeedback.addState(StateSet.WILD_CARD, null);
        overlay.setBackground(selectedFeedback);

        float scale = 1;
        // When called from the constructor the view has no layout params yet, so scale stays 1.
        // Example: spans of 2 rows by 3 columns give scale 2, which doubles both the icon size and
        // the text size.
        ButtonPosition params = (ButtonPosition) getLayoutParams();
        if (params != null) {
            scale = Math.min(params.rowSpan, params.columnSpan);
        }

        String rootPath = GridPad2.defaultName;

        Drawable iconDrawable = null;
        String imageAssetName = null;
        int rightIconViewLeftMargin = 0;
        int labelBackground, iconSize, gravity, bottomDrawableRule;

        // Type 1 shows an image file with a caption strip; other types show an icon beside the text.
        int type = config.style;
        if (type != 1) {

            int w = resources.getDimensionPixelSize(R.dimen.iconWidth);
            int h = resources.getDimensionPixelSize(R.dimen.iconHeight);

            // The icon is requested at the icon dimensions times the whole part of scale.
            iconDrawable = IconDrawables.getDrawable(context, config.icon, w * (int) scale,
                    h * (int) scale);
            iconDrawable.setDither(true);
            iconDrawable.setFilterBitmap(true);

            labelBackground = 0;
            iconSize = ViewGroup.LayoutParams.WRAP_CONTENT;
            bottomDrawableRule = 0;
            gravity = Gravity.CENTER;
        } else {

            // Image buttons shrink text to three quarters of the span scale, so a scale of 2
            // becomes 1.5.
            scale *= 0.75f;
            imageAssetName = config.image;

            bottomDrawableRule = 1;
            labelBackground = 0x77000000;
            gravity = Gravity.LEFT;
            iconSize = ViewGroup.LayoutParams.MATCH_PARENT;
            rightIconViewLeftMargin = 5;
        }

        label.setBackgroundColor(labelBackground);
        label.setTextSize(config.textSize * scale);
        label.setGravity(gravity);

        LayoutParams layoutParamsLabelView = (RelativeLayout.LayoutParams) label.getLayoutParams();
        if (layoutParamsLabelView != null) {

            // -1 is RelativeLayout.TRUE, which pins the caption to the bottom for image buttons; 0
            // removes the rule for icon buttons.
            layoutParamsLabelView.addRule(ALIGN_PARENT_BOTTOM,
                    ((bottomDrawableRule != 0) ? -1 : 0));
            layoutParamsLabelView.width = iconSize;
        }

        // Image buttons get 5 pixels of padding on every side of the caption; other styles get
        // none.
        label.setPadding(rightIconViewLeftMargin, rightIconViewLeftMargin,
                rightIconViewLeftMargin, rightIconViewLeftMargin);

        // For image buttons iconDrawable is null, so whichever case runs clears the label's
        // compound drawables.
        switch (config.iconGravity) {
            case top:
                label.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
                break;
            case left:
                label.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
                break;
            case bottom:
                label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, iconDrawable);
                break;
            case right:
                label.setCompoundDrawablesWithIntrinsicBounds(null, null, iconDrawable, null);
                break;

        }

        // The image loads only when the file exists under the root path, resized to imageSize
        // square. Otherwise clearing the view drops any earlier Glide request, so no stale image
        // remains.
        if ((imageAssetName != null)
                && new File(ColumnHelper.concat(rootPath, imageAssetName)).exists()) {

            com.bumptech.glide.Glide.with(context)
                    .load(rootPath + imageAssetName)
                    .apply(new com.bumptech.glide.request.RequestOptions().override(imageSize, imageSize))
                    .into(image);
        } else {

            com.bumptech.glide.Glide.with(context)
                    .clear(image);
        }
    }

    public GridPadButton getConfig() {
        return this.config;
    }
}
