// Stand-in for the Dropbox client's session type; here it only holds the access type: which part
// of the account the app may use.
package com.dropbox.client2.session;

public interface Session {

	enum AccessType {
		APP_FOLDER,
		DROPBOX
	}
}
