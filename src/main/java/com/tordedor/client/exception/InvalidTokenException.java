/*
 * Signals a missing or rejected authentication token, raised for HTTP 401 and when setTokenHeader
 * is given a null token.
 */
package com.tordedor.client.exception;

/**
 * An exception indicating a missing or invalid authentication token.
 *
 */
public class InvalidTokenException extends Exception {

	private static final long serialVersionUID = -2390128157394760458L;

	/**
	 * Creates the exception with a message.
	 *
	 * @param message
	 */
	public InvalidTokenException(String message) {
		super(message);
	}

}
