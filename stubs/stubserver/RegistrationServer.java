// Stand-in: the registration (licence) server at /windowviewcover/JSONServer.jsp; it always refuses.
// Every request, a code sent for registration (islogin=reg) or an account check at login
// (islogin=login), gets the asking account back with msg "3" (wrong number, not registered).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public class RegistrationServer implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String escaped = StubServers.param(exchange, "acnt").replace("\\", "\\\\").replace("\"", "\\\"");
		StubServers.answer(exchange, 200, "application/json", "{\"List\":[{\"acnt\":\"" + escaped + "\",\"msg\":\"3\"}]}");
	}
}
