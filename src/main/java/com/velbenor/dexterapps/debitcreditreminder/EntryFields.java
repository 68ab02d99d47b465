package com.velbenor.dexterapps.debitcreditreminder;

/**
 * Plain holder for one entry's values. Every field is a String, amounts and dates included.
 * Nothing is converted or checked on set, and an unset field stays null.
 */
public final class EntryFields {
	
	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getBillNo() {
		return billNo;
	}

	public final void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public final String getBillAmount() {
		return billAmount;
	}

	public final void setBillAmount(String billAmount) {
		this.billAmount = billAmount;
	}

	public final String getBillDate() {
		return billDate;
	}

	public final void setBillDate(String billDate) {
		this.billDate = billDate;
	}

	public final String getDueDate() {
		return dueDate;
	}

	public final void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public final String getPaymentType() {
		return paymentType;
	}

	public final void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public final String getMobileNumber() {
		return mobileNumber;
	}

	public final void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public final String getChequeNo() {
		return chequeNo;
	}

	public final void setChequeNo(String chequeNo) {
		this.chequeNo = chequeNo;
	}

	public final String getBankName() {
		return bankName;
	}

	public final void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public final String getDebitCredit() {
		return debitCredit;
	}

	public final void setDebitCredit(String debitCredit) {
		this.debitCredit = debitCredit;
	}

	/**
	 * Field order differs from the accessor order (mobileNumber comes before paymentType). Nothing
	 * here depends on either order.
	 */
	private String name;
	private String billNo;
	private String billAmount;
	private String billDate;
	private String dueDate;
	private String mobileNumber;
	private String paymentType;
	private String chequeNo;
	private String bankName;
	private String debitCredit;
}
