// Stand-in for twitter.com's old XML REST API (the calls twitter4j 2.0.10 makes for the program's
// Twitter menu), run on this machine: POST statuses/update.xml and direct_messages/new.xml with
// Basic auth, answered with the XML twitter4j parses. It is also an HTTP proxy for them, so
// -Dtwitter4j.http.proxyHost=127.0.0.1 -Dtwitter4j.http.proxyPort=PORT points twitter4j here.
// What it received is kept in memory and appended to a store file.
// Start: java -cp target/classes standin.TwitterServer [port (8089)] [store file (twitter-received.txt)]
package standin;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class TwitterServer
{
	/** Statuses posted: user, status, source, id */
	public final List<Map<String, String>> statuses = Collections.synchronizedList(new ArrayList<>());
	/** Direct messages sent: sender, recipient, text, id */
	public final List<Map<String, String>> directMessages = Collections.synchronizedList(new ArrayList<>());

	private final Map<String, Integer> _userIds = new LinkedHashMap<>();
	private final HttpServer _server;
	private final File _store;
	private int _nextId = 1;

	public TwitterServer(int port, File store) throws IOException
	{
		_store = store;
		_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		_server.createContext("/", this::handle);
		_server.start();
	}

	public int getPort()
	{
		return _server.getAddress().getPort();
	}

	public void stop()
	{
		_server.stop(0);
	}

	private synchronized void handle(HttpExchange ex) throws IOException
	{
		try
		{
			String path = ex.getRequestURI().getPath();
			if (!"POST".equals(ex.getRequestMethod()))
			{
				error(ex, 405, path, "This method requires a POST.");
				return;
			}
			String user = basicUser(ex.getRequestHeaders().getFirst("Authorization"));
			if (user == null)
			{
				error(ex, 401, path, "Could not authenticate you.");
				return;
			}
			Map<String, String> form = form(ex, "UTF-8");
			if (path.endsWith("/statuses/update.xml"))
			{
				String status = form.get("status");
				if (status == null || status.trim().length() == 0)
				{
					error(ex, 403, path, "Status is missing.");
					return;
				}
				if (status.length() > 140)
					status = status.substring(0, 140);
				Map<String, String> kept = keep(statuses, "status", "user", user, "status", status,
					"source", form.containsKey("source") ? form.get("source") : "web");
				answer(ex, "<status>\n" + field("created_at", now()) + field("id", kept.get("id"))
					+ field("text", status) + field("source", kept.get("source")) + field("truncated", "false")
					+ field("in_reply_to_status_id", "") + field("in_reply_to_user_id", "")
					+ field("favorited", "false") + field("in_reply_to_screen_name", "")
					+ user("user", user) + "</status>\n");
			}
			else if (path.endsWith("/direct_messages/new.xml"))
			{
				String to = form.get("user"), text = form.get("text");
				if (to == null || to.trim().length() == 0 || text == null || text.trim().length() == 0)
				{
					error(ex, 403, path, "The user and text parameters are required.");
					return;
				}
				to = screenName(to.trim());
				Map<String, String> kept = keep(directMessages, "direct_message", "sender", user, "recipient", to,
					"text", text);
				answer(ex, "<direct_message>\n" + field("id", kept.get("id")) + field("sender_id", "" + userId(user))
					+ field("text", text) + field("recipient_id", "" + userId(to)) + field("created_at", now())
					+ field("sender_screen_name", user) + field("recipient_screen_name", to)
					+ user("sender", user) + user("recipient", to) + "</direct_message>\n");
			}
			else
				error(ex, 404, path, "Not found");
		}
		catch (RuntimeException e)
		{
			error(ex, 500, ex.getRequestURI().getPath(), e.toString());
		}
	}

	/** The user name of a Basic authorization with a user name and a password, or null */
	private static String basicUser(String authorization)
	{
		if (authorization == null || !authorization.startsWith("Basic "))
			return null;
		String pair;
		try
		{
			pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
		// Only the user name is used, and the password just has to be non-empty, so any password
		// is accepted here, unlike Twitter, which answered wrong credentials with 401.
		int colon = pair.indexOf(':');
		if (colon <= 0 || colon == pair.length() - 1)
			return null;
		return pair.substring(0, colon);
	}

	/** The form fields of a request, from its query and its body (in the charset its type names, or the given one) */
	static Map<String, String> form(HttpExchange ex, String charset) throws IOException
	{
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.contains("charset="))
			charset = type.substring(type.indexOf("charset=") + 8).trim();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		String query = ex.getRequestURI().getRawQuery();
		if (query != null)
			body = query + "&" + body;
		Map<String, String> form = new LinkedHashMap<>();
		for (String pair : body.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), charset), URLDecoder.decode(pair.substring(eq + 1), charset));
		}
		return form;
	}

	private Map<String, String> keep(List<Map<String, String>> list, String kind, String... pairs) throws IOException
	{
		Map<String, String> kept = new LinkedHashMap<>();
		kept.put("id", "" + _nextId++);
		for (int i = 0; i < pairs.length; i += 2)
			kept.put(pairs[i], pairs[i + 1]);
		list.add(kept);
		String line = now() + " " + kind + " " + kept;
		System.out.println(line);
		if (_store != null)
			try (PrintWriter w = new PrintWriter(new FileWriter(_store, StandardCharsets.UTF_8, true)))
			{
				w.println(line);
			}
		return kept;
	}

	private int userId(String screenName)
	{
		return _userIds.computeIfAbsent(screenName, n -> _userIds.size() + 1);
	}

	/** A recipient given by its numeric id is the user with that id */
	private String screenName(String idOrName)
	{
		for (Map.Entry<String, Integer> e : _userIds.entrySet())
			if (idOrName.equals("" + e.getValue()))
				return e.getKey();
		return idOrName;
	}

	private String user(String element, String screenName)
	{
		int count = 0;
		for (Map<String, String> s : statuses)
			if (screenName.equals(s.get("user")))
				count++;
		// Follower, friend and favourite counts are always 0 and profile fields empty here, where
		// Twitter returned the account's real values; only statuses_count counts statuses posted
		// to this server.
		return "<" + element + ">\n" + field("id", "" + userId(screenName)) + field("name", screenName)
			+ field("screen_name", screenName) + field("location", "") + field("description", "")
			+ field("profile_image_url", "") + field("url", "") + field("protected", "false")
			+ field("followers_count", "0") + field("friends_count", "0") + field("created_at", now())
			+ field("favourites_count", "0") + field("utc_offset", "0") + field("time_zone", "UTC")
			+ field("statuses_count", "" + count) + "</" + element + ">\n";
	}

	private static String now()
	{
		SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(new Date());
	}

	private static String field(String name, String value)
	{
		return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
			.replace("\"", "&quot;") + "</" + name + ">\n";
	}

	private static void answer(HttpExchange ex, String xml) throws IOException
	{
		send(ex, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml);
	}

	private static void error(HttpExchange ex, int code, String path, String message) throws IOException
	{
		send(ex, code, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<hash>\n" + field("request", path)
			+ field("error", message) + "</hash>\n");
	}

	private static void send(HttpExchange ex, int code, String xml) throws IOException
	{
		byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		File store = new File(args.length > 1 ? args[1] : "twitter-received.txt");
		TwitterServer server = new TwitterServer(port, store);
		System.out.println("Twitter stand-in on 127.0.0.1:" + server.getPort() + ", keeping what it receives in " + store);
	}
}
