/*
 * A fragment whose view is one inflated layout. Once the view exists, it copies the page number,
 * count and document title from its arguments into the action bar. It then takes focus so its key
 * listener gets back presses, and starts a StoreOpenTask. Its menu offers going back, finishing,
 * signing behind a confirmation dialog, and moving on after saving delivery state. Whatever
 * messageHolder holds is closed through DatabaseHelper.closeAll when the fragment is destroyed.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import fr.fendato.android.nd2.Act_Delivery;
import androidx.appcompat.app.AlertDialog;

/**
 * Delivery step screen (the deposits taken back) whose menu moves between steps through ZipUtils,
 * using its step's name, act_delivery_frag3, as the current position.
 */
public class DeliveryFragment2 extends BaseFragment implements StoreRowHost {

  @Override
  public boolean usesOptionsMenu()
  {
    return true;
  }

  /**
   * Filled from the arguments in onViewCreated; they keep 0 and null when there are no arguments.
   */
  public int pageNumber, pageCount;
  public String documentTitle;

  public Act_Delivery deliveryActivity;
  public ListView listView;
  public StoreRowAdapter adapter;

  public OrderDeposit messageHolder;
  public boolean loaded;

  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);

    // Hosting requires an Act_Delivery; any other activity makes this cast throw
    // ClassCastException.
    this.deliveryActivity = (Act_Delivery)requireActivity();
  }


  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
  {
    super.onCreateOptionsMenu(menu, menuInflater);

    menuInflater.inflate(R.menu.action_menu_delivery, menu);

    // Signing is greyed out when the delivery module forbids it
    if (SessionManager.getInstance(this.activity).moduleAccess.deliveryParams.signatureDisabled) {
      // Position 2 is the third item of action_menu_delivery as inflated. The item is both
      // disabled and retitled with a grey span that covers its whole text, from 0 to its length.
      menu.getItem(2).setEnabled(false);
      SpannableString s = new SpannableString(this.getString(R.string.signer_bl));
      s.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s.length(), 0);
      menu.getItem(2).setTitle(s);
    }
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.act_base_fragment, container, false);
    return view;
  }


  @Override
  public void onDestroy()
  {
    super.onDestroy();

    DatabaseHelper.closeAll(this.messageHolder);
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    Class activity = null;
    switch (item.getItemId()) {

      case android.R.id.home:
        // The previous step is looked up from this step's name; null means none is configured, so
        // a message is shown and the press is still consumed.
        activity = ZipUtils.getPreviousFragment(this.activity, getString(R.string.act_delivery_frag3));
        if (activity == null) {
          StringUtils2.showNotConfigured(this.activity);
          return true;
        }

        deliveryActivity.showFragment(this.getArguments(), activity);
        return true;

      case R.id.clock:
        deliveryActivity.confirmAndFinish(true);
        return true;

      case R.id.deliver:
        // Cancel only closes the dialog; OK hands the choice to DialogClickListener4.
        AlertDialog.Builder adb = new AlertDialog.Builder(this.activity);
        adb.setTitle(R.string.signer_bl);
        adb.setMessage(R.string.msg_bl_valid);
        adb.setNegativeButton(R.string.pub_cancel, null);
        adb.setPositiveButton(R.string.pub_ok, new DialogClickListener4(this, 1));
        adb.show();
        return true;

      case R.id.notes:
        // State is saved under this step's name first. The next step, found from the same name, is
        // then shown with the same arguments.
        messageHolder.saveDeliveryState(0, getString(R.string.act_delivery_frag3));
        deliveryActivity.showFragment(this.getArguments(), ZipUtils.getNextFragment(this.activity, getString(R.string.act_delivery_frag3)));
        return true;
    }

    // Ids not handled above go to the base fragment.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    Bundle b = this.getArguments();
    // Without arguments, the fields keep their defaults and the action bar is not retitled.
    if (b != null) {
      pageNumber = b.getInt(getString(R.string.ITEM_ID));
      pageCount = b.getInt(getString(R.string.ITEM_COUNT));
      documentTitle = b.getString(getString(R.string.ITEM_DOCTITLE));
      activity.getSupportActionBar().setTitle(this.getString(R.string.delivery) + " - " + getString(R.string.act_delivery_frag2));
      activity.getSupportActionBar().setSubtitle(getString(R.string.document) + " " + pageNumber + " - " + documentTitle);
    }

    // Key events reach a view's OnKeyListener only while the view has focus, hence focusable in
    // touch mode and the focus request.
    view.setFocusableInTouchMode(true);
    view.requestFocus();
    view.setOnKeyListener(new BackKeyListener(this));

    // A new StoreOpenTask starts each time the view is created.
    StoreOpenTask st = new StoreOpenTask(this, this.activity);
    st.execute();
  }
}
