/*
 * Holds a Cursor shared by lazily filled rows and closes it once as many rows have reported being
 * filled as the cursor held at construction.
 */
package fr.ralrevex.android.fwk.clientdataset;

import android.database.Cursor;

public class DelegateCursor {
	
	Cursor myCursor ;
	int[] myColumnIndexes ;
	private int myCountOfRemainFields ;
	
	DelegateCursor(Cursor pCursor, int[] pColumnIndexes) {
		myCursor = pCursor ;
		myColumnIndexes = pColumnIndexes ;
		myCountOfRemainFields = pCursor.getCount() ;
	}

	void onLazyRowFilled() {
		myCountOfRemainFields -- ;
		if(myCountOfRemainFields <= 0) {
			myCursor.close();
			myCursor = null ;
		}
	}
	
}
