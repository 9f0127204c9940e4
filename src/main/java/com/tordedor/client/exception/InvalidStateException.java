/*
 * Signals that the server refused a request in its current state, thrown by checkHttpState for
 * status 403.
 */
package com.tordedor.client.exception;

/**
 * An exception indicating that the server refused the request in its current
 * state (HTTP 403).
 *
 */
public class InvalidStateException extends Exception {

	private static final long serialVersionUID = 6581385245391735217L;

}
