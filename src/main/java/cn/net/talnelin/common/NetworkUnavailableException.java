/*
 * Checked exception with no message or cause, signalling that the network cannot be used.
 */
package cn.net.talnelin.common;

public class NetworkUnavailableException extends Exception {

	private static final long serialVersionUID = -7283249727600866969L;
	
	public NetworkUnavailableException() {
		super();
	}

}
