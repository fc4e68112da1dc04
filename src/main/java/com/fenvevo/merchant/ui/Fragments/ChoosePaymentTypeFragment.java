/*
 * Shows a server-supplied checkout screen as a list of payment buttons and turns a tap into a
 * screen change. The Screen comes from fragment arguments in onCreate and is kept across
 * recreation by Icepick; onCreateView then builds the list from its buttons, optional info text
 * and image map. A tap first checks location availability, and without it requests updates and
 * shows an error. With location, a button carrying a valid confirmation opens a dialog whose
 * choices post the start or cancel directive on the shared event bus, while other buttons post
 * their directive at once.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.events.ShowCheckoutScreenEvent;
import com.fenvevo.merchant.location.LocationUtils;
import com.fenvevo.merchant.serverdriven.model.ButtonData;
import com.fenvevo.merchant.serverdriven.model.Confirmation;
import com.fenvevo.merchant.serverdriven.model.Directive;
import com.fenvevo.merchant.serverdriven.model.Screen;
import com.fenvevo.merchant.ui.Adapters.PaymentTypeAdapter;
import com.fenvevo.merchant.util.Utils;

import icepick.Icepick;
import icepick.State;

import java.util.Map;

/**
 * Screen that allows to select a payment type to complete the checkout process
 */
public class ChoosePaymentTypeFragment extends CheckoutFragment {

    /**
     * Source of the buttons, title and supplementary info; initAdapter and the click handler
     * dereference it without a null check, so it must be set by onCreate before the view is built.
     */
    @State Screen mScreenData;

    /**
     * Key in the screen's supplementary info whose string value is shown in the label above the
     * list.
     */
    private static final String SUPP_INFO_KEY = "disabled_text";

    /**
     * Creates a new instance of an {@link ChoosePaymentTypeFragment}
     */
    public static ChoosePaymentTypeFragment newInstance(Screen screenData) {
        return ChoosePaymentTypeFragmentBuilder.newChoosePaymentTypeFragment(screenData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        // Runs after the Icepick restore; one of the two must leave mScreenData set before
        // onCreateView reads it.
        ChoosePaymentTypeFragmentBuilder.injectArguments(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_payment_type, container, false);
        initAdapter(view);
        return view;
    }

    /**
     * The label is changed only for non-empty text, so a null or "" value leaves it with its
     * inflated visibility and text.
     */
    public void fillSuppInfo(TextView infoLabel, String suppInfo) {
        if(!TextUtils.isEmpty(suppInfo)) {
            infoLabel.setText(suppInfo);
            infoLabel.setVisibility(View.VISIBLE);
        }
    }

    private void initAdapter(View view) {

        ListView lv = (ListView) view.findViewById(R.id.list_payment_types);
        TextView infoLabel = (TextView) view.findViewById(R.id.info_label);

        String suppInfo = mScreenData.getSuppInfo(SUPP_INFO_KEY, String.class);
        fillSuppInfo(infoLabel, suppInfo);

        // Unchecked Map cast; the images go to the adapter together with the same button list that
        // the click handler indexes.
        Map<String, Object> suppImages = mScreenData.getSuppInfo("images", Map.class);
        lv.setAdapter(new PaymentTypeAdapter(getActivity(), mScreenData.getButtons(), suppImages));

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes getButtons() directly, which relies on the adapter
                // showing the buttons in that same order with no extra rows.
                final ButtonData button = mScreenData.getButtons().get(position);
                if (LocationUtils.isLocationAvailable()) {
                    // confirmationRequired both decides and opens the dialog; when it returns true
                    // the directive is posted later from the dialog, so posting here too would
                    // change screen twice.
                    if (!confirmationRequired(button)) {
                        postEventToChangeScreen(button.getDirective());
                    }
                } else {
                    // Nothing is posted in this branch; the user has to tap again once a location
                    // is available.
                    LocationUtils.requestLocationUpdates();
                    Utils.showMessage(getActivity(), getString(R.string.Err_NoRecentGeoLocationReceived),
                            getString(R.string.sumup_geolocation_unavailable_title));
                }
            }
        });
    }

    /**
     * Returns false with no side effect when the button has no valid confirmation. For a button
     * with both a confirmation and a cancel directive, OK posts getDirective() and Cancel posts
     * getCancelDirective().
     */
    private boolean confirmationRequired(final ButtonData button) {
        if (button.hasValidConfirmation()) {
            final Runnable runOnAgree = new Runnable() {
                @Override
                public void run() {
                    final Directive startDirective = button.getDirective();
                    postEventToChangeScreen(startDirective);
                }
            };
            // Stays null when the button has no cancel directive, so the negative button then only
            // dismisses the dialog.
            Runnable runOnCancel = null;
            if (button.hasCancelDirective()) {
                runOnCancel = new Runnable() {
                    @Override
                    public void run() {
                        final Directive cancelDirective = button.getCancelDirective();
                        postEventToChangeScreen(cancelDirective);
                    }
                };
            }
            showConfirmationDialog(button.getConfirmation(), runOnAgree, runOnCancel);
            return true;
        } else {
            return false;
        }
    }

    private void showConfirmationDialog(Confirmation confirmationData, final Runnable runOnAgree, final Runnable runOnCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // With a null listener the negative button is still shown and simply closes the dialog.
        DialogInterface.OnClickListener runOnCancelClicker = null;
        if (runOnCancel != null) {
            runOnCancelClicker = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    runOnCancel.run();
                }
            };
        }
        // Not cancelable, so Back or an outside tap cannot close the dialog; the user must pick
        // one of its buttons.
        builder.setCancelable(false).setMessage(confirmationData.getNotification().getMessage())
                .setTitle(confirmationData.getNotification().getTitle())
                .setPositiveButton(confirmationData.getOkText(), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                runOnAgree.run();
            }
        }).setNegativeButton(confirmationData.getCancelText(), runOnCancelClicker);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void postEventToChangeScreen(Directive directive) {
        // Screen changes go through the bus from CoreState; this fragment never navigates by
        // itself.
        CoreState.getBus().post(new ShowCheckoutScreenEvent(directive));
    }

    @Override
    public String getTitle() {
        // Returns null while mScreenData is unset, unlike initAdapter, which dereferences it
        // without a check.
        if(mScreenData != null) {
            return mScreenData.getTitle();
        } else {
            return null;
        }
    }
}
