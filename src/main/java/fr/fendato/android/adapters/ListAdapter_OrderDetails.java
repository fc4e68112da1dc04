/*
 * Shows every field of an order-detail record as name/value pairs in a sideways strip inside the
 * row's horizontal scroll view. For each field definition it creates a grey name label and a value
 * label and adds both to a new LinearLayout. It then appends that layout to the scroll view and
 * hands the row to the base class.
 */
package fr.fendato.android.adapters;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.ralrevex.android.fwk.adapters.ListAdapter_Base;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.fendato.android.ND2.R;

public class ListAdapter_OrderDetails extends ListAdapter_Base {

	public ListAdapter_OrderDetails(Context context, int layoutResource, ClientDataSet pClientDataSet) {
		super(context, layoutResource, pClientDataSet);
	}
	
	
	
	@Override
	protected View ManageLayoutOnCreateRow(View pConvertView, Row pRowCDS, int pRowCDS_Position) {
		
		
		HorizontalScrollView lScrollView=(HorizontalScrollView)pConvertView.findViewById(R.id.ll_HorizontalScrollView); 
		
		// A LinearLayout is horizontal by default, so the pairs run side by side and scroll
		// sideways.
		LinearLayout llayoutInfo = new LinearLayout(_myContext);
		
		for (FieldDef  ch : _myClientDataSet.myFieldsDef  ){
			 final TextView lTvFieldName = new TextView(_myContext);
			 final TextView lTvFieldValue = new TextView(_myContext);
			 
			 LinearLayout.LayoutParams  ltvParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			 // Margins go only on the value label (5 left, 10 right, in pixels), which separates
			 // each pair from the next name.
			 ltvParam.setMargins(5,0,10, 0);
			 lTvFieldValue.setLayoutParams(ltvParam);
			 
			 lTvFieldName.setTextSize(16.0F);
			 // setHeight takes pixels, while setTextSize(float) takes sp.
			 lTvFieldName.setHeight(30);
			 lTvFieldName.setTextColor(_myContext.getResources().getColor(R.color.gris_clair));

			 lTvFieldValue.setTextSize(16.0F);
			 lTvFieldValue.setHeight(30);

			 lTvFieldName.setText(ch.myFieldName+": ");
			 // Values are read by field name from the row being built, so pairs follow the
			 // dataset's field-definition order.
			 lTvFieldValue.setText(pRowCDS.fieldByName(ch.myFieldName).asValue());
			 
			 llayoutInfo.addView(lTvFieldName);
			 llayoutInfo.addView(lTvFieldValue);
		 }
		
		 
         lScrollView.addView(llayoutInfo);	
         
		return super.ManageLayoutOnCreateRow(pConvertView, pRowCDS, pRowCDS_Position);
	}

}
