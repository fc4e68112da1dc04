/*
 * A ConfigPackView built from a context, a client data set and a view, which treats only the
 * exact, case-sensitive field key MDLQUANTITY_ND2 as selectable.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public final class MdlQuantityViewFactory extends ConfigPackView {
    @Override
    public final boolean isSelectableField(View viewPack, String arg) {
        if (!arg.equals("MDLQUANTITY_ND2")) {
            return false;
        }
        return true;
    }

    public MdlQuantityViewFactory(Context context, ClientDataSet dataSet, View view) {
        super(context, dataSet, view);
    }
}
