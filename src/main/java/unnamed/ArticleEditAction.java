/*
 * Row holder that opens the editor for the current order line. For the special article it opens an
 * ODLDialog. Otherwise it copies the line's fields and the four edit permissions into a Bundle and
 * asks the hosting Activity to show dialog 18. If the fragment's context is not an Activity,
 * nothing happens.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

public final class ArticleEditAction extends ListRowHolder {
    public final OrderFragment fragment;
    public final boolean flagE;
    public final boolean flagF;
    public final boolean flagG;
    public final boolean flagH;
    /**
     * When null, the unit scope is taken from the line's ODLLINETYPE column at bind time.
     */
    public final UnitScope lineType;

    public ArticleEditAction(OrderFragment orderFragment, View view, UnitScope unitScope, boolean z, boolean z2, boolean z3, boolean z4) {
        super(orderFragment, view, 1);
        this.fragment = orderFragment;
        this.lineType = unitScope;
        this.flagE = z;
        this.flagF = z2;
        this.flagG = z3;
        this.flagH = z4;
    }

    @Override // unnamed.ListRowHolder
    public final void onBindView(View view, View view2) {
        OrderFragment orderFragment = this.fragment;
        Resources resources = orderFragment.resources;
        Context context = orderFragment.context;
        if (context instanceof Activity) {
            // Lines whose article number equals the fragment's specialArticleNo get their own
            // dialog, and no bundle is built for them.
            if (orderFragment.lineDataSet.getField("ODLNOARTICLE").asInt() == orderFragment.specialArticleNo) {
                new ODLDialog(context, orderFragment.lineDataSet).show();
                return;
            }
            Bundle bundle = new Bundle();
            // Every key is a resource string, so whatever reads the bundle for dialog 18 must look
            // the values up with the same string resources.
            bundle.putSerializable(resources.getString(R.string.action_type), NumberEntryMode.UPDATE);
            bundle.putInt(resources.getString(R.string.article_id), orderFragment.lineDataSet.getField("ODLNOARTICLE").asInt());
            bundle.putDouble(resources.getString(R.string.current_price), orderFragment.lineDataSet.getField("ODLHTCURUPRICE").asDouble());
            bundle.putString(resources.getString(R.string.article_name), orderFragment.lineDataSet.getField("ODLARTDESIGN").asString());
            UnitScope unitScope = this.lineType;
            // A scope passed to the constructor wins. Without one, ODLLINETYPE equal to "UNIT"
            // gives UNIT, and any other value gives PACKAGE.
            if (unitScope != null) {
                bundle.putSerializable(resources.getString(R.string.unitCodeItem), unitScope);
            } else {
                bundle.putSerializable(resources.getString(R.string.unitCodeItem), ColumnRegistry.valueEquals(orderFragment.lineDataSet, "ODLLINETYPE", "UNIT") ? UnitScope.UNIT : UnitScope.PACKAGE);
            }
            bundle.putDouble(resources.getString(R.string.quantityPerPackaging), orderFragment.lineDataSet.getField("QteEmbArticle").asDouble());
            bundle.putDouble(resources.getString(R.string.qte), orderFragment.lineDataSet.getField("ODLQUANTITYORDER").asDouble());
            // flagE, flagF, flagG and flagH go to edit_quantity, edit_emballage, edit_price and
            // edit_text, in the order of the constructor's last four arguments.
            bundle.putBoolean(resources.getString(R.string.edit_quantity), this.flagE);
            bundle.putString(resources.getString(R.string.emballage_id), orderFragment.lineDataSet.getField("CodePackaging").asString());
            bundle.putInt(resources.getString(R.string.numeroDefLeu), orderFragment.lineDataSet.getField("ODLNUMCDEFLEU").asInt());
            bundle.putBoolean(resources.getString(R.string.edit_emballage), this.flagF);
            bundle.putBoolean(resources.getString(R.string.edit_price), this.flagG);
            bundle.putBoolean(resources.getString(R.string.edit_text), this.flagH);
            // The comment column is named by the fragment's commentColumn field, not by a fixed
            // name.
            bundle.putString(resources.getString(R.string.comment), orderFragment.lineDataSet.getField(orderFragment.commentColumn).asString());
            ((Activity) context).showDialog(18, bundle);
        }
    }
}
