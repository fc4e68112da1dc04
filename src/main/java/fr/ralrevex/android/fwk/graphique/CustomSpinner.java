/*
 * Draws a spinner-like view: a text that shows the current choice and, when tapped, opens a
 * PopupMenu just below it at the same width. setPopupMenu hands the menu to the spinner, which
 * colors it and registers itself for item clicks. Each item click then copies the menu's selected
 * text into the view and tells the outside listener. The views come from onFinishInflate, so the
 * view must be inflated before any text or menu method is used.
 */
package fr.ralrevex.android.fwk.graphique;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.ralrevex.android.fwk.R;


//---------------------------------------------------------
// CLASS CustomSpinner
//
public class CustomSpinner extends RelativeLayout implements View.OnClickListener, PopupMenu.onPopupMenuItemClickListener {
    private onItemPopupMenuClickListener _mItemPopupMenuClickListener;

    private TextView _mTextView;
    private PopupMenu _mMenu;
    private boolean _myIsRigthtView;
    private boolean _myIsSpinnerActivated = true;
    private Resources _myRes;
    /**
     * Applied to the menu only when setPopupMenu runs, so setBackgroundPopupMenuColor must be
     * called before it to have any effect.
     */
    private int _mBackgroundColor = getResources().getColor(R.color.holo_gray_lev0);

    public CustomSpinner(Context context, AttributeSet attr) {
        super(context, attr);
        _myRes = context.getResources();
    }

    //------------------------------------------------------

    public void setOnItemPopupMenuClickListener(onItemPopupMenuClickListener oItemMenuClickListener) {
        _mItemPopupMenuClickListener = oItemMenuClickListener;
    }

    //------------------------------------------------------

    protected void onFinishInflate() {
        super.onFinishInflate();
        // Adds the layout's children into this view. The first child of llLayout becomes the text
        // view, and a tap on llLayout opens the menu.
        inflate(getContext(), R.layout.layout_spinner, this);

        RelativeLayout llLayout = (RelativeLayout) findViewById(R.id.llLayout);
        if (llLayout != null) {
            _mTextView = (TextView) llLayout.getChildAt(0);
            llLayout.setOnClickListener(this);
        }
    }

    //------------------------------------------------------

    public void setBackgroundPopupMenuColor(int nIntColor) {
        _mBackgroundColor = nIntColor;
    }

    //------------------------------------------------------

    public void setToRightView(boolean bIsRigthtView) {
        _myIsRigthtView = bIsRigthtView;
    }

    //------------------------------------------------------

    // Le texte n'est renseigne qu'apres un setPopupMenu()
    public String getTextSelection() {
        return _mTextView.getText().toString();
    }

    //------------------------------------------------------

    public String getValueFieldNameSelection(String sFieldNameValue) {
        // Returns "" when there is no menu or the menu is not backed by an adapter; otherwise the
        // menu looks up the field of its selected item.
        if (_mMenu != null && _mMenu.isUseAdapter()) {
            return _mMenu.getValueFieldNameSelection(sFieldNameValue);
        }
        return "";
    }

    //------------------------------------------------------

    public void setTextSize(float fSize) {
        _mTextView.setTextSize(fSize);
    }

    //------------------------------------------------------

    public void setSelection(int nPos) {
        if (_mMenu != null) {
            // The menu keeps the selection, and the text is read back from it so that both agree.
            _mMenu.setSelectionPosition(nPos);
            _mTextView.setText(_mMenu.getTextSelection());
        }
    }

    //------------------------------------------------------

    /**
     * Set the selected text of the spinner
     *
     * @param pStrTxtSelection the selected text of the spinner
     */
    public void setTextSelection(String pStrTxtSelection) {
        if (_mMenu != null) {
            int nPos = _mMenu.getPosFromText(pStrTxtSelection);
            // -1 means no menu item has this text, and the selection stays unchanged.
            if (nPos != -1) {
                setSelection(nPos);
            }
        }
    }

    //------------------------------------------------------

    public void setPopupMenu(PopupMenu oMenu) {
        initSpinner(oMenu);
        // The text shows whatever selection the menu already holds.
        _mTextView.setText(_mMenu.getTextSelection()); // TODO : ajouter un parametre pour choisir la position par defaut
    }

    //------------------------------------------------------

    private void initSpinner(PopupMenu oMenu) {
        _mMenu = oMenu;
        _mMenu.setBackgroundColor(_mBackgroundColor);
        _mMenu.setOnPopupMenuItemClickListener(this);
    }

    //------------------------------------------------------

    public void onClick(View view) {
        if (_mMenu != null) {
            // After setEnabled(false), taps are ignored and the menu stays closed.
            if (_myIsSpinnerActivated) {    // si activé
                int[] location = new int[2];
                getLocationOnScreen(location);

                // Worked example: a spinner at screen position (40, 300) with height 50 gives a
                // menu point of (40, 352), two pixels under its bottom edge.
                _mMenu.setWidth(getWidth());
                location[1] += getHeight() + 2;    //pour passer sous la vue associee
                Point p = new Point(location[0], location[1]);

                // avec la largeur en plus pour mettre la vue a droite
                if (_myIsRigthtView)    // pour preciser si spinner a droite ou a gauche
                    _mMenu.setPositionOnScreen(p, getWidth());
                else
                    _mMenu.setPositionOnScreen(p);

                _mMenu.show();
            }
        }
    }
    
    //------------------------------------------------------
    
    public void onPopupMenuItemClick(View view, int position, int itemId) {
        // The menu's selection is read back for the text. The listener gets this spinner as its
        // view, not the tapped item view.
        _mTextView.setText(_mMenu.getTextSelection());
        if (_mItemPopupMenuClickListener != null) {
            _mItemPopupMenuClickListener.onItemClick(this, position);
        }
    }

    //------------------------------------------------------
    // Methode pour rendre actif ou inactif le CustomSpinner
    //------------------------------------------------------

    @Override
    public void setEnabled(boolean pIsSpinnerActivated) {
        // Stores the flag read in onClick and greys the text when it is false.
        _myIsSpinnerActivated = pIsSpinnerActivated;
        if (_myIsSpinnerActivated)
            _mTextView.setTextColor(_myRes.getColor(R.color.Black));
        else
            _mTextView.setTextColor(_myRes.getColor(R.color.gris_clair));
    }

    //------------------------------------------------------

    public void setSpinnerGravity(int pSpinnerGravity) {
        // Looks up the text view by id on each call; like the other setters, it needs the layout
        // inflated first.
        TextView tv_spinner = (TextView) findViewById(R.id.tv_spinner);
        tv_spinner.setGravity(pSpinnerGravity);
    }

    //------------------------------------------------------
    // INTERFACE onItemPopupMenuClickListener
    //
    public interface onItemPopupMenuClickListener {
        void onItemClick(View view, int position);
    }
}
