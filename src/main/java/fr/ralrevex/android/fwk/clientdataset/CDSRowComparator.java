/*
 * Orders rows by a set of sort fields, each ascending or descending, comparing each field
 * according to its data type. One shared instance is reused, and getInstance overwrites its sort
 * maps on every call, so that call must come right before the sort that uses it.
 */
package fr.ralrevex.android.fwk.clientdataset;

import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

final class CDSRowComparator implements Comparator<Row> {

	private static CDSRowComparator INSTANCE ;
	
	private CDSRowComparator() {	
	}
	
	private HashMap<String, ClientDataSet.SortType> _myListOfSortedField;
	private ArrayList<String> _myListOfSortedFieldName;

	/**
	 * Field priority follows the iteration order of the map's key set, copied here. The map itself
	 * is kept to look up each field's direction.
	 */
	static CDSRowComparator getInstance(HashMap<String, ClientDataSet.SortType> pListOfSortedField)
	{
		if (INSTANCE == null)
		{
			INSTANCE = new CDSRowComparator();
		}
		
		INSTANCE._myListOfSortedField = pListOfSortedField;
		INSTANCE._myListOfSortedFieldName = new ArrayList<String>(pListOfSortedField.keySet());
		
		return INSTANCE;
	}
	
	@Override
	public int compare(Row pRow1, Row pRow2) {
		
		int lCompare = 0;
		
		for(String lFieldName : _myListOfSortedFieldName)
		{	
			Field lFieldRow1 = pRow1.fieldByName(lFieldName);
			Field lFieldRow2 = pRow2.fieldByName(lFieldName);
			
			// The first row's field definition picks the comparison, so both rows are expected to
			// share it.
			switch(lFieldRow1.myFieldDef.myDataTypeField)
			{
				case dtfInteger:
					lCompare = (lFieldRow1.asInteger()-lFieldRow2.asInteger());
					break;
				case dtfFloat:
					lCompare = Float.compare(lFieldRow1.asFloat(), lFieldRow2.asFloat());
					break;
				case dtfDate:
				case dtfDateTime:
					Date lDate1 = Utils.getDateFromSqliteDateFormat(null, lFieldRow1.asDate());
					Date lDate2 = Utils.getDateFromSqliteDateFormat(null, lFieldRow2.asDate());
					lCompare = lDate1.compareTo(lDate2);
					break;
				default:
					String lFieldRow2Value = lFieldRow2.asString();
					// When the second row's value is null, lCompare stays 0 and the field counts
					// as equal, so the next key decides.
					if(lFieldRow2Value != null)
					{
						lCompare = lFieldRow1.asString().compareTo(lFieldRow2Value);
					}
					break;
			}
			
			if (lCompare != 0)
			{
				// Only a nonzero result is negated for DESC: 5 against 3 gives 2 ascending and -2
				// descending.
				lCompare = _myListOfSortedField.get(lFieldName)==ClientDataSet.SortType.DESC?-lCompare:lCompare;
				break;//On boucle que si les valeurs comparées sont égales
			}
		}
		return lCompare;
	}

}
