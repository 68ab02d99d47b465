/*
 * Base for the app's screens: it gives the action bar a shared look, supplies the main menu and
 * its actions, and runs a Flurry analytics session from each start to each stop. Subclasses must
 * call super.onCreate before setting their content, and subclass menu handlers can pass items they
 * don't handle to this class through super.
 */
package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.velbenor.dexterapps.debitcreditreminder.R;
import com.velbenor.dexterapps.debitcreditreminder.b.FeedbackMailer;
import com.flurry.android.FlurryAgent;

/**
 * This is common activity class for all other activities and extends ActionBarActivity
 */
public class DebitCreditCommonActivity extends ActionBarActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Header background, logo and an enabled home button. The empty title leaves only the logo
        // showing.
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
        getSupportActionBar().setLogo(R.drawable.drcr_header_logo);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setTitle("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                // Up simply finishes the screen, returning to whatever is below it in the back
                // stack.
                case android.R.id.home:

                    finish();
                    return true;
                // More Apps
                case R.id.otherApps:
                    startActivity(new Intent(this, MoreApps.class));
                    return true;

                case R.id.feedback:
                    // Sends feedback with a fixed subject and a greeting already in the body.
                    FeedbackMailer.sendFeedback(this, "Feedback For Debit Credit Reminder", "Hi,\nI would like to give feedback for Debit Credit Reminder\n");
                    return true;
                case R.id.rateus:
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
            // An exception, such as no app handling market links, makes the method return false.
            return false;

        }

    }

    // start a flurry session
    @Override
    protected void onStart() {
        super.onStart();

        // The session opens on every start, and HTTPS reporting and the page view are set up right
        // after it.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        // Enable HTTPS reporting
        FlurryAgent.setUseHttps(true);
        FlurryAgent.onPageView();
    }

    // Stop a flurry session
    @Override
    protected void onStop() {
        // The session is ended before super.onStop, pairing with the start in onStart.
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

}
