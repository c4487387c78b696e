// Stands in for the lyrics server, which can't be had here: answers the app's forms on 127.0.0.1,
// HTTP on port 80 and HTTPS on port 443, from songs.tsv beside it (id, name, artist, lyrics).
// Run from the project's root: java stubs/lyrics-server/lyricsserver/LyricsServer.java
package lyricsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LyricsServer {
	static final String DIR = "stubs/lyrics-server/";
	static final char[] PASSWORD = "changeit".toCharArray();

	/** Each song is {id, SarkiAdi, Sanatci, SarkiSozu}. */
	public static final List<String[]> songs = new ArrayList<String[]>();
	public static final Map<String, Integer> hits = new ConcurrentHashMap<String, Integer>();
	public static final List<String> suggestions = Collections.synchronizedList(new ArrayList<String>());
	/** While true, every request gets 503, as from a server that is down. */
	public static volatile boolean down;
	private static boolean started;

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("lyrics server on 127.0.0.1:80 and :443");
	}

	public static synchronized void start() throws Exception {
		if (started) return;
		for (String line : Files.readAllLines(Paths.get(DIR + "songs.tsv"), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) songs.add(line.split("\t"));
		}
		HttpHandler handler = new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		};
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/lyrics/", handler);
		http.start();

		KeyStore keys = KeyStore.getInstance("JKS");
		keys.load(new FileInputStream(DIR + "server.jks"), PASSWORD);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/lyrics/", handler);
		https.start();
		started = true;
	}

	static void answer(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(exchange.getRequestBody());
		String path = exchange.getRequestURI().getPath();
		String reply;
		if (down) {
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
			return;
		} else if (path.equals("/lyrics/Arama.php")) {
			reply = json(form.containsKey("Sanatci") ? byArtist(form.get("Sanatci")) : search(form.get("aranan")));
		} else if (path.equals("/lyrics/top20.php")) {
			reply = json(top20());
		} else if (path.equals("/lyrics/hit.php")) {
			hits.merge(form.get("SarkiId"), 1, Integer::sum);
			reply = "OK";
		} else if (path.equals("/lyrics/tavsiye.php")) {
			String suggestion = form.get("SanatciAdi") + " - " + form.get("SarkiAdi");
			suggestions.add(suggestion);
			System.out.println("tavsiye: " + suggestion);
			reply = "OK";
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static Map<String, String> form(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) bytes.write(buffer, 0, n);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}

	/** Lower case that folds Turkish dotted and dotless i together. */
	static String fold(String s) {
		return s.toLowerCase(Locale.ROOT).replace('ı', 'i').replace("\u0307", "");
	}

	/** The songs whose name, artist or lyrics hold every +word of the query. */
	static List<String[]> search(String query) {
		List<String[]> found = new ArrayList<String[]>();
		String[] words = fold(query == null ? "" : query).trim().split("\\s+");
		for (String[] song : songs) {
			String text = fold(song[1] + " " + song[2] + " " + song[3]);
			boolean all = true;
			for (String word : words) all &= text.contains(word.replace("+", ""));
			if (all) found.add(song);
		}
		return found;
	}

	static List<String[]> byArtist(String artist) {
		List<String[]> found = new ArrayList<String[]>();
		String folded = fold(artist);
		for (String[] song : songs) {
			if (fold(song[2]).equals(folded)) found.add(song);
		}
		return found;
	}

	/** At most 20 songs, most hits first. */
	static List<String[]> top20() {
		List<String[]> sorted = new ArrayList<String[]>(songs);
		Collections.sort(sorted, (a, b) -> hits.getOrDefault(b[0], 0) - hits.getOrDefault(a[0], 0));
		return sorted.subList(0, Math.min(20, sorted.size()));
	}

	static String json(List<String[]> found) {
		String[] keys = {"id", "SarkiAdi", "Sanatci", "SarkiSozu"};
		StringBuilder sb = new StringBuilder("[");
		for (String[] song : found) {
			if (sb.length() > 1) sb.append(',');
			sb.append('{');
			for (int k = 0; k < keys.length; k++) {
				if (k > 0) sb.append(',');
				sb.append('"').append(keys[k]).append("\":\"");
				for (char c : song[k].toCharArray()) {
					if (c == '"' || c == '\\') sb.append('\\').append(c);
					else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
					else sb.append(c);
				}
				sb.append('"');
			}
			sb.append('}');
		}
		return sb.append(']').toString();
	}
}
