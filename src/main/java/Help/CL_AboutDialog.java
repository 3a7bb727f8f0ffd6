/*
 * Builds the About box as a modal dialog over the controller, with one label for the name and
 * version and one for the licence state. The constructor only lays out the labels and the OK
 * button, leaving the labels empty. initialize must be called before each showing, because it
 * reads the licence state at that moment and resizes the dialog to fit.
 */
package Help;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Licence.CL_Registry;
import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * About dialog: the program's name and version and its licence state.
 */
public class CL_AboutDialog extends JDialog implements CL_Constants, ActionListener
{
	private static final long serialVersionUID = 1L;

	private JLabel m_lblVersion = CL_AWT.createLabel300("");
	private JLabel m_lblLicence = CL_AWT.createLabel300("");
	private JButton m_btnOK = null;

	/**
	 * Constructor.
	 * 
	 * @param _controller Controller.
	 */
	public CL_AboutDialog(CL_Controller _controller)
	{
		// Modal and owned by the controller, so the main window takes no input while this dialog
		// is shown.
		super(_controller, true);
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(9, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));

		// Two rows, one per label; their text is set only in initialize.
		JPanel pnlC = new JPanel(new GridLayout(2, 1, 3, 3));
		pnlC.add(m_lblVersion);
		pnlC.add(m_lblLicence);
		getContentPane().add(pnlC, BorderLayout.CENTER);

		JPanel pnlS = new JPanel();
		pnlS.add(m_btnOK = CL_AWT.createButton120(this, CL_Translations.translateByID(18, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);
	}

	/**
	 * Fills the dialog before it is shown.
	 */
	public void initialize()
	{
		m_lblVersion.setText(SOFTWARE + " " + VERSION);
		// A valid licence shows text 48 with the user's name; otherwise the label shows what
		// CL_Registry.verifyKEYS() returns, followed by text 26.
		if(CL_RegistryUser.isLicenceOK)
		{
			m_lblLicence.setText(CL_Translations.translateByID(48, CL_Application.m_sLang) + " " + CL_RegistryUser.getName());
		}
		else
		{
			m_lblLicence.setText(CL_Registry.verifyKEYS() + " " + CL_Translations.translateByID(26, CL_Application.m_sLang));
		}
		// Packing after the texts are set sizes the dialog to them, and it is then centred on the
		// controller.
		pack();
		setLocationRelativeTo(getOwner());
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == m_btnOK)
		{
			// The dialog is hidden, not disposed, so the same instance can be initialized and
			// shown again.
			setVisible(false);
		}
	}
}
