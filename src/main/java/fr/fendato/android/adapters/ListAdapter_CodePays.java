/*
 * Lists country codes from a client data set, narrows them as the user types and highlights the
 * matching text. A stack of position lists holds the filtering levels. initLists pushes every row
 * position, and searchCode pushes a narrower list when the filter gets longer and pops one level
 * otherwise. getCount and getItem read the top list, so the view shows only matching rows.
 * initLists must run before a lengthening searchCode, since Stack.peek throws on an empty stack.
 */
package fr.fendato.android.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;

import java.util.ArrayList;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

public class ListAdapter_CodePays extends ListAdapterAncestor_ClientDataSet
{

    /**
     * Last filter applied; its length alone decides whether the next search narrows or widens.
     */
    private String _myFilter = "";
    /**
     * The bottom entry is the full position list from initLists, and each level above holds the
     * data set positions still matching a longer filter.
     */
    private Stack<ArrayList<Integer>> _myStack = new Stack<ArrayList<Integer>>();

    public ListAdapter_CodePays(Context pContext, int pLayout, ClientDataSet pClientDataSet,
                                String[] pListFieldNameNotInCDS)
    {
        super(pContext, pLayout, pClientDataSet, pListFieldNameNotInCDS);
    }

    @Override
    protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int
            pRowCDS_Position)
    {

        // Both the designation and the code column highlight the current filter.
        if ("PARDESIGNATION".equals(pFieldName))
        {
            TextView lTVDes = (TextView) pWidget;
            colorTextSelection(lTVDes, _myFilter);
        }
        else if ("PARCODEPARAM".equals(pFieldName))
        {
            TextView lTVCode = (TextView) pWidget;
            colorTextSelection(lTVCode, _myFilter);
        }
    }

    /**
     * Colours the first case-insensitive occurrence of the selection with the theme's fillColor
     * attribute. When only the base list is on the stack, a black span over the whole text is
     * added as well. A null selection leaves the text unchanged.
     */
    private void colorTextSelection(TextView pTV, String pSelection)
    {
        if (pSelection != null)
        {
            String lTxtValue = pTV.getText().toString();
            Resources lRes = _myContext.getResources();
            SpannableString ltextColored = new SpannableString(lTxtValue);

            int lIndexStart = StringUtils.indexOfIgnoreCase(lTxtValue, pSelection);

            if (lIndexStart != -1)
            {
                // Example: text "France" with selection "an" gives start 2 and end 4.
                int lIndexEnd = lIndexStart + pSelection.length();
                int lTheme = ContextND2.getInstance(_myContext).myAppTheme;
                int lTextColor = Utils.getAttrForTheme(_myContext, lTheme, R.attr.fillColor);
                ltextColored.setSpan(new ForegroundColorSpan(lTextColor), lIndexStart, lIndexEnd,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            if (_myStack.size() == 1)
            {
                ltextColored.setSpan(new ForegroundColorSpan(lRes.getColor(R.color.Black)), 0, lTxtValue.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            pTV.setText(ltextColored);
        }


    }

    /**
     * A null filter is ignored. A filter longer than the previous one narrows the top list, and
     * any other length pops one level, so deleting several characters in one call still widens by
     * only one level.
     */
    public void searchCode(String pFilter)
    {
        if (pFilter != null)
        {
            if (_myFilter.length() < pFilter.length())
            {
                ArrayList<Integer> lLastCustomers = _myStack.peek();
                // Works on a copy, so the list below on the stack stays intact for when the filter
                // shrinks again.
                ArrayList<Integer> lListOfPos = (ArrayList<Integer>) lLastCustomers.clone();
                String lCode, lDes;
                int lMax = lListOfPos.size();
                int i = 0;
                int lPosInCDS;

                // Removing at i shifts later items down, so i only advances on a match. Example:
                // [3, 5, 8] with row 5 failing leaves [3, 8], and i then points at 8.
                while (i < lMax)
                {
                    lPosInCDS = lListOfPos.get(i);
                    _myClientDataSet.moveTo(lPosInCDS);
                    lCode = _myClientDataSet.fieldByName("PARCODEPARAM").asString();
                    lDes = _myClientDataSet.fieldByName("PARDESIGNATION").asString();
                    if (!StringUtils.containsIgnoreCase(lCode, pFilter) && !StringUtils.containsIgnoreCase(lDes,
                            pFilter))
                    {
                        lListOfPos.remove(i); // l'index des autres éléments baissent d'une position
                        lMax--;
                    }
                    else
                    {
                        i++;
                    }
                }
                // When nothing was removed, the previous list itself is pushed again, so two
                // levels share one list and the copy is discarded.
                if (lLastCustomers.size() != lListOfPos.size())
                {
                    _myStack.push(lListOfPos);
                }
                else
                {
                    lListOfPos.clear();
                    _myStack.push(lLastCustomers);
                }
            }
            else if (_myStack.size() != 1)
            {
                ArrayList<Integer> lArticlesPop = _myStack.pop();
                // The popped list is cleared only when it is not shared with the new top, which it
                // is after a search that removed nothing.
                if (lArticlesPop != _myStack.peek())
                {
                    lArticlesPop.clear();
                }
            }
            _myFilter = pFilter;
        }
    }


    @Override
    public int getCount()
    {
        // With no list pushed yet, every data set row is counted.
        int lCountRows = _myClientDataSet.getRowCount();
        if (!_myStack.isEmpty())
        {
            lCountRows = _myStack.peek().size();
        }
        return lCountRows;
    }

    @Override
    public Object getItem(int position)
    {
        int lNewPosition;
        ArrayList<Integer> lLastList = null;
        if (!_myStack.isEmpty())
        {
            lLastList = _myStack.peek();
        }

        if (lLastList != null)
        {
            // Maps the view position through the top list to a data set position; the method
            // returns the data set moved to that row, or null when the move fails.
            lNewPosition = lLastList.get(position);
        }
        else
        {
            lNewPosition = position;
        }
            return  _myClientDataSet.moveTo(lNewPosition) ? _myClientDataSet: null ;
    }

    /**
     * Walks the data set from first to after-last and pushes every row position as a full level;
     * each call pushes another such level.
     */
    public void initLists()
    {
        ArrayList<Integer> lListOfCDSPosition = new ArrayList<Integer>();
        _myClientDataSet.first();
        while (!_myClientDataSet.isAfterLast)
        {
            lListOfCDSPosition.add(_myClientDataSet.getPosition());
            _myClientDataSet.nextRow();
        }
        _myStack.push(lListOfCDSPosition);
    }

    public String getFilter()
    {
        return _myFilter;
    }
}
