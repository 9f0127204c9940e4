/*
 * Checked exception for a failure the caller may retry; it carries no message.
 */
package com.tordedor.client.exception;

/**
 * An exception indicating an error in the server or in the network to be
 * retryable.
 *
 */
public class RetryableError extends Exception {

	private static final long serialVersionUID = -4973660251992152787L;

}
