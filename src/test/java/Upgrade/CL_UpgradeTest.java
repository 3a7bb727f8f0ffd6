/*
 * JUnit tests for the program's about, upgrade and start-up update features, driven through its
 * running Swing windows by the static helpers of CL_TestSupport. Before each check they write
 * version and jar files under a local vendor folder. They then assert on dialog texts looked up
 * with text(n), on files left on disk and on the AUTOMATICVERSION and LASTDOWNLOAD parameters. All
 * tests share one program instance and its CL_Parameters, so each test sets the parameters it
 * depends on.
 */
package Upgrade;

import static Support.CL_TestSupport.*;
import static org.junit.Assert.*;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class CL_UpgradeTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		// Runs once for the whole class, so every test works on the same open windows.
		startProgram();
	}

	private static void write(String _sPath, String _sContent) throws Exception
	{
		File file = new File(_sPath);
		// getAbsoluteFile comes first because a bare name such as "version.txt" has a null parent,
		// while its absolute form has the working directory as parent.
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), _sContent.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(String _sPath) throws Exception
	{
		return new String(Files.readAllBytes(new File(_sPath).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void aboutShowsTheVersionAndTheTrialDaysLeft() throws Exception
	{
		clickTool(9);
		waitForComponent(x -> x instanceof JLabel && ("PPPro " + CL_Constants.VERSION).equals(((JLabel) x).getText()));
		JLabel licence = (JLabel) waitForComponent(x -> x instanceof JLabel && ("30 " + text(26)).equals(((JLabel) x).getText()));
		AbstractButton ok = (AbstractButton) find(SwingUtilities.getWindowAncestor(licence), x -> x instanceof AbstractButton);
		SwingUtilities.invokeAndWait(ok::doClick);
	}

	@Test
	public void latestVersionOffersANewerReleaseUntilItsInstallerOpens() throws Exception
	{
		// Cleared here so the later check that it is still empty after a newer release is offered
		// means something.
		CL_Parameters.set("AUTOMATICVERSION", "");
		write("vendor/UPGRADE/pppro.txt", CL_Constants.VERSION + "\n");
		clickTool(11);
		assertEquals(text(53), answer(0));

		write("vendor/UPGRADE/pppro.txt", "2099.1.1\n");
		write("vendor/DOWNLOADS/java_pppro_install.jar", "installer");
		// The exit count must not change while the installer is fetched and opened, so the test
		// process keeps running.
		int iExits = m_iExits;
		clickTool(11);
		assertEquals(text(52), answer(0));
		assertTrue(answer(0).contains("java_pppro_install.jar"));
		assertEquals("installer", read("Upgrade/java_pppro_install.jar"));
		assertTrue(HITS.keySet().stream().anyMatch(k -> k.endsWith("vendor.example/DOWNLOADS/java_pppro_install.jar")));
		assertEquals(iExits, m_iExits);
		assertEquals("", CL_Parameters.get("AUTOMATICVERSION"));

		// The same newer version is still published, so a second click again offers it, this time
		// answered with 1.
		clickTool(11);
		assertEquals(text(52), answer(1));
	}

	@Test
	public void startUpUpdateFetchesTheNewJarOrPutsTheOldOneBack() throws Exception
	{
		CL_Parameters.set("AUTOMATICVERSION", "");
		write("vendor/UPGRADE/pppro.txt", "2099.1.1\n");
		write("pppro.jar", "old");
		// With pppro.jar missing and a pppro.jar.fail file present, the download is expected to
		// fail. The old jar must then be restored, pppro.tmp removed and LASTDOWNLOAD left as it
		// was.
		new File("vendor/JARS/pppro.jar").delete();
		write("vendor/JARS/pppro.jar.fail", "");
		CL_Parameters.set("LASTDOWNLOAD", "01/01/2011 00:00:00");
		// Built on its own thread so the test thread stays free to answer the start-up dialog with
		// answer(0).
		new Thread(() -> new CL_Controller(new CL_Application())).start();
		assertEquals(text(55), answer(0));
		waitFor(() -> !new File("pppro.tmp").exists(), 10);
		assertEquals("old", read("pppro.jar"));
		assertEquals("01/01/2011 00:00:00", CL_Parameters.get("LASTDOWNLOAD"));

		write("vendor/JARS/pppro.jar", "new");
		new Thread(() -> new CL_Controller(new CL_Application())).start();
		answer(0);
		assertEquals("new", read("pppro.jar"));
		assertFalse(new File("pppro.tmp").exists());
	}

	@Test
	public void helpAndBuyWithoutABrowserDoNothing() throws Exception
	{
		ERRORS.clear();
		clickTool(8);
		clickTool(13);
		// An empty task run with invokeAndWait flushes the events queued by both clicks, so any
		// error they log is in ERRORS before the check.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("[]", ERRORS.toString());
	}

	@Test
	public void versionIsHigherRules() throws Exception
	{
		CL_Parameters.set("AUTOMATICVERSION", "2099.1.1");
		// Each case holds the file content, the expected result and the expected VERSIONUPGRADE
		// (null means it is not checked). "2024.4.10" gives 1. The current version followed by
		// "2024.5.0b" on a second line gives 2. "2099.1.1" equals AUTOMATICVERSION and gives 0.
		String[][] cases = {{"2024.4.10", "1", "2024.4.10"}, {CL_Constants.VERSION + "\n2024.5.0b", "2", "2024.5.0b"},
		                    {CL_Constants.VERSION, "0", null}, {"2023.12.31\n2024.1.1", "0", null}, {"2099.1.1", "0", null}};
		for(String[] c : cases)
		{
			write("version.txt", c[0]);
			// The file content is the assertion message, so a failure names its case.
			assertEquals(c[0], Integer.parseInt(c[1]), CL_UpgradeSoftwares.versionIsHigher("version.txt"));
			if(c[2] != null)
			{
				assertEquals(c[2], CL_UpgradeSoftwares.VERSIONUPGRADE);
			}
		}
	}
}
