/*
 * Runs a single query as a command-line client: it prepares TLS and the charset, sends a GET with
 * an encoded q parameter and an optional token header, then prints the status and body.
 */
package com.tordedor.client.example;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;

import com.tordedor.client.ClientBase;

/**
 * An example client of {@link ClientBase}.
 *
 */
public class ExampleClient extends ClientBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Runs the example.
	 *
	 * @param args URL, query and, optionally, token
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		ExampleClient example = new ExampleClient();
		example.initEasySSL();
		HttpClient client = new HttpClient();
		setCharset(client);
		GetMethod method = new GetMethod(args[0] + "?q=" + URLEncode(args[1]));
		try {
			// With no third argument, null is passed, and setTokenHeader throws
			// InvalidTokenException before any request is sent.
			setTokenHeader(method, args.length > 2 ? args[2] : null);
			int status = client.executeMethod(method);
			// The boolean result is ignored, so a status such as 404 is still printed, while 400,
			// 401 and 403 throw instead.
			example.checkHttpState(status);
			System.out.println(status);
			System.out.println(method.getResponseBodyAsString());
		} finally {
			// Runs even when setTokenHeader or checkHttpState throws, so the connection is always
			// released before destroy.
			method.releaseConnection();
			example.destroy();
		}
	}
}
