/*
 * One click listener whose mode picks the action. Mode 0 toggles a LinearLayout between shown and
 * gone and swaps its arrow image. Mode 1 opens the editor's bar-code dialog for an
 * EtiquetteCondition. Any other mode opens a commune search dialog seeded from an AddressDialog's
 * city field and client data. The first constructor always gives mode 0 and does not keep its
 * editor argument.
 */
package unnamed;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import fr.fendato.android.nd2.R;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fr.fendato.android.etiquette.EtiquetteCondition;
import fr.fendato.android.nd2.ActEtiquetteEditor;

import java.util.HashMap;

public final class EtiquetteClickListener implements View.OnClickListener {
    public final int mode;
    public final KeyEvent.Callback target;
    public final Object extra;

    public EtiquetteClickListener(ActEtiquetteEditor etiquetteEditor, ImageView imageView, LinearLayout linearLayout) {
        mode = 0;

        target = imageView;
        extra = linearLayout;
    }

    public EtiquetteClickListener(int mode, Object target, Object extra) {
        this.mode = mode;
        // target must implement KeyEvent.Callback, or this cast throws ClassCastException at
        // construction rather than at click time.
        this.target = (KeyEvent.Callback) target;
        this.extra = extra;
    }


    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ImageView _image = (ImageView) target;
                LinearLayout _layout = (LinearLayout) extra;
                // Only VISIBLE counts as shown; INVISIBLE or GONE layouts are made visible with
                // the up arrow.
                if (_layout.getVisibility() == View.VISIBLE) {
                    _image.setImageResource(R.drawable.arrowdown);
                    _layout.setVisibility(View.GONE);
                } else {
                    _layout.setVisibility(View.VISIBLE);
                    _image.setImageResource(R.drawable.arrowup);
                }


                return;
            case 1:
                ActEtiquetteEditor _editor = (ActEtiquetteEditor) target;
                EtiquetteCondition _condition = (EtiquetteCondition) extra;

                _editor.showBarCodeDialog(_condition, false);
                return;
            default:
                // The order's delivery address dialog (AddressDialog) and its city field.
                AddressDialog cityHost = (AddressDialog) target;
                EditText editText = (EditText) extra;
                // Focus moves to the city field before the search dialog opens over it.
                cityHost.findViewById(R.id.myCityField).requestFocus();

                String _city = editText.getText().toString();
                ClientDataSet clientDataSet = cityHost.clientData;
                // The zip code and stored city come from the client data set, not from what was
                // typed; only the typed city feeds the query.
                String _zipCode = clientDataSet.getField("DEOZIPCODE").getText();
                String _storedCity = clientDataSet.getField("DEOCITY").getText();

                StringBuilder sb = new StringBuilder();
                sb.append("Ville: ");
                sb.append(_storedCity);
                // A blank zip code adds an empty string, so the title then holds only the stored
                // city.
                sb.append(StringUtils3.isBlank(_zipCode) ? "" : SqlBuilder.wrap(" (", _zipCode, ")"));
                // The postal code column must match exactly, while the commune name only has to
                // contain the searched text.
                HashMap searchTypes = new HashMap();
                searchTypes.put("COMCODEPOSTAL", SearchType.EQUAL);
                searchTypes.put("COMNOM", SearchType.CONTAIN);

                SearchResultDialog dialog = SearchResultDialog.newInstance(cityHost.context, "COMMUNE", searchTypes, 2131624325, sb.toString(), null, true);
                // The typed city becomes the dialog's starting query, and a DeliveryAddressBinder
                // over the same AddressDialog is set as its list helper before showing.
                dialog.query = _city;
                dialog.listHelper = new DeliveryAddressBinder(cityHost);
                dialog.show(cityHost.context);

        }

    }
}
