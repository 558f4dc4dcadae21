// Stand-in for the Clickatell HTTP SMS gateway (POST /http/sendmsg with user, password, api_id,
// to, from, text, as the program's CSISendSMSMessage sends it through commons-httpclient), run on
// this machine: it checks the fields, gives each message an id and answers "ID: <id>" (one line
// "ID: <id> To: <number>" a number when "to" lists several, comma-separated) or "ERR: <code>, <text>".
// What it received is kept in memory and appended to a store file.
// Start: java -cp target/classes standin.SMSGatewayServer [port (8090)] [store file (sms-received.txt)]
// and point the program at it with -DveldaNix.smsGatewayURL=http://127.0.0.1:PORT/http/sendmsg
package standin;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SMSGatewayServer
{
	/** Messages accepted: id, user, api_id, to, from, text */
	public final List<Map<String, String>> messages = Collections.synchronizedList(new ArrayList<>());

	private final HttpServer _server;
	private final File _store;
	private long _nextId = 1;

	public SMSGatewayServer(int port, File store) throws IOException
	{
		_store = store;
		_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		_server.createContext("/http/sendmsg", this::handle);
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
		Map<String, String> form = TwitterServer.form(ex, "ISO-8859-1");
		String user = form.get("user"), password = form.get("password"), apiId = form.get("api_id");
		String to = form.get("to"), text = form.get("text");
		// Any non-empty user, password and api_id pass here, where the real gateway checks them
		// against an account.
		if (empty(user) || empty(password))
		{
			send(ex, "ERR: 001, Authentication failed");
			return;
		}
		if (empty(apiId))
		{
			send(ex, "ERR: 108, Invalid or missing api_id");
			return;
		}
		if (empty(text))
		{
			send(ex, "ERR: 101, Invalid or missing parameters");
			return;
		}
		if (empty(to))
		{
			send(ex, "ERR: 105, Invalid destination address");
			return;
		}
		String[] numbers = to.split(",");
		StringBuilder answer = new StringBuilder();
		for (String number : numbers)
		{
			String digits = number.trim().replaceAll("^\\+|[ -]", "");
			if (!digits.matches("[0-9]{7,15}"))
			{
				answer.append("ERR: 105, Invalid destination address").append(numbers.length > 1 ? " To: " + number.trim() : "").append('\n');
				continue;
			}
			Map<String, String> kept = new LinkedHashMap<>();
			kept.put("id", String.format("%032x", _nextId++));
			kept.put("user", user);
			kept.put("api_id", apiId);
			kept.put("to", digits);
			kept.put("from", form.containsKey("from") ? form.get("from") : "");
			kept.put("text", text);
			messages.add(kept);
			keep(kept);
			answer.append("ID: ").append(kept.get("id")).append(numbers.length > 1 ? " To: " + digits : "").append('\n');
		}
		send(ex, answer.toString().trim());
	}

	private static boolean empty(String s)
	{
		return s == null || s.trim().length() == 0;
	}

	private void keep(Map<String, String> kept) throws IOException
	{
		String line = new Date() + " sms " + kept;
		System.out.println(line);
		if (_store != null)
			try (PrintWriter w = new PrintWriter(new FileWriter(_store, StandardCharsets.UTF_8, true)))
			{
				w.println(line);
			}
	}

	private static void send(HttpExchange ex, String text) throws IOException
	{
		byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=ISO-8859-1");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		File store = new File(args.length > 1 ? args[1] : "sms-received.txt");
		SMSGatewayServer server = new SMSGatewayServer(port, store);
		System.out.println("SMS gateway stand-in on 127.0.0.1:" + server.getPort() + ", keeping what it receives in " + store);
	}
}
