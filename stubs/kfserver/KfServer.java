// Stand-in for the maker's customer-service server, which is not rebuilt here.
package kfserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's customer-service server, which is not rebuilt here. GET /plug/init?did=X
 * answers the settings of did code X: the service page's address (the client appends its payload),
 * the pay-care page's address, the switch type and the third-party switch that this server was
 * started with. An empty did code is refused. Any other path answers a plain page, so the
 * addresses it gives are its own.
 */
public class KfServer {

	private final HttpServer server;

	public KfServer(int port, int switchType, int thirdSwitch) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/plug/init", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			String did = query != null && query.startsWith("did=")
					? URLDecoder.decode(query.substring(4), "UTF-8") : "";
			String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
			if (did.trim().isEmpty()) {
				answer(exchange, 400, "application/json", "{\"result\":0,\"msg\":\"empty did code\"}");
			} else {
				answer(exchange, 200, "application/json", "{\"result\":1,\"serviceUrl\":\"" + host
						+ "/kf/service?data=\",\"payCareUrl\":\"" + host + "/kf/paycare\",\"switchType\":"
						+ switchType + ",\"thirdSwitch\":" + thirdSwitch + "}");
			}
		});
		server.createContext("/", exchange -> answer(exchange, 200, "text/html; charset=utf-8",
				"<html><body><p>customer service stand-in: " + exchange.getRequestURI().getPath() + "</p></body></html>"));
		server.start();
	}

	private static void answer(HttpExchange exchange, int code, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public void stop() {
		server.stop(0);
	}
}
