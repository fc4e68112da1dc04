/*
 * Static helpers that build and show the app's progress dialogs and confirmation alerts. Each
 * progress dialog is an anonymous DialogExecThread: onCreateThreadExec supplies the background
 * jobs, and onSuccess can chain follow-up work. A data import can open the image import next. An
 * image import in demo mode returns to ActWelcome. Exporting logs, the database or the data starts
 * an FTP flag task. The DLG_* codes are passed to show(int), and one of them also travels to
 * ActWelcome as an intent extra. The alert helpers re-enable the calling View on every button and
 * cancel path, so it is not left disabled.
 */
package fr.fendato.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.dialogs.DialogExecThread;
import fr.ralrevex.android.fwk.dialogs.DialogFragExecThread;
import fr.ralrevex.android.fwk.thread.ThreadExec;
import fr.ralrevex.android.fwk.thread.ThreadSendCrashReportMail;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.nd2.Act_Crash;
import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_OrdersManagement;
import fr.fendato.android.datamodules.DM_Tasks;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.thread.ThreadExportAllConfigTab;
import fr.fendato.android.thread.ThreadExportDataBase;
import fr.fendato.android.thread.ThreadExportDataCorres;
import fr.fendato.android.thread.ThreadExportDataCustomer;
import fr.fendato.android.thread.ThreadExportDataOrders;
import fr.fendato.android.thread.ThreadExportDataTasks;
import fr.fendato.android.thread.ThreadExportLogs;
import fr.fendato.android.thread.ThreadExportStore;
import fr.fendato.android.thread.ThreadImportAllConfigTab;
import fr.fendato.android.thread.ThreadImportArticlePictures;
import fr.fendato.android.thread.ThreadImportData;
import fr.fendato.android.thread.ThreadImportGridPads;
import fr.fendato.android.utilitaires.Utilitaires;

import java.util.ArrayList;

public final class DialogFactory
{
	/**
	 * Intent extra key that tells ActWelcome which dialog finished; showImportImages puts
	 * DLG_IMPORT_IMAGES under it.
	 */
	public final static String DLG_EXTRA = "DLG_EXTRA";
	
	/**
	 * Dialog codes passed to show(int); every value is distinct, so each dialog can be told apart
	 * by its code.
	 */
	public final static int DLG_IMPORT_IMAGES = 257;
	public final static int DLG_IMPORT_DATA = 258;
	public final static int DLG_EXPORT_DATA = 259;
	public final static int DLG_EXPORT_LOGS = 260;
	public final static int DLG_SEND_ORDER = 261;
	public final static int DLG_SEND_TASK = 262;
	public final static int DLG_SEND_DATA = 263;
	public final static int DLG_IMPORT_GRIDPAD = 264;
	public final static int DLG_IMPORT_ALLDATA = 265;
	public final static int DLG_EXPORT_ALLDATA = 272;

	/**
	 * Shows the dialog at once and returns it, so the caller can keep a reference to the open
	 * dialog.
	 */
	public static Dialog_ModifyDesignation showDialogModifyDesignation(Context pContext, ClientDataSet pClientDataSet) {
		Dialog_ModifyDesignation lDialog = new Dialog_ModifyDesignation(pContext, pClientDataSet);
		lDialog.show();
		return lDialog;
	}
	
	/**
	 * pIsLaunchImageImport chains the image import after a successful data import;
	 * pIsActivateNotification is forwarded to both import jobs.
	 */
	public static void showImportData(Context pContext, boolean pIsLaunchImageImport, final boolean pIsActivateNotification)
	{
		DialogExecThread lDialog = new DialogExecThread(pContext, ContextND2.getInstance(pContext))
		{
			@Override
			public ThreadExec[] onCreateThreadExec(Context context) {
				return new ThreadExec[]{new ThreadImportData(context, pIsActivateNotification)};
			}
	
			@Override
			protected void onSuccess(Dialog dialog)
			{
				// The base success handling runs first, then the chained step; when
				// pIsLaunchImageImport is false this dialog simply stays open with its result.
				super.onSuccess(dialog);
				if (pIsLaunchImageImport)
				{
					// The image-import dialog is opened before this one is dismissed, so exactly
					// one progress dialog remains visible.
					showImportImages(_myContext, pIsActivateNotification);
					dialog.dismiss();
				}
			}
		};
		lDialog.setTitle(R.string.lab_update_date);
		lDialog.setIcon(R.drawable.ic_action_receive);
		lDialog.setResultTexts(R.string.msg_ImportComplete, R.string.msg_ImportNotComplete);
		lDialog.show(DLG_IMPORT_DATA);
	}
	
	public static void showImportImages(Context pContext, final boolean pIsActivateNotification)
	{
		DialogExecThread lDialog = new DialogExecThread(pContext, ContextND2.getInstance(pContext))
		{
			@Override
			public ThreadExec[] onCreateThreadExec(Context context) {
				return new ThreadExec[]{new ThreadImportArticlePictures(context, pIsActivateNotification)};
			}
	
			@Override
			protected void onSuccess(Dialog dialog)
			{
				super.onSuccess(dialog);
				// Only in demo mode does a successful image import jump back to ActWelcome.
				// CLEAR_TOP removes the activities above it, and NEW_TASK lets the start work from
				// a non-activity context. The extras carry the finished dialog's code and the demo
				// flag.
				if (_myContextLGI.myIsDemoModeEnabled)
				{
					Intent lIntent = new Intent(_myContext, ActWelcome.class);
					lIntent.putExtra(DLG_EXTRA, DLG_IMPORT_IMAGES);
					lIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					lIntent.putExtra(_myRes.getString(R.string.Extra_ModeDemoEnabaled), _myContextLGI.myIsDemoModeEnabled);
					_myContext.startActivity(lIntent);
					Utils.startTransition(_myContext);
					dialog.dismiss();
				}
			}
		};
		lDialog.setTitle(R.string.lab_update_images);
		lDialog.setIcon(R.drawable.ic_action_receive);
		lDialog.setResultTexts(R.string.msg_ImportComplete, R.string.msg_ImportNotComplete);
		lDialog.show(DLG_IMPORT_IMAGES);
	}
	
	public static void showImportGridPadConfig(Context pContext, final DialogPrefGridPad pDlgPrefGrid)
	{
		DialogExecThread lDialog = new DialogExecThread(pContext, ContextND2.getInstance(pContext))
		{
			@Override
			public ThreadExec[] onCreateThreadExec(Context context) {
				return new ThreadExec[]{new ThreadImportGridPads(context)};
			}

			// The grid-pad preferences dialog is reopened whenever this dialog leaves the window,
			// whatever the import's result.
			@Override
			public void onDetachedFromWindow() {
				super.onDetachedFromWindow();
				pDlgPrefGrid.show();
			}
		};
		lDialog.setTitle(R.string.lab_update_gridpad);
		lDialog.setIcon(R.drawable.ic_action_receive);
		lDialog.setResultTexts(R.string.msg_ImportComplete, R.string.msg_ImportNotComplete);
		lDialog.show(DLG_IMPORT_GRIDPAD);
	}
	
	public static void showExportLogs(Context pContext)
	{
		// Any failure while building or showing the dialog is only logged, so the caller gets no
		// error back.
		try {
			DialogExecThread lDialog = new DialogExecThread(pContext, ContextND2.getInstance(pContext))
			{
				@Override
				public ThreadExec[] onCreateThreadExec(Context pContext) {
					// If the FTP parameters cannot be read, the error is logged and an empty job
					// array is returned instead of throwing out of this callback.
					ThreadExec[] execs;
					try {
						execs = new ThreadExec[]{new ThreadExportLogs(pContext, Utilitaires.getFtpParams(pContext))};
					} catch (Exception e) {
						Utils.printStackTrace(e);
						execs = new ThreadExec[0];
					}
					return execs;
				}
				
				@Override
				protected void onSuccess(Dialog dialog) {
					super.onSuccess(dialog);
					// Only after a successful log export is the FTP flag task started with
					// execute().
					new Utilitaires.CreateFtpFlagTask(_myContext).execute();
				}
			};
			lDialog.setTitle(R.string.lab_synchronizeLogs);
			lDialog.setIcon(R.drawable.ic_action_send);
			lDialog.setResultTexts(R.string.Synchronize_ExportComplete, R.string.msg_ExportNotComplete);
			lDialog.show(DLG_EXPORT_LOGS);
		} catch (Exception e) {
			Utils.printStackTrace(e);
		}
	}
	
	/**
	 * Same flow as showExportLogs, but the single job exports the database.
	 */
	public static void showExportDataBase(final Context pContext)
	{
		try {
			DialogExecThread lDialog = new DialogExecThread(pContext, ContextND2.getInstance(pContext))
			{
				@Override
				public ThreadExec[] onCreateThreadExec(Context pContext) {
					ThreadExec[] execs;
					try {
						execs = new ThreadExec[]{new ThreadExportDataBase(pContext, Utilitaires.getFtpParams(pContext))};
					} catch (Exception e) {
						Utils.printStackTrace(e);
						execs = new ThreadExec[0];
					}
					return execs;
				}
				
				@Override
				protected void onSuccess(Dialog dialog) {
					super.onSuccess(dialog);
					new Utilitaires.CreateFtpFlagTask(_myContext).execute();
				}		
			};
			lDialog.setTitle(R.string.lab_synchronizeDataBase);
			lDialog.setIcon(R.drawable.ic_action_send);
			lDialog.setResultTexts(R.string.Synchronize_ExportComplete, R.string.msg_ExportNotComplete);
			lDialog.show(DLG_EXPORT_DATA);
		} catch (Exception e) {
			Utils.printStackTrace(e);
		}
	}
	
	/**
	 * Unlike the other exports, the dialog is returned so the caller can keep hold of it.
	 */
	public static DialogExecThread showExportData(Context pContext) {
		DialogExecThread lDialog = new DialogExecThread(pContext, ContextND2.getInstance(pContext)) {
			@Override
			public ThreadExec[] onCreateThreadExec(Context pContext) {
				// Load the tasks and check them all
				DM_Tasks _myDM_Tasks = new DM_Tasks(_myContext, 0);
				// The task data set is loaded with an empty filter and every task is checked
				// before the jobs are built, so the task export below covers all tasks.
				// DM_OrdersManagement is constructed but not kept.
				_myDM_Tasks.activateCDSTask("");
				_myDM_Tasks.checkAllTasks(true);
				new DM_OrdersManagement(pContext);

				// Five jobs are collected in this order: customers, Corres, tasks, orders, stores.
				ArrayList<ThreadExec> lThreadExec = new ArrayList<ThreadExec>();

				// The clause keeps spaces on both sides so it can be appended inside a larger
				// query string.
				String pFiltreCustomers = " WHERE CUSNEEDEXPORT=1 ";
				//Only get the customer with "CUSNEEDEXPORT" == '1'
				lThreadExec.add(new ThreadExportDataCustomer(pContext, pFiltreCustomers));
				//Export all data from Corres
				lThreadExec.add(new ThreadExportDataCorres(pContext, null));
				// Export the tasks
				lThreadExec.add(new ThreadExportDataTasks(pContext, null));
				// Export all the orders
				lThreadExec.add(new ThreadExportDataOrders(pContext, null));

				// Export all the stores
				lThreadExec.add(new ThreadExportStore(pContext));

				// The array is pre-sized to the list, so toArray fills and returns this same
				// array.
				ThreadExec[] lTabthreadExec = new ThreadExec[lThreadExec.size()];
				lTabthreadExec = lThreadExec.toArray(lTabthreadExec);

				return lTabthreadExec;
			}

			@Override
			protected void onSuccess(Dialog dialog) {
				super.onSuccess(dialog);
				new Utilitaires.CreateFtpFlagTask(_myContext).execute();
			}
		};
		lDialog.setTitle(R.string.lab_synchronizeData);
		lDialog.setIcon(R.drawable.ic_action_send);
		lDialog.setResultTexts(R.string.Synchronize_ExportComplete, R.string.msg_ExportNotComplete);
		lDialog.show(DLG_SEND_DATA);

		return lDialog;
	}
	
	/**
	 * Every overload ends in the (String, String) version; this one uses the default synch-error
	 * title and message resources.
	 */
	public static AlertDialog.Builder showSynchError(Context pContext, View pView) {
		return showSynchError(pContext, pView, R.string.msg_error_synch_title, R.string.msg_error_synch);
	}
	
	/**
	 * The resource ids are resolved to strings through pContext before delegating.
	 */
	public static AlertDialog.Builder showSynchError(Context pContext, View pView, int pTitleResid, int pMsgResid) {
		return showSynchError(pContext, pView, pContext.getString(pTitleResid), pContext.getString(pMsgResid));
	}
	
	public static AlertDialog.Builder showSynchError(Context pContext, View pView, String pMessage) {
		return showSynchError(pContext, pView, pContext.getString(R.string.msg_error_synch_title), pMessage);
	}
	
	/**
	 * The dialog is not cancelable, and pView is re-enabled on OK or on any cancel. The builder is
	 * returned rather than the shown AlertDialog, so the caller cannot dismiss the dialog through
	 * the return value.
	 */
	public static AlertDialog.Builder showSynchError(Context pContext, final View pView, String pTitle, String pMessage) {
		AlertDialog.Builder lDialog = new AlertDialog.Builder(pContext)
				.setTitle(pTitle)
				.setMessage(pMessage)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 	{
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pView.setEnabled(true);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						pView.setEnabled(true);
					}
				});
		lDialog.show();
		return lDialog;
	}
	
	/**
	 * Yes calls pListener first and then re-enables pView; No and cancel only re-enable it.
	 * pListener is called without a null check.
	 */
	public static void showSynchronisation(final View pView, int pCustomTitle, int pCustomMessage, final DialogInterface.OnClickListener pListener) {
		new AlertDialog.Builder(pView.getContext())
				.setTitle(pCustomTitle)
				.setMessage(pCustomMessage)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pListener.onClick(dialog, which);
						pView.setEnabled(true);
					}
				})
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pView.setEnabled(true);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						pView.setEnabled(true);						
					}
				})
				.setCancelable(false)
				.show();
	}
	
	/**
	 * There is no onSuccess override, so unlike the other exports no FTP flag task is started
	 * after this one.
	 */
	public static void showExportAllConfigTab(Context pContext)
	{
		try {
			DialogExecThread lDialog = new DialogExecThread(pContext, ContextND2.getInstance(pContext))
			{
				@Override
				public ThreadExec[] onCreateThreadExec(Context pContext) {
					ThreadExec[] execs;
					try {
						execs = new ThreadExec[]{new ThreadExportAllConfigTab(pContext)};
					} catch (Exception e) {
						Utils.printStackTrace(e);
						execs = new ThreadExec[0];
					}
					return execs;
				}				
			};
			lDialog.setTitle(R.string.lab_exportAllData);
			lDialog.setIcon(R.drawable.ic_action_send);
			lDialog.setResultTexts(R.string.Synchronize_ExportComplete, R.string.msg_ExportNotComplete);
			lDialog.show(DLG_EXPORT_ALLDATA);
		} catch (Exception e) {
			Utils.printStackTrace(e);
		}
	}
	
	public static void showImportAllConfigTab(Context pContext)
	{
		DialogExecThread lDialog = new DialogExecThread(pContext, ContextND2.getInstance(pContext))
		{
			@Override
			public ThreadExec[] onCreateThreadExec(Context context) {
				return new ThreadExec[]{new ThreadImportAllConfigTab(context)};
			}
	
			@Override
			protected void onSuccess(Dialog dialog)
			{
				super.onSuccess(dialog);
				// After a successful configuration import, a hard-coded alert with a single OK
				// button is shown. OK calls System.exit(0), which ends the process, so the user
				// has to relaunch the app.
				new AlertDialog.Builder(_myContext)
					.setTitle("Fermeture de l'application")
					.setMessage("La configuration est appliquée avec succès.\nL'application va se fermer automatiquement. Veuillez la relancer.")
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 	{
						@Override
						public void onClick(DialogInterface dialog, int which) {
							System.exit(0);
						}
					})
					.show();
			}
		};
		lDialog.setTitle(R.string.title_Act_ManageData_ImportAllData);
		lDialog.setIcon(R.drawable.ic_action_receive);
		lDialog.setResultTexts(R.string.msg_ImportComplete, R.string.msg_ImportNotComplete);
		lDialog.show(DLG_IMPORT_ALLDATA);
	}

	/**
	 * The fragment-based dialog gets both jobs at creation: a log export whose third argument is
	 * false, then the crash-report mail. Because getFtpParams is called here, its failure skips
	 * the whole dialog and is only logged.
	 */
	public static void showSendCrashReport(final Context pContext)
	{
		try {
			DialogFragExecThread lDialog = DialogFragExecThread.newInstance(
					pContext, ContextND2.getInstance(pContext),
					new ThreadExec[] { 
							new ThreadExportLogs(pContext, Utilitaires.getFtpParams(pContext), false),
							new ThreadSendCrashReportMail(pContext) 
					});
			lDialog.setOnActionListener(new DialogFragExecThread.OnActionListener() {
				@Override
				public void onSuccess() {	}
				
				@Override
				public void onDismiss() {
					// Nothing happens on success. On dismiss, if the dialog was opened from
					// Act_Crash, the application is restarted.
					if(pContext instanceof Act_Crash)
						((Act_Crash)pContext).restartApplication();
				}
			});
			lDialog.setTitle(R.string.lab_send_crashreport);
			lDialog.setIcon(R.drawable.ic_action_send);
			lDialog.setResultTexts(R.string.Synchronize_SendDataComplete,
					R.string.msg_Error_Send);
			lDialog.show(pContext);
		} catch (Exception e) {
			Utils.printStackTrace(e);
		}
	}
}
