// Stand-in for the app's own backend (its real server can't be had here): a small HTTP server with an
// in-memory store loaded from seed.json. POST /app/<endpoint> runs the endpoint, GET /<path> serves images.
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class DtingServer {

	/** One endpoint: reads the request, works on the store, returns the reply. */
	interface Api {
		JSONObject call(Req q);
	}

	static final Map<String, Api> API = new HashMap<>();
	/** The store; tests may reach it (e.g. to put money in a wallet). */
	public static Store db;
	/** Images uploaded as base64 "head" fields and the QR codes made, by path. */
	static final Map<String, byte[]> files = new HashMap<>();
	static File root;
	private static HttpServer http;

	static int port() {
		return Integer.parseInt(System.getProperty("dting.port", "18089"));
	}

	public static synchronized void start() {
		if (http != null) return;
		File seed = new File(System.getProperty("dting.seed", "stubs/server/seed.json"));
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
		} catch (BindException e) {
			return; // another copy (other class loader) already serves this port
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		root = seed.getAbsoluteFile().getParentFile();
		db = Store.load(seed);
		UserApi.register();
		HouseApi.register();
		FinanceApi.register();
		InfoApi.register();
		http.createContext("/", DtingServer::serve);
		http.start();
	}

	/** Keeps a base64 image sent in the "head" field and returns its path, or null when there is none. */
	static String saveImage(String base64, String dir) {
		if (base64 == null || base64.isEmpty()) return null;
		byte[] img;
		try {
			img = java.util.Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
		} catch (IllegalArgumentException e) {
			return null;
		}
		if (img.length == 0) return null;
		String path = "/upload/" + dir + "/" + (files.size() + 1) + "_" + System.currentTimeMillis() + ".jpg";
		files.put(path, img);
		return path;
	}

	private static void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out;
		int code = 200;
		String type = "application/json;charset=utf-8";
		if (path.startsWith("/app/")) {
			Api api = API.get(path.substring(5));
			if (api == null) {
				code = 404;
				out = Req.fail("没有这个接口").toJSONString().getBytes(StandardCharsets.UTF_8);
			} else {
				Req q = new Req(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
						ex.getRequestURI().getRawQuery());
				JSONObject reply;
				synchronized (db) {
					try {
						reply = api.call(q);
					} catch (RuntimeException e) {
						e.printStackTrace();
						reply = Req.fail("参数错误");
					}
				}
				out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
			}
		} else {
			File f = new File(root, URLDecoder.decode(path, "UTF-8"));
			if (files.containsKey(path)) {
				out = files.get(path);
			} else if (path.contains("..") || !f.isFile()) {
				code = 404;
				out = new byte[0];
			} else {
				out = Files.readAllBytes(f.toPath());
			}
			type = path.endsWith(".png") ? "image/png" : "image/jpeg";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}
}
