/*
 * Exercises the shared helpers of ClientBase through one shared instance. The TLS test builds a
 * self-signed key with keytool, serves it from a local HttpsServer and checks that a plain
 * HttpClient created after initEasySSL completes a request. It also checks that the JVM-wide
 * HttpsURLConnection default is left alone. The other tests pin down the status-to-exception
 * mapping, the token header, the content charset and URL encoding.
 */
package com.tordedor.client;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.junit.Test;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tordedor.client.exception.InvalidStateException;
import com.tordedor.client.exception.InvalidTokenException;
import com.tordedor.client.exception.SystemErrorException;

/**
 * Tests of the jobs of {@link ClientBase}.
 *
 */
public class ClientBaseTest {

	private final ClientBase base = new ClientBase();

	@Test
	public void initEasySSLAcceptsSelfSignedServer() throws Exception {
		// Deletes the old store first, because keytool -genkeypair fails if the alias already
		// exists in the file.
		File store = new File("target/test.p12");
		store.delete();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
				"-genkeypair", "-keystore", store.getPath(), "-storepass", "secret",
				"-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost").inheritIO().start();
		// A non-zero exit from keytool means no key was written, and the load below would fail.
		assertEquals(0, keytool.waitFor());
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream(store), "secret".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(keys, "secret".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		// Port 0 lets the system choose a free port, which is read back from getAddress when the
		// URL is built.
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", exchange -> {
			// The declared length of 5 matches the five bytes of "hello" written next.
			exchange.sendResponseHeaders(200, 5);
			exchange.getResponseBody().write("hello".getBytes());
			exchange.close();
		});
		server.start();
		try {
			// Captured before initEasySSL so the assertSame can show that the call does not
			// replace the JVM default factory.
			Object jvmDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
			base.initEasySSL();
			assertSame(jvmDefault, HttpsURLConnection.getDefaultSSLSocketFactory());
			GetMethod get = new GetMethod("https://127.0.0.1:" + server.getAddress().getPort() + "/");
			// A new HttpClient is created after initEasySSL, so the self-signed certificate is
			// accepted through HttpClient's own socket setup.
			assertEquals(200, new HttpClient().executeMethod(get));
			assertEquals("hello", get.getResponseBodyAsString());
			get.releaseConnection();
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void checkHttpStateMapsStatusCodes() throws Exception {
		// 200 gives true, while an unmapped code such as 404 gives false rather than an exception.
		assertTrue(base.checkHttpState(200));
		assertFalse(base.checkHttpState(404));
		assertThrows(InvalidStateException.class, () -> base.checkHttpState(403));
		assertThrows(SystemErrorException.class, () -> base.checkHttpState(400));
		assertThrows(InvalidTokenException.class, () -> base.checkHttpState(401));
	}

	@Test
	public void setTokenHeaderAddsTokenOrRefusesNull() throws Exception {
		GetMethod get = new GetMethod("http://localhost/");
		ClientBase.setTokenHeader(get, "abc");
		assertEquals("abc", get.getRequestHeader("token").getValue());
		// The header from the first call stays on the request, but a null token throws instead of
		// setting anything.
		assertThrows(InvalidTokenException.class, () -> ClientBase.setTokenHeader(get, null));
	}

	@Test
	public void setCharsetSetsUtf8() {
		HttpClient client = new HttpClient();
		ClientBase.setCharset(client);
		assertEquals("UTF-8", client.getParams().getContentCharset());
	}

	@Test
	public void urlEncodeUsesUtf8() {
		// With UTF-8, a space becomes +, & becomes %26, and é becomes its two bytes C3 A9, giving
		// a+b%26%C3%A9.
		assertEquals("a+b%26%C3%A9", ClientBase.URLEncode("a b&\u00e9"));
	}
}
