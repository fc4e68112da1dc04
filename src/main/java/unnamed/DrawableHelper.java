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
 * tracking. Entry iterator: extension writing. Map plus EquivalenceChecker: sameItem.
 */
public class DrawableHelper implements SettingsListener, DataAccess {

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
     * getClass() on equivalence throws NullPointerException at construction, so a null checker
     * fails here and not later in sameItem.
     */
    public DrawableHelper(HashMap hashMap, EquivalenceChecker equivalence) {
        equivalence.getClass();
        this.target = hashMap;
        this.extra = equivalence;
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

    @Override
    public boolean canRemove(TypefaceResult typefaceresult) {
        return FidelityQuery.checkRemovable(typefaceresult);
    }

    @Override
    public InferenceSource createEntry(DataEntry datastorage) {
        return FidelityQuery.toInferenceSource(datastorage);
    }

    @Override
    public AnnotatedType createRecord(IntersectionWithAny intersection) {
        return intersection.delegate;
    }

    @Override
    public boolean isDetached(FontRequest flexibletype) {
        flexibletype.getClass();
        AnnotatedType annotatedtype = FidelityQuery.getAnnotatedType(flexibletype);
        return (annotatedtype != null ? FidelityQuery.asIntersectionWithAny(annotatedtype) : null) != null;
    }

    @Override
    public void detach(TypefaceResult typefaceresult) {
        FidelityQuery.detachEntry(typefaceresult);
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

    @Override
    public TypeSubstitution loadGroup(TypefaceResult typefaceresult) {
        return FidelityQuery.createSubstitution(this, typefaceresult);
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

    @Override
    public AnnotatedType createHandle(TypefaceResult typefaceresult, boolean flag) {
        return FidelityQuery.getAnnotatedHandle(typefaceresult, flag);
    }

    @Override
    public KotlinVariance loadLink(Argument typearguments) {
        return FidelityQuery.getVariance(typearguments);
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

    @Override
    public boolean isNew(TypefaceResult memoryparameter) {
        Objects.requireNonNull(memoryparameter);
        return FidelityQuery.isNewMember(FidelityQuery.toMember(memoryparameter));
    }

    @Override
    public TypeBuilder findOwner(FontRequest flexibletype) {
        return FidelityQuery.findOwnerType(flexibletype);
    }

    @Override
    public TypeBuilder findParent(Argument typearguments) {
        return FidelityQuery.findParentType(typearguments);
    }

    @Override
    public int countItems(Member2 member) {
        return FidelityQuery.countMembers(member);
    }

    @Override
    public boolean matchesParameter(Parameter2 memorytype, Member2 member) {
        return FidelityQuery.matchesParameterMember(memorytype, member);
    }

    /**
     * Unlike createGroup, this uses toAnnotatedType. Both fall back to getAnnotatedType, and
     * getClass() throws if even that gives null.
     */
    @Override
    public AnnotatedType createSession(FontRequest flexibletype) {
        flexibletype.getClass();
        AbstractKotlinTypeWrapper typeunwrappertypingkt = FidelityQuery.getWrapper(flexibletype);
        AnnotatedType annotatedtype;
        if (typeunwrappertypingkt == null || (annotatedtype = FidelityQuery.toAnnotatedType(typeunwrappertypingkt)) == null)
            annotatedtype = FidelityQuery.getAnnotatedType(flexibletype);
        annotatedtype.getClass();
        return annotatedtype;
    }

    @Override
    public ExecutableMember getState(TypefaceResult typefaceresult) {
        return FidelityQuery.toMember(typefaceresult);
    }

    @Override
    public boolean isUpdated(TypefaceResult memoryparameter) {
        Objects.requireNonNull(memoryparameter);
        AnnotatedType annotatedtype = FidelityQuery.getAnnotatedType(memoryparameter);
        return (annotatedtype != null ? FidelityQuery.createEntryFor(this, annotatedtype) : null) != null;
    }

    @Override
    public DataEntry getEntry(TypefaceResult typefaceresult) {
        return FidelityQuery.createEntryFor(this, typefaceresult);
    }

    /**
     * True only for a final member that is not a synthetic entry.
     */
    @Override
    public boolean isLocked(TypefaceResult typefaceresult) {
        Objects.requireNonNull(typefaceresult);
        return FidelityQuery.isFinalMember(getMember(typefaceresult)) && !FidelityQuery.isSyntheticEntry(typefaceresult);
    }

    /**
     * Empty input reports an error and gives null. A single type comes back as it is. Several
     * types are reduced through CommonSupertypes.
     */
    @Override
    public TypeBuilder findAll(ArrayList arraylist) {
        int i = arraylist.size();
        TypeBuilder type;
        switch (i) {
            case 0:
                ExceptionUtils.reportError("Expected some types");
                return null;
            case 1:
                type = (TypeBuilder) ListUtils.singleElement(arraylist);
                return type;
            default:
                // sizeOrDefault is only a capacity hint for the list.
                ArrayList arraylist1 = new ArrayList(CollectionUtils.sizeOrDefault(arraylist, 10));
                Iterator iterator = arraylist.iterator();
                boolean hasNullableType = false;
                boolean specialTypes = false;
                TypeBuilder typebuilder;
                while (iterator.hasNext()) {
                    typebuilder = (TypeBuilder) iterator.next();
                    // One match among the inputs turns the whole result into an error type.
                    hasNullableType = hasNullableType || EventLogger2.isNullableType(typebuilder);
                    AnnotatedType simpleTypeUnderProduction;
                    if (typebuilder instanceof AnnotatedType) {
                        simpleTypeUnderProduction = (AnnotatedType) typebuilder;
                    } else if (typebuilder instanceof AbstractKotlinTypeWrapper) {
                        specialTypes = true;
                        // A wrapper type takes part through its lower bound and marks the input as
                        // needing the second, not-nullable pass.
                        simpleTypeUnderProduction = ((AbstractKotlinTypeWrapper) typebuilder).lowerBound;
                    } else {
                        ObjectFactory.throwNoWhenBranch();
                        return null;
                    }
                    arraylist1.add(simpleTypeUnderProduction);
                }
                if (hasNullableType) {
                    type = ErrorTypes.createErrorType(ErrorClassKind.INTERSECTION_OF_ERROR_TYPES, arraylist.toString());
                } else {
                    CommonSupertypes supertypes = CommonSupertypes.INSTANCE;
                    if (!specialTypes) {
                        type = supertypes.commonSupertype(arraylist1);
                    } else {
                        // The result is the common supertype of the lower bounds, intersected with
                        // the common supertype of every input passed through makeNotNullable.
                        ArrayList arraylist2 = new ArrayList(CollectionUtils.sizeOrDefault(arraylist, 10));
                        iterator = arraylist.iterator();
                        while (iterator.hasNext()) {
                            typebuilder = (TypeBuilder) iterator.next();
                            arraylist2.add(DateUtils.makeNotNullable(typebuilder));
                        }
                        type = CloseUtil.intersect(
                                supertypes.commonSupertype(arraylist1),
                                supertypes.commonSupertype(arraylist2));
                    }
                }
                return type;
        }
    }

    @Override
    public TypeInfo getTypeInfo(FontRequest flexibletype) {
        return FidelityQuery.getTypeInfo(flexibletype);
    }

    @Override
    public AnnotatedType attach(TypefaceResult typefaceresult, InferenceSource typeconstructormarker) {
        return FidelityQuery.attachInference(typefaceresult, typeconstructormarker);
    }

    @Override
    public int countChildren(FontRequest flexibletype) {
        return FidelityQuery.countArguments(flexibletype);
    }

    @Override
    public boolean isValid(DataEntry datastorage) {
        return datastorage instanceof EntryImpl;
    }

    @Override
    public Parameter2 getLink(Member2 member, int i) {
        return FidelityQuery.getParameter(member, i);
    }

    /**
     * A TypefaceResult is checked before FilterableList. Any other kind goes to ThrowHelper, and 0
     * is returned only if that call comes back.
     */
    @Override
    public int sizeOf(FilterableCollection flexibletypemarker) {
        Objects.requireNonNull(flexibletypemarker);
        if (flexibletypemarker instanceof TypefaceResult) {
            return FidelityQuery.countArguments((FontRequest) flexibletypemarker);
        } else if (flexibletypemarker instanceof FilterableList) {
            return ((FilterableList) flexibletypemarker).size();
        } else {
            StringBuilder builder = new StringBuilder("unknown type argument list type: ").append(flexibletypemarker);
            ThrowHelper.throwIllegalStateWithParts(builder, ", ", ClassNames.instance.nameOf(flexibletypemarker.getClass()));
            return 0;
        }
    }

    /**
     * Both arguments must be ExecutableMember. Identical or equivalent members match. Otherwise,
     * with a map, they match when either is mapped to the other; with a null map they do not.
     */
    @Override
    public boolean sameItem(Member2 member, Member2 member2) {
        boolean flag = true;
        Objects.requireNonNull(member);
        Objects.requireNonNull(member2);
        boolean flag2;
        if (member instanceof ExecutableMember) {
            flag2 = true;
        } else {
            ThrowHelper.throwIllegalArgument("Failed requirement.");
            flag2 = false;
        }
        if (flag2) {
            if (member2 instanceof ExecutableMember) {
                flag = true;
            } else {
                ThrowHelper.throwIllegalArgument("Failed requirement.");
                flag = false;
            }
            if (flag) {
                ExecutableMember functiondescriptor = (ExecutableMember) member;
                ExecutableMember functiondescriptor1 = (ExecutableMember) member2;
                if (!FidelityQuery.areIdentical(member, functiondescriptor1)) {
                    Map typeparametersmap = (Map) this.target;
                    if (!((EquivalenceChecker) this.extra).isEquivalent(functiondescriptor, functiondescriptor1)) {
                        if (typeparametersmap == null) {
                            return false;
                        }
                        ExecutableMember functiondescriptor2 = (ExecutableMember) typeparametersmap.get(functiondescriptor);
                        ExecutableMember functiondescriptor3 = (ExecutableMember) typeparametersmap.get(functiondescriptor1);
                        // Either direction is enough, so the map need not hold both pairings.
                        flag2 = (functiondescriptor2 != null) && functiondescriptor2.equals(functiondescriptor1);
                        flag = (functiondescriptor3 != null) && functiondescriptor3.equals(functiondescriptor);
                        return flag2 || flag;
                    }
                }
                return true;
            }
        }
        return false;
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

    @Override
    public boolean sameEntry(TypefaceResult memoryparameter, TypefaceResult memoryparameter2) {
        return FidelityQuery.areSameEntries(memoryparameter, memoryparameter2);
    }

    @Override
    public FilterableCollection getMeta(TypefaceResult typefaceresult) {
        return FidelityQuery.getFilterable(typefaceresult);
    }

    @Override
    public boolean hasChildren(FontRequest flexibletype) {
        flexibletype.getClass();
        return flexibletype instanceof ExtendedFontRequest;
    }

    @Override
    public void remove(FontRequest flexibletype) {
        flexibletype.getClass();
        FidelityQuery.getWrapper(flexibletype);
    }

    @Override
    public boolean isEmpty(TypefaceResult typefaceresult) {
        return FidelityQuery.isEmptyType(typefaceresult);
    }

    @Override
    public boolean hasItem(Member2 member) {
        return FidelityQuery.containsItem(member);
    }

    /**
     * An index out of range gives null here, while getItem passes any index straight through.
     */
    @Override
    public Argument getSlot(TypefaceResult typefaceresult, int i) {
        typefaceresult.getClass();
        return (i < 0 || i >= FidelityQuery.countArguments(typefaceresult)) ? null : FidelityQuery.getArgument(typefaceresult, i);
    }

    @Override
    public void release(TypefaceResult typefaceresult) {
        FidelityQuery.releaseEntry(typefaceresult);
    }

    @Override
    public boolean isRoot(Argument typearguments) {
        return FidelityQuery.isRootArgument(typearguments);
    }

    @Override
    public CapturedTypeConstructor getInfo(DataEntry datastorage) {
        return FidelityQuery.asCapturedTypeConstructor(datastorage);
    }

    @Override
    public AbstractKotlinTypeWrapper getCursor(FontRequest flexibletype) {
        return FidelityQuery.getWrapper(flexibletype);
    }

    @Override
    public KotlinVariance loadChild(Parameter2 memorytype) {
        memorytype.getClass();
        Variance3 commandexecutor = memorytype.getVariance();
        commandexecutor.getClass();
        return FileUtils.mapVariance(commandexecutor);
    }

    @Override
    public ExecutableMember getMember(FontRequest flexibletype) {
        flexibletype.getClass();
        AnnotatedType annotatedtype = FidelityQuery.getAnnotatedType(flexibletype);
        AnnotatedType member = annotatedtype == null ? createGroup(flexibletype) : annotatedtype;
        return FidelityQuery.toMember(member);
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

    @Override
    public boolean isLoaded(Member2 member) {
        return FidelityQuery.isNewMember(member);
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

    @Override
    public boolean isActive(TypefaceResult memoryparameter) {
        memoryparameter.getClass();
        return FidelityQuery.isOpenMember(FidelityQuery.toMember(memoryparameter));
    }

    @Override
    public boolean isClosed(Member2 member) {
        return FidelityQuery.isClosedMember(member);
    }

    @Override
    public AnnotatedType createFrame(FontRequest flexibletype) {
        return FidelityQuery.getAnnotatedType(flexibletype);
    }

    @Override
    public boolean isReadOnly(DataEntry datastorage) {
        return FidelityQuery.isReadOnlyEntry(datastorage);
    }

    @Override
    public Argument findNode(TypeConstructor typeconstructormarker) {
        return FidelityQuery.findTypeNode(typeconstructormarker);
    }

    @Override
    public boolean isVisible(Member2 member) {
        return FidelityQuery.isFinalMember(member);
    }

    @Override
    public boolean isOpen(Member2 member) {
        return FidelityQuery.isOpenMember(member);
    }

    @Override
    public Argument getNode(FilterableCollection flexibletypemarker, int i) {
        Objects.requireNonNull(flexibletypemarker);
        if (flexibletypemarker instanceof TypefaceResult) {
            return FidelityQuery.getArgument((FontRequest) flexibletypemarker, i);
        } else if (flexibletypemarker instanceof FilterableList) {
            Object obj = (((FilterableList) flexibletypemarker).get(i));
            obj.getClass();
            return (Argument) obj;
        } else {
            StringBuilder builder = new StringBuilder("unknown type argument list type: ").append(flexibletypemarker);
            ThrowHelper.throwIllegalStateWithParts(builder, ", ", ClassNames.instance.nameOf(flexibletypemarker.getClass()));
            return null;
        }
    }

    /**
     * True when exactly one of the group and session types is empty.
     */
    @Override
    public boolean isAttachedTo(TypeBuilder type) {
        Objects.requireNonNull(type);
        AnnotatedType groupType = this.createGroup(type);
        boolean groupEmpty = FidelityQuery.isEmptyType(groupType);
        AnnotatedType sessionType = this.createSession(type);
        boolean sessionEmpty = FidelityQuery.isEmptyType(sessionType);
        return groupEmpty != sessionEmpty;
    }

    @Override
    public boolean isReady(Member2 member) {
        return FidelityQuery.isReadyMember(member);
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

    /**
     * Returns the intersection's delegate when there is one, else the argument itself.
     */
    @Override
    public TypefaceResult copyEntry(TypefaceResult typefaceresult) {
        Objects.requireNonNull(typefaceresult);
        IntersectionWithAny intersection = FidelityQuery.asIntersectionWithAny(typefaceresult);
        if (intersection != null && intersection.delegate != null)
            return intersection.delegate;
        else
            return typefaceresult;
    }

    @Override
    public AnnotatedType createLink(AbstractKotlinTypeWrapper typeunwrappertypingkt) {
        return FidelityQuery.toAnnotatedType(typeunwrappertypingkt);
    }

    @Override
    public Argument getItem(FontRequest flexibletype, int i) {
        return FidelityQuery.getArgument(flexibletype, i);
    }

    @Override
    public AnnotatedType createGroup(FontRequest flexibletype) {
        flexibletype.getClass();
        AbstractKotlinTypeWrapper typeunwrappertypingkt = FidelityQuery.getWrapper(flexibletype);
        AnnotatedType annotatedtype;
        if (typeunwrappertypingkt == null || (annotatedtype = FidelityQuery.toAnnotatedTypeOrNull(typeunwrappertypingkt)) == null)
            annotatedtype = FidelityQuery.getAnnotatedType(flexibletype);
        annotatedtype.getClass();
        return annotatedtype;
    }

    @Override
    public void bindItem(TypefaceResult typefaceresult, Member2 member) {
    }

    @Override
    public TypeBuilder findLink(DataEntry datastorage) {
        return FidelityQuery.findLinkType(datastorage);
    }

    @Override
    public TypeBuilder findCommon(TypefaceResult memoryparameter, TypefaceResult memoryparameter2) {
        return FidelityQuery.findCommonTypes(this, memoryparameter, memoryparameter2);
    }

    @Override
    public Collection getItems(Member2 member) {
        return FidelityQuery.getItemsOf(member);
    }

    @Override
    public FontRequest copyFrame(FontRequest flexibletype) {
        return FidelityQuery.copyFrame(this, flexibletype);
    }

    @Override
    public boolean isMarked(Member2 member) {
        return FidelityQuery.isMarkedMember(member);
    }

    @Override
    public IntersectionWithAny getRecord(TypefaceResult typefaceresult) {
        return FidelityQuery.asIntersectionWithAny(typefaceresult);
    }

    @Override
    public AnnotatedType createTarget(AbstractKotlinTypeWrapper typeunwrappertypingkt) {
        return FidelityQuery.toAnnotatedTypeOrNull(typeunwrappertypingkt);
    }

    @Override
    public Set getChildren(TypefaceResult typefaceresult) {
        return FidelityQuery.getChildrenOf(this, typefaceresult);
    }

    public DrawableHelper() {}
}
