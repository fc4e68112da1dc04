/*
 * Shows an information page whose content comes from a URL in the server-supplied screen data,
 * loaded into a WebView with JavaScript enabled. The screen data also supplies the text and
 * directive for a continue button and, optionally, a switch row. Clicking the button posts a
 * ShowCheckoutScreenEvent, and toggling the switch posts a SendMerchantTutorialUpdateEvent, both
 * on the shared CoreState bus. On each resume a progress spinner is shown and the page is loaded.
 * A small WebViewClient hides the spinner when loading finishes and is detached again on pause.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.events.SendMerchantTutorialUpdateEvent;
import com.fenvevo.merchant.events.ShowCheckoutScreenEvent;
import com.fenvevo.merchant.serverdriven.model.ButtonData;
import com.fenvevo.merchant.serverdriven.model.Directive;
import com.fenvevo.merchant.serverdriven.model.Params;
import com.fenvevo.merchant.serverdriven.model.Screen;
import com.fenvevo.merchant.util.WebViewUtils;

import icepick.Icepick;
import icepick.State;

/*
  Encapsulates the logic of displaying information page.
  The one "dynamic" part is loading the actual url to be displayed inside the webview,
  all the other things are either very simple or plain hardcoded.
 */
public class InformationFragment extends CheckoutFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Saved by Icepick in onSaveInstanceState and restored in onCreate. Every setup method and
     * both event handlers read it, so it must be set before onCreateView runs.
     */
    @State Screen mScreenData;
    /**
     * Kept as a field so that onResume can attach a client and load the page, and onPause can
     * detach that client.
     */
    private WebView mWebView;

    /**
     * The instance is built through the builder so the screen data travels with the fragment and
     * is read back in onCreate.
     */
    public static Fragment newInstance(Screen screenData) {
        return InformationFragmentBuilder.newInformationFragment(screenData);
    }
    //region Fragment lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        // Both calls run before onCreateView, which reads mScreenData straight away for the button
        // and the switch.
        InformationFragmentBuilder.injectArguments(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.fragment_information, container, false);

        mWebView = (WebView) fragmentView.findViewById(R.id.webview);
        // JavaScript is enabled here, at view creation, so it is already on when onResume loads
        // the page.
        mWebView.getSettings().setJavaScriptEnabled(true);

        //main button shows the next checkout screen
        setUpContinueButton(fragmentView);

        //switch sends its value as a tutorial update
        setUpSwitchControl(fragmentView);

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The spinner is shown on every resume and is hidden only by
        // TinyWebViewClient.onPageFinished, so each return to this screen reloads the page with
        // the spinner showing.
        setProgressSpinnerVisible(true);

        mWebView.setWebViewClient(new TinyWebViewClient());
        // The header from WebViewUtils is sent along with the URL request.
        mWebView.loadUrl(mScreenData.getUrl(), WebViewUtils.getSumUpHeader());
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mWebView != null) {
            // Detaching the client means a load that finishes while paused no longer calls back
            // into the spinner code. The null check covers a pause that happens without a created
            // view.
            mWebView.setWebViewClient(null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        Icepick.saveInstanceState(this, outstate);
    }
    //endregion

    //region Setting up the UI
    private void setUpContinueButton(View fragmentView) {
        // only the first button of the screen is used
        final ButtonData buttonData = mScreenData.getButtons().get(0);

        // The screen's button list must hold at least one entry. Its name labels this button, and
        // its directive is captured for the click handler.
        Button mainBtn = (Button) fragmentView.findViewById(R.id.continue_btn);
        mainBtn.setText(buttonData.getName());
        mainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // post the button's directive on the bus
                CoreState.getBus().post(new ShowCheckoutScreenEvent(buttonData.getDirective()));
            }
        });
    }

    private void setUpSwitchControl(View fragmentView) {
        // With no switch control, the whole row is hidden and no listener is attached, so
        // onCheckedChanged can only run when getSwitchControl() has data.
        if (!mScreenData.hasSwitchControl()) {
            fragmentView.findViewById(R.id.switch_control_root).setVisibility(View.GONE);
            return;
        }

        TextView switchText = (TextView) fragmentView.findViewById(R.id.switch_control_text);
        switchText.setText(mScreenData.getSwitchControl().getText());

        CompoundButton switchView = (CompoundButton) fragmentView.findViewById(R.id.switch_control);
        // The default value is applied before the listener is attached, so setting the initial
        // state posts no tutorial update.
        switchView.setChecked(mScreenData.getSwitchControl().getDefaultValue());
        switchView.setOnCheckedChangeListener(this);
    }

    private void setProgressSpinnerVisible(boolean visible) {
        final View progressSpinner = getView().findViewById(R.id.webview_spinner);
        progressSpinner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    //endregion

    //region UI Event handlers

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // For example, turning the switch on gives params holding the switch's ref under
        // SWITCH_REF and true under SWITCH_VALUE.
        final Params inputValues = gatherInput(isChecked);

        final Directive directive = mScreenData.getSwitchControl().getDirective();
        // The event carries the switch's own directive and the gathered params, with null as its
        // second argument.
        CoreState.getBus().post(new SendMerchantTutorialUpdateEvent(directive, null, inputValues));

    }

    private Params gatherInput(boolean isChecked) {
        final Params params = new Params();
        params.put(Params.Key.SWITCH_REF, mScreenData.getSwitchControl().getRef());
        params.put(Params.Key.SWITCH_VALUE, isChecked);

        return params;
    }
    //endregion

    //region CheckoutFragment methods

    @Override
    public String getTitle() {
        // Returns null while no screen data has been set.
        if (mScreenData != null) {
            return mScreenData.getTitle();
        }
        else {
            return null;
        }
    }
    //endregion

    // Tiny WebView Client inside the Information fragment
    private class TinyWebViewClient extends WebViewClient {
        /**
         * Fires once the WebView has finished a page load; it hides the spinner that onResume
         * showed.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            setProgressSpinnerVisible(false);
        }
    }

}
