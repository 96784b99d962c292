package testsupport;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A local server that the JVM reaches as its HTTP proxy until closed, holding each request
 * unanswered until the test answers or closes it.
 */
public class HoldingProxy implements AutoCloseable {

	private final ServerSocket server;
	private final String port;

	public HoldingProxy() throws IOException {
		// Port 0 takes any free port, loopback only, with a backlog of 2.
		server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
		// accept throws after 10 s instead of hanging the test.
		server.setSoTimeout(10000);
		// http.proxyPort must already be set (StandInServers.start sets it): close puts this value
		// back, and System.setProperty throws on null.
		port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
	}

	public Socket accept() throws IOException {
		return server.accept();
	}

	/** Closes the server and points the JVM back at the proxy it had before. */
	@Override
	public void close() throws IOException {
		System.setProperty("http.proxyPort", port);
		server.close();
	}
}
