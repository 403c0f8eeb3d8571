/*
 * Stand-in for the firm's feed server, which can't be had here. It serves the feed files of one
 * folder over HTTP on loopback with the JDK's own HTTP server, so News and Events have feeds to
 * read. Start it with: java stubs/feedserver/FeedServer.java 8080 stubs/feeds
 */
package feedserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FeedServer {

	/** Serves the files of folder on port (0 picks a free one) of 127.0.0.1. */
	public static HttpServer start(int port, Path folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			byte[] body;
			int status = 200;
			if (file.startsWith(folder) && Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
				exchange.getResponseHeaders().set("Content-Type", "application/rss+xml; charset=utf-8");
			} else {
				body = "Not found".getBytes("UTF-8");
				status = 404;
			}
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/feeds").toAbsolutePath().normalize();
		HttpServer server = start(port, folder);
		System.out.println("Serving " + folder + " at http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}
}
