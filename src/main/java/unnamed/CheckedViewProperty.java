/*
 * Treats a view's checked state as a boolean property read and written through ViewCompatHelper. A
 * change is reported only when the two values differ, with null counted as false.
 */
package unnamed;

import android.view.View;

public final class CheckedViewProperty extends BaseView {
    public CheckedViewProperty(int tagKey, Class valueType, int changeType, int minSdk) {
        super(tagKey, valueType, changeType, minSdk);
    }

    @Override // unnamed.BaseView
    public final Object getValue(View view) {
        return ViewCompatHelper.getBooleanProperty(view);
    }

    @Override // unnamed.BaseView
    public final void setValue(View view, Object obj) {
        ViewCompatHelper.setBooleanProperty(view, (Boolean) obj);
    }

    /**
     * For example, null against false gives no update, while null against true gives one.
     */
    @Override // unnamed.BaseView
    public final boolean shouldUpdate(Object obj, Object obj2) {
        Boolean bool = (Boolean) obj;
        Boolean bool2 = (Boolean) obj2;
        return (bool != null && bool.booleanValue()) != (bool2 != null && bool2.booleanValue());
    }
}
