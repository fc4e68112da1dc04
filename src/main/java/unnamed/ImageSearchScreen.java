/*
 * Builds a dialog for choosing an image from the IMAGE table. The constructor sets up a client
 * data set with three stored string columns and two calculated ones, then opens it with a query
 * for all rows. It inflates the layout and wires the search box, the help and edit buttons, and a
 * grid. The grid is fed by an adapter that filters the data set through the search box. create
 * stores the built dialog in cachedResult, so the controller and listeners that receive this
 * builder can reach the dialog.
 */
package unnamed;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import fr.fendato.android.nd2.R;

import android.view.View;
import android.widget.GridView;
import android.widget.SearchView;

import java.util.HashMap;
import androidx.appcompat.app.AlertDialog;

public final class ImageSearchScreen extends AlertDialog.Builder
{

	public final String title;
	public AlertDialog cachedResult;
	public ImageSelectionHandler controller;

	@Override
	public final AlertDialog create()
	{
		// Caches the built dialog so later callers can reuse it.
		cachedResult = super.create();
		return cachedResult;
	}

	public ImageSearchScreen(BaseActivity activity, String title)
	{
		super(activity);
		this.title = title;
		// The fields must be defined before open runs the query, because the data set maps result
		// columns onto these definitions.
		final ClientDataSet dataSet = new ClientDataSet(activity);
		dataSet.fields.add(new ColumnDef("IMANOIMAGE", ColumnType.dtfString));
		ColumnRegistry.addField("IMADESIGNATION", ColumnType.dtfString, dataSet.fields);
		ColumnRegistry.addField("IMAPATH", ColumnType.dtfString, dataSet.fields);
		// IMANAME and IMALOCALPATH are calculated rather than read from the query, and the
		// listener set below receives the callbacks for them.
		dataSet.fields.add(new ColumnDef("IMANAME", TypeField.ftCalculated, ColumnType.dtfString));
		dataSet.fields.add(new ColumnDef("IMALOCALPATH", TypeField.ftCalculated, ColumnType.dtfString));
		dataSet.listener = new RowCallback(this, activity, 6);
		dataSet.open("SELECT * FROM IMAGE");

		int tailleItems = getContext().getResources().getDimensionPixelSize(R.dimen.tailleItems);

		View mainView = View.inflate(activity, R.layout.imagesearch, null);

		SearchView txtFilter = mainView.findViewById(R.id.txtFilter);

		// IMANOIMAGE filters by exact match and IMADESIGNATION by substring, and both take their
		// text from txtFilter.
		HashMap<String, SearchType> searchMode = new HashMap<String, SearchType>();
		searchMode.put("IMANOIMAGE" , SearchType.EQUAL);
		searchMode.put("IMADESIGNATION" , SearchType.CONTAIN);		
		BaseListAdapter adapter;
		adapter =  new ImageListAdapter(this, activity, dataSet, txtFilter, searchMode);
		// The pixel size read from the tailleItems dimension is stored in the adapter's itemLayout
		// field.
		adapter.itemLayout =  tailleItems;
		
		mainView.findViewById(R.id.btnHelp).setOnClickListener(new HelpListener(this, 4));

		mainView.findViewById(R.id.btnEdit).setOnClickListener(new PopupClickListener(3, this, activity));
		
		GridView grid;
		grid = mainView.findViewById(R.id.GridView1);

		// Columns stretch to fill the grid's width.
		grid.setStretchMode(android.widget.GridView.STRETCH_COLUMN_WIDTH);

		grid.setOnItemClickListener(new ImageClickListener(this));

		grid.setAdapter(adapter);

		// The dialog's content is set only after every view has been wired, so create() builds the
		// fully configured layout.
		setView(mainView);

	}

}
