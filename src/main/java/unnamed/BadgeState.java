/*
 * Holds a badge's display settings and flattens them into a Parcel, with CREATOR rebuilding
 * instances from one. Most settings are boxed Integer or Boolean fields, so each may be null, and
 * writeSerializable carries that null through; the int fields are always written as plain values.
 * The no-argument constructor supplies the defaults, while the int-taking constructor leaves every
 * field at its Java default.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class BadgeState implements Parcelable
{
    /**
     * Rebuilds instances from a Parcel; by the Parcelable contract it must read values back in
     * exactly the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<BadgeState> CREATOR = new BadgeStateCreator(0);
    public Boolean autoCancelable;
    public int badgeHeight;
    public Integer badgeLayer;
    public Integer badgeMaxWidth;
    public int badgeResId;
    public int badgeWidth;
    public Integer backgroundColor;
    public Integer maxCharacterCount;
    public Integer number;
    public Boolean visible;
    public int contentDescriptionResId;
    public int secondaryResId;
    public Integer gravity;
    public Integer horizontalOffset;
    public Integer verticalOffset;
    public Integer horizontalOffsetWithText;
    public Integer verticalOffsetWithText;
    public Integer largeFontVerticalOffset;
    public Integer horizontalPadding;
    public Integer verticalPadding;
    public Integer additionalHorizontalOffset;
    public Integer textColor;
    public Integer textAppearanceResId;
    public Integer shapeAppearanceResId;
    public Integer shapeAppearanceOverlayResId;
    public String text;
    public Locale locale;
    public CharSequence contentDescription;
    public CharSequence secondaryContentDescription;
    public int alpha;
    public int maxNumber;
    
    /**
     * Defaults: alpha 255 is fully opaque in the usual 0 to 255 range, width, height and maxNumber
     * start at -2, and visible starts as true; every other reference field stays null.
     */
    public BadgeState() {
        this.alpha = 255;
        this.badgeWidth = -2;
        this.badgeHeight = -2;
        this.maxNumber = -2;
        this.visible = Boolean.TRUE;
    }
    
    @Override
    public final int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        // The order of these writes is the wire format; inserting, removing or reordering one
        // without changing the reader in the same way shifts every later value.
        parcel.writeInt(this.badgeResId);
        parcel.writeSerializable(this.backgroundColor);
        parcel.writeSerializable(this.textColor);
        parcel.writeSerializable(this.textAppearanceResId);
        parcel.writeSerializable(this.maxCharacterCount);
        parcel.writeSerializable(this.number);
        parcel.writeSerializable(this.shapeAppearanceResId);
        parcel.writeSerializable(this.shapeAppearanceOverlayResId);
        parcel.writeInt(this.alpha);
        parcel.writeString(this.text);
        parcel.writeInt(this.badgeWidth);
        parcel.writeInt(this.badgeHeight);
        parcel.writeInt(this.maxNumber);
        // Content descriptions are written as plain Strings, so any styling spans on them are
        // dropped, while null stays null.
        final CharSequence charSequence = this.contentDescription;
        String string;
        if (charSequence != null) {
            string = charSequence.toString();
        }
        else {
            string = null;
        }
        parcel.writeString(string);
        final CharSequence charSequence2 = this.secondaryContentDescription;
        String string2;
        if (charSequence2 != null) {
            string2 = charSequence2.toString();
        }
        else {
            string2 = null;
        }
        parcel.writeString(string2);
        parcel.writeInt(this.contentDescriptionResId);
        parcel.writeSerializable(this.gravity);
        parcel.writeSerializable(this.horizontalOffset);
        parcel.writeSerializable(this.verticalOffset);
        parcel.writeSerializable(this.horizontalOffsetWithText);
        parcel.writeSerializable(this.verticalOffsetWithText);
        parcel.writeSerializable(this.badgeMaxWidth);
        parcel.writeSerializable(this.largeFontVerticalOffset);
        parcel.writeSerializable(this.additionalHorizontalOffset);
        parcel.writeSerializable(this.horizontalPadding);
        parcel.writeSerializable(this.verticalPadding);
        parcel.writeSerializable(this.visible);
        parcel.writeSerializable(this.locale);
        parcel.writeSerializable(this.autoCancelable);
        parcel.writeSerializable(this.badgeLayer);
    }
    
    /**
     * Unlike the no-argument constructor, this leaves alpha at 0, width, height and maxNumber at
     * 0, and visible null.
     */
    public BadgeState(final int ignored) {
    }
}
