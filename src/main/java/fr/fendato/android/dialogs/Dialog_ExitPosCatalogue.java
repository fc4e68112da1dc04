/*
 * Asks for the current user's password before leaving the catalogue screen. The typed text goes
 * through Utils.transformPwd and is compared with the password held by the user object of the
 * ContextND2 singleton. A match closes the dialog and opens the welcome activity with a
 * transition. A mismatch shows an error toast and also closes the dialog, so the user must open it
 * again to retry.
 */
package fr.fendato.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;

public class Dialog_ExitPosCatalogue extends Dialog implements android.view.View.OnClickListener {

  private EditText _myEdMDP;

  public Dialog_ExitPosCatalogue(Context pContext) {
    super(pContext);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_poscatalogue_exist);

    _myEdMDP = (EditText) findViewById(R.id.DExitEdPwd);

    Button lBtnValider = (Button) findViewById(R.id.DExitBtnValidate);
    lBtnValider.setOnClickListener(this);

    Button lBtnCancel = (Button) findViewById(R.id.DExitBtnCancel);
    lBtnCancel.setOnClickListener(this);

  }

  private void onClickValidate() {
    boolean lIsAthOK = false;

    // The comparison is an exact String.equals between the transformed input and the stored value.
    if (Utils.transformPwd(_myEdMDP.getText().toString()).equals(ContextND2.getInstance(getContext()).myObjectUser.getPwdUser())) {
      lIsAthOK = true;
    }

    if (lIsAthOK) {
      dismiss();
      // Appel de l'écran d'accueil
      getContext().startActivity(new Intent(getContext(), ActWelcome.class));
      Utils.startTransition(getContext());
    }
    else {
      // The typed text is lost along with the dialog, and no retry is offered here.
      Toast.makeText(getContext(), getContext().getResources().getString(R.string.posCatalog_labauth_erreur), Toast.LENGTH_SHORT).show();
      dismiss();
    }

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.DExitBtnValidate :
        onClickValidate();
        break;

      case R.id.DExitBtnCancel :
        dismiss();
        break;

      default :
        break;
    }

  }

}
