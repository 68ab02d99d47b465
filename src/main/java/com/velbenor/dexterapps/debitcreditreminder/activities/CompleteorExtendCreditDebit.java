/*
 * Shows one debit or credit entry passed in through intent extras and lets the user mark it paid,
 * record a short payment as discounted, or move its due date later. onCreate reads the extras,
 * fills the detail views, prefills the amount with the remaining balance, seeds the date picker
 * from the due date, attaches one listener object to each control and builds the shortfall dialog.
 * Each nested listener holds the activity and reads or writes its package-visible fields directly,
 * so the panels, payment mode, entered amount and computed discount are state they share. A
 * complete action compares the entered amount with the balance: equal marks the entry paid, lower
 * opens the dialog that leads to the extend panel or a discounted save, and higher is rejected.
 */
package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velbenor.dexterapps.debitcreditreminder.AlarmScheduler;
import com.velbenor.dexterapps.debitcreditreminder.R;
import com.velbenor.dexterapps.debitcreditreminder.b.PrefsUtils;
import com.velbenor.dexterapps.debitcreditreminder.database.EntryDao;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This an activity class for displaying and for mark payment/extend each debit and/or credit
 */
public class CompleteorExtendCreditDebit extends DebitCreditCommonActivity {

    private Button completeButton;
    private TextView nameText;
    private TextView amountText;
    private TextView dueDateText;
    private TextView billNumberText;
    private TextView billDateText;
    /**
     * These package-private fields are read and written directly by the listener classes below
     * and by PaymentSaveTask, so they must stay visible within the package.
     */
    RelativeLayout extendLayout;
    RelativeLayout conformLayout;
    DatePickerDialog datePicker;
    LinearLayout contentLayout;
    /**
     * Entry type from the "payment_type" extra. Compared with "DEBIT" to pick the debit or credit
     * toast, and handed on to the edit screen and the reminder scheduler.
     */
    String paymentType;
    EditText bankName;
    EditText chequeNumber;
    Spinner paymentSpinner;
    RelativeLayout conformOrExtendLayout;
    /**
     * Holds the due date at midnight once onCreate has run, is moved by DueDateSetListener, and is
     * the date ExtendListener checks and schedules the reminder for.
     */
    Calendar dueDateCalendar;
    /**
     * Text of the spinner's selected item, read at load and refreshed by PaymentModeListener. It
     * is compared with "CASH" ignoring case, so "cash" and "Cash" both count as cash.
     */
    String paymentMode;
    private Button billExtendDateButton;
    private Button extendButton;
    private Button extendInitialButton;
    private Button conformInitialButton;
    private RelativeLayout amountPaidLayout;
    EditText amountInput;
    private TextView amountPaidText;
    private ImageView bellIcon;
    /**
     * Built once in onCreate and reused. CompleteListener binds fresh listeners to its two buttons
     * each time it finds a shortfall, and onStop dismisses it if it is showing.
     */
    Dialog extendDialog;
    /**
     * Set by the complete listener as the balance (bill amount less what was paid before) minus
     * the entered amount. For example, a bill of 1000 with 400 paid and an entry of 300 gives 300.
     */
    int discountAmount;
    /**
     * Parsed from the "_id" extra. It is the key for every database write here and for the
     * scheduled reminder, which is only set when it is above zero.
     */
    Long rowId;
    /**
     * Set to true when the user picks extend from the shortfall dialog.
     */
    boolean discounted = false;
    // Debit Credit Reminder Data base instance
    EntryDao database;
    // Bill Amount, Bill Number, Bill Date, Due Date
    String billAmount;
    private String billNumber;
    private String billDate;
    private String dueDate;
    /**
     * Earlier payments from the "amount_paid" extra. Null is treated as nothing paid (0) wherever
     * a balance is computed.
     */
    String amountPaid;
    private String personName;
    private String isReminded;
    private String greenFlag;
    /**
     * Parsed from the amount field on each complete click. DialogDiscountListener reads it later,
     * so a discount uses the value from the most recent complete click.
     */
    int enteredAmount;
    // Context
    Context context;
    PrefsUtils helper = new PrefsUtils();
    /**
     * Formatting with Locale.US keeps the dd-MM-yyyy text in ASCII digits whatever the device
     * language. Parsing this same text back is how onCreate drops the time of day from the due
     * date.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    /**
     * Converts a time in milliseconds to the dd-MM-yyyy date format.
     */
    private String formatDate(String dueDate) {

        // Formats in the device's default time zone. Long.parseLong throws NumberFormatException
        // for null or non-numeric input, which callers here leave to their surrounding catch
        // blocks.
        return dateFormat.format(new Date(Long.parseLong(dueDate)));
    }

    /**
     * Called once at the end of setup and again after every picked date, so the extend button
     * always shows the date that will be saved.
     */
    final void updateExtendDateText() {
        billExtendDateButton.setText(dateFormat.format(dueDateCalendar.getTime()));
    }

    /**
     * Returns to the home activity.
     *
     * @param view the clicked view
     */
    public void gotoHome(View view) {
        Intent i = new Intent(this, DebitCreditMain.class);
        // With CLEAR_TOP, if the main screen is already in the back stack, the activities above it
        // are finished instead of a second copy being stacked.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first because the base class styles the action bar. The layout is
        // set only after that.
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.unpaid_details);

        // Without extras only the toast is shown. No view is filled and no listener is attached.
        if (extras != null) {
            try {
                // A missing or non-numeric "_id" throws straight to the outer catch, so nothing
                // below runs and no control is wired.
                rowId = Long.parseLong(extras.getString("_id"));
                billNumber = extras.getString("billno");
                billAmount = extras.getString("billamount");
                personName = extras.getString("name");
                billDate = extras.getString("billdate");
                dueDate = extras.getString("duedate");
                paymentType = extras.getString("payment_type");
                isReminded = extras.getString("is_reminded");
                greenFlag = extras.getString("GREEN");
                amountPaid = extras.getString("amount_paid");
                // EntryDao Database
                // Debit Credit Reminder
                database = new EntryDao(this);
                dueDateCalendar = Calendar.getInstance();

                context = this;

                // A failure in this block, such as a null name or an unparsable date, is logged
                // and execution continues at the listener wiring. Any view not yet looked up is
                // still null there, so the first call on it throws into the outer catch.
                try {
                    nameText = (TextView) findViewById(R.id.drcrName);
                    amountText = (TextView) findViewById(R.id.amount);
                    dueDateText = (TextView) findViewById(R.id.dueDate);
                    billNumberText = (TextView) findViewById(R.id.billNo);
                    billDateText = (TextView) findViewById(R.id.billDate);
                    amountPaidText = (TextView) findViewById(R.id.amountpaid);
                    amountPaidLayout = (RelativeLayout) findViewById(R.id.amountPaidRelative);

                    nameText.setText(personName.toUpperCase(Locale.getDefault()));
                    amountText.setText(billAmount);
                    // The amount-paid row appears only for a positive value. Null, zero and
                    // negative values hide it.
                    if (amountPaid != null) {
                        if (Integer.parseInt(amountPaid) > 0) {
                            amountPaidText.setText(amountPaid);

                        } else {

                            amountPaidLayout.setVisibility(View.GONE);
                        }
                    } else {
                        amountPaidLayout.setVisibility(View.GONE);
                    }

                    dueDateText.setText(formatDate(dueDate));
                    billNumberText.setText(billNumber);
                    billDateText.setText(formatDate(billDate));

                    // payment variables initialization
                    // conform or extend layouts

                    conformOrExtendLayout = (RelativeLayout) findViewById(R.id.drcrConformOrExtend);
                    conformLayout = (RelativeLayout) findViewById(R.id.drcrConform);
                    extendLayout = (RelativeLayout) findViewById(R.id.drcrExtend);

                    contentLayout = (LinearLayout) findViewById(R.id.contentLayout);

                    // text input layouts

                    chequeNumber = (EditText) findViewById(R.id.addChequeNumber);
                    bankName = (EditText) findViewById(R.id.addNewBankName);
                    amountInput = (EditText) findViewById(R.id.addNewBillAmount);

                    // buttons
                    completeButton = (Button) findViewById(R.id.complete);

                    paymentSpinner = (Spinner) findViewById(R.id.cashorcredit);

                    // Takes the spinner's current selection so paymentMode has a value before the
                    // user touches the spinner.
                    paymentMode = paymentSpinner.getSelectedItem().toString();

                    // Prefills the balance. For example, a bill of 1000 with 400 already paid puts
                    // 600 in the field, and with nothing paid the full bill amount is used.
                    if (amountPaid != null) {
                        int remainigAmount = (Integer.parseInt(billAmount) - Integer.parseInt(amountPaid));
                        amountInput.setText(Integer.toString(remainigAmount));
                    } else {
                        amountInput.setText(billAmount);
                    }

                    billExtendDateButton = (Button) findViewById(R.id.bill_extend_date);
                    extendButton = (Button) findViewById(R.id.extend);

                    extendInitialButton = (Button) findViewById(R.id.extendInitial);
                    conformInitialButton = (Button) findViewById(R.id.conformInitial);

                    // bell icon
                    bellIcon = (ImageView) findViewById(R.id.imageView1);

                    // date picker
                    dueDateCalendar.setTime(dateFormat.parse(formatDate(dueDate)));

                    // The preceding setTime round-trips the due date through formatDate and
                    // dateFormat.parse, which leaves midnight of that day. The picker is then
                    // opened on that year, zero-based month and day.
                    datePicker = DatePickerDialog.newInstance(new DueDateSetListener(this),
                            dueDateCalendar.get(Calendar.YEAR), dueDateCalendar.get(Calendar.MONTH), dueDateCalendar.get(Calendar.DAY_OF_MONTH));

                } catch (Exception e) {
                    Crittercism.logHandledException(e);
                }

                // Each listener receives this activity and works only through its fields, so these
                // calls must come after the views are looked up above.
                extendInitialButton.setOnClickListener(new ShowExtendPanel(this));

                conformInitialButton.setOnClickListener(new ShowConfirmPanel(this));

                paymentSpinner.setOnItemSelectedListener(new PaymentModeListener(this));

                completeButton.setOnClickListener(new CompleteListener(this));

                billExtendDateButton.setOnClickListener(new OpenDatePicker(this));

                extendButton.setOnClickListener(new ExtendListener(this));

                // Puts the starting due date on the extend button before the user picks anything.
                updateExtendDateText();
                extendDialog = new Dialog(CompleteorExtendCreditDebit.this);
                extendDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                extendDialog.setContentView(R.layout.customalert_extend);
                // The shortfall dialog is untitled, has no dimming and is centred. NOT_TOUCH_MODAL
                // lets touches outside it reach the screen behind, and LAYOUT_NO_LIMITS lets it
                // lay out past the screen edges.
                WindowManager.LayoutParams params = extendDialog.getWindow().getAttributes();
                params.dimAmount = 0;
                params.gravity = Gravity.CENTER;
                // Assigning flags replaces whatever window flags the dialog already had rather
                // than adding to them.
                params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                extendDialog.getWindow().setAttributes(params);
                // A transparent background leaves only the custom layout visible.
                extendDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                // The green flag takes precedence over the reminded state. Both are compared
                // case-sensitively with "YES", and anything else, including null, gives the grey
                // bell.
                if (greenFlag != null && greenFlag.equals("YES")) {
                    bellIcon.setImageResource(R.drawable.bellgreen_main);
                } else if (isReminded != null && isReminded.equals("YES")) {
                    bellIcon.setImageResource(R.drawable.bellred_main);
                } else {
                    bellIcon.setImageResource(R.drawable.bellgrey_main);
                }

            } catch (Exception pe) {
                Crittercism.logHandledException(pe);
            }

        } else {
            Toast.makeText(getApplicationContext(), "Invalid", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        // Inflates the edit menu in place of the base class's main menu.
        inflater.inflate(R.menu.edit_entry_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // Up (android.R.id.home) has no case here, so it falls to default and reaches the base
            // class handler, which finishes this screen.
            switch (item.getItemId()) {
                case R.id.editEntry:
                    // The edit screen receives both dates as dd-MM-yyyy text rather than
                    // milliseconds, and the row id as a Long. This screen finishes afterwards, so
                    // going back does not return to it.
                    Intent intent = new Intent(this, AddNewCreditDebit.class);
                    intent.putExtra("type", paymentType);
                    intent.putExtra("isEdit", 1);
                    intent.putExtra("editName", personName);
                    intent.putExtra("editRefNo", billNumber);
                    intent.putExtra("editAmout", billAmount);
                    intent.putExtra("editTransactionDate", formatDate(billDate));
                    intent.putExtra("editDueDate", formatDate(dueDate));
                    intent.putExtra("editRowId", rowId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                    return true;
                // More Apps
                case R.id.otherApps:
                    startActivity(new Intent(this, MoreApps.class));
                    return true;

                case R.id.feedback:
                    // Builds its own send intent with a fixed recipient and subject instead of
                    // going through the base class's feedback path.
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("application/octet-stream");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});

                    email.putExtra(Intent.EXTRA_SUBJECT, "Feedback For Debit Credit Reminder");
                    startActivity(Intent.createChooser(email, "Send Email"));
                    return true;
                case R.id.rateus:
                    // If no app handles market links, startActivity throws, and the catch below
                    // turns that into a false return.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + "com.velbenor.dexterapps.debitcreditreminder")));
                    return true;
                case R.id.menu_settings:
                    startActivity(new Intent(this, UserSettings.class));
                    return true;

                default:
                    return super.onOptionsItemSelected(item);

            }
        } catch (Exception e) {
            // Any exception while handling an item makes the method return false, reporting the
            // item as not handled.
            return false;

        }

    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onStop() {
        // Dismissing the dialog here keeps its window from leaking when the activity stops or is
        // destroyed while the dialog is open.
        if (extendDialog != null && extendDialog.isShowing()) {
            extendDialog.dismiss();
        }
        super.onStop();
    }

    /**
     * Switches the screen to the extend panel, hiding the detail content and the choose-action
     * row.
     */
    static final class ShowExtendPanel implements View.OnClickListener {

        private final CompleteorExtendCreditDebit activity;

        ShowExtendPanel(CompleteorExtendCreditDebit activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            // Only the extend panel remains shown.
            this.activity.contentLayout.setVisibility(View.GONE);
            this.activity.conformOrExtendLayout.setVisibility(View.GONE);
            this.activity.conformLayout.setVisibility(View.GONE);
            this.activity.extendLayout.setVisibility(View.VISIBLE);
            FlurryAgent.logEvent("extend amount");
        }
    }

    /**
     * Switches the screen to the payment-confirm panel, hiding the detail content, the
     * choose-action row and the extend panel.
     */
    static final class ShowConfirmPanel implements View.OnClickListener {

        private final CompleteorExtendCreditDebit activity;

        ShowConfirmPanel(CompleteorExtendCreditDebit activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            this.activity.contentLayout.setVisibility(View.GONE);
            this.activity.conformOrExtendLayout.setVisibility(View.GONE);
            this.activity.extendLayout.setVisibility(View.GONE);
            this.activity.conformLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Android also reports the spinner's initial selection once it is laid out, so the cheque and
     * bank fields start out matching the default mode.
     */
    static final class PaymentModeListener implements AdapterView.OnItemSelectedListener {

        private final CompleteorExtendCreditDebit activity;

        PaymentModeListener(CompleteorExtendCreditDebit activity) {
            this.activity = activity;
        }

        @Override
        public final void onItemSelected(AdapterView<?> parent, View view,
                int position, long id) {
            this.activity.paymentMode = parent.getItemAtPosition(position)
                    .toString();
            // Any mode other than "CASH" shows the cheque number and bank name fields, which
            // CompleteListener then requires.
            if (this.activity.paymentMode.equalsIgnoreCase("CASH")) {
                this.activity.chequeNumber.setVisibility(View.GONE);
                this.activity.bankName.setVisibility(View.GONE);
                FlurryAgent.logEvent("Cash");
            } else {
                this.activity.chequeNumber.setVisibility(View.VISIBLE);
                this.activity.bankName.setVisibility(View.VISIBLE);
                FlurryAgent.logEvent("Cheque");
            }
        }

        /**
         * When nothing is selected, the mode and the field visibility stay as they were.
         */
        @Override
        public final void onNothingSelected(AdapterView<?> adapterView) {

        }

    }

    /**
     * Validates the entered amount against the balance. The cash path skips the cheque and bank
     * checks and returns on its own. Every other mode first requires a cheque number and a bank
     * name, then applies the same balance comparison.
     */
    static final class CompleteListener implements View.OnClickListener {

        private final CompleteorExtendCreditDebit activity;

        CompleteListener(CompleteorExtendCreditDebit activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            try {
                // An empty or non-numeric amount field throws here. The outer catch logs it and no
                // toast is shown.
                int itembillamount = Integer.parseInt(this.activity.billAmount);
                this.activity.enteredAmount = Integer
                        .parseInt(this.activity.amountInput.getText().toString());
                // Reads the spinner directly rather than paymentMode, so the branch follows what
                // is currently selected.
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
                                    Toast.LENGTH_LONG).show();
                        } else if (this.activity.enteredAmount < itembillamount
                                - amountpaidd) {
                            // An entry below the balance counts as short. With a bill of 1000, 400
                            // paid and an entry of 500, discountAmount becomes 100, what is left of
                            // the balance.
                            this.activity.discountAmount = itembillamount - amountpaidd
                                    - this.activity.enteredAmount;
                            // Both dialog buttons get new listener objects on every shortfall.
                            // This is harmless because the listeners keep no state of their own.
                            Button dialogButtonExtend = (Button) this.activity.extendDialog
                                    .findViewById(R.id.dialogButtonExtend);
                            Button dialogButtonDiscount = (Button) this.activity.extendDialog
                                    .findViewById(R.id.dialogButtonDiscount);
                            dialogButtonExtend
                                    .setOnClickListener(new DialogExtendListener(
                                            this.activity));
                            dialogButtonDiscount
                                    .setOnClickListener(new DialogDiscountListener(
                                            this.activity));
                            this.activity.extendDialog.show();
                        } else {
                            // Reached only when the entered amount equals the balance exactly.
                            String newChequeNumber = this.activity.chequeNumber
                                    .getText().toString();
                            String newBankName = this.activity.bankName.getText()
                                    .toString();
                            try {
                                // A failure while opening or writing is only logged. Setting the
                                // result, the toast and finish still run after it.
                                this.activity.database.open();
                                if (this.activity.paymentMode
                                        .equalsIgnoreCase("CASH")) {
                                    // In cash mode the cheque number and bank name are passed as
                                    // null.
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
                            // RESULT_OK tells the screen that started this one that the entry
                            // changed.
                            this.activity.setResult(RESULT_OK);
                            // A null paymentType throws here. The enclosing catch logs it and the
                            // activity does not finish.
                            if (this.activity.paymentType.equals("DEBIT")) {
                                Toast.makeText(
                                        this.activity,
                                        this.activity
                                                .getString(R.string.newDebitorCompleted),
                                        Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(
                                        this.activity,
                                        this.activity
                                                .getString(R.string.newCreditorCompleted),
                                        Toast.LENGTH_LONG).show();
                            }
                            this.activity.finish();
                        }
                        // Returning here keeps the cash path out of the cheque and bank validation
                        // below.
                        return;
                    } catch (Exception e) {
                        Crittercism.logHandledException(e);
                        return;
                    }
                }
                // Checks the cheque number first, then the bank name. The first empty one shows
                // its toast and stops the click.
                if (this.activity.chequeNumber.getText() == null
                        || this.activity.chequeNumber.getText().toString()
                                .length() <= 0) {
                    Toast.makeText(
                            this.activity,
                            this.activity.getString(R.string.validationchequeno),
                            Toast.LENGTH_LONG).show();
                } else if (this.activity.bankName.getText() == null
                        || this.activity.bankName.getText().toString().length() <= 0) {
                    Toast.makeText(
                            this.activity,
                            this.activity.getString(R.string.validationbankname),
                            Toast.LENGTH_LONG).show();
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
                                    Toast.LENGTH_LONG).show();
                        } else if (this.activity.enteredAmount < itembillamount
                                - amountpaidd) {
                            // For example, a cheque payment of 450 on a bill of 500 with nothing
                            // paid before gives a discountAmount of 50.
                            this.activity.discountAmount = itembillamount - amountpaidd
                                    - this.activity.enteredAmount;
                            Button dialogButtonExtend = (Button) this.activity.extendDialog
                                    .findViewById(R.id.dialogButtonExtend);
                            Button dialogButtonDiscount = (Button) this.activity.extendDialog
                                    .findViewById(R.id.dialogButtonDiscount);
                            dialogButtonExtend
                                    .setOnClickListener(new DialogExtendListener(
                                            this.activity));
                            dialogButtonDiscount
                                    .setOnClickListener(new DialogDiscountListener(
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
                            this.activity.setResult(RESULT_OK);
                            if (this.activity.paymentType.equals("DEBIT")) {
                                Toast.makeText(
                                        this.activity,
                                        this.activity
                                                .getString(R.string.newDebitorCompleted),
                                        Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(
                                        this.activity,
                                        this.activity
                                                .getString(R.string.newCreditorCompleted),
                                        Toast.LENGTH_LONG).show();
                            }
                            this.activity.finish();
                        }
                    } catch (Exception e) {
                        Crittercism.logHandledException(e);
                    }
                }
            } catch (Exception e) {
                Crittercism.logHandledException(e);
            }
        }
    }

    /**
     * Opens the picker that was seeded in onCreate.
     */
    static final class OpenDatePicker implements View.OnClickListener {

        private final CompleteorExtendCreditDebit activity;

        OpenDatePicker(CompleteorExtendCreditDebit activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            // Opens the picker seeded in onCreate. The chosen date comes back through DueDateSetListener.
            this.activity.datePicker.show(
                    this.activity.getSupportFragmentManager(), "datepicker");
        }
    }

    /**
     * Validates the new due date before extending. The due date sits at midnight, so a date of
     * today is already before the current time and is rejected, while tomorrow's date passes.
     */
    static final class ExtendListener implements View.OnClickListener {

        private final CompleteorExtendCreditDebit activity;

        ExtendListener(CompleteorExtendCreditDebit activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            // Read before the date check but used only as the amount passed to the reminder.
            String newBillAmount = this.activity.amountInput.getText().toString();
            if (this.activity.dueDateCalendar
                    .before(Calendar.getInstance())) {
                Toast.makeText(
                        this.activity,
                        this.activity.getString(R.string.validationdateagain),
                        Toast.LENGTH_LONG).show();
            } else {
                try {
                    // Starts PaymentSaveTask with the activity and a single empty-string argument.
                    // A failure to start it is logged, and the steps after it still run.
                    new PaymentSaveTask(this.activity).execute(new String[] { "" });
                } catch (Exception e) {
                    Crittercism.logHandledException(e);
                }
                // A reminder is scheduled only when the "prefShowReminder" setting is on (it
                // defaults to true when unset) and the row id is positive.
                if (PreferenceManager.getDefaultSharedPreferences(
                        this.activity).getBoolean("prefShowReminder", true)
                        && this.activity.rowId != null
                        && this.activity.rowId.longValue() > 0) {
                    new AlarmScheduler(this.activity)
                            .scheduleReminder(this.activity.rowId,
                                    this.activity.dueDateCalendar,
                                    this.activity.paymentType, newBillAmount);
                }
                // Only a saved extension reports success.
                this.activity.setResult(RESULT_OK);
                // Chooses the debit or credit toast by comparing paymentType with "DEBIT".
                if (this.activity.paymentType.equals("DEBIT")) {
                    Toast.makeText(
                            this.activity,
                            this.activity.getString(R.string.debitExtended),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(
                            this.activity,
                            this.activity.getString(R.string.creditExtended),
                            Toast.LENGTH_LONG).show();
                }
                FlurryAgent.logEvent("extended");
            }
        }
    }

    /**
     * Copies the picked date into dueDateCalendar and refreshes the extend button text.
     */
    static final class DueDateSetListener implements DatePickerDialog.OnDateSetListener {

        private final CompleteorExtendCreditDebit activity;

        DueDateSetListener(CompleteorExtendCreditDebit activity) {
            this.activity = activity;
        }

        @Override
        public final void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
            // MONTH is zero-based. The time of day is left unchanged.
            this.activity.dueDateCalendar.set(Calendar.YEAR, year);
            this.activity.dueDateCalendar.set(Calendar.MONTH, monthOfYear);
            this.activity.dueDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            this.activity.updateExtendDateText();
        }
    }

    /**
     * The shortfall dialog's extend choice. It marks the entry as discounted, switches to the
     * extend panel and closes the dialog, so the user goes on to pick a new due date.
     */
    static final class DialogExtendListener implements View.OnClickListener {

        private final CompleteorExtendCreditDebit activity;

        DialogExtendListener(CompleteorExtendCreditDebit activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            this.activity.discounted = true;
            this.activity.contentLayout.setVisibility(View.GONE);
            this.activity.conformOrExtendLayout.setVisibility(View.GONE);
            this.activity.conformLayout.setVisibility(View.GONE);
            this.activity.extendLayout.setVisibility(View.VISIBLE);
            this.activity.extendDialog.dismiss();
        }
    }

    /**
     * The shortfall dialog's discount choice. It records the remaining balance as a discount and
     * closes the screen. For example, a bill of 1000 with 400 paid before and an entry of 500
     * stores a discount of 100 and a total paid of 900.
     */
    static final class DialogDiscountListener implements View.OnClickListener {

        private final CompleteorExtendCreditDebit activity;

        DialogDiscountListener(CompleteorExtendCreditDebit activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            // The cheque number and bank name are read whatever the mode, so in cash mode their
            // current text, possibly empty, is stored as it is.
            String newChequeNumber = this.activity.chequeNumber.getText().toString();
            String newBankName = this.activity.bankName.getText().toString();
            try {
                this.activity.database.open();
                // The discount and the total paid (earlier payments plus the entered amount) are stored
                // as strings. A failure is printed and the dialog stays open, with no success toast.
                int paidBefore = this.activity.amountPaid != null ? Integer.parseInt(this.activity.amountPaid) : 0;
                this.activity.database.markDiscounted(this.activity.rowId, this.activity.paymentMode, newChequeNumber, newBankName, Integer
                        .toString(this.activity.discountAmount), Integer.toString(this.activity.enteredAmount + paidBefore));
                this.activity.database.close();
            } catch (Exception ex) {
                System.out.println(ex);
                return;
            }
            // The toast, dialog dismissal and finish run only when the database calls above
            // complete without an exception.
            Toast.makeText(this.activity, this.activity.getString(R.string.discountedSuccess), Toast.LENGTH_LONG).show();
            this.activity.extendDialog.dismiss();
            FlurryAgent.logEvent("discounted");
            this.activity.finish();
        }
    }
}
