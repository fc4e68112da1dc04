/*
 * Modification request with point-of-sale data attached, taken as input by the POS
 * cancel-or-refund and schedule-refund calls, whose text form appends selected POS fields to the
 * parent's.
 */
package com.adyen.services.payment;

/**
 * Input object for POS cancel-or-refund operations.
 */
public class PosCancelOrRefundModificationRequest extends ModificationRequest {

	/**
	 * Stays null unless set; toString then prints only the parent's fields.
	 */
	private PosRequestData posRequestData;
	
	public PosRequestData getPosRequestData() {
		return posRequestData;
	}

	public void setPosRequestData(final PosRequestData posRequestData) {
		this.posRequestData = posRequestData;
	}
	
	@Override
	public String toString() {
		// Starting from the parent's comma-separated text puts the POS block right after
		// authorisationCode, as in
		// ...,authorisationCode=null,posRequestData[amountAuthorised=...].
		StringBuilder sb = new StringBuilder(super.toString());
		// Only eight POS fields are printed, all strings; the byte-array and date fields are left
		// out, so no raw chip data reaches this text.
		if (posRequestData != null) {
			sb.append(",posRequestData[");
			sb.append("amountAuthorised=");
			sb.append(posRequestData.getAmountAuthorised());
			sb.append(",originatorsTransactionReference=");
			sb.append(posRequestData.getOriginatorsTransactionReference());
			sb.append(",srcId=");
			sb.append(posRequestData.getSrcId());
			sb.append(",tenderReference=");
			sb.append(posRequestData.getTenderReference());
			sb.append(",terminalIdentification=");
			sb.append(posRequestData.getTerminalIdentification());
			sb.append(",transactionType=");
			sb.append(posRequestData.getTransactionType());
			sb.append(",trxRefNum=");
			sb.append(posRequestData.getTrxRefNum());
			sb.append(",uniqueTerminalId=");
			sb.append(posRequestData.getUniqueTerminalId());
			sb.append("]");
		}
		return sb.toString();
	}
}
