// Stand-in: the weather API (api.openweathermap.org/data/2.5/weather?lat=&lon=&APPID=), reached at
// /data/2.5/weather through the proxy. It answers the current weather of the place in
// stubs/data/weather.csv (a comment line, then one place a line; read relative to the working
// directory) that lies within half a degree of the asked lat/lon, in the service's JSON shape, and
// 404 for any other place. The APPID is not checked.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class WeatherServer implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		double lat = Double.NaN, lon = Double.NaN;
		try {
			lat = Double.parseDouble(StubServers.param(exchange, "lat"));
			lon = Double.parseDouble(StubServers.param(exchange, "lon"));
		} catch (NumberFormatException e) {
			// an unreadable place is one it doesn't know
		}
		int status = 404;
		String json = "{\"cod\":\"404\",\"message\":\"city not found\"}";
		for (String line : Files.readAllLines(Paths.get("stubs/data/weather.csv"), StandardCharsets.UTF_8)) {
			String[] f = line.split(",");
			if (line.startsWith("#") || f.length != 18 || !(Math.abs(Double.parseDouble(f[0]) - lat) <= 0.5
					&& Math.abs(Double.parseDouble(f[1]) - lon) <= 0.5))
				continue;
			status = 200;
			// The real service's reply also carries fields this one never sends, such as dt, id,
			// timezone and visibility, so code reading them finds them absent here.
			json = "{\"coord\":{\"lon\":" + f[1] + ",\"lat\":" + f[0] + "},"
					+ "\"weather\":[{\"id\":" + f[6] + ",\"main\":\"" + f[7] + "\",\"description\":\"" + f[8] + "\",\"icon\":\"" + f[9] + "\"}],"
					+ "\"base\":\"stations\","
					+ "\"main\":{\"temp\":" + f[10] + ",\"temp_min\":" + f[11] + ",\"temp_max\":" + f[12] + ",\"pressure\":" + f[13] + ",\"humidity\":" + f[14] + "},"
					+ "\"wind\":{\"speed\":" + f[15] + ",\"deg\":" + f[16] + "},"
					+ "\"clouds\":{\"all\":" + f[17] + "},"
					+ "\"sys\":{\"country\":\"" + f[3] + "\",\"sunrise\":" + f[4] + ",\"sunset\":" + f[5] + "},"
					+ "\"name\":\"" + f[2] + "\",\"cod\":200}";
			break;
		}
		StubServers.answer(exchange, status, "application/json", json);
	}
}
