/*
 * Shows a dialog where the user edits the text of the ODLARTDESIGN field of a supplied
 * ClientDataSet. The constructor inflates the layout, fills the edit box from that field, wires
 * the validate, close and delete controls, and picks a title from ODLNOARTICLE. Validate switches
 * the dataset to edit mode if needed, writes the typed text, posts and dismisses. Close posts
 * without writing the text, and delete asks for confirmation before deleting. All three act on the
 * same dataset instance the caller passed in.
 */
package fr.fendato.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;

/**
 * Classe permettant d'afficher une boite de dialogue permettant de modifier un commentaire (Designation d'article)
 * 
 */
public class Dialog_ModifyDesignation extends Dialog
{
	private Context			_myContext;
	private TextView		_myTvDialogTitle;
	private EditText		_myEtDesArticle;
	/**
	 * Shared with the caller: this dialog changes its state through Edit, Post and Delete.
	 */
	private ClientDataSet	_myClientDataSet;
	private ImageView		_myImgDelete;
	private View			_myDialogLayout;

	public Dialog_ModifyDesignation(final Context pContext, final ClientDataSet pClientDataSet)
	{
		super(pContext);
		_myClientDataSet = pClientDataSet;
		_myContext = pContext;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Widget
		_myDialogLayout = View.inflate(_myContext, R.layout.dialog_comment, null);
		_myEtDesArticle = (EditText) _myDialogLayout.findViewById(R.id.TVDialogDesArticle);
		// The box starts with the stored designation, so validating without typing writes the same
		// value back.
		_myEtDesArticle.setText(_myClientDataSet.fieldByName("ODLARTDESIGN").asString());
		_myEtDesArticle.requestFocus();
		_myTvDialogTitle = (TextView) _myDialogLayout.findViewById(R.id.LabTitle);
		_myImgDelete = (ImageView) _myDialogLayout.findViewById(R.id.Img_Delete);
		// set Listener
		_myImgDelete.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				OnClickDelete();
			}
		});

		manageValidateButton(_myDialogLayout);
		manageCloseDialogButton(_myDialogLayout);

		// WRAP_CONTENT sizes the dialog to the inflated layout instead of stretching it to the
		// window.
		setContentView(_myDialogLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// L'utilisateur peut ecrire dans la boite dialogue
		final InputMethodManager imm = (InputMethodManager) _myContext.getSystemService(Context.INPUT_METHOD_SERVICE);

		// toggleSoftInput toggles rather than forces, so a keyboard that is already visible may be
		// hidden here instead of shown.
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);

		// Donner de la transparence au fond de la boite dialogue
		WindowManager.LayoutParams lAttributes = getWindow().getAttributes();
		// Dims what lies behind the dialog to 40 percent, on a scale from 0 (no dimming) to 1
		// (fully dark).
		lAttributes.dimAmount = 0.4f;
		getWindow().setAttributes(lAttributes);

		Resources lRes = _myContext.getResources();
		int lArticle = _myClientDataSet.fieldByName("ODLNOARTICLE").asInteger();
		// Only article numbers 9996, 9998 and 9997 get their own title; any other number keeps the
		// title set in the layout.
		if (lArticle == 9996)
		{
			setDialogTitle(lRes.getString(R.string.Des_Article_SousTotal));
		}
		else if (lArticle == 9998)
		{
			setDialogTitle(lRes.getString(R.string.Des_Article_Begin));
		}
		else if (lArticle == 9997)
		{
			setDialogTitle(lRes.getString(R.string.Des_Article_End));
		}

	}

	/**
	 * Modifier le titre de la boite de dialogue
	 * 
	 * @param pTitle
	 */
	public void setDialogTitle(final String pTitle)
	{
		_myTvDialogTitle.setText(pTitle);
	}

	/**
	 * Manager le bouton modifier
	 * 
	 * @param pDialogLayout
	 */
	private void manageValidateButton(final View pDialogLayout)
	{
		// Set Listener
		Button lBtnValidate = (Button) pDialogLayout.findViewById(R.id.BtnValidate);
		lBtnValidate.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(final View pView)
			{

				// Edit is called only when the dataset is neither in EDIT nor in INSERT, so a row
				// being inserted stays in insert mode while the new text is written and posted.
				if (_myClientDataSet.getState() != ClientDataSet.CDS_State.EDIT && _myClientDataSet.getState() != ClientDataSet.CDS_State.INSERT)
				{
					_myClientDataSet.Edit();
				}
				_myClientDataSet.fieldByName("ODLARTDESIGN").set_StringValue(_myEtDesArticle.getText().toString());
				_myClientDataSet.Post();
				// The keyboard is hidden before dismissing because the constructor showed it.
				Utils.hideKeyBoard(_myContext, _myEtDesArticle);
				dismiss();
			}
		});
	}

	/**
	 * Manager la croix pour fermer la bote de dialogue
	 * 
	 * @param pDialogLayout
	 */
	private void manageCloseDialogButton(final View pDialogLayout)
	{
		// Set Listener
		Button lBtnClose = (Button) pDialogLayout.findViewById(R.id.BtnClose);
		lBtnClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// Posts without copying the edit box, so typed text is discarded while any change
				// already pending in the dataset is still posted.
				_myClientDataSet.Post();
				dismiss();
			}
		});
	}

	/**
	 * Méthode lancé lorsque L'utilisateur clique sur l'icone Delete (Poubelle)
	 */
	private void OnClickDelete()
	{
		// The alert is titled with the stored designation, not the typed text. The "no" button has
		// a null listener, so it only closes the alert.
		new AlertDialog.Builder(_myContext)
		.setTitle(_myClientDataSet.fieldByName("ODLARTDESIGN").asString())
		.setMessage(R.string.msg_delete_cart)
		.setPositiveButton(R.string.bt_alertbox_yes, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Deletion happens only on "yes"; the edit dialog is then dismissed as well.
				_myClientDataSet.Delete();
				dismiss();
			}
		})
		.setNegativeButton(R.string.bt_alertbox_no, null)
		.show();
	}

}
