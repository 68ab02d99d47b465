// Stand-in for the Dropbox client's "not linked" exception: thrown when the session holds no
// token pair.
package com.dropbox.client2.exception;

public class DropboxUnlinkedException extends DropboxException {

	private static final long serialVersionUID = 1L;

	public DropboxUnlinkedException(String message) {
		super(message);
	}
}
