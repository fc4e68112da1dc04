/*
 * Carries text-styling settings from XML and from runtime calls onto a TextView. It covers
 * compound-drawable tints, text appearance, typeface and weight, all-caps, auto-size text,
 * compound drawables, line metrics, and the surrounding text handed to input methods.
 * loadFromAttributes is the inflation-time entry point: it fills the per-side TintInfo fields and
 * the typeface state through updateTypefaceAndStyle, then passes auto-size settings to the
 * AutoSizeHelper. The tint setters only update shared TintInfo objects;
 * applyCompoundDrawablesTints later pushes them onto the drawables using the view's current
 * drawable state. typeface, textStyle and fontWeight are written by updateTypefaceAndStyle and
 * read straight afterwards by the callers that set the view's typeface.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public final class AppCompatTextHelper {
    public final TextView view;
    /**
     * Built on the same view, and every auto-size read and setting in this class goes through it,
     * so its state carries over between calls.
     */
    public final AutoSizeHelper autoSizeHelper;
    /**
     * Per-side tints, where null means applyCompoundDrawablesTints leaves that side alone; start
     * and end apply to the relative drawables, the others to the absolute ones.
     */
    public TintInfo compoundDrawableTopTint;
    public TintInfo compoundDrawableRightTint;
    public TintInfo compoundDrawableBottomTint;
    public TintInfo compoundDrawableStartTint;
    public TintInfo compoundDrawableEndTint;
    public TintInfo compoundDrawableLeftTint;
    /**
     * One object that every side points to once a tint list or mode is set at runtime, so setting
     * the list and then the mode combines both on all six sides.
     */
    public TintInfo drawableTint;
    /**
     * -1 means no explicit weight; it is only read from attributes on API 28 and above, where a
     * set weight makes the typeface carry the weight and the italic bit.
     */
    public int fontWeight = -1;
    /**
     * Style flags for Typeface.create; an appearance that omits them keeps the value from the
     * previous call.
     */
    public int textStyle = 0;
    public Typeface typeface;
    /**
     * Set true when a font resource lookup produced no typeface, and false when a generic family
     * from index 1 is chosen.
     */
    public boolean fontPending;

    public AppCompatTextHelper(TextView textView) {
        view = textView;
        autoSizeHelper = new AutoSizeHelper(view);
    }

    /**
     * Reads a tint list for the resource through the manager's cache while holding the manager's
     * lock. Returns null rather than an empty TintInfo when no list exists, so that side stays
     * null and is skipped when tints are applied.
     */
    public static TintInfo createTintInfo(Context context, DrawableManager drawableManager, int resId) {
        ColorStateList tintList;

        synchronized (drawableManager) {
            tintList = drawableManager.cache.getTintList(context, resId);
        }

        if (tintList != null) {
            TintInfo tintInfo = new TintInfo();
            tintInfo.hasTint = true;
            tintInfo.tintList = tintList;
            return tintInfo;
        }

        return null;
    }

    /**
     * Fills EditorInfo with the text around the selection for input methods, returning early on
     * API 30 and above or when there is no connection. A selection outside the text, or a password
     * input, gets null text with a 0..0 selection. Texts up to 2048 chars are passed whole, and
     * longer ones are cut to a 2048-char window around the selection.
     */
    public static void applyEditorInfoText(EditorInfo editorInfo, InputConnection connection,
                                           TextView textView) {
        int i = Build.VERSION.SDK_INT;
        if (i >= 30 || connection == null) return;
        CharSequence editableText = textView.getText();
        if (i >= 30) {
            EditorInfoHelper.setInitialSurroundingText(editorInfo, editableText);
        } else {
            editableText.getClass();
            if (i >= 30) {
                EditorInfoHelper.setInitialSurroundingText(editorInfo, editableText);
                return;
            }
            int initialStart = editorInfo.initialSelStart;
            int initialEnd = editorInfo.initialSelEnd;
            // The initial selection may be reversed, so it is normalised to start <= end before
            // the bounds check.
            int selStart = Math.min(initialStart, initialEnd);
            int selEnd = Math.max(initialStart, initialEnd);
            int length = editableText.length();

            if (selStart < 0 || selEnd > length) {
                AppContextHolder.setEditorText(editorInfo, null, 0, 0);
                return;
            }

            // Text password (129), web password (225) and number password (18) inputs expose no text
            int variation = editorInfo.inputType & 4095;
            if (variation == 129 || variation == 225 || variation == 18) {
                AppContextHolder.setEditorText(editorInfo, null, 0, 0);
                return;
            }

            // Short texts need no trimming and keep their original selection offsets.
            if (length <= 2048) {
                AppContextHolder.setEditorText(editorInfo, editableText, selStart, selEnd);
                return;
            }

            // Trim the text to 2048 characters around the selection, dropping long selections
            int selectionLength = selEnd - selStart;
            int keptSelection;
            // A selection longer than 1024 chars is left out of the window and collapses to a
            // cursor between the text before and after it.
            if (selectionLength > 1024) {
                keptSelection = 0;
            } else {
                keptSelection = selectionLength;
            }

            int textAfter = editableText.length() - selEnd;
            int budget = 2048 - keptSelection;
            // Up to 80% of the budget goes before the selection and the rest after it, with unused
            // room shifting to the other side. Example: length 5000, selection 3000..3100 gives
            // kept 100, budget 1948, 1948*0.8 = 1558, afterLength = min(1900, 390) = 390,
            // beforeLength = min(3000, 1558) = 1558, and a window starting at 1442 that totals
            // 2048 chars.
            int afterLength = Math.min(textAfter, budget - Math.min(selStart, (int) (budget * 0.8)));
            int beforeLength = Math.min(selStart, budget - afterLength);
            int beforeStart = selStart - beforeLength;
            // A window starting on a low surrogate has lost its high half, so that char is skipped
            // rather than handing over half a pair.
            if (Character.isLowSurrogate(editableText.charAt(beforeStart))) {
                ++beforeStart;
                --beforeLength;
            }

            // A trailing high surrogate would lose its low half, so the window ends one char
            // earlier.
            if (Character.isHighSurrogate(editableText.charAt((selEnd + afterLength) - 1))) {
                --afterLength;
            }

            // Offsets are relative to the new window: the selection starts at beforeLength and
            // spans the kept selection.
            int newSelEnd = beforeLength + keptSelection;
            int totalLength = newSelEnd + afterLength;
            CharSequence surroundingText;
            // When the selection was dropped, the text before and after it is joined without the
            // selection; otherwise one contiguous slice covers before, selection and after.
            // Example: selection 0..1500 in 3000 chars gives kept 0, afterLength 1500,
            // beforeLength 0, and the text 1500..3000 with selection 0..0.
            if (keptSelection != selectionLength) {
                surroundingText = TextUtils.concat(editableText.subSequence(beforeStart, beforeStart + beforeLength),
                        editableText.subSequence(selEnd, selEnd + afterLength));
            } else {
                surroundingText = editableText.subSequence(beforeStart, beforeStart + totalLength);
            }

            AppContextHolder.setEditorText(editorInfo, surroundingText, beforeLength, newSelEnd);
        }
    }

    /**
     * Sides with no drawable or no tint are skipped; the view's current drawable state is passed
     * so stateful tint lists pick the matching color.
     */
    public final void applyCompoundDrawableTint(Drawable drawable, TintInfo tintInfo) {
        if (drawable != null && tintInfo != null) {
            DrawableManager.applyTint(drawable, tintInfo, this.view.getDrawableState());
        }
    }

    /**
     * Absolute drawables come in left, top, right, bottom order and relative ones in start, top,
     * end, bottom, so relative indexes 0 and 2 are start and end. Each array is fetched only when
     * one of its tints is set.
     */
    public final void applyCompoundDrawablesTints() {
        TintInfo leftTint = this.compoundDrawableLeftTint;
        TextView view = this.view;
        if (leftTint != null || this.compoundDrawableTopTint != null || this.compoundDrawableRightTint != null || this.compoundDrawableBottomTint != null) {
            Drawable[] compoundDrawables = view.getCompoundDrawables();
            this.applyCompoundDrawableTint(compoundDrawables[0], this.compoundDrawableLeftTint);
            this.applyCompoundDrawableTint(compoundDrawables[1], this.compoundDrawableTopTint);
            this.applyCompoundDrawableTint(compoundDrawables[2], this.compoundDrawableRightTint);
            this.applyCompoundDrawableTint(compoundDrawables[3], this.compoundDrawableBottomTint);
        }

        if (this.compoundDrawableStartTint != null || this.compoundDrawableEndTint != null) {
            Drawable[] compoundDrawablesRelative = view.getCompoundDrawablesRelative();
            this.applyCompoundDrawableTint(compoundDrawablesRelative[0], this.compoundDrawableStartTint);
            this.applyCompoundDrawableTint(compoundDrawablesRelative[2], this.compoundDrawableEndTint);
        }

    }

    /**
     * Both getters report only the runtime tint held in drawableTint, not per-side tints loaded
     * from attributes; null means none was set.
     */
    public final ColorStateList getCompoundDrawableTintList() {
        TintInfo tintInfo = this.drawableTint;
        if (tintInfo != null) {
            return tintInfo.tintList;
        }

        return null;
    }

    public final PorterDuff.Mode getCompoundDrawableTintMode() {
        TintInfo tintInfo = this.drawableTint;
        if (tintInfo != null) {
            return tintInfo.tintMode;
        }

        return null;
    }

    /**
     * Reads in a fixed order: per-side drawable tints and the text appearance id from the first
     * styled array, then the appearance style, then the view's own attributes, so the view's
     * values overwrite the appearance's. Afterwards it sets up auto-size, compound drawables,
     * their tint and mode, and baseline and line-height metrics.
     */
    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TextView view = this.view;
        Context context = view.getContext();
        DrawableManager drawableManager = DrawableManager.getInstance();
        int[] cornerAttrs = StyleableAttributeIds.cornerAttrs;
        StyledAttributes styledAttributes = StyledAttributes.obtainWithDefStyle(context, attrs, cornerAttrs, defStyleAttr);
        ViewDragStarter.applyStyleableAttributes(view, view.getContext(), cornerAttrs,
                attrs, (TypedArray) styledAttributes.attributes, defStyleAttr);
        TypedArray array = (TypedArray) styledAttributes.attributes;
        // -1 means no text appearance, which skips the appearance pass below.
        int appearanceResId = array.getResourceId(0, -1);
        if (array.hasValue(3)) {
            this.compoundDrawableLeftTint = createTintInfo(
                    context, drawableManager,
                    array.getResourceId(3, 0)
            );
        }

        if (array.hasValue(1)) {
            this.compoundDrawableTopTint = createTintInfo(
                    context, drawableManager,
                    array.getResourceId(1, 0)
            );
        }

        if (array.hasValue(4)) {
            this.compoundDrawableRightTint = createTintInfo(
                    context, drawableManager,
                    array.getResourceId(4, 0)
            );
        }

        if (array.hasValue(2)) {
            this.compoundDrawableBottomTint = createTintInfo(
                    context, drawableManager,
                    array.getResourceId(2, 0)
            );
        }

        if (array.hasValue(5)) {
            this.compoundDrawableStartTint = createTintInfo(
                    context, drawableManager,
                    array.getResourceId(5, 0)
            );
        }

        if (array.hasValue(6)) {
            this.compoundDrawableEndTint = createTintInfo(
                    context, drawableManager,
                    array.getResourceId(6, 0)
            );
        }

        // Recycled before the next arrays are obtained; the tints have already been pulled into
        // TintInfo objects.
        styledAttributes.recycle2();
        // All-caps is never applied to a password field, whichever source sets it.
        boolean isPassword = view.getTransformationMethod() instanceof PasswordTransformationMethod;
        int[] appearanceAttrs = StyleableAttributeIds.headerAttrs;
        boolean allCapsSet;
        String fontVariation;
        String textSettings;
        boolean allCaps;
        if (appearanceResId != -1) {
            TypedArray appearance = context.obtainStyledAttributes(appearanceResId, appearanceAttrs);
            StyledAttributes appearanceAttributes = new StyledAttributes(context, appearance);
            if (!isPassword && appearance.hasValue(14)) {
                allCaps = appearance.getBoolean(14, false);
                allCapsSet = true;
            } else {
                allCapsSet = false;
                allCaps = false;
            }

            // Called once for the appearance and again for the view's attributes. textStyle keeps
            // the appearance value when the view omits it, while fontWeight is re-read on API 28+
            // and falls back to -1 when absent.
            this.updateTypefaceAndStyle(context, appearanceAttributes);
            if (appearance.hasValue(15)) {
                fontVariation = appearance.getString(15);
            } else {
                fontVariation = null;
            }

            if (appearance.hasValue(13)) {
                textSettings = appearance.getString(13);
            } else {
                textSettings = null;
            }

            appearanceAttributes.recycle2();
        } else {
            allCapsSet = false;
            allCaps = false;
            textSettings = null;
            fontVariation = null;
        }

        // The same attribute set read from the view's attrs and default style; any value found
        // here replaces the one from the appearance.
        TypedArray styleArray = context.obtainStyledAttributes(attrs, appearanceAttrs, defStyleAttr, 0);
        StyledAttributes styleAttributes = new StyledAttributes(context, styleArray);
        if (!isPassword && styleArray.hasValue(14)) {
            allCaps = styleArray.getBoolean(14, false);
            allCapsSet = true;
        }

        if (styleArray.hasValue(15)) {
            fontVariation = styleArray.getString(15);
        }

        if (styleArray.hasValue(13)) {
            textSettings = styleArray.getString(13);
        }

        // Only an explicit zero size is forced here, on API 28 and above, in unit 0 (pixels).
        if (Build.VERSION.SDK_INT >= 28 && styleArray.hasValue(0) && styleArray.getDimensionPixelSize(0, -1) == 0) {
            view.setTextSize(0, 0.0F);
        }

        this.updateTypefaceAndStyle(context, styleAttributes);
        styleAttributes.recycle2();
        if (!isPassword && allCapsSet) {
            view.setAllCaps(allCaps);
        }

        // With no weight, the style flags go to setTypeface; with a weight, updateTypefaceAndStyle
        // has already built the weight and italic bit into the typeface, so it is set alone.
        Typeface typeface = this.typeface;
        if (typeface != null) {
            if (this.fontWeight == -1) {
                view.setTypeface(typeface, this.textStyle);
            } else {
                view.setTypeface(typeface);
            }
        }

        if (textSettings != null) {
            TextViewCompatHelper.applyTextSettings(view, textSettings);
        }

        if (fontVariation != null) {
            FontVariationHelper.apply(view, FontVariationHelper.parse(fontVariation));
        }

        AutoSizeHelper autoSizeHelper = this.autoSizeHelper;
        Context helperContext = autoSizeHelper.context;
        int[] textAttrs = StyleableAttributeIds.textAttrs;
        TypedArray autoSizeArray = helperContext.obtainStyledAttributes(attrs, textAttrs, defStyleAttr, 0);
        View helperView = autoSizeHelper.textView;
        ViewDragStarter.applyStyleableAttributes(helperView, helperView.getContext(), textAttrs, attrs, autoSizeArray, defStyleAttr);
        if (autoSizeArray.hasValue(5)) {
            autoSizeHelper.autoSizeMode = autoSizeArray.getInt(5, 0);
        }

        float stepGranularity;
        // Missing granularity, min and max stay at -1 so that defaults can be chosen below.
        if (autoSizeArray.hasValue(4)) {
            stepGranularity = autoSizeArray.getDimension(4, -1.0F);
        } else {
            stepGranularity = -1.0F;
        }

        float minTextSize;
        if (autoSizeArray.hasValue(2)) {
            minTextSize = autoSizeArray.getDimension(2, -1.0F);
        } else {
            minTextSize = -1.0F;
        }

        float maxTextSize;
        if (autoSizeArray.hasValue(1)) {
            maxTextSize = autoSizeArray.getDimension(1, -1.0F);
        } else {
            maxTextSize = -1.0F;
        }

        if (autoSizeArray.hasValue(3)) {
            // A preset array id of 0 or less is ignored; an empty array leaves presetSizes
            // unchanged but is still recycled.
            int presetResId = autoSizeArray.getResourceId(3, 0);
            if (presetResId > 0) {
                TypedArray presetArray = autoSizeArray.getResources().obtainTypedArray(presetResId);
                int length = presetArray.length();
                int[] presetSizes = new int[length];
                if (length > 0) {
                    for (int index = 0; index < length; index++) {
                        // Entries that are not dimensions read as -1 before the list goes through
                        // cleanSizes and validatePresetSizes.
                        presetSizes[index] = presetArray.getDimensionPixelSize(index, -1);
                    }

                    autoSizeHelper.presetSizes = AutoSizeHelper.cleanSizes(presetSizes);
                    autoSizeHelper.validatePresetSizes();
                }

                presetArray.recycle();
            }
        }

        autoSizeArray.recycle();
        // Uniform mode (1) without presets gets defaults for any size left at -1: 12sp minimum,
        // 112sp maximum and a 1-pixel step. When the helper does not support auto-size, the mode
        // is reset to 0 so the platform step below is skipped.
        if (autoSizeHelper.supportsAutoSize()) {
            if (autoSizeHelper.autoSizeMode == 1) {
                if (!autoSizeHelper.usePresetSizes) {
                    DisplayMetrics displayMetrics = helperContext.getResources().getDisplayMetrics();
                    autoSizeHelper.setupAutoSizeUniform(
                            minTextSize == -1.0F ? TypedValue.applyDimension(2, 12.0F, displayMetrics) : minTextSize,
                            maxTextSize == -1.0F ? TypedValue.applyDimension(2, 112.0F, displayMetrics) : maxTextSize,
                            stepGranularity == -1.0F ? 1.0F : stepGranularity);
                }

                autoSizeHelper.needsApply();
            }
        } else {
            autoSizeHelper.autoSizeMode = 0;
        }

        // When ReflectionCompat.canAutoSize holds and a mode is set, a non-empty preset list is
        // pushed to the view. It goes as rounded uniform min, max and step when the view reports a
        // granularity other than -1, and otherwise as the preset sizes, both in unit 0.
        if (ReflectionCompat.canAutoSize && autoSizeHelper.autoSizeMode != 0) {
            int[] presetSizes = autoSizeHelper.presetSizes;
            if (presetSizes.length > 0) {
                if (TextViewCompatHelper.getAutoSizeGranularity(view) != -1.0F) {
                    TextViewCompatHelper.setAutoSizeUniform(view, Math.round(autoSizeHelper.minTextSize),
                            Math.round(autoSizeHelper.maxTextSize), Math.round(autoSizeHelper.stepGranularity), 0);
                } else {
                    TextViewCompatHelper.setAutoSizePresetSizes(view, presetSizes, 0);
                }
            }
        }

        // Drawable ids default to -1, which leaves that side null so the view's existing drawable
        // is kept.
        TypedArray drawableArray = context.obtainStyledAttributes(attrs, textAttrs);
        int leftResId = drawableArray.getResourceId(8, -1);
        Drawable leftDrawable;
        if (leftResId != -1) {
            leftDrawable = drawableManager.getDrawable(context, leftResId);
        } else {
            leftDrawable = null;
        }

        int topResId = drawableArray.getResourceId(13, -1);
        Drawable topDrawable;
        if (topResId != -1) {
            topDrawable = drawableManager.getDrawable(context, topResId);
        } else {
            topDrawable = null;
        }

        int rightResId = drawableArray.getResourceId(9, -1);
        Drawable rightDrawable;
        if (rightResId != -1) {
            rightDrawable = drawableManager.getDrawable(context, rightResId);
        } else {
            rightDrawable = null;
        }

        int bottomResId = drawableArray.getResourceId(6, -1);
        Drawable bottomDrawable;
        if (bottomResId != -1) {
            bottomDrawable = drawableManager.getDrawable(context, bottomResId);
        } else {
            bottomDrawable = null;
        }

        int startResId = drawableArray.getResourceId(10, -1);
        Drawable startDrawable;
        if (startResId != -1) {
            startDrawable = drawableManager.getDrawable(context, startResId);
        } else {
            startDrawable = null;
        }

        int endResId = drawableArray.getResourceId(7, -1);
        Drawable endDrawable;
        if (endResId != -1) {
            endDrawable = drawableManager.getDrawable(context, endResId);
        } else {
            endDrawable = null;
        }

        // A start or end drawable takes precedence: when either is given, all four relative slots
        // are set, with missing ones falling back to the current relative drawables. With only
        // absolute ones, the absolute setter is used unless the view already has a relative start
        // or end.
        if (startDrawable == null && endDrawable == null) {
            if (leftDrawable != null || topDrawable != null || rightDrawable != null || bottomDrawable != null) {
                Drawable[] compoundDrawablesRelative = view.getCompoundDrawablesRelative();
                Drawable currentStart = compoundDrawablesRelative[0];
                if (currentStart == null && compoundDrawablesRelative[2] == null) {
                    Drawable[] compoundDrawables = view.getCompoundDrawables();
                    view.setCompoundDrawablesWithIntrinsicBounds(leftDrawable == null ? compoundDrawables[0] : leftDrawable,
                            topDrawable == null ? compoundDrawables[1] : topDrawable,
                            rightDrawable == null ? compoundDrawables[2] : rightDrawable,
                            bottomDrawable == null ? compoundDrawables[3] : bottomDrawable);
                } else {
                    // Existing relative drawables are kept; only top and bottom are replaced
                    Drawable top = topDrawable == null ? compoundDrawablesRelative[1] : topDrawable;
                    Drawable bottom = bottomDrawable == null ? compoundDrawablesRelative[3] : bottomDrawable;
                    view.setCompoundDrawablesRelativeWithIntrinsicBounds(currentStart, top,
                            compoundDrawablesRelative[2], bottom);
                }
            }
        } else {
            Drawable[] compoundDrawablesRelative = view.getCompoundDrawablesRelative();
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(startDrawable == null ? compoundDrawablesRelative[0]
                    : startDrawable, topDrawable == null ? compoundDrawablesRelative[1] : topDrawable,
                    endDrawable == null ? compoundDrawablesRelative[2] : endDrawable,
                    bottomDrawable == null ? compoundDrawablesRelative[3] : bottomDrawable);
        }

        // The tint list first tries the resource id through ColorResources, and falls back to the
        // array's own color state list when the id is 0 or that lookup gives null.
        if (drawableArray.hasValue(11)) {
            int tintResId;
            ColorStateList tintList;
            if (!drawableArray.hasValue(11) || (tintResId = drawableArray.getResourceId(11, 0)) == 0
                    || (tintList = ColorResources.getColorStateList(context, tintResId)) == null) {
                tintList = drawableArray.getColorStateList(11);
            }

            view.setCompoundDrawableTintList(tintList);
        }

        if (drawableArray.hasValue(12)) {
            // An unset mode reads as -1, and TintModeParser gets null as its fallback.
            view.setCompoundDrawableTintMode(TintModeParser.parseTintMode(drawableArray.getInt(12, -1), null));
        }

        // -1 marks an unset metric, which is then left unchanged on the view.
        int firstBaselineToTopHeight = drawableArray.getDimensionPixelSize(15, -1);
        int lastBaselineToBottomHeight = drawableArray.getDimensionPixelSize(18, -1);
        int lineHeightUnit;
        float lineHeight;
        if (drawableArray.hasValue(19)) {
            TypedValue value = drawableArray.peekValue(19);
            // A dimension value (type 5) keeps its unit from the low four bits of its data so it
            // can be applied in that unit; any other value is read as pixels with unit -1.
            // Example: a 20sp value yields unit 2 and lineHeight 20.
            if (value != null && value.type == 5) {
                int data = value.data;
                lineHeightUnit = data & 0xf;
                lineHeight = TypedValue.complexToFloat(data);
            } else {
                lineHeight = drawableArray.getDimensionPixelSize(19, -1);
                lineHeightUnit = -1;
            }
        } else {
            lineHeight = -1.0F;
            lineHeightUnit = -1;
        }

        // Recycled before the values are applied, since every value needed is already in a local.
        drawableArray.recycle();
        if (firstBaselineToTopHeight != -1) {
            DrawableUtils2.setFirstBaselineToTopHeight(view, firstBaselineToTopHeight);
        }

        if (lastBaselineToBottomHeight != -1) {
            DrawableUtils2.setLastBaselineToBottomHeight(view, lastBaselineToBottomHeight);
        }

        if (lineHeight != -1.0F) {
            if (lineHeightUnit == -1) {
                DrawableUtils2.setLineHeight(view, (int) lineHeight);
            } else if (Build.VERSION.SDK_INT >= 34) {
                ApiBridge.setLineHeightWithUnit(view, lineHeightUnit, lineHeight);
            } else {
                DrawableUtils2.setLineHeight(view,
                        Math.round(TypedValue.applyDimension(lineHeightUnit, lineHeight,
                                view.getResources().getDisplayMetrics())));
            }
        }

    }

    /**
     * Applies a text appearance resource at runtime: all-caps, an explicit zero size, typeface and
     * style, and text settings. It reads the same attribute set as loadFromAttributes without the
     * password or API-level checks, and always passes textStyle to setTypeface.
     */
    public final void applyTextAppearance(Context context, int resId) {
        TypedArray array = context.obtainStyledAttributes(resId, StyleableAttributeIds.headerAttrs);
        StyledAttributes styledAttributes = new StyledAttributes(context, array);
        TextView view = this.view;
        if (array.hasValue(14)) {
            view.setAllCaps(array.getBoolean(14, false));
        }

        if (array.hasValue(0) && array.getDimensionPixelSize(0, -1) == 0) {
            view.setTextSize(0, 0.0F);
        }

        this.updateTypefaceAndStyle(context, styledAttributes);
        if (array.hasValue(13)) {
            String textSettings = array.getString(13);
            if (textSettings != null) {
                TextViewCompatHelper.applyTextSettings(view, textSettings);
            }
        }

        // Recycled before the typeface is set, which only needs the fields filled by
        // updateTypefaceAndStyle.
        styledAttributes.recycle2();
        Typeface typeface = this.typeface;
        if (typeface != null) {
            view.setTypeface(typeface, this.textStyle);
        }
    }

    /**
     * Converts each value from the given TypedValue unit to pixels with the helper's display
     * metrics (e.g. 10 in unit 1, dip, at density 2 gives 20px). It stores them as a uniform setup
     * and re-runs auto-size only when needsApply says so, and does nothing when auto-size is
     * unsupported.
     */
    public final void setAutoSizeTextSize(int autoSizeMinTextSize, int autoSizeMaxTextSize, int autoSizeStepGranularity, int unit) {
        AutoSizeHelper helper = this.autoSizeHelper;
        if (helper.supportsAutoSize()) {
            DisplayMetrics displayMetrics = helper.context.getResources().getDisplayMetrics();
            helper.setupAutoSizeUniform(TypedValue.applyDimension(unit, (float) autoSizeMinTextSize, displayMetrics),
                    TypedValue.applyDimension(unit, (float) autoSizeMaxTextSize, displayMetrics),
                    TypedValue.applyDimension(unit, (float) autoSizeStepGranularity, displayMetrics));
            if (helper.needsApply()) {
                helper.applyAutoSize();
            }
        }
    }

    /**
     * Unit 0 (pixels) copies the sizes as given, and other units are converted and rounded. After
     * cleanSizes, a list that fails validatePresetSizes logs a warning with the original values
     * and returns without applying. An empty list turns presets off.
     */
    public final void setAutoSizePresetSizes(int[] presetSizes, int unit) {
        AutoSizeHelper helper = this.autoSizeHelper;
        if (helper.supportsAutoSize()) {
            int length = presetSizes.length;
            if (length > 0) {
                int[] sizesInPx = new int[length];
                if (unit == 0) {
                    sizesInPx = Arrays.copyOf(presetSizes, length);
                } else {
                    DisplayMetrics displayMetrics = helper.context.getResources().getDisplayMetrics();

                    for (int i = 0; i < length; ++i) {
                        sizesInPx[i] =
                                Math.round(TypedValue.applyDimension(unit, (float) presetSizes[i], displayMetrics));
                    }
                }

                helper.presetSizes = AutoSizeHelper.cleanSizes(sizesInPx);
                if (!helper.validatePresetSizes()) {
                    MessageLogger.logWarning(Arrays.toString(presetSizes), "None of the preset sizes is valid: ");
                    return;
                }
            } else {
                helper.usePresetSizes = false;
            }

            if (helper.needsApply()) {
                helper.applyAutoSize();
            }
        }
    }

    /**
     * 1 sets up uniform sizing with the default 12sp to 112sp range and a 1-pixel step; 0 clears
     * every auto-size field and disables it. Any other value is handed to
     * ThrowHelper.throwIllegalArgument with the value in the message.
     */
    public final void setAutoSizeTextType(int autoSizeTextType) {
        AutoSizeHelper helper = autoSizeHelper;
        if (!helper.supportsAutoSize()) {
            return;
        }

        switch (autoSizeTextType) {
            case 1:
                DisplayMetrics displayMetrics = helper.context.getResources().getDisplayMetrics();
                helper.setupAutoSizeUniform(TypedValue.applyDimension(2, 12.0f, displayMetrics),
                        TypedValue.applyDimension(2, 112.0f, displayMetrics),
                        1.0f);
                if (helper.needsApply()) {
                    helper.applyAutoSize();
                }
                break;

            case 0:
                helper.autoSizeMode = 0;
                helper.minTextSize = -1.0f;
                helper.maxTextSize = -1.0f;
                helper.stepGranularity = -1.0f;
                helper.presetSizes = new int[0];
                helper.autoSizeEnabled = false;
                break;

            default:
                ThrowHelper.throwIllegalArgument(MessageText.concat(autoSizeTextType, "Unknown auto-size text type: "));
        }
    }

    /**
     * Creates the shared TintInfo on first use and points all six sides at it, replacing any
     * per-side tints from attributes; hasTint follows whether the list is null. Nothing is redrawn
     * here, since applyCompoundDrawablesTints does that.
     */
    public final void setCompoundDrawableTintList(ColorStateList tintList) {
        if (drawableTint == null) {
            drawableTint = new TintInfo();
        }
        drawableTint.tintList = tintList;
        drawableTint.hasTint = (tintList != null);
        compoundDrawableLeftTint = drawableTint;
        compoundDrawableTopTint = drawableTint;
        compoundDrawableRightTint = drawableTint;
        compoundDrawableBottomTint = drawableTint;
        compoundDrawableStartTint = drawableTint;
        compoundDrawableEndTint = drawableTint;
    }

    /**
     * Uses the same sharing as setCompoundDrawableTintList, so a list set earlier stays alongside
     * the new mode on one object.
     */
    public final void setCompoundDrawableTintMode(PorterDuff.Mode tintMode) {
        if (drawableTint == null) {
            drawableTint = new TintInfo();
        }
        TintInfo tintInfo = drawableTint;
        tintInfo.tintMode = tintMode;
        tintInfo.hasTintMode = (tintMode != null);
        compoundDrawableLeftTint = tintInfo;
        compoundDrawableTopTint = tintInfo;
        compoundDrawableRightTint = tintInfo;
        compoundDrawableBottomTint = tintInfo;
        compoundDrawableStartTint = tintInfo;
        compoundDrawableEndTint = tintInfo;
    }

    /**
     * Derives textStyle, fontWeight and typeface from one attribute wrapper. When neither font
     * attribute (12 or 10) is present, index 1 picks sans serif, serif or monospace for 1, 2 or 3,
     * and any other value keeps the previous typeface. Otherwise the font is loaded through the
     * wrapper, with the family-name string as fallback.
     */
    public final void updateTypefaceAndStyle(Context context, StyledAttributes wrapper) {
        TypedArray array = (TypedArray) wrapper.attributes;

        int oldStyle = this.textStyle;
        // An absent style keeps the value from an earlier call, so the view's attributes inherit
        // the appearance's style.
        this.textStyle = array.getInt(2, oldStyle);

        if (Build.VERSION.SDK_INT >= 28) {
            this.fontWeight = array.getInt(11, -1);
            if (this.fontWeight != -1) {
                // With a weight set, only the italic bit (2) is kept, since boldness now comes
                // from the weight; bold italic 3 becomes 2.
                this.textStyle &= 2;
            }
        }

        if (!array.hasValue(10) && !array.hasValue(12)) {
            if (array.hasValue(1)) {
                this.fontPending = false;

                switch (array.getInt(1, 1)) {
                    case 1:
                        this.typeface = Typeface.SANS_SERIF;
                        return;
                    case 2:
                        this.typeface = Typeface.SERIF;
                        return;
                    case 3:
                        this.typeface = Typeface.MONOSPACE;
                        return;
                }
            }
            return;
        }

        // Cleared first so that a failed load falls through to the family-name fallback.
        this.typeface = null;

        // Index 12 wins over 10 when both are present.
        int attrId = array.hasValue(12) ? 12 : 10;
        int style = this.textStyle;
        int weight = this.fontWeight;

        // A restricted context skips the resource load and goes straight to the string fallback.
        // The callback holds only a weak reference to the view, plus the weight and style captured
        // now.
        if (!context.isRestricted()) {
            FontRequestCallback callback = new FontRequestCallback(
                    this, weight, style, new WeakReference<>(this.view));
            try {
                Typeface tf = wrapper.getFont(attrId, this.textStyle, callback);
                if (tf != null) {
                    if (Build.VERSION.SDK_INT < 28 || this.fontWeight == -1) {
                        this.typeface = tf;
                    } else {
                        // With a weight, the loaded font is reset to normal style, then the weight
                        // and the italic bit are applied through TypefaceUtils.create.
                        Typeface withWeight = Typeface.create(tf, 0);
                        this.typeface = TypefaceUtils.create(withWeight,
                                this.fontWeight,
                                (this.textStyle & 2) != 0);
                    }
                }

                // Marks that the lookup gave no typeface yet.
                this.fontPending = (this.typeface == null);
            } catch (UnsupportedOperationException | Resources.NotFoundException ex) {
            }
        }

        // A missing or unloadable font resource falls back to reading the attribute as a family
        // name; a null string leaves typeface null.
        if (this.typeface == null) {
            String familyName = array.getString(attrId);
            if (familyName != null) {
                if (Build.VERSION.SDK_INT >= 28 && this.fontWeight != -1) {
                    Typeface base = Typeface.create(familyName, 0);
                    boolean italic = (this.textStyle & 2) != 0;
                    this.typeface = TypefaceUtils.create(base, this.fontWeight, italic);
                } else {
                    this.typeface = Typeface.create(familyName, this.textStyle);
                }
            }
        }
    }
}
