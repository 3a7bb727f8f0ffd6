package Upgrade;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Servers;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Automatic upgrade thread
 * => check new version message
 * => download and launch the installer
 * 
 *
 */
public class CL_AutomaticUpgradeThread extends Thread implements CL_Constants
{
	boolean isAutomatic = false;
	/**
	 * Each URL picks its own server when the object is built. The local path reuses the same file
	 * name.
	 */
	String URL_AUTO_UPGRADE_WIN = 
									"https://" + CL_Servers.getRandomServer() + "/DOWNLOADS/" + 
									SOFTWARE.toLowerCase() + "_win32_setup.exe";
	String PATH_AUTO_UPGRADE_WIN = CL_Path.getDefault() + 
									"Upgrade/" +
									SOFTWARE.toLowerCase() + "_win32_setup.exe";
	String URL_AUTO_UPGRADE_OTHER = 
									"https://" + CL_Servers.getRandomServer() + "/DOWNLOADS/java_" + 
									SOFTWARE.toLowerCase() + "_install.jar";
	String PATH_AUTO_UPGRADE_OTHER = CL_Path.getDefault() + 
									"Upgrade/java_" + 
									SOFTWARE.toLowerCase() + "_install.jar";

	/**
	 * Constructor
	 * @param _isAutomatic
	 */
	public CL_AutomaticUpgradeThread(boolean _isAutomatic)
	{
		isAutomatic = _isAutomatic;
		// Building the object starts the check at once.
		start();
	}
	
	/**
	 * Run
	 */
	public void run()
	{
		// If the version file cannot be fetched, nothing is shown, even for a manual check.
		if (CL_HTTPGetFile.getFile(URL_UPGRADE, PATH_UPGRADE))
		{
			// check if a new upgrade is available
			int iResult = CL_UpgradeSoftwares.versionIsHigher(PATH_UPGRADE);
			
			// high version (1 = release, 2 = beta)
			if ((iResult == 1) || 
				(iResult == 2))
			{
				// upgrade ?
				int iChoice = CL_OptionPane.showConfirmDialog(CL_Application.m_controller,
															  CL_AWT.createLabel(CL_Translations.translateByID(52, CL_Application.m_sLang)), 
															  "PPPro" + " " + CL_UpgradeSoftwares.VERSIONUPGRADE, 
															  JOptionPane.YES_NO_OPTION);
				if (iChoice == JOptionPane.YES_OPTION) 
				{
					// Windows, setup executable
					if (System.getProperty("os.name").toLowerCase().contains("win"))
					{
						if (CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_WIN, PATH_AUTO_UPGRADE_WIN))
						{
							// store this version to let know further that it's already upgraded online
							// for the next time
							CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
							
							try {	
								if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
									try { Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_WIN)); }
									catch(IOException e1)
									{
										// not upgraded: offer this version again next time
										CL_Parameters.set("AUTOMATICVERSION", "");
										CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(e1.getMessage()), "PPPro", JOptionPane.ERROR_MESSAGE);
										return;
									}
								}
								
								// close application to execute the upgrade
								System.exit(0);
								
							} catch (Exception e) {}
						}
					}
					else if (CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_OTHER, PATH_AUTO_UPGRADE_OTHER))
					{
						// store this version to let know further that it's already upgraded online
						// for the next time
						CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
						
						try {	
							if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
								try { Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_OTHER)); }
								catch(IOException e1)
								{
									// not upgraded: offer this version again next time
									CL_Parameters.set("AUTOMATICVERSION", "");
									CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(e1.getMessage()), "PPPro", JOptionPane.ERROR_MESSAGE);
									return;
								}
							}
							
							// close application to execute the upgrade
							System.exit(0);
							
						} catch (Exception e) {}
					}
				}
			}
			else 
			{
				// The "no new version" message appears only for a manual check. Automatic checks
				// stay silent.
				if (!isAutomatic)
				{
					CL_OptionPane.showMessageDialog(CL_Application.m_controller,
													CL_AWT.createLabel(CL_Translations.translateByID(53, CL_Application.m_sLang)), 
													"PPPro",
													JOptionPane.ERROR_MESSAGE);
				}
			}
		}	
	}
}
