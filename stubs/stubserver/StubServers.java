// Stand-in: starts this machine's replacements for the servers the app talks to (see README).
// Port 8080 takes the registration server's requests (its host names are mapped to this machine
// by stubs/hosts); PROXY_PORT is the HTTP proxy that HttpURLConnection is pointed at, and answers
// the weather and spam-lookup requests by their path.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class StubServers {

	public static final int REGISTRATION_PORT = 8080;
	public static final int PROXY_PORT = 8089;
	private static boolean started;

	// A port that is already bound is taken as served by an earlier start in this JVM (another
	// Robolectric sandbox loads this class again) or by another run. The servers' threads take
	// their daemon state from the thread that starts them, so a daemon thread starts them and they
	// don't keep the JVM alive after the run.
	public static synchronized void start() throws IOException {
		if (started)
			return;
		IOException[] failure = new IOException[1];
		Thread starter = new Thread(() -> {
			try {
				serve();
			} catch (BindException alreadyServed) {
			} catch (IOException e) {
				failure[0] = e;
			}
		});
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		if (failure[0] != null)
			throw failure[0];
		started = true;
	}

	private static void serve() throws IOException {
		HttpServer registration = HttpServer.create(new InetSocketAddress("127.0.0.1", REGISTRATION_PORT), 0);
		registration.createContext("/windowviewcover/JSONServer.jsp", new RegistrationServer());
		registration.start();
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", PROXY_PORT), 0);
		proxy.createContext("/data/2.5/weather", new WeatherServer());
		proxy.createContext("/spam", new SpamServer());
		proxy.start();
	}

	// The decoded value of a query parameter, or "" when the request has none.
	static String param(HttpExchange exchange, String name) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null)
			for (String pair : query.split("&"))
				if (pair.startsWith(name + "="))
					return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
		return "";
	}

	static void answer(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
