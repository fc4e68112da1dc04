/*
 * Replaces the spinner's usual dropdown with an AlertDialog holding a title, a row of action
 * buttons and a list. performClick shows the dialog. Picking a list row sets the spinner selection
 * and dismisses the dialog. A button click first reports the button to the menu-item listener,
 * then dismisses. The list shares the spinner's adapter whenever that adapter is also a
 * ListAdapter, and every constructor builds the dialog through init.
 */
package fr.ralrevex.android.fwk.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import fr.ralrevex.android.fwk.R;


public class DialogSpinner extends Spinner implements View.OnClickListener {

    private OnSelectMenuItemListener _myOnSelectMenuItemListener;
    private AlertDialog _myDialog;
    private TextView _myTvTitle;
    private ListView _myLvContent;
    private LinearLayout _myLlMenuItems;

    public DialogSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DialogSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialogSpinner(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View v = View.inflate(context, R.layout.layout_spinner_dialog, null);
        _myTvTitle = (TextView) v.findViewById(R.id.tv_spinner_dialog_title);
        _myLlMenuItems = (LinearLayout) v.findViewById(R.id.ll_spinner_dialog_menu_items);
        _myLvContent = (ListView) v.findViewById(R.id.lv_spinner_dialog_content);
        // Picks up any adapter already present when init runs; setAdapter checks _myLvContent for
        // null because it can be called before this point.
        if (getAdapter() instanceof ListAdapter) {
            _myLvContent.setAdapter((ListAdapter) getAdapter());
        }
        _myLvContent.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                setSelection(position);
                // _myDialog is assigned at the end of init, before any row can be clicked, so it
                // is set by the time this runs.
                _myDialog.dismiss();
            }
        });
        _myDialog = new AlertDialog.Builder(context).setView(v).create();
    }

    public void setTitle(String title) {
        _myTvTitle.setText(title);
    }

    public void setTitle(int titleResid) {
        _myTvTitle.setText(titleResid);
    }

    @Override
    public void setAdapter(SpinnerAdapter adpater) {
        super.setAdapter(adpater);

        // an adapter may implement both SpinnerAdapter and ListAdapter
        if (_myLvContent != null && adpater instanceof ListAdapter) {
            _myLvContent.setAdapter((ListAdapter) adpater);
        }
    }

    public void addMenuItem(int id, int text) {
        addMenuItem(id, text, 0);
    }

    public void addMenuItem(int id, int text, int drawableId) {
        Button btn = new Button(getContext(), null, R.style.StyleButton);
        btn.setId(id);
        // A text id of 0 gives an icon-only button, and a drawableId of 0 gives a button with no
        // left icon.
        if(text!=0) {
            btn.setText(text);
            btn.setGravity(Gravity.CENTER);
        }
        btn.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);

        btn.setOnClickListener(this);
        // LayoutParams resolves to the ViewGroup constants inherited by the spinner.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = 10;
        _myLlMenuItems.addView(btn, lp);
    }

    public void setOnSelectMenuItemListener(OnSelectMenuItemListener listener) {
        _myOnSelectMenuItemListener = listener;
    }

    @Override
    public void onClick(View v) {

        // The listener is optional; the dialog closes whether or not one is set.
        if (_myOnSelectMenuItemListener != null) {
            _myOnSelectMenuItemListener.onMenuItemSelect(v);
        }

        _myDialog.dismiss();
    }

    @Override
    public boolean performClick() {
        // Shows the custom dialog instead of calling super, so the standard spinner popup never
        // opens; returning true marks the click as handled.
        _myDialog.show();
        return true;
    }

    public View getMenuItem(int id) {
        return _myLlMenuItems.findViewById(id);
    }

    public void setOnShowDialogListener(DialogInterface.OnShowListener listener) {
        _myDialog.setOnShowListener(listener);
    }

    public interface OnSelectMenuItemListener {

        void onMenuItemSelect(View v);
    }
}
