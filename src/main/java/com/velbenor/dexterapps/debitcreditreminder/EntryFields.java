/*
 * Holds one entry's ten values as plain strings, each with a getter and a setter; setters store
 * whatever they receive, including null, and nothing is checked or converted.
 */
package com.velbenor.dexterapps.debitcreditreminder;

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

	/**
	 * Amounts stay text here, so any numeric parsing or formatting happens in the callers.
	 */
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

	/**
	 * Flag values such as isReminded are strings too; the class puts no limit on which strings are
	 * allowed.
	 */
	public final String getIsReminded() {
		return isReminded;
	}

	public final void setIsReminded(String isReminded) {
		this.isReminded = isReminded;
	}

	/**
	 * The row id is kept as text like every other value, so callers convert it to a number
	 * themselves.
	 */
	public final String getRowId() {
		return rowId;
	}

	public final void setRowId(String rowId) {
		this.rowId = rowId;
	}

	public final String getIsDiscount() {
		return isDiscount;
	}

	public final void setIsDiscount(String isDiscount) {
		this.isDiscount = isDiscount;
	}

	public final String getIsExtended() {
		return isExtended;
	}

	public final void setIsExtended(String isExtended) {
		this.isExtended = isExtended;
	}

	/**
	 * amountPaid is independent of billAmount; nothing here keeps the two consistent.
	 */
	public final String getAmountPaid() {
		return amountPaid;
	}

	public final void setAmountPaid(String amountPaid) {
		this.amountPaid = amountPaid;
	}

	/**
	 * Field order differs from the accessor order (rowId comes before isReminded). Nothing
	 * here depends on either order.
	 */
	private String name;
	private String billNo;
	private String billAmount;
	private String billDate;
	private String dueDate;
	private String rowId;
	private String isReminded;
	private String isDiscount;
	private String isExtended;
	private String amountPaid;
}
