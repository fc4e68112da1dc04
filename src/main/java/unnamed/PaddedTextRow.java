/*
 * Row builder whose getView ignores position and parent and returns a new TextView holding a
 * single space, padded 20 pixels horizontally and 40 pixels vertically.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class PaddedTextRow extends RowViewBuilder
{

	@Override
	public final View getView(int position, LinearLayout parent)
	{
		TextView view = new TextView(context);
		view.setText(" ");
		view.setPadding(20, 40, 20, 40);
		return view;

	}

	public PaddedTextRow(Context context, RowSource data)
	{
		super(context, data);
	}

}
