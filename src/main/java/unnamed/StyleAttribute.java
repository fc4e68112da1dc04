/*
 * Holds one custom attribute's value in a field chosen by its ValueType. parseAttributes reads one
 * XML element through a styled attribute array, takes a name and a typed value from the indices
 * present, and stores the result in the map under that name; setValue routes the boxed value into
 * intValue, floatValue, colorValue, stringValue or booleanValue.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;
import android.util.Xml;

import java.util.HashMap;

public final class StyleAttribute {
   public boolean booleanValue;
   public float floatValue;
   public int intValue;
   public int colorValue;
   public String stringValue;
   public boolean stringKeyed;
   public ValueType type;

   /**
    * Takes only the type from source; the value comes from the argument and stringKeyed is reset
    * to false.
    */
   public StyleAttribute(StyleAttribute source, Object value) {
      this.stringKeyed = false;
      this.type = source.type;
      this.setValue(value);
   }

   public StyleAttribute() {
   }

   public static void parseAttributes(Context context, XmlResourceParser parser, HashMap attributes) {
      TypedArray array = context.obtainStyledAttributes(Xml.asAttributeSet(parser), Styleables.CUSTOM_ATTRIBUTE);
      int indexCount = array.getIndexCount();
      String name = null;
      Object value = null;
      ValueType valueType = null;
      boolean keyed = false;

      // When several value indices are present, the last one returned by getIndex wins, since each
      // overwrites value and valueType.
      for (int i = 0; i < indexCount; i++) {
         int index = array.getIndex(i);
         // Index 0 yields a name with its first letter upper-cased, so "alpha" becomes "Alpha";
         // index 10 yields a name used as written and sets stringKeyed.
         if (index == 0) {
            name = array.getString(index);
            if (name != null && name.length() > 0) {
               StringBuilder builder = new StringBuilder();
               builder.append(Character.toUpperCase(name.charAt(0)));
               builder.append(name.substring(1));
               name = builder.toString();
            }
         } else if (index == 10) {
            name = array.getString(index);
            keyed = true;
         } else if (index == 1) {
            value = array.getBoolean(index, false);
            valueType = ValueType.BOOLEAN_TYPE;
         } else if (index == 3) {
            valueType = ValueType.COLOR_TYPE;
            value = array.getColor(index, 0);
         } else if (index == 2) {
            valueType = ValueType.COLOR_DRAWABLE_TYPE;
            value = array.getColor(index, 0);
         } else if (index == 7) {
            valueType = ValueType.DIMENSION_TYPE;
            // Scales the read dimension again with applyDimension unit 1 against the display
            // metrics, while index 4 keeps the dimension as read.
            value = TypedValue.applyDimension(1, array.getDimension(index, 0.0F), context.getResources().getDisplayMetrics());
         } else if (index == 4) {
            valueType = ValueType.DIMENSION_TYPE;
            value = array.getDimension(index, 0.0F);
         } else if (index == 5) {
            valueType = ValueType.FLOAT_TYPE;
            value = array.getFloat(index, Float.NaN);
         } else if (index == 6) {
            valueType = ValueType.INT_TYPE;
            value = array.getInteger(index, -1);
         } else if (index == 9) {
            valueType = ValueType.STRING_TYPE;
            value = array.getString(index);
         } else if (index == 8) {
            valueType = ValueType.REFERENCE_TYPE;
            // A non-reference value falls back to its raw integer, leaving -1 when neither read
            // finds one.
            int resourceId = array.getResourceId(index, -1);
            if (resourceId == -1) {
               resourceId = array.getInt(index, -1);
            }

            value = resourceId;
         }
      }

      // Nothing is stored without both a name and a value; the typed array is recycled either way.
      if (name != null && value != null) {
         StyleAttribute attribute = new StyleAttribute();
         attribute.type = valueType;
         attribute.stringKeyed = keyed;
         attribute.setValue(value);
         attributes.put(name, attribute);
      }

      array.recycle();
   }

   public final void setValue(Object value) {
      // Cases follow ValueType's declaration order, so reordering that enum changes which field
      // receives the value; a value of another boxed type throws ClassCastException, and an
      // unmatched ordinal changes nothing.
      switch (this.type.ordinal()) {
         case 0:
         case 7:
            this.intValue = (Integer) value;
            return;
         case 1:
            this.floatValue = (Float) value;
            return;
         case 2:
         case 3:
            this.colorValue = (Integer) value;
            return;
         case 4:
            this.stringValue = (String) value;
            return;
         case 5:
            this.booleanValue = (Boolean) value;
            return;
         case 6:
            this.floatValue = (Float) value;
            return;
         default:
            return;
      }
   }
}
