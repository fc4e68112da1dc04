package fr.fendato.android.nd2;

import fr.ralrevex.android.fwk.utilitaires.Utils;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import androidx.core.view.ViewCompat;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.button.MaterialButton;

import fr.ralrevex.android.fwk.graphique.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccessManager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import unnamed.ActionRunnable;
import unnamed.ActionRunner;
import unnamed.ActivityRouter;
import androidx.appcompat.app.AlertDialog;
import unnamed.BaseRowStyler;
import unnamed.ArticleClickListener;
import unnamed.BackStackListener;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.BaseListAdapter;
import unnamed.Callback2;
import unnamed.ConnectionChecker;
import unnamed.CustomerRight;
import unnamed.DatabaseHelper;
import unnamed.DatabaseProvider;
import unnamed.DialogUtils;
import unnamed.SearchFragment;
import unnamed.ErpSystem;
import unnamed.ExitConfirmListener;
import unnamed.ExportHelper;
import unnamed.GardenType;
import com.bumptech.glide.RequestBuilder;
import unnamed.ItemClickListener2;
import unnamed.MainMenuAdapter;
import unnamed.NamedFlag;
import unnamed.FilterListener;
import unnamed.ImageCacheCleanupTask;
import unnamed.OrderFilterFragment;
import unnamed.PermissionManager;
import unnamed.PermissionSettingsListener;
import unnamed.PopupClickListener;
import unnamed.ProgressMode;
import unnamed.ReferencingOptions;
import unnamed.ResultCallback;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import unnamed.SearchCriteriaFragment;
import unnamed.SessionManager;
import unnamed.StoreAction;
import unnamed.StoreClosureFragment;
import unnamed.StoreOpenTask;
import unnamed.StoreSessionDialog;
import unnamed.StringUtils2;
import unnamed.StringUtils3;
import unnamed.TaskFragment;
import unnamed.TaskListController;
import unnamed.ViewRefreshListener;
import unnamed.ViewUtils2;
import unnamed.WelcomeInfoDialog;
import unnamed.ZipUtils;

/**
 * Page d'accueil de l'application
 */
public class ActWelcome extends BaseActivity implements ResultCallback, FilterListener {

	public static final int FLAG_NONE = 0;

	/**
	 * Écouteur interne
	 */
	public final ViewRefreshListener backCallback = new ViewRefreshListener(this, 0);

	public TextView titleText;
	public EditText authField;
	public AutoCompleteTextView autoCompleteField;
	public ImageView logoView;
	public TextView headerText;
	public MaterialButton articlesButton;
	public MaterialButton ordersButton;
	public MaterialButton tasksButton;
	public MaterialButton clientsButton;
	public MaterialButton statsButton;
	public MaterialButton storeButton;
	public MaterialButton deliveriesButton;
	public HorizontalListView articleList;
	public LinearLayout offlineView;
	public LinearLayout onlineView;

	/** Requêtes des tâches */
	public TaskListController taskQuery;
	public BaseRowStyler articleAdapter;
	public int itemLayout;

	public DrawerLayout drawer;
	public ActionBarDrawerToggle drawerToggle;
	public FragmentManager fragmentManager;
	public MainMenuAdapter navigator;
	public ActionBar actionBar;
	/** Etat de connexion au réseau */
	public boolean networkAvailable;
	/** Lecteur des préférences de l'utilisateur */
	public SharedPreferences preferences;
	/** Dernier droit d'accès téléchargé */
	public NamedFlag credentials;
	public boolean isCodeSearch;
	/** Moniteur de connexion à internet */
	public ConnectionChecker networkState;
	/** Etat de connexion de l'utilisateur */
	public boolean connected;
	/** Informations de session */
	public SessionManager appState;
	/** Filtres sur critères de recherche */
	public SearchCriteriaFragment searchCriteria;

	public PermissionManager permissionManager;

	/**
	 * Releases the shared database before letting the framework close the activity, so the exit
	 * path never reaches the confirmation dialog again.
	 */
	public static void exitApplication(ActWelcome welcome)
	{
		DatabaseProvider.release();
		welcome.superOnBackPressed();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		setTheme(SessionManager.getInstance(this).themeResId);
		super.onCreate(savedInstanceState);
		setContentView(2131624005);
		// Charger les données mémorisées pour la session
		appState = SessionManager.getInstance(this);
		// Se connecter à la toolbar
		actionBar = getSupportActionBar();
		// Se connecter aux préférences de l'application
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.show();
			actionBar.setHomeAsUpIndicator(2131100847);
		}
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Layout global
		drawer = findViewById(2131428868);
		LinearLayout tabContent = findViewById(2131429419);
		drawer = findViewById(2131428868);
		// The content is the view read aloud, the drawers hidden from accessibility until opened
		// (what the drawer's own accessibility update does for an open view).
		for (int i = 0; i < drawer.getChildCount(); i++)
		{
			View child = drawer.getChildAt(i);
			ViewCompat.setImportantForAccessibility(child, child == tabContent
					? ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES
					: ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
		}

		// Gestion ouverture et basculement du nav drawer
		// The open and close descriptions are 0: the code names no text for them.
		drawerToggle = new ActionBarDrawerToggle(this, drawer, 0, 0);
		drawer.addDrawerListener(drawerToggle);
		// Récupérer les transitions de vue
		fragmentManager = getSupportFragmentManager();
		fragmentManager.addOnBackStackChangedListener(new BackStackListener(this, tabContent));
		// Liste des items
		navigator = new MainMenuAdapter(this, this, (ListView) findViewById(2131429491));
		navigator.menuHost = this;
		// Rediriger la navigation entre items sur la navigation par drawer
		navigator.listView.setOnItemClickListener(new ItemClickListener2(navigator));
		navigator.checkHost = this;
		navigator.onMenuItemSelected(2131231128);

		// The helper's log line at a priority (the cache reset's logMessage(ctx, 2, msg) is the same call).
		StringUtils2.log(1, "");

		(new StoreOpenTask(this, this, ProgressMode.PROGRESS_ON)).execute();
	}

	@Override
	public final void onActivityResult(int requestCode, int result, Intent consumerIntent)
	{
		// Only these four fragment types receive activity results; any other visible fragment gets
		// none.
		Fragment currentFragment = currentFragment();
		if (currentFragment instanceof OrderFilterFragment
			|| currentFragment instanceof SearchFragment
			|| currentFragment instanceof TaskFragment
			|| currentFragment instanceof StoreClosureFragment
		)
		{
			currentFragment.onActivityResult(requestCode, result, consumerIntent);
		}
		PermissionManager manager = this.permissionManager;
		// Retour de l'écran d'accès au gestionnaire de fichiers
		if (manager != null && requestCode == 12345 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
				&& !Environment.isExternalStorageManager())
		{
			Context context = manager.activity;
			DialogUtils.showConfirm(context, context.getString(2132019661), context.getString(2132018135), new PermissionSettingsListener(manager, 3));
		}
		// The superclass call comes after the relay, so the fragment sees the result first.
		super.onActivityResult(requestCode,result,consumerIntent);
	}

	@Override
	public final void onNewIntent(final Intent consumerIntent) {
		super.onNewIntent(consumerIntent);

		// Intents without extras leave the screen unchanged.
		Bundle extras = consumerIntent.getExtras();
		if (extras == null) return;
		Object caller = extras.get("SRC_ACTIVITY");
		int callbackCode = extras.getInt("DLG_EXTRA");
		// Interpréter le code de retour de la page
		if (callbackCode == 257 || caller == Act_Preferences.class)
		{
			// demande de redémarrage explicite
			if (extras.getBoolean(getString(2132017526)))
			{
				// The current intent is kept before finish so the restart reopens this screen with
				// the same launch data.
				Intent intent = getIntent();
				finish();
				startActivity(intent);
				StringUtils2.applyTransition(ActWelcome.this);
			}
			else
			{
				(new StoreOpenTask(this, this, ProgressMode.PROGRESS_ON)).execute();
			}
		}
		else if (caller == Act_Synchronize.class)
		{
			// After synchronisation the home item is selected again and notification 0 is removed
			// before the store reloads.
			navigator.onMenuItemSelected(2131231128);
			NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (mNotifyMgr != null) mNotifyMgr.cancel(0);
			// Supprimer les saisies utilisateur précédentes dans le champ code
			if (authField != null) authField.setText("");
			(new StoreOpenTask(this, this, ProgressMode.PROGRESS_ON)).execute();
		}
		else if (caller == Act_StoreValidate.class)
		{
			navigator.onMenuItemSelected(2131231134);
		}
		else if (caller == Act_Parameters.class)
		{
			(new StoreOpenTask(this, this, ProgressMode.PROGRESS_ON)).execute();
		}
	}

	@Override
	public final void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Synchroniser l'état du basculement du drawer
		drawerToggle.syncState();
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The indicator is refreshed before syncState so the icon follows the new configuration.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// Actualiser l'éventuelle liste d'articles actuellement visible
		if (articleAdapter != null)
		{
			articleAdapter.notifyDataSetChanged();
		}
		// Surveiller la connexion internet
		if (networkState == null) networkState = new ConnectionChecker(ActWelcome.this);
		networkAvailable = networkState.isNetworkAvailable();
		invalidateOptionsMenu();
		// A screen that saved what the visible page shows (BaseFragment.refreshRequired, e.g. the
		// delivery tour's order) has the page refreshed on return.
		Fragment shown = currentFragment();
		if (BaseFragment.refreshRequired && shown instanceof BaseFragment)
		{
			BaseFragment.refreshRequired = false;
			((BaseFragment) shown).refresh();
		}
	}

	/**
	 * @return (Fragment) Fragment actif actuellement
	 */
	public final Fragment currentFragment()
	{
		// Null when the back stack is empty or when no fragment carries the name of the top entry.
		Fragment res = null;
		int transitionCount = fragmentManager.getBackStackEntryCount();
		if (transitionCount > 0)
		{
			// Charger la vue du haut de la pile
			String currentTag = fragmentManager.getBackStackEntryAt(transitionCount - 1).getName();
			res = this.fragmentManager.findFragmentByTag(currentTag);
		}
		return res;
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(2131755035, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu)
	{
		// Menu dynamique selon l'état de connexion
		NamedFlag currentUser = appState.currentUser;
		// Parcourir les éléments du menu
		int n = menu.size();
		// Items are read from last to first; each id is matched on its own, so order has no effect
		// on the result.
		while (--n >= 0)
		{
			MenuItem item = menu.getItem(n);
			int i = item.getItemId();
			// Item toujours masqué
			if (i == 2131428151)
			{
				item.setVisible(false);
			}
			// Préférences utilisateur
			else if (i == 2131428141)
			{
				item.setVisible(connected);
			}
			// Changement d'utilisateur
			else if (i == 2131428135)
			{
				item.setVisible(connected);
			}
			// Historique des emails
			else if (i == 2131428137)
			{
				if (connected && networkAvailable)
				{
					item.setVisible(true);
				}
				else
				{
					item.setVisible(false);
				}
			}
			else if (i == 2131428138)
			{
				item.setVisible(connected);
			}
			// Historique système
			else if (i == 2131429059)
			{
				// currentUser must not be null once connected, since isDefault is called on it.
				if (connected && currentUser.isDefault())
				{
					item.setVisible(true);
				}
				else
				{
					item.setVisible(false);
				}
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Remplacer l'intention du bouton "Précédente"
	 */
	@Override
	public final void onBackPressed()
	{
		// A fragment being edited blocks both the pop and the exit dialog; the press is then
		// ignored.
		boolean isOk = true;
		// Récupérer le fragment actif
		Fragment currentFragment = currentFragment();
		// Si le fragment contrôle la sortie
		if (currentFragment instanceof BaseFragment)
		{
			// Si l'objet est en cours d'édition
			if (!((BaseFragment) currentFragment).canLeave()) isOk = false;
		}
		if (isOk)
		{
			// The exit confirmation appears only when nothing is left to pop.
			if (!fragmentManager.popBackStackImmediate())
			{
				// Donner le questionnaire de sortie
				AlertDialog.Builder adb = new AlertDialog.Builder(this);
				adb.setTitle(2132018523);
				adb.setMessage(2132018522);
				adb.setPositiveButton(2132018878, new ExitConfirmListener(this, 1));
				adb.setNegativeButton(android.R.string.cancel, null);
				adb.show();
			}
		}
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Récupérer le fragment en haut de pile
		Fragment visibleFragment = currentFragment();
		// The top fragment is looked up but not used; touches always go to the superclass.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * @param requestCode (int) code de la demande d'ouverture partant de la vue en cours
	 * @param content     (String) Contenu transmis
	 */
	@Override
	public final void onResult(int requestCode, String content)
	{
		// Relayer vers le fragment des tâches
		((TaskFragment) ActivityRouter.findFragment(this)).applyFilter(requestCode, content);
	}

	/**
	 * @param field (SearchField) Champ sélectionné
	 * @param value (String) Valeur d'application de champ facultative
	 */
	@Override
	public final void onSelectionChanged(SearchCriteriaFragment.SearchField field, String value)
	{
		// Both arguments null means reset; a null field with a value still goes to apply.
		if (field == null && value == null)
		{
			// Réinitialiser les filtres saisis
			searchCriteria.loadFilters();
		}
		else
		{
			this.searchCriteria.bindFilterValue(field, value);
		}
	}

	/**
	 * Vérifier les permissions puis exécuter l'action
	 */
	public final void checkPermissionsThen(final Runnable runnable)
	{
		// Noter les permissions à gérer au démarrage
		final List<String> permissionArray = new ArrayList<String>();
		// Manipuler/vérifier la connectivité du terminal
		permissionArray.add(Manifest.permission.ACCESS_NETWORK_STATE);
		// The list is built each call; READ and WRITE external storage are removed again from
		// Android 13 on, where POST_NOTIFICATIONS is asked for instead.
		permissionArray.add(Manifest.permission.ACCESS_FINE_LOCATION);
		// Lire l'état du téléphone
		permissionArray.add(Manifest.permission.READ_PHONE_STATE);
		// Enregistrer un message audible
		permissionArray.add(Manifest.permission.RECORD_AUDIO);
		// Utiliser un appareil photo
		permissionArray.add(Manifest.permission.CAMERA);
		// Capturer les accès à la mémoire externe
		permissionArray.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		permissionArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Permissions Bluetooth à partir d'Android 12
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
		{
			permissionArray.add(Manifest.permission.BLUETOOTH_CONNECT);
			permissionArray.add(Manifest.permission.BLUETOOTH_SCAN);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			permissionArray.add(Manifest.permission.POST_NOTIFICATIONS);
			permissionArray.remove(Manifest.permission.READ_EXTERNAL_STORAGE);
			permissionArray.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		// Gérer une collection d'items permission
		final String[] permissions = permissionArray.toArray(new String[0]);
		// A single PermissionManager is shared; it is made again whenever it does not belong to
		// this activity, and its permission list is replaced on every call.
		if (PermissionManager.instance == null || PermissionManager.instance.activity != this)
		{
			PermissionManager.instance = new PermissionManager(this);
		}
		permissionManager = PermissionManager.instance;
		permissionManager.permissions = permissions;
		for (String aPermission : permissions)
		{
			// Test d'accès à la permission
			if (this.permissionManager.activity.checkSelfPermission(aPermission) != PackageManager.PERMISSION_GRANTED)
			{
				// Demander les permissions manquantes
				this.permissionManager.activity.requestPermissions(this.permissionManager.permissions, 1234);
				return;
			}
		}
		// Accès autorisé au gestionnaire de fichiers
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager())
		{
			Context context = permissionManager.activity;
			DialogUtils.showConfirm(context, context.getString(2132019661), context.getString(2132018135), new PermissionSettingsListener(permissionManager, 3));
			return;
		}
		// When either of the two preference values is set, the overlay permission comes first and
		// then the setup; the action runs only when neither step is pending.
		if (
			(
				!StringUtils3.isEmpty(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(getApplicationContext().getString(2132017576), ""))
				|| !StringUtils3.isEmpty(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(getApplicationContext().getString(2132017575), ""))
			)
			&& !Settings.canDrawOverlays(getApplicationContext())
		)
		{
			StringUtils2.requestOverlayPermission(ActWelcome.this);
		}
		else if (
			(
				!StringUtils3.isEmpty(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(getApplicationContext().getString(2132017576), ""))
				|| !StringUtils3.isEmpty(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(getApplicationContext().getString(2132017575), ""))
			)
			&& ZipUtils.needsSetup(this)
		)
		{
			ZipUtils.openSetup(this);
		}
		else
		{
			// Exécuter l'action demandée
			runnable.run();
		}

	}

	/**
	 * Interpréter le résultat de la demande de permission
	 *
	 * @param requestCode  (int) Code de la demande contextuelle
	 * @param permissions  (String[]) Permissions à gérer
	 * @param grantResults (int[]) Résultats de la demande pour chaque permission
	 */
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (permissionManager != null)
		{
			// Starts as granted, so any request code other than 123 or 1234 counts as granted.
			permissionManager.granted = true;
			// Contrôler le code de réponse
			if (requestCode == 123 || requestCode == 1234)
			{
				// A shorter result array, as when the request is cancelled, counts as refused.
				if (grantResults.length == permissions.length)
				{
					for (int p = 0; p < permissions.length; p++)
					{
						if (grantResults[p] != PackageManager.PERMISSION_GRANTED)
						{
							// Autorisations insuffisantes
							permissionManager.granted = false;
							break;
						}
					}
				}
				else
				{
					// Autorisations insuffisantes
					permissionManager.granted = false;
				}
			}
			// Donner la réponse lisible à l'utilisateur
			if (!this.permissionManager.granted)
			{
				DialogUtils.showAlert(ActWelcome.this, 2132019661, 2132018135);
			}
		}
	}

	public void onClickArticles(View v)
	{
		navigator.onMenuItemSelected(2131231123);
	}

	public void onClickClearAuth(View v)
	{
		authField.setText("");
	}

	public void onClickClient(View v)
	{
		navigator.onMenuItemSelected(2131231125);
	}

	public void onClickCommandes(View v)
	{
		navigator.onMenuItemSelected(2131231130);
	}

	public void onClickConnect(View v)
	{
		connect();
	}

	public void onClickDelivery(View v)
	{
		navigator.onMenuItemSelected(2131231127);
	}

	public void onClickStat(View v)
	{
		navigator.onMenuItemSelected(2131231133);
	}

	public void onClickStore(View v)
	{
		navigator.onMenuItemSelected(2131231134);
	}

	public void onClickTasks(View v)
	{
		navigator.onMenuItemSelected(2131231136);
	}

	public final void connect()
	{
		// Récupérer le code utilisateur
		String autoCompleteAuth = authField.getText().toString();
		// Mémoriser le fait que le code utilisateur correspond ou non à un code (le mot de passe du jour, comme DialogChangeUser)
		isCodeSearch = StringUtils2.skipsCodeCheck(autoCompleteAuth);
		// No downloaded rights means no login, whatever the code typed.
		if (credentials == null)
		{
			// Accès réservé: les droits d'accès n'ont pas été téléchargés
			DialogUtils.showAlert(ActWelcome.this, 2132019661, 2132017180);
			return;
		}
		// The flag defaults to true when the preference was never saved.
		boolean connectionAllowed = preferences.getBoolean(getString(2132020554), true);
		// Sortir du bloc lorsque l'identification est validée
		checkCredentials:
		{
			// A typed password needs the network and a match with the stored encoded value; a code
			// only needs connection to be allowed.
			if (!isCodeSearch)
			{
				if (!connectionAllowed)
				{
					DialogUtils.showAlert(ActWelcome.this, 2132019661, 2132017180);
					return;
				}
				ConnectionChecker checker = networkState;
				if (appState.erpType == ErpSystem.Amphora)
				{
					// For Amphora, being offline shows the alert and then still reaches the login
					// error below.
					if (checker.isOnline())
					{
						if (Utils.md5(autoCompleteAuth).equals(credentials.value))
						{
							break checkCredentials;
						}
					}
					else
					{
						DialogUtils.showAlert(ActWelcome.this, 2132019661, 2132019122);
					}
				}
				else
				{
					if (!checker.isOnline())
					{
						DialogUtils.showAlert(ActWelcome.this, 2132019661, 2132019122);
						return;
					}
					// An empty password is refused before encoding, so it never matches.
					if (!autoCompleteAuth.equals("") && Utils.transformPwd(autoCompleteAuth).equals(credentials.value))
					{
						break checkCredentials;
					}
				}
				// A failed login clears the field and refreshes the list without leaving the
				// screen.
				String strLoginError = getString(2132020054);
				Toast.makeText(getApplicationContext(), strLoginError, Toast.LENGTH_SHORT).show();
				authField.setText("");
				navigator.buildItems();
				return;
			}
			if (!connectionAllowed)
			{
				DialogUtils.showAlert(ActWelcome.this, 2132019661, 2132017180);
				return;
			}
		}
		// Mémoriser l'identification de la session
		credentials.cachedLabel = autoCompleteAuth;
		checkPermissionsThen(new ActionRunnable(ActWelcome.this, 0));
		navigator.buildItems();
	}

	public final void loadTasks()
	{
		// No task codes means the task strip is not built at all.
		ArrayList<String> codetasks = SessionManager.getInstance(this).settings.taskCodes;
		if (codetasks == null || codetasks.isEmpty())
			return;

		// Single quotes are doubled because the codes go straight into SQL; with codes A and B the
		// result is (PARCODEPARAM='A'OR PARCODEPARAM='B').
		String clause = "(PARCODEPARAM='" + codetasks.get(0).trim().replaceAll("'", "''") + "'";
		for (int i = 1; i < codetasks.size(); i++)
		{
			String s = codetasks.get(i).trim().replaceAll("'", "''");
			clause += "OR PARCODEPARAM='" + s + "'";
		}
		clause = clause + ")";
		// Keeps tasks for this user or for 'Tous' that are not done; credentials.name must be set
		// by now.
		clause = "(TASUSER = '" + credentials.name.replaceAll("'", "''") + "' OR TASUSER = 'Tous' ) AND " + clause  + " " +
				" AND(TASDONE!=1) " ;

		taskQuery.loadTasks(" WHERE " + clause);

		// The subquery keeps one document per task, the lowest number, so a task with many
		// documents shows once; tasks without a document are kept by the IS NULL branch.
		String requete = " SELECT distinct TASNOTASKS,TASBEGINDATE, DOCNOMFICHIER,TASSUBJECT,DOCCHEMINACCES, TASDONE FROM TASKS as TASKS_Global " +
				" LEFT JOIN  DOCUMENTTASKS ON  DOCUMENTTASKS.DORNOTASK = TASKS_Global.TASNOTASKS LEFT JOIN  DOCUMENT ON  DOCUMENT.DOCNODOCUMENT = DOCUMENTTASKS.DORNODOCUMENT " +
				"LEFT JOIN CUSTOMER ON TASKS_Global.TASNOCUSTOMER=CUSTOMER.CUSNOCUSTOMER " +
				"LEFT JOIN NOTECODE ON TASKS_Global.TASTYPE = NOTECODE.PARCODEPARAM " +
				"WHERE (DOCNODOCUMENT in (SELECT  min(DOCNODOCUMENT) FROM TASKS LEFT JOIN  DOCUMENTTASKS ON  DOCUMENTTASKS.DORNOTASK = TASKS.TASNOTASKS LEFT JOIN  DOCUMENT ON  DOCUMENT.DOCNODOCUMENT = DOCUMENTTASKS.DORNODOCUMENT " +
				"LEFT JOIN CUSTOMER ON TASKS.TASNOCUSTOMER=CUSTOMER.CUSNOCUSTOMER " +
				"LEFT JOIN NOTECODE ON TASKS.TASTYPE = NOTECODE.PARCODEPARAM " +
				"WHERE TASNOTASKS = TASKS_Global.TASNOTASKS GROUP BY TASNOTASKS) OR DOCNODOCUMENT IS NULL) AND " + clause  + " " +
				"order by TASBEGINDATE DESC,TASPRIORITY DESC,TASNOTASKS";

		taskQuery.attachmentTable.open(requete);

		// Same filter, limited to tasks starting today or earlier; only the first id in this order
		// is used.
		String query = "SELECT TASNOTASKS FROM TASKS " +
				"LEFT JOIN CUSTOMER ON TASKS.TASNOCUSTOMER=CUSTOMER.CUSNOCUSTOMER " +
				"LEFT JOIN NOTECODE ON TASKS.TASTYPE = NOTECODE.PARCODEPARAM " +
				"LEFT JOIN TASKSTATUS ON TASKS.TASSTATUSCODE = TASKSTATUS.TSTCODEPARAM " +
				"WHERE " + clause + " AND (DATE(TASBEGINDATE)<=DATE(date('now'))) GROUP BY TASNOTASKS " +
				" order by TASBEGINDATE DESC,TASPRIORITY DESC,TASNOTASKS";


		Cursor c = DatabaseProvider.getDatabase(taskQuery.context).rawQuery(query, null);
		if (c.moveToFirst())
		{
			// The task count comes from the position of that first id in the task table, not from
			// a row count.
			taskQuery.tasksCount = taskQuery.tasksTable.findFirst(new String[] { "TASNOTASKS" }, new String[] { String.valueOf(c.getInt(0)) });
		}
		else
		{
			taskQuery.tasksCount = 0;
		}
		c.close();

		taskQuery.setSelectedTask(taskQuery.tasksTable.getField("TASNOTASKS").getText());
		String[] from = new String[] { "NBR_IMAGE" };
		articleAdapter = new BaseRowStyler(this, 2131624276, 0, taskQuery.attachmentTable, from, 1);
		headerText.setText("À la Une" + " (" + taskQuery.attachmentTable.size() + ")");
		BaseListAdapter adapter = articleAdapter;
		adapter.itemLayout = itemLayout;
		articleList.setAdapter(adapter);
		articleList.setOnItemClickListener(new ArticleClickListener(ActWelcome.this, 0));
		// Each counted task makes the list 200 wider; with 3 tasks that is 600 more, added to the
		// width already there.
		articleList.contentWidth = articleList.contentWidth + taskQuery.tasksCount * 200;
		articleList.requestLayout();
	}

	public final void replaceTab(Bundle bundle, Class<? extends Fragment> fragmentClass)
	{
		// The class hash code serves as both the fragment tag and the back stack entry name, so
		// currentFragment can find the fragment again from the top entry name; two classes with
		// the same hash would share a tag.
		final int id = fragmentClass.hashCode();
		Fragment fragment = Fragment.instantiate(ActWelcome.this, fragmentClass.getName(), null);
		// Dépiler la pile en cours (le nombre d'entrées est relu à chaque tour)
		for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++)
		{
			fragmentManager.popBackStackImmediate();
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Afficher le sous-fragment sur la fenêtre de l'écran
		ft.replace( android.R.id.tabcontent, fragment, Integer.toString(id));
		ft.addToBackStack(Integer.toString(id));
		ft.commit();
	}

	/**
	 * Returns the first and second fragments, in that order, for the caller to configure.
	 */
	public final ArrayList<Fragment> pushTabs(Class<? extends Fragment> fragmentClass, Bundle bundle, Class<? extends Fragment> secondfragmentClass) {

		final int id = fragmentClass.hashCode();
		Fragment fragment = Fragment.instantiate(ActWelcome.this, fragmentClass.getName(), bundle);
		// Dépiler la pile en cours (le nombre d'entrées est relu à chaque tour)
		for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++)
		{
			fragmentManager.popBackStackImmediate();
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Afficher le sous-fragment sur la fenêtre de l'écran
		final int secondid = secondfragmentClass.hashCode();

		Fragment secondfragment = Fragment.instantiate(ActWelcome.this, secondfragmentClass.getName(), null);
		// Both fragments are placed by this transaction, the second first (the first one binds its
		// filter into it); the back stack entry is named after the first class, so currentFragment
		// finds the first fragment by its tag.
		ft.replace( 2131429980, secondfragment, Integer.toString(secondid));
		ft.replace( android.R.id.tabcontent, fragment, Integer.toString(id));

		ft.addToBackStack(Integer.toString(id));
		ft.commit();

		ArrayList<Fragment> values = new ArrayList<Fragment>();
		values.add(fragment);
		values.add(secondfragment);
		return values;
	}

	/**
	 * Lancer l'action si l'application est prête, sinon informer l'utilisateur
	 */
	public final void syncIfOnline()
	{
		if (!ExportHelper.isReady(getApplicationContext()))
		{
			// Message adapté au type d'appareil
			if (StringUtils2.isTablet)
			{
				DialogUtils.showAlert(ActWelcome.this, 2132020044, 2132019970);
			}
			else
			{
				DialogUtils.showAlert(ActWelcome.this, 2132020125, 2132020623);
			}
		}
		else
		{
			this.checkPermissionsThen(new ActionRunner(this, 0));
		}
	}

	/**
	 * End of a successful login: the logo is the logged-in user's (his parameters may name another
	 * society's) and the login field gives up the focus.
	 */
	public final void finishStartup()
	{
		loadLogo();
		authField.clearFocus();
	}

	public final void loadLogo()
	{
		// Rafraichir le logo central
		int logoId = appState.societyId;
		ReferencingOptions options = appState.userParams;
		// A logo set in the user parameters, when nonzero, replaces the company logo.
		if (options != null && options.auxiliarySociety != 0) logoId = options.auxiliarySociety;
		Bitmap bmp = SessionManager.getSocietyLogo(getApplicationContext(), logoId);
		if (bmp != null)
		{
			com.bumptech.glide.Glide.with(this).load(bmp).into(logoView);
		}
		else
		{
			// Falls back to the built-in logo when no bitmap is stored.
			loadDefaultLogo();
		}
	}

	public final void loadDefaultLogo()
	{
		// Charger le logo système
		if(SessionManager.getInstance(this).environment == GardenType.viti)
		{
			RequestBuilder request = com.bumptech.glide.Glide.with(this)
					.load(Integer.valueOf(2131230873));
			DownsampleStrategy strategy = DownsampleStrategy.DEFAULT;
			((RequestBuilder) request.transform(new CenterCrop())).into(logoView);
		}
		else
		{
			RequestBuilder request = com.bumptech.glide.Glide.with(this)
					.load(Integer.valueOf(2131230867));
			DownsampleStrategy strategy = DownsampleStrategy.DEFAULT;
			((RequestBuilder) request.transform(new CenterCrop())).into(logoView);
		}
	}


	public final void setConnectedState(boolean connected) {
		this.connected = connected;

		articlesButton.setEnabled(connected);
		ZipUtils.updateStyle(articlesButton);

		ordersButton.setEnabled(connected);
		ZipUtils.updateStyle(ordersButton);

		clientsButton.setEnabled(connected);
		ZipUtils.updateStyle(clientsButton);

		tasksButton.setEnabled(connected);
		ZipUtils.updateStyle(tasksButton);

		statsButton.setEnabled(connected);
		ZipUtils.updateStyle(statsButton);

		storeButton.setEnabled(connected);
		ZipUtils.updateStyle(storeButton);

		deliveriesButton.setEnabled(connected);
		ZipUtils.updateStyle(deliveriesButton);

		// The offline and online panels are always shown one at a time.
		offlineView.setVisibility(connected
				? View.GONE
				: View.VISIBLE);
		onlineView.setVisibility(connected
				? View.VISIBLE
				: View.GONE);

		// Contrôler la connexion du terminal
		if (networkState != null)
		{
			this.networkAvailable = networkState.isNetworkAvailable();
			invalidateOptionsMenu();
		}
		// Afficher l'ensemble des tâches à réaliser si la connexion a réussi
		if (connected && SessionManager.getInstance(ActWelcome.this).userParams.userTaskRecallEnabled)
		{
			loadTasks();
		}
		ViewUtils2.focus(this, articlesButton);
		(new ImageCacheCleanupTask(ActWelcome.this, this, connected)).execute();

	}


	@Override
	public final void onDestroy() {
		DatabaseHelper.closeAll(networkState, taskQuery);
		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
			// Paramétrage
			case 2131428139:
				// Settings are open to all when no software users are defined; otherwise the
				// Parametrage right is needed.
				if (StringUtils2.isEmpty(appState.softUsers)
						|| AccessManager.getInstance(this).requireAccess(CustomerRight.Parametrage))
				{
					checkPermissionsThen(new Callback2(this, 0));
				}
				// Evenement géré
			break;

			case 2131428140:
				// Action de click
				new WelcomeInfoDialog(this).show();
				// Evenement géré
			break;

			// Gestion des préférences utilisateur
			case 2131428141:
				// Action de click s'il est autorisé
				if (AccessManager.getInstance(this).requireAccess(CustomerRight.Preferences))
				{
					startActivity(new Intent(ActWelcome.this, Act_Preferences.class));
					StringUtils2.applyTransition(ActWelcome.this);
				}
				// Evenement géré
			break;

			// Shows the terminal name and the saved identifier in a popup under the menu item;
			// missing values leave the fields as laid out.
			case 2131428142: {
				// region Infos terminal
				View selectedView = findViewById(item.getItemId());
				LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
				PopupWindow popWindow = new PopupWindow();
				popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				popWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
				popWindow.setFocusable(true);
				View container = layoutInflater.inflate(2131624111, null);
				popWindow.setContentView(container);
				popWindow.setOutsideTouchable(true);
				popWindow.setFocusable(true);
				popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				MaterialButton buttonOK = (MaterialButton) popWindow.getContentView().findViewById(2131428671);
				// Charger les informations de l'application
				String macTermina = SessionManager.getInstance(this.getApplicationContext()).terminalName;
				if (macTermina != null)
				{
					((TextView) popWindow.getContentView().findViewById(2131428302)).setText(macTermina);
				}
				String imeiTermina = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(getString(2132021132), null);
				if (imeiTermina != null)
				{
					((TextView) popWindow.getContentView().findViewById(2131428304)).setText(imeiTermina);
				}
				buttonOK.setOnClickListener(new PopupClickListener(1, this, popWindow));
				popWindow.showAsDropDown(selectedView);
				// Evenement géré
			}
			// endregion
			break;

			case 2131428136:
				// Aide
				startActivity(new Intent(ActWelcome.this, Act_Help.class));
				StringUtils2.applyTransition(ActWelcome.this);
			break;

			case 2131428135:
				// Changer d'utilisateur
				StoreSessionDialog storeSessionDialog = new StoreSessionDialog(this, null);
				// Once the dialog is gone, the menu is rebuilt for the user now current.
				storeSessionDialog.windowHelper = this::invalidateOptionsMenu;
				storeSessionDialog.action = StoreAction.CHANGE_USER;
				storeSessionDialog.showChangeUserDialog();
			break;

			case 2131429059:
				// Visionner l'historique système
				startActivity(new Intent(this, Act_SysLogHistory.class));
				// Returns at once, with no screen transition, unlike the other screens opened
				// here.
				return true;

			case 2131428152:
			case 2131428137:
			case 2131428138:
				if (item.getItemId() == 2131428152)
				{
					// Gestion de l'espace de stockage
					startActivity(new Intent(ActWelcome.this, Act_ManageSpace.class));
				}
				else
				{
					// Visionner les emails emis par le terminal
					Intent intentMailHistory = new Intent(ActWelcome.this, Act_MailHistory.class);
					startActivity(intentMailHistory);
				}
				// No break on purpose: these items fall into default, which does nothing more for
				// them and returns true.
				StringUtils2.applyTransition(ActWelcome.this);
				// la suite est traitée comme pour les autres items

			default:
				// Bascule du drawer par le bouton d'accueil
				if (item.getItemId() == android.R.id.home)
				{
					DrawerLayout drawerLayout = drawer;
					// A drawer locked open or locked closed keeps its state.
					int lockMode = drawerLayout.getDrawerLockMode(Gravity.START);
					if (drawerLayout.isDrawerVisible(Gravity.START) && lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN)
					{
						drawerLayout.closeDrawer(Gravity.START);
					}
					else if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
					{
						drawerLayout.openDrawer(Gravity.START);
					}
				}
				else if (!super.onOptionsItemSelected(item))
				{
					return false;
				}
			break;
		}
		return true;
	}

	/**
	 * Gives the static exitApplication a route to the framework back handling, since onBackPressed
	 * is overridden here to ask for confirmation instead of leaving.
	 */
	private void superOnBackPressed()
	{
		super.onBackPressed();
	}

}
