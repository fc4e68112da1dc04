/*
 * Keeps an article data set with article number, presentation and image path columns, and runs
 * article searches against the local database. searchArticles builds one SQL query from the
 * normalized search text, a sort field from preferences, the designation columns and the
 * referencing options. It appends the next page of 80 rows to the data set and returns how many
 * rows were added. findArticleByBarcode returns the first matching article number, or 0. close
 * releases the data set.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

public final class DatabaseSession extends DatabaseHelper {
	
	public final ClientDataSet database;
	public final SharedPreferences preferences;	
	public final SessionManager settings;

	public final DesignationColumns articleColumns;
	

	public DatabaseSession( Context context ) {
		super( context );
		
		this.preferences = PreferenceManager.getDefaultSharedPreferences( context );
		this.settings = SessionManager.getInstance( context );

		// articles
		this.database = new ClientDataSet( context );
		this.database.notifyEnabled = false;

		this.database.fields.add( new ColumnDef( "ARTNOARTICLE", ColumnType.dtfInteger ) );
		this.database.fields.add( new ColumnDef( "PRESENTATIONARTICLE", ColumnType.dtfString ) );
		ColumnDef imagePath = new ColumnDef( "IMAPATH", ColumnType.dtfString );
		// Image paths in this column go through a NameHook formatter tied to this session.
		imagePath.formatter = new NameHook( this, 0 );
		this.database.fields.add( imagePath );
		
        this.articleColumns =EventLogger2.getDesignationColumns(context);
	}


	@Override
	public final void close() {
		if( this.database != null ) {
			this.database.close();
		}
	}

	//--------------------------------------------------------
	//---------------------- ARTICLES ------------------------
	//--------------------------------------------------------
	
	public final int searchArticles( CharSequence search ) {		

		// join restricts the main query to referenced articles; union adds a second query over
		// referencing rows. At most one of them is set.
		String join = "";
		String union = "";		
		
		final Context context = this.context;		
		final SessionManager session = SessionManager.getInstance( context );

		search = StringUtils2.normalizeSearch( context, search );		
		
		// Reads the sort column from a preference key resource, falling back to ARTNOARTICLE when
		// the key is absent or the stored value is empty.
		String sortField = this.preferences.getString( context.getString( 2132020332 ), "ARTNOARTICLE" );
		if ( StringUtils3.isNullOrEmpty( sortField ) )
		 sortField= "ARTNOARTICLE";		
	    
		final DesignationColumns designation = this.articleColumns;
		String designationExpression = designation.designationExpr;
		String designationJoin = designation.joinClause;

		// The sort field is also selected so the ORDER BY works on the combined UNION result.
		String select= SqlBuilder.appendSelect(new StringBuilder( "ARTNOARTICLE, " ), designationExpression,
				" AS PRESENTATIONARTICLE, IMAPATH, ", sortField);

		if( session.defSysFlags.hasReferencing ) {

			final ReferencingOptions referencingOptions = session.userParams;

			// There are three cases. With referencing search off, nothing changes. With restrict
			// on, an inner join keeps only referenced articles. Otherwise a UNION is added when
			// reference designation or reference barcode search is enabled.
			boolean find_REF = false;
			if (!referencingOptions.searchOnReferencing){
				find_REF= false;
			}else{
				if(referencingOptions.searchOnReferencingRestrict){				 
				  join = "INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE";
				}else{				
				  if(session.settings.refDesignation || session.settings.refBarcode){
					find_REF= true;
				  }
				}								
			}			
			
			if (find_REF){
				// The second select uses the same column list and image subquery. designationJoin
				// and whereReferencing are appended to it when the full query is built.
				union= " UNION SELECT DISTINCT " + select
				       +" FROM ARTICLEREFERENCING INNER JOIN ARTICLE ON ARTNOARTICLE = RFTNOARTICLE "
				       +" LEFT JOIN IMAGE ON IMAGE.IMANOIMAGE =  "  
				       + "(SELECT AIL.AILNOIMAGE FROM ARTILINK AIL WHERE AIL.AILNOARTICLE = ARTICLE.ARTNOARTICLE LIMIT 1)";  			
			}				
		}
		
			StringBuilder whereSearch = new StringBuilder();
			StringBuilder whereReferencing= new StringBuilder();
			if( (search!= null) && (search.length() > 0) ) {
				
				// Single quotes are doubled so the text can sit inside SQL string literals.
				String localSearch = search.toString().replace( "'", "''" );

				// Consecutive spaces produce empty parts, which the loop skips.
				String[] subSearch = localSearch.split( " " );

				for( String part : subSearch ) {
					if( part == null ) continue;

					if( part.isEmpty() ) continue;

					if( whereSearch.length() > 0 ) whereSearch.append( " AND " );
					// Every word must occur in the presentation. For example, "red box" gives
					// LOWER(PRESENTATIONARTICLE) GLOB '*red*' AND LOWER(PRESENTATIONARTICLE) GLOB
					// '*box*'.
					whereSearch.append("LOWER(PRESENTATIONARTICLE) GLOB '*" ).append(part).append("*'");
				}

				if( whereSearch.length() > 0 ) {
					// The word conditions are grouped so the OR alternatives below apply to the
					// group as a whole; the outer parenthesis closes after them.
					whereSearch.insert( 0, " WHERE ((" ).append( ")" );

					// recherche aussi sur les champs complément et local
					whereSearch.append( " OR LOWER(ARTCOMPLEMENT) GLOB '*" ).append( localSearch ).append(  "*'" )
						.append( " OR LOWER(ARTLOCALNAME) GLOB '*" ).append( localSearch ).append(  "*'" );

					// These alternatives test the whole search string, not single words. The
					// article number and barcode must match exactly, while the other fields are
					// prefix matches.
					if (session.settings.searchNfPhp)
						whereSearch.append( " OR LOWER(ARTNOFNPHP) GLOB '" ).append( localSearch ).append( "*'" );

					if( session.settings.searchArticleNumber )
						whereSearch.append( " OR ARTNOARTICLE = '" ).append( localSearch ).append( "'" );

					if( session.settings.searchBarcode )
						whereSearch.append( " OR ARTBARCODE = '" ).append( localSearch ).append( "'" );

					// RFT columns can only be tested when the referencing join is part of the main
					// query.
					if( session.settings.refBarcode && !join.isEmpty() )
						whereSearch.append( " OR RFTBARCODE = '" ).append( localSearch ).append( "'" );

					if( session.settings.refDesignation && !join.isEmpty() )
						whereSearch.append( " OR LOWER(RFTREFDESIGNATION) GLOB '" ).append( localSearch ).append( "*'" );

					whereSearch.append(")");
				}
				
				// This condition is only used for the UNION branch.
				if( session.settings.refBarcode ){
				   
					whereReferencing.append("RFTBARCODE = '").append( localSearch).append("'");
				}
				if( session.settings.refDesignation ){
					if( session.settings.refBarcode){
						whereReferencing.append(" OR ");
					}	
					whereReferencing.append(" LOWER(RFTREFDESIGNATION) GLOB '").append( localSearch).append("*'");
				}
				if( whereReferencing.length() > 0 ) whereReferencing.insert( 0, " WHERE (" ).append( ")" );					
				

			}				

			// contient la requête
			final ClientDataSet table = this.database;			
						
			// The rows already loaded give the page offset. For example, 160 loaded rows produce
			// "LIMIT 160,80", which fetches rows 161 to 240.
			final int count = table.records.size();
			
			// the current row count is the offset of the next page of 80 rows
			String sql = SqlBuilder.builderOf5("SELECT ", select, " FROM ARTICLE  LEFT JOIN IMAGE ON IMAGE.IMANOIMAGE =  (SELECT AIL.AILNOIMAGE FROM ARTILINK AIL WHERE AIL.AILNOARTICLE = ARTICLE.ARTNOARTICLE LIMIT 1)",
					designationJoin, join)
					.append(whereSearch).append(union.isEmpty() ? "" : union + designationJoin + whereReferencing)
					.append(" ORDER BY ").append(sortField)
					.append(" LIMIT ").append(count).append(",80").toString();
			// The page is added after the rows already loaded (loadQuery would replace them by this page).
			table.appendQuery( sql );

			// Returns the number of rows this page added, which is 0 once no rows remain.
			return table.records.size() - count;
	}	
	

	//--------------------------------------------------------
	//------------------- Custom Articles --------------------
	//--------------------------------------------------------

	/**
	 * Recherche un(des) article(s) par son code-barres.
	 *
	 * @param barcode le code-barres à rechercher
	 */
	public final int findArticleByBarcode( String barcode ) {
		String join = "";
		String union = "";

		final Context context = this.context;
		final SessionManager session = SessionManager.getInstance( context );

		// escape quotes for the SQL literals
		if( barcode != null ) barcode = barcode.replace( "'", "''" );

		if( session.defSysFlags.hasReferencing ) {
			final ReferencingOptions referencingOptions = session.userParams;

			if( referencingOptions.searchOnReferencing ) {
				if( referencingOptions.searchOnReferencingRestrict ) {
					// The join lets the WHERE clause below also test RFTBARCODE.
					join = "INNER JOIN ARTICLEREFERENCING ON ARTNOARTICLE = RFTNOARTICLE ";
				} else if( session.settings.refBarcode ) {
					// Without restriction, articles whose reference barcode matches are added
					// through a UNION.
					union = SqlBuilder.buildUnionClause( "UNION SELECT DISTINCT ARTNOARTICLE FROM ARTICLEREFERENCING  INNER JOIN ARTICLE ON ARTNOARTICLE = RFTNOARTICLE  WHERE RFTBARCODE = '",
							barcode, "' " );
				}
			}
		}

		String query = SqlBuilder.concat("SELECT ARTNOARTICLE FROM ARTICLE ", join, " WHERE ARTBARCODE = '", barcode, "' ");

		if( !join.isEmpty() ) {
			query = MessageFormatter.format(query, " OR RFTBARCODE = '", barcode, "' ");

		}

		query = query.concat(union);

		// Only the first row is read. The cursor is closed in finally, even when the method
		// returns from inside the try.
		Cursor cursor = DatabaseProvider.getDatabase( context ).rawQuery( query, null );
		try {
			if( cursor.moveToNext() ) return cursor.getInt( cursor.getColumnIndex( "ARTNOARTICLE" ) );
		} finally {
			cursor.close();
		}

		// 0 is returned when no article matches.
		return 0;
	}

}
