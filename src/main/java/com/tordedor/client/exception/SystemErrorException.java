/*
 * Signals a request the server rejected as bad; checkHttpState throws it for HTTP 400, with a
 * message passed to the constructor.
 */
package com.tordedor.client.exception;

/**
 * An exception indicating that the server rejected the request as bad
 * (HTTP 400).
 *
 */
public class SystemErrorException extends Exception {

	private static final long serialVersionUID = 1839205746614289364L;

	/**
	 * Creates the exception with a message.
	 *
	 * @param message
	 */
	public SystemErrorException(String message) {
		super(message);
	}

}
