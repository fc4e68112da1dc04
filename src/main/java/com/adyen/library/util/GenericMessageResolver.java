/*
 * Turns a terminal's state report into a TransactionFailure that carries a TransactionFailureCodes
 * value and the report's own message text. The tender state decides how the code is chosen. For
 * CANCELLED and ERROR, a number parsed from the start of the message picks the category. For
 * DECLINED, the result code picks it, and the parsed number is a fallback. Any other state, or a
 * null report, gives the UNKNOWN code, and the same number can map to different categories in
 * different states.
 */
package com.adyen.library.util;

import com.adyen.adyenpos.generic.StateMessageResult;
import com.adyen.library.TransactionFailure;
import com.adyen.posregister.PosResultCode;
import com.adyen.posregister.TenderStates;

import static com.adyen.library.util.TransactionFailureCodes.*;

public class GenericMessageResolver {

    private static final String logTag = "adyen-lib-" + GenericMessageResolver.class.getSimpleName();

    /**
     * Always returns a new TransactionFailure; for a null input it holds only the UNKNOWN code and
     * no message is set.
     */
    public static TransactionFailure toTransactionFailure(StateMessageResult stateMessageResult) {
        TransactionFailure failure = new TransactionFailure();

        failure.setErrorCode(resolveFailureCode(stateMessageResult));
        if (stateMessageResult != null) {
            failure.setErrorMessage(stateMessageResult.getMessage());
        }
        
        return failure;
    }

    private static int resolveFailureCode(StateMessageResult stateMessageResult) {

        // Starting from UNKNOWN means any state, number or result code without a mapping falls
        // through to it.
        int resolvedCode = TRANSACTION_FAILURE_CODE_UNKNOWN.getCode();

        if (stateMessageResult != null) {
            // The constants are compared with equals, so a null tender state matches no branch and
            // the result stays UNKNOWN.
            if (TenderStates.CANCELLED.equals(stateMessageResult.getTenderStates()) ||
                    TenderStates.ERROR.equals(stateMessageResult.getTenderStates())) {
                // The number comes from Util.parseLeadingInt on the message. For example, if that
                // yields 104 while the state is CANCELLED, the result is the MERCHANT_CANCELLED
                // code, and a number with no case, such as 999, leaves UNKNOWN.
                int code = Util.parseLeadingInt(stateMessageResult.getMessage());
                switch (code) {
                    case 300:
                        resolvedCode = TRANSACTION_FAILURE_CODE_INITIALIZATION_ERROR.getCode();
                        break;
                    case 105:
                    case 104:
                        resolvedCode = TRANSACTION_FAILURE_CODE_MERCHANT_CANCELLED.getCode();
                        break;
                    case 101:
                    case 102:
                    case 106:
                    case 108:
                    case 110:
                    case 121:
                    case 109:
                    case 125:
                        resolvedCode = TRANSACTION_FAILURE_CODE_SHOPPER_CANCELLED.getCode();
                        break;
                    case 114:
                    case 103:
                        resolvedCode = TRANSACTION_FAILURE_CODE_FAILED_TO_PRINTRECEIPT.getCode();
                        break;
                    case 202:
                    case 201:
                    case 200:
                    case 204:
                    case 115:
                    case 113:
                    case 112:
                        resolvedCode = TRANSACTION_FAILURE_CODE_TECHNICAL_PROBLEM.getCode();
                        break;
                    case 116:
                    case 119:
                    case 117:
                    case 118:
                        resolvedCode = TRANSACTION_FAILURE_CODE_CARD_READ_FAILED.getCode();
                        break;
                    case 107:
                    case 111:
                        resolvedCode = TRANSACTION_FAILURE_CODE_CARD_REMOVED.getCode();
                        break;
                    case 205:
                        resolvedCode = TRANSACTION_FAILURE_CODE_CARD_SWAPPED.getCode();
                        break;
                    default:
                        break;

                }
            } else if (TenderStates.DECLINED.equals(stateMessageResult.getTenderStates())) {
                PosResultCode posResultCode;
                // The number is parsed before the result-code switch so that the fallback below
                // can use it.
                int code = Util.parseLeadingInt(stateMessageResult.getMessage());
                try {
                    // A missing result code is replaced by UNKNOWN, because switching on a null
                    // enum would throw; UNKNOWN then lets the fallback below run.
                    posResultCode = stateMessageResult.getResultCode() == null ? PosResultCode.UNKNOWN : stateMessageResult.getResultCode();

                    switch (posResultCode) {
                        case NOT_ENOUGH_BALANCE:
                            resolvedCode = TRANSACTION_FAILURE_CODE_INSUFFICIENT_FUNDS.getCode();
                            break;
                        case INVALID_PIN:
                        case PIN_TRIES_EXCEEDED:
                            resolvedCode = TRANSACTION_FAILURE_CODE_PIN_DECLINED.getCode();
                            break;
                        case REFERRAL:
                            resolvedCode = TRANSACTION_FAILURE_CODE_REQUEST_REFERRAL.getCode();
                            break;
                        case DECLINED:
                        case ERROR:
                        case BLOCK_CARD:
                        case CARD_EXPIRED:
                        case INVALID_AMOUNT:
                        case INVALID_CARD:
                        case ISSUER_UNAVAILABLE:
                        case NOT_SUPPORTED:
                        case PENDING:
                        case CANCELLED:
                        case SHOPPER_CANCELLED:
                        case PIN_VALIDATION_NOT_POSSIBLE:
                            resolvedCode = TRANSACTION_FAILURE_CODE_CARD_DECLINED.getCode();
                            break;
                        case UNKNOWN:
                            resolvedCode = TRANSACTION_FAILURE_CODE_UNKNOWN.getCode();
                            break;
                        default:
                            resolvedCode = TRANSACTION_FAILURE_CODE_UNKNOWN.getCode();
                            break;
                    }
                } catch (Exception e) {
                    LogDiagnose.logException(logTag, "", e, true);
                }

                // Fallback when resolvedCode is UNKNOWN because the PosResultCode could not be resolved
                if (resolvedCode == TRANSACTION_FAILURE_CODE_UNKNOWN.getCode() && code != -1) {
                    // This switch runs only when the parsed number is not -1. Several numbers mean
                    // something different here than in the CANCELLED/ERROR branch: 102 gives
                    // CARD_DECLINED instead of SHOPPER_CANCELLED, and 105 gives TECHNICAL_PROBLEM
                    // instead of MERCHANT_CANCELLED, while 107 is CARD_REMOVED in both.
                    switch (code) {
                        case 107:
                            resolvedCode = TRANSACTION_FAILURE_CODE_CARD_REMOVED.getCode();
                            break;
                        case 203:
                        case 102:
                        case 122:
                        case 123:
                        case 124:
                        case 905:
                            resolvedCode = TRANSACTION_FAILURE_CODE_CARD_DECLINED.getCode();
                            break;
                        case 120:
                        case 105:
                            resolvedCode = TRANSACTION_FAILURE_CODE_TECHNICAL_PROBLEM.getCode();
                            break;
                        default:
                            resolvedCode = TRANSACTION_FAILURE_CODE_UNKNOWN.getCode();
                            break;
                    }
                }
            }
        }

        return resolvedCode;
    }
}
