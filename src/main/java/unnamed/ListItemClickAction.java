/*
 * Click action for several list adapters; the action number given at construction chooses which
 * adapter type the stored adapter is cast to and what a click does, so a mismatched pair throws
 * ClassCastException. Most cases read the adapter's data set at its current row and either open a
 * confirm dialog, whose positive button hands off to a listener, or act at once.
 */
package unnamed;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import androidx.appcompat.app.AlertDialog;

public final class ListItemClickAction extends ListRowHolder {

	public final int action;

	public final BaseListAdapter adapter;

	public ListItemClickAction(BaseListAdapter listAdapter, View view, int i) {
		super(listAdapter, view, 1);
		action = i;
		adapter = listAdapter;
	}

	@Override
	public final void onAction(View view, View view2) {
		Context context;
		switch (this.action) {
			case 0:
				ItemAdapter itemAdapter = (ItemAdapter) this.adapter;
				HashMap searchTypes = new HashMap();
				// Code is matched exactly and designation by substring; the where clause limits
				// rows to the session's payment codes as an SQL IN list.
				searchTypes.put("CPACODEPARAM", SearchType.EQUAL);
				searchTypes.put("CPADESIGNATION", SearchType.CONTAIN);
				SearchResultDialog dialog = SearchResultDialog.newInstance(itemAdapter.context, "PAYMENTCODE", searchTypes, 2131624327, "Moyens de r\u00e8glements", " CPACODEPARAM IN (" + StringUtils3.toSqlList(SessionManager.getInstance(itemAdapter.context).paymentCodes) + ")", true);
				// The selection is handed to a MultiDelegate wrapping this action.
				dialog.listHelper = new MultiDelegate(this);
				dialog.show(itemAdapter.context);
				return;
			case 1:
				ImageListAdapter imageAdapter = (ImageListAdapter) this.adapter;
				ImageSearchScreen host = imageAdapter.searchScreen;
				ImageSelectionHandler proxyCallback = host.controller;
				// Without a controller the click does nothing.
				if (proxyCallback != null) {
					proxyCallback.onImageSelected(host.cachedResult, new File(imageAdapter.dataSet.getField("IMALOCALPATH").asString()));
					return;
				}
				return;
			case 2:
				OrderLinesAdapter orderAdapter = (OrderLinesAdapter) this.adapter;
				Context hostContext = orderAdapter.hostContext;
				AccessManager accessManager = AccessManager.getInstance(hostContext);
				// Without the order line delete right nothing is shown; the negative button only
				// closes the dialog.
				if (accessManager.requireAccess(CustomerRight.Order_DeleteLineCommercialOpe)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(hostContext);
					String title = orderAdapter.dataSet.getField("ODLARTDESIGN").asString();
					builder.setTitle(title);
					builder.setMessage(2132020072);
					builder.setPositiveButton(2132018328, new DialogListener(this, 7));
					builder.setNegativeButton(2132018327, null);
					builder.show();
					return;
				}
				return;
			case 3:
				TaskListAdapter taskListAdapter = (TaskListAdapter) this.adapter;
				context = taskListAdapter.context;
				// The dialog is only built for an Activity context; any other context makes the
				// click a no-op.
				if (context instanceof Activity) {
					AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
					builder2.setTitle(2132018099);
					builder2.setMessage(2132018098);
					builder2.setPositiveButton(2132017204, new AdapterConfirmListener(taskListAdapter, 2));
					builder2.setNegativeButton(2132017193, null);
					builder2.show();
					return;
				}
				return;
			case 4:
				EncoursListAdapter encoursListAdapter = (EncoursListAdapter) this.adapter;
				AlertDialog.Builder builder3 = new AlertDialog.Builder(encoursListAdapter.context);
				builder3.setTitle(2132019899);
				builder3.setMessage(2132019898);
				builder3.setPositiveButton(2132017204, new CreateClickListener(encoursListAdapter, 6));
				builder3.setNegativeButton(2132017193, null);
				builder3.show();
				return;
			case 5:
				OrderRowBinder shareAdapter = (OrderRowBinder) this.adapter;
				// Starts the share task with no arguments.
				new TreatedShareTask(shareAdapter, shareAdapter.context).execute(new Void[0]);
				return;
			default:
				// Flip the group's expanded flag, then show or hide the rows of that group (the
				// order entry's tree of groups).
				OrderEntryTreeAdapter groupAdapter = (OrderEntryTreeAdapter) this.adapter;
				ClientDataSet clientDataSet = groupAdapter.dataSet;
				// The old flag, read before the flip, decides below whether rows leave or join the
				// collapsed list.
				boolean wasExpanded = clientDataSet.getField("EXPANDED").asBoolean();
				groupAdapter.dataSet.edit();
				groupAdapter.dataSet.getField("EXPANDED").setBoolean(!wasExpanded);
				groupAdapter.dataSet.post();
				ClientDataSet clientDataSet2 = groupAdapter.dataSet;
				String groupKey = groupAdapter.groupKey;
				String groupValue = clientDataSet2.getField(groupKey).getText();
				int size = groupAdapter.positions.size();
				// Walks forward from the clicked row's place in positions, moving the data set's
				// current row each step, so it is left on the last visited row.
				for (int index = groupAdapter.positions.indexOf(groupAdapter.dataSet.currentIndex); index < size; index++) {
					groupAdapter.dataSet.moveTo((Integer) groupAdapter.positions.get(index));
					int level = groupAdapter.dataSet.getField("LEVEL").asInt();
					String rowGroupValue = groupAdapter.dataSet.getField(groupKey).asString();
					// Only level 1 rows are handled; the walk ends at the first level 1 row of
					// another group.
					if (level == 1) {
						if (!rowGroupValue.equals(groupValue)) {
							break;
						}
						ClientDataSet dataSet = groupAdapter.dataSet;
						// Expanding drops the row's first entry from collapsedPositions: with [4,
						// 7] and row 7 the list becomes [4].
						if (!wasExpanded) {
							int row = dataSet.currentIndex;
							ArrayList collapsed = groupAdapter.collapsedPositions;
							int size2 = collapsed.size();
							int i = 0;
							while (true) {
								if (i < size2) {
									if (row == ((Integer) collapsed.get(i)).intValue()) {
										collapsed.remove(i);
										break;
									}
									i++;
								} else {
									break;
								}
							}
						} else {
							groupAdapter.markCollapsed(dataSet.currentIndex);
						}
					}
				}
				// Redraws the list with the changed flag and collapsed rows.
				groupAdapter.notifyDataSetChanged();
				return;
		}
	}
}
