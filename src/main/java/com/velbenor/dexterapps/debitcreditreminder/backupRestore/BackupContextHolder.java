/*
 * Keeps the Context given to its constructor in a package-visible field.
 */
package com.velbenor.dexterapps.debitcreditreminder.backupRestore;

import android.content.Context;

public final class BackupContextHolder {
	
Context context;
	
	public BackupContextHolder(Context context) {
		this.context = context;
	}
	
}
