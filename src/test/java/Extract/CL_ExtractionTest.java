/*
 * Tests the extraction started by toolbar button 3 on the local listing site. The cases are:
 * walking result pages through their next links, the 15-row trial limit, the choice between
 * details pages and result pages, the background parser queue, stopping, options that filter
 * phones, and CSV saving. All tests share one started program, and showListing clears the table
 * and then loads a listing of the given size.
 */
package Extract;

import static Support.CL_TestSupport.*;
import static org.junit.Assert.*;

import Application.Controller.CL_Controller;
import Application.View.CL_PanelDatas;

import Elements.CL_ElementsPageDetails;

import Options.CL_OptionsDialog;

import PageParser.CL_PageParserQueue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import Support.CL_TestPages;

public class CL_ExtractionTest
{
	private static CL_Controller c;

	@BeforeClass
	public static void start() throws Exception
	{
		c = startProgram();
	}

	private static void showListing(int _iCount) throws Exception
	{
		c.getPanelDatas().removeAllDatas();
		load(() -> c.getPanelWebBrowser().setURL(SITE + "search?count=" + _iCount));
	}

	private static boolean isExtractEnabled()
	{
		// Finds the extract button by its translated tooltip, ID 3; the button is disabled while
		// an extraction runs.
		return find(c, x -> x instanceof AbstractButton && text(3).equals(((AbstractButton) x).getToolTipText())).isEnabled();
	}

	private static void waitForEnd() throws Exception
	{
		// The short sleep lets the run begin before the wait for phase 1 with the button enabled.
		// Without it, the wait could match the idle state that comes before the run.
		Thread.sleep(500);
		waitFor(() -> c.getPhase() == 1 && isExtractEnabled(), 90);
	}

	@Test
	public void extractWalksEveryResultPage() throws Exception
	{
		showListing(13);
		// The table is cleared again after showListing, so only the extraction's rows count: 13
		// businesses over two result pages.
		c.getPanelDatas().removeAllDatas();
		clickTool(3);
		waitForEnd();
		assertEquals(13, c.getPanelDatas().getRowCount());
		assertEquals("Business 12", c.getPanelDatas().getData(12, 1));
	}

	@Test
	public void trialStopsTheTableAndTheWalkAt15Rows() throws Exception
	{
		showListing(40);
		c.getPanelDatas().removeAllDatas();
		// On a trial, message 14 shows first and the table stops at 15 rows out of 40. The test
		// expects six more requests on the search page, written as 2 × 3.
		int iHits = HITS.get("/site/search");
		clickTool(3);
		assertEquals(text(14), answer(0));
		waitForEnd();
		assertEquals(15, c.getPanelDatas().getRowCount());
		assertEquals(iHits + 2 * 3, (int) HITS.get("/site/search"));
	}

	@Test
	public void extractAsksForDetailsPagesOrResultPages() throws Exception
	{
		showListing(3);
		clickTool(3);
		// Question 54 asks which pages to read. Answer 0 reads the details pages, which turns
		// column 0 to FALSE and fills the address, postcode, city, phone and website.
		assertEquals(text(54), answer(0));
		waitForEnd();
		CL_PanelDatas datas = c.getPanelDatas();
		assertEquals(Boolean.FALSE, datas.getData(1, 0));
		assertEquals("1 rue de la Paix", datas.getData(1, 2));
		assertEquals("75011", datas.getData(1, 3));
		assertEquals("Paris", datas.getData(1, 4));
		assertEquals("0142000011", datas.getData(1, 7));
		assertEquals("b1.example", datas.getData(1, 8));
		// Business 0 has neither a phone nor a website, so its row holds both placeholders.
		assertEquals("NO_PHONE", datas.getData(0, 7));
		assertEquals("NO_WEBSITE", datas.getData(0, 8));
		// With the postcode removed from business 2's page, extractBlocDetails keeps the whole
		// address in column 2, but it still reads the phone.
		c.extractBlocDetails(new String(CL_TestPages.page("biz/2", null), StandardCharsets.UTF_8).replace(" 75012", ""), 2);
		assertEquals("2 rue de la Paix Paris", datas.getData(2, 2));
		assertEquals("0642000012", datas.getData(2, 7));

		// Answer 1 walks the result pages only, so all 13 rows arrive and row 12 keeps TRUE
		// because its details were not read.
		showListing(13);
		clickTool(3);
		answer(1);
		waitForEnd();
		assertEquals(13, datas.getRowCount());
		assertEquals(Boolean.TRUE, datas.getData(12, 0));
	}

	@Test
	public void parserQueueFillsTheRowsOfLinksAddedAtAnyTime() throws Exception
	{
		showListing(3);
		waitFor(() -> c.getPanelDatas().getRowCount() == 3, 20);
		// A separate queue on the same controller must take up links added after it has stopped,
		// so all three rows end with FALSE.
		CL_PageParserQueue queue = new CL_PageParserQueue(c);
		queue.addLink(SITE + "biz/0", 0);
		queue.addLink(SITE + "biz/1", 1);
		waitFor(() -> !queue.isRunning(), 20);
		queue.addLink(SITE + "biz/2", 2);
		waitFor(() -> !queue.isRunning(), 20);
		for(int r = 0; r < 3; r++)
		{
			assertEquals(Boolean.FALSE, c.getPanelDatas().getData(r, 0));
		}
	}

	@Test
	public void stopEndsTheDetailsWalkAtOnce() throws Exception
	{
		// Tool 5 during the details walk must return to phase 1 within 3 s. Six seconds later row
		// 9 still holds TRUE, so no more details pages were read.
		showListing(13);
		clickTool(3);
		answer(0);
		waitFor(() -> Boolean.FALSE.equals(c.getPanelDatas().getData(0, 0)), 20);
		clickTool(5);
		waitFor(() -> c.getPhase() == 1 && isExtractEnabled(), 3);
		Thread.sleep(6000);
		assertEquals(Boolean.TRUE, c.getPanelDatas().getData(9, 0));
	}

	@Test
	public void optionsAreKeptAndFilterThePhones() throws Exception
	{
		// Tool 12 opens the options. The fields are found by order inside the first check box's
		// parent: proxy, special, tempo, then prefixes.
		clickTool(12);
		JCheckBox proxy = (JCheckBox) waitForComponent(x -> x instanceof JCheckBox);
		JCheckBox special = (JCheckBox) find(proxy.getParent(), x -> x instanceof JCheckBox && x != proxy);
		JTextField tempo = (JTextField) find(proxy.getParent(), x -> x instanceof JTextField);
		JTextField prefixes = (JTextField) find(proxy.getParent(), x -> x instanceof JTextField && x != tempo);
		SwingUtilities.invokeAndWait(() -> { tempo.setText("1"); special.setSelected(true); prefixes.setText("06;07"); });
		AbstractButton save = (AbstractButton) find(SwingUtilities.getWindowAncestor(proxy), x -> x instanceof AbstractButton && text(18).equals(((AbstractButton) x).getText()));
		SwingUtilities.invokeAndWait(save::doClick);

		// A new dialog reads the stored values back. With prefixes 06;07, business 2's phone,
		// which begins 06, is kept, while business 1's, which begins 01, gives NO_PHONE.
		CL_OptionsDialog restarted = new CL_OptionsDialog(c);
		assertFalse(restarted.isProxy());
		assertEquals(1, restarted.getTempo());
		assertEquals("06;07", restarted.getSpecialText());
		assertEquals("0642000012", CL_ElementsPageDetails.extractPhone(CL_TestPages.cleaned("biz/2"), c));
		assertEquals("NO_PHONE", CL_ElementsPageDetails.extractPhone(CL_TestPages.cleaned("biz/1"), c));
		// The options are set back so that later tests in the shared program do not inherit them.
		Application.Model.CL_Parameters.set("SPECIAL", "false");
		Application.Model.CL_Parameters.set("TEMPO", "0");
	}

	@Test
	public void saveWritesTheRowsAsCsv() throws Exception
	{
		c.getPanelDatas().removeAllDatas();
		// Saving an empty table gives message 20.
		clickTool(2);
		assertEquals(text(20), answer(0));

		showListing(3);
		// The chooser gets "out" with no extension, and the file written is out.csv. Each row
		// becomes one line of ";"-separated fields, with empty fields for details not read.
		File file = new File("out.csv").getAbsoluteFile();
		file.delete();
		saveAs(new File(file.getParent(), "out"));
		waitFor(() -> file.length() > 0, 10);
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		assertEquals(3, lines.size());
		assertEquals("Business 0;;;;Restaurants;" + SITE + "biz/0;;;", lines.get(0));
		assertEquals(3, c.getPanelDatas().getRowCount());

		c.getPanelDatas().removeAllDatas();
		// Saving 13 rows over the existing file asks question 19. Answer 1 leaves the file as it
		// was, still 3 lines.
		showListing(13);
		saveAs(file);
		assertEquals(text(19), answer(1));
		assertEquals(3, Files.readAllLines(file.toPath(), StandardCharsets.UTF_8).size());
	}

	private static void saveAs(File _file) throws Exception
	{
		// Tool 2 opens the save chooser. Setting the file and approving it on the event thread
		// stands in for the user's choice.
		clickTool(2);
		JFileChooser chooser = (JFileChooser) waitForComponent(x -> x instanceof JFileChooser);
		SwingUtilities.invokeAndWait(() -> { chooser.setSelectedFile(_file); chooser.approveSelection(); });
	}
}
