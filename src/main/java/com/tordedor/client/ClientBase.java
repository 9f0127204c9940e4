/*
 * Holds the shared HTTP plumbing that client subclasses build on, using Apache Commons HttpClient
 * 3. A subclass calls initEasySSL before making https requests, sets the charset on its HttpClient
 * and the token header on each method, then passes the response status to checkHttpState, which
 * turns error codes into the client's checked exceptions. URLEncode uses the same UTF-8 charset as
 * the content. The https registration is global to the JVM, so every HttpClient instance shares
 * it.
 */
package com.tordedor.client;

import com.tordedor.client.exception.InvalidStateException;
import com.tordedor.client.exception.InvalidTokenException;
import com.tordedor.client.exception.SystemErrorException;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.protocol.Protocol;

/**
 * A base class for all the client classes, defining useful attributes and
 * operations.
 * 
 */
public class ClientBase implements Serializable {

	private static final long serialVersionUID = 3437874780649040035L;

	/**
	 * The name of the HTTP header parameter for the token.
	 */
	public static final String TOKEN_HEADER_NAME = "token";
	
	/**
	 * The HTTP charset to use.
	 */
	public static final String CHARSET = "UTF-8";
	
	/**
	 * Initializes the Easy SSL Protocol. This method registers it as the
	 * "https" protocol, accepting any server certificate.
	 */
	protected void initEasySSL() {

		// Test if https protocol has been initialized.
		Protocol protocol = Protocol.getProtocol("https");
		// The adapter type marks a registration this method already made, so repeated calls from
		// several clients return here and register only once.
		if (protocol.getSocketFactory() instanceof ProtocolSocketFactoryAdapter)
			return;
		// else, we will initialize the easy SSL protocol.

		// 创建不验证证书链的证书信任管理器。
		X509TrustManager xtm = new X509TrustManager() {

			public X509Certificate[] getAcceptedIssuers() {
				return null;
			}

			public void checkClientTrusted(X509Certificate[] chain,
					String authType) {
			}

			public void checkServerTrusted(X509Certificate[] chain,
					String authType) {
			}
		};
		TrustManager[] tm = { xtm };

		try {

			// Create a socket factory ...
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(null, tm, new SecureRandom());

			SSLSocketFactory sf = sc.getSocketFactory();
			// Port 443 is the default used when an https URL names no port.
			Protocol easyProtocol = new Protocol("https",
					new ProtocolSocketFactoryAdapter(
							sf), 443);
			// registerProtocol replaces the JVM-wide entry, so every HttpClient created afterwards
			// uses this factory.
			Protocol.registerProtocol("https", easyProtocol);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets the charset to be used by the client.
	 * 
	 * @param client
	 */
	public static void setCharset(HttpClient client) {
		// set the content charset of this client.
		client.getParams().setContentCharset(CHARSET);
	}
	
	/**
	 * Sets the authentication token as an HTTP header.
	 * 
	 * @param method
	 * @param token
	 */
	public static void setTokenHeader(HttpMethodBase method, String token) throws InvalidTokenException {
		if (token == null) {
			throw new InvalidTokenException("InvalidTokenException: token is null");
		}
		// addRequestHeader appends rather than replaces, so calling this twice on one method sends
		// two token headers; an empty token is not rejected.
		method.addRequestHeader(TOKEN_HEADER_NAME, token);
	}
	
	/**
	 * HTTP Response Code Handler
	 * @param httpValue
	 * @return
	 * @throws InvalidStateException
	 * @throws SystemErrorException
	 * @throws InvalidTokenException
	 */
	public boolean checkHttpState(int httpValue) throws InvalidStateException, SystemErrorException, InvalidTokenException{
		// Any status not matched below, such as 201, 404 or 500, falls through and yields false,
		// so callers must treat false as a failed request that raised no exception.
		boolean result = false;
		if (httpValue == HttpStatus.SC_FORBIDDEN) {
			throw new InvalidStateException();
		}
		if (httpValue == HttpStatus.SC_BAD_REQUEST) {
			throw new SystemErrorException("SystemErrorException:HttpStatus.SC_BAD_REQUEST");
		}
		if (httpValue == HttpStatus.SC_UNAUTHORIZED) {
			throw new InvalidTokenException("InvalidTokenExcption:HttpStatus.SC_UNAUTHORIZED");
		}
		if (httpValue == HttpStatus.SC_OK) {
			result = true;
		}
		return result;
	}
	
	/**
	 * UTF-8 URL encoding.
	 * 
	 * @param s
	 * @return
	 */
	public static String URLEncode(String s) {
		try {
			// Spaces become '+' and reserved characters are percent-encoded as UTF-8 bytes, so "a
			// b&c" becomes "a+b%26c".
			return URLEncoder.encode(s, CHARSET);
		} catch (UnsupportedEncodingException e) {
			// this should never happen, UTF-8 is always supported
			throw new RuntimeException(e);
		}
	}

	
	/**
	 * Releases the client resources. Does nothing by default.
	 * 
	 */
	public void destroy() {
	}


}
