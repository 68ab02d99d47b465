/*
 * Builds an ACTION_SEND intent typed message/rfc822 with one fixed recipient and the given subject
 * and body, and starts it through a chooser; sendFeedback only forwards to sendEmail.
 */
package com.velbenor.dexterapps.debitcreditreminder.b;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a mail to the feedback address with the given subject and body.
 */
public final class FeedbackMailer {

	public static void sendFeedback(Context context, String subject, String body) {
		sendEmail(context, subject, body);
	}

	public static void sendEmail(Context context, String subject, String body) {
		Intent email = new Intent(Intent.ACTION_SEND);
		// The rfc822 type narrows the chooser to apps that handle mail messages.
		email.setType("message/rfc822");
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		email.putExtra(Intent.EXTRA_TEXT, body);
		context.startActivity(Intent.createChooser(email, "Send Email"));
	}
}
