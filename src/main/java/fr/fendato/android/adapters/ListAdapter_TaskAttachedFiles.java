/*
 * Binds the rows of a task's attached-file dataset to list rows. Each row gets an icon chosen from
 * the file's MIME type or extension, a delete button shown or hidden by a flag, and the file name
 * as a fallback label. Click handlers are attached at row creation, while values are set when rows
 * are built. Both build the path as the DOCCHEMINACCES folder, a slash, then DOCNOMFICHIER.
 * Tapping an image icon opens a gallery of every image row, other files go to a file chooser, and
 * the delete button asks for confirmation before removing the dataset's current row.
 */
package fr.fendato.android.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.graphique.DialogGallery;
import fr.ralrevex.android.fwk.graphique.ImageViewLoader;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.fragments.Frag_Tasks;
import fr.fendato.android.fragments.FragmentND2;

import java.util.ArrayList;

public class ListAdapter_TaskAttachedFiles extends ListAdapterAncestor_ClientDataSet
{


	/**
	 * Set through setIsDeleteActivated and read when a row's widgets are bound, so a change shows
	 * up only on rows bound afterwards.
	 */
	private boolean _myIsDeleteActivated;
	private final String TAG_ICON  = "Btn_TaskIconFile";
	private final String TAG_DELETE  = "Btn_TaskDeleteImg";
	/**
	 * Matched against pFieldName like the two tags above, and also read as a dataset column
	 * holding the file's description.
	 */
	private final String TAG_FILE_NAME  = "DOCDESCRIPTION";
	/**
	 * Matched as a substring of the MIME type, so both "image/jpeg" and "image/png" count as
	 * images.
	 */
	private final String IMAGE_MIN_TYPE = "image";

	private Resources _myRes;



	// ///////////////////////////////////////////////////////////////
	//                CONSTRUCTOR(S)
	// ///////////////////////////////////////////////////////////////

	public ListAdapter_TaskAttachedFiles(Context pContext,
			int pLayout,
			ClientDataSet pClientDataSet,
			String[] pListFieldNameNotInCDS)
	{
		super(pContext, pLayout, pClientDataSet, pListFieldNameNotInCDS);
		// Kept for the icon drawables and the confirmation dialog's message text.
		_myRes = pContext.getResources();
	}


	// ///////////////////////////////////////////////////////////////
	//  METHOD(S) OVERRIDDEN  MANAGEMENT WIDGET
	// ///////////////////////////////////////////////////////////////

	@Override
	/** 
	 * Création des fichiers pièces jointes dans la liste des tâches 
	 */
	protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName,
			Row pRowCDS, int pPosBuildAdapter)
	{

		//Récupération du nom du fichier pour traitement en fonction de l'extension
		String lFileName = pRowCDS.fieldByName("DOCNOMFICHIER").asString();
		// The separator is always inserted, e.g. folder "/sdcard/docs" and name "plan.pdf" give
		// "/sdcard/docs/plan.pdf".
		String lPath = pRowCDS.fieldByName("DOCCHEMINACCES").asString() 
		 + "/" + lFileName;

		if(pWidget instanceof ImageViewLoader)
		{
			ImageViewLoader lImg = (ImageViewLoader) pWidget;

			if(pFieldName.equals(TAG_ICON))
			{
				String lTypeMime = Utils.getMimeType(lPath);
				
				// Images are handed to _myImageFetcher; with no fetcher the icon is left
				// untouched. Other types are tested in order by substring anywhere in the name, so
				// "notes.pdf.txt" gets the PDF icon because ".pdf" is tested first.
				if(lTypeMime != null && lTypeMime.contains(IMAGE_MIN_TYPE))
				{
					if (_myImageFetcher != null)
						_myImageFetcher.loadImage(lPath, lImg);
				}
				else if(lFileName.contains(".pdf"))
					lImg.getImageView().setImageDrawable(_myRes.getDrawable(R.drawable.ic_file_pdf));
				else if(lFileName.contains(".doc")||lFileName.contains(".docx"))
					lImg.getImageView().setImageDrawable(_myRes.getDrawable(R.drawable.ic_file_docs));
				else if(lFileName.contains(".xls"))
					lImg.getImageView().setImageDrawable(_myRes.getDrawable(R.drawable.ic_file_excel));
				else if(lFileName.contains(".txt"))
					lImg.getImageView().setImageDrawable(_myRes.getDrawable(R.drawable.ic_file_text));
				else if(lFileName.contains(".csv"))
					lImg.getImageView().setImageDrawable(_myRes.getDrawable(R.drawable.ic_file_csv));
				else
					lImg.getImageView().setImageDrawable(_myRes.getDrawable(R.drawable.ic_file_document));
			}

		} else if(pWidget instanceof Button) {

			Button lBtn = (Button) pWidget;

			if(pFieldName.equals(TAG_DELETE)) {
				// GONE rather than INVISIBLE, so a hidden button takes no space in the row.
				if(_myIsDeleteActivated)

					lBtn.setVisibility(View.VISIBLE);
				else
					lBtn.setVisibility(View.GONE);
			}

		} else if(pWidget instanceof TextView) {

			TextView lTv = (TextView)pWidget;

			// The label falls back to the file name only when the description is empty, e.g.
			// description "" and name "scan.jpg" shows "scan.jpg".
			if(pFieldName.equals(TAG_FILE_NAME) && pRowCDS.fieldByName(TAG_FILE_NAME).asString().equals("") ) {

				lTv.setText(lFileName);
			}

		}
	}


	@Override
	/** 
	 * Initialisation du Content des vues 
	 */
	protected void ManageWidgetOnCreateRow(View pWidget, View pRow, String pFieldName)
	{
		if(pWidget instanceof Button)
		{
			Button lButton = (Button) pWidget;

			if(pFieldName.equals(TAG_DELETE))
			{

				// The dialog's show() returns at once, so the deletion itself happens later in the
				// dialog's Yes handler, which refreshes the list again.
				lButton.setOnClickListener(new OnClickListener(pRow)
				{				

					@Override
					protected void onClick(View pView, View pRow)
					{
						// Confirmation de suppression
						confirmDeleteAttachedFile();
						// Notification de la liste modifiée
						notifyDataSetChanged();
					}
				});
			}				

		} else if(pWidget instanceof ImageViewLoader)

		{
			final ImageViewLoader lImageViewLoder = (ImageViewLoader) pWidget;


			if(pFieldName.equals(TAG_ICON))
			{

				lImageViewLoder.setOnClickListener(new OnClickListener(pRow){

					@Override
					protected void onClick(View pView, View pRow) {
						
						// Built from the dataset's current row at click time, not from the row
						// captured when the listener was made.
						String lPath = _myClientDataSet.fieldByName("DOCCHEMINACCES").asString()+"/"+
								_myClientDataSet.fieldByName("DOCNOMFICHIER").asString();
						
						String lMimeType = Utils.getMimeType(lPath);
						
						// Same image test as the icon binding, so a row that showed a thumbnail
						// opens the gallery and anything else goes to the chooser.
						if(lMimeType != null && lMimeType.contains(IMAGE_MIN_TYPE)) {
							showGallery();
						} else {
							Utils.openFileChooser(_myContext,lPath);
						}
					}});


			}

		}


	}

	// ///////////////////////////////////////////////////////////////
	//    	 PRIVATE METHODS
	// ///////////////////////////////////////////////////////////////

	/** Confirme la suppression */
	private void confirmDeleteAttachedFile()
	{

		// Read before the dialog opens, so the message names the file, as in "<message> plan.pdf
		// ?".
		String lFileName = _myClientDataSet.fieldByName("DOCNOMFICHIER").asString();
		// Affichage de confirmation de suppression du document
		new AlertDialog.Builder(_myContext)
		.setTitle(R.string.Task_DeleteAttachedFile_Title)
		.setMessage(_myRes
				.getString(R.string.Task_DeleteAttachedFile_Msg)+" "+lFileName+" ?")
				.setPositiveButton(R.string.Btn_Yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Suppression de la ligne en cours de la liste
						_myClientDataSet.Delete();
						// Notification de la liste modifiée
						notifyDataSetChanged();

						// With one file left, Delete brings the count to 0 and the parent
						// container is hidden; any remaining rows keep it visible.
						if(_myClientDataSet.getRowCount()==0)
							getParent().setVisibility(View.GONE);						
						else									
							getParent().setVisibility(View.VISIBLE);	


					}

				})
				.setNegativeButton(R.string.Btn_No, null)
				.show();
	}

	// ///////////////////////////////////////////////////////////////
	//    	 PUBLIC METHODS
	// ///////////////////////////////////////////////////////////////

	/** Active ou non l'affichage du bouton de suppression */
	public void setIsDeleteActivated(boolean pIsDeleteActivated)
	{
		_myIsDeleteActivated = pIsDeleteActivated;
	}

	/** Affiche la gallerie */
	void showGallery() {
		ArrayList<String> lArrayOfGalleryPaths = new ArrayList<String>();

		// Fills the list with every image path and returns the index of the clicked image within
		// it.
		int lPosInGallery = getArrayOfGalleryImages(lArrayOfGalleryPaths);

		Frag_Tasks lFragment = (Frag_Tasks) FragmentND2.findFragmentByClass(_myContext, Frag_Tasks.class);
		// The task fragment's own gallery dialog is used when that fragment is found; otherwise a
		// standalone DialogGallery is built with the same image fetcher.
		if(lFragment != null) {
			lFragment.setArrayOfGalleryImages(lArrayOfGalleryPaths,lPosInGallery);
			lFragment.showDialogGallery();
		}
		else {
			DialogGallery lDialog = new DialogGallery(_myContext,60,70,_myImageFetcher);
			lDialog.setArrayOfGalleryPaths(lArrayOfGalleryPaths,lPosInGallery);
			lDialog.show();
		}			

	}

	/** Retourne la liste des images et la position de l'image en cours de visualisation */
	private int getArrayOfGalleryImages(ArrayList<String> pArrayOfGalleryPaths) {

		int lPosInGallery = 0;
		int lPos = 0;

		// Captured before first() moves the cursor, since afterwards the fields belong to other
		// rows.
		String lPathClick = _myClientDataSet.fieldByName("DOCCHEMINACCES").asString()+"/"+
				_myClientDataSet.fieldByName("DOCNOMFICHIER").asString();

		_myClientDataSet.first();
		while (!_myClientDataSet.isAfterLast) {

			String lPath = _myClientDataSet.fieldByName("DOCCHEMINACCES").asString()+"/"+
					_myClientDataSet.fieldByName("DOCNOMFICHIER").asString();

			String lMimeType = Utils.getMimeType(lPath);

			if(lMimeType != null && lMimeType.contains(IMAGE_MIN_TYPE)) {

				// The index counts only image rows: rows a.jpg, b.pdf, c.png with c.png clicked
				// give ["…/a.jpg", "…/c.png"] and position 1.
				if(lPathClick.equals(lPath)) 
					lPosInGallery = lPos;

				pArrayOfGalleryPaths.add(lPath);
				lPos++;
			}	

			// The loop leaves the cursor after the last row; the clicked row is not restored here.
			_myClientDataSet.nextRow();
		}

		return lPosInGallery;
	}

}
