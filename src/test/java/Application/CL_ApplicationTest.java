/*
 * Runs end-to-end tests of program start: the first-start language choice, the licence dialog and
 * its trial path, and window bounds kept from one start to the next. Each test resets settings,
 * licence files and preferences through CL_TestSupport. It then drives the real windows by finding
 * components and clicking them on the event thread.
 */
package Application;

import static Support.CL_TestSupport.*;
import static org.junit.Assert.*;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class CL_ApplicationTest
{
	@Test
	public void firstStartAsksTheLanguageThenStartsInIt() throws Exception
	{
		reset();
		CL_Application.main(new String[0]);
		// After a reset FIRSTSTART is unset, so main shows the language combo, with French first
		// and English second.
		JComboBox<?> combo = (JComboBox<?>) waitForComponent(c -> c instanceof JComboBox);
		assertEquals("Français", combo.getItemAt(0));
		assertEquals("English", combo.getItemAt(1));
		SwingUtilities.invokeAndWait(() -> combo.setSelectedIndex(0));
		// The save button is found by its translated text, ID 18, inside the combo's own window.
		AbstractButton save = (AbstractButton) find(SwingUtilities.getWindowAncestor(combo), c -> c instanceof AbstractButton && text(18).equals(((AbstractButton) c).getText()));
		SwingUtilities.invokeLater(save::doClick);

		// The trial button reads the day count, 30 on a fresh trial, then translation 26 in
		// French, since French was just chosen.
		String sDemo = "30 " + CL_Translations.translateByID(26, "FR");
		AbstractButton demo = (AbstractButton) waitForComponent(c -> c instanceof AbstractButton && sDemo.equals(((AbstractButton) c).getText()));
		assertEquals("FR", CL_Parameters.get("LANG"));
		assertEquals("false", CL_Parameters.get("FIRSTSTART"));
		SwingUtilities.invokeLater(demo::doClick);
		CL_Controller controller = CL_Application.m_controller;
		waitFor(controller::isShowing, 20);
		JToolBar toolbar = (JToolBar) find(controller, c -> c instanceof JToolBar);
		// Once the trial starts, the main window's toolbar holds twelve buttons.
		assertEquals(12, java.util.Arrays.stream(toolbar.getComponents()).filter(c -> c instanceof JButton).count());
		waitFor(() -> controller.getStatusBar().getText().contains("https://www.yelp.fr/"), 20);

		// A second start with FIRSTSTART false must skip the language question. It goes straight
		// to the licence dialog: a text field shows and no combo does.
		reset();
		CL_Parameters.set("FIRSTSTART", "false");
		CL_Application.main(new String[0]);
		waitForComponent(c -> c instanceof JTextField);
		assertNull(findInWindows(c -> c instanceof JComboBox));
	}

	@Test
	public void licenceDialogRefusesEmptyOrWrongEntriesAndEndsAnOverTrial() throws Exception
	{
		reset();
		CL_Parameters.set("FIRSTSTART", "false");
		CL_Application.main(new String[0]);
		JTextField user = (JTextField) waitForComponent(c -> c instanceof JTextField);
		JTextField code = (JTextField) find(user.getParent(), c -> c instanceof JTextField && c != user);
		AbstractButton save = (AbstractButton) findInWindows(c -> c instanceof AbstractButton && text(18).equals(((AbstractButton) c).getText()));

		// Empty user and code are refused without any message, so no option pane is showing a
		// second later.
		SwingUtilities.invokeLater(save::doClick);
		Thread.sleep(1000);
		assertFalse(hasDialog());

		// A user and code that do not match give message 40 and leave the licence dialog open.
		SwingUtilities.invokeAndWait(() -> { user.setText("PPSI-0120250"); code.setText("AAA-BBB-CCC-DDD"); });
		SwingUtilities.invokeLater(save::doClick);
		assertEquals(text(40), answer(0));
		assertTrue(user.isShowing());

		// With PPOKKEY set to BLOCK, the trial button gives message 34 and the program exits. The
		// exit counter from CL_TestSupport confirms this without ending the JVM.
		Preferences.userRoot().put("PPOKKEY", "BLOCK");
		int iExits = m_iExits;
		clickDemo();
		assertEquals(text(34), answer(0));
		waitFor(() -> m_iExits > iExits, 10);
	}

	@Test
	public void closingTheWindowKeepsItsBoundsForTheNextStart() throws Exception
	{
		CL_Controller controller = startProgram();
		// Closing the window stores its size, so APPWIDTH reads "900", and the next start restores
		// the same rectangle.
		Rectangle bounds = new Rectangle(40, 50, 900, 650);
		SwingUtilities.invokeAndWait(() -> controller.setBounds(bounds));
		int iExits = m_iExits;
		SwingUtilities.invokeLater(() -> controller.dispatchEvent(new WindowEvent(controller, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> m_iExits > iExits, 10);
		assertEquals("900", CL_Parameters.get("APPWIDTH"));

		// start is called directly rather than main, so the parameters stored by the close are
		// reused and not cleared.
		new CL_Application().start();
		assertEquals(bounds, CL_Application.m_controller.getBounds());
	}
}
