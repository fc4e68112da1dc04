/*
 * Parses a reader's reply to a tip-entry request into amount fields and outcome flags. The
 * constructor drops protected messages, skips the first five bytes, maps the next two bytes to a
 * ResponseStatus, and then sets one outcome. OK fills the amounts, COMMAND_ABORTED sets
 * isProcessCanceled, TIMEOUT sets isProcessTimeout, and any other status sets errorStatusCode.
 * toString() renders each amount as an int, or null when it is absent.
 */
package com.fenvevo.reader.core.pinplus.model;

import com.fenvevo.reader.core.model.ReaderResponse;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.inject.Inject;

import unnamed.CoroutineUtils;
import unnamed.CommonUtils;
import unnamed.CommonUtils2;
import unnamed.EventLogger2;
import unnamed.ResponseStatus;
import unnamed.TlvEntry;

public class EnterTipResponse {
    /**
     * Raw amount bytes; each stays null when its entry is missing from an OK reply.
     */
    public byte[] baseAmount;
    /**
     * Set to PARSING_PROTECTED_MESSAGE for protected replies. For statuses other than OK, abort
     * and timeout, it holds the status name, for example NO_CONFIG or GENERIC_ERROR.
     */
    public String errorStatusCode;
    public boolean isProcessCanceled;
    public boolean isProcessTimeout;
    public byte[] tipAmount;
    public byte[] totalAmount;

    @Inject
    public EnterTipResponse(ReaderResponse readerResponse) {
        ResponseStatus responseStatus;
        byte[] responseBytes = readerResponse.data;
        CommonUtils.bytesToHex(responseBytes);
        if (CoroutineUtils.isProtectedMessage(responseBytes, false)) {
            CommonUtils2.logError("Cannot parse protected message");
            this.errorStatusCode = "PARSING_PROTECTED_MESSAGE";
            return;
        }
        // The reply must hold at least five bytes; with fewer, the end index is below the start
        // and copyOfRange throws IllegalArgumentException.
        byte[] payload = Arrays.copyOfRange(responseBytes, 5, responseBytes.length);
        // If the payload has fewer than two bytes, copyOfRange pads the status with zero bytes.
        byte[] statusBytes = Arrays.copyOfRange(payload, 0, 2);
        int statusCode = CommonUtils.bytesToInt(statusBytes.length, statusBytes);
        if (statusCode == 0) {
            responseStatus = ResponseStatus.OK;
        } else if (statusCode == 65395) {
            responseStatus = ResponseStatus.NO_CONFIG;
        } else if (statusCode == 65422) {
            responseStatus = ResponseStatus.COMMAND_ABORTED;
        } else if (statusCode == 65451) {
            responseStatus = ResponseStatus.BAD_PARAM;
        } else if (statusCode == 65526) {
            responseStatus = ResponseStatus.NO_SPACE_LCD;
        } else if (statusCode == 65530) {
            responseStatus = ResponseStatus.BAD_COMMAND;
        } else if (statusCode == 65534) {
            responseStatus = ResponseStatus.TIMEOUT;
        } else {
            // Any unlisted code, for example 1, falls back to GENERIC_ERROR and later lands in
            // errorStatusCode.
            responseStatus = ResponseStatus.GENERIC_ERROR;
            CommonUtils2.logWarning("Unable to retrieve status code. Falling back to " + responseStatus);
        }
        responseStatus.toString();
        if (responseStatus == ResponseStatus.OK) {
            Iterator<TlvEntry> it = ((Vector<TlvEntry>) EventLogger2.parseEntries(4, payload)).iterator();
            while (it.hasNext()) {
                TlvEntry next = it.next();
                byte[] tagBytes = next.value;
                // The number decoded from the entry's value field picks the target: 192 for base,
                // 198 for tip, 199 for total. Other numbers are ignored, and a repeated number
                // overwrites the earlier amount.
                int tag = CommonUtils.bytesToInt(tagBytes.length, tagBytes);
                if (tag != 192) {
                    if (tag != 198) {
                        if (tag == 199) {
                            this.totalAmount = next.getValue();
                        }
                    } else {
                        this.tipAmount = next.getValue();
                    }
                } else {
                    this.baseAmount = next.getValue();
                }
            }
        } else if (responseStatus == ResponseStatus.COMMAND_ABORTED) {
            this.isProcessCanceled = true;
        } else if (responseStatus != ResponseStatus.TIMEOUT) {
            this.errorStatusCode = responseStatus.name();
        } else {
            this.isProcessTimeout = true;
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("EnterTipResponse{, mBaseAmount=");
        byte[] base = this.baseAmount;
        // An absent amount prints as null rather than being decoded.
        sb.append(base == null ? null : Integer.valueOf(CommonUtils.bytesToInt(4, base)));
        sb.append(", mTipAmount=");
        byte[] tip = this.tipAmount;
        sb.append(tip == null ? null : Integer.valueOf(CommonUtils.bytesToInt(4, tip)));
        sb.append(", mTotalAmount=");
        byte[] total = this.totalAmount;
        sb.append(total == null ? null : Integer.valueOf(CommonUtils.bytesToInt(4, total)));
        sb.append(", mIsProcessCanceled=");
        sb.append(this.isProcessCanceled);
        sb.append(", mIsProcessTimeout=");
        sb.append(this.isProcessTimeout);
        sb.append(", mErrorStatusCode=");
        sb.append(this.errorStatusCode);
        sb.append('}');
        return sb.toString();
    }
}
