/*
 * Shows the details of one operation as a list of tables. onCreate reads a remote flag and two
 * numbers from the intent, builds either an OrderArticleSearch or an OrderEditor from them, and
 * hands that source's tables, in a fixed order, to an OperationDetailsAdapter. The local source
 * first loads its payments and codes and adds two more tables. The menu offers delete, which first
 * checks ExportHelper.canExport and then asks for confirmation worded by the order's ORDSTATUS,
 * and a second action behind a non-cancelable confirmation; on destroy both sources go to
 * DatabaseHelper.closeAll.
 */
package fr.fendato.android.nd2;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;

import androidx.appcompat.app.AlertDialog;
import unnamed.BaseActivity;
import unnamed.DialogClickListener7;
import unnamed.DatabaseHelper;
import unnamed.DialogUtils;
import unnamed.DismissClickListener3;
import unnamed.ExportHelper;
import unnamed.DialogClickHandler3;
import unnamed.OperationDetailsAdapter;
import unnamed.OrderArticleSearch;
import unnamed.OrderEditor;
import unnamed.SessionManager;
import unnamed.StringUtils2;

public class Act_OperationDetails extends BaseActivity {
	public final Act_OperationDetails activity = this;
	public Resources resources;
	public OrderArticleSearch remoteOperation;
	public OrderEditor localOperation;
	public boolean isRemote;
	public int operationType;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = this.getResources();
		int theme = SessionManager.getInstance(this).themeResId;
		setTheme(theme);
		setContentView(R.layout.act_operation_details);

		ListView detailationPanel = (ListView) findViewById(R.id.detailed_print_table);

		Bundle arguments = getIntent().getExtras();
		if (arguments != null) {
			// Read under the names the search's rows put them (ListAdapter_SearchOperation).
			isRemote = arguments.getBoolean(getString(R.string.Extra_IsModeMobilOrder));
			operationType = arguments.getInt(getString(R.string.Extra_NoOrder));
			// The NoCustomer extra is stored as orderStatus and passed first to either
			// constructor, with operationType second.
			int orderStatus = arguments.getInt(getString(R.string.Extra_NoCustomer));
			if (isRemote) {
				remoteOperation = new OrderArticleSearch(this, orderStatus, operationType);
			} else
				localOperation = new OrderEditor(this, orderStatus, operationType);
		}
		ArrayList tablePanels = new ArrayList<>();
		// The local source must run loadPaymentCodes and loadPayments(operationType) before its
		// tables are taken; it adds payment and code tables ahead of the five tables both sources
		// share.
		if (!isRemote) {
			localOperation.loadPaymentCodes();
			localOperation.loadPayments(operationType);
			tablePanels.add(localOperation.paymentTable);
			tablePanels.add(localOperation.codeTable);
			tablePanels.add(localOperation.order);
			tablePanels.add(localOperation.orderLines);
			tablePanels.add(localOperation.closureTable);
			tablePanels.add(localOperation.depositLines);
			tablePanels.add(localOperation.customerTable2);
		}
		else {
			tablePanels.add(remoteOperation.order);
			tablePanels.add(remoteOperation.orderLines);
			tablePanels.add(remoteOperation.closureTable);
			tablePanels.add(remoteOperation.depositLines);
			tablePanels.add(remoteOperation.customerTable2);
		}
		// The adapter receives the tables in the order they were added above.
		OperationDetailsAdapter detailsAdapter = new OperationDetailsAdapter(this, tablePanels);
		detailationPanel.setAdapter(detailsAdapter);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		boolean result;
		getMenuInflater().inflate(R.menu.menu_operation_details, menu);

		result = super.onCreateOptionsMenu(menu);
		return result;
	}

	@Override
	public final void onDestroy() {
		// Both references are passed, though onCreate builds at most one of them, depending on
		// isRemote.
		DatabaseHelper.closeAll(remoteOperation, localOperation);
		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		AlertDialog.Builder builder;
		String message;
		int id = item.getItemId();
		if (id == R.id.action_delete_operation) {
			Act_OperationDetails context = this.activity;


			// When export is unavailable the user only gets an alert, worded by useAltMessages,
			// and no confirmation dialog appears.
			if (!ExportHelper.canExport(context)) {
				if(StringUtils2.useAltMessages)
					DialogUtils.showAlertText(context, resources.getString(R.string.title_id_card_reader_missing)
						, resources.getString(R.string.info_direct_card_reader_missing));
				else
					DialogUtils.showAlertText(context, resources.getString(R.string.title_missing_files)
							, resources.getString(R.string.info_missing_files));
			}
			else{
				AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(context);
				deleteBuilder.setTitle(2132019206);
				// Reads ORDSTATUS from whichever source is active; a value of 1 picks one message,
				// any other value the other.
				boolean isReadable = (isRemote ? remoteOperation.order.fieldByName("ORDSTATUS").asInteger()
						== 1 : localOperation.order.fieldByName("ORDSTATUS").asInteger() == 1);
				deleteBuilder.setMessage(isReadable ? 2132020020 : 2132020022);
				// A confirmed delete is handed to DialogClickHandler3.
				deleteBuilder.setPositiveButton(2132018328, new DialogClickHandler3(this, 2));
				deleteBuilder.show();
			}
		}
		else if (id == R.id.comment_operation) {
			builder = new AlertDialog.Builder(this);

			message = this.getString(R.string.title_user_confirm);
			builder.setTitle(message);

			message = this.getString(2132020023);
			builder.setMessage(message);

			builder.setPositiveButton(android.R.string.ok, new DialogClickListener7(this, 3));
			builder.setNegativeButton(android.R.string.no, new DismissClickListener3(1));

			// Not cancelable, so the dialog closes only through OK or No; No goes to
			// DismissClickListener3.
			builder.setCancelable(false);

			builder.show();
		}

		// Every item falls through to super, including the two handled above, and its result is
		// returned.
		return super.onOptionsItemSelected(item);
	}

}
