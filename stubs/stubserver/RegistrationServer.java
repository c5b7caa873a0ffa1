// Stand-in: the registration (licence) server at /windowviewcover/JSONServer.jsp; it always refuses.
// Every request, a code sent for registration (islogin=reg) or an account check at login
// (islogin=login), gets the asking account back with msg "3" (wrong number, not registered).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class RegistrationServer implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String acnt = "";
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("acnt="))
					acnt = URLDecoder.decode(pair.substring(5), "UTF-8");
			}
		}
		String escaped = acnt.replace("\\", "\\\\").replace("\"", "\\\"");
		byte[] body = ("{\"List\":[{\"acnt\":\"" + escaped + "\",\"msg\":\"3\"}]}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
