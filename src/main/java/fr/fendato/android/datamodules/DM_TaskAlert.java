/*
 * Keeps three linked in-memory datasets filled from the local SQLite database: the tasks that
 * match a caller-supplied WHERE filter, the documents of the current task, and an optional gallery
 * with one image per task. activateAlertTask is the entry point. It fills the tasks, records where
 * the tasks dated today or earlier begin, loads the documents of the current row and, if asked,
 * the gallery. Afterwards, each scroll of the tasks dataset triggers its listener, which reloads
 * the documents for the newly current task, so the two datasets stay in step.
 */
package fr.fendato.android.datamodules;

import android.content.Context;
import android.database.Cursor;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.datamodules.DM_Base;
import fr.ralrevex.android.fwk.listeners.OnClientDataSetListener;
import fr.ralrevex.android.fwk.listeners.OnFieldListener;
import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;
import fr.fendato.android.singleton.ContextND2;

import java.util.Map;

/**
 * Dans cette classe on retrouve les tâches, leurs documents et la galerie d'images des tâches
 */
public class DM_TaskAlert extends DM_Base {

	/**
	 * Tasks matching the last filter, one row per task number, newest begin date first.
	 */
	public ClientDataSet myCDS_Tasks;
	/**
	 * Documents of the current task in myCDS_Tasks, replaced on every load and every scroll.
	 */
	public ClientDataSet myCDS_TasksDocs;
	/**
	 * One row per filtered task with its first document, used to show a gallery image.
	 */
	public ClientDataSet myCDS_TasksGalleryImages;
	//position de la première tâche dont la date de début est inférieure ou égale à la date du jour
	public int myCDSPosFirstDate;
	
	/**
	 * Builds only the field definitions; no data is loaded until activateAlertTask is called.
	 */
	public DM_TaskAlert(Context pContext) {
		super(pContext);

		// The scroll listener installed here refers to myCDS_TasksDocs, which the next call
		// creates; that is fine because the listener only runs later, after a scroll.
		createCDS_TaskAlert();
		createCDS_TaskDocsAlert();
		createCDS_TaskGalleryImage();
	}

	/**
	 * initialisation des propriétés du 'ClientDataSet_TaskAlert'
	 */
	private  void  createCDS_TaskAlert(){
		myCDS_Tasks = new ClientDataSet(myContext);
		myCDS_Tasks.myFieldsDef.add(new FieldDef("TASNOTASKS", FieldDef.DataTypeField.dtfInteger));
		myCDS_Tasks.myFieldsDef.add(new FieldDef("TASUSER", FieldDef.DataTypeField.dtfString));
		myCDS_Tasks.myFieldsDef.add(new FieldDef("TaskDesignationNature", FieldDef.DataTypeField.dtfString));
		myCDS_Tasks.myFieldsDef.add(new FieldDef("TaskDesignationStatus", FieldDef.DataTypeField.dtfString));
		myCDS_Tasks.myFieldsDef.add(new FieldDef("TASBEGINDATE", FieldDef.DataTypeField.dtfDate));
		myCDS_Tasks.myFieldsDef.add(new FieldDef("TASBEGINHOUR", FieldDef.DataTypeField.dtfString));
		myCDS_Tasks.myFieldsDef.add(new FieldDef("TASENDDATE", FieldDef.DataTypeField.dtfDate));

		myCDS_Tasks.myFieldsDef.add(new FieldDef("TASSUBJECT", FieldDef.DataTypeField.dtfString));
		myCDS_Tasks.myFieldsDef.add(new FieldDef("TASTEXT", FieldDef.DataTypeField.dtfString));
		myCDS_Tasks.myFieldsDef.add(new FieldDef("TASK_PARCOLOR", FieldDef.DataTypeField.dtfString));

		myCDS_Tasks.myFieldsDef.add(new FieldDef("CUSTUMERLONGNAME", FieldDef.DataTypeField.dtfString));
		myCDS_Tasks.myFieldsDef.add(new FieldDef("CUSNOCUSTOMER", FieldDef.DataTypeField.dtfInteger));
		myCDS_Tasks.myFieldsDef.add(new FieldDef("TASORIGIN", FieldDef.DataTypeField.dtfString));

		// The raw priority number is shown through the text from the shared priority map.
		myCDS_Tasks.myFieldsDef.add(new FieldDef("TASPRIORITY", FieldDef.DataTypeField.dtfInteger, new OnFieldListener() {

					@Override
					public String onGetText(String pValue, Row pRowCDS) {

						String lTypePriority = "";

						// Compares each key's string form with the stored text, so a stored "2"
						// matches the key 2 and yields that key's label; if no key matches, the
						// text is empty.
						Map<Integer, String> lMapPriority = ContextND2.getInstance(myContext).myMapPriority;

						for (Object key : lMapPriority.keySet()) {
							String lKey = key.toString();
							if (lKey.equals(pValue)) {
								lTypePriority = lMapPriority.get(key);
								break;
							}

						}

						return lTypePriority;
					}

				}));

		// Keeps the documents dataset in step with the current task whenever the cursor moves.
		myCDS_Tasks.setOnClientDataSetListener(new OnClientDataSetListener(){

			@Override
			public void onAfterScroll() throws CustomError, CustomErrorInvalidData {
				super.onAfterScroll();

				int lNoTask = myCDS_Tasks.fieldByName("TASNOTASKS").asInteger();

				// Clearing first ensures no document of the previous task is left if the reload
				// finds nothing.
				myCDS_TasksDocs.clear();
				activateAlertDocsTask(lNoTask);
			}
		});

	}


	/**
	 * Chargement des tâches répondant au filtre, des documents de la tâche courante et éventuellement de la galerie d'images
	 *
	 * @param pFilter
	 */
	public void activateAlertTask(String pFilter, boolean pIsLoadImagesTask) {

		// GROUP BY TASNOTASKS keeps one row per task even if the joins return several. The label
		// columns join designation and code, for example a designation and code 'VIS' give "Visit
		// (VIS)".
		String lSQL_QUERY = "SELECT TASNOTASKS,TASORIGIN,TASUSER,TASPRIORITY,TASBEGINDATE,TASBEGINHOUR,TASENDDATE,TASSUBJECT,TASTEXT,PARDESIGNATION ||' ('|| PARCODEPARAM || ')' AS TaskDesignationNature,TSTDESIGNATION ||' ('|| TSTCODEPARAM || ')' AS TaskDesignationStatus,PARCOLOR as TASK_PARCOLOR, CUSNOCUSTOMER, coalesce(CUSNAME, '') || ' ' ||  coalesce(CUSFIRSTNAME, '') || ' ' || coalesce(CUSSOCIALREASON, '') as CUSTUMERLONGNAME  FROM TASKS LEFT JOIN CUSTOMER ON TASKS.TASNOCUSTOMER=CUSTOMER.CUSNOCUSTOMER LEFT JOIN NOTECODE ON TASKS.TASTYPE = NOTECODE.PARCODEPARAM LEFT JOIN TASKSTATUS ON TASKS.TASSTATUSCODE = TASKSTATUS.TSTCODEPARAM WHERE " + pFilter + " GROUP BY TASNOTASKS  order by TASBEGINDATE DESC,TASPRIORITY DESC,TASNOTASKS";
		// Same joins, filter and order as the main query, restricted to tasks whose begin date is
		// not after today, so its first row is the first such task in the main list.
		String lSQL_QUERY_DATE = "SELECT TASNOTASKS FROM TASKS LEFT JOIN CUSTOMER ON TASKS.TASNOCUSTOMER=CUSTOMER.CUSNOCUSTOMER LEFT JOIN NOTECODE ON TASKS.TASTYPE = NOTECODE.PARCODEPARAM LEFT JOIN TASKSTATUS ON TASKS.TASSTATUSCODE = TASKSTATUS.TSTCODEPARAM WHERE " + pFilter + " AND (DATE(TASBEGINDATE)<=DATE(date('now'))) GROUP BY TASNOTASKS  order by TASBEGINDATE DESC,TASPRIORITY DESC,TASNOTASKS";

		Cursor lCursor = myDataBase.rawQuery(lSQL_QUERY, null);

		// The cursor is handed to lazyFill, and the variable is then reused for the second query.
		myCDS_Tasks.lazyFill(lCursor);

		//récupération du numéro de position de la première tache ayant une	date inférieur à la date du système
		lCursor = myDataBase.rawQuery(lSQL_QUERY_DATE, null);
		lCursor.moveToFirst();
		
		// Example: with tasks dated tomorrow, today and yesterday, the first row here is today's
		// task, and its position in myCDS_Tasks is stored. If no task qualifies, the position
		// falls back to 0.
		if(lCursor.getCount()>0){
			myCDSPosFirstDate = myCDS_Tasks.indexOf(new String[]{"TASNOTASKS"},new String[]{String.valueOf(lCursor.getInt(0))});
		}else{
			myCDSPosFirstDate = 0;
		}

		// Reads the task number of the current row right after the fill, so the documents match
		// the task shown first.
		int lNoTask = myCDS_Tasks.fieldByName("TASNOTASKS").asInteger();
		activateAlertDocsTask(lNoTask);

		// The gallery runs its own query with the same filter, so it covers the same tasks as
		// myCDS_Tasks.
		if (pIsLoadImagesTask)
			activateGalleryImage(pFilter);
	}

	/**
	 * Création des champs du 'ClientDataSet'
	 */
	private void createCDS_TaskDocsAlert(){
		myCDS_TasksDocs = new ClientDataSet(myContext);
		myCDS_TasksDocs.myFieldsDef.add(new FieldDef("DOCNODOCUMENT", FieldDef.DataTypeField.dtfInteger, false));
		myCDS_TasksDocs.myFieldsDef.add(new FieldDef("DOCREFERENCE", FieldDef.DataTypeField.dtfString, false));
		myCDS_TasksDocs.myFieldsDef.add(new FieldDef("DOCDESCRIPTION", FieldDef.DataTypeField.dtfString));
		myCDS_TasksDocs.myFieldsDef.add(new FieldDef("DOCNOMFICHIER", FieldDef.DataTypeField.dtfString, false));

		//chemin d'accès du document, chemin local par défaut s'il est vide
		myCDS_TasksDocs.myFieldsDef.add(new FieldDef("DOCCHEMINACCES", FieldDef.DataTypeField.dtfString, new OnFieldListener() {
			@Override
			public String onGetText(String pValue, Row pRowCDS) {
				// An empty stored path is replaced at display time by the local documents folder;
				// a non-empty path is returned unchanged.
				if(pValue.equals("")){
					return ContextND2.getInstance(myContext).getLocalPath_Documents(myContext);
				}else{
					return pValue;
				}
			}
		}));
		myCDS_TasksDocs.myFieldsDef.add(new FieldDef("DOCCATEGORYFILES", FieldDef.DataTypeField.dtfString, false));

	}

	/**
	 * Création des champs du 'ClientDataSet' de la galerie d'images des tâches
	 */
	private void createCDS_TaskGalleryImage(){
		myCDS_TasksGalleryImages = new ClientDataSet(myContext);
		myCDS_TasksGalleryImages.myFieldsDef.add(new FieldDef("TASNOTASKS", FieldDef.DataTypeField.dtfInteger));
		myCDS_TasksGalleryImages.myFieldsDef.add(new FieldDef("DOCNOMFICHIER", FieldDef.DataTypeField.dtfString, false));
		myCDS_TasksGalleryImages.myFieldsDef.add(new FieldDef("TASSUBJECT", FieldDef.DataTypeField.dtfString));
		myCDS_TasksGalleryImages.myFieldsDef.add(new FieldDef("TASBEGINDATE", FieldDef.DataTypeField.dtfDate));

		//chemin d'accès du document, chemin local par défaut s'il est vide
		myCDS_TasksGalleryImages.myFieldsDef.add(new FieldDef("DOCCHEMINACCES", FieldDef.DataTypeField.dtfString, new OnFieldListener() {
			@Override
			public String onGetText(String pValue, Row pRowCDS) {

				// Same fallback as the documents dataset: an empty path shows as the local
				// documents folder.
				if(pValue.equals("")){
					return ContextND2.getInstance(myContext).getLocalPath_Documents(myContext);
				}else{
					return pValue;
				}
			}
		}));

		//création du 'champ défini' qui intègre le chemin d'accés de l'image de tache
		myCDS_TasksGalleryImages.myFieldsDef.add(new FieldDef("PATH_IMAGE", FieldDef.TypeField.ftInternal, FieldDef.DataTypeField.dtfString, new OnFieldListener() {
			@Override
			public String onGetText(String pValue, Row pRowCDS) {

				// This computed field has no database column and is built from two other fields of
				// the same row.
				String lFileName = pRowCDS.fieldByName("DOCNOMFICHIER").asString();

				// A task without a document gets a fixed default image name. Otherwise the value
				// is the folder text plus "/" plus the file name, for example "/docs" and "a.jpg"
				// give "/docs/a.jpg". The folder text already has the empty-path fallback applied.
				if(lFileName.equals("")){
					return "ic_task_gallery_default";
				}else{
					return pRowCDS.fieldByName("DOCCHEMINACCES").asString()+"/"+lFileName;
				}
			}
		}));

	}

	/**
	 * Chargement des documents (myCDS_TasksDocs) liés à la tâche
	 * @param pNoTask
	 */
	private void activateAlertDocsTask(int pNoTask){

		// The task number is put straight into the SQL. Documents come back sorted by category,
		// highest first.
		String lQuery = " SELECT * FROM DOCUMENT  INNER JOIN  DOCUMENTTASKS ON  DOCUMENT.DOCNODOCUMENT = DOCUMENTTASKS.DORNODOCUMENT  WHERE DORNOTASK = " + pNoTask + " ORDER BY DOCCATEGORYFILES DESC ";
		myCDS_TasksDocs.Fill(myDataBase, lQuery);
	}

	/**
	 * Chargement de la galerie (myCDS_TasksGalleryImages) : premier document de chaque tâche répondant au filtre
	 * @param pFilter
	 */
	private void activateGalleryImage(String pFilter){

		// For each task, the subquery picks the lowest document number linked to it. The outer
		// condition keeps the row with that document, or the row with a null document when the
		// task has none, because of the LEFT JOINs. DISTINCT then removes any remaining
		// duplicates.
		String lQuery =  " SELECT distinct TASNOTASKS,TASBEGINDATE, DOCNOMFICHIER,TASSUBJECT,DOCCHEMINACCES FROM TASKS as TASKS_Global  LEFT JOIN  DOCUMENTTASKS ON  DOCUMENTTASKS.DORNOTASK = TASKS_Global.TASNOTASKS LEFT JOIN  DOCUMENT ON  DOCUMENT.DOCNODOCUMENT = DOCUMENTTASKS.DORNODOCUMENT LEFT JOIN CUSTOMER ON TASKS_Global.TASNOCUSTOMER=CUSTOMER.CUSNOCUSTOMER LEFT JOIN NOTECODE ON TASKS_Global.TASTYPE = NOTECODE.PARCODEPARAM WHERE (DOCNODOCUMENT in (SELECT  min(DOCNODOCUMENT) FROM TASKS LEFT JOIN  DOCUMENTTASKS ON  DOCUMENTTASKS.DORNOTASK = TASKS.TASNOTASKS LEFT JOIN  DOCUMENT ON  DOCUMENT.DOCNODOCUMENT = DOCUMENTTASKS.DORNODOCUMENT LEFT JOIN CUSTOMER ON TASKS.TASNOCUSTOMER=CUSTOMER.CUSNOCUSTOMER LEFT JOIN NOTECODE ON TASKS.TASTYPE = NOTECODE.PARCODEPARAM WHERE TASNOTASKS = TASKS_Global.TASNOTASKS GROUP BY TASNOTASKS) OR DOCNODOCUMENT IS NULL) AND " + pFilter + " order by TASBEGINDATE DESC,TASPRIORITY DESC,TASNOTASKS";

		myCDS_TasksGalleryImages.Fill(myDataBase, lQuery);
	}
}
