// Stand-in for the Dropbox client's access type: which part of the account the app may use.
package com.dropbox.client2.c;

public enum j {
	APP_FOLDER,
	DROPBOX
}
