/*
 * Tests the main window against the local listing site: rows added from a listing page, the
 * browser's navigation buttons, the report for an unreachable host, and layout on resize. All
 * tests share one program start through the static controller, so each test loads the page it
 * needs itself.
 */
package Application.View;

import static Support.CL_TestSupport.*;
import static org.junit.Assert.*;

import Application.Controller.CL_Controller;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class CL_MainWindowTest
{
	private static CL_Controller c;

	@BeforeClass
	public static void start() throws Exception
	{
		c = startProgram();
	}

	@Test
	public void listingPageAddsItsBusinessesOnce() throws Exception
	{
		// A listing of 13 businesses shows 10 on its first page, so 10 rows. Reloading the same
		// page must not add them a second time.
		c.getPanelDatas().removeAllDatas();
		load(() -> c.getPanelWebBrowser().setURL(SITE + "search?count=13"));
		CL_PanelDatas datas = c.getPanelDatas();
		assertEquals(10, datas.getRowCount());
		// A row fresh from a listing page has TRUE in column 0, the name in column 1, the activity
		// in column 5 and the details link in ID_COLUMN_DETAILS.
		assertEquals(Boolean.TRUE, datas.getData(0, 0));
		assertEquals("Business 0", datas.getData(0, 1));
		assertEquals("Restaurants", datas.getData(0, 5));
		assertEquals(SITE + "biz/0", datas.getData(0, CL_Controller.ID_COLUMN_DETAILS));
		load(() -> c.getPanelWebBrowser().reloadPage());
		assertEquals(10, datas.getRowCount());
	}

	@Test
	public void navigationAndHome() throws Exception
	{
		load(() -> c.getPanelWebBrowser().setURL(SITE + "search?count=3"));
		load(() -> c.getPanelWebBrowser().setURL(SITE + "biz/1"));
		// Tools 7 and 6 go back and forward. After tool 4 the test expects three more server hits
		// on the details page.
		load(() -> clickTool(7));
		assertEquals(SITE + "search?count=3", c.getBrowserURL());
		load(() -> clickTool(6));
		assertEquals(SITE + "biz/1", c.getBrowserURL());
		int iHits = HITS.get("/site/biz/1");
		load(() -> clickTool(4));
		assertEquals(iHits + 3, (int) HITS.get("/site/biz/1"));

		assertTrue(c.getPanelDatas().getRowCount() > 0);
		// Tool 10 asks question 15, and answering 0 empties the table.
		clickTool(10);
		assertEquals(text(15), answer(0));
		waitFor(() -> c.getPanelDatas().getRowCount() == 0, 5);

		// The slow page answers after 4 s. Tool 5 stops the load, so 6 s later neither the
		// controller nor the browser panel reports the slow address.
		c.getPanelWebBrowser().setURL(SITE + "slow");
		clickTool(5);
		Thread.sleep(6000);
		assertNotEquals(SITE + "slow", c.getBrowserURL());
		assertNotEquals(SITE + "slow", c.getPanelWebBrowser().getURL());
	}

	@Test
	public void unreachablePageIsReportedAndTheProgramGoesOn() throws Exception
	{
		// An unknown host leaves the controller in phase 1 with message 46 at the start of the
		// status bar. A valid listing loaded next ends in phase 4.
		load(() -> c.getPanelWebBrowser().setURL("http://nohost.invalid/"));
		assertEquals(1, c.getPhase());
		assertTrue(c.getStatusBar().getText().startsWith(text(46)));
		load(() -> c.getPanelWebBrowser().setURL(SITE + "search?count=3"));
		assertEquals(4, c.getPhase());
	}

	@Test
	public void panelsFollowTheWindowAndColumnsFitTheirContent() throws Exception
	{
		// Widening the window by 300 pixels must widen the browser panel by the same amount,
		// within 5 pixels.
		SwingUtilities.invokeAndWait(() -> c.setSize(1000, 700));
		Thread.sleep(500);
		int iWidth = c.getPanelWebBrowser().getWidth();
		SwingUtilities.invokeAndWait(() -> c.setSize(1300, 800));
		Thread.sleep(500);
		assertEquals(iWidth + 300, c.getPanelWebBrowser().getWidth(), 5);

		load(() -> c.getPanelWebBrowser().setURL(SITE + "search?count=3"));
		JTable table = (JTable) find(c.getPanelDatas(), x -> x instanceof JTable);
		// The empty invokeAndWait lets work already queued on the event thread finish before the
		// widths are compared.
		SwingUtilities.invokeAndWait(() -> { });
		// The details column must be at least as wide as the rendered link in its first cell.
		int iLink = table.prepareRenderer(table.getCellRenderer(0, CL_Controller.ID_COLUMN_DETAILS), 0, CL_Controller.ID_COLUMN_DETAILS).getPreferredSize().width;
		assertTrue(table.getColumnModel().getColumn(CL_Controller.ID_COLUMN_DETAILS).getPreferredWidth() >= iLink);
	}
}
