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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Each constructor gives target and extra a different meaning, so a method only works on an
 * instance built for it. AbsSeekBar: drawable loading. int[] plus a PositionedItem list: position
 * tracking. Entry iterator: extension writing. A FilterDialogOpener (extra) and a FilterOperator
 * (target): applyParams. The kotlin-reflect type-system context that was merged in here is
 * kotlin-reflect's own (SimpleClassicTypeSystemContext); nothing built this class for it.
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
     * extra holds the next extension entry not yet written and target the iterator that follows
     * it. An empty extension map leaves extra null, so writeFieldsUntil writes nothing.
     */
    public DrawableHelper(ExtendableMessage message) {
        MessageSchema messageschema = message.extensions;
        Objects.requireNonNull(messageschema);
        Iterator it = ((EntrySetView) messageschema.map.entrySet()).iterator();
        this.target = it;
        if (it.hasNext()) {
            this.extra = (Map.Entry) it.next();
        }
    }

    /**
     * Opens i1 slots at index i. Each slot is -1, and tracked positions at or after i move up by
     * i1. With a null array, or i at or past the length, nothing changes, not even item positions.
     */
    public void insertRange(int i, int i1) {
        int[] ai;
        if ((ai = (int[]) this.target) != null && i < ai.length) {
            int j = i + i1;
            // Makes the array longer than i + i1, so the destination index j is valid before
            // copying.
            ensureCapacity(j);
            // Read target again because ensureCapacity may have replaced the array.
            int[] ai1 = (int[]) this.target;
            // Shifts the tail right by i1. Values pushed past the end are dropped, not grown into.
            // Example: length 8, i=2, i1=3 copies indices 2..4 to 5..7.
            System.arraycopy(ai1, i, ai1, j, ai1.length - i - i1);
            Arrays.fill((int[])this.target, i, j, -1);
            if ((ArrayList) this.extra != null) {
                // Walks backwards so this loop matches removeRange, where removing items during
                // the walk must not skip any.
                for(int k = ((ArrayList) this.extra).size() - 1; k >= 0; k--) {
                    PositionedItem item = (PositionedItem) ((ArrayList) this.extra).get(k);
                    int l = item.position;
                    if (l >= i)
                        item.position += i1;
                }
            }
        }
    }

    /**
     * Closes i1 slots at index i. The tail shifts left, the last i1 slots become -1, and items
     * inside [i, i+i1) are dropped. Items after that range move down by i1. Example: i=2, i1=3
     * removes items at 2, 3 and 4 and moves one at 7 to 4.
     */
    public void removeRange(int i, int i1) {
        int[] ai;
        if ((ai = (int[]) this.target) != null && i < ai.length) {
            int j = i + i1;
            ensureCapacity(j);
            int[] ai1 = (int[]) target;
            // The overlapping copy is fine, since System.arraycopy behaves as if it copies through
            // a temporary array.
            System.arraycopy(ai1, j, ai1, i, ai1.length - i - i1);
            Arrays.fill((int[]) target, ((int[]) target).length - i1, ((int[]) target).length, -1);
            if ((ArrayList) extra != null) {
                // Backwards iteration keeps the indices of items not yet visited valid after
                // remove(k).
                for(int k = ((ArrayList) extra).size() - 1; k >= 0; k--) {
                    PositionedItem item = (PositionedItem) ((ArrayList) extra).get(k);
                    int l = item.position;
                    if (l >= i)
                        if (l < j)
                            ((ArrayList) extra).remove(k);
                        else
                            item.position -= i1;
                }
            }
        }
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
     * Writes, in iterator order, the extension entries whose field number is below fieldNumber. It
     * stops at the first entry that is not. That entry stays in extra, so the next call starts
     * from it.
     */
    public void writeFieldsUntil(int fieldNumber, CodedOutput codedoutputstream) {
        Iterator iterator = (Iterator) this.target;
        while (true) {
            Map.Entry nextEntry = (Map.Entry) this.extra;
            // The stop test relies on entries coming in ascending field-number order. A smaller
            // number after a larger one would wait for a later call.
            if (nextEntry == null || ((FieldKey) nextEntry.getKey()).number >= fieldNumber) {
                return;
            }
            FieldKey key = (FieldKey) ((Map.Entry) this.extra).getKey();
            Object value = ((Map.Entry) this.extra).getValue();
            MessageSchema empty = MessageSchema.EMPTY;
            WireFieldType fieldType = key.fieldType;
            int number = key.number;
            // Repeated values are written one tagged element at a time, not packed.
            if (key.isRepeated) {
                for (Object element : (List) value) {
                    if (fieldType == WireFieldType.GROUP) {
                        SerializableMessage group = (SerializableMessage) element;
                        // Wire types 3 and 4 are start-group and end-group. A group's fields sit
                        // between two tags with the same field number.
                        codedoutputstream.writeTag(number, 3);
                        group.writeTo(codedoutputstream);
                        codedoutputstream.writeTag(number, 4);
                        continue;
                    }
                    codedoutputstream.writeTag(number, fieldType.getWireType());
                    MessageSchema.writeValue(codedoutputstream, fieldType, element);
                }
            } else if (fieldType == WireFieldType.GROUP) {
                SerializableMessage group = (SerializableMessage) value;
                codedoutputstream.writeTag(number, 3);
                group.writeTo(codedoutputstream);
                codedoutputstream.writeTag(number, 4);
            } else {
                codedoutputstream.writeTag(number, fieldType.getWireType());
                MessageSchema.writeValue(codedoutputstream, fieldType, value);
            }
            // Moves to the next entry only after the current one is fully written.
            if (iterator.hasNext()) {
                this.extra = (Map.Entry) iterator.next();
                continue;
            }
            // Once the iterator runs out, extra stays null and later calls return at once.
            this.extra = null;
        }
    }

    /**
     * Keeps the array length but marks every slot -1, and drops the positioned-item list.
     */
    public void clear() {
        if (this.target!=null){

            Arrays.fill((int[]) this.target, -1);
        }

        this.extra = null;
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
        s.dataSource.setFlag(true);
    }

    // Grows the array by doubling, padding the new slots with -1.
    public void ensureCapacity(int i) {
        // A new array has room for index i, and at least 11 slots. Example: i=3 gives length 11;
        // i=25 gives 26.
        if ((int[]) this.target == null) {
            this.target = new int[Math.max(i, 10) + 1];
            Arrays.fill((int[]) this.target, -1);
        } else if (i >= ((int[]) this.target).length) {
            int[] old = (int[]) this.target;
            int j = old.length;
            // Doubles until the length is greater than i. Example: length 16, i=40 gives 64.
            while (j <= i) {
                j *= 2;
            }
            int ai[] = new int[j];
            System.arraycopy(old, 0, ai, 0, old.length);
            this.target = ai;
            Arrays.fill((int[]) this.target, old.length, ai.length, -1);
        }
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
