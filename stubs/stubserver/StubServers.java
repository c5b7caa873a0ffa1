// Stand-in: starts this machine's replacements for the servers the app talks to (see README).
// Port 8080 takes the registration server's requests (its host names are mapped to this machine
// by stubs/hosts); PROXY_PORT is the HTTP proxy that HttpURLConnection is pointed at, and answers
// the weather and spam-lookup requests by their path.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class StubServers {

	public static final int REGISTRATION_PORT = 8080;
	public static final int PROXY_PORT = 8089;
	private static boolean started;

	public static synchronized void start() throws IOException {
		if (started)
			return;
		HttpServer registration = HttpServer.create(new InetSocketAddress("127.0.0.1", REGISTRATION_PORT), 0);
		registration.createContext("/windowviewcover/JSONServer.jsp", new RegistrationServer());
		registration.start();
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", PROXY_PORT), 0);
		proxy.createContext("/data/2.5/weather", new WeatherServer());
		proxy.createContext("/spam", new SpamServer());
		proxy.start();
		started = true;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("stub servers on 127.0.0.1:" + REGISTRATION_PORT + " and proxy 127.0.0.1:" + PROXY_PORT);
	}
}
