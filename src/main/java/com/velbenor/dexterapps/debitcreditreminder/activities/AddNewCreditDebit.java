/*
 * Lets the user add a new debit or credit entry or edit an existing one, saving it through
 * EntryDao and scheduling a reminder when the prefShowReminder setting allows. onCreate reads the
 * "type" and "isEdit" extras, prefills the views in edit mode, and wires two date pickers that
 * write into dueDateCalendar and billDateCalendar and raise dueDateSet and billDateSet. The add
 * button checks both flags and the date order before saveEntry(0) inserts a row; updateEntry calls
 * saveEntry(1) to update the row in rowId. The DAO is opened in onResume and closed in onPause, so
 * database calls work only while the activity is resumed.
 */
package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velbenor.dexterapps.debitcreditreminder.AlarmScheduler;
import com.velbenor.dexterapps.debitcreditreminder.R;
import com.velbenor.dexterapps.debitcreditreminder.b.PrefsUtils;
import com.velbenor.dexterapps.debitcreditreminder.database.EntryDao;
import com.crittercism.app.Crittercism;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddNewCreditDebit extends DebitCreditCommonActivity
{

    private TextView debitOrCreditLabel;
    private EditText nameInput;
    private EditText billNoInput;
    private EditText billAmountInput;
    Button billDateButton;
    Button dueDateButton;
    DatePickerDialog dueDatePicker;
    DatePickerDialog billDatePicker;
    /**
     * The pickers set only year, month and day, so the time of day comes from getInstance or, in
     * edit mode, from the parsed midnight; that time is saved along with the date in milliseconds.
     */
    Calendar dueDateCalendar;
    Calendar billDateCalendar;
    Button addButton;
    private Long newEntryId;
    String type;
    Context context;
    private EntryDao dao;
    Button updateButton;
    PrefsUtils validator = new PrefsUtils();
    /**
     * 0 means add mode; any other value read from the "isEdit" extra means edit mode.
     */
    int editMode = 0;
    /**
     * Each flag becomes 1 once its date is picked or prefilled; the add button refuses to save
     * until both are above 0.
     */
    int dueDateSet = 0;
    int billDateSet = 0;

    /**
     * Copies the values read from the extras into the views, swaps the add button for the update
     * button, and marks both dates as set so editing needs no new pick.
     */
    private void populateFields()
    {
        nameInput.setText(name);
        billNoInput.setText(billNo);
        billAmountInput.setText(billAmount);
        billDateButton.setText(billDate);
        dueDateButton.setText(dueDate);
        addButton.setVisibility(View.GONE);
        updateButton.setVisibility(View.VISIBLE);
        dueDateSet = 1;
        billDateSet = 1;

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date d;

        // Parses with the same dd-MM-yyyy pattern the pickers write, so each calendar lands on
        // midnight of that day; both parses run before either setTime, so if one fails neither
        // calendar changes and only a stack trace is printed.
        try
        {
            d = sdf.parse(dueDate);
            Date bd = sdf.parse(billDate);
            dueDateCalendar.setTime(d);
            billDateCalendar.setTime(bd);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Values read from the edit extras; saveEntry declares locals with the same names, so inside
     * it these names mean the current input instead.
     */
    String name;
    String billNo;
    String billAmount;
    String billDate;
    String dueDate;
    Long rowId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        final Bundle extras = getIntent().getExtras();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // onPause and onResume use dao in either mode.
        dao = new EntryDao(this);
        if (extras != null)
        {
            try
            {
                type = extras.getString("type");
                // getInt returns 0 when "isEdit" is missing, which falls into add mode.
                editMode = extras.getInt("isEdit");
                if (editMode != 0)
                {
                    name = extras.getString("editName");
                    billNo = extras.getString("editRefNo");
                    billAmount = extras.getString("editAmout");
                    billDate = extras.getString("editTransactionDate");
                    dueDate = extras.getString("editDueDate");
                    // getLong gives 0 when "editRowId" is absent.
                    rowId = extras.getLong("editRowId");
                }

                setContentView(R.layout.add_new_credit_debit);
                // Both calendars must exist before populateFields calls setTime on them and before
                // the pickers below read their year, month and day.
                billDateCalendar = Calendar.getInstance();
                dueDateCalendar = Calendar.getInstance();

                debitOrCreditLabel = (TextView) findViewById(R.id.debitOrCredit);
                nameInput = (EditText) findViewById(R.id.addNewName);
                billNoInput = (EditText) findViewById(R.id.addNewBillNo);
                billAmountInput = (EditText) findViewById(R.id.addNewBillAmount);

                billDateButton = (Button) findViewById(R.id.bill_date);
                dueDateButton = (Button) findViewById(R.id.bill_due_date);
                addButton = (Button) findViewById(R.id.addNew);
                updateButton = (Button) findViewById(R.id.updateEntry);

                // A missing "type" extra makes this throw; the outer catch logs it, and the
                // pickers and buttons below are never wired. Any type other than "DEBIT" is
                // treated as a credit.
                if (type.equals("DEBIT"))
                {

                    if (editMode == 0)
                    {
                        debitOrCreditLabel.setText(R.string.addDebit);
                        nameInput.setHint(R.string.debitorName);
                    }
                    else
                    {
                        debitOrCreditLabel.setText(R.string.editDebit);
                        populateFields();
                    }

                }
                else
                {
                    if (editMode == 0)
                    {
                        debitOrCreditLabel.setText(R.string.addCredit);
                        nameInput.setHint(R.string.creditorName);
                    }
                    else
                    {
                        debitOrCreditLabel.setText(R.string.editCredit);
                        populateFields();
                    }
                }

                // Built after populateFields, so in edit mode the picker opens on the stored bill
                // date rather than today.
                billDatePicker = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day)
                    {
                        // Month is zero-based, as in Calendar. Hour and minute are left as they
                        // were, so a date picked at 15:40 is stored with that time of day.
                        billDateCalendar.set(Calendar.YEAR, year);
                        billDateCalendar.set(Calendar.MONTH, month);
                        billDateCalendar.set(Calendar.DAY_OF_MONTH, day);
                        // The text shown matches the pattern populateFields parses, so a value
                        // round-trips between button and calendar.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        String dateString = sdf.format(billDateCalendar.getTime());
                        billDateButton.setText(dateString);
                        billDateSet = 1;
                    }
                }, billDateCalendar.get(Calendar.YEAR), billDateCalendar.get(Calendar.MONTH), billDateCalendar.get(Calendar.DAY_OF_MONTH));

                dueDatePicker = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day)
                    {
                        dueDateCalendar.set(Calendar.YEAR, year);
                        dueDateCalendar.set(Calendar.MONTH, month);
                        dueDateCalendar.set(Calendar.DAY_OF_MONTH, day);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        String dateString = sdf.format(dueDateCalendar.getTime());
                        dueDateButton.setText(dateString);
                        dueDateSet = 1;
                    }
                }, dueDateCalendar.get(Calendar.YEAR), dueDateCalendar.get(Calendar.MONTH), dueDateCalendar.get(Calendar.DAY_OF_MONTH));

                billDateButton.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(final View v)
                    {
                        // Both pickers are shown under the same fragment tag.
                        billDatePicker.show(getSupportFragmentManager(), "datepicker");
                    }
                });

                dueDateButton.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(final View v)
                    {
                        dueDatePicker.show(getSupportFragmentManager(), "datepicker");
                    }
                });

                addButton.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(final View v)
                    {
                        try
                        {
                            // In edit mode both flags start at 1, so this check only stops an add
                            // before both dates are chosen.
                            if (dueDateSet > 0 && billDateSet > 0)
                            {
                                // Example: bill date 05-03 and due date 01-03 show the validation
                                // toast and save nothing; on the same day the comparison uses
                                // milliseconds, so the due calendar's time of day decides.
                                if (dueDateCalendar.before(billDateCalendar))
                                {
                                    Toast.makeText(AddNewCreditDebit.this, getString(R.string.validationdate), Toast.LENGTH_LONG).show();
                                }
                                else
                                {
                                    // saveEntry returns nothing, so the result, toast and finish
                                    // follow whatever the insert returned.
                                    saveEntry(0);
                                    setResult(RESULT_OK);
                                    if (type.equals("DEBIT"))
                                    {
                                        Toast.makeText(AddNewCreditDebit.this, getString(R.string.newDebitorAdded), Toast.LENGTH_LONG).show();
                                    }
                                    else
                                    {
                                        Toast.makeText(AddNewCreditDebit.this, getString(R.string.newCreditorAdded), Toast.LENGTH_LONG).show();
                                    }
                                    finish();
                                }
                            }
                            else
                            {
                                Toast.makeText(AddNewCreditDebit.this, getString(R.string.validationduetransactionDate), Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (Exception eEntry)
                        {
                            Crittercism.logHandledException(eEntry);
                        }
                    }
                });
            }
            catch (Exception e)
            {
                Crittercism.logHandledException(e);
            }
        }
        else
        {
            // Without extras no layout is set and no listeners are added; the user sees only this
            // toast.
            Toast.makeText(getApplicationContext(), "Invalid", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pairs with onResume: every resume opens a fresh helper and every pause closes it.
        dao.close();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        dao.open();
    }

    public void gotoHome(View v)
    {
        Intent i = new Intent(AddNewCreditDebit.this, DebitCreditMain.class);
        // CLEAR_TOP returns to an existing DebitCreditMain in the task, finishing activities above
        // it instead of stacking a new copy.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * mode 1 updates the row in rowId; any other value inserts a new row. Dates are saved as the
     * calendars' epoch milliseconds in decimal text, not as the dd-MM-yyyy text shown on the
     * buttons.
     */
    final void saveEntry(final int mode)
    {
        final String name = nameInput.getText().toString();
        final String billno = billNoInput.getText().toString();
        final String billAmount = billAmountInput.getText().toString();
        final String billDate = Long.toString(billDateCalendar.getTimeInMillis());
        final String dueDate = Long.toString(dueDateCalendar.getTimeInMillis());
        if (mode == 1)
        {
            // Edit mode rejects a due instant earlier than now. Because a prefilled due date
            // parses to midnight, keeping today's due date without picking it again is rejected.
            if (dueDateCalendar.before(Calendar.getInstance()))
            { // validate
                // date in
                // edit
                Toast.makeText(AddNewCreditDebit.this, getString(R.string.validationdateedit), Toast.LENGTH_LONG).show();
            }
            else
            {
                // canRemind is rowId on success or null after an exception; a rowId of 0 from a
                // missing extra skips the reminder, the toast and the finish below.
                final Long canRemind = dao.updateEntryDetails(rowId, billno, billAmount, billDate, dueDate, name);

                // Only the reminder depends on the setting; the toast and closing follow any
                // successful update.
                if (canRemind != null && canRemind > 0)
                {
                    if (PreferenceManager.getDefaultSharedPreferences(AddNewCreditDebit.this).getBoolean("prefShowReminder", true))
                    {
                        // Uses the edited due calendar and amount text, so the reminder reflects
                        // the new values.
                        new AlarmScheduler(AddNewCreditDebit.this).scheduleReminder(canRemind, dueDateCalendar, type, billAmount);
                    }
                    if (type.equals("DEBIT"))
                    {
                        Toast.makeText(AddNewCreditDebit.this, getString(R.string.newDebitorEdited), Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(AddNewCreditDebit.this, getString(R.string.newCreditorEdited), Toast.LENGTH_LONG).show();
                    }
                    finish();
                }
            }
        }
        else
        {
            // New rows get an empty mobile number; the type stored is the literal "DEBIT" or
            // "CREDIT", matching the filters in EntryDao's queries.
            if (type.equals("DEBIT"))
            {
                newEntryId = dao.insertEntry(name, billno, billAmount, billDate, dueDate, "", "DEBIT");
            }
            else
            {
                newEntryId = dao.insertEntry(name, billno, billAmount, billDate, dueDate, "", "CREDIT");
            }

            // The > 0 test excludes -1 reported by SQLite and 0 after a caught exception, so no
            // reminder is set for a failed insert.
            if (newEntryId != null && newEntryId > 0)
            {

                if (PreferenceManager.getDefaultSharedPreferences(AddNewCreditDebit.this).getBoolean("prefShowReminder", true))
                {
                    new AlarmScheduler(AddNewCreditDebit.this).scheduleReminder(newEntryId, dueDateCalendar, type, billAmount);
                }
            }
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it always runs the update path.
     */
    public void updateEntry(View v)
    {
        saveEntry(1);
    }
}
