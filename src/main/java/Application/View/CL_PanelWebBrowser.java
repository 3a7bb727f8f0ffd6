package Application.View;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * Web browser panel: it loads pages on a background thread, shows them and keeps their raw HTML
 * for the parsers.
 */
public class CL_PanelWebBrowser extends JPanel implements CL_Constants, HyperlinkListener
{
	private static final long serialVersionUID = 1L;

	private CL_Controller m_controller = null;
	private JEditorPane m_editor = new JEditorPane();
	private ArrayList<String> m_alHistory = new ArrayList<String>();
	/**
	 * Index of the current page in the history; -1 before the first load.
	 */
	private int m_iHistory = -1;
	/**
	 * Load number: each load or stop raises it, and a fetch applies its result only while its own
	 * number is still current.
	 */
	private int m_iLoad = 0;
	private String m_sURL = null;
	private String m_sHTMLContent = null;

	/**
	 * Constructor.
	 * 
	 * @param _controller Controller.
	 */
	public CL_PanelWebBrowser(CL_Controller _controller)
	{
		m_controller = _controller;
		m_editor.setEditable(false);
		m_editor.setEditorKit(new HTMLEditorKit());
		m_editor.addHyperlinkListener(this);
		setLayout(new BorderLayout());
		add(new JScrollPane(m_editor), BorderLayout.CENTER);
	}

	/**
	 * Loads a page and adds it to the history.
	 * 
	 * @param _sURL Address of the page.
	 */
	public synchronized void setURL(String _sURL)
	{
		// Drops the forward entries. With history [a, b, c] at index 0, setURL(d) gives [a, d].
		m_alHistory.subList(m_iHistory + 1, m_alHistory.size()).clear();
		m_alHistory.add(_sURL);
		m_iHistory++;
		load(_sURL);
	}

	public synchronized void navigateBack()
	{
		if(m_iHistory > 0)
		{
			load(m_alHistory.get(--m_iHistory));
		}
	}

	public synchronized void navigateForward()
	{
		if(m_iHistory < m_alHistory.size() - 1)
		{
			load(m_alHistory.get(++m_iHistory));
		}
	}

	public synchronized void reloadPage()
	{
		if(m_iHistory >= 0)
		{
			load(m_alHistory.get(m_iHistory));
		}
	}

	/**
	 * Drops the load in progress.
	 */
	public synchronized void stopLoading()
	{
		// Only makes the running fetch's number stale; its HTTP request still runs to the end.
		m_iLoad++;
	}

	/**
	 * @return Final address of the last page loaded.
	 */
	public String getURL()
	{
		return m_sURL;
	}

	/**
	 * @return Raw HTML of the last page loaded.
	 */
	public String getHTMLContent()
	{
		return m_sHTMLContent;
	}

	/**
	 * Sets the preferred size: the controller's width less the 200 px of the datas table.
	 */
	public void setPrefDimension()
	{
		setPreferredSize(new Dimension(m_controller.getWidth() - 200, m_controller.getHeight()));
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent _event)
	{
		if(_event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
		{
			// Falls back to the raw link text when no absolute URL could be built.
			setURL(_event.getURL() != null ? _event.getURL().toString() : _event.getDescription());
		}
	}

	private void load(String _sURL)
	{
		// Always called under the lock of a synchronized method, so the raise and read are one
		// step.
		int iLoad = ++m_iLoad;
		m_controller.getStatusBar().setText(CL_Translations.translateByID(45, CL_Application.m_sLang) + " " + _sURL);
		new Thread(() -> run(_sURL, iLoad)).start();
	}

	/**
	 * Fetches the page, shows it and hands it to the controller, unless a newer load or a stop
	 * dropped it meanwhile.
	 */
	private void run(String _sURL, int _iLoad)
	{
		try
		{
			Connection.Response response = Jsoup.connect(_sURL).userAgent(USER_AGENT).execute();
			// Checked and stored under the same lock that raises the number, so a newer load
			// cannot slip between.
			synchronized(this)
			{
				if(_iLoad != m_iLoad)
				{
					return;
				}
				m_sURL = response.url().toString();
				m_sHTMLContent = response.body();
			}
			// The editor is changed only on the event thread.
			SwingUtilities.invokeLater(() -> show(response.url(), response.body()));
			m_controller.getStatusBar().setText(m_sURL);
			m_controller.whenLoadingIsSuccess();
		}
		catch(Exception e)
		{
			m_controller.getStatusBar().setText(CL_Translations.translateByID(46, CL_Application.m_sLang) + " " + _sURL + " (" + e + ")");
			// Resets phases 2 and 3 to 1 so loadPage stops waiting and reports failure.
			if(m_controller.getPhase() == 2 || m_controller.getPhase() == 3)
			{
				m_controller.setPhase(1);
			}
		}
	}

	private void show(URL _url, String _sHTML)
	{
		HTMLDocument document = (HTMLDocument) m_editor.getEditorKit().createDefaultDocument();
		document.setBase(_url);
		// The body is already decoded text, so a charset tag in the page must not make the kit
		// reload it.
		document.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
		m_editor.setDocument(document);
		try
		{
			m_editor.setText(_sHTML);
		}
		catch(RuntimeException e)
		{
			// HTML the kit cannot read leaves a blank page.
			m_editor.setText("");
		}
		m_editor.setCaretPosition(0);
	}
}
