/*
 * Applies view bounds, visibility and matrix changes through API helper classes. A static flag for
 * each operation starts true and is cleared the first time its call throws NoSuchMethodError. From
 * then on that operation does nothing for the rest of the process, across all instances. On API
 * level 28, visibility instead writes View's mViewFlags field through reflection; the field is
 * looked up once and cached in static fields.
 */
package unnamed;

import android.graphics.Matrix;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class ViewUtilsCompat extends ExportHelper {
   public static boolean groupMatrixSupported;
   public static boolean matrixTransformSupported;
   public static boolean translateSupported;
   public static boolean viewVisibilitySupported;
   public static Field viewFlagsField;
   public static boolean viewFlagsFieldFetched;

   static {
      matrixTransformSupported = true;
      groupMatrixSupported = true;
      translateSupported = true;
      viewVisibilitySupported = true;
   }

   public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
      if (translateSupported) {
         try {
            ViewBoundsApi.setLeftTopRightBottom(view, left, top, right, bottom);
         } catch (NoSuchMethodError exception) {
            translateSupported = false;
         }
      }

   }

   public void setViewVisibility(View view, int visibility) {
      if (Build.VERSION.SDK_INT == 28) {
         // The lookup is tried once per process; if the field is absent, viewFlagsField stays null
         // and later API 28 calls do nothing.
         if (!ViewUtilsCompat.viewFlagsFieldFetched) {
            try {
               Field flagField = View.class.getDeclaredField("mViewFlags");
               ViewUtilsCompat.viewFlagsField = flagField;
               // mViewFlags is not public, so it must be made accessible before getInt and setInt.
               flagField.setAccessible(true);
            } catch (NoSuchFieldException ignored) {
               Log.i("ViewUtilsApi19", "fetchViewFlagsField: ");
            }

            ViewUtilsCompat.viewFlagsFieldFetched = true;
         }

         Field flagField = ViewUtilsCompat.viewFlagsField;
         if (flagField != null) {
            try {
               int flags = flagField.getInt(view);
               // -13 equals ~12, which clears the bits of value 4 and 8 before the new visibility
               // is ORed in; flags 0x1C with visibility 0 become 0x10.
               ViewUtilsCompat.viewFlagsField.setInt(view, flags & -13 | visibility);
            } catch (IllegalAccessException ignored) {
            }
         }
      } else if (viewVisibilitySupported) {
         try {
            ViewVisibilityApi.setVisibility(view, visibility);
         } catch (NoSuchMethodError exception) {
            viewVisibilitySupported = false;
         }
      }

   }

   public void transformMatrix(View view, Matrix matrix) {
      if (matrixTransformSupported) {
         try {
            ViewMatrixApi.transformMatrix(view, matrix);
         } catch (NoSuchMethodError exception) {
            matrixTransformSupported = false;
         }
      }

   }

   public void setChildMatrix(ViewGroup group, Matrix matrix) {
      if (groupMatrixSupported) {
         try {
            ViewMatrixApi.applyGroupMatrix(group, matrix);
         } catch (NoSuchMethodError exception) {
            groupMatrixSupported = false;
         }
      }

   }
}
