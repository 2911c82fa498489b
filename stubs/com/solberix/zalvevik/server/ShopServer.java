/*
 * Stand-in for the shop's server (not to be had here): a small HTTP server on 127.0.0.1 that answers the
 * app's calls from the catalogue data file catalogue.json beside this class. The file is read as a class
 * path resource next to ShopServer, or else from stubs/com/solberix/zalvevik/server/catalogue.json
 * relative to the working directory (the repository root). Every answer is computed from that data and
 * the request; answers are gzipped when the request accepts gzip. Paths starting with "/img/" in the data
 * become URLs on this server, which answers them with a small generated PNG.
 *   GET  /shopmeta                   SocialDataResponse: metadata (contact, social, plugins, customs) and section hashes
 *   GET  /shopdata?hash=H            AllProductResponse: updated false when H is the catalogue hash, else products and categories
 *   GET  /product?product_id=ID      IndividualProductReponse: the product's details, options and variants
 *   GET  /checkout?payload=JSON      stock check of the cart lines: cart_details (invoice, add-to-cart posts) or errors
 *   POST /cart/add                   form product_id, quantity, variant_id, options: adds a line to the cookie's session
 *   GET  /invoice                    HTML invoice of the cookie's session
 * Start: ShopServer.main(port) or ShopServer.start(port) (0 picks a free port; getPort(), stop()).
 */
package com.solberix.zalvevik.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

public class ShopServer {

	static final String DATA_FILE = "stubs/com/solberix/zalvevik/server/catalogue.json";
	static final String SESSION_COOKIE = "ZVSESSION";

	/* The catalogue as read; tests may change it (e.g. customs.homelayout.status) before the app asks. */
	public final JsonObject catalogue;
	private final HttpServer server;
	private final Map<String, List<JsonObject>> sessions = new ConcurrentHashMap<String, List<JsonObject>>();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	public static void main(String[] args) throws IOException {
		ShopServer shopServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8093);
		System.out.println("Shop server on http://127.0.0.1:" + shopServer.getPort());
	}

	public static ShopServer start(int port) throws IOException {
		return new ShopServer(port);
	}

	private ShopServer(int port) throws IOException {
		InputStream in = ShopServer.class.getResourceAsStream("catalogue.json");
		if (in == null)
			in = new FileInputStream(DATA_FILE);
		Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
		catalogue = JsonParser.parseReader(reader).getAsJsonObject();
		reader.close();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> handle(exchange));
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
		try {
			Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
			if (path.equals("/shopmeta")) {
				sendJson(exchange, 200, shopMeta(base));
			} else if (path.equals("/shopdata")) {
				sendJson(exchange, 200, shopData(query.get("hash"), base));
			} else if (path.equals("/product")) {
				JsonObject product = findProduct(query.get("product_id"));
				JsonObject answer = new JsonObject();
				answer.addProperty("success", product != null);
				if (product != null)
					answer.add("productdata", productDetails(product, base));
				else
					answer.addProperty("error", "No product with id " + query.get("product_id"));
				sendJson(exchange, product != null ? 200 : 404, answer);
			} else if (path.equals("/checkout")) {
				sendJson(exchange, 200, checkout(query.get("payload"), base));
			} else if (path.equals("/cart/add") && exchange.getRequestMethod().equals("POST")) {
				addToCart(exchange);
			} else if (path.equals("/invoice")) {
				send(exchange, 200, "text/html; charset=utf-8", invoice(sessionOf(exchange)).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/img/")) {
				send(exchange, 200, "image/png", image(path));
			} else {
				send(exchange, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			JsonObject answer = new JsonObject();
			answer.addProperty("success", false);
			answer.addProperty("error", e.toString());
			sendJson(exchange, 400, answer);
		}
	}

	private JsonObject shopMeta(String base) {
		JsonObject metadata = new JsonObject();
		metadata.add("contact", keyValues(catalogue.getAsJsonObject("store")));
		metadata.add("social", keyValues(catalogue.getAsJsonObject("social")));
		metadata.add("plugins", catalogue.get("plugins"));
		metadata.add("customs", withUrls(catalogue.get("customs"), base));
		JsonObject answer = new JsonObject();
		answer.addProperty("success", true);
		answer.add("metadata", metadata);
		answer.addProperty("social_hash", hash(catalogue.get("social")));
		answer.addProperty("contact_hash", hash(catalogue.get("store")));
		answer.addProperty("plugins_hash", hash(catalogue.get("plugins")));
		answer.addProperty("customs_hash", hash(catalogue.get("customs")));
		return answer;
	}

	private JsonObject shopData(String requestHash, String base) {
		JsonArray hashed = new JsonArray();
		hashed.add(catalogue.get("currency"));
		hashed.add(catalogue.get("categories"));
		hashed.add(catalogue.get("products"));
		String catalogueHash = hash(hashed);
		JsonObject answer = new JsonObject();
		answer.addProperty("success", true);
		answer.addProperty("hash", catalogueHash);
		answer.addProperty("updated", !catalogueHash.equals(requestHash));
		if (!catalogueHash.equals(requestHash)) {
			JsonArray products = new JsonArray();
			for (JsonElement element : catalogue.getAsJsonArray("products")) {
				JsonObject product = element.getAsJsonObject();
				JsonObject entry = new JsonObject();
				entry.add("product_id", product.get("product_id"));
				entry.add("name", product.get("name"));
				entry.addProperty("image", base + product.getAsJsonArray("images").get(0).getAsString());
				entry.add("price", product.get("price"));
				entry.addProperty("special", text(product, "special", ""));
				entry.addProperty("best_price", text(product, "special", product.get("price").getAsString()));
				int quantity = 0;
				StringBuilder category = new StringBuilder(":");
				for (JsonElement variant : product.getAsJsonArray("variants"))
					quantity += variant.getAsJsonObject().get("quantity").getAsInt();
				for (JsonElement id : product.getAsJsonArray("categories"))
					category.append(id.getAsString()).append(':');
				entry.addProperty("quantity", quantity);
				entry.addProperty("category", category.toString());
				products.add(entry);
			}
			JsonObject data = new JsonObject();
			data.add("currency", catalogue.get("currency"));
			data.add("products", products);
			data.add("category", catalogue.get("categories"));
			answer.add("data", data);
		}
		return answer;
	}

	private JsonObject productDetails(JsonObject product, String base) {
		int productId = product.get("product_id").getAsInt();
		String price = product.get("price").getAsString();
		JsonObject details = new JsonObject();
		details.addProperty("product_id", productId);
		details.add("name", product.get("name"));
		details.add("description", product.get("description"));
		details.add("other_images", withUrls(product.get("images"), base));
		details.addProperty("price", price);
		details.addProperty("special", text(product, "special", ""));
		details.addProperty("best_price", text(product, "special", price));
		details.addProperty("brand", text(product, "brand", ""));
		details.addProperty("product_code", String.format("ZV-%04d", productId));
		details.addProperty("attribute_groups", "");
		details.addProperty("shareurl", base + "/product?product_id=" + productId);
		details.add("date_added", catalogue.get("date"));
		details.add("date_modified", catalogue.get("date"));
		JsonArray optionNames = product.getAsJsonArray("options");
		JsonArray options = new JsonArray();
		for (int i = 0; i < optionNames.size(); i++) {
			JsonObject option = new JsonObject();
			option.addProperty("id", productId * 10 + i + 1);
			option.addProperty("product_id", productId);
			option.add("name", optionNames.get(i));
			option.addProperty("position", i);
			options.add(option);
		}
		JsonArray variants = new JsonArray();
		JsonArray given = product.getAsJsonArray("variants");
		for (int i = 0; i < given.size(); i++) {
			JsonObject variant = given.get(i).getAsJsonObject();
			JsonArray values = variant.getAsJsonArray("options");
			JsonArray otherValues = new JsonArray();
			StringBuilder title = new StringBuilder();
			for (int j = 0; j < values.size(); j++) {
				otherValues.add("option[" + (productId * 10 + j + 1) + "]=" + values.get(j).getAsString());
				title.append(j > 0 ? " / " : "").append(values.get(j).getAsString());
			}
			JsonObject entry = new JsonObject();
			entry.addProperty("product_id", productId);
			entry.add("variant_id", variant.get("variant_id"));
			entry.add("options", values);
			entry.addProperty("title", values.size() > 0 ? title.toString() : product.get("name").getAsString());
			entry.addProperty("price", text(variant, "price", price));
			entry.addProperty("special", text(variant, "special", text(product, "special", "")));
			entry.add("quantity", variant.get("quantity"));
			entry.add("other_values", otherValues);
			entry.addProperty("position", i + 1); // 1-based: DatabaseHelper.getFirstVariantForProduct takes position 1
			variants.add(entry);
		}
		details.addProperty("optionscount", options.size());
		details.addProperty("variantscount", variants.size());
		details.add("options", options);
		details.add("variants", variants);
		return details;
	}

	private JsonObject checkout(String payload, String base) {
		JsonArray lines = JsonParser.parseString(payload).getAsJsonArray();
		JsonArray cartDetails = new JsonArray();
		JsonArray errors = new JsonArray();
		JsonObject invoice = new JsonObject();
		invoice.addProperty("url", base + "/invoice");
		cartDetails.add(invoice);
		for (JsonElement element : lines) {
			JsonObject line = element.getAsJsonObject();
			JsonObject variant = findVariant(findProduct(line.get("product_id").getAsString()), line.get("variant_id").getAsString());
			int stock = variant != null ? variant.get("quantity").getAsInt() : 0;
			if (line.get("quantity").getAsInt() > stock) {
				JsonObject error = new JsonObject();
				error.addProperty("product_id", line.get("product_id").getAsInt());
				error.addProperty("current_quantity", stock);
				errors.add(error);
			}
			JsonObject post = new JsonObject();
			post.addProperty("url", base + "/cart/add");
			post.addProperty("parameters", gson.toJson(line));
			cartDetails.add(post);
		}
		JsonObject data = new JsonObject();
		data.add(errors.size() == 0 ? "cart_details" : "error", errors.size() == 0 ? cartDetails : errors);
		JsonObject answer = new JsonObject();
		answer.addProperty("success", true);
		answer.addProperty("updated", errors.size() == 0);
		answer.add("data", data);
		return answer;
	}

	private void addToCart(HttpExchange exchange) throws IOException {
		InputStream body = exchange.getRequestBody();
		Map<String, String> form = parseForm(new String(body.readAllBytes(), StandardCharsets.UTF_8));
		JsonObject variant = findVariant(findProduct(form.get("product_id")), form.get("variant_id"));
		int quantity = Integer.parseInt(form.get("quantity"));
		if (variant == null || quantity < 1 || quantity > variant.get("quantity").getAsInt())
			throw new IllegalArgumentException("No such line in stock: " + form);
		String session = sessionOf(exchange);
		if (session == null) {
			session = UUID.randomUUID().toString();
			exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/");
		}
		List<JsonObject> cart = sessions.computeIfAbsent(session, key -> new ArrayList<JsonObject>());
		JsonObject line = new JsonObject();
		for (Map.Entry<String, String> field : form.entrySet())
			line.addProperty(field.getKey(), field.getValue());
		cart.add(line);
		JsonObject answer = new JsonObject();
		answer.addProperty("success", true);
		answer.addProperty("lines", cart.size());
		sendJson(exchange, 200, answer);
	}

	private String invoice(String session) {
		List<JsonObject> cart = session != null ? sessions.get(session) : null;
		String currency = catalogue.get("currency").getAsString();
		StringBuilder html = new StringBuilder("<html><head><title>Invoice</title></head><body><h1>"
				+ catalogue.getAsJsonObject("store").get("config_app_name").getAsString() + " invoice</h1>");
		if (cart == null || cart.isEmpty())
			return html.append("<p>Your cart is empty.</p></body></html>").toString();
		html.append("<table><tr><th>Product</th><th>Variant</th><th>Quantity</th><th>Price</th><th>Total</th></tr>");
		double total = 0;
		for (JsonObject line : cart) {
			JsonObject product = findProduct(line.get("product_id").getAsString());
			JsonObject details = findVariant(productDetails(product, ""), line.get("variant_id").getAsString());
			String special = details.get("special").getAsString();
			double unit = Double.parseDouble(special.isEmpty() ? details.get("price").getAsString() : special);
			int quantity = line.get("quantity").getAsInt();
			total += unit * quantity;
			html.append(String.format("<tr><td>%s</td><td>%s</td><td>%d</td><td>%.2f</td><td>%.2f</td></tr>",
					product.get("name").getAsString(), details.get("title").getAsString(), quantity, unit, unit * quantity));
		}
		return html.append(String.format("</table><p>Total: %.2f %s</p></body></html>", total, currency)).toString();
	}

	private JsonObject findProduct(String productId) {
		for (JsonElement element : catalogue.getAsJsonArray("products"))
			if (element.getAsJsonObject().get("product_id").getAsString().equals(productId))
				return element.getAsJsonObject();
		return null;
	}

	/* The variant with that id in a catalogue product or in its computed details; null when there is none. */
	private static JsonObject findVariant(JsonObject product, String variantId) {
		if (product != null)
			for (JsonElement element : product.getAsJsonArray("variants"))
				if (element.getAsJsonObject().get("variant_id").getAsString().equals(variantId))
					return element.getAsJsonObject();
		return null;
	}

	private static String text(JsonObject object, String key, String fallback) {
		return object.has(key) ? object.get(key).getAsString() : fallback;
	}

	private static JsonArray keyValues(JsonObject object) {
		JsonArray pairs = new JsonArray();
		for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
			JsonObject pair = new JsonObject();
			pair.addProperty("key", entry.getKey());
			pair.add("value", entry.getValue());
			pairs.add(pair);
		}
		return pairs;
	}

	/* A copy of the element with every "/img/..." string made a URL on this server. */
	private static JsonElement withUrls(JsonElement element, String base) {
		if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() && element.getAsString().startsWith("/img/"))
			return new JsonPrimitive(base + element.getAsString());
		if (element.isJsonArray()) {
			JsonArray copy = new JsonArray();
			for (JsonElement item : element.getAsJsonArray())
				copy.add(withUrls(item, base));
			return copy;
		}
		if (element.isJsonObject()) {
			JsonObject copy = new JsonObject();
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet())
				copy.add(entry.getKey(), withUrls(entry.getValue(), base));
			return copy;
		}
		return element;
	}

	private static String hash(JsonElement element) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(element.toString().getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/* A 64x64 PNG in a colour taken from the image's path. */
	private static byte[] image(String path) throws IOException {
		BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color color = new Color(path.hashCode() & 0xFFFFFF);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 64; y++)
				picture.setRGB(x, y, (x < 4 || y < 4 || x > 59 || y > 59) ? 0xFFFFFF : color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(picture, "png", out);
		return out.toByteArray();
	}

	private static String sessionOf(HttpExchange exchange) {
		List<String> cookies = exchange.getRequestHeaders().get("Cookie");
		if (cookies != null)
			for (String header : cookies)
				for (String cookie : header.split(";"))
					if (cookie.trim().startsWith(SESSION_COOKIE + "="))
						return cookie.trim().substring(SESSION_COOKIE.length() + 1);
		return null;
	}

	private static Map<String, String> parseForm(String raw) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		if (raw != null && !raw.isEmpty())
			for (String pair : raw.split("&")) {
				int equals = pair.indexOf('=');
				String key = equals < 0 ? pair : pair.substring(0, equals);
				String value = equals < 0 ? "" : pair.substring(equals + 1);
				form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		return form;
	}

	private void sendJson(HttpExchange exchange, int code, JsonObject answer) throws IOException {
		send(exchange, code, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
		if (accepted != null && accepted.contains("gzip")) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(zipped);
			gzip.write(body);
			gzip.close();
			body = zipped.toByteArray();
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
