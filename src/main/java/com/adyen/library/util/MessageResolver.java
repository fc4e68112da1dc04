/*
 * Turns a TenderStates value into user-facing text by looking up a string resource through the
 * given Context, so the text follows that context's locale and resources. getStateMessage holds no
 * state and maps each constant in one switch case. A null state gets its own resource, and any
 * constant without a case falls back to its raw enum name instead of a translated string.
 */
package com.adyen.library.util;

import android.content.Context;

import com.adyen.library.R;
import com.adyen.posregister.TenderStates;

/**
 * Format messages.
 *
 */
public abstract class MessageResolver {

    private static final String logTag = "adyen-lib-" + MessageResolver.class.getSimpleName();

    /**
     * Returns a message for a certain state.
     *
     * @param tenderStates      the state to display the message for.
     * @param applicationContext the application context.
     * @return a state message
     */
    public static String getStateMessage(TenderStates tenderStates, Context applicationContext) {

        String stateMessage;
        // This check must come before the switch, because switching on a null enum throws
        // NullPointerException. applicationContext itself must not be null.
        if (tenderStates == null) {
            // Returning here uses the dedicated missing-state string, because the default branch
            // would call name() on null.
            return applicationContext.getString(R.string.transaction_state_missing);
        }
        // Each case stores its text in stateMessage and breaks, so every branch, including
        // default, assigns it exactly once before the single return.
        switch (tenderStates) {
            case INITIAL:
                stateMessage = applicationContext.getString(R.string.transaction_state_initial);
                break;
            // Resource names mostly follow the constant names, but TENDER_CREATED uses
            // transaction_state_created, ACKNOWLEDGED uses transaction_state_acknowledge and
            // PROCESSING_TENDER uses transaction_state_processing, so searching the resources by
            // constant name misses these three.
            case TENDER_CREATED:
                stateMessage = applicationContext.getString(R.string.transaction_state_created);
                break;
            case ACKNOWLEDGED:
                stateMessage = applicationContext.getString(R.string.transaction_state_acknowledge);
                break;
            case WAIT_FOR_AMOUNT_ADJUSTMENT:
                stateMessage = applicationContext.getString(R.string.transaction_state_wait_for_amount_adjustment);
                break;
            case APPROVED:
                stateMessage = applicationContext.getString(R.string.transaction_state_approved);
                break;
            case ADDITIONAL_DATA_AVAILABLE:
                stateMessage = applicationContext.getString(R.string.transaction_state_additional_data_available);
                break;
            case ASK_DCC:
                stateMessage = applicationContext.getString(R.string.transaction_state_ask_dcc);
                break;
            case DCC_ACCEPTED:
                stateMessage = applicationContext.getString(R.string.transaction_state_dcc_accepted);
                break;

            case DCC_REJECTED:
                stateMessage = applicationContext.getString(R.string.transaction_state_dcc_rejected);
                break;
            case ASK_SIGNATURE:
                stateMessage = applicationContext.getString(R.string.transaction_state_ask_signature);
                break;
            case ASK_GRATUITY:
                stateMessage = applicationContext.getString(R.string.transaction_state_ask_gratuity);
                break;
            case GRATUITY_ENTERED:
                stateMessage = applicationContext.getString(R.string.transaction_state_gratuity_entered);
                break;
            case CARD_DETAILS_PROVIDED:
                stateMessage = applicationContext.getString(R.string.transaction_state_card_details_provided);
                break;
            case PROCESSING_TENDER:
                stateMessage = applicationContext.getString(R.string.transaction_state_processing);
                break;
            case REFERRAL:
                stateMessage = applicationContext.getString(R.string.transaction_state_referral);
                break;
            case REFERRAL_CHECKED:
                stateMessage = applicationContext.getString(R.string.transaction_state_referral_checked);
                break;
            // DECLINED, CANCELLED and ERROR each get their own string here, while
            // GenericMessageResolver separately turns these same states into failure codes.
            case DECLINED:
                stateMessage = applicationContext.getString(R.string.transaction_state_declined);
                break;
            case PROVIDE_CARD_DETAILS:
                stateMessage = applicationContext.getString(R.string.transaction_state_provide_card_details);
                break;
            case CANCELLED:
                stateMessage = applicationContext.getString(R.string.transaction_state_cancelled);
                break;
            case ERROR:
                stateMessage = applicationContext.getString(R.string.transaction_state_error);
                break;
            case CARD_INSERTED:
                stateMessage = applicationContext.getString(R.string.transaction_state_card_inserted);
                break;
            case WAIT_FOR_APP_SELECTION:
                stateMessage = applicationContext.getString(R.string.transaction_state_wait_for_app_selection);
                break;
            case APPLICATION_SELECTED:
                stateMessage = applicationContext.getString(R.string.transaction_state_application_selected);
                break;
            case CARD_SWIPED:
                stateMessage = applicationContext.getString(R.string.transaction_state_card_swiped);
                break;
            case PIN_ENTERED:
                stateMessage = applicationContext.getString(R.string.transaction_state_pin_entered);
                break;
            case PIN_DIGIT_ENTERED:
                stateMessage = applicationContext.getString(R.string.transaction_state_pin_digit_entered);
                break;
            case WAIT_FOR_PIN:
                stateMessage = applicationContext.getString(R.string.transaction_state_wait_for_pin);
                break;
            case FINAL_STATUS_REACHED:
                stateMessage = applicationContext.getString(R.string.transaction_state_final_status_reached);
                break;
            case CHECK_SIGNATURE:
                stateMessage = applicationContext.getString(R.string.transaction_state_check_signature);
                break;
            case SIGNATURE_CHECKED:
                stateMessage = applicationContext.getString(R.string.transaction_state_signature_checked);
                break;
            case PRINT_RECEIPT:
                stateMessage = applicationContext.getString(R.string.transaction_state_print_receipt);
                break;
            case RECEIPT_PRINTED:
                stateMessage = applicationContext.getString(R.string.transaction_state_receipt_printed);
                break;
            case CARD_REMOVED:
                stateMessage = applicationContext.getString(R.string.transaction_state_card_removed);
                break;
            case BALANCE_QUERY_STARTED:
                stateMessage = applicationContext.getString(R.string.transaction_state_balance_query_started);
                break;
            case BALANCE_QUERY_COMPLETED:
                stateMessage = applicationContext.getString(R.string.transaction_state_balance_query_completed);
                break;
            case BALANCE_QUERY_ACQUIRED:
                stateMessage = applicationContext.getString(R.string.transaction_state_balance_query_acquired);
                break;
            case LOAD_STARTED:
                stateMessage = applicationContext.getString(R.string.transaction_state_load_started);
                break;
            case LOAD_COMPLETED:
                stateMessage = applicationContext.getString(R.string.transaction_state_load_completed);
                break;
            case CARD_METHOD_SELECTED:
                stateMessage = applicationContext.getString(R.string.transaction_state_card_method_selected);
                break;
            // Any TenderStates constant without a case lands here and returns its untranslated
            // name(). A constant added to the enum without a matching case and resource is
            // therefore shown to the user as its identifier.
            default:
                stateMessage = tenderStates.name();
                break;
        }
        return stateMessage;
    }
}
