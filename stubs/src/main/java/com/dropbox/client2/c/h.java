// Stand-in for the Dropbox client's app key pair: the app key and app secret.
package com.dropbox.client2.c;

public class h {

	public final String a;
	public final String b;

	public h(String key, String secret) {
		this.a = key;
		this.b = secret;
	}
}
