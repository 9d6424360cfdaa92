package payservers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the pay servers, billing services that are not rebuilt here. It answers on
 * 127.0.0.1, at the ports and paths that the pay screen calls, from the requests it gets: a new
 * order number and pay url for each order, an SMS code for each code request ("sent" by printing
 * it), the code checked when it comes back, a key for a bound number. Every payment stays unpaid
 * unless a test calls setPaid(true): a phone-bill payment then ends failed, a scan order waits.
 * The hosts file beside this file points the servers' names at 127.0.0.1.
 */
public class PayServers {
	private static final int[] PORTS = { 6520, 5511, 2888, 9915, 9185 };
	private static final SecureRandom random = new SecureRandom();
	private static final AtomicInteger nextOrder = new AtomicInteger(100000);
	private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> keys = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> payInfos = new ConcurrentHashMap<String, String>();
	/** Order number to state: "new" (phone bill, not yet paid), "taken" (phone bill paid) or "scan". */
	private static final Map<String, String> orders = new ConcurrentHashMap<String, String>();
	private static volatile boolean paid = false;
	private static boolean started = false;

	public static synchronized void start() throws IOException {
		if (started)
			return;
		for (int port : PORTS) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", PayServers::handle);
			server.start();
		}
		started = true;
	}

	/** Whether payments go through; only a test sets it. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	/** The last SMS code sent to phone, as a user reads it off the phone. */
	public static String lastCode(String phone) {
		return codes.get(phone);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> request = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] field = pair.split("=", 2);
			request.put(field[0], field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
		}
		String path = exchange.getRequestURI().getPath();
		String reply = answer(path, request, "http://" + exchange.getRequestHeaders().getFirst("Host") + path + "/");
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String answer(String path, Map<String, String> request, String payUrl) {
		String phone = request.getOrDefault("phone", "");
		String orderNo = request.getOrDefault("orderno", "");
		String code = request.getOrDefault("verifycode", "");
		switch (path) {
		case "/mobilecode/getOrderid":
			orderNo = newOrder("new");
			return "result=0&orderno=" + orderNo + "&payurl=" + payUrl + orderNo;
		case "/mobilecode/mobilecode":
			if (code.isEmpty()) {
				if (!phone.matches("1\\d{10}"))
					return "result=1";
				orderNo = newOrder("new");
				sendCode(phone);
				String payInfo = token();
				payInfos.put(orderNo, payInfo);
				return "result=0&orderno=" + orderNo + "&payinfo=" + payInfo;
			}
			if (!"new".equals(orders.get(orderNo)) || !code.equals(codes.get(phone))
					|| !request.getOrDefault("payinfo", "").equals(payInfos.get(orderNo)))
				return "result=1";
			orders.put(orderNo, "taken");
			return "result=0&orderno=" + orderNo;
		case "/unipay/tvcode":
			if (!phone.matches("1\\d{10}"))
				return "result=1";
			sendCode(phone);
			return "result=0&orderno=" + newOrder("new");
		case "/unipay/tvbind":
			if (!code.equals(codes.get(phone)))
				return "result=1";
			String key = token();
			keys.put(phone, key);
			return "result=0&key=" + key;
		case "/unipay/tvpay":
			if (!request.getOrDefault("smscode", "").equals(keys.get(phone)))
				return "result=1";
			return "result=0&orderno=" + newOrder("taken");
		case "/wxapppay/wxnp":
		case "/alipaymobileqrcode/alipaycode":
		case "/umpaywyone/umpayone":
			orderNo = newOrder("scan");
			return "result=0&orderno=" + orderNo + "&url=" + payUrl + orderNo;
		case "/mobilecode/queryorder":
			String state = orders.get(orderNo);
			if (state == null)
				return "result=1";
			String status = "new".equals(state) ? "waiting" : paid ? "paid" : "taken".equals(state) ? "failed" : "waiting";
			return "result=0&status=" + status;
		default:
			return "result=1";
		}
	}

	private static String newOrder(String state) {
		String orderNo = Integer.toString(nextOrder.incrementAndGet());
		orders.put(orderNo, state);
		return orderNo;
	}

	private static void sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("[pay servers] SMS code for " + phone + ": " + code);
	}

	private static String token() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}
}
