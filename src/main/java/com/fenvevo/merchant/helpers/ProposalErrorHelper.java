/*
 * Acts on a server-sent error proposal. If the proposal's confirmation is marked to show, a dialog
 * asks the user first and only the positive button runs the directive; otherwise the directive
 * runs at once. Running a directive resolves its screen reference through FlowState and starts
 * that activity with the directive parameters as extras. A directive that is not an
 * open-static-screen action, or that resolves to a fragment, raises IllegalArgumentException; this
 * is thrown directly to the caller or, when the user confirms, from inside the dialog's click
 * handler.
 */
package com.fenvevo.merchant.helpers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;

import com.fenvevo.merchant.api.LoadSumUpPaymentsActivity;
import com.fenvevo.merchant.serverdriven.FlowState;
import com.fenvevo.merchant.serverdriven.model.Confirmation;
import com.fenvevo.merchant.serverdriven.model.Directive;
import com.fenvevo.merchant.serverdriven.model.StaticScreenEntry;
import com.fenvevo.merchant.ui.Activities.DashboardActivity;

public class ProposalErrorHelper {

    public static void handleProposal(final Activity activity, final com.fenvevo.merchant.serverdriven.model.Error.Proposal proposal) {
        Confirmation confirmation = proposal.getConfirmation();
        if (confirmation.isShow()) {
            new AlertDialog.Builder(activity)
                    .setMessage(confirmation.getNotification().getMessage())
                    .setTitle(confirmation.getNotification().getTitle())
                    .setPositiveButton(confirmation.getOkText(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            executeDirective(activity, proposal.getDirective());
                        }
                    })
                    .setNegativeButton(confirmation.getCancelText(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Declining reports back only when the host activity is of the type
                            // tested here; for any other activity the dialog just closes and
                            // nothing else happens.
                            if (activity instanceof LoadSumUpPaymentsActivity) {
                                LoadSumUpPaymentsActivity.sendAffiliateResponse(activity,
                                        2,
                                        "User aborted prompt",
                                        false);
                            }
                        }
                    })
                    .create()
                    .show();
        } else {
            executeDirective(activity, proposal.getDirective());
        }
    }

    private static void executeDirective(Activity activity, Directive directive) {
        // Only opening static screens is supported
        if (directive.getAction() != Directive.Action.OPEN_STATIC_SCREEN) {
            throw new IllegalArgumentException("Unsupported directive " + directive.getAction());
        }

        // Only activity screens are supported, not fragments
        StaticScreenEntry destination = FlowState.getStaticScreenForRef(directive.getScreenRef());
        // A fragment entry is refused before any launch is attempted.
        if (destination.isFragment()) {
            throw new IllegalArgumentException("Unsupported screen type " + destination);
        }

        // The dashboard is opened through its own openForResult helper instead of startActivity;
        // every other activity class gets a plain Intent carrying the directive params as extras.
        if (destination.getActivityClass() == DashboardActivity.class) {
            DashboardActivity.openForResult(activity, directive.getParamsAsBundle());
        } else {
            Intent result = new Intent(activity, destination.getActivityClass());
            result.putExtras(directive.getParamsAsBundle());
            activity.startActivity(result);
        }
    }

}
