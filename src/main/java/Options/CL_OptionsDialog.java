/*
 * Edits four settings stored in the parameters file: whether the proxy is used, the pause in
 * seconds between details pages, whether phone numbers are filtered, and the list of prefixes. The
 * constructor fills the controls through the same getters that other code can call. Each getter
 * reads the stored value at call time, so it reflects the last save whether or not the dialog is
 * open. Only the Save button writes the values back; each one is written to the file in turn, and
 * then the dialog is hidden.
 */
package Options;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Options dialog: proxy, pause between two details pages and the phone prefixes to keep. The
 * values are kept in the parameters.
 */
public class CL_OptionsDialog extends JDialog implements CL_Constants, ActionListener
{
	private static final long serialVersionUID = 1L;

	private JCheckBox m_chkProxy = new JCheckBox();
	private JTextField m_txtTempo = null;
	private JCheckBox m_chkSpecial = new JCheckBox();
	private JTextField m_txtSpecialText = null;
	private JButton m_btnSave = null;

	/**
	 * Constructor.
	 * 
	 * @param _controller Controller.
	 */
	public CL_OptionsDialog(CL_Controller _controller)
	{
		super(_controller, true);
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(12, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));

		// Four rows of two cells, filled left to right, so each label must be added just before
		// its control.
		JPanel pnlC = new JPanel(new GridLayout(4, 2, 3, 3));
		pnlC.add(CL_AWT.createLabel300(CL_Translations.translateByID(35, CL_Application.m_sLang)));
		pnlC.add(m_chkProxy);
		pnlC.add(CL_AWT.createLabel300(CL_Translations.translateByID(42, CL_Application.m_sLang)));
		pnlC.add(m_txtTempo = CL_AWT.createTextField300());
		pnlC.add(CL_AWT.createLabel300(CL_Translations.translateByID(43, CL_Application.m_sLang)));
		pnlC.add(m_chkSpecial);
		pnlC.add(CL_AWT.createLabel300(CL_Translations.translateByID(44, CL_Application.m_sLang)));
		pnlC.add(m_txtSpecialText = CL_AWT.createTextField300());
		getContentPane().add(pnlC, BorderLayout.CENTER);

		JPanel pnlS = new JPanel();
		pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(18, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);

		// The controls start from the saved values; a stored pause that is not a number is shown
		// as "0".
		m_chkProxy.setSelected(isProxy());
		m_txtTempo.setText(Integer.toString(getTempo()));
		m_chkSpecial.setSelected(getSpecial());
		m_txtSpecialText.setText(getSpecialText());

		pack();
		setResizable(false);
	}

	/**
	 * @return True when the pages are fetched through the proxy.
	 */
	public boolean isProxy()
	{
		// Only the exact text "true" counts; an unset key gives "" and so reads as false.
		return CL_Parameters.get("PROXY").equals("true");
	}

	/**
	 * @return Seconds added between two details pages.
	 */
	public int getTempo()
	{
		try
		{
			// Surrounding spaces are ignored, so " 5 " gives 5, while "" or "abc" throws
			// NumberFormatException and falls back to 0.
			return Integer.parseInt(CL_Parameters.get("TEMPO").trim());
		}
		catch(NumberFormatException e)
		{
			return 0;
		}
	}

	/**
	 * @return True when only the phone numbers with one of the prefixes are kept.
	 */
	public boolean getSpecial()
	{
		// As with the proxy flag, an unset or non-"true" value reads as false.
		return CL_Parameters.get("SPECIAL").equals("true");
	}

	/**
	 * @return The phone prefixes, separated by ';'.
	 */
	public String getSpecialText()
	{
		// Returns "" when no prefixes were ever saved.
		return CL_Parameters.get("SPECIALTEXT");
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == m_btnSave)
		{
			// Each set call loads the file, changes one key and rewrites it, so Save writes the
			// file four times. The flags are stored as "true" or "false", the only forms the
			// getters test.
			CL_Parameters.set("PROXY", Boolean.toString(m_chkProxy.isSelected()));
			// The pause is saved as typed, after trimming; text that is not a number is later read
			// back by getTempo as 0.
			CL_Parameters.set("TEMPO", m_txtTempo.getText().trim());
			CL_Parameters.set("SPECIAL", Boolean.toString(m_chkSpecial.isSelected()));
			CL_Parameters.set("SPECIALTEXT", m_txtSpecialText.getText().trim());
			// Hidden rather than disposed, so the controls keep their current text if the dialog
			// is shown again.
			setVisible(false);
		}
	}
}
