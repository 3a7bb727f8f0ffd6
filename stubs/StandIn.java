/*
 * Stand-in for two servers that can't be reached from here: the listing web site (www.yelp.fr,
 * the controller's home URL) and the vendor's download server (www.vendor.example and
 * vendor.example). It is a local HTTP proxy on 127.0.0.1, reached through Java's standard proxy
 * settings, so that no URL of the program changes:
 * - CONNECT host:443 to one of those hosts is answered by TLS with the key store given, whose
 *   certificate names them; any other host gets 404 (the activation server stays unreachable);
 * - plain http:// proxy requests are answered the same way.
 * The listing site's pages are rendered from a data file at each request, one business a line:
 *   activity;city;name;street;postcode;phone;website
 * The vendor's hosts serve the files of a folder.
 *
 * Usage: java stubs/StandIn.java <port> <key store .p12, password changeit> <data file> <vendor folder>
 */

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * A standard HTTP proxy relays a CONNECT tunnel to the named host until either side closes. Here
 * the TLS session ends in this process instead, and only one request is answered per connection,
 * always with Connection: close. Headers are read only to find their end and are then ignored, so
 * a request body is never read. Every status other than 200 is labelled Not Found.
 */
public class StandIn
{
	static final String SITE = "www.yelp.fr";
	static final Set<String> VENDOR = Set.of("www.vendor.example", "vendor.example");
	static final int PAGE_SIZE = 10;

	static SSLContext m_tls;
	static Path m_data;
	static Path m_vendor;

	public static void main(String[] args) throws Exception
	{
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try(InputStream in = new FileInputStream(args[1]))
		{
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		m_tls = SSLContext.getInstance("TLS");
		m_tls.init(keys.getKeyManagers(), null, null);
		m_data = Path.of(args[2]);
		m_vendor = Path.of(args[3]).toAbsolutePath().normalize();

		try(ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress()))
		{
			System.out.println("Stand-in listening on 127.0.0.1:" + args[0]);
			while(true)
			{
				Socket socket = server.accept();
				new Thread(() -> handle(socket)).start();
			}
		}
	}

	static void handle(Socket _socket)
	{
		try(Socket socket = _socket)
		{
			String[] request = readRequest(socket.getInputStream());
			if(request == null)
			{
				return;
			}
			if(request[0].equals("CONNECT"))
			{
				String sHost = request[1].substring(0, request[1].lastIndexOf(':'));
				if(!sHost.equals(SITE) && !VENDOR.contains(sHost))
				{
					reply(socket.getOutputStream(), "HEAD", 404, "text/plain", new byte[0]);
					return;
				}
				socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				socket.getOutputStream().flush();
				SSLSocket tls = (SSLSocket) m_tls.getSocketFactory().createSocket(socket, sHost, socket.getPort(), true);
				tls.setUseClientMode(false);
				String[] inner = readRequest(tls.getInputStream());
				if(inner != null)
				{
					serve(tls.getOutputStream(), inner[0], sHost, URI.create(inner[1]));
				}
				tls.close();
			}
			else
			{
				URI uri = URI.create(request[1]);
				serve(socket.getOutputStream(), request[0], uri.getHost(), uri);
			}
		}
		catch(Exception e)
		{
			System.err.println("Stand-in: " + e);
		}
	}

	/** Reads the request line and headers, byte by byte so that nothing after them is consumed. */
	static String[] readRequest(InputStream _in) throws IOException
	{
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int c;
		while((c = _in.read()) != -1)
		{
			head.write(c);
			if(head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n"))
			{
				String[] line = head.toString(StandardCharsets.ISO_8859_1).split("\r\n")[0].split(" ");
				return line.length >= 2 ? line : null;
			}
		}
		return null;
	}

	static void serve(OutputStream _out, String _sMethod, String _sHost, URI _uri) throws IOException
	{
		String sPath = _uri.getRawPath() == null || _uri.getRawPath().isEmpty() ? "/" : _uri.getRawPath();
		if(SITE.equals(_sHost))
		{
			String sPage = site(sPath, query(_uri.getRawQuery()));
			if(sPage != null)
			{
				reply(_out, _sMethod, 200, "text/html; charset=UTF-8", sPage.getBytes(StandardCharsets.UTF_8));
				return;
			}
		}
		else if(VENDOR.contains(_sHost))
		{
			Path file = m_vendor.resolve(URLDecoder.decode(sPath.substring(1), StandardCharsets.UTF_8)).normalize();
			if(file.startsWith(m_vendor) && Files.isRegularFile(file))
			{
				reply(_out, _sMethod, 200, "application/octet-stream", Files.readAllBytes(file));
				return;
			}
		}
		reply(_out, _sMethod, 404, "text/plain", "Not found".getBytes(StandardCharsets.US_ASCII));
	}

	static void reply(OutputStream _out, String _sMethod, int _iStatus, String _sType, byte[] _body) throws IOException
	{
		String sHead = "HTTP/1.1 " + _iStatus + (_iStatus == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + _sType
		             + "\r\nContent-Length: " + _body.length + "\r\nConnection: close\r\n\r\n";
		_out.write(sHead.getBytes(StandardCharsets.US_ASCII));
		if(!_sMethod.equals("HEAD"))
		{
			_out.write(_body);
		}
		_out.flush();
	}

	static Map<String, String> query(String _sQuery)
	{
		Map<String, String> params = new HashMap<>();
		if(_sQuery != null)
		{
			for(String sPair : _sQuery.split("&"))
			{
				String[] kv = sPair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return params;
	}

	/** Renders a page of the listing site, or null when there is none at that path. */
	static String site(String _sPath, Map<String, String> _params) throws IOException
	{
		List<String[]> businesses = new ArrayList<>();
		for(String sLine : Files.readAllLines(m_data, StandardCharsets.UTF_8))
		{
			if(!sLine.isBlank() && !sLine.startsWith("#"))
			{
				businesses.add((sLine + ";;;;;;").split(";", -1));
			}
		}

		if(_sPath.equals("/"))
		{
			Set<String> searches = new LinkedHashSet<>();
			for(String[] b : businesses)
			{
				searches.add("<li><a href=\"" + searchLink(b[0], b[1], 0) + "\">" + html(b[0]) + " - " + html(b[1]) + "</a></li>");
			}
			return page("Yelp", "<h1>Yelp</h1><ul>" + String.join("", searches) + "</ul>");
		}
		if(_sPath.equals("/search"))
		{
			String sActivity = _params.getOrDefault("find_desc", "");
			String sCity = _params.getOrDefault("find_loc", "");
			int iStart = Integer.parseInt(_params.getOrDefault("start", "0"));
			List<String[]> found = new ArrayList<>();
			for(String[] b : businesses)
			{
				if(b[0].equalsIgnoreCase(sActivity) && b[1].equalsIgnoreCase(sCity))
				{
					found.add(b);
				}
			}
			StringBuilder body = new StringBuilder("<p><a href=\"/\">Yelp</a> &gt; <span>Yelp</span></p>");
			body.append("<h1 data-font-weight=\"bold\">").append(html(sActivity)).append("</h1><ol>");
			for(int i = iStart; i < Math.min(found.size(), iStart + PAGE_SIZE); i++)
			{
				body.append("<li><a rel=\"noopener\" href=\"/biz/").append(slug(found.get(i))).append("\">").append(html(found.get(i)[2])).append("</a></li>");
			}
			body.append("</ol>");
			if(iStart + PAGE_SIZE < found.size())
			{
				body.append("<p><a rel=\"next\" href=\"").append(searchLink(sActivity, sCity, iStart + PAGE_SIZE)).append("\">&gt;&gt;</a></p>");
			}
			return page(html(sActivity) + " - " + html(sCity), body.toString());
		}
		for(String[] b : businesses)
		{
			if(_sPath.equals("/biz/" + slug(b)))
			{
				StringBuilder body = new StringBuilder("<h1>" + html(b[2]) + "</h1>");
				body.append("<p><a href=\"/\">Obtenir un itinéraire</a></p><p data-font-weight=\"semibold\">")
				    .append(html(b[3] + " " + b[4] + " " + b[1])).append("</p>");
				if(!b[5].isBlank())
				{
					body.append("<p>Numéro de téléphone</p><p data-font-weight=\"semibold\">").append(html(b[5])).append("</p>");
				}
				if(!b[6].isBlank())
				{
					body.append("<p>site web du commerce</p><p><a href=\"http://").append(html(b[6])).append("\" rel=\"nofollow noopener\">")
					    .append(html(b[6])).append("</a></p>");
				}
				return page(html(b[2]), body.toString());
			}
		}
		return null;
	}

	static String page(String _sTitle, String _sBody)
	{
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + _sTitle + "</title></head><body>" + _sBody + "</body></html>";
	}

	static String searchLink(String _sActivity, String _sCity, int _iStart)
	{
		return "/search?find_desc=" + URLEncoder.encode(_sActivity, StandardCharsets.UTF_8) + "&amp;find_loc="
		       + URLEncoder.encode(_sCity, StandardCharsets.UTF_8) + (_iStart > 0 ? "&amp;start=" + _iStart : "");
	}

	static String slug(String[] _business)
	{
		return Normalizer.normalize(_business[2] + "-" + _business[1], Normalizer.Form.NFD).replaceAll("\\p{M}", "")
		                 .toLowerCase().replaceAll("[^a-z0-9]+", "-");
	}

	static String html(String _sText)
	{
		return _sText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
