package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fr.ralrevex.android.fwk.graphique.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Utilise une table de booléens pour mémoriser l'état (déplié ou non) de chaque ligne
 */
public final class TaskListAdapter extends BaseListAdapter {

    public final Resources resources;

    public final HashMap expandedRows;

    public final TaskListController settings;

    /**
     * The expanded-state map starts empty, so every row starts collapsed.
     */
    public TaskListAdapter(Context ctx, ClientDataSet taskList, String[] columnNames, TaskListController settings) {
        super(ctx, R.layout.task_listitem, 0, taskList, columnNames);
        this.resources = ctx.getResources();
        this.settings = settings;
        this.expandedRows = new HashMap();
    }

    @Override
    public final void bindView(View view, View parentView, String id) {
        Button btn = null;
        ImageButton imgBtn = null;
        if (view instanceof Button) {
            btn = (Button)view;
            if (id.equals("BtnShowDetails")) {
                btn.setOnClickListener(new RowClickListener2(this, parentView, 5));
            }
        } else if (view instanceof ImageButton) {
            imgBtn = (ImageButton)view;
            if (id.equals("BtnEditTask")) {
                imgBtn.setOnClickListener(new IndexedClickListener(this, parentView, 1));
            } else if (id.equals("BtnDeleteTask")) {
                imgBtn.setOnClickListener(new ListItemClickAction(this, parentView, 3));
            }
        } else if (view instanceof ImageView) {
            if (id.equals("IMAGE_TYPE_TASK")) {
                view.setOnClickListener(new IndexedViewClickListener(this, parentView, 4));
            }
        }
    }

    @Override
    public final void bindView(View child, View parentView, String tag, CursorRecord data, int pos) {
        // Gestion de la visibilité des boutons modifier une tâche et supprimer une tâche
        if (child instanceof ImageButton) {
            boolean notTransmitted = data.findField("TASISNOTTASKSENT").getAsBoolean();
            // An empty origin marks a task created manually.
            boolean manually = data.findField("TASNOTASKS_ORIGIN").getText().isEmpty();

            // Contrôle de la permission d'effectuer une modification de tâche
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Manual modification is off unless the preference has been set.
            boolean allowTaskModification = prefs.getBoolean(context.getString(R.string.pref_taskModifAllowed),false);

            // Bouton Modifier une tâche
            if ("BtnEditTask".equals(tag)) {
                int visibility = View.GONE;
                // Edit shows for an imported task not yet sent, or a manual task when the
                // preference allows it; otherwise GONE.
                if ((!manually && notTransmitted) || (manually && allowTaskModification)) {
                    visibility = View.VISIBLE;
                }
                child.setVisibility(visibility);
            }

            // Bouton Supprimer une tâche
            if ("BtnDeleteTask".equals(tag)) {
                // Delete uses INVISIBLE, not GONE, so it keeps its space in the row.
                int visibility = View.INVISIBLE;
                // Delete is shown only for imported tasks not yet sent, never for manual ones.
                if (!manually && notTransmitted) {
                    visibility = View.VISIBLE;
                }
                child.setVisibility(visibility);
            }
        } else if (child instanceof Button) {
            // Bouton Afficher les détails
            if (tag.equals("BtnShowDetails")) {
                int notask = data.findField("TASNOTASKS").getAsInt();
                Button btnTaskDetails = (Button)child;
                LinearLayout taskDetails = (LinearLayout) parentView.findViewWithTag("ll_TaskDetails");

                // Expansion state is keyed by task number, not list position, so it survives
                // reordering and recycling.
                Boolean expanded = (Boolean)expandedRows.get(notask);
                // A task with no entry in the map is shown collapsed, the same as false.
                if (expanded!= null) {
                    if (expanded.booleanValue()) {
                        taskDetails.setVisibility(View.VISIBLE);
                        // Flèche vers haut
                        btnTaskDetails.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_expand_less, 0, 0, 0);
                        // Libellé sur le bouton
                        if (StringUtils3.isTabletDevice(context)) {
                            btnTaskDetails.setText(resources.getString(R.string.label_btn_hide_task_details));
                        }
                    } else {
                        taskDetails.setVisibility(View.GONE);
                        // Flèche vers bas
                        btnTaskDetails.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_expand_more, 0, 0, 0);
                        // Libellé sur le bouton
                        if (StringUtils3.isTabletDevice(context)) {
                            btnTaskDetails.setText(resources.getString(R.string.label_btn_show_task_details));
                        }
                    }
                } else {
                    taskDetails.setVisibility(View.GONE);
                    // Flèche vers bas
                    btnTaskDetails.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_expand_more, 0, 0, 0);
                    // Libellé sur le bouton
                    if (StringUtils3.isTabletDevice(context)) {
                        btnTaskDetails.setText(resources.getString(R.string.label_btn_show_task_details));
                    }
                }
            }
        } else if (child instanceof LinearLayout) {
            if (tag.equals("CUSTUMERLONGNAME")) {
                // When customer mode is enabled the customer name is hidden.
                if (settings.customerEnabled) {
                    // On cache le libellé du client
                    child.setVisibility(View.GONE);
                } else {
                    child.setVisibility(View.VISIBLE);
                }

            } else if (tag.equals("TASK_PARSYNCGCAL")) {
                int index = data.findField(tag).getAsInt();
                // Only value 1 counts as synchronized; any other value hides the dot.
                if (index == 1) {
                    // Affiche un point coloré sur la date de tâche, si la date est synchronisée dans le
                    // calendrier Google
                    child.setVisibility(View.VISIBLE);
                } else {
                    // Masque le point coloré sur la date de tâche, si la date n'est pas synchronisée dans le
                    // calendrier Google
                    child.setVisibility(View.GONE);
                }
            }
        } else if (child instanceof FrameLayout) {
            if (tag.equals("TASK_PARCOLOR")) {
                // The integer color is turned into a string for Color.parseColor, which throws if
                // the string is not a valid color.
                String strColor = ZipUtils.toColorString(data.findField(tag).getAsString());
                // Affecte la couleur de la tâche, comme couleur de fond du frame layout
                child.setBackgroundColor(Color.parseColor(strColor));
            }
        } else if (child instanceof HorizontalListView) {
            if (tag.equals("lv_TaskAttachedFiles")) {
                HorizontalListView lv = (HorizontalListView)child;

                // Chargement des documents attachés à la tâche
                ClientDataSet docList = new ClientDataSet(settings.context);
                // Colonnes à renvoyer par la requête
                ColumnType dtfString = ColumnType.dtfString;
                ArrayList fieldDefs = docList.fields;
                fieldDefs.add(new ColumnDef("NOTASK", dtfString));
                ColumnRegistry.addColumn("DOCNOMFICHIER", dtfString, false, fieldDefs);
                fieldDefs.add(new ColumnDef("DOCCHEMINACCES", dtfString, new CustomerCodeDefault(settings, 4)));
                ColumnRegistry.addColumn("DOCCATEGORYFILES", dtfString, false, fieldDefs);
                fieldDefs.add(new ColumnDef("DOCDESCRIPTION", dtfString));
                int notask = data.findField("TASNOTASKS").getAsInt();
                // Runs one query for each bound row to load the task's attached documents, newest
                // category first.
                docList.open(
                    " SELECT DOCNOMFICHIER, DOCCHEMINACCES, DOCCATEGORYFILES, DOCDESCRIPTION, '" +
                            notask + "' AS NOTASK " +
                        " FROM DOCUMENT " +
                        " INNER JOIN " +
                        " DOCUMENTTASKS ON " +
                        " DOCUMENT.DOCNODOCUMENT = DOCUMENTTASKS.DORNODOCUMENT " +
                        " WHERE DORNOTASK = " + notask +
                        " ORDER BY DOCCATEGORYFILES DESC ");
                // With no attachment the horizontal list is removed from the layout.
                if (docList.records.size() == 0) {
                    // Aucun fichier attaché
                    lv.setVisibility(View.GONE);
                } else {
                    lv.setVisibility(View.VISIBLE);
                    // Libellés des boutons imbriqués
                    String[] buttonsLabel = {"Btn_TaskIconFile", "Btn_TaskDeleteImg", "Btn_TaskInfoImg"};
                    // Adaptateur associé au listview
                    AttachmentAdapter attachmentAdapter = new AttachmentAdapter(
                            context, docList, buttonsLabel);
                    // Inhiber la redéfinition du style
                    attachmentAdapter.overrideStyle = false;
                    // Couleur de séparation des lignes
                    lv.setDividerColor(resources.getColor(R.color.softgrey));
                    // Associe l'adaptateur au listview
                    lv.setAdapter(attachmentAdapter);
                }
            }
        } else if (child instanceof ImageView) {
            if ("IMAGE_TYPE_TASK".equals(tag)) {
                ImageView imgTaskType = (ImageView)child;
                // (Manuel / Origine)
                String taskOrigin = data.findField("TASORIGIN").getText();
                String taskOriginCrm = resources.getString(R.string.task_origin_crm);
                boolean isCrmTask = taskOriginCrm.equals(taskOrigin);
                // Contrôle si la tâche a été transférée sur le serveur origine
                boolean notTransmitted = data.findField("TASISNOTTASKSENT").getAsBoolean();
                // (Tâche cliquée ou non)
                int clicked = data.findField("IsTaskSelected").getAsInt();

                // Selon son état et son type, la tâche est identifiée par une icône
                int idDrawable = clicked == 1 ? 2131231062 : !isCrmTask ? 2131230976 : 2131231136;

                // The icon is clickable only while the task has not been sent.
                child.setEnabled(notTransmitted);
                imgTaskType.setImageResource(idDrawable);
            }
        }

        // Affecte toutes les checkboxes à "cochées" sur l'affichage, si elles ne sont pas cochées en base
        // (Logique inversée pour que le champ TASISNOTTASKSENT ne s'affiche pas à l'écran)
        if (("TASISNOTTASKSENT").equals(tag)){
            if (child instanceof CheckBox) {
                CheckBox taskCheckBox = (CheckBox)child;
                // Shows the negation of the stored flag, so an unsent task appears unchecked.
                taskCheckBox.setChecked(!data.findField(tag).getAsBoolean());
            }
        }

    }
}
