package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.velbenor.dexterapps.debitcreditreminder.R;
import com.crittercism.app.Crittercism;

/**
 * Checks the entered amount against the bill and the balance. It then marks the entry paid, or
 * offers extend or discount when the payment falls short.
 */
final class CompleteorExtendCreditDebit$4 implements View.OnClickListener {

	private final CompleteorExtendCreditDebit activity;

	CompleteorExtendCreditDebit$4(CompleteorExtendCreditDebit activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		try {
			// A blank or non-numeric amount throws here, and the outer catch ends the click
			// without any message.
			int itembillamount = Integer.parseInt(this.activity.billAmount);
			this.activity.enteredAmount = Integer
					.parseInt(this.activity.amountInput.getText().toString());
			// Cash skips the cheque and bank checks and returns after its own branch.
			if (this.activity.paymentSpinner.getSelectedItem().toString()
					.equalsIgnoreCase("CASH")) {
				try {
					int amountpaidd;
					if (this.activity.amountPaid != null) {
						amountpaidd = Integer
								.parseInt(this.activity.amountPaid);
					} else {
						amountpaidd = 0;
					}
					// The upper limit is the remaining balance. With a bill of 1000 and 400 paid,
					// an entry of 800 is rejected.
					if (this.activity.enteredAmount > itembillamount - amountpaidd) {
						Toast.makeText(
								this.activity,
								this.activity
										.getString(R.string.validationamount),
								1).show();
					} else if (this.activity.enteredAmount < itembillamount
							- amountpaidd) {
						// An entry below the balance counts as short. With a bill of 1000, 400
						// paid and an entry of 500, discountAmount becomes 100, what is left of
						// the balance.
						this.activity.discountAmount = itembillamount - amountpaidd
								- this.activity.enteredAmount;
						Button dialogButtonExtend = (Button) this.activity.extendDialog
								.findViewById(R.id.dialogButtonExtend);
						Button dialogButtonDiscount = (Button) this.activity.extendDialog
								.findViewById(R.id.dialogButtonDiscount);
						// The dialog listeners are set again on each click, replacing the earlier
						// ones.
						dialogButtonExtend
								.setOnClickListener(new CompleteorExtendCreditDebit$8(
										this.activity));
						dialogButtonDiscount
								.setOnClickListener(new CompleteorExtendCreditDebit$9(
										this.activity));
						this.activity.extendDialog.show();
					} else {
						String newChequeNumber = this.activity.chequeNumber
								.getText().toString();
						String newBankName = this.activity.bankName.getText()
								.toString();
						try {
							this.activity.database.open();
							if (this.activity.paymentMode
									.equalsIgnoreCase("CASH")) {
								// Cash stores no cheque details. The full bill amount is stored as
								// paid, whatever amount was entered.
								this.activity.database.markPaid(
										this.activity.rowId,
										this.activity.paymentMode, null, null,
										this.activity.billAmount);
							} else {
								this.activity.database.markPaid(
										this.activity.rowId,
										this.activity.paymentMode,
										newChequeNumber, newBankName,
										this.activity.billAmount);
							}
						} catch (Exception e) {
							Crittercism.logHandledException(e);
						}
						// -1 is RESULT_OK.
						this.activity.setResult(-1);
						if (this.activity.paymentType.equals("DEBIT")) {
							Toast.makeText(
									this.activity,
									this.activity
											.getString(R.string.newDebitorCompleted),
									1).show();
						} else {
							Toast.makeText(
									this.activity,
									this.activity
											.getString(R.string.newCreditorCompleted),
									1).show();
						}
						this.activity.finish();
					}
					return;
				} catch (Exception e2) {
					Crittercism.logHandledException(e2);
					return;
				}
			}
			// A cheque payment needs a non-empty cheque number and then a bank name before any
			// amount check runs.
			if (this.activity.chequeNumber.getText() == null
					|| this.activity.chequeNumber.getText().toString()
							.length() <= 0) {
				Toast.makeText(
						this.activity,
						this.activity.getString(R.string.validationchequeno),
						1).show();
			} else if (this.activity.bankName.getText() == null
					|| this.activity.bankName.getText().toString().length() <= 0) {
				Toast.makeText(
						this.activity,
						this.activity.getString(R.string.validationbankname),
						1).show();
			} else {
				try {
					int amountpaidd;
					if (this.activity.amountPaid != null) {
						amountpaidd = Integer
								.parseInt(this.activity.amountPaid);
					} else {
						amountpaidd = 0;
					}
					if (this.activity.enteredAmount > itembillamount - amountpaidd) {
						Toast.makeText(
								this.activity,
								this.activity
										.getString(R.string.validationamount),
								1).show();
					} else if (this.activity.enteredAmount < itembillamount
							- amountpaidd) {
						this.activity.discountAmount = itembillamount - amountpaidd
								- this.activity.enteredAmount;
						Button dialogButtonExtend = (Button) this.activity.extendDialog
								.findViewById(R.id.dialogButtonExtend);
						Button dialogButtonDiscount = (Button) this.activity.extendDialog
								.findViewById(R.id.dialogButtonDiscount);
						dialogButtonExtend
								.setOnClickListener(new CompleteorExtendCreditDebit$8(
										this.activity));
						dialogButtonDiscount
								.setOnClickListener(new CompleteorExtendCreditDebit$9(
										this.activity));
						this.activity.extendDialog.show();
					} else {
						String newChequeNumber = this.activity.chequeNumber
								.getText().toString();
						String newBankName = this.activity.bankName.getText()
								.toString();
						try {
							this.activity.database.open();
							if (this.activity.paymentMode
									.equalsIgnoreCase("CASH")) {
								this.activity.database.markPaid(
										this.activity.rowId,
										this.activity.paymentMode, null, null,
										this.activity.billAmount);
							} else {
								this.activity.database.markPaid(
										this.activity.rowId,
										this.activity.paymentMode,
										newChequeNumber, newBankName,
										this.activity.billAmount);
							}
						} catch (Exception e) {
							Crittercism.logHandledException(e);
						}
						this.activity.setResult(-1);
						if (this.activity.paymentType.equals("DEBIT")) {
							Toast.makeText(
									this.activity,
									this.activity
											.getString(R.string.newDebitorCompleted),
									1).show();
						} else {
							Toast.makeText(
									this.activity,
									this.activity
											.getString(R.string.newCreditorCompleted),
									1).show();
						}
						this.activity.finish();
					}
				} catch (Exception e22) {
					Crittercism.logHandledException(e22);
				}
			}
		} catch (Exception e222) {
			Crittercism.logHandledException(e222);
		}
	}
}
