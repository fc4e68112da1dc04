package com.fenvevo.merchant.events;

import android.app.Dialog;
import com.fenvevo.merchant.serverdriven.model.Directive;
import com.fenvevo.merchant.serverdriven.model.Params;


/**
 * What the user did during the EMV exchange (cancel, choose an application, sign), with what it carries
 * and the progress dialog of the server's answer (the legacy SDK's class is missing;
 * written from its posters and subscribers).
 */
public class EmvUserActionEvent {
    public enum UserAction {
        CANCEL,
        SELECTION,
        SIGNATURE
    }

    private final UserAction mUserAction;
    private Directive mDirective;
    private Params mParams;
    private Dialog mProgressDialog;

    public EmvUserActionEvent(final UserAction userAction) {
        mUserAction = userAction;
    }

    public UserAction getUserAction() {
        return mUserAction;
    }

    public Directive getDirective() {
        return mDirective;
    }

    public EmvUserActionEvent setDirective(final Directive directive) {
        mDirective = directive;
        return this;
    }

    public Params getParams() {
        return mParams;
    }

    public EmvUserActionEvent setParams(final Params params) {
        mParams = params;
        return this;
    }

    public Dialog getProgressDialog() {
        return mProgressDialog;
    }

    public EmvUserActionEvent setProgressDialog(final Dialog progressDialog) {
        mProgressDialog = progressDialog;
        return this;
    }
}
