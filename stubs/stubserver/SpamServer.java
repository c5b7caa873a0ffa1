// Stand-in: the spam-number lookup server (R.string.spam_finder_address + number), reached at /spam
// through the proxy. It answers <wr_content>name</wr_content> for a number listed in
// stubs/data/spam.txt (a comment line, then lines "number<TAB>name"; read relative to the working
// directory) and a page without a name for any other number.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SpamServer implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String number = StubServers.param(exchange, "number").replace("-", "");
		String content = "";
		for (String line : Files.readAllLines(Paths.get("stubs/data/spam.txt"), StandardCharsets.UTF_8)) {
			String[] fields = line.split("\t", 2);
			if (fields.length == 2 && fields[0].equals(number))
				content = "<wr_content>" + fields[1] + "</wr_content>\n";
		}
		StubServers.answer(exchange, 200, "text/html", "<html><body>\n" + content + "</body></html>\n");
	}
}
