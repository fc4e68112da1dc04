/*
 * Parcelable creator shared by three types, chosen by kind: 0 rebuilds a ViewStateData field by
 * field, 1 hands the parcel to the SavedState constructor, and any other kind reads four ints into
 * a ParcelData. newArray uses the same kind mapping, so arrays always match the type
 * createFromParcel returns.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class ParcelCreator2 implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator2(int i) {
        this.kind = i;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                ViewStateData viewStateData = new ViewStateData(0);
                // Each of these defaults is overwritten by a read further down, so the returned
                // values all come from the parcel.
                viewStateData.alpha = 255;
                viewStateData.number = -2;
                viewStateData.maxCharacterCount = -2;
                viewStateData.maxNumber = -2;
                viewStateData.isVisible = Boolean.TRUE;
                // Reads must follow the exact order the writer used; one read out of place shifts
                // every field after it. The Integer fields use readSerializable so they can come
                // back as null, which readInt cannot express.
                viewStateData.badgeResId = parcel.readInt();
                viewStateData.backgroundColor = (Integer) parcel.readSerializable();
                viewStateData.badgeTextColor = (Integer) parcel.readSerializable();
                viewStateData.badgeTextAppearanceResId = (Integer) parcel.readSerializable();
                viewStateData.badgeWithTextTextAppearanceResId = (Integer) parcel.readSerializable();
                viewStateData.badgeShapeAppearanceResId = (Integer) parcel.readSerializable();
                viewStateData.badgeShapeAppearanceOverlayResId = (Integer) parcel.readSerializable();
                viewStateData.badgeWithTextShapeAppearanceResId = (Integer) parcel.readSerializable();
                viewStateData.alpha = parcel.readInt();
                // readString can also return null, so text and both content descriptions may be
                // null.
                viewStateData.text = parcel.readString();
                viewStateData.number = parcel.readInt();
                viewStateData.maxCharacterCount = parcel.readInt();
                viewStateData.maxNumber = parcel.readInt();
                viewStateData.contentDescriptionForText = parcel.readString();
                viewStateData.contentDescriptionNumberless = parcel.readString();
                viewStateData.contentDescriptionQuantityStrings = parcel.readInt();
                viewStateData.badgeGravity = (Integer) parcel.readSerializable();
                viewStateData.badgeHorizontalPadding = (Integer) parcel.readSerializable();
                viewStateData.badgeVerticalPadding = (Integer) parcel.readSerializable();
                viewStateData.horizontalOffsetWithoutText = (Integer) parcel.readSerializable();
                viewStateData.verticalOffsetWithoutText = (Integer) parcel.readSerializable();
                viewStateData.horizontalOffsetWithText = (Integer) parcel.readSerializable();
                viewStateData.verticalOffsetWithText = (Integer) parcel.readSerializable();
                viewStateData.largeFontVerticalOffsetAdjustment = (Integer) parcel.readSerializable();
                viewStateData.additionalHorizontalOffset = (Integer) parcel.readSerializable();
                viewStateData.additionalVerticalOffset = (Integer) parcel.readSerializable();
                viewStateData.isVisible = (Boolean) parcel.readSerializable();
                // The locale travels as a Serializable object, unlike the plain string and int
                // fields.
                viewStateData.numberLocale = (Locale) parcel.readSerializable();
                viewStateData.autoAdjustToWithinGrandparentBounds = (Boolean) parcel.readSerializable();
                viewStateData.badgeFixedEdge = (Integer) parcel.readSerializable();
                return viewStateData;
            case 1:
                return new SavedState(parcel);
            default:
                ParcelData parcelData = new ParcelData();
                // Four ints in fixed order first, second, third, fourth; the writer must emit them
                // in the same order.
                parcelData.first = parcel.readInt();
                parcelData.second = parcel.readInt();
                parcelData.third = parcel.readInt();
                parcelData.fourth = parcel.readInt();
                return parcelData;
        }
    }

    @Override
    public final Object[] newArray(int i) {
        switch (this.kind) {
            case 0:
                return new ViewStateData[i];
            case 1:
                return new SavedState[i];
            default:
                return new ParcelData[i];
        }
    }
}
