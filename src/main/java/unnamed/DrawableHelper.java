package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsSeekBar;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Each constructor gives target and extra a different meaning, so a method only works on an
 * instance built for it. AbsSeekBar: drawable loading. A FilterDialogOpener (extra) and a
 * FilterOperator (target): applyParams. (The library internals merged in here, kotlin-reflect's
 * type-system context, RecyclerView's span lookup and protobuf's extension writer, are the
 * libraries' own; nothing in the program builds this class for them.)
 */
public class DrawableHelper implements SettingsListener {

    public static final int[] DRAWABLE_ATTRS = new int[]{
            android.R.attr.indeterminateDrawable,
            android.R.attr.progressDrawable
    };
    public Object target;
    public Object extra;

    /**
     * Used by loadDrawables; extra later keeps the first bitmap met while rounding.
     */
    public DrawableHelper(AbsSeekBar absSeekBar) {
        this.target = absSeekBar;
    }
    public DrawableHelper(Method method, Method defaultMethod) {
        this.target = method;
        this.extra = defaultMethod;
    }

    /**
     * Rebuilds the progress drawable with rounded bitmap layers. Layers are handled recursively.
     * Bitmaps become rounded shapes, optionally clipped by level. Any other drawable type comes
     * back unchanged.
     */
    public Drawable roundProgressDrawable(Drawable drawable, boolean clip) {
        Drawable rounded = drawable;
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int numberOfLayers = layerDrawable.getNumberOfLayers();
            Drawable[] drawables = new Drawable[numberOfLayers];
            for (int i = 0; i < numberOfLayers; i++) {
                int id = layerDrawable.getId(i);
                // Only the progress and secondary-progress layers get clipped, so they fill by
                // level while the background layer stays full width.
                boolean isProgressLayer = (id == android.R.id.progress || id == android.R.id.secondaryProgress);
                drawables[i] = this.roundProgressDrawable(layerDrawable.getDrawable(i), isProgressLayer);
            }

            // The LayerDrawable constructor takes only the drawables, so ids, gravity, size and
            // all insets are copied per layer below. Without them the layout and the layers found
            // by id would be lost.
            LayerDrawable rounded2 = new LayerDrawable(drawables);
            for (int i = 0; i < numberOfLayers; i++) {
                rounded2.setId(i, layerDrawable.getId(i));

                int gravity = layerDrawable.getLayerGravity(i);
                rounded2.setLayerGravity(i, gravity);

                int layerWidth = layerDrawable.getLayerWidth(i);
                rounded2.setLayerWidth(i, layerWidth);

                int layerHeight = layerDrawable.getLayerHeight(i);
                rounded2.setLayerHeight(i, layerHeight);

                int insetLeft = layerDrawable.getLayerInsetLeft(i);
                rounded2.setLayerInsetLeft(i, insetLeft);

                int insetRight = layerDrawable.getLayerInsetRight(i);
                rounded2.setLayerInsetRight(i, insetRight);

                int insetTop = layerDrawable.getLayerInsetTop(i);
                rounded2.setLayerInsetTop(i, insetTop);

                int insetBottom = layerDrawable.getLayerInsetBottom(i);
                rounded2.setLayerInsetBottom(i, insetBottom);

                int insetStart = layerDrawable.getLayerInsetStart(i);
                rounded2.setLayerInsetStart(i, insetStart);

                int insetEnd = layerDrawable.getLayerInsetEnd(i);
                rounded2.setLayerInsetEnd(i, insetEnd);
            }
            rounded = rounded2;
        } else if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            final Bitmap bitmap = bitmapDrawable.getBitmap();
            // Only the first bitmap is kept; later bitmaps never replace it.
            if (this.extra == null) {
                this.extra = bitmap;
            }
            // Eight radii, an x and a y for each of the four corners, all 5 pixels.
            ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{5, 5, 5, 5, 5, 5, 5, 5},
                    null, null));
            // Tiles the bitmap horizontally to fill any width; vertically the edge pixels stretch.
            BitmapShader bitmapShader = new BitmapShader(bitmap,
                    Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);
            shapeDrawable.getPaint().setColorFilter(
                    bitmapDrawable.getPaint().getColorFilter());
            // Left gravity with horizontal clipping shows a width proportional to the level, out
            // of 10000.
            if (clip) {
                rounded = new ClipDrawable(shapeDrawable, Gravity.LEFT,
                        ClipDrawable.HORIZONTAL);
            } else {
                rounded = shapeDrawable;
            }
        }

        return rounded;
    }

    /**
     * extra must be a FilterDialogOpener whose owner is a DataBindingAdapter; target is the chosen
     * FilterOperator.
     */
    @Override
    public void applyParams(HashMap hashMap) {
        DataBindingAdapter s =
                (DataBindingAdapter)
                        ((FilterDialogOpener) this.extra).owner;
        s.dataSource.clearState();
        String s3 = (String) hashMap.get("UNVCODE");
        // For IN, the new code is joined to the current FILCRIVALUE. Every other operator replaces
        // the value.
        if ((FilterOperator) this.target == FilterOperator.IN) {
            String s2;
            // A non-empty current value gets a trailing comma first. The capacity is its length
            // plus one, for that comma.
            if (!(s2 =
                    s.dataSource
                            .getField(
                                    "FILCRIVALUE")
                            .getValue())
                            .isEmpty()) s2 = (new StringBuilder(1 + String.valueOf(s2).length())).append(s2).append(",").toString();
            s3 = ColumnHelper.joinValues(s2, s3);
        }
        s.dataSource.getField("FILCRIVALUE").setValue(s3);
        s.dataSource.save(true);
    }

    /**
     * The index order of DRAWABLE_ATTRS matters: 0 is the indeterminate drawable and 1 the
     * progress drawable.
     */
    public void loadDrawables(AttributeSet attributeSet, int progressDefStyle) {
        AbsSeekBar seekBar = (AbsSeekBar) this.target;
        int i;
        StyledAttributes value = StyledAttributes.obtainWithDefStyle(seekBar.getContext(), attributeSet, DRAWABLE_ATTRS, progressDefStyle);
        Drawable currentIndeterminateDrawable = value.getCachedDrawable(0);
        if (currentIndeterminateDrawable != null) {
            if (currentIndeterminateDrawable instanceof AnimationDrawable) {
                final AnimationDrawable animatedIndeterminateDrawable = (AnimationDrawable) currentIndeterminateDrawable;
                final int count = animatedIndeterminateDrawable.getNumberOfFrames();
                AnimationDrawable newIndeterminateDrawable = new AnimationDrawable();
                newIndeterminateDrawable.setOneShot(animatedIndeterminateDrawable.isOneShot());

                for (i = 0; i < count; ++i) {
                    // Every frame is clipped, and level 10000 shows it at full width; otherwise a
                    // clipped frame would draw nothing.
                    Drawable frameDrawable = this.roundProgressDrawable(animatedIndeterminateDrawable.getFrame(i), true);
                    frameDrawable.setLevel(10000);
                    newIndeterminateDrawable.addFrame(frameDrawable, animatedIndeterminateDrawable.getDuration(i));
                }

                newIndeterminateDrawable.setLevel(10000);
                currentIndeterminateDrawable = newIndeterminateDrawable;
            }

            seekBar.setIndeterminateDrawable(currentIndeterminateDrawable);
        }
        Drawable currentDrawable = value.getCachedDrawable(1);
        if (currentDrawable != null) {
            // The top level is not clipped, so only the progress layers inside fill by level.
            Drawable newDrawable = this.roundProgressDrawable(
                    currentDrawable,
                    false);
            seekBar.setProgressDrawable(newDrawable);
        }

        // Recycle only after both drawables are read.
        value.recycle2();
    }

    public DrawableHelper() {}
}
