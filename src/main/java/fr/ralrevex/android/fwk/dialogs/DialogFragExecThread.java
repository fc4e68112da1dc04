package fr.ralrevex.android.fwk.dialogs;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.adapters.ListAdapter_Base;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.fragments.DialogFragmentFWK;
import fr.ralrevex.android.fwk.singleton.ContextLGI;
import fr.ralrevex.android.fwk.thread.ThreadExec;
import fr.ralrevex.android.fwk.utilitaires.Device;
import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Classe permettant le suivi de l'execution des différents threads.
 *
 */
public class DialogFragExecThread extends DialogFragmentFWK implements
        View.OnClickListener, ThreadExec.ThreadExecEventListener {

    // les contrôles visuels
    private ProgressBar            _myProgressBar;        // Barre de progression
    private TextView               _myTv_Title;           // Titre de la boite de dialogue
    private TextView               _myTv_Progress;        // Text pour décrire la progression
    private TextView               _myTv_Result;          // Texte du résultat d'execution
    private ImageView              _myImg_ActivityIcon;   // Icône du dialogue
    /**
     * Queue of threads still waiting to run; built in onViewCreated and drained from the head by
     * popThread. onPostExecute treats an empty queue as "the last thread has finished".
     */
    LinkedList<ThreadExec>         lThreads;              // Pile de Threads en cours d'exécution
    private TextView               _myTv_EndExec;         // Date de fin d'execution
    private TextView               _myTv_StartExec;       // Date de démarrage d'execution
    private TextView               _myTv_HeightList;      // TextView cache de la listView en cours de rafraichissement
    private ImageView              _myImg_ExecStatus;     // Icone du status de l'operation ( réussite ou échec)
    private ListView               _myLv_Exec;            // ListView des records créés
    private LinearLayout           _myll_EndExecContainer; // Resumé de la fin d'execution des threads
    private RelativeLayout         _myll_TxtContainer;    // Resultat d'execution + Actualisation des données
    private ProgressBar            _myPBInProgress;       // Progress bar d'attente de résultat d'execution d'un thread

    // Les ressources
    private int                    _myTitleResId;         // Titre de la boite de dialogue
    private int                    _myIconeResId;         // Icône du dialogue
    private int                    _mySuccessTextId;      // Texte de résultat lorsque l'execution des threads réussit
    private int                    _myErrorTextId;        // Texte de résultat lorsque l'execution des threads échoue

    // Liste des threads à executer
    ThreadExec[]                   _myListThreadExec;

    // Client dataSet
    private ClientDataSet          _myCDS_ExecThreadDetails; //ClientDataSet pour le suivi des records

    // Adapter
    private ListAdapter_Base        _myListAdapter_ExecThread; // Adapter listView de suivi des operations

    // Variable de gestion d'execution
    private boolean                _myIsExecOn;

    protected ContextLGI           _myContextLGI;

    // listener
    private OnActionListener       _myActionListener;

    /**
     * Registry of open exec dialogs keyed by the caller's id, so that show(int) keeps a second
     * dialog with the same id off the screen. Every access is synchronized on this array.
     */
    private static final SparseArray<DialogFragExecThread> sDialogExecThreads = new SparseArray<>();

    /**
     * Permet d'instancier une boîte de dialogue d'execution d'une liste de threads.
     *
     * @param pContext Contexte de l'application
     * @param pContextLGI Contexte LGI
     * @param pListThreadExec Liste de threads à executer
     * @param pIsShowAsDialog Affichage en fullscreen ou non
     * @return la boîte de dialogue
     */
    public static DialogFragExecThread newInstance(Context pContext, ContextLGI pContextLGI, ThreadExec[] pListThreadExec, boolean pIsShowAsDialog)
    {

        // The generic factory builds the fragment; the threads and the context are then set on
        // fields, not put in arguments, so they are lost if the system recreates the fragment.
        DialogFragExecThread _dlg = newInstance(pContext, DialogFragExecThread.class, pIsShowAsDialog);
        _dlg._myListThreadExec = pListThreadExec;
        _dlg._myContextLGI = pContextLGI;
        return _dlg;

    }

    /**
     * Permet d'instancier une boîte de dialogue d'execution d'une liste de threads, affichée en dialogue.
     *
     * @param pContext Contexte de l'application
     * @param pContextLGI Contexte LGI
     * @param pListThreadExec Liste de threads à executer
     * @return la boîte de dialogue
     */
    public static DialogFragExecThread newInstance(Context pContext, ContextLGI pContextLGI, ThreadExec[] pListThreadExec) {

        return newInstance(pContext, pContextLGI, pListThreadExec,true);
    }

    /**
     * Shows the dialog only if no other instance is registered under pId. A dialog already
     * registered under that id by itself is shown again, and a different instance under the same
     * id is silently ignored.
     */
    public void show(int pId)
    {
        synchronized (sDialogExecThreads) {
            DialogFragExecThread lDialogExecThread = sDialogExecThreads.get(pId);

            if(lDialogExecThread == null)
            {
                sDialogExecThreads.put(pId, this);

                // First registration goes through this class's show(Context) (the inherited
                // overload), while the re-show below calls super explicitly; both display with
                // _myContext.
                show(_myContext);
            }
            else if(lDialogExecThread == this)
            {
                super.show(_myContext);
            }
        }
    }

    @Override
    protected boolean hasMenu() {
        return false; // Dialog n'a pas de menu
    }

    @Override
    protected int[] getFixedSize() {
        // On tablets the dialog uses the fixed size from dimensions; a null result on phones
        // leaves the size to the base class.
        return Device.isTablet(_myContext) ?
                new int[] {
                        _myRes.getDimensionPixelSize(R.dimen.FragExecThread_Width),
                        _myRes.getDimensionPixelSize(R.dimen.FragExecThread_Height)
                }
                : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.layout_exec_thread,container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (_myListThreadExec == null) {
            // recreated by the framework (rotation, restored process) without newInstance: its threads are gone
            dismiss();
            return;
        }
        // Gestion des controles visuels
        manageWidgets(view);

        // Creer le CDS pour le suivi des records
        createCDSOfData();

        // Manage listAdapter
        manageListAdapter();

        // The array is copied into a fresh list, so popThread consumes the copy and
        // _myListThreadExec is left intact.
        lThreads = new LinkedList<>();
        Collections.addAll(lThreads, _myListThreadExec);

        // Démarrer l'execution
        popThread(lThreads);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog lDialog = super.onCreateDialog(savedInstanceState);

        // Must be requested before the dialog's content is set, which is why it is done right
        // after creation.
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setCanceledOnTouchOutside(false);

        lDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Si l'execution est en cours, on empeche la fermeture de la popup
                if (keyCode == KeyEvent.KEYCODE_BACK && _myIsExecOn) {
                    // Consuming BACK while a thread runs keeps the dialog open; once onPostExecute
                    // clears _myIsExecOn, BACK closes it normally.
                    return true;
                }

                return false;
            }
        });

        return lDialog;
    }

    /**
     * Permet d'executer un par un les threads
     *
     * @param lThreads2 threads restant à executer
     */
    private void popThread(final LinkedList<ThreadExec> lThreads2) {

        // Runs the threads strictly one after another: each thread's onPostExecute starts the
        // next, so an empty list ends the chain. An empty array starts nothing, so no result is
        // ever shown.
        if (!lThreads2.isEmpty())
        {
             // Removal happens before execute so that, when this thread finishes, lThreads is
             // already empty if it was the last, which onPostExecute relies on.
             ThreadExec lThread = lThreads2.removeFirst();

            // Maximum de la barre de progression pour cet thread
            setProgressMax(lThread.getNbreOperations());

            // Assigner le listener a ce thread
            lThread.setThreadExecEventListener(new ThreadExec.ThreadExecEventListener()
            {

                @Override
                public void onProgressUpdate(String... pValues) {
                    DialogFragExecThread.this.onProgressUpdate(pValues);
                }

                @Override
                public void onPreExecute() {
                    DialogFragExecThread.this.onPreExecute();

                }

                @Override
                public void onPostExecute(String pResult)
                {
                    DialogFragExecThread.this.onPostExecute(pResult);
                    // The next thread starts even when this one returned an error text, so one
                    // failure does not stop the rest of the queue.
                    popThread(lThreads2);
                }
            });

            // Demarrer le thread
            lThread.execute();
        }
    }

    @Override
    public void dismiss() {
        // Unregisters before dismissing so a new dialog can be shown under the same id.
        removeFromMap(this);
        super.dismiss();
    }

    @Override
    protected void finalize() throws Throwable {
        // Also unregisters on garbage collection. The static array holds a strong reference while
        // registered, so in practice only dismiss releases it.
        removeFromMap(this);
        super.finalize();
    }

    private static void removeFromMap(DialogFragExecThread pDialogExecThread)
    {
        synchronized (sDialogExecThreads) {
            // The lookup is by instance identity; an instance never registered is left untouched.
            int lIndex = sDialogExecThreads.indexOfValue(pDialogExecThread);
            if(lIndex != -1)
            {
                sDialogExecThreads.remove(sDialogExecThreads.keyAt(lIndex));
            }
        }
    }

    /**
     * Assigner un titre à la boite de dialogue
     *
     * @param pResId
     */
    public void setTitle(int pResId) {
        this._myTitleResId = pResId;
    }

    /**
     * Assigner une icone au dialogue
     *
     * @param pResId
     */
    public void setIcon(int pResId) {
        this._myIconeResId = pResId;
    }

    /**
     * Textes de résultat quand l'execution des threads réussit ou echoue.
     *
     * @param pSuccessTextId
     * @param pErrorTextId
     */
    public void setResultTexts(int pSuccessTextId, int pErrorTextId) {
        this._mySuccessTextId = pSuccessTextId;
        this._myErrorTextId = pErrorTextId;
    }

    /**
     * Maximum de la barre de progression
     *
     * @param pMax
     */
    private void setProgressMax(int pMax) {

        // A non-positive count keeps the previous maximum; the default max is 100, so percentages
        // still compute.
        if (this._myProgressBar != null && pMax > 0) {
            this._myProgressBar.setMax(pMax);

        }
    }

    /**
     * Afficher le texte de résultat des threads
     *
     */
    private void showResultText(int pTextId, int pColorId) {
        if (this._myTv_Result != null)
        {
            this._myTv_Result.setText(pTextId);
            this._myTv_Result.setTextColor(_myRes.getColor(pColorId));
        }
    }

    /**
     * Gestion de ListAdapter pour les details d'execution
     */

    private void manageListAdapter()
    {

        String[] lFieldsNotInCDS = new String[]
                {
                        "IM_ICResultExecThread",
                        "TV_Content",
                        "Pb_progressBarLoadingFile"
                };

        // These three names are row widgets with no matching dataset column, filled by hand in
        // ManageWidgetOnFirstBuildAdapter.
        _myListAdapter_ExecThread = new ListAdapter_Base(_myContext, R.layout.rowlv_execthread_details, _myCDS_ExecThreadDetails,lFieldsNotInCDS)
        {
            @Override
            public boolean isEnabled(int position) {
                // Detail rows are display only and cannot be clicked.
                return false;
            }

            @Override
            @TargetApi (Build.VERSION_CODES.JELLY_BEAN)
            protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position) {
                super.ManageWidgetOnFirstBuildAdapter(pWidget, pRow, pFieldName, pRowCDS, pRowCDS_Position);

                switch (pFieldName)
                {

                    case "IM_ICResultExecThread":

                        ImageView lIm =  (ImageView) pWidget;


                        boolean lIsError = pRowCDS.fieldByName("IsError").asBool();
                        boolean lIsWarning = pRowCDS.fieldByName("IsWarning").asBool();

                        // Si on est en erreur
                        boolean lIsSetIcone = pRowCDS.fieldByName("IsSetIcone").asBool();
                        // Error wins over warning; a row flagged as both shows the error icon.
                        if (lIsError)
                        {
                            lIm.setBackgroundResource(R.drawable.ic_error_exec_small);
                        }
                        // Si on est en warning
                        else if (lIsWarning)
                        {
                            lIm.setBackgroundResource(R.drawable.ic_action_warning_small);

                        }
                        else
                        {
                            // Régler l'icone selon le thème de l'activité
                            if (lIsSetIcone) {
                                ContextLGI lcontext = ContextLGI.getInstance();
                                lIm.setBackgroundResource(Utils.getDrawableForTheme(_myContext, lcontext.myAppTheme,
                                        R.attr.IconeExecThreadStatusSmall));
                            }
                            // Vider
                            else {
                                // setBackground exists only from Jelly Bean on; older devices need
                                // the deprecated call.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                                {
                                    lIm.setBackgroundDrawable(null);

                                }
                                else
                                {
                                    lIm.setBackground(null);

                                }
                            }

                        }

                        break;

                    case "TV_Content":

                        TextView lTv = (TextView) pWidget;
                        String lContent = pRowCDS.fieldByName("TextContent").asString();

                         // Mettre le texte erreur en rouge et warning en orange
                        SpannableString ltextColored = new SpannableString(lContent);
                        lIsError = pRowCDS.fieldByName("IsError").asBool();
                        lIsWarning = pRowCDS.fieldByName("IsWarning").asBool();
                        if (lIsError)
                        {

                            // The span covers the whole text; an empty string gives a zero-length
                            // span, but fillListOfDetails never stores empty messages.
                            ltextColored.setSpan(
                                    new ForegroundColorSpan(Color.RED), 0,lContent.length(), 0);

                        }
                        else if(lIsWarning)
                        {
                            ltextColored.setSpan(
                                    new ForegroundColorSpan(_myRes.getColor(R.color.orange_warning)), 0,lContent.length(), 0);

                        }
                        else
                        {
                            ltextColored.setSpan(
                                    new ForegroundColorSpan(Color.BLACK), 0,lContent.length(), 0);

                        }


                        lTv.setText(ltextColored);

                        break;

                    case "Pb_progressBarLoadingFile":
                    // "Progress_Percent" is a real column but is handled like the bar, so any
                    // widget bound to it is shown or hidden the same way.
                    case "Progress_Percent":

                        boolean lIsInProgress = false;
                        String lValuePercent= pRowCDS.fieldByName("Progress_Percent").asString();

                        // Si on est à 100% on masque la progression
                        if ("100%".equals(lValuePercent))
                            lIsInProgress = false;

                        // Sinon elle n'est affichée que pour le dernier record
                        else if(pRowCDS_Position==_myCDS_ExecThreadDetails.size()-1)
                            lIsInProgress = true;

                        pWidget.setVisibility(lIsInProgress ? View.VISIBLE : View.GONE);

                        break;
                }
            }


        };

        // assigner la list à la listVIew
        _myLv_Exec.setAdapter(_myListAdapter_ExecThread);

    }


    /**
     * Gestion des controles visuels
     */
    private void manageWidgets(View v) {

        // Attribuer les controles de vue aux instances de View
        this._myProgressBar = (ProgressBar) v.findViewById(R.id.progressBarExecThread);
        this._myPBInProgress = (ProgressBar) v.findViewById(R.id.progressBarLoading);
        this._myTv_Progress = (TextView) v.findViewById(R.id.TxtProgressExecThread);
        this._myTv_Result = (TextView) v.findViewById(R.id.TxtResultExecThread);
        this._myTv_StartExec = (TextView) v.findViewById(R.id.TxtDialogExecThread_StartDate);
        this._myTv_EndExec = (TextView) v.findViewById(R.id.TxtDialogExecThread_EndDate);
        this._myTv_HeightList = (TextView) v.findViewById(R.id.TxtHeightListView);
        this._myll_EndExecContainer= (LinearLayout) v.findViewById(R.id.LlTxtEndExec);
        this._myll_TxtContainer= (RelativeLayout) v.findViewById(R.id.DialogExecThread_RLTxtResultContainer);
        this._myImg_ExecStatus = (ImageView) v.findViewById(R.id.ImSendOrderStatus);
        this._myTv_Title = (TextView) v.findViewById(R.id.Tv_ActivityTitle);
        this._myImg_ActivityIcon = (ImageView) v.findViewById(R.id.Img_ActivityIcon);
        this._myLv_Exec= (ListView)  v.findViewById(R.id.ListdetailsExecThread);

        // Always scrolls to the newest detail row as messages are appended.
        _myLv_Exec.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

        // Assigner le titre et l'icone par défaut
        this._myTv_Title.setText(this._myTitleResId);
        this._myImg_ActivityIcon.setBackgroundResource(_myIconeResId);


    }

    @Override
    public void onPreExecute() {

        // L'execution est lancée
        this._myIsExecOn = true;

        // Obtenir la date de démarrage d'execution des threads
        SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Calendar lCalendar = Calendar.getInstance();
        String lTime = lSimpleDateFormat.format(lCalendar.getTime());
        // The date pattern comes from the LGI context; a null context or pattern fails here.
        lSimpleDateFormat = new SimpleDateFormat(this._myContextLGI.myDisplayFormatDateForJava, Locale.getDefault());
        String lDate = lSimpleDateFormat.format(lCalendar.getTime());

        // Afficher sur la vue
        this._myTv_StartExec.setText(lDate + "  " + lTime);

        // Progress bar d'actualisation
        this._myPBInProgress.setVisibility(View.VISIBLE);

    }

    @Override
    public void onPostExecute(String pResult)
    {
        // L'execution est arrété
        this._myIsExecOn = false;

        // The result area is revealed only after the last thread, because popThread has already
        // removed it from the queue.
        if (lThreads.isEmpty()) {
            // Afficher le résultat d'execution des Thread
            this._myll_TxtContainer.setVisibility(View.VISIBLE);

        }

        // A non-empty result means failure; null or "" counts as success.
        if (pResult != null && !pResult.equals(""))
        {

            // Affichage du text d'erreur dans la partie cachée de Listview
            this._myTv_HeightList.append(pResult);

            // Afficher l'erreur dans la liste des details
            fillListOfDetails(pResult, true, true,true);

            // Afficher le message
            showResultText(this._myErrorTextId, R.color.Red);

            // Changer le style de progressBar en rouge
            Rect bounds = _myProgressBar.getProgressDrawable().getBounds();
            this._myProgressBar.setProgressDrawable(_myRes.getDrawable(R.drawable.bg_red_progress_barre));
            this._myProgressBar.getProgressDrawable().setBounds(bounds);

            // Changer l'icone en croix rouge
            this._myImg_ExecStatus.setBackgroundResource(R.drawable.ic_error_exec);

            // Hook for subclasses; success instead goes to the action listener, which is notified
            // on every thread that succeeds, not only the last.
            onFail(this);

        } else {
            // Afficher le texte de réussite
            this.showResultText(this._mySuccessTextId, R.color.holo_gray_lev1);

            // Obtenir la date de fin d'execution des threads
            SimpleDateFormat sdfTimeDisplayed = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            String lTime = sdfTimeDisplayed.format(calendar.getTime());
            SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat(this._myContextLGI.myDisplayFormatDateForJava, Locale.getDefault());
            String lDate = lSimpleDateFormat.format(calendar.getTime());

            if (lThreads.isEmpty())
            {
                // Afficher la date de fin d'execution des threads
                this._myll_EndExecContainer.setVisibility(View.VISIBLE);
                this._myTv_EndExec.setText(lDate + "  " + lTime);
            }

            // Notifier le listener de la réussite de l'execution
            if (_myActionListener != null) {
                _myActionListener.onSuccess();
            }

        }

        this._myPBInProgress.setVisibility(View.INVISIBLE);
        // Once any thread ends, the dialog can be closed by touching outside, even if more threads
        // follow.
        if (getDialog() != null)
            getDialog().setCanceledOnTouchOutside(true);

    }

    protected void onFail(Fragment pFragment) {
    }

    @Override
    public void onProgressUpdate(String... pValues)
    {
        if (pValues != null) {

            // Layout: [0] message, [1] progress value, [2] error marker, [3] warning marker,
            // compared with the string resources. Exactly 4 values means a percent update for the
            // last detail row instead, so a warning can never be reported that way.
            int lCount  = pValues.length;

            // 4 valeurs reçues : mise à jour du pourcentage (4e valeur) de la dernière ligne des details
            if (lCount==4)
            {
                // With no rows yet, the position is -1. Example: "42.7" is shown as "42%".
                updateProgressDetail(this._myCDS_ExecThreadDetails.size()-1, Float.parseFloat(pValues[3]));

            } else
            {
                // Zero values throws here.
                String lValueForMsg = pValues[0];
                String lValueForProgress = "";
                boolean lIsError = false;
                boolean lIsWarning = false;
                if (lCount>1)
                {
                    lValueForProgress = pValues[1];

                }
                if (lCount>2)
                {
                    lIsError = pValues[2].equals(_myRes.getString(R.string.ResultExecThread_Error));

                }
                if (lCount>3)
                {
                    lIsWarning = pValues[3].equals(_myRes.getString(R.string.ResultExecThread_Warning));

                }

                // Comme un retour à la ligne pour la listView
                this._myTv_HeightList.append("\n");

                // Afficher le message dans la liste des details
                fillListOfDetails(lValueForMsg, true, lIsError, lIsWarning);

                // Barre de progression
                if (!lValueForProgress.equals("")) {
                    // Fractions are truncated. Example: progress 30 with max 120 shows 25 %; the
                    // integer division rounds down.
                    int lprogress = (int) Double.parseDouble(lValueForProgress);
                    this._myProgressBar.setProgress(lprogress);
                    this._myTv_Progress.setText(((lprogress * 100) / this._myProgressBar.getMax()) + " %");

                }
            }

        }
    }

    @Override
    public void onClick(View v) {

        // Masquer la boite de dialogue
        this.dismiss();

    }


    /**
     * Remplir le ClientDataSet des données
     ********************************************************************************************************************/
    private void fillListOfDetails(String pTextMessage, boolean pIsSetIcone, boolean pIsError, boolean pIsWaring)
    {

        if (!pTextMessage.equals("")) {
            this._myCDS_ExecThreadDetails.Append();
            this._myCDS_ExecThreadDetails.fieldByName("TextContent").set_StringValue(pTextMessage);
            this._myCDS_ExecThreadDetails.fieldByName("IsError").set_BoolValue(pIsError);
            this._myCDS_ExecThreadDetails.fieldByName("IsWarning").set_BoolValue(pIsWaring);
            this._myCDS_ExecThreadDetails.fieldByName("IsSetIcone").set_BoolValue(pIsSetIcone);
            this._myCDS_ExecThreadDetails.fieldByName("Progress_Percent").set_StringValue("100%");
            this._myCDS_ExecThreadDetails.Post();

        }
    }

    /**
     * Création du ClientDataSet des données
     ********************************************************************************************************************/
    private void createCDSOfData()
    {

        this._myCDS_ExecThreadDetails = new ClientDataSet(this._myContext);

        _myCDS_ExecThreadDetails.myFieldsDef.add(new FieldDef("TextContent", FieldDef.DataTypeField.dtfString));
        _myCDS_ExecThreadDetails.myFieldsDef.add(new FieldDef("IsError", FieldDef.DataTypeField.dtfOther));
        _myCDS_ExecThreadDetails.myFieldsDef.add(new FieldDef("IsWarning", FieldDef.DataTypeField.dtfOther));
        _myCDS_ExecThreadDetails.myFieldsDef.add(new FieldDef("IsSetIcone", FieldDef.DataTypeField.dtfOther));
        _myCDS_ExecThreadDetails.myFieldsDef.add(new FieldDef("Progress_Percent", FieldDef.DataTypeField.dtfString));

    }

    /**
     *
     * @return Retourner si les threads sont toujours en cours d'execution ou pas
     */
    public boolean isSynchroNotFinish() {

        return this._myIsExecOn;
    }

    /**
     * The dataset cursor is moved to edit one row, then put back so later Append calls are not
     * affected.
     */
    private void updateProgressDetail(int pPosition, float pProgress){

        // Position occupée par le curseur du CDS
        int lCurrentPos = this._myCDS_ExecThreadDetails.getPosition();
        this._myCDS_ExecThreadDetails.moveTo(pPosition);

        this._myCDS_ExecThreadDetails.Edit();
        this._myCDS_ExecThreadDetails.fieldByName("Progress_Percent").set_StringValue((int) pProgress+"%");
        this._myCDS_ExecThreadDetails.Post();

        // Remmettre le curseur à sa postion
        this._myCDS_ExecThreadDetails.moveTo(lCurrentPos);

        // Mettre à jour la liste
        _myListAdapter_ExecThread.notifyDataSetChanged();
    }

    /**
     * Définit le listener qui sera notifié d'execution des threads
     * @param pOnActionListener Listener
     */
    public void setOnActionListener(OnActionListener pOnActionListener) {
        _myActionListener = pOnActionListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);
        removeFromMap(this);

        if (_myActionListener != null) {
            _myActionListener.onDismiss();
        }
    }

    /**
     * Interface d'execution des threads
     *
     */
    public interface OnActionListener
    {
        /**
         * Report de l'execution des threads lorsqu'il n'y a pas d'erreur
         */
        void onSuccess();

        /**
         * Report de la fermeture de la dialogue
         */
        void onDismiss();
    }

}
