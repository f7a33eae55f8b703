/*
 * Stand-in for the game's server, which is not rebuilt here: a plain HTTP server on localhost at
 * the port of the app's server_url setting. It prints each request (method, path, fields) and
 * answers with the JSON of the file given, or else with an object that echoes path and fields.
 * Run: java stubs/GameServer.java [answer.json]
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class GameServer {
	public static void main(String[] args) throws Exception {
		String answer = args.length > 0 ? Files.readString(Path.of(args[0])) : null;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 47913), 0);
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			boolean form = type != null && type.startsWith("application/x-www-form-urlencoded");
			StringBuilder echo = new StringBuilder("{\"path\":")
					.append(quote(exchange.getRequestURI().getPath())).append(",\"fields\":{");
			String separator = "";
			for (String field : ((query == null ? "" : query) + "&" + (form ? body : "")).split("&")) {
				if (!field.isEmpty()) {
					int equals = field.indexOf('=') < 0 ? field.length() : field.indexOf('=');
					echo.append(separator).append(quote(decode(field.substring(0, equals))))
							.append(':').append(quote(decode(field.substring(Math.min(equals + 1, field.length())))));
					separator = ",";
				}
			}
			String echoed = echo.append("}}").toString();
			System.out.println(exchange.getRequestMethod() + " " + echoed);
			byte[] reply = (answer != null ? answer : echoed).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		System.out.println("Game server stand-in on http://localhost:47913/");
	}

	private static String decode(String encoded) {
		return URLDecoder.decode(encoded, StandardCharsets.UTF_8);
	}

	private static String quote(String text) {
		StringBuilder quoted = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			quoted.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : c);
		}
		return quoted.append('"').toString();
	}
}
