package PageParser;

import Application.Controller.CL_Controller;

import Constants.CL_Constants;

import org.jsoup.Jsoup;

/**
 * Page parser: it fetches a details page on its own thread and hands its HTML to the controller.
 */
public class CL_PanelPageParser implements CL_Constants
{
	private CL_Controller m_controller = null;
	/**
	 * Volatile so a polling thread sees the flag cleared.
	 */
	private volatile boolean m_bRunning = false;

	/**
	 * Constructor.
	 * 
	 * @param _controller Controller.
	 */
	public CL_PanelPageParser(CL_Controller _controller)
	{
		m_controller = _controller;
	}

	/**
	 * Fetches a page and fills a row of the datas table from it.
	 * 
	 * @param _sLink Address of the page.
	 * @param _iIndex Row.
	 */
	public void load(String _sLink, int _iIndex)
	{
		// Set before the thread starts, so isRunning is true as soon as load returns.
		m_bRunning = true;
		new Thread(() ->
		{
			try
			{
				m_controller.extractBlocDetails(Jsoup.connect(_sLink).userAgent(USER_AGENT).execute().body(), _iIndex);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Cleared even when the fetch or extraction throws; such a failure is only
				// printed.
				m_bRunning = false;
			}
		}).start();
	}

	/**
	 * @return True while a page is loaded.
	 */
	public boolean isRunning()
	{
		return m_bRunning;
	}
}
