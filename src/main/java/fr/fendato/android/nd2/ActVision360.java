/*
 * Shows a customer's 360-degree view: a non-cancellable progress dialog covers the screen while a
 * chain of RxJava steps loads data for the token from the intent extras. The chain begins with the
 * repository's token. Each step is handed this activity, so the steps can read its fields and fill
 * its layouts. Work runs on the computation scheduler and results arrive on the main thread. The
 * subscription lives in the disposables container, which is cleared in onDestroy after the helper
 * is released. The seven toggle methods expand and collapse the screen's sections. The menu checks
 * params for a selected reward before back or validate.
 */
package fr.fendato.android.nd2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.fendato.android.splio.entities.Token;
import fr.fendato.android.splio.repository.SplioRepository;

import androidx.appcompat.app.ActionBar;
import unnamed.ActionCallback;
import unnamed.BaseActivity;
import unnamed.CancelListener;
import unnamed.DelegatingCallback;
import unnamed.ActionDispatcher;
import unnamed.DialogClickListener5;
import unnamed.ChartStep;
import unnamed.ClientDataSet;
import unnamed.ColumnDef;
import unnamed.ColumnHelper;
import unnamed.ColumnRegistry;
import unnamed.StringUtils3;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.DatabaseHelper;
import unnamed.DialogListener;
import unnamed.DialogUtils;
import unnamed.DismissListener;
import unnamed.ExportCallback;
import unnamed.LoyaltyStep;
import unnamed.MessageUpdater;
import unnamed.OrdersStep;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.SessionManager;
import unnamed.TokenStep;
import unnamed.VisionHelper;

public class ActVision360 extends BaseActivity {

    public static final int CONSTANT_ZERO = 0;

    /**
     * Built in onCreate from the token extra; getToken() on it starts the loading chain.
     */
    public SplioRepository repository;
    /**
     * Released through DatabaseHelper.release in onDestroy before the activity is torn down.
     */
    public VisionHelper helper;
    /**
     * Holds the loading subscription so onDestroy can cancel it if loading is still running.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public ProgressDialog progressDialog;
    public boolean enabled = true;

    /**
     * Read from the Extra_NoCustomer extra; stays 0 without extras.
     */
    public int pageType;
    public String title = "";
    /**
     * Table that the menu handlers query for a row whose rewardSelected column is "1"; it is built
     * empty here and not filled in this class.
     */
    public ClientDataSet params = new ClientDataSet(this);
    public String token = "";

    public LinearLayout campagnesLayout, ordersLayout, profilLayout, rewardsLayout, loyaltiesLayout, chartLayout, top10Layout;
    public ImageView campagnesIcon, ordersIcon, profilIcon, rewardsIcon, loyaltiesIcon, chartIcon, top10Icon;

    /**
     * Builds one row of cells in container, one per field of dataSet except the three campaign
     * columns. With labels set, each cell holds the field name as a header. Otherwise each cell
     * holds a 24x24 icon showing the check drawable when the value at row is 1. Because header and
     * value rows skip the same fields, their cells line up. Example: fields [compagneId, email,
     * sms] with email=1 and sms=0 give two cells, the first checked and the second blank. The
     * blank icon still fills its slot.
     */
    public final void addColumns(Context context, ClientDataSet dataSet, int row, LinearLayout container, boolean labels) {
        for (ColumnDef column : dataSet.fields) {
            String name = column.name;
            if (StringUtils3.equalsAny(name, "compagneId", "compagneDate", "compagneLib")) {
                continue;
            }
            LinearLayout cell = new LinearLayout(this);
            // Each cell is 100 wide and wraps its content in height.
            cell.setLayoutParams(new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT));
            cell.setGravity(Gravity.CENTER);
            if (labels) {
                TextView label = new TextView(this);
                label.setText(name);
                cell.addView(label);
            } else {
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(24, 24);
                ImageView icon = new ImageView(context);
                icon.setLayoutParams(iconParams);
                cell.addView(icon);
                // Only the exact value 1 draws the check; any other value leaves the icon without
                // a background.
                if (ColumnRegistry.intAt(dataSet, row, name) == 1) {
                    icon.setBackgroundResource(R.drawable.check);
                }
            }
            container.addView(cell);
        }
    }

    /**
     * Does nothing when no dialog exists. Otherwise it hands the message to a MessageUpdater on
     * the UI thread, which lets code on any thread call it.
     */
    public final void updateDialogMessage(final String message) {
        if (progressDialog != null) {
            runOnUiThread(new MessageUpdater(0, this, message));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        int theme = SessionManager.getInstance(this).themeResId;
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vision);
        Bundle extras = getIntent().getExtras();
        // Without extras, token and title stay empty strings and pageType stays 0; the repository
        // is still built with the empty token. The customer sheet and the till (FreeModeClickListener
        // kind 0, SplioInfoAction) hand the customer's number, code (the Splio contact) and name.
        if (extras != null) {
            pageType = extras.getInt(getString(R.string.Extra_NoCustomer));
            token = extras.getString(getString(R.string.extra_zip_code));
            title = extras.getString(getString(R.string.Extra_CustomerName));
        }
        // Built even when token is empty, because the extras may be absent.
        repository = new SplioRepository(this, token);
        helper = new VisionHelper(this);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.arrow_left);
            supportActionBar.setSubtitle(R.string.title_client_vision);
            supportActionBar.setTitle(title);
        }

        ordersLayout = (LinearLayout) findViewById(R.id.vision_orders_ll);
        top10Layout = (LinearLayout) findViewById(R.id.vision_top10_ll);
        ordersIcon = (ImageView) findViewById(R.id.vision_orders_icon);
        top10Icon = (ImageView) findViewById(R.id.vision_top10_icon);
        rewardsIcon = (ImageView) findViewById(R.id.vision_rewards_icon);
        chartIcon = (ImageView) findViewById(R.id.vision_chart_icon);
        profilIcon = (ImageView) findViewById(R.id.vision_profil_icon);
        campagnesIcon = (ImageView) findViewById(R.id.vision_campagnes_icon);
        loyaltiesIcon = (ImageView) findViewById(R.id.vision_loyalties_icon);
        campagnesLayout = (LinearLayout) findViewById(R.id.vision_campagnes_ll);
        profilLayout = (LinearLayout) findViewById(R.id.vision_profil_ll);
        rewardsLayout = (LinearLayout) findViewById(R.id.vision_rewards_ll);
        loyaltiesLayout = (LinearLayout) findViewById(R.id.vision_loyalties_ll);
        chartLayout = (LinearLayout) findViewById(R.id.vision_chart_ll);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.dialog_wait));
        progressDialog.setMessage(getString(R.string.dialog_wait));
        // Not cancellable, so the user cannot dismiss it while the chain is loading.
        progressDialog.setCancelable(false);

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        updateDialogMessage(getString(R.string.text_fetching_data));

        // Chain of loading steps starting from the Splio token
        Observable<Token> tokenSource = repository.getToken();
        // Each step turns the previous result into the next request (hence flatMap) in turn: token, rewards, contact, loyalty, orders, then
        // the order tables (DelegatingCallback kind 0). Reordering them changes what each step receives.
        TokenStep tokenStep = new TokenStep(this, 0);
        Observable tokenMapped = tokenSource.flatMap(tokenStep);
        ActionDispatcher rewardsStep = new ActionDispatcher(this, 0);
        Observable rewardsMapped = tokenMapped.flatMap(rewardsStep::apply);
        ChartStep chartStep = new ChartStep(this, 0);
        Observable chartMapped = rewardsMapped.flatMap(chartStep);
        LoyaltyStep loyaltyStep = new LoyaltyStep(this, 0);
        Observable loyaltyMapped = chartMapped.flatMap(loyaltyStep);
        OrdersStep ordersStep = new OrdersStep(this);
        Observable ordersMapped = loyaltyMapped.flatMap(ordersStep);
        DelegatingCallback changeCallback = new DelegatingCallback(this, 0);
        Observable changeMapped = ordersMapped.flatMap(changeCallback);
        TokenStep errorStep = new TokenStep(this, 1);
        // onErrorReturn turns a failure in any step into a final item produced by TokenStep kind
        // 1, so the stream completes instead of failing. ignoreElements then drops every emitted
        // value, leaving subscribers with only completion or an error.
        Completable completable = changeMapped.onErrorReturn(errorStep).ignoreElements();

        // Runs on a background scheduler and delivers the result on the main thread
        ExportCallback completeCallback = new ExportCallback(this, 0);
        ActionCallback errorCallback = new ActionCallback(this, 0);
        // Allows to cancel during activity lifetime or on destroy
        disposables.add(completable.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(completeCallback, errorCallback));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vision_360, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // The helper is released before the subscriptions are cleared and before super.onDestroy
        // runs.
        DatabaseHelper.release(helper);
        // Clears the pending subscriptions without disposing the container
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Up/home asks for confirmation when a reward is selected, so leaving does not silently
        // drop the choice. Without a selection it acts as Back.
        if (item.getItemId() == android.R.id.home) {
            // The name and value arrays are parallel: column "rewardSelected" must equal "1" in
            // some row of params.
            if (params.existsMatch(new String[]{"rewardSelected"}, new String[]{"1"})) {
                DialogUtils.showConfirmDialog(this, this.getString(
                    R.string.KEY_INFORMATION), this.getString(R.string.KEY_CONFIRM_REWARD_CANCEL),
                    new DialogClickListener5(this, 1), new CancelListener(0)).show();
            } else {
                this.onBackPressed();
            }
        } else if (item.getItemId() == R.id.action_validate) {
            // Validate needs a selected reward. It shows a confirm dialog when one is selected,
            // and an information message otherwise.
            if (params.existsMatch(new String[]{"rewardSelected"}, new String[]{"1"})) {
                DialogUtils.showConfirmDialog(this, this.getString(
                    R.string.KEY_CONFIRM_REWARD), this.getString(R.string.KEY_CONFIRM_REWARD_CONFIRM),
                    new DialogListener(this, 0), new DismissListener(0)).show();
            } else {
                DialogUtils.showMessage(this, this.getString(R.string.KEY_INFORMATION), this.getString(R.string.KEY_NO_REWARD_SELECTED));
            }
        }

        // Every branch falls through to the superclass result, so this method does not itself
        // report the item as consumed.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each toggle flips its section between VISIBLE and GONE. GONE also frees the section's layout
     * space. A right arrow marks a collapsed section and a down arrow an expanded one. Any state
     * other than VISIBLE, including INVISIBLE, counts as collapsed and expands. The unused View
     * parameter gives these methods the public void (View) shape that android:onClick handlers
     * need.
     */
    public void toggleCampagnesVisibility(View v) {
        if (campagnesLayout.getVisibility() == View.VISIBLE) {
            campagnesLayout.setVisibility(View.GONE);
            campagnesIcon.setImageResource(R.drawable.arrow_right);
        } else {
            campagnesLayout.setVisibility(View.VISIBLE);
            campagnesIcon.setImageResource(R.drawable.arrow_down);
        }
    }

    public void toggleOrdersVisibility(View v) {
        if (ordersLayout.getVisibility() == View.VISIBLE) {
            ordersLayout.setVisibility(View.GONE);
            ordersIcon.setImageResource(R.drawable.arrow_right);
        } else {
            ordersLayout.setVisibility(View.VISIBLE);
            ordersIcon.setImageResource(R.drawable.arrow_down);
        }
    }

    public void toggleRewardsVisibility(View v) {
        if (rewardsLayout.getVisibility() == View.VISIBLE) {
            rewardsLayout.setVisibility(View.GONE);
            rewardsIcon.setImageResource(R.drawable.arrow_right);
        } else {
            rewardsLayout.setVisibility(View.VISIBLE);
            rewardsIcon.setImageResource(R.drawable.arrow_down);
        }
    }

    public void toggleChartVisibility(View v) {
        if (chartLayout.getVisibility() == View.VISIBLE) {
            chartLayout.setVisibility(View.GONE);
            chartIcon.setImageResource(R.drawable.arrow_right);
        } else {
            chartLayout.setVisibility(View.VISIBLE);
            chartIcon.setImageResource(R.drawable.arrow_down);
        }
    }
    public void toggleLoyaltiesVisibility(View v) {
        if (loyaltiesLayout.getVisibility() == View.VISIBLE) {
            loyaltiesLayout.setVisibility(View.GONE);
            loyaltiesIcon.setImageResource(R.drawable.arrow_right);
        } else {
            loyaltiesLayout.setVisibility(View.VISIBLE);
            loyaltiesIcon.setImageResource(R.drawable.arrow_down);
        }
    }

    public void toggleProfilComportementalVisibility(View v) {
        if (profilLayout.getVisibility() == View.VISIBLE) {
            profilLayout.setVisibility(View.GONE);
            profilIcon.setImageResource(R.drawable.arrow_right);
        } else {
            profilLayout.setVisibility(View.VISIBLE);
            profilIcon.setImageResource(R.drawable.arrow_down);
        }
    }

    /**
     * Same pattern for the top-10 products section and its icon.
     */
    public void toggleTop10ProductsVisibility(View v) {
        if (top10Layout.getVisibility() == View.VISIBLE) {
            top10Layout.setVisibility(View.GONE);
            top10Icon.setImageResource(R.drawable.arrow_right);
        } else {
            top10Layout.setVisibility(View.VISIBLE);
            top10Icon.setImageResource(R.drawable.arrow_down);
        }
    }

}
