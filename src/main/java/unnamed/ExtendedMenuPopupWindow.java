/*
 * A popup window for menus that passes item-click and item-selection events to an optional
 * callback. It builds its drop-down as a MenuPopupView with this window as hover listener. On SDK
 * 28 and below, PopupWindow's setTouchModal method is looked up once by reflection when the class
 * loads. The field stays null on newer versions or when the lookup fails.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

public final class ExtendedMenuPopupWindow extends ExtendedPopupWindowBase implements MenuPresenterCallback {
    public static final Method setTouchModalMethod;
    public ClipDataBuilderApi31 callback;

    static {
        Method method = null;
        if (Build.VERSION.SDK_INT <= 28) {
            try {
                method = PopupWindow.class.getDeclaredMethod("setTouchModal", Boolean.TYPE);
            } catch (NoSuchMethodException unused) {
                Log.i("MenuPopupWindow", "Could not find method setTouchModal() on PopupWindow. Oh well.");
            }
        }
        setTouchModalMethod = method;
    }

    public ExtendedMenuPopupWindow(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    @Override
    public final void onItemClick(Event menu, MenuItem menuItem) {
        // No callback set means the event is ignored; the same holds for selection below.
        ClipDataBuilderApi31 listener = this.callback;
        if (listener != null) {
            listener.onItemClick(menu, menuItem);
        }
    }

    @Override
    public final void onMenuItemSelected(Event menu, MenuItemImpl item) {
        ClipDataBuilderApi31 listener = this.callback;
        if (listener != null) {
            listener.onMenuItemSelected(menu, item);
        }
    }

    @Override
    public final MenuPopupHelper createDropDownMenu(Context context, boolean z) {
        MenuPopupView view = new MenuPopupView(context, z);
        view.setHoverListener(this);
        return view;
    }
}
