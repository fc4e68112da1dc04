/*
 * Abstract MaterialButton base that fixes height, padding and corner radius from a LayoutSize and
 * normalizes its label text. The constructors apply shared text, width and gravity settings and
 * start at GIGA. setSize derives padding and corner radius from the size, and each measure pass
 * forces the height resolved for that size and reapplies icon padding and tint in the subclass's
 * text colour. setIconGravity gates icon placement: KILO buttons reject icons, and end-side
 * placement needs withExtraOptions, so that flag must be set before the chevron icon is applied. A
 * press shifts the content down by insetOffset.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

public abstract  class BaseSizedButton extends MaterialButton {
    /**
     * Pixel amount added to the top inset while pressed, read once from a dimension resource and
     * truncated to int.
     */
    public final int insetOffset;
    /**
     * When true, icon tinting goes through the chevron icon, and setIconGravity accepts end-side
     * gravity.
     */
    public boolean withExtraOptions;
    /**
     * Null until a constructor body finishes, then GIGA; only setSize or setButtonSize change it
     * afterwards.
     */
    public LayoutSize size;

public LayoutSize getSize() {
      return this.size;
   }

   /**
    * Colour resource that subclasses supply; it tints the icon on every measure pass.
    */
   public abstract int getTextColorRes();

 @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    Context context = this.getContext();
   context.getClass();
    int heightAttr;
    // Only GIGA and KILO map to a height attribute; any other size is handed to
    // BranchErrors.noMatchingBranch.
    switch (this.getSize()) {
     case GIGA: {
          heightAttr = 2130970100;
       break;
     }

      case KILO: {
          heightAttr = 2130970101;
       break;
     }

      default: {
         BranchErrors.noMatchingBranch();
         return;
     }
   }

    int height = (int)FidelityQuery.resolveDimension(context, heightAttr);
    // 1073741824 is MeasureSpec.EXACTLY, so the resolved height replaces the parent's height spec,
    // while the width spec passes through unchanged.
    super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, 1073741824));
    // Icon padding and tint are reapplied after each measure, using the subclass's text colour.
    this.applyIconStyle(this.getTextColorRes());
  }

public void setSize(LayoutSize size) {
   // getClass() throws NullPointerException for a null size before the field or the padding
   // changes.
   size.getClass();
    this.size = size;
    Context context = this.getContext();
   context.getClass();
    // Horizontal padding and corner radius both come from the size's dimension resources converted
    // to pixels; setPadding(int) zeroes the vertical padding.
    this.setPadding(CloseUtil.dimensionToPixels(context, size.getMargin()));
    Context context1 = this.getContext();
   context1.getClass();
    this.setButtonCornerRadius(CloseUtil.dimensionToPixels(context1, size.getCornerRadius()));
  }

 @Override
  public void setText(CharSequence text, TextView.BufferType type) {
    // Spanned text keeps its spans and skips the case handling below.
    if (text instanceof Spanned) {
        super.setText(text, type);
        return;
    }
    String value = String.valueOf(text);
    String upper = value.toUpperCase();
   upper.getClass();
    // Text that equals its upper-case form in the default locale is lowered first, so "PAY NOW"
    // reaches capitalize as "pay now", while "Pay now" passes unchanged; a null text arrives here
    // as the string "null".
    if (upper.equals(value)) {
        value = value.toLowerCase();
       value.getClass();
    }

    super.setText(CarouselFragment.capitalize(value), type);
  }

public final void setWithExtraOptions(boolean withExtraOptions) {
      // The flag is stored before the icon is applied because applyExtraOptionsIcon sets gravity
      // 3, which setIconGravity accepts only while withExtraOptions is true; clearing the flag
      // leaves an existing icon in place.
      this.withExtraOptions = withExtraOptions;
    if (withExtraOptions) {
        this.applyExtraOptionsIcon();
     }
   }

  public final void setPadding(int padding) {
    this.setPadding(padding, 0, padding, 0);
  }

public final void setButtonSize(LayoutSize size) {
   // Rejects a null size with NullPointerException, then delegates to setSize.
   size.getClass();
    this.setSize(size);
 }

public final void applyBackground(int resid) {
    Context context = this.getContext();
   context.getClass();
    this.setBackground(FidelityQuery.getDrawable(context, resid));
  }

public final void applyExtraOptionsIcon() {
    Context context = this.getContext();
   context.getClass();
    // Gravity 3 places the icon at the end side; on a KILO button setIconGravity rejects it, even
    // with extra options.
    this.setIcon(FidelityQuery.getDrawable(context, 2131231543));
    this.setIconTint(ContextResources.getColorStateList(this.getContext(), this.getTextColorRes()));
    this.setIconGravity(3);
  }

 @Override
  public void setIconGravity(int iconGravity) {
      // KILO is checked first, so a KILO button rejects every gravity; 3 and 4 are the end-side
      // placements named in the message.
      if (this.getSize() == LayoutSize.KILO) {
         ErrorHelper.raise("Cannot use icon for buttons with Kilo size");
     } else if ((iconGravity == 3 || iconGravity == 4) && !this.withExtraOptions) {
          ErrorHelper.raise("Cannot use an icon at the right of a button. If you want to show a chevron for more options use the `sumupButtonWithExtraOptions` attribute.");
     } else {
         super.setIconGravity(iconGravity);
     }
  }

 @Override
  public void setPressed(boolean pressed) {
   // The top inset grows by insetOffset when a press starts and shrinks by the same amount when
   // it ends, so the content shifts down during a press; a call that keeps the state leaves it.
   int offset = this.insetOffset;
      // isPressed() still reports the old state here, because super.setPressed runs afterwards;
      // comparing the two detects the start and the end of a press.
      if (pressed && !this.isPressed()) {
          this.setInsetTop(this.getInsetTop() + offset);
     } else if (!pressed && this.isPressed()) {
          this.setInsetTop(this.getInsetTop() - offset);
     }

      super.setPressed(pressed);
  }

public final void applyIconTint(int colorRes) {
    // With extra options, the chevron and getTextColorRes tint take over and colorRes is ignored.
    if (this.withExtraOptions) {
        this.applyExtraOptionsIcon();
   } else {
        this.setIconTint(ContextResources.getColorStateList(this.getContext(), colorRes));
     }
  }

public final void applyIconStyle(int colorRes) {
    Context context = this.getContext();
   context.getClass();
    // Icon padding comes from one fixed dimension resource, whatever the size.
    this.setIconPadding(CloseUtil.dimensionToPixels(context, 2131165303));
    this.applyIconTint(colorRes);
  }

private final void setButtonCornerRadius(int radius) {
    this.setCornerRadius(radius);
  }

public final void setButtonMinWidth(int width) {
    // Sets both the TextView minimum width and the View minimum width, so neither lower bound
    // stays smaller.
    this.setMinWidth(width);
    this.setMinimumWidth(width);
  }

/**
 * After super, each constructor runs the same setup: no all-caps, clickable, focusable, single
 * line, and a text length check. Text size, maximum width and minimum width come from theme
 * attributes and dimensions. The state list animator is removed, so the inset shift in setPressed
 * is the press feedback.
 */
public BaseSizedButton(Context context) {
    super(context);
    Context context1 = this.getContext();
   context1.getClass();
    this.insetOffset = (int)context1.getResources().getDimension(2131165309);
    this.setAllCaps(false);
    this.setClickable(true);
    this.setFocusable(true);
    this.setMaxLines(1);
    // The text here is whatever the superclass constructor set; more than 20 characters is
    // reported through ErrorHelper.raise.
    if (this.getText().length() > 20) {
        ErrorHelper.raise("Button text cannot exceed 20 characters");
    }

    Resources resources = this.getResources();
   resources.getClass();
    context1 = this.getContext();
   context1.getClass();
    this.setTextSize(FidelityQuery.toTextSize(resources, FidelityQuery.resolveDimension(context1, 2130970128)));
    this.setTypeface(Typeface.DEFAULT_BOLD);
    context1 = this.getContext();
   context1.getClass();
    this.setMaxWidth((int)FidelityQuery.resolveDimension(context1, 2130970103));
    context1 = this.getContext();
   context1.getClass();
    this.setButtonMinWidth((int)context1.getResources().getDimension(2131165308));
    this.setStateListAnimator(null);
    // 17 is Gravity.CENTER.
    this.setGravity(17);
    // Assigned directly rather than through setSize, so size-based padding and corner radius wait
    // for an explicit setSize call.
    this.size = LayoutSize.GIGA;
 }

/**
 * Same setup as the one-argument constructor, with the layout attributes passed to MaterialButton.
 */
public BaseSizedButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    Context context1 = this.getContext();
   context1.getClass();
    this.insetOffset = (int)context1.getResources().getDimension(2131165309);
    this.setAllCaps(false);
    this.setClickable(true);
    this.setFocusable(true);
    this.setMaxLines(1);
    if (this.getText().length() > 20) {
        ErrorHelper.raise("Button text cannot exceed 20 characters");
    }

    Resources resources = this.getResources();
   resources.getClass();
    context1 = this.getContext();
   context1.getClass();
    this.setTextSize(FidelityQuery.toTextSize(resources, FidelityQuery.resolveDimension(context1, 2130970128)));
    this.setTypeface(Typeface.DEFAULT_BOLD);
    context1 = this.getContext();
   context1.getClass();
    this.setMaxWidth((int)FidelityQuery.resolveDimension(context1, 2130970103));
    context1 = this.getContext();
   context1.getClass();
    this.setButtonMinWidth((int)context1.getResources().getDimension(2131165308));
    this.setStateListAnimator(null);
    this.setGravity(17);
    this.size = LayoutSize.GIGA;
 }

/**
 * Same setup again, also passing a default style attribute to MaterialButton.
 */
public BaseSizedButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
   Context context1 = this.getContext();
   context1.getClass();
    this.insetOffset = (int)context1.getResources().getDimension(2131165309);
    this.setAllCaps(false);
    this.setClickable(true);
    this.setFocusable(true);
    this.setMaxLines(1);
    if (this.getText().length() > 20) {
        ErrorHelper.raise("Button text cannot exceed 20 characters");
    }

    Resources resources = this.getResources();
   resources.getClass();
    context1 = this.getContext();
   context1.getClass();
    this.setTextSize(FidelityQuery.toTextSize(resources, FidelityQuery.resolveDimension(context1, 2130970128)));
    this.setTypeface(Typeface.DEFAULT_BOLD);
    context1 = this.getContext();
   context1.getClass();
    this.setMaxWidth((int)FidelityQuery.resolveDimension(context1, 2130970103));
    context1 = this.getContext();
   context1.getClass();
    this.setButtonMinWidth((int)context1.getResources().getDimension(2131165308));
    this.setStateListAnimator(null);
    this.setGravity(17);
    this.size = LayoutSize.GIGA;
 }
}
