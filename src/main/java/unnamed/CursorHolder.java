package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Holds a target, an extra value and a count; which constructor built the object decides which
 * methods can use it, since each method casts the fields to its own types.
 */
public final class CursorHolder implements Action {
    public Object target;
    public Object extra;
    public int count = 0;

    public CursorHolder(Cursor c, int[] columns) {
        target = c;
        extra = columns;
        // The count is 0 for a null or closed cursor, so getCount is never called on a closed one.
        if (c != null && !c.isClosed()) {
            count = c.getCount();
        } else {
            count = 0;
        }
    }

    @Override
    public void perform() {
        Act_StoreOrder act = (Act_StoreOrder) extra;
        GridPadButton gpb = (GridPadButton)target;

        act.openPaymentDialog(act, gpb, count);

        // The warning comes after the payment selection, and only when the order controller does
        // not allow returns.
        if (!act.orderController.isReturnAllowed())
        {
            String strTitle=act.resources.getString(R.string.STR_WARNING);
            String strMessage=String.format(act.resources.getString(R.string.STR_ALERTE),
                    act.resources.getString(R.string.STR_ALERTE_NORETOUR));

            DialogUtils.showAlert(act.activity,strTitle,strMessage);
        }
    }
    public CursorHolder(ImageView imageView) {
        this.target = imageView;
        this.count = 0;
    }

    /**
     * Without a drawable nothing happens; without tint info in extra the drawable is only
     * prepared, not tinted.
     */
    public void applyTint() {
        ImageView imageView=(ImageView) this.target;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            TintModeParser.prepareDrawable(drawable);
            }
        if (drawable != null && this.extra != null) {
            DrawableManager.tintDrawable(drawable, (TintInfo) this.extra, imageView.getDrawableState());
            }
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {

        ImageView imageView=(ImageView) this.target;
        Context context = imageView.getContext();
        int[] IMAGEVIEW = Styleables.IMAGE_VIEW;
        StyledAttributes obtainStyledAttributes =
                StyledAttributes.obtainWithDefStyle(context, attrs,IMAGEVIEW, defStyleAttr);
        TypedArray a= (TypedArray) obtainStyledAttributes.attributes;



        ViewDragStarter.saveAttributeData(imageView, imageView.getContext(),
                IMAGEVIEW, attrs, a, defStyleAttr);

        // The styled attributes are recycled in finally, so they are released even when reading an
        // attribute throws.
        try {
            Drawable drawable = imageView.getDrawable();
            // A drawable already on the view wins over the resource at attribute index 1; -1 means
            // no resource was given.
            if (drawable == null) {
                int resourceId = a.getResourceId(1, -1);
                if (resourceId != -1) {
                    drawable = DrawableUtils2.getDrawable(imageView.getContext(), resourceId);
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            }
            if (drawable != null) {
                TintModeParser.prepareDrawable(drawable);
            }
            // Tint list and mode are set only when the attributes define them, so the view's own
            // values are kept otherwise.
            if (a.hasValue(2)) {
                imageView.setImageTintList(obtainStyledAttributes.getColorStateList(2));
            }
            if (a.hasValue(3)) {
                imageView.setImageTintMode(TintModeParser.parseTintMode(a.getInt(3, -1), null));
            }
        } finally {
            obtainStyledAttributes.recycle2();
        }
    }

    public void setImageResource( int resId) {

        ImageView imageView=(ImageView) this.target;
        Drawable drawable = null;
        // A resId of 0 clears the image; the tint is reapplied in both cases so a new drawable
        // gets the current tint.
        if (resId != 0) {
            drawable = DrawableUtils2.getDrawable(imageView.getContext(), resId);
            if (drawable != null) {
                TintModeParser.prepareDrawable(drawable);
            }
            imageView.setImageDrawable(drawable);
        }
        else {
            imageView.setImageDrawable(null);
        }
        applyTint();
    }

    public CursorHolder() {}
}
