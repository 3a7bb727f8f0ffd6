package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import Licence.CL_LicenceDialog;

import Options.CL_StartLangDialog;

import SplashScreen.CL_SplashScreen;

import Util.CL_Path;

import java.awt.MediaTracker;

import javax.swing.ImageIcon;

/**
 * The application: it starts the program.
 */
public class CL_Application
{
	public static String m_sLang = null;
	public static CL_Controller m_controller = null;

	/**
	 * Shows the language dialog on the first start, else starts the program.
	 * 
	 * @param args Not used.
	 */
	public static void main(String[] args)
	{
		CL_Application app = new CL_Application();
		m_sLang = CL_Parameters.get("LANG");

		// FIRSTSTART reads as "" when unset, so anything but "false" shows the language dialog.
		// The dialog gets app so it can call start afterwards.
		if(!CL_Parameters.get("FIRSTSTART").equals("false"))
		{
			new CL_StartLangDialog(app).setVisible(true);
		}
		else
		{
			app.start();
		}
	}

	/**
	 * Returns the controller.
	 * 
	 * @return Controller.
	 */
	public CL_Controller getController()
	{
		return m_controller;
	}

	/**
	 * Shows the splash screen while the controller is built, restores the window's bounds, then
	 * hands on to the licence dialog.
	 */
	public void start()
	{
		// Read again because the language dialog may have changed LANG since main.
		m_sLang = CL_Parameters.get("LANG");

		CL_SplashScreen splash = new CL_SplashScreen();
		ImageIcon icon = new ImageIcon(CL_Path.getDefault() + "Images/splashimage.gif");
		CL_SplashScreen.splashImage = icon.getImage();
		CL_SplashScreen.imageLoaded = icon.getImageLoadStatus() == MediaTracker.COMPLETE;
		splash.positionAtCenter(icon.getIconWidth(), icon.getIconHeight());
		splash.setVisible(true);

		m_controller = new CL_Controller(this);
		// An empty APPWIDTH means no saved bounds, so the window is 1200x800 and centred.
		// Otherwise all four values must parse as integers.
		if(CL_Parameters.get("APPWIDTH").equals(""))
		{
			m_controller.setSize(1200, 800);
			m_controller.setLocationRelativeTo(null);
		}
		else
		{
			m_controller.setBounds(Integer.parseInt(CL_Parameters.get("APPX")),
			                       Integer.parseInt(CL_Parameters.get("APPY")),
			                       Integer.parseInt(CL_Parameters.get("APPWIDTH")),
			                       Integer.parseInt(CL_Parameters.get("APPHEIGHT")));
		}

		// The splash goes only once the controller is built and placed.
		splash.dispose();
		new CL_LicenceDialog(m_controller).start();
	}
}
