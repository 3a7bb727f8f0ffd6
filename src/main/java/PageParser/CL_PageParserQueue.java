package PageParser;

import Application.Controller.CL_Controller;

import Bean.CL_BeanData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * PageParser Queue
 * Use 3 loader threads to parse pages
 *
 */
public class CL_PageParserQueue extends Thread implements Runnable
{
	public CL_Controller m_controller = null;
	public String sLinkData = null;
	public int iIndexData = 0;
	public String sThreadStopped = null;
	public int iThreads = 0;
	public int iPageParserThread = 0;
	
	public boolean isFreeThread = true;
	public boolean isRunning = false;
	public boolean isAlive = false;
	
	public static CL_PanelPageParser m_PageParser1 = null;
	public static CL_PanelPageParser m_PageParser2 = null;
	public static CL_PanelPageParser m_PageParser3 = null;
	
	List<CL_BeanData> arlLinks = null; 
	
	/**
	 * Constructor
	 */
	public CL_PageParserQueue(CL_Controller _controller)
	{
		m_controller = _controller;
		arlLinks = Collections.synchronizedList(new ArrayList<CL_BeanData>());
		
		m_PageParser1 = new CL_PanelPageParser(m_controller);
		m_PageParser2 = new CL_PanelPageParser(m_controller);
		m_PageParser3 = new CL_PanelPageParser(m_controller);
		
		isFreeThread = true;
		isAlive = true;
	}
	
	/**
	 * Object data to store
	 * the info to parse
	 * @param _sLink
	 * @param _iIndex
	 */
	public synchronized void addLink(String _sLink, int _iIndex)
	{
		// Queues the link, then starts a worker only when none is running. The worker clears
		// isRunning on exit, so a later call starts a fresh one.
		arlLinks.add(new CL_BeanData(_sLink, _iIndex));
		
		// Start thread capturing data
		if (! isRunning()) 
		{
			isRunning = true;
			new Thread(this).start();
		}
	}
	
	/**
	 * Remove object data to parse
	 */
	public void removeLink()
	{
		// Removes the head of the queue and throws if the queue is empty. Callers check the size
		// first.
		arlLinks.remove(0);
	}

	public void setFreeThread(boolean _bValue)
	{
		isFreeThread = _bValue;
	}
	
	public synchronized boolean isFreeThread()
	{
		return isFreeThread;
	}
	
	/**
	 * Thread will hand the queued links
	 * to the first free of the 3 page parsers
	 */
	public void run()
	{
		isRunning = true;
		isAlive = true;
	
		while(isAlive)
		{
			System.out.println("running ...");
			
			synchronized (this) {
				// The worker stops only when the queue is empty and all three parsers are idle.
				// This check runs under the same lock as addLink, so a link added at the same
				// moment is either seen here or starts a new worker.
				if ((arlLinks.size() <= 0) && (! m_PageParser1.isRunning()) && (! m_PageParser2.isRunning()) && (! m_PageParser3.isRunning())) {
					isAlive = false;
					isRunning = false;
					return;
				}
			}
			
			// Each pass hands the queue head to each idle parser in turn, so one pass can dispatch
			// up to three links.
			if ((arlLinks.size() > 0) && (! m_PageParser1.isRunning())) {
				m_PageParser1.load(arlLinks.get(0).getLink(), arlLinks.get(0).getIndex());
				removeLink();
			}
			
			if ((arlLinks.size() > 0) && (! m_PageParser2.isRunning())) {
				m_PageParser2.load(arlLinks.get(0).getLink(), arlLinks.get(0).getIndex());
				removeLink();
			}
			if ((arlLinks.size() > 0) && (! m_PageParser3.isRunning())) {
				m_PageParser3.load(arlLinks.get(0).getLink(), arlLinks.get(0).getIndex());
				removeLink();
			}
			
			// Polls every 250 ms until the exit condition above holds.
			try { Thread.sleep(250); } catch (Exception e) { }
		}
		
		isRunning = false;
	}
	
	/**
	 * Free thread to work again
	 */
	public synchronized void freeThread()
	{
		isFreeThread = true;
		isRunning = false;
	}
	
	/**
	 * Thread is running
	 * @return
	 */
	public synchronized boolean isRunning()
	{
		return isRunning;
	}
	
	/**
	 * Stop thread 
	 * when no more data 
	 * to be captured
	 */
	public void stopThread()
	{
		// Takes effect at the next loop check. A pass already under way still finishes.
		isAlive = false;
	}
}
