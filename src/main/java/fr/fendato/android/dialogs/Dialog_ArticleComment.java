/*
 * Edits the comment of the current order-line row in a dialog sized as a percentage of the screen,
 * and shows the dialog as soon as it is built. The title shows the article number and designation,
 * and the field starts with the stored comment. When the dialog is attached, that comment is
 * selected and the keyboard shown; when it is detached, the keyboard is hidden. Validate writes
 * the text back only if it changed, putting the row in edit state when needed and posting, and
 * both buttons then close the dialog.
 */
package fr.fendato.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;

public class Dialog_ArticleComment extends Dialog implements View.OnClickListener {
	
	private Context _myContext;
	private ClientDataSet _myCDSOrderLine;
	
	private EditText _myEtArtComment;
	
	/**
	 * @param pContext
	 */
	public Dialog_ArticleComment(Context pContext, int pWidthPercent, int pHeightPercent,
			ClientDataSet pCDSOrderLine) {
		super(pContext);
		_myContext = pContext;
		_myCDSOrderLine = pCDSOrderLine;
		initDialog(pContext, pWidthPercent, pHeightPercent);
		
	}
	
	private void initDialog(Context pContext, int pWidthPercent, int pHeightPercent) {
		// Récuperation de la taille de l'écran
		Display lDisplay = getWindow().getWindowManager().getDefaultDisplay();
		Point lSize = new Point();
		lDisplay.getSize(lSize);
		
		// Inflation du dialog
		View lDialogLayout = View.inflate(pContext, R.layout.dialog_article_comment, null); 
		// This must come before setContentView, since Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The size uses integer percentages: on a 1080x1920 screen with 90 and 85, the content is
		// 972x1632.
		setContentView(lDialogLayout, new ViewGroup.LayoutParams(
				lSize.x * pWidthPercent / 100, lSize.y * pHeightPercent / 100));
		
		// Tv_Title
		TextView lTvArtDes = (TextView)findViewById(R.id.Tv_Title);
		int lNoArticle = _myCDSOrderLine.fieldByName("ODLNOARTICLE").asInteger();
		String lArtDes = _myCDSOrderLine.fieldByName("ODLARTDESIGN").asString(); 
		lTvArtDes.setText(lNoArticle + " - " + lArtDes);
		
		// Et_Comment
		_myEtArtComment = (EditText)findViewById(R.id.Et_Comment);
		_myEtArtComment.setText(_myCDSOrderLine.fieldByName("ODLLABELCOMMENT").asString());
		
		// Btn_Validate
		Button lBtnValidate = (Button)findViewById(R.id.Dialog_Btn_Validate);
		lBtnValidate.setOnClickListener(this);
		// Btn_Close
		Button lBtnClose = (Button)findViewById(R.id.Dialog_Btn_Close);
		lBtnClose.setOnClickListener(this);
		
		
		
		// Affichage du dialog
		show();
		// Application du dim
		WindowManager.LayoutParams lAttributes = getWindow().getAttributes();
		// Dims whatever lies behind the dialog with an amount of 0.4.
		lAttributes.dimAmount = 0.4f;
		getWindow().setAttributes(lAttributes);		
		
		// Permettre la fermeture du dialog en cliquant l'exterieur
		setCanceledOnTouchOutside(true);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		_myEtArtComment.requestFocus();
		// With all the text selected, typing replaces the previous comment rather than adding to
		// it.
		_myEtArtComment.selectAll();
		Utils.showKeyBoard(_myContext, _myEtArtComment);
	
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Utils.hideKeyBoard(_myContext, _myEtArtComment);	
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.Dialog_Btn_Validate:
			// Validation de la saisie sur le CDS, puis fermeture
			String lOldText = _myCDSOrderLine.fieldByName("ODLLABELCOMMENT").asString();
			String lNewText = _myEtArtComment.getText().toString();
			// Comparing first skips the edit and post entirely when the text is unchanged.
			if(!lOldText.equals(lNewText)) {
				if(_myCDSOrderLine.getState() != ClientDataSet.CDS_State.EDIT){
					_myCDSOrderLine.Edit();
				}
				_myCDSOrderLine.fieldByName("ODLLABELCOMMENT").set_StringValue(lNewText);
				_myCDSOrderLine.Post();
			}
		
		// Validate has no break, so it falls through to here and closes the dialog after any save.
		case R.id.Dialog_Btn_Close:
			// Fermeture de la fenêtre
			dismiss();
			break;

		default:
			break;
		}
	}
}
