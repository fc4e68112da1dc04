/*
 * Carries the final state of a transaction, a message and an optional PosResultCode, and converts
 * the state to TransactionListener.CompletedStatus. When the message is blank it falls back to the
 * state's enum name, and the result code is set separately after construction.
 */
package com.adyen.adyenpos.generic;

import com.adyen.library.TransactionListener;
import com.adyen.posregister.PosResultCode;
import com.adyen.posregister.TenderStates;
import com.adyen.util.Text;

public class StateMessageResult {
	
	//FINAL STATE
	
	private TenderStates tenderStates; //APPROVED, ERROR etc.
	private String message;
	
	//RESULTCODE
	
	private PosResultCode resultCode;
	
	/**
	 * For example, (DECLINED, "") gives the message "DECLINED", while (null, "") leaves the
	 * message null. resultCode stays null until setResultCode is called.
	 */
	public StateMessageResult(TenderStates tenderStates, String message){
		this.tenderStates = tenderStates;
		
		if(!Text.isBlank(message)) {
			this.message = message;
		} else {
			if(tenderStates != null) {
				this.message = tenderStates.name();
			}
		}
	}

	public TenderStates getTenderStates() {
		return tenderStates;
	}
	
	/**
	 * The five named states map to the status of the same name and any other state maps to ERROR.
	 * A null state returns null, so callers must handle null.
	 */
	public TransactionListener.CompletedStatus getCompletedStatus(){
		if(tenderStates != null) {
			switch (tenderStates) {
			case APPROVED:
				return TransactionListener.CompletedStatus.APPROVED;
			case ERROR:
				return TransactionListener.CompletedStatus.ERROR;
			case DECLINED:
				return TransactionListener.CompletedStatus.DECLINED;
			case CANCELLED:
				return TransactionListener.CompletedStatus.CANCELLED;
			case UNKNOWN:
				return TransactionListener.CompletedStatus.UNKNOWN;
			default:
				return TransactionListener.CompletedStatus.ERROR;
			}
		}
		return null;
		
	}

	public String getMessage() { return message; }

	@Override
	public String toString() {
		// Fields that are null print as "null" through %s.
		return String.format("StateMessageResult[tenderStates:%s, message:%s]", tenderStates, message);
	}

	/**
	 * Get PosResultCode.
	 *
	 * @return the result code or null if not available
	 */
	public PosResultCode getResultCode() {
		return resultCode;
	}

	/**
	 * Set the Result Code for this result
	 *
	 * @param resultCode the result code
	 */
	public void setResultCode(PosResultCode resultCode) {
		this.resultCode = resultCode;
	}
}
