/*
 * Start-side strip of a TextInputLayout that holds a checkable start icon and a prefix text view
 * in one horizontal row. The constructor reads tint, tint mode, drawable, description, checkable
 * flag, size, scale type and the prefix's appearance, color and text from attributes, then adds
 * both views. The strip is visible when the icon is visible or when a non-empty prefix is not
 * suppressed. Each icon visibility change re-pads the prefix and then calls the input layout's s
 * through updateVisibility.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

public final class TextInputStartLayout extends LinearLayout {
   public final CheckableImageButton iconView;
   public int iconSize;
   public ImageView.ScaleType iconScaleType;
   public final AppCompatTextView prefixTextView;
   public final TextInputLayout inputLayout;
   public CharSequence prefixText;
   public boolean suppressed;
   public View.OnLongClickListener longClickListener;
   public ColorStateList iconTint;
   public PorterDuff.Mode iconTintMode;

   /**
    * Width taken before the text: own start padding, plus the prefix's start padding, plus the
    * icon's measured width and end margin when the icon is VISIBLE. For example, 0 + 4 + a 48 px
    * icon with a 16 px margin gives 68.
    */
   public final int measureWidth() {
      CheckableImageButton icon = this.iconView;
      int iconWidth = 0;
      if (icon.getVisibility() == 0) {
         iconWidth = icon.getMeasuredWidth() + ((MarginLayoutParams)icon.getLayoutParams()).getMarginEnd();
      }

      return this.getPaddingStart() + this.prefixTextView.getPaddingStart() + iconWidth;
   }

   public final void setIconContentDescription(CharSequence description) {
      CheckableImageButton icon = this.iconView;
      // The comparison is by identity, so the description and tooltip are set only when a
      // different object is passed.
      if (icon.getContentDescription() != description) {
         icon.setContentDescription(description);
         IconUtils.setTooltipText(icon, description);
      }

   }

   public final void setStartIconDrawable(Drawable drawable) {
      CheckableImageButton icon = this.iconView;
      icon.setImageDrawable(drawable);
      // A non-null drawable gets the stored tint and tint mode before the icon is shown. Its
      // drawable state is then refreshed with the same tint.
      if (drawable != null) {
         ColorStateList tint = this.iconTint;
         PorterDuff.Mode tintMode = this.iconTintMode;
         TextInputLayout layout = this.inputLayout;
         IconUtils.applyTint(layout, icon, tint, tintMode);
         this.setIconVisible(true);
         tint = this.iconTint;
         IconUtils.refreshDrawableState(layout, icon, tint);
      } else {
         this.setIconVisible(false);
         // Removing the drawable also clears the click and long-click listeners, with
         // updateClickable called after each change.
         View.OnLongClickListener listener = this.longClickListener;
         icon.setOnClickListener(null);
         IconUtils.updateClickable(icon, listener);
         this.longClickListener = null;
         icon.setOnLongClickListener(null);
         IconUtils.updateClickable(icon, null);
         this.setIconContentDescription(null);
      }

   }

   public final void setIconVisible(boolean visible) {
      CheckableImageButton icon = this.iconView;
      int visibility = icon.getVisibility();
      boolean hiding = false;
      int newVisibility = 0;
      // Nothing happens when the icon is already in the requested state, so repeated calls do not
      // re-pad.
      if (visibility == 0 != visible) {
         if (!visible) {
            hiding = true;
         }

         // Move focus to the edit text before hiding a focused icon.
         if (hiding && icon.hasFocus()) {
            EditText editText = this.inputLayout.getEditText();
            if (editText != null) {
               editText.requestFocus();
            }
         }

         if (!visible) {
            // 8 is GONE, so a hidden icon takes no space. 0 is VISIBLE.
            newVisibility = 8;
         }

         icon.setVisibility(newVisibility);
         // Padding is updated first, then visibility, which also notifies the input layout.
         this.updateEditTextPadding();
         this.updateVisibility();
      }

   }

   public final void updateEditTextPadding() {
      // The edit text is read through the input layout's field e. Nothing is padded until an edit
      // text exists.
      EditText editText = this.inputLayout.e;
      if (editText != null) {
         int start = 0;
         // A visible icon gives the prefix no start padding. Otherwise the prefix copies the edit
         // text's start padding.
         if (this.iconView.getVisibility() != 0) {
            start = editText.getPaddingStart();
         }

         int top = editText.getCompoundPaddingTop();
         // Top and bottom follow the edit text's compound padding, so the prefix lines up
         // vertically with the input. The end padding comes from a dimension resource.
         int end = this.getContext().getResources().getDimensionPixelSize(2131166205);
         int bottom = editText.getCompoundPaddingBottom();
         this.prefixTextView.setPaddingRelative(start, top, end, bottom);
      }

   }

   public final void updateVisibility() {
      // With the icon gone and an unsuppressed prefix "kg", the strip stays visible. With the icon
      // gone and a null prefix, the whole strip is GONE.
      int prefixVisibility = this.prefixText != null && !this.suppressed ? 0 : 8;
      this.setVisibility(this.iconView.getVisibility() == 0 || prefixVisibility == 0 ? 0 : 8);
      this.prefixTextView.setVisibility(prefixVisibility);
      this.inputLayout.s();
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // Padding is recomputed on every measure pass, which picks up changes in the edit text's
      // paddings.
      this.updateEditTextPadding();
   }

   public TextInputStartLayout(TextInputLayout layout, TintedAttributes attributes) {
      super(layout.getContext());
      this.inputLayout = layout;
      // The strip starts GONE, and the updateVisibility call near the end of construction sets its
      // real state.
      this.setVisibility(8);
      this.setOrientation(0);
      // -2 and -1 are WRAP_CONTENT and MATCH_PARENT, and 8388611 is Gravity.START. Orientation 0
      // above is horizontal.
      this.setLayoutParams(new FrameLayout.LayoutParams(-2, -1, 8388611));
      CheckableImageButton icon = (CheckableImageButton)LayoutInflater.from(this.getContext()).inflate(2131624034, this, false);
      this.iconView = icon;
      this.prefixTextView = new AppCompatTextView(this.getContext());
      // On a large font scale the icon's end margin is set to 0.
      if (ResourceUtils.isLargeFontScale(this.getContext())) {
         ((MarginLayoutParams)icon.getLayoutParams()).setMarginEnd(0);
      }

      // The listeners start cleared using the same sequence as setStartIconDrawable(null).
      View.OnLongClickListener listener = this.longClickListener;
      icon.setOnClickListener(null);
      IconUtils.updateClickable(icon, listener);
      this.longClickListener = null;
      icon.setOnLongClickListener(null);
      IconUtils.updateClickable(icon, null);
      TypedArray array = (TypedArray)attributes.array;
      // The indexes are positions in the styled attribute array held by attributes.
      if (array.hasValue(70)) {
         this.iconTint = ResourceUtils.getColorStateList(this.getContext(), attributes, 70);
      }

      if (array.hasValue(71)) {
         this.iconTintMode = com.google.android.material.internal.ViewUtils.parseTintMode(array.getInt(71, -1), null);
      }

      // The description and the checkable flag are read only when a drawable is given. Checkable
      // defaults to true.
      if (array.hasValue(67)) {
         this.setStartIconDrawable(attributes.getDrawable(67));
         if (array.hasValue(66)) {
            this.setIconContentDescription(array.getText(66));
         }

         icon.setCheckable(array.getBoolean(65, true));
      }

      // The size defaults to a dimension resource. A negative size goes to the else branch, which
      // raises the error.
      int size = array.getDimensionPixelSize(68, this.getResources().getDimensionPixelSize(2131166344));
      if (size >= 0) {
         // The minimum size is applied only when the value differs from iconSize, which starts at
         // 0.
         if (size != this.iconSize) {
            this.iconSize = size;
            icon.setMinimumWidth(size);
            icon.setMinimumHeight(size);
         }

         if (array.hasValue(69)) {
            ImageView.ScaleType scaleType = IconUtils.toScaleType(array.getInt(69, -1));
            this.iconScaleType = scaleType;
            icon.setScaleType(scaleType);
         }

         AppCompatTextView prefixView = this.prefixTextView;
         prefixView.setVisibility(8);
         prefixView.setId(2131430240);
         prefixView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
         // Live region 1 is polite, so accessibility services announce changes to the prefix.
         prefixView.setAccessibilityLiveRegion(1);
         prefixView.setTextAppearance(array.getResourceId(61, 0));
         if (array.hasValue(62)) {
            prefixView.setTextColor(attributes.getColorStateList(62));
         }

         CharSequence text = array.getText(60);
         CharSequence prefix = text;
         // An empty prefix is stored as null, so updateVisibility keeps the prefix hidden while
         // the view still receives the text.
         if (TextUtils.isEmpty(text)) {
            prefix = null;
         }

         this.prefixText = prefix;
         prefixView.setText(text);
         this.updateVisibility();
         // The icon is added before the prefix, so it comes first in the row.
         this.addView(icon);
         this.addView(prefixView);
         // An IndexedCallback holding this layout and 12 listens for changes to the icon's
         // focusability.
         icon.setOnFocusableChangedListener(new IndexedCallback(this, 12));
         return;
      } else {
         Errors.illegalArgument("startIconSize cannot be less than 0");
         throw null;
      }
   }
}
