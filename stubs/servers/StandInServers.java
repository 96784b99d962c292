package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the SDK vendor's app server (Constants.BASE_URL_ACTION) and the game's login server
 * (CheckUserLogin.php): one local HTTP server that the JVM reaches as its HTTP proxy
 * (http.proxyHost, http.proxyPort), so no URL in the code changes. login.action turns a code into
 * a user and a session, CheckUserLogin.php accepts only a session that it issued,
 * qiHuPayOrder.action makes an order from the Pay fields, and every request, fetchServerId.action's
 * mid and sid among them, is recorded.
 */
public class StandInServers {

	public static final List<JSONObject> orders = Collections.synchronizedList(new ArrayList<JSONObject>());
	/** Each request that reached the server: its path, a space and its body. */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private static final Map<String, JSONObject> sUsersByCode = new HashMap<String, JSONObject>();
	private static final Map<String, String> sSessions = new HashMap<String, String>();
	private static HttpServer sServer;

	public static synchronized void start() throws IOException {
		if (sServer != null) {
			return;
		}
		sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		sServer.createContext("/", new HttpHandler() {

			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String answer;
				try {
					answer = answer(exchange.getRequestURI().getPath(), new JSONObject(read(exchange.getRequestBody())));
				} catch (JSONException e) {
					answer = null;
				}
				byte[] bytes = (answer == null ? "bad request" : answer).getBytes("utf-8");
				exchange.sendResponseHeaders(answer == null ? 400 : 200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		sServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(sServer.getAddress().getPort()));
	}

	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sServer = null;
		}
	}

	private static synchronized String answer(String path, JSONObject request) throws JSONException {
		requests.add(path + " " + request);
		if (path.endsWith("/CheckUserLogin.php")) {
			String session = sSessions.get(request.optString("loginUin"));
			return session != null && session.equals(request.optString("sessionId")) ? "success" : "fail";
		}
		JSONObject response = new JSONObject();
		if (path.endsWith("/qihu/game/login.action")) {
			String code = request.optString("code");
			if (code.isEmpty()) {
				return error("304", "code is empty");
			}
			JSONObject user = sUsersByCode.get(code);
			if (user == null) {
				int n = 10001 + sUsersByCode.size();
				user = new JSONObject();
				user.put("mid", String.valueOf(n));
				user.put("game_user_name", "user" + n);
				user.put("game_user_nickname", "player" + n);
				user.put("game_code", request.optString("app_id"));
				user.put("qihoo_user_id", "360" + n);
				user.put("token_info", new JSONObject().put("access_token", UUID.randomUUID().toString()));
				sUsersByCode.put(code, user);
				sSessions.put(user.getString("mid"), user.getJSONObject("token_info").getString("access_token"));
			}
			response = new JSONObject(user.toString());
		} else if (path.endsWith("/qiHuPay/qiHuPayOrder.action")) {
			if (!sSessions.containsKey(request.optString("uid"))) {
				return error("303", "unknown user");
			}
			response.put("order_id", "order" + (orders.size() + 1));
			response.put("amount", Integer.parseInt(request.optString("amount", "0")));
			response.put("rate", "10");
			response.put("product_id", request.optString("eif"));
			response.put("product_name", request.optString("eif"));
			response.put("eif", request.optString("eif"));
			response.put("notify_uri", "http://app.sdk-vendor.example:8080/qiHuPay/qiHuPayNotify.action");
			orders.add(response);
		} else if (!path.endsWith("/qihu/game/fetchServerId.action")) {
			return error("404", "no such action");
		}
		return response.put("response_code", "000").put("response_msg", "ok").toString();
	}

	private static String error(String code, String message) throws JSONException {
		return new JSONObject().put("response_code", code).put("response_msg", message).toString();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toString("utf-8");
	}
}
