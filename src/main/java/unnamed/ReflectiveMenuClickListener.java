/*
 * Forwards a menu item click to a method on a target object through reflection. Both target and
 * method must be set before the first click.
 */
package unnamed;

import android.view.MenuItem;

import java.lang.reflect.Method;

public final class ReflectiveMenuClickListener implements MenuItem.OnMenuItemClickListener {
    /**
     * Parameter list that a handler method is expected to take: a single MenuItem.
     */
    public static final Class[] PARAM_TYPES = {MenuItem.class};
    public Object target;
    public Method method;

    public final boolean onMenuItemClick(MenuItem menuItem) {
        Object obj = this.target;
        Method method2 = this.method;
        try {
            // A boolean-returning handler decides whether the click counts as consumed. Any other
            // return type counts as handled.
            if (method2.getReturnType() == Boolean.TYPE) {
                return ((Boolean) method2.invoke(obj, new Object[]{menuItem})).booleanValue();
            }
            method2.invoke(obj, new Object[]{menuItem});
            return true;
        } catch (Exception e) {
            ExceptionUtils.logThrowable(e);
            return false;
        }
    }
}
