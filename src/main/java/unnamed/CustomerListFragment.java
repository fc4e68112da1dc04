package unnamed;

import fr.fendato.android.nd2.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;

import java.util.LinkedHashMap;
import java.util.Map;
import androidx.appcompat.app.AlertDialog;

public class CustomerListFragment extends BaseFragment implements View.OnClickListener
{
	public static boolean sRefreshNeeded;
	public SearchFilters model;
	public FilterSpinnerAdapter gridAdapter;
	public ListViewProgressLoad progressList;
	public FilterArticleAdapter listAdapter;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState)
	{
		/* On compile la vue correspondant au fragment */
		return inflater.inflate(R.layout.fragment_customer_list, container, false);
	}

	/**
	 * The article table is cleared before the adapter is attached, so the list starts empty. model
	 * must already be set.
	 */
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		model.articleTable.clear();
		// Vue (list)
		progressList = (ListViewProgressLoad) rootView.findViewById(R.id.frg_art_list_lv);
		progressList.setLoadOffset(80);
		progressList.setOnBuildLoadMoreAsyncTask(new ClipDataBuilderApi31(this, 11));
		listAdapter = new FilterArticleAdapter(
				this,
		    activity,
		    model.articleTable,
		    new String[] { "TAG_BUTINFOS", "ROW_CLICK" });
		progressList.setAdapter(listAdapter);
		progressList.setOnStopScrollingListener(new CustomerEncoursHolder(this, 9));

		// Adapter de la grille
		gridAdapter =
		    new FilterSpinnerAdapter(activity, model, -1, -1, new String[] { "SEARCH", "REMOVE" }, true);

		// Vue (criteria grid)
		RecyclerView criterionGrid = (RecyclerView) rootView.findViewById(R.id.frg_art_crit_grid);
		// The criteria grid has two columns.
		criterionGrid.setLayoutManager(new GridLayoutManager(activity, 2));
		criterionGrid.setHasFixedSize(true);
		criterionGrid.setAdapter(gridAdapter);
		// The views onClick handles by id.
		int[] clickIds = { R.id.frg_art_desc_display_tv, R.id.frg_art_reset_crit_tv, R.id.frg_art_crit_display_tv,
		    R.id.frg_art_crit_display_ib, R.id.frg_art_cri_rewidth_tv, R.id.frg_art_rewidth_tv, R.id.frg_corres_correspondance_ib };
		for (int clickId : clickIds)
		{
			rootView.findViewById(clickId).setOnClickListener(this);
		}
	}//onViewCreated

	@Override
	public final boolean usesOptionsMenu()
	{
		return false;
	}

	//******************************************************************************************************************
	// Gestion des clics sur les boutons du fragment
	//
	@Override
	public final void onClick(View view)
    {
        // Retrait du focus et fermeture du clavier de la grille de critères
        FilterSpinnerAdapter gridAdapter = this.gridAdapter;
        // Any click first takes focus off the criteria grid field and hides its keyboard, then
        // forgets that field.
        View focusedView = gridAdapter.placeholderView;
        if (focusedView != null)
        {
            if (focusedView.hasFocus())
            {
                gridAdapter.placeholderView.clearFocus();
            }
            ViewUtils2.hideKeyboard(gridAdapter.context, gridAdapter.placeholderView);
        }
        gridAdapter.placeholderView = null;

        switch(view.getId())
        {
            // Choix des labels affichés dans la liste des clients
            case R.id.frg_art_desc_display_tv:
            {
                // Variables stockant les labels paramètrés
                // dans les préférences de la session en cours
                SearchFilters model = this.model;
                LinkedHashMap<String, String> articleLabels = model.articleLabels;
                int articleLabelsSize = articleLabels.size();

                // Sélection des labels affichés par défaut
                boolean[] defaultCheck;
                // k counts only the kept labels, so it stays in step with the array sizes chosen
                // below.
                int k = 0;

                // Les labels affichés varient en fonction de l'ERP détecté
                boolean isNotAmphora;
                {
                    ErpSystem erpType = SessionManager.getInstance(model.context).erpType;
                    isNotAmphora = erpType != ErpSystem.Amphora;
                }

                // Construction du tableau des labels
                String[][] labelTab;
                if (isNotAmphora)
                {
                    labelTab = new String[2][articleLabelsSize];
                } else
                {
                    // For Amphora the array has one slot fewer because ARTNOARTICLE is skipped.
                    // This sizing relies on the map holding that key.
                    labelTab = new String[2][articleLabelsSize - 1];
                }

                // Remplissage du tableau des labels
                for (Map.Entry<String, String> entry : articleLabels.entrySet())
                {
                    if (!isNotAmphora && entry.getKey().equals("ARTNOARTICLE"))
                    {
                        continue;
                    }

                    labelTab[0][k] = entry.getKey();
                    labelTab[1][k] = entry.getValue();

                    k++;
                }

                // All boxes start unchecked. The same array goes to the OK listener, which reads
                // the choices from it.
                defaultCheck = new boolean[labelTab[0].length];

                // Affichage d'une popup de choix des labels
                AlertDialog.Builder build = new AlertDialog.Builder(activity);

                build.setTitle(R.string.frg_art_label_dlg_title);
                build.setMultiChoiceItems(labelTab[1], defaultCheck, new MultiChoiceListener());
                build.setNegativeButton(android.R.string.cancel, null);
                build.setPositiveButton(
                        android.R.string.ok,
                        new LabelChoiceListener(this, labelTab, defaultCheck));
                build.setNeutralButton(
                        R.string.frg_art_label_dlg_neutral,
                        new LabelChoiceListener(this, labelTab, null));

                build.show();
                break;
            }

            // Réinitialisation des critères
            case R.id.frg_art_reset_crit_tv:
            {
                // Does nothing when there are no criteria, so no reload happens.
                if (!model.criteriaTable.records.isEmpty())
                {
                    model.criteriaTable.clear();

                    // Mise à jour de la dataset-table et de la liste
                    model.criteriaTable.dataChanged();
                    model.criteriaTable.notifyChanged();
                }
                break;
            }

            // Affichage / masquage de la liste des critères
            case R.id.frg_art_crit_display_tv:
            case R.id.frg_art_crit_display_ib:
            {
                // Récupération de la grille à masquer
                View grid = rootView.findViewById(R.id.frg_art_crit_grid);

                // Inversion de la visibilité de la grille
                boolean newVisibility = grid.getVisibility() != View.VISIBLE;
                grid.setVisibility(newVisibility ? View.VISIBLE : View.GONE);

                // Changement de l'image du TextView
                Button textView = (Button) rootView.findViewById(R.id.frg_art_crit_display_tv);
                textView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(newVisibility ?
                        R.drawable.green_down_btn :
                        R.drawable.green_right_btn), null, null, null);

                // Faire défiler la page vers la grille de critères
                // si la grille de critères est visible
                if (newVisibility)
                    ViewUtils2.scrollIntoView(grid);
                break;
            }

            // Affichage / masquage de la liste
            case R.id.frg_art_cri_rewidth_tv:
            case R.id.frg_art_rewidth_tv:
            {
                // Récupération de la liste à masquer
                View grid = rootView.findViewById(R.id.frg_art_list_lv);

                // Inversion de la visibilité de la liste
                boolean newVisibility = grid.getVisibility() != View.VISIBLE;
                grid.setVisibility(newVisibility ? View.VISIBLE : View.GONE);

                // Changement de l'image du TextView
                Button textView = (Button) rootView.findViewById(R.id.frg_art_rewidth_tv);
                textView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(newVisibility ?
                        R.drawable.green_down_btn :
                        R.drawable.green_right_btn), null, null, null);

                // Faire défiler la page vers la liste
                // si la liste est visible
                if (newVisibility)
                    ViewUtils2.scrollIntoView(grid);
                break;
            }

            // Lancer une recherche
            case R.id.frg_corres_correspondance_ib:
            {
                // Affichage de la liste si elle est masquée
                if (rootView.findViewById(R.id.frg_art_list_lv).getVisibility() != View.VISIBLE)
                {
                    // Goes through the toggle case so the list becomes visible and its icon
                    // changes too.
                    rootView.findViewById(R.id.frg_art_rewidth_tv).performClick();
                }

                // Mise à jour de la liste
                progressList.requestFocus();
                // Lets the list load more pages again after a new search.
                progressList.setIsAllLoaded(false);

                // On vide la table actuelle
                model.articleTable.clear();

                // Rajout des articles dans la liste.
                model.loadMoreArticles();

                listAdapter.notifyDataSetChanged();
                break;
            }
        }
	}//onClick
}// CustomerListFragment
