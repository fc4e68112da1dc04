/*
 * Backs an expandable list of families with their under-families, plus a filter icon on each
 * family row. Two parallel sets of data are read at the same positions: display names, which fill
 * the rows, and code params, which are returned by getChild and passed to the filter listener. A
 * group position picks the family from both lists, and the family name or code then keys the maps
 * that hold that family's children. Clicks on a family's filter icon go to the listener set
 * through setOnSelectFilterFamilyListener.
 */
package fr.fendato.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fr.fendato.android.ND2.R;

import java.util.ArrayList;
import java.util.Map;

public class ListAdapter_PosCatalogue_ExpandibleList extends BaseExpandableListAdapter {
    /**
     * Listener de sélection d'une famille à filtrer
     */
    public interface OnSelectFilterFamilyListener{
        public void onSelectFamily(String pFamily, String pFamilyCodeParam);
    }
    /**
     * Read at the same group position as _myListOfFamilyCodeParam, so both lists need the same
     * size and order; this list's size alone gives the group count.
     */
    private ArrayList<String> _myListFamily;
    /**
     * Keyed by family display name. Each name in _myListFamily needs an entry here, or
     * getChildrenCount and getChildView dereference a null list.
     */
    private Map<String, ArrayList<String>> _myListUnderFamily;
    private ArrayList<String> _myListOfFamilyCodeParam;
    /**
     * Keyed by family code param. Its lists are read at the same child positions as the
     * under-family names in _myListUnderFamily.
     */
    private Map<String, ArrayList<String>> _myListOfUnderFamilyCodeParam;
    private Context _myContext;
    private OnSelectFilterFamilyListener _mySelectFilterFamilyListener;

    /**
     * Mettre à jour le listener de sélection
     * d'une famille
     * @param pOnSelectFilterFamilyListener listener
     */
    public void setOnSelectFilterFamilyListener(OnSelectFilterFamilyListener pOnSelectFilterFamilyListener){
        _mySelectFilterFamilyListener = pOnSelectFilterFamilyListener;
    }


    /**
     * Stores the given lists and maps without copying them, so later changes made by the caller
     * show up in the adapter.
     */
    public ListAdapter_PosCatalogue_ExpandibleList(Context pContext, ArrayList<String> listFamily,
                                                   ArrayList<String> pMyListOfFamilyCodeParam, Map<String, ArrayList<String>> pListUnderFamily,
                                                   Map<String, ArrayList<String>> pMyListOfUnderFamilyCodeParam) {
        this._myContext = pContext;
        this._myListFamily = listFamily;
        this._myListUnderFamily = pListUnderFamily;
        this._myListOfFamilyCodeParam = pMyListOfFamilyCodeParam;
        this._myListOfUnderFamilyCodeParam = pMyListOfUnderFamilyCodeParam;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the under-family code param, not the displayed name. For group 0 with code param
        // "F1", this returns the list mapped to "F1" at childPosition.
        return this._myListOfUnderFamilyCodeParam.get(this._myListOfFamilyCodeParam.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        String lUnderFamily = this._myListUnderFamily.get(this._myListFamily.get(groupPosition)).get(childPosition);

        // The context is cast to Activity here, so building a child row with any other kind of
        // context throws a ClassCastException.
        LayoutInflater inflater = ((Activity) _myContext).getLayoutInflater();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rowlv_expand_poscatalogue_child, null);
        }

        TextView item = (TextView) convertView.findViewById(R.id.ExpTv_UnderFamily);
        item.setText(lUnderFamily);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count comes from the name map, so the code-param map must have at least as
        // many entries for getChild to stay in range.
        return this._myListUnderFamily.get(this._myListFamily.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._myListFamily.get(groupPosition);
    }
    public Object getGroupParamCode(int groupPosition) {
        return this._myListOfFamilyCodeParam.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._myListFamily.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final String lFamily = (String) getGroup(groupPosition);
        final String lFamilyCodeParam = (String) getGroupParamCode(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._myContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.rowlv_expand_poscatalogue_groupe, null);
        }
        ImageView lImFilter = (ImageView) convertView.findViewById(R.id.Im_Filter);
        // Set again on every bind, so a recycled row reports the name and code of the group it now
        // shows.
        lImFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on the icon does nothing.
                if(_mySelectFilterFamilyListener != null){
                    _mySelectFilterFamilyListener.onSelectFamily(lFamily,lFamilyCodeParam);
                }
            }
        });
        TextView item = (TextView) convertView.findViewById(R.id.ExpTv_Family);
        item.setText(lFamily);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
