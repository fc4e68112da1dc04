package unnamed;

import android.widget.ImageView;

import fr.ralrevex.android.fwk.graphique.gridpad.Filter;

/**
 * One button of a grid pad (the framework's GridPadButton.Configuration in the later generation):
 * its look, its action and an optional child pad. Every setter marks the button changed only when
 * the value differs.
 */
public final class GridPadButton {
    public ButtonType type = ButtonType.NORMAL;
    public int actionId;
    public String text;
    public String description;
    public String image;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    /** 0 plain button, 1 image with a caption strip. */
    public int style;
    public int color = android.graphics.Color.LTGRAY;
    public int strokeColor;
    public int strokeWidth;
    public int textColor = android.graphics.Color.GRAY;
    public int textSize = 24;
    public int buttonRadius;
    public String icon;
    public IconGravity iconGravity = IconGravity.left;
    public Filter filter;
    public GridPad2 gridPad;
    public boolean changed = true;
    /** The payment a payment button enters: a till ticket's payment is not lettered against invoices. */
    public PaymentType paymentOptions = PaymentType.TYPE_PNL;

    public void setType(ButtonType type) {
        changed |= this.type != type;
        this.type = type;
    }

    /** Null is stored as "". */
    public void setText(String text) {
        if (text == null)
            text = "";
        changed |= !text.equals(this.text);
        this.text = text;
    }

    public void setColor(int color) {
        changed |= this.color != color;
        this.color = color;
    }

    public void setStrokeColor(int color) {
        changed |= strokeColor != color;
        strokeColor = color;
    }

    public void setStrokeWidth(int width) {
        changed |= strokeWidth != width;
        strokeWidth = width;
    }

    public void setTextColor(int color) {
        changed |= textColor != color;
        textColor = color;
    }

    public void setTextSize(int size) {
        changed |= textSize != size;
        textSize = size;
    }

    public void setButtonRadius(int radius) {
        changed |= buttonRadius != radius;
        buttonRadius = radius;
    }

    public void setStyle(int style) {
        changed |= this.style != style;
        this.style = style;
    }

    /** Null clears the image. */
    public void setImage(String image) {
        changed |= image == null ? this.image != null : !image.equals(this.image);
        this.image = image;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        changed |= this.scaleType != scaleType;
        this.scaleType = scaleType;
    }

    /** Null is stored as "". */
    public void setIcon(String icon) {
        if (icon == null)
            icon = "";
        changed |= !icon.equals(this.icon);
        this.icon = icon;
    }

    public void setIconGravity(IconGravity gravity) {
        changed |= iconGravity != gravity;
        iconGravity = gravity;
    }

    /** Compared by reference, as the framework's configuration does. */
    public void setFilter(Filter filter) {
        changed |= this.filter != filter;
        this.filter = filter;
    }

    public boolean hasGridPad() {
        return gridPad != null;
    }
}
