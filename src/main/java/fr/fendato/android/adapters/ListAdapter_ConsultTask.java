/*
 * Shows a list of tasks backed by a ClientDataSet, and puts in two hooks from
 * ListAdapterAncestor_ClientDataSet. ManageWidgetOnFirstBuildAdapter sets each widget from the
 * row's fields: the sent and selected icon, the origin logo, the edit and delete buttons, the
 * nature colour and sync marker, and a strip of attached files. ManageWidgetOnCreateRow adds the
 * click handlers: show or hide details, edit, delete with confirmation, and the selection toggle.
 * Widgets are matched by field name or tag. The details layout and the hide button start hidden,
 * so the show and hide handlers can swap them.
 */
package fr.fendato.android.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.cacheUtility.ImageFetcher;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.graphique.HorizontalListView;
import fr.ralrevex.android.fwk.utilitaires.ViewUtils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Tasks;
import fr.fendato.android.dialogs.DialogTasks;
import fr.fendato.android.fragments.Frag_Tasks;
import fr.fendato.android.fragments.FragmentND2;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.Utilitaires;

public class ListAdapter_ConsultTask extends ListAdapterAncestor_ClientDataSet {

	/**
	 * Tags and field names that pick out widgets or dataset columns; TAG_CHECKBOX is also the
	 * integer column holding the selection flag (1 = selected).
	 */
	private final String TAG_BUTTON_EDIT = "BtnEditTask";
	private final String TAG_BUTTON_DELETE = "BtnDeleteTask";
	private final String TAG_BUTTON_HIDE = "BtnHideDetails";
	private final String TAG_BUTTON_SHOW = "BtnShowDetails";
	private final String TAG_CUSTOMER_LABEL = "CUSTUMERLONGNAME";
	private final String TAG_LAYOUT_DETAILS = "ll_TaskDetails";
	private final String TAG_CHECKBOX = "IsTaskSelected";
	private final String TAG_Nature_Synchro = "TASK_PARSYNCGCAL";
	private final String TAG_Nature_Color = "TASK_PARCOLOR";
	private final String TAG_LIST_ATTACHED_FILES = "lv_TaskAttachedFiles";
	private Resources _myRes;
	/**
	 * Supplies the launch context flag and builds the per-task attached-files dataset.
	 */
	private DM_Tasks _myDM_Tasks;

	public ListAdapter_ConsultTask(Context pContext, int pLayout, ClientDataSet pClientDataSet, String[] pListFieldNameNotInCDS, DM_Tasks pDM_Tasks, ImageFetcher pImageFetcher) {
		super(pContext, pLayout, pClientDataSet, pListFieldNameNotInCDS);
		_myRes = pContext.getResources();
		_myDM_Tasks = pDM_Tasks;
		// _myImageFetcher is inherited; it is handed on to each attached-files sub-adapter.
		_myImageFetcher = pImageFetcher;
	}

	@TargetApi(16)
	@Override
	protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position) {
		// Lors de chaque création de ligne buildRow
		if (pWidget instanceof ImageView) {
			// Widget ImageView
			if (pFieldName.equals("IMAGE_TYPE_TASK")) {
				// The type icon is visible only for tasks not yet sent (TASISNOTTASKSENT = 1);
				// otherwise it stays invisible but still takes up space.
				if (pRowCDS.fieldByName("TASISNOTTASKSENT").asInteger() == 1) {
					pWidget.setVisibility(View.VISIBLE);
				} else {
					pWidget.setVisibility(View.INVISIBLE);
				}
				ImageView lImageView = (ImageView) pWidget;
				if (pRowCDS.fieldByName(TAG_CHECKBOX).asInteger() == 1) {
					lImageView.setImageResource(R.drawable.ic_done);
				} else {
					lImageView.setImageResource(R.drawable.ic_mobil_task);
				}
			} else if (pFieldName.equals("IM_GESTCOM")) {
				// Tasks whose origin matches the TaskOrigin resource get no logo. Other tasks show
				// the logo of the running application, with logo_bo as the fallback.
				if (pRowCDS.fieldByName("TASORIGIN").asString().equals(_myRes.getString(R.string.TaskOrigin))) {
					// setBackground exists only on newer SDKs, so older devices fall back to the
					// deprecated setBackgroundDrawable; both clear the background.
					if (Build.VERSION.SDK_INT > 16) {
						pWidget.setBackground(null);
					} else {
						pWidget.setBackgroundDrawable(null);
					}
				} else {
					switch (ContextND2.getInstance(_myContext).myApplication) {
					case Amphora:
						pWidget.setBackgroundResource(R.drawable.logo_amphora);
						break;
					case Flow:
						pWidget.setBackgroundResource(R.drawable.logo_flow);
						break;
					case Vinistoria:
						pWidget.setBackgroundResource(R.drawable.logo_vinistoria);
						break;
					default:
						pWidget.setBackgroundResource(R.drawable.logo_bo);
						break;
					}
				}
			}
		} else if (pWidget instanceof Button) {
			// Widget Button
			if (pFieldName.equals(TAG_BUTTON_SHOW)) {
				pWidget.setVisibility(View.VISIBLE);
			} else if (pFieldName.equals(TAG_BUTTON_HIDE)) {
				pWidget.setVisibility(View.GONE);
			} else if (pFieldName.equals(TAG_BUTTON_EDIT) || pFieldName.equals(TAG_BUTTON_DELETE)) {
				int lIsTaskNotSent = pRowCDS.fieldByName("TASISNOTTASKSENT").asInteger();
				String lTaskOrigin = pRowCDS.fieldByName("TASORIGIN").asString();
				// Edit and delete are shown only when both hold: the origin matches TaskOrigin and
				// the task is not sent. If either fails, the buttons are GONE.
				if (lTaskOrigin.equals(_myRes.getString(R.string.TaskOrigin)) && lIsTaskNotSent == 1) {
					pWidget.setVisibility(View.VISIBLE);
				} else {
					pWidget.setVisibility(View.GONE);
				}
			}
		} else if (pWidget instanceof LinearLayout) {
			// Widget LinearLayout
			if (pFieldName.equals(TAG_LAYOUT_DETAILS)) {
				pWidget.setVisibility(View.GONE);
			} else if (pFieldName.equals(TAG_CUSTOMER_LABEL)) {
				// The customer label is hidden when the task list was opened from a customer.
				if (_myDM_Tasks.myIsLanchedFromCustomer) {
					pWidget.setVisibility(View.GONE);
				} else {
					pWidget.setVisibility(View.VISIBLE);
				}
			} else if (pFieldName.equals(TAG_Nature_Synchro)) {
				if (pRowCDS.fieldByName(pFieldName).asInteger() == 1) {
					pWidget.setVisibility(View.VISIBLE);

				} else {
					pWidget.setVisibility(View.GONE);
				}
			}
		} else if (pWidget instanceof FrameLayout) {
			if (pFieldName.equals(TAG_Nature_Color)) {
				// The stored integer colour is turned into a hex string and parsed;
				// Color.parseColor throws IllegalArgumentException if the string is not a colour
				// it recognises.
				int lColor = pRowCDS.fieldByName(pFieldName).asInteger();
				String lHexColor = Utilitaires.getHexColor(lColor);
				pWidget.setBackgroundColor(Color.parseColor(lHexColor));
			}
		} else if (pWidget instanceof HorizontalListView) {
			// Widget HorizontalListView
			if (pFieldName.equals(TAG_LIST_ATTACHED_FILES)) {
				HorizontalListView lHorizontalListView = (HorizontalListView) pWidget;
				// A new attached-files dataset is built and filled for each row, keyed by the task
				// number TASNOTASKS; if it has zero rows, the strip is removed.
				ClientDataSet lCDS_AttachedFiles = _myDM_Tasks.CreateCDS_AttachedFiles();
				_myDM_Tasks.activateCDSAttachedFiles(pRowCDS.fieldByName("TASNOTASKS").asInteger(), lCDS_AttachedFiles);
				if (lCDS_AttachedFiles.getRowCount() == 0) {
					lHorizontalListView.setVisibility(View.GONE);
				} else {
					lHorizontalListView.setVisibility(View.VISIBLE);
					// Construction de la lv
					String[] lFieldNameNotInCDS = { "Btn_TaskIconFile", "Btn_TaskDeleteImg" };
					ListAdapter_TaskAttachedFiles lAdapter = new ListAdapter_TaskAttachedFiles(_myContext, R.layout.rowlv_task_attached_file, lCDS_AttachedFiles,
							lFieldNameNotInCDS);
					// Deleting is turned off so attachments can only be viewed from this list.
					lAdapter.setIsDeleteActivated(false);
					lHorizontalListView.setDividerColor(_myRes.getColor(R.color.holo_gray_lev0));
					lAdapter.setImageFetcher(_myImageFetcher);
					lHorizontalListView.setAdapter(lAdapter);

				}

			}

		}
	}

	@Override
	protected void ManageWidgetOnCreateRow(View pWidget, final View pRow, final String pFieldName) {
		super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);
		// Final copies let the anonymous listeners reach the row and the button.
		final View lRow = pRow;
		if (pWidget instanceof Button) {
			final Button lButton = (Button) pWidget;
			// Widget Button
			if (pFieldName.equals(TAG_BUTTON_SHOW)) {
				lButton.setOnClickListener(new OnClickListener(pRow) {

					@Override
					protected void onClick(View pView, View pRow) {
						// Reveals the details and swaps the show button for the hide button, then
						// asks ViewUtils to bring the expanded row on screen.
						LinearLayout ll_TaskDetails = (LinearLayout) lRow.findViewWithTag(TAG_LAYOUT_DETAILS);
						ll_TaskDetails.setVisibility(View.VISIBLE);

						Button lBtnHideDetails = (Button) lRow.findViewWithTag(TAG_BUTTON_HIDE);
						lBtnHideDetails.setVisibility(View.VISIBLE);

						lButton.setVisibility(View.GONE);
						ViewUtils.requestViewOnScreen(lRow);
					}
				});

			} else if (pFieldName.equals(TAG_BUTTON_HIDE)) {
				lButton.setOnClickListener(new OnClickListener(pRow) {

					@Override
					protected void onClick(View pView, View pRow) {
						// The reverse of the show handler: hides the details and swaps the buttons
						// back.
						LinearLayout ll_TaskDetails = (LinearLayout) lRow.findViewWithTag(TAG_LAYOUT_DETAILS);
						ll_TaskDetails.setVisibility(View.GONE);

						Button lBtnShowDetails = (Button) lRow.findViewWithTag(TAG_BUTTON_SHOW);
						lBtnShowDetails.setVisibility(View.VISIBLE);

						lButton.setVisibility(View.GONE);
					}
				});
			} else if (pFieldName.equals(TAG_BUTTON_EDIT)) {
				lButton.setOnClickListener(new OnClickListener(pRow) {

					@Override
					protected void onClick(View pView, View pRow) {
						Frag_Tasks lFrag_Tasks = FragmentND2.findFragmentByClass(_myContext, Frag_Tasks.class);
						Bundle lArgsConsultTask = new Bundle();
						// Opens the task dialog in EDIT mode through the Frag_Tasks fragment found
						// from the context.
						lArgsConsultTask.putSerializable(_myRes.getString(R.string.Extra_DialogTasks_Mode), DialogTasks.ModeOpenDialogTasks.EDIT);
						lFrag_Tasks.showDialogTask(lArgsConsultTask);
					}
				});
			} else if (pFieldName.equals(TAG_BUTTON_DELETE)) {
				lButton.setOnClickListener(new OnClickListener(pRow) {

					@Override
					protected void onClick(View pView, View pRow) {
						// The confirm dialog later casts _myContext to Activity, so deleting only
						// starts from an Activity context.
						if (_myContext instanceof Activity) {
							confirmDeleteTask();
						}
					}
				});
			}

		} else if (pWidget instanceof ImageView) {
			if (pFieldName.equals("IMAGE_TYPE_TASK")) {
				pWidget.setOnClickListener(new OnClickListener(pRow) {

					@Override
					protected void onClick(View pView, View pRow) {
						Animation animation1 = AnimationUtils.loadAnimation(_myContext, R.anim.to_middle);
						Animation animation2 = AnimationUtils.loadAnimation(_myContext, R.anim.from_middle);

						// Flips the selection flag on the dataset's current row inside Edit/Post,
						// e.g. 1 becomes 0 and the icon goes back to ic_mobil_task. The options
						// menu is then invalidated so it can react to the new selection.
						Boolean lIsChecked = _myClientDataSet.fieldByName(TAG_CHECKBOX).asInteger() == 1;
						_myClientDataSet.Edit();
						if (lIsChecked) {
							_myClientDataSet.fieldByName(TAG_CHECKBOX).set_IntegerValue(0);
						} else {
							_myClientDataSet.fieldByName(TAG_CHECKBOX).set_IntegerValue(1);
						}
						_myClientDataSet.Post();
						if (!lIsChecked) {
							pView.startAnimation(animation1);
							((ImageView) pView).setImageResource(R.drawable.ic_done);
							pView.startAnimation(animation2);
						} else {
							pView.startAnimation(animation1);
							((ImageView) pView).setImageResource(R.drawable.ic_mobil_task);
							pView.startAnimation(animation2);
						}
						((Activity) _myContext).invalidateOptionsMenu();
					}
				});

			}
		}

	};

	private void confirmDeleteTask() {
		// Asks for confirmation. On Yes it deletes the dataset's current row and refreshes the
		// options menu; No just closes the dialog.
		new AlertDialog.Builder(_myContext).setTitle(R.string.Task_Delete_Title).setMessage(R.string.Task_Delete_Msg).setPositiveButton(R.string.Btn_Yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				_myClientDataSet.Delete();
				((Activity) _myContext).invalidateOptionsMenu();
			}
		}).setNegativeButton(R.string.Btn_No, null).show();
	}

}
