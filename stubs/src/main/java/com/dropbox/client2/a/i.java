// Stand-in for the Dropbox client's "not linked" exception: thrown when the session holds no
// token pair.
package com.dropbox.client2.a;

public class i extends a_2 {

	private static final long serialVersionUID = 1L;

	public i(String message) {
		super(message);
	}
}
