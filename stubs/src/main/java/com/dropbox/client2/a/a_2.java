// Stand-in for the Dropbox client's general exception: thrown when a store call fails.
package com.dropbox.client2.a;

public class a_2 extends Exception {

	private static final long serialVersionUID = 1L;

	public a_2(String message) {
		super(message);
	}

	public a_2(String message, Throwable cause) {
		super(message, cause);
	}
}
