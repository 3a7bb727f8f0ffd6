package Extract;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Licence.CL_RegistryUser;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * Extraction of the result pages: from the page shown, it loads each page and follows its
 * next-page link.
 */
public class CL_ExtractionPage implements Runnable
{
	protected CL_Controller m_controller = null;
	/**
	 * Volatile so a stop from another thread is seen by the loop.
	 */
	protected volatile boolean m_bStop = false;

	/**
	 * Constructor.
	 * 
	 * @param _controller Controller.
	 */
	public CL_ExtractionPage(CL_Controller _controller)
	{
		m_controller = _controller;
	}

	/**
	 * Starts the extraction on its own thread.
	 */
	public void start()
	{
		m_bStop = false;
		new Thread(this).start();
	}

	/**
	 * Stops the extraction.
	 */
	public void stopExtraction()
	{
		m_bStop = true;
	}

	@Override
	public void run()
	{
		m_controller.setMenusEnabled(false, true);

		String sURL = m_controller.getPanelWebBrowser().getURL();
		// Without a licence it stops once 15 rows exist. The check comes before each page, so the
		// last page may go past 15.
		while(sURL != null && !m_bStop && (CL_RegistryUser.isLicenceOK || m_controller.getPanelDatas().getRowCount() < 15))
		{
			// The stop is checked again after the wait, so no next link is followed after a stop.
			if(!loadPage(m_controller, sURL) || m_bStop)
			{
				break;
			}
			// The next page is the first element with rel=next and an href, resolved against the
			// final address. No such element ends the loop.
			Element next = Jsoup.parse(m_controller.getBrowserContent(), m_controller.getBrowserURL()).selectFirst("[rel=next][href]");
			sURL = next == null ? null : next.absUrl("href");
		}

		m_controller.setMenusEnabled(true, true);
		m_controller.setPhase(1);
		m_controller.getStatusBar().setText(m_controller.getPanelDatas().getRowCount() + " " + CL_Translations.translateByID(47, CL_Application.m_sLang));
	}

	/**
	 * Loads a page in the browser and waits until the controller is done with it.
	 * 
	 * @param _controller Controller.
	 * @param _sURL Address of the page.
	 * @return True when the page was loaded and handled (phase 4).
	 */
	static boolean loadPage(CL_Controller _controller, String _sURL)
	{
		// The wait ends when the phase leaves 2 and 3. Only 4 counts as done, and a failed load
		// sets 1.
		_controller.setPhase(2);
		_controller.getPanelWebBrowser().setURL(_sURL);
		while(_controller.getPhase() == 2 || _controller.getPhase() == 3)
		{
			try
			{
				// Polls every 100 ms with no time limit.
				Thread.sleep(100);
			}
			catch(InterruptedException e)
			{
				// An interrupt ends the wait as a failure.
				return false;
			}
		}
		return _controller.getPhase() == 4;
	}
}
