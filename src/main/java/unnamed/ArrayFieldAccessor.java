/*
 * Field accessor for array fields: setValues fails fast on a null array, then stores the array and
 * its list form.
 */
package unnamed;

import java.lang.reflect.Field;

public final class ArrayFieldAccessor extends FieldAccessorBase {
   @Override
   public final void setValues(Object[] arrayObj) {
      arrayObj.getClass();
      super.setValues(arrayObj);
      setCollection(ArrayHelper.toList(arrayObj));
   }

   public ArrayFieldAccessor(Field field, boolean nullable, boolean required) {
      super(field, nullable, required);
   }
}
