/*
 * Hands HttpClient 3.x sockets made by a JSSE SSLSocketFactory supplied once at construction, so
 * the TLS setup lives entirely in that factory. Each createSocket overload passes its arguments
 * straight to the matching JSSE call and holds no state beyond the final factory field. The
 * adapter must be registered with HttpClient's protocol handling before HttpClient will use it.
 */
package com.tordedor.client;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * Adapts a JSSE SSL socket factory to the socket factory of HttpClient.
 *
 */
public class ProtocolSocketFactoryAdapter implements SecureProtocolSocketFactory {

	/**
	 * Set once by the constructor and shared by every overload; a null factory fails only when a
	 * socket is first requested.
	 */
	private final SSLSocketFactory factory;

	/**
	 * Creates the adapter.
	 *
	 * @param factory the SSL socket factory creating the sockets
	 */
	public ProtocolSocketFactoryAdapter(SSLSocketFactory factory) {
		this.factory = factory;
	}

	/**
	 * Creates a socket.
	 */
	public Socket createSocket(String host, int port) throws IOException {
		return factory.createSocket(host, port);
	}

	/**
	 * Creates a bound socket.
	 */
	public Socket createSocket(String host, int port, InetAddress localAddress,
			int localPort) throws IOException {
		return factory.createSocket(host, port, localAddress, localPort);
	}

	/**
	 * Creates a bound socket.
	 */
	public Socket createSocket(String host, int port, InetAddress localAddress,
			int localPort, HttpConnectionParams params) throws IOException {
		// Makes the same JSSE call as the four-argument overload, so no value from params reaches
		// the socket.
		return factory.createSocket(host, port, localAddress, localPort);
	}

	/**
	 * Creates a socket over a connected one.
	 */
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		// Layers TLS over an already connected socket; when autoClose is true, closing the TLS
		// socket also closes the one beneath it.
		return factory.createSocket(socket, host, port, autoClose);
	}

}
