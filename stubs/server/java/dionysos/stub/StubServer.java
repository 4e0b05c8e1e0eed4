/*
 * Stand-in for the company's Dionysos server, which can't be had here. It speaks the wire
 * format of the app's BonaFspNet: a POST of the form fields system, service and data (the
 * request JSON), answered by a JSON array of messages. Each service is the SQL file
 * services/<service>.sql beside this server's data, one message per statement, run over an
 * in-memory H2 database seeded from data/*.sql; :NAME in a statement is the request header's
 * field NAME, bound as a parameter. It also serves the store page that MarketVersionChecker reads,
 * and as the file server the images files/<dir>/<fileName> (file?dir=..&fileName=.., the name
 * URL-encoded twice by the app).
 */
package dionysos.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class StubServer {

	private static final Pattern PARAM = Pattern.compile(":([A-Za-z_][A-Za-z0-9_]*)");
	private static int databases = 0;

	private final Path dir;
	private final Connection db;
	private final HttpServer http;

	/** Starts a server on the port (0: any free one) over the data in dir. */
	public StubServer(Path dir, int port) throws IOException, SQLException {
		this.dir = dir;
		// no reuse of a statement's earlier result: H2 misses a change of the parameters in its WITH clauses
		db = DriverManager.getConnection("jdbc:h2:mem:dionysos" + (databases++)
				+ ";DB_CLOSE_DELAY=-1;OPTIMIZE_REUSE_RESULTS=FALSE");
		try (Statement st = db.createStatement()) {
			try (var files = Files.list(dir.resolve("data"))) {
				for (Path f : files.filter(p -> p.toString().endsWith(".sql")).sorted().toList()) {
					for (String sql : statements(f)) st.execute(sql);
				}
			}
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/Main", this::service);
		http.createContext("/store/apps/details", this::storePage);
		http.createContext("/file", this::file);
		http.start();
	}

	/** The address that the app's dionysos.host setting takes, e.g. http://127.0.0.1:8080 */
	public String address() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public Connection database() {
		return db;
	}

	public void stop() {
		http.stop(0);
		try {
			db.close();
		} catch (SQLException e) {
			// closing an in-memory database
		}
	}

	private static List<String> statements(Path file) throws IOException {
		List<String> list = new ArrayList<>();
		for (String s : Files.readString(file).split(";\\s*(\\n|$)")) {
			String sql = s.replaceAll("(?m)^\\s*--.*$", "").trim();
			if (!sql.isEmpty()) list.add(sql);
		}
		return list;
	}

	private void service(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		JSONArray reply = new JSONArray();
		JSONObject header = new JSONObject();
		try {
			JSONObject request = (JSONObject) new JSONParser().parse(form.getOrDefault("data", "{}"));
			if (request.get("request") != null) header.putAll((Map<?, ?>) request.get("request"));
			Path file = dir.resolve("services").resolve(form.get("service") + ".sql");
			if (form.get("service") == null || !Files.isRegularFile(file)) {
				reply.add(message(header, "9001", "알 수 없는 서비스: " + form.get("service"), new JSONArray()));
			} else {
				for (String sql : statements(file)) reply.add(message(header, "0000", "", query(sql, header)));
			}
		} catch (Exception e) {
			reply.clear();
			reply.add(message(header, "9999", String.valueOf(e.getMessage()), new JSONArray()));
		}
		send(ex, "application/json; charset=UTF-8", reply.toJSONString());
	}

	private JSONArray query(String sql, Map<?, ?> header) throws SQLException {
		List<String> names = new ArrayList<>();
		Matcher m = PARAM.matcher(sql);
		while (m.find()) names.add(m.group(1));
		JSONArray rows = new JSONArray();
		try (PreparedStatement ps = db.prepareStatement(m.replaceAll("?"))) {
			for (int i = 0; i < names.size(); i++) {
				Object v = header.get(names.get(i));
				ps.setString(i + 1, v == null ? null : v.toString());
			}
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					JSONObject row = new JSONObject();
					for (int c = 1; c <= md.getColumnCount(); c++) {
						String v = rs.getString(c);
						row.put(md.getColumnLabel(c), v == null ? "" : v);
					}
					rows.add(row);
				}
			}
		}
		return rows;
	}

	@SuppressWarnings("unchecked")
	private static String message(JSONObject request, String code, String text, JSONArray rows) {
		JSONObject header = new JSONObject(request);
		header.put("ERR_CD", code);
		header.put("ERR_MSG", text);
		JSONObject dataSet = new JSONObject();
		dataSet.put("rows", rows);
		JSONObject msg = new JSONObject();
		msg.put("request", header);
		msg.put("data-set", dataSet);
		return msg.toJSONString();
	}

	private void storePage(HttpExchange ex) throws IOException {
		String query = String.valueOf(ex.getRequestURI().getQuery());
		String id = query.startsWith("id=") ? query.substring(3) : "";
		StringBuilder page = new StringBuilder("<html><body>");
		try (PreparedStatement ps = db.prepareStatement("SELECT VERSION FROM STORE_APP WHERE PACKAGE_ID = ?")) {
			ps.setString(1, id);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					page.append("<div class=\"hAyfc\"><div>Current Version</div><span>")
							.append(rs.getString(1)).append("</span></div>");
				}
			}
		} catch (SQLException e) {
			page.append(e.getMessage());
		}
		send(ex, "text/html; charset=UTF-8", page.append("</body></html>").toString());
	}

	private void file(HttpExchange ex) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		Path file = dir.resolve("files").resolve(query.getOrDefault("dir", ""))
				.resolve(URLDecoder.decode(query.getOrDefault("fileName", ""), StandardCharsets.UTF_8));
		if (!Files.isRegularFile(file)) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		send(ex, "image/png", Files.readAllBytes(file));
	}

	private static void send(HttpExchange ex, String type, String body) throws IOException {
		send(ex, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		try (InputStream in = ex.getRequestBody(); OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws Exception {
		StubServer server = new StubServer(Paths.get(System.getProperty("dionysos.stub.dir", "stubs/server")),
				args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Dionysos stub server at " + server.address());
	}
}
