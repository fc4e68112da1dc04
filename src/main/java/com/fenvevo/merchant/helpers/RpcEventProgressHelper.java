/*
 * Adapts RPC responses to UI callbacks. ResponseProgressHandler receives an event through onEvent
 * and dismisses its optional progress dialog. It then calls showErrorMessage and onError, or
 * onSuccess, and finally forwards the event to an optional completion handler. SimpleActionHandler
 * builds on it to show a toast or titled message for either outcome. The static finish method lets
 * callers close a progress object that is either a Dialog or another RpcEventHandler.
 */
package com.fenvevo.merchant.helpers;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.util.Utils;

public class RpcEventProgressHelper {

    public static abstract class ResponseProgressHandler<T extends rpcEvent> implements RpcEventHandler<T> {

        /**
         * Each constructor sets at most one of these two fields, so the other one stays null.
         */
        private Dialog mProgressIndicator;
        private RpcEventHandler<T> mOnCompleteHandler;

        public ResponseProgressHandler() {
        }

        public ResponseProgressHandler(Dialog progressIndicator) {
            mProgressIndicator = progressIndicator;
        }

        public ResponseProgressHandler(RpcEventHandler<T> onCompleteHandler) {
            mOnCompleteHandler = onCompleteHandler;
        }

        @Override
        public final void onEvent(T rpcEvent) {
            try {
                // An IllegalArgumentException thrown while dismissing is swallowed, and the
                // reference is cleared in every case so a repeated onEvent does not touch the
                // dialog again.
                if (mProgressIndicator != null && mProgressIndicator.isShowing()) {
                    mProgressIndicator.dismiss();
                }
            } catch (IllegalArgumentException e) {
                e.getMessage();
            } finally {
                mProgressIndicator = null;
            }

            if (rpcEvent.isError()) {
                // The error message is shown before onError runs; a subclass that overrides
                // showErrorMessage with an empty body, as the firmware check does, keeps only
                // onError.
                showErrorMessage(rpcEvent);
                onError(rpcEvent);
            } else {
                onSuccess(rpcEvent);
            }

            // finish event with the provided on complete event listener
            if (mOnCompleteHandler != null) {
                mOnCompleteHandler.onEvent(rpcEvent);
                // Cleared after the call, so the completion handler runs at most once even if
                // onEvent is called again.
                mOnCompleteHandler = null;
            }
        }

        /**
         * By default the event's printable error appears in a long toast, using the context held
         * by CoreState.
         */
        public void showErrorMessage(rpcEvent rpcEvent) {
            displayErrorMessage(rpcEvent);
        }

        public abstract void onError(rpcEvent rpcEvent);

        public abstract void onSuccess(T rpcEvent);

        public Dialog getProgressIndicator() {
            return mProgressIndicator;
        }

    }

    public interface RpcEventHandler<T extends rpcEvent> {
        void onEvent(T rpcEvent);
    }

    public static void displayErrorMessage(rpcEvent errorEvent) {
        Toast.makeText(CoreState.Instance().getContext(), errorEvent.getPrintableErrorMessage(), Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Accepts any object: a Dialog is dismissed without using the event, an RpcEventHandler
     * receives the event, and null or any other type is ignored.
     */
    public static void finish(Object progressIndicator, rpcEvent event) {
        if (progressIndicator != null) {
            if (progressIndicator instanceof Dialog) {
                try {
                    ((Dialog) progressIndicator).dismiss();
                } catch (IllegalArgumentException e) {
                    Log.e("IllegalArgumentException: View not attached to window manager");
                }
            } else if (progressIndicator instanceof RpcEventHandler) {
                ((RpcEventHandler) progressIndicator).onEvent(event);
            }
        }
    }

    /**
     * Extends the raw ResponseProgressHandler type, so both callbacks receive plain rpcEvent
     * values.
     */
    public static class SimpleActionHandler extends ResponseProgressHandler {

        private final String mDialogTitle;
        private final int mMsgId;
        private final Context mContext;

        public SimpleActionHandler(Dialog progressIndicator, Context context, int msgId) {
            this(progressIndicator, context, msgId, null);
        }

        public SimpleActionHandler(Dialog progressIndicator, Context context, int msgId, String dialogTitle) {
            super(progressIndicator);
            mDialogTitle = dialogTitle;
            mMsgId = msgId;
            mContext = context;
        }

        @Override
        public void onError(rpcEvent event) {
            if (mContext != null) {
                showMessage(event.getPrintableErrorMessage());
            }
        }

        @Override
        public void onSuccess(rpcEvent event) {
            if (mContext != null) {
                // A message id of 0 means there is no success text; showMessage then receives null
                // and shows nothing.
                showMessage(mMsgId != 0 ? mContext.getString(mMsgId) : null);
            }
        }

        /**
         * Null or empty messages are skipped. With a title the message goes through
         * Utils.showMessage; without one it becomes a short toast.
         */
        private void showMessage(String message) {
            if (message != null && !message.isEmpty()) {
                if (mDialogTitle != null) {
                    Utils.showMessage(mContext, message, mDialogTitle);
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
