// Stand-in for the Dropbox client's access token pair: a key and a secret.
package com.dropbox.client2.c;

public class g {

	public final String a;
	public final String b;

	public g(String key, String secret) {
		this.a = key;
		this.b = secret;
	}
}
