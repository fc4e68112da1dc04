/*
 * Loads a customer's pricing context in the background and then builds the tariff screen on the
 * activity. onPreExecute reads the customer number, name, code and city from the activity's intent
 * extras. doInBackground opens a BaseController for that customer, copies its cost numbers,
 * nature, category, auxiliary company, rep code, zone, carrier and package into queryParams, and
 * opens the article family list in a new SearchFilters; both the controller and the filters are
 * handed to the activity. onPostExecute lays out the screen when the result is empty, and
 * otherwise shows the result as an error.
 */
package unnamed;

import android.os.BaseBundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;
import fr.fendato.android.nd2.Act_CustomerTarifs;
import fr.fendato.android.nd2.R;

public final class CustomerTarifsLoader extends BackgroundTask {

	/**
	 * Filled in onPreExecute; when the intent has no extras it stays 0 and doInBackground opens
	 * the controller for customer 0.
	 */
	public int customerId;
	public String customerName;
	public String customerCode;
	public String customerCity;

	public final ListAdapter2 queryParams = new ListAdapter2();
	public final SessionManager settings;	
	public final Act_CustomerTarifs activity;
	
	public CustomerTarifsLoader( Act_CustomerTarifs activity, Act_CustomerTarifs context, ProgressMode mode ) {
		super( context, mode );
		this.activity = activity;
		this.settings = SessionManager.getInstance( context );
	}

	@Override
	public final String doInBackground( Object... parameters ) {
		// Stored on the activity so the screen can reach this customer's tables after the task
		// ends.
		final BaseController base = new BaseController( _myContext, this.customerId );
		activity.session =base;

		// type du client
		queryParams.costNumber = base.customerTable.getField( "CUSCOSTNUMBER" ).asInt();
		queryParams.secondCostNumber = base.customerTable.getField( "COSNOCOSTIDENT" ).asInt();
		queryParams.nature = base.customerTable.getField( "CUSNATURE" ).asInt();

		// gestion du mode de remplissage du tableau
		int category = base.customerTable.getField( "COSCATEGORY" ).asInt();
    	// The customer is treated as "DET" when it is the current customer or its category is 2.
    	// For example, category 1 for another customer gives "BIG".
    	if( CommonUtils.isCurrentCustomer( _myContext, customerId ) 
    		|| category == 2 ) {
			queryParams.customerCategory = "DET";
		} else {
			queryParams.customerCategory = "BIG";
		}

		// source commerciale
		if( !settings.userParams.auxiliarySocietyAffectationMode ) {
			// When affectation mode is off, the company comes from the customer record.
			queryParams.auxiliaryCompanyNumber = base.customerTable.getField( "CUSNOSOCAUX" ).asInt();
		} else {
			// When affectation mode is on, the session society is used unless the user's auxiliary
			// society is non-zero. For example, society 3 with override 0 gives 3, and override 7
			// gives 7. A zero from either branch is then replaced by the session society.
			int socAux = settings.societyId;
			int socAuxOverride = settings.userParams.auxiliarySociety;
			if( socAuxOverride != 0 ) socAux = socAuxOverride;

			queryParams.auxiliaryCompanyNumber = socAux;
		}
		// on force si pas de soc
		if (queryParams.auxiliaryCompanyNumber ==0)
			queryParams.auxiliaryCompanyNumber =settings.societyId;

		// code commercial
		queryParams.repCode = base.customerTable.getField( "CUSREPCODE" ).asString();

		queryParams.zone = base.customerTable.getField( "DELZONE" ).asString();
		queryParams.carrier = base.customerTable.getField( "DELCARRIER" ).asString();
		queryParams.packageCode = base.customerTable.getField( "CUSFINALPACKAGE" ).asString();

		final SearchFilters filter = new SearchFilters( _myContext );
		final ClientDataSet artFamily= filter.familyTable;
		
		this.activity.criteriaFilter = filter;

		try {
			String sql;
			// Grouping by PARCODEPARAM keeps one row per family code. LIBELLE shows the
			// designation followed by the code in parentheses.
			sql="SELECT PARCODEPARAM AS FILCRIVALUE, PARDESIGNATION, PARDESIGNATION || ' (' || PARCODEPARAM || ')' as LIBELLE "
			      +" FROM ARTFAMILY GROUP BY PARCODEPARAM ORDER BY PARDESIGNATION;";
			artFamily.open( sql);

			// Positions on the first row before insertBefore, so the insertion is made at the top
			// of the family list.
			artFamily.moveTo( 0 );
			artFamily.insertBefore();

			// An empty string tells onPostExecute that loading succeeded; any exception instead
			// returns its message as the result.
			return "";

		} catch( Exception e ) {
			return StringUtils2.toMessage( e );
		}
	}

	@Override
	public final void onPostExecute( String result ) {
		if( result.equals( "" ) ) {
			// The title is formatted with the customer's cost number read in doInBackground.
			String title = activity.getString( R.string.act_customerTarifs,
					new Object[]{ String.valueOf( queryParams.costNumber ) } );
			activity.setTitle( title );
			// The layout must be set before the findViewById calls below, which look up views in
			// it.
			activity.setContentView( R.layout.act_customer_tarifs );

			TextView cusName = (TextView) activity.findViewById( R.id.TariffsDatas_CusName );
			TextView cusCode = (TextView) activity.findViewById( R.id.TariffsDatas_CusCode );
			TextView cusCodeL = (TextView) activity.findViewById( R.id.TariffsDatas_CusCodeL );
			TextView cusVille = (TextView) activity.findViewById( R.id.TariffsDatas_CusCity );

			cusName.setText( customerName );
			cusCode.setText( String.valueOf( customerId ) );
			cusCodeL.setText( customerCode );
			cusVille.setText( customerCity );

			//
			// les critères
			//

			activity.resetFilters();

			// === FILTRES ===
			activity.gridView = (RecyclerView) activity.findViewById( R.id.TariffsDatas_Filters );
			// The filter grid's column count comes from a resource, while the criteria panel below
			// is fixed at 4 columns.
			int count = _myContext.getResources().getInteger( R.integer.act_customer_tarifs_fil_count );
			GridLayoutManager layoutManager = new GridLayoutManager( _myContext, count );
			activity.gridView.setLayoutManager( layoutManager );
			activity.gridView.setHasFixedSize( true );


			//
			// PANNEAU DES CRITERES
			//
			activity.criteriaPanel = (RecyclerView) activity.findViewById( R.id.TariffsDatas_PanelCriteria );
			layoutManager = new GridLayoutManager( _myContext, 4 );
			activity.criteriaPanel.setLayoutManager( layoutManager );
			activity.criteriaPanel.setHasFixedSize( true );


			// Runs once both grids have their layout managers.
			activity.bindFilterGrids();

			//
			// LISTE DES TARIFS (produits)
			//
			activity.productList = (ListViewProgressLoad) activity.findViewById( R.id.TariffsDatas_Products );

			activity.productList.setLoadOffset( 80 );
			activity.productList.setOnBuildLoadMoreAsyncTask( new ActionDispatcher( this, 1 ) );

			String[] actions = new String[]{"TAG_BUTINFOS", "ROW_CLICK"};
			// The adapter reads the article table of the filters created in doInBackground. This
			// relies on the success branch only running after that method returned "".
			activity.productAdapter = new ActionContext(this, _myContext, activity.criteriaFilter.articleTable, actions);

			activity.productList.setAdapter( activity.productAdapter );
			
			activity.productList.setOnStopScrollingListener( new ClickCallback(this, 2));
		}
		else // l'exécution s'est mal passée ?
		{
			// affichage d'un message d'erreur
			DialogUtils.showDialog( _myContext, "Error", result );
		}

		// The superclass is called in both branches, after the screen or the dialog is handled.
		super.onPostExecute( result );
	}

	@Override
	public final void onPreExecute() {
		super.onPreExecute();

		// la liste des paramètres passés à l'activité
		final Act_CustomerTarifs activity = this.activity;
		final BaseBundle parameters = activity.getIntent().getExtras();

		// Without extras, the four customer fields keep their defaults (0 and null).
		if( parameters != null ) {
			// The customer's number and name under the keys the customer sheet writes them (Act_Customer's tariffs item).
			this.customerId = parameters.getInt( activity.getString( R.string.Extra_NoCustomer ) );
            this.customerName = parameters.getString( activity.getString( R.string.Extra_CustomerName ) );
			this.customerCode = parameters.getString( activity.getString( R.string.param_ccode ) );
			this.customerCity = parameters.getString( activity.getString( R.string.param_ccity ) );
		}
	}
}
