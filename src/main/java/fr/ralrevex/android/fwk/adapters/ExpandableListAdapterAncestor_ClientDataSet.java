/*
 * Binds a grouped dataset to an expandable list. One ClientDataSet supplies the group rows, and a
 * list of ClientDataSets, indexed by group position, supplies each group's children. Rows are
 * filled by finding widgets whose tag equals a field name, then checking a CheckBox from the
 * field's boolean value or setting a TextView's text, and each widget is handed to a subclass
 * hook. Click, focus and check listeners read the row's position back from the row tag and move
 * the matching dataset's cursor there through getGroup or getChild. Listeners registered on the
 * datasets redraw the list on load, insert or delete, and patch only the visible widget when a
 * single value changes.
 */
package fr.ralrevex.android.fwk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.listeners.OnClientDataSetAdapterListener;

import java.util.ArrayList;

/**
 * Subclasses supply the two widget hooks; the rest of the binding and the cursor movement are done
 * here.
 */
public abstract class ExpandableListAdapterAncestor_ClientDataSet extends BaseExpandableListAdapter implements AdapterAncestor{

	protected final static int TEXTVIEW_WATCHED = 0x02000000;

	
	protected Context _myContext;
	protected ClientDataSet _myGroups;
	/**
	 * Children datasets, one per group; the list index is the group position used by getChild,
	 * getChildrenCount and the children value listener.
	 */
	protected ArrayList<ClientDataSet> _myListChildren;
	private LayoutInflater _myInflater;
	private int _myLayoutGroup;
	private int _myLayoutChildren;
	/**
	 * Extra widget tags that get listeners and the subclass hook although they are not dataset
	 * fields; never null after construction, empty by default.
	 */
	private String[] _myListFieldNameChildrenNotInCDS;
	private String[] _myListFieldNameGroupNotInCDS;
	/**
	 * Parent list last passed to getGroupView; the value-changed listeners use it to reach visible
	 * rows and do nothing while it is still null.
	 */
	ViewGroup _myParent;
	protected View _myRootViewFragment;
	
	/**
	 * Registers one group listener on pGroups and a separate children listener on each child
	 * dataset, so pListChildren must be non-null here.
	 */
	public ExpandableListAdapterAncestor_ClientDataSet(Context pContext, ClientDataSet pGroups, ArrayList<ClientDataSet> pListChildren, int pLayoutGroup, int pLayoutChildren) {
		_myContext = pContext;
		_myGroups = pGroups;
		_myGroups.putOnClientDataSetAdapterListener(clientDataSetAdapterListnerGroup());

		_myListChildren = pListChildren;
		for (ClientDataSet lCDSChild : _myListChildren) {
			lCDSChild.putOnClientDataSetAdapterListener(clientDataSetAdapterListnerChildren());			
		}


		_myInflater = LayoutInflater.from(pContext);
		_myLayoutGroup = pLayoutGroup;
		_myLayoutChildren = pLayoutChildren;
		_myListFieldNameChildrenNotInCDS = new String[]{};
		_myListFieldNameGroupNotInCDS = new String[]{};
	}

	/**
	 * A null extra-field array is replaced by an empty one so that the binding loops can iterate
	 * without a null check.
	 */
	public ExpandableListAdapterAncestor_ClientDataSet(Context pContext, ClientDataSet pGroups, ArrayList<ClientDataSet> pListChildren, int pLayoutGroup, int pLayoutChildren,String[] pListFieldNameChildrenNotInCDS,String[] pListFieldNameGroupNotInCDS) {
		_myContext = pContext;
		_myGroups = pGroups;
		_myGroups.putOnClientDataSetAdapterListener(clientDataSetAdapterListnerGroup());

		_myListChildren = pListChildren;
		for (ClientDataSet lCDSChild : _myListChildren) {
			lCDSChild.putOnClientDataSetAdapterListener(clientDataSetAdapterListnerChildren());			
		}
		_myInflater = LayoutInflater.from(pContext);
		_myLayoutGroup = pLayoutGroup;
		_myLayoutChildren = pLayoutChildren;
		if (pListFieldNameChildrenNotInCDS != null)
			_myListFieldNameChildrenNotInCDS = pListFieldNameChildrenNotInCDS;
		else
			_myListFieldNameChildrenNotInCDS = new String[]{};

		if (pListFieldNameGroupNotInCDS != null)
			_myListFieldNameGroupNotInCDS = pListFieldNameGroupNotInCDS;
		else
			_myListFieldNameGroupNotInCDS = new String[]{};



	}

	/**
	 * Also keeps the fragment's root view for subclasses; otherwise it sets up the adapter exactly
	 * as the previous constructor does.
	 */
	public ExpandableListAdapterAncestor_ClientDataSet(Context pContext,View pRootViewFragment, ClientDataSet pGroups, ArrayList<ClientDataSet> pListChildren, int pLayoutGroup, int pLayoutChildren,String[] pListFieldNameChildrenNotInCDS,String[] pListFieldNameGroupNotInCDS) {
		_myContext = pContext;
		_myGroups = pGroups;
		_myGroups.putOnClientDataSetAdapterListener(clientDataSetAdapterListnerGroup());

		_myListChildren = pListChildren;
		for (ClientDataSet lCDSChild : _myListChildren) {
			lCDSChild.putOnClientDataSetAdapterListener(clientDataSetAdapterListnerChildren());			
		}
		_myInflater = LayoutInflater.from(pContext);
		_myLayoutGroup = pLayoutGroup;
		_myLayoutChildren = pLayoutChildren;
		if (pListFieldNameChildrenNotInCDS != null)
			_myListFieldNameChildrenNotInCDS = pListFieldNameChildrenNotInCDS;
		else
			_myListFieldNameChildrenNotInCDS = new String[]{};

		if (pListFieldNameGroupNotInCDS != null)
			_myListFieldNameGroupNotInCDS = pListFieldNameGroupNotInCDS;
		else
			_myListFieldNameGroupNotInCDS = new String[]{};

		_myRootViewFragment = pRootViewFragment;


	}

	@Override
	public ClientDataSet getDataSet() {
		return _myGroups;
	}

	
	/**
	 * Returns the child dataset itself with its cursor moved to childPosition, or null when the
	 * group has no dataset or moveTo fails, so every call changes that dataset's current row.
	 * groupPosition must be a valid index in the children list.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ClientDataSet lResult = null;
		if (_myListChildren != null){
			ClientDataSet lChilds = _myListChildren.get(groupPosition);
			if (lChilds != null)
				if (lChilds.moveTo(childPosition)){
					lResult = lChilds;
				}
		}
		return lResult;
	}


	/**
	 * The id is the child position alone; the group is not part of it, so the same id appears in
	 * every group.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	
	/**
	 * Reuses the recycled view when given, binds the dataset fields and the extra fields, then
	 * puts the child cursor back where it was.
	 */
	@Override
	public View getChildView(int pGroupPosition, int pChildPosition,boolean pIsLastChild, View pConvertView, ViewGroup pParent) {
		
		if (pConvertView == null){
			pConvertView = _myInflater.inflate(_myLayoutChildren, pParent, false);
			
		}
		
		// The position is saved before getChild moves the cursor, so that it can be restored
		// below.
		ClientDataSet lChildren = (_myListChildren != null) ? _myListChildren.get(pGroupPosition) : null;
		int lCurrentPostion = (lChildren != null) ? lChildren.getPosition() : 0;
		ClientDataSet lCDS_Child = (ClientDataSet)getChild(pGroupPosition, pChildPosition);

		if ( lCDS_Child != null){
			// Tag format is Group<g>Child<c>, for example Group2Child7; the children listeners
			// take the number after the first d, which is the last letter of Child, and get 7.
			pConvertView.setTag("Group"+pGroupPosition+"Child"+pChildPosition);

			
			
			// Cas des champs contenus dans le tableau
			int lNbFieldsDef = lCDS_Child.myFieldsDef.size();
			for (int i=0;i<lNbFieldsDef;i++){
				FieldDef lFieldDef = (FieldDef)lCDS_Child.myFieldsDef.get(i);
				View lWidget = pConvertView.findViewWithTag(lFieldDef.myFieldName);
				if (lWidget != null){
					// CheckBox is tested first because it is itself a TextView subclass; with the
					// branches swapped its text would be set instead of its checked state.
					if (lWidget instanceof CheckBox) {
						CheckBox lCheckBox = (CheckBox) lWidget;
						lCheckBox.setChecked(lCDS_Child.fieldByName(lFieldDef.myFieldName).asBool());
						// The value is set before the new listener is attached, so binding the row
						// does not trigger this new listener.
						lCheckBox.setOnCheckedChangeListener(new OnCheckedChangeChildrenListener(pConvertView, pGroupPosition));
					} else if (lWidget instanceof TextView) {
						TextView lTextView = (TextView) lWidget;
						lTextView.setText(lCDS_Child.fieldByName(lFieldDef.myFieldName).asString());
					}

					// AdapterView subclasses such as Spinner throw when given a click listener, so
					// they get neither a click nor a focus listener.
					if (!(lWidget instanceof AdapterView)) {
						lWidget.setOnFocusChangeListener(new OnFocusChangeChildrenListener(pConvertView, pGroupPosition));
						lWidget.setOnClickListener(new OnClickChildrenListener(pConvertView, pGroupPosition));
					}

					// Called for every matched widget each time the row is bound, recycled rows
					// included, after the standard listeners are in place.
					ManageWidgetChildrenOnFirstBuildAdapter(lWidget, pConvertView, lFieldDef.myFieldName,pGroupPosition);
				}
			}
			
			// Cas des champs ajoutés d'autres souces...
			for (String lFieldName : _myListFieldNameChildrenNotInCDS) {
				// These widgets get listeners only; their values are not read from the dataset
				// here.
				View lWidget = pConvertView.findViewWithTag(lFieldName);
				if (lWidget != null){
					if (!(lWidget instanceof AdapterView)) {
						lWidget.setOnFocusChangeListener(new OnFocusChangeChildrenListener(pConvertView, pGroupPosition));
						lWidget.setOnClickListener(new OnClickChildrenListener(pConvertView, pGroupPosition));
					}
					if (lWidget instanceof CheckBox) {
						CheckBox lCheckBox = (CheckBox) lWidget;
						lCheckBox.setOnCheckedChangeListener(new OnCheckedChangeChildrenListener(pConvertView, pGroupPosition));
					}
					ManageWidgetChildrenOnFirstBuildAdapter(lWidget,pConvertView, lFieldName,pGroupPosition);
				}
			
			}
			
			// Puts back the cursor saved before getChild; this only runs when a child was found.
			lCDS_Child.moveTo(lCurrentPostion);
			
		}
		
		
		
		
		return pConvertView;
	}

	/**
	 * Zero when there is no children list or the group has no dataset.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		int lResult = 0;
		if (_myListChildren != null){
			ClientDataSet lChilds = _myListChildren.get(groupPosition);
			if (lChilds != null)
				lResult = lChilds.getRowCount();
		}
		return lResult;
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		// Moves the group cursor as a side effect; returns null when the position cannot be
		// reached.
		return (_myGroups.moveTo(groupPosition) ? _myGroups : null);
	}


	@Override
	public int getGroupCount() {
		int lResult = 0;
		if (_myListChildren != null)
			lResult = _myGroups.getRowCount();			
		return lResult;
	}


	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}


	/**
	 * Besides binding the row, records pParent so that the dataset listeners can later reach
	 * visible rows.
	 */
	@Override
	public View getGroupView(int pGroupPosition, boolean isExpanded, View pConvertView, ViewGroup pParent) {
		_myParent = pParent;
		if (pConvertView == null){
			pConvertView = _myInflater.inflate(_myLayoutGroup, pParent, false);
		}
		
		// The group cursor is saved because getGroup moves it while the row is bound.
		int lCurrentPostion = _myGroups.getPosition();
		if ( getGroup(pGroupPosition) != null){
			pConvertView.setTag("Group"+pGroupPosition);
			// Cas des champs contenus dans le tableau
			int lNbFieldsDef = _myGroups.myFieldsDef.size();
			for (int i=0;i<lNbFieldsDef;i++){
				FieldDef lFieldDef = (FieldDef)_myGroups.myFieldsDef.get(i);
				View lWidget = pConvertView.findViewWithTag(lFieldDef.myFieldName);
				if (lWidget != null){
					if (lWidget instanceof CheckBox) {
						CheckBox lCheckBox = (CheckBox) lWidget;
						lCheckBox.setChecked(_myGroups.fieldByName(lFieldDef.myFieldName).asBool());
						// Same order as for children: value first, then the listener, so binding
						// does not fire it.
						lCheckBox.setOnCheckedChangeListener(new OnCheckedChangeGroupListener(pConvertView));
					} else if (lWidget instanceof TextView) {
						TextView lTextView = (TextView) lWidget;
						lTextView.setText(_myGroups.fieldByName(lFieldDef.myFieldName).asString());
					}

					if (!(lWidget instanceof AdapterView)) {
						lWidget.setOnFocusChangeListener(new OnFocusChangeGroupListener(pConvertView));
						lWidget.setOnClickListener(new OnClickGroupListener(pConvertView));
					}

					// Group hook receives the parent list first and the row after the field name,
					// unlike the children hook.
					ManageWidgetGroupOnFirstBuildAdapter(pParent,lWidget, lFieldDef.myFieldName,pConvertView,pGroupPosition);
				}
			}
			
			// cas des champs  ajoutés sans l'ancètre
			for (String lFieldName : _myListFieldNameGroupNotInCDS) {
				View lWidget = pConvertView.findViewWithTag(lFieldName);
				if (lWidget != null){
					if (!(lWidget instanceof AdapterView)) {
						lWidget.setOnFocusChangeListener(new OnFocusChangeGroupListener(pConvertView));
						lWidget.setOnClickListener(new OnClickGroupListener(pConvertView));
					}
					if (lWidget instanceof CheckBox) {
						CheckBox lCheckBox = (CheckBox) lWidget;
						lCheckBox.setOnCheckedChangeListener(new OnCheckedChangeGroupListener(pConvertView));
					}

					ManageWidgetGroupOnFirstBuildAdapter(pParent,lWidget, lFieldName,pConvertView,pGroupPosition);
				}
			}
			
		}
		// Restored in every case, even when getGroup failed, unlike getChildView.
		_myGroups.moveTo(lCurrentPostion);

		return pConvertView;
	}

	// **********************************************
	// Partie gérer le lien avec la ClientDataSet
	// **********************************************

	protected abstract void ManageWidgetChildrenOnFirstBuildAdapter(View pWidget,View pRow, String pFieldName ,int pGroupPosition);
	/**
	 * Abstract hooks run once per matched widget on each bind, after the standard listeners are
	 * attached, so a subclass can replace those listeners or fill the extra fields.
	 */
	protected abstract void ManageWidgetGroupOnFirstBuildAdapter(ViewGroup pParent,View pWidget, String pFieldName,View pRow ,int pGroupPosition);

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Builds the listener placed on the group dataset; it redraws the whole list or patches one
	 * visible widget.
	 */
	private OnClientDataSetAdapterListener clientDataSetAdapterListnerGroup(){
		return new OnClientDataSetAdapterListener() {
			@Override
			public void onRowCDSChange(ClientDataSet pClientDataSet) {
				super.onRowCDSChange(pClientDataSet);
				// Only row changes that leave the dataset in INSERT or DELETE state rebuild the
				// list; other row changes leave it as drawn.
				if (pClientDataSet.getState() == ClientDataSet.CDS_State.INSERT || pClientDataSet.getState() == ClientDataSet.CDS_State.DELETE) {
					notifyDataSetChanged();
				}
			}

			@Override
			public void onValueCDSChanged(ClientDataSet pClientDataSet,String pValue, String pFieldName) {
				super.onValueCDSChanged(pClientDataSet, pValue, pFieldName);
				// Before any group view has been built _myParent is null, so the change is ignored
				// and the widget shows the new value at its next bind.
				if (_myParent instanceof AdapterView){

					AdapterView<?> lParentViewGroup = (AdapterView) _myParent;

					// Maps the dataset row to the visible child view by subtracting the first
					// visible position. If the row is scrolled out of view, getChildAt returns
					// null and nothing is updated; the next getView redraws it. The dataset row is
					// first converted to its flat list position, counting the visible child rows.
					int lFlatPosition = pClientDataSet.getPosition();
					if (_myParent instanceof ExpandableListView)
						lFlatPosition = ((ExpandableListView) _myParent).getFlatListPosition(ExpandableListView.getPackedPositionForGroup(pClientDataSet.getPosition()));
					View lRow = lParentViewGroup.getChildAt(lFlatPosition - lParentViewGroup.getFirstVisiblePosition());
					if (lRow !=null){
						View lViewToModify = lRow.findViewWithTag(pFieldName);
						// Boolean.parseBoolean gives true only for the text true in any letter
						// case, so any other value unchecks the box.
						if (lViewToModify instanceof CheckBox){
							((CheckBox) lViewToModify).setChecked(Boolean.parseBoolean(pValue));
						}else if (lViewToModify instanceof TextView){

							((TextView) lViewToModify).setText(pValue);
						}
					}
				}
			}

			@Override
			public void onCDSLoaded(ClientDataSet pClientDataSet) {
				super.onCDSLoaded(pClientDataSet);
				// A reload can change every row and the row count, so the whole list is redrawn.
				notifyDataSetChanged();
			}

		};
	}

	/**
	 * Builds a fresh listener for each child dataset; it finds its group by looking the dataset up
	 * in the children list.
	 */
	private OnClientDataSetAdapterListener clientDataSetAdapterListnerChildren(){
		return new OnClientDataSetAdapterListener() {
			@Override
			public void onRowCDSChange(ClientDataSet pClientDataSet) {
				super.onRowCDSChange(pClientDataSet);
				if (pClientDataSet.getState() == ClientDataSet.CDS_State.INSERT || pClientDataSet.getState() == ClientDataSet.CDS_State.DELETE) {
					notifyDataSetChanged();
				}
			}

			@Override
			public void onValueCDSChanged(ClientDataSet pClientDataSet,String pValue, String pFieldName) {
				super.onValueCDSChanged(pClientDataSet, pValue, pFieldName);
				if (_myParent instanceof AdapterView){

					AdapterView<?> lParentViewGroup = (AdapterView) _myParent;

					// The dataset position is the index within one child dataset, but the parent
					// list counts groups and children of all groups together, so it is converted
					// to the flat list position of that child before the offset.
					int lFlatPosition = pClientDataSet.getPosition();
					if (_myParent instanceof ExpandableListView) {
						// indexOf compares with equals; -1 means the dataset is not in the list,
						// giving a flat position of -1, for which getChildAt returns null and
						// nothing is changed.
						int lGroupPosition = (_myListChildren != null) ? _myListChildren.indexOf(pClientDataSet) : -1;
						lFlatPosition = (lGroupPosition >= 0) ? ((ExpandableListView) _myParent).getFlatListPosition(ExpandableListView.getPackedPositionForChild(lGroupPosition, pClientDataSet.getPosition())) : -1;
					}
					View lRow = lParentViewGroup.getChildAt(lFlatPosition - lParentViewGroup.getFirstVisiblePosition());
					if (lRow !=null){
						View lViewToModify = lRow.findViewWithTag(pFieldName);
						if (lViewToModify instanceof CheckBox){
							((CheckBox) lViewToModify).setChecked(Boolean.parseBoolean(pValue));
						}else if (lViewToModify instanceof TextView){

							((TextView) lViewToModify).setText(pValue);
						}
					}
				}
			}

			@Override
			public void onCDSLoaded(ClientDataSet pClientDataSet) {
				super.onCDSLoaded(pClientDataSet);
				notifyDataSetChanged();
			}

		};
	}

	/**
	 * Only replaces the two references: it neither registers the dataset listeners on the new
	 * datasets nor calls notifyDataSetChanged.
	 */
	public void changeData(ClientDataSet pGroups, ArrayList<ClientDataSet> pListChildren) {
		_myGroups = pGroups;
	    _myListChildren = pListChildren;
	}

	/**
	 * The final one-argument callback forwards to an overridable overload that also receives the
	 * row; by default it moves the group cursor to that row.
	 */
	protected class OnCheckedChangeGroupListener implements CompoundButton.OnCheckedChangeListener{
		private View _myRow;

		public OnCheckedChangeGroupListener(View pRow) {
			_myRow = pRow;
		}

		@Override
		public final void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			onCheckedChanged(buttonView, isChecked, _myRow);
		}

		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked, View pRow) {
			// Tag Group4 becomes 4 once Group is removed; only group rows, whose tag has no Child
			// part, carry this listener.
			int lPosition = Integer.parseInt(((String)pRow.getTag()).replace("Group", ""));
			getGroup(lPosition);
		}
	}

	/**
	 * Clicking any bound widget of a group row makes that group the current row of the group
	 * dataset.
	 */
	protected class OnClickGroupListener implements View.OnClickListener{
		private View _myRow;
		public OnClickGroupListener(View pRow) {
			_myRow = pRow;
		}

		@Override
		public final void onClick(View v) {
			onClick(v, _myRow);
		}
		
		public void onClick(View v, View pRow)
		{
			int lPosition = Integer.parseInt(((String)pRow.getTag()).replace("Group", ""));
			getGroup(lPosition);
		}

	}

	/**
	 * Moves the group cursor only when focus is gained; losing focus changes nothing.
	 */
	protected class OnFocusChangeGroupListener implements View.OnFocusChangeListener{ 
		private View _myRow;
		public OnFocusChangeGroupListener(View pRow) {
			_myRow = pRow;
		}

		@Override
		public final void onFocusChange(View v, boolean hasFocus) {
			onFocusChange(v, hasFocus, _myRow);
		}
		
		public void onFocusChange(View v, boolean hasFocus, View pRow)
		{
			if (hasFocus){
				int lPosition = Integer.parseInt(((String)pRow.getTag()).replace("Group", ""));				
				getGroup(lPosition);
			}
		}

	}

	/**
	 * Remembers the group position fixed when the row was bound, since the row tag is parsed only
	 * for the child position.
	 */
	protected class OnCheckedChangeChildrenListener implements CompoundButton.OnCheckedChangeListener{
		private View _myRow;
		private int _myGroupPosition; 
		public OnCheckedChangeChildrenListener(View pRow,int pGroupPosition) {
			_myRow = pRow;
			_myGroupPosition = pGroupPosition;
		}

		@Override
		public final void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			onCheckedChanged(buttonView, isChecked, _myRow,_myGroupPosition);
		}
		
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked, View pRow, int pGroupPosition)
		{
			String lTag =((String)pRow.getTag());
			// For Group2Child7 the first d is the last letter of Child, so the substring after it
			// is 7.
			int lPosition = Integer.parseInt(lTag.substring(lTag.indexOf("d")+1));
			getChild(pGroupPosition, lPosition);
		}

	}

	/**
	 * Clicking a child widget makes that child the current row of its group's dataset.
	 */
	protected class OnClickChildrenListener implements View.OnClickListener{
		private View _myRow;
		private int _myGroupPosition; 
		public OnClickChildrenListener(View pRow,int pGroupPosition) {
			_myRow = pRow;
			_myGroupPosition = pGroupPosition;
		}

		@Override
		public final void onClick(View v) {
			onClick(v, _myRow,_myGroupPosition);
		}
		
		public void onClick(View v, View pRow, int pGroupPosition)
		{
			String lTag =((String)pRow.getTag());
			int lPosition = Integer.parseInt(lTag.substring(lTag.indexOf("d")+1));
			getChild(pGroupPosition, lPosition);
		}

	}

	/**
	 * Moves the child cursor only when focus is gained, parsing the child position from the row
	 * tag as the other children listeners do.
	 */
	protected class OnFocusChangeChildrenListener implements View.OnFocusChangeListener{
		private int _myGroupPosition;
		private View _myRow;

		public OnFocusChangeChildrenListener(View pRow,int pGroupPosition) {
			_myRow = pRow;
			_myGroupPosition = pGroupPosition;
		}

		@Override
		public final void onFocusChange(View v, boolean hasFocus) {
			onFocusChange(v, hasFocus, _myRow,_myGroupPosition);
		}

		public void onFocusChange(View v, boolean hasFocus, View pRow,int pGroupPosition)
		{
			if (hasFocus){
				String lTag =((String)pRow.getTag());
				int lPosition = Integer.parseInt(lTag.substring(lTag.indexOf("d")+1));
				getChild(pGroupPosition, lPosition);
			}
		}
	}
}
