/*
 * Shows an image and translated text 60 in a dialog that has no owner and is centred on the
 * screen. The constructor builds and packs it but does not make it visible.
 */
package Pirates;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Dialog shown when a licence is refused, before the program ends.
 */
public class CL_PiratesDlg extends JDialog implements CL_Constants
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 */
	public CL_PiratesDlg()
	{
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle("PPPro");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		// The window's close button does nothing, so the dialog stays until code disposes of it or
		// the program ends.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		add(new JLabel(new ImageIcon(CL_Path.getDefault() + "Images/notok.gif")), BorderLayout.CENTER);
		add(CL_AWT.createLabel(CL_Translations.translateByID(60, CL_Application.m_sLang)), BorderLayout.SOUTH);

		pack();
		setResizable(false);
		// With null and no owner, the dialog is centred on the screen.
		setLocationRelativeTo(null);
	}
}
