/*
 * In its static block, run once per JVM, starts a local HTTP server that serves generated listing
 * pages and the files placed under VENDOR. The block also routes https URLs and the http proxy to
 * that server, counts requests in HITS, turns System.exit into a counted SecurityException, and
 * collects uncaught errors. The helpers reset stored state and start the program past the
 * first-start and licence steps. They drive Swing by searching the showing windows for components
 * and acting on them on the event thread, and they synchronise by polling with waitFor.
 */
package Support;

import static org.junit.Assert.fail;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Test support: a server on 127.0.0.1 for the listing pages and the vendor's files (https
 * addresses are mapped to it, and it is the http proxy), a trap for System.exit, and helpers
 * that drive the program's windows.
 */
public class CL_TestSupport
{
	public static final File VENDOR = new File("vendor");
	public static final List<Throwable> ERRORS = new ArrayList<Throwable>();
	/**
	 * Request counts by path, kept across tests, so tests compare the difference before and after
	 * an action.
	 */
	public static final Map<String, Integer> HITS = new ConcurrentHashMap<String, Integer>();
	/**
	 * volatile because checkExit runs on whichever thread calls System.exit, while the tests poll
	 * the counter from their own thread.
	 */
	public static volatile int m_iExits = 0;
	public static String SITE;
	private static HttpServer m_server;

	static
	{
		try
		{
			// Port 0 lets the system pick a free port; SITE and the proxy settings are built from
			// the port actually bound.
			m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			m_server.createContext("/", CL_TestSupport::handle);
			// A cached pool lets the slow page's 4 s sleep run without holding up other requests.
			m_server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
			m_server.start();
		}
		catch(IOException e)
		{
			throw new RuntimeException(e);
		}
		int iPort = m_server.getAddress().getPort();
		SITE = "http://127.0.0.1:" + iPort + "/site/";
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(iPort));
		URL.setURLStreamHandlerFactory(_sProtocol -> !_sProtocol.equals("https") ? null : new URLStreamHandler()
		{
			@Override
			protected URLConnection openConnection(URL _url) throws IOException
			{
				return new URL("http://127.0.0.1:" + iPort + "/" + _url.getHost() + _url.getFile()).openConnection();
			}
		});
		// Every permission is granted; only exit is intercepted. An exit from the Surefire runner
		// passes, so the test JVM can end. Any other exit is counted and thrown as a
		// SecurityException, so the program's exit path ends in that exception instead of stopping
		// the tests.
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission _permission)
			{
			}

			@Override
			public void checkExit(int _iStatus)
			{
				for(StackTraceElement e : new Throwable().getStackTrace())
				{
					if(e.getClassName().startsWith("org.apache.maven.surefire"))
					{
						return;
					}
				}
				m_iExits++;
				throw new SecurityException("System.exit(" + _iStatus + ")");
			}
		});
		// Exceptions thrown on other threads, including those SecurityExceptions, are added to
		// ERRORS.
		Thread.setDefaultUncaughtExceptionHandler((_thread, _e) -> ERRORS.add(_e));
	}

	/**
	 * Serves the listing pages under /site/, and the vendor's files from VENDOR for
	 * /host/path (mapped https) or http://host/path (proxy); a file named *.fail answers HEAD only.
	 */
	private static void handle(HttpExchange _exchange) throws IOException
	{
		String sPath = _exchange.getRequestURI().getPath();
		HITS.merge(sPath, 1, Integer::sum);
		byte[] body = null;
		if(sPath.startsWith("/site/"))
		{
			body = CL_TestPages.page(sPath.substring(6), _exchange.getRequestURI().getQuery());
		}
		else
		{
			// An absolute proxy request has a host in its URI, so its path maps straight under
			// VENDOR. A mapped https request loses its first segment, the host, so /host/dir/f
			// becomes VENDOR/dir/f.
			File file = new File(VENDOR, _exchange.getRequestURI().getHost() != null ? sPath : sPath.substring(sPath.indexOf('/', 1)));
			File fail = new File(file.getPath() + ".fail");
			if(file.isFile())
			{
				body = Files.readAllBytes(file.toPath());
			}
			else if(fail.isFile() && _exchange.getRequestMethod().equals("HEAD"))
			{
				body = new byte[0];
			}
		}
		if(body == null)
		{
			// A length of -1 sends the 404 with no body.
			_exchange.sendResponseHeaders(404, -1);
		}
		else
		{
			_exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			_exchange.sendResponseHeaders(200, _exchange.getRequestMethod().equals("HEAD") ? -1 : body.length);
			try(OutputStream out = _exchange.getResponseBody())
			{
				out.write(body);
			}
		}
		_exchange.close();
	}

	/**
	 * Clears the settings, licence files and preferences, then starts the program as main does
	 * after the first start, and opens the main window with the trial button.
	 */
	public static CL_Controller startProgram() throws Exception
	{
		reset();
		// Parameters.xml is written in the java.util.Properties XML format, with FIRSTSTART false
		// and LASTDOWNLOAD set to now as dd/MM/yyyy HH:mm:ss.
		Files.write(new File("Parameters.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE properties SYSTEM "
		    + "\"http://java.sun.com/dtd/properties.dtd\"><properties><entry key=\"FIRSTSTART\">false</entry>"
		    + "<entry key=\"LASTDOWNLOAD\">" + Util.CL_Dateformat.getddMMyyyyHHmmss().format(new java.util.Date()) + "</entry></properties>").getBytes(StandardCharsets.UTF_8));
		CL_Application.main(new String[0]);
		clickDemo();
		// Start-up counts as done once the main window shows and the status bar holds the start
		// page address.
		waitFor(() -> CL_Application.m_controller.isShowing() && CL_Application.m_controller.getStatusBar().getText().contains("www.yelp.fr"), 20);
		return CL_Application.m_controller;
	}

	/**
	 * Does what loads a page, as the extraction does (phase 2), and waits until it is handled or failed.
	 */
	public static void load(Runnable _action) throws Exception
	{
		// Phase 2 is set before the action so the wait cannot end before loading begins. Phases 2
		// and 3 both count as still loading.
		CL_Application.m_controller.setPhase(2);
		_action.run();
		waitFor(() -> CL_Application.m_controller.getPhase() != 2 && CL_Application.m_controller.getPhase() != 3, 20);
	}

	public static void reset() throws Exception
	{
		// Windows are disposed on the event thread and waited for, so components from an earlier
		// start cannot match later searches.
		for(Window w : Window.getWindows())
		{
			SwingUtilities.invokeAndWait(w::dispose);
		}
		if(VENDOR.exists())
		{
			try(java.util.stream.Stream<java.nio.file.Path> files = Files.walk(VENDOR.toPath()))
			{
				// Reverse order deletes files before their folders, because File.delete does not
				// remove a non-empty folder.
				files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
		}
		new File("Parameters.xml").delete();
		new File("Licence.xml").delete();
		Preferences.userRoot().clear();
		Preferences.userRoot().flush();
		// The static licence flag is cleared too, since it outlives the windows within the same
		// JVM.
		Licence.CL_RegistryUser.isLicenceOK = false;
	}

	public static void clickDemo() throws Exception
	{
		// The trial button is matched on the end of its text, because the day count comes first.
		AbstractButton demo = (AbstractButton) waitForComponent(c -> c instanceof AbstractButton && ((AbstractButton) c).getText() != null
		    && ((AbstractButton) c).getText().endsWith(CL_Translations.translateByID(26, CL_Application.m_sLang)));
		// invokeLater rather than invokeAndWait, because the click may open a modal dialog that
		// would block the caller until it closes.
		SwingUtilities.invokeLater(demo::doClick);
	}

	/**
	 * Clicks the toolbar button of an action, named by its translation ID, on the event thread.
	 */
	public static void clickTool(int _iID)
	{
		String sName = CL_Translations.translateByID(_iID, CL_Application.m_sLang);
		AbstractButton button = (AbstractButton) find(CL_Application.m_controller, c -> c instanceof AbstractButton && sName.equals(((AbstractButton) c).getToolTipText()));
		SwingUtilities.invokeLater(button::doClick);
	}

	/**
	 * Waits for a message or question, answers it with a JOptionPane value, and returns its text.
	 */
	public static String answer(int _iValue) throws Exception
	{
		JOptionPane pane = (JOptionPane) waitForComponent(c -> c instanceof JOptionPane);
		Object message = pane.getMessage();
		// The message is read first, because setting the value closes the option pane's dialog as
		// if a button was chosen.
		SwingUtilities.invokeAndWait(() -> pane.setValue(Integer.valueOf(_iValue)));
		return message instanceof JLabel ? ((JLabel) message).getText() : String.valueOf(message);
	}

	public static String text(int _iID)
	{
		return CL_Translations.translateByID(_iID, CL_Application.m_sLang);
	}

	public static Component waitForComponent(Predicate<Component> _test) throws Exception
	{
		// Polls for up to 30 s, then searches once more to return the component found.
		waitFor(() -> findInWindows(_test) != null, 30);
		return findInWindows(_test);
	}

	public static Component findInWindows(Predicate<Component> _test)
	{
		for(Window w : Window.getWindows())
		{
			// Windows that are not showing are skipped, so disposed or closed dialogs cannot
			// match.
			Component c = w.isShowing() ? find(w, _test) : null;
			if(c != null)
			{
				return c;
			}
		}
		return null;
	}

	/**
	 * Depth-first: a matching container is returned before its children are searched.
	 */
	public static Component find(Container _container, Predicate<Component> _test)
	{
		for(Component c : _container.getComponents())
		{
			if(_test.test(c))
			{
				return c;
			}
			if(c instanceof Container)
			{
				Component found = find((Container) c, _test);
				if(found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	public static void waitFor(BooleanSupplier _condition, int _iSeconds) throws InterruptedException
	{
		long lEnd = System.currentTimeMillis() + _iSeconds * 1000L;
		while(!_condition.getAsBoolean())
		{
			if(System.currentTimeMillis() > lEnd)
			{
				// fail throws an AssertionError that ends the test; until then the condition is
				// checked every 100 ms.
				fail("Condition not met in " + _iSeconds + " s");
			}
			Thread.sleep(100);
		}
	}

	public static boolean hasDialog()
	{
		return findInWindows(c -> c instanceof JOptionPane) != null;
	}
}
