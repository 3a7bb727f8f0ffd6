/*
 * Main application window: it builds a toolbar, a split pane holding a web browser panel and a
 * data table, and a status bar, and while being constructed it may download and launch a newer
 * jar. Every toolbar button is a FileAction, and its actionPerformed picks its behaviour by
 * comparing its own name with the name of each action field. Extraction is started through m_page
 * or m_pageDetails, and whenLoadingIsSuccess then turns the loaded page into table rows or fills
 * in the details of one row. m_iPhase (1 at start or stop, 3 while parsing, 4 when done) and
 * m_isPageDetails are the state shared between these steps, and Save writes the table as
 * semicolon-separated UTF-8 text.
 */
package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Application.View.CL_PanelDatas;
import Application.View.CL_PanelWebBrowser;
import Application.View.CL_StatusBar;

import Constants.CL_Constants;

import Download.CL_Download;

import Elements.CL_All;
import Elements.CL_ElementsPage;
import Elements.CL_ElementsPageDetails;

import Extract.CL_ExtractionPage;
import Extract.CL_ExtractionPageDetails;

import Help.CL_AboutDialog;

import Licence.CL_RegistryUser;

import Options.CL_OptionsDialog;

import PageParser.CL_PageParserQueue;

import Upgrade.CL_AutomaticUpgradeThread;
import Upgrade.CL_HTTPGetFile;
import Upgrade.CL_UpgradeSoftwares;

import Util.CL_AWT;
import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_Filter;
import Util.CL_OS;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import Util.CL_Path;
import Util.CL_Servers;
import Util.CL_Url;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * The controller.
 */
public class CL_Controller extends JFrame implements CL_Constants
{
	private static final long serialVersionUID = -6244451195449600619L;
	
	// Variables -----------------------------------------------------------------------------------------------------------------------------------------
	private CL_Application m_theApp                           = null;
	private CL_PanelWebBrowser m_pnlWebBrowser                 = null;
	private CL_PanelDatas m_pnlDatas                           = null;
	private FileAction m_actExtract                            = null;
	private FileAction m_actStop                               = null;
	private FileAction m_actRefresh                            = null;
	private FileAction m_actForward                            = null;
	private FileAction m_actBackward                           = null;
	private FileAction m_actSave                               = null;
	private FileAction m_actHelp                               = null;
	private FileAction m_actAbout                              = null;
	private FileAction m_actHome                               = null;
	private FileAction m_actLastVersion                        = null;
	private FileAction m_actOptions                            = null;
	private FileAction m_actBuy                                = null;
	private CL_StatusBar m_statusBar                           = null;
	private CL_AboutDialog m_dlgAbout                          = null;
	private CL_ExtractionPage m_page                           = null;
	private CL_ExtractionPageDetails m_pageDetails             = null;
	private CL_OptionsDialog m_dlgOptions                      = null;
	private JToolBar m_toolbar                                 = new JToolBar();
	private JSplitPane m_split                                 = null;
	private String m_sContent                                  = null;
  /**
   * Public and also writable through setPhase; within this class it takes the values 1 (extraction
   * started or stopped), 3 (page being parsed) and 4 (parsing finished).
   */
  public int m_iPhase                                        = 1;
  /**
   * Updated only when setMenusEnabled is called with _bIsExtract true; Stop and
   * whenLoadingIsSuccess re-enable the toolbar only while it is true.
   */
  private boolean m_bMenusEnabled                            = true;
  /**
   * Selects the branch in whenLoadingIsSuccess: false parses listing links into new rows, and true
   * fills in the details of an existing row.
   */
  private boolean m_isPageDetails                            = false;
  /**
   * Column layout of the data table: phone goes to ID_COLUMN_DETAILS + 1 (7) and website to
   * ID_COLUMN_DETAILS + 2 (8), which gives 9 columns. Both fields are static and not final, so
   * changing ID_COLUMN_DETAILS after class initialisation leaves NUMBER_OF_COLUMNS at its first
   * value.
   */
  public static int ID_COLUMN_DETAILS                        = 6;
  public static int NUMBER_OF_COLUMNS                        = CL_Controller.ID_COLUMN_DETAILS + 3;
  private String m_sURL                                      = null;
  /**
   * Start page, loaded by initialize and by the Home button.
   */
  private String m_sOriginalURL                              = "https://www.yelp.fr/";
  /**
   * Created lazily on the first successful page load and reused after that.
   */
  private CL_PageParserQueue m_PageParserQueue               = null;
  
	
	// Constructor ---------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * Constructor.
	 * 
	 * @param _theApp Application.
	 */
	public CL_Controller(CL_Application _theApp)
	{
	  // Set parameters -----------------------------------------------------------------------------------------------------------
		setFont(CL_Constants.FONT_ARIAL_PLAIN_13);
		setTitle("PPPro : " + m_sOriginalURL + " - France");
    setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
    addWindowListener(new WindowHandler());
    m_theApp = _theApp;
    
    // Create the actions to display on toolbar
		m_actSave = new FileAction(CL_Translations.translateByID(2, CL_Application.m_sLang), CL_Translations.translateByID(2, CL_Application.m_sLang));
		// Each action uses the same translated text as its name and its tooltip. The name is also
		// the key actionPerformed compares against, and branches are tested in order, so if two
		// translations were equal the earlier branch would win.
		m_actExtract = new FileAction(CL_Translations.translateByID(3, CL_Application.m_sLang), CL_Translations.translateByID(3, CL_Application.m_sLang));
		m_actRefresh = new FileAction(CL_Translations.translateByID(4, CL_Application.m_sLang), CL_Translations.translateByID(4, CL_Application.m_sLang));
		m_actStop = new FileAction(CL_Translations.translateByID(5, CL_Application.m_sLang), CL_Translations.translateByID(5, CL_Application.m_sLang));
		m_actForward = new FileAction(CL_Translations.translateByID(6, CL_Application.m_sLang), CL_Translations.translateByID(6, CL_Application.m_sLang));
		m_actBackward = new FileAction(CL_Translations.translateByID(7, CL_Application.m_sLang), CL_Translations.translateByID(7, CL_Application.m_sLang));
		m_actHelp = new FileAction(CL_Translations.translateByID(8, CL_Application.m_sLang), CL_Translations.translateByID(8, CL_Application.m_sLang));
		m_actAbout = new FileAction(CL_Translations.translateByID(9, CL_Application.m_sLang), CL_Translations.translateByID(9, CL_Application.m_sLang));
		m_actHome = new FileAction(CL_Translations.translateByID(10, CL_Application.m_sLang), CL_Translations.translateByID(10, CL_Application.m_sLang));
		m_actLastVersion = new FileAction(CL_Translations.translateByID(11, CL_Application.m_sLang), CL_Translations.translateByID(11, CL_Application.m_sLang));
		m_actOptions = new FileAction(CL_Translations.translateByID(12, CL_Application.m_sLang), CL_Translations.translateByID(12, CL_Application.m_sLang));
		m_actBuy = new FileAction(CL_Translations.translateByID(13, CL_Application.m_sLang), CL_Translations.translateByID(13, CL_Application.m_sLang));
    // Icons are loaded from the Images folder under the default path.
    m_actExtract.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/select.png"));
    m_actSave.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/save.png"));
    m_actRefresh.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/refresh.png"));
    m_actStop.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/stop.png"));
    m_actForward.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/forward.png"));
    m_actBackward.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/backward.png"));
    m_actHelp.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/help.png"));
    m_actAbout.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/version.png"));
    m_actHome.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/home.png"));
    m_actLastVersion.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/telechargement.png"));
    m_actOptions.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/options.png"));
    m_actBuy.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/buy.png"));
    // Add actions in the order that we want them to display on the toolbar
    addToolBarButton(m_actHome);
    m_toolbar.addSeparator();
    addToolBarButton(m_actBackward);
    addToolBarButton(m_actRefresh);
    addToolBarButton(m_actStop);
    addToolBarButton(m_actForward);
    m_toolbar.addSeparator();
    addToolBarButton(m_actExtract);
    addToolBarButton(m_actSave);
    addToolBarButton(m_actOptions);
    m_toolbar.addSeparator();
    addToolBarButton(m_actBuy);
    addToolBarButton(m_actLastVersion);
    m_toolbar.addSeparator();
    addToolBarButton(m_actAbout);
    addToolBarButton(m_actHelp);
		// Add the toolbar
		m_toolbar.setBorder(BorderFactory.createCompoundBorder(
		                    BorderFactory.createLineBorder(Color.darkGray), 
		                    BorderFactory.createEmptyBorder(2, 2, 4, 2)));
		// Keeps the toolbar fixed at the top of the content pane.
		m_toolbar.setFloatable(false);
		getContentPane().add(m_toolbar, BorderLayout.NORTH);
		
    // Create dialogs
		m_dlgOptions = new CL_OptionsDialog(this);
    m_dlgAbout = new CL_AboutDialog(this);
    m_page = new CL_ExtractionPage(this);
    m_pageDetails = new CL_ExtractionPageDetails(this);
		
		// Create and add webbrowser panel
		m_pnlWebBrowser = new CL_PanelWebBrowser(this);
    // Keeps the preferred sizes of both panels in step whenever the browser panel is resized.
    m_pnlWebBrowser.addComponentListener(new ComponentListener()
    {
      public void componentHidden(ComponentEvent e) {}
      public void componentMoved(ComponentEvent e) {}
      public void componentShown(ComponentEvent e) {}
      
      public void componentResized(ComponentEvent e)
      {
        m_pnlWebBrowser.setPrefDimension();
        m_pnlDatas.setPrefDimension();
      }
    });
    // Create and add Datas panel
    m_pnlDatas = new CL_PanelDatas(this);
		// Create and add jsplitpane (web browser + datas panel)
    m_split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_pnlWebBrowser, m_pnlDatas);
    m_split.setDividerSize(1);
    // The divider sits 200 pixels from the right edge of the frame; the content-pane listener
    // below recomputes this on every resize.
    m_split.setDividerLocation(getWidth() - 200);
		getContentPane().add(m_split, BorderLayout.CENTER);
		
    // Create and add status bar
    m_statusBar = new CL_StatusBar();
		getContentPane().add(m_statusBar, BorderLayout.SOUTH);
		
    // Add component listener
    getContentPane().addComponentListener(new ComponentListener()
    {
      public void componentHidden(ComponentEvent e) {}
      public void componentMoved(ComponentEvent e) {}
      public void componentShown(ComponentEvent e) {}
      
      public void componentResized(ComponentEvent e)
      {
        m_split.setDividerLocation(getWidth() - 200);
        m_pnlWebBrowser.setPrefDimension();
        m_pnlDatas.setPrefDimension();
      }
    });
    // The frame stays hidden until initialize shows it.
    setVisible(false);
    
    // Update check: the remote jar comes from a randomly chosen server, and pppro.tmp holds a
    // backup of the local jar while a download is in progress.
    String sURL = "https://" + CL_Servers.getRandomServer() + "/JARS/pppro.jar";
    String sLocal = CL_Path.getDefault() + "pppro.jar";
    String sTemp = CL_Path.getDefault() + "pppro.tmp";
    
    try
    {
      // A missing LASTDOWNLOAD is seeded with an old fixed timestamp so the two-day test below
      // passes on the first run.
      if(CL_Parameters.get("LASTDOWNLOAD").equals(""))                            // if no parameter LASTDOWNLOAD detected, create it
      {
        CL_Parameters.set("LASTDOWNLOAD", "01/01/2011 00:00:00");
      }
      Calendar c = new GregorianCalendar();
      // Adds two days to the stored stamp: if it holds time T, a check happens only once the
      // current time is past T plus 48 hours.
      c.setTime(CL_Dateformat.getddMMyyyyHHmmss().parse(CL_Parameters.get("LASTDOWNLOAD")));
      c.add(Calendar.DAY_OF_YEAR, 2);                                             // check if we can download
      if(c.getTime().before(new Date()))
      {
        // The stamp is written before any network call, so a check that throws still waits two
        // days; only a failed download in the branch below resets it.
        CL_Parameters.set("LASTDOWNLOAD", CL_Dateformat.getddMMyyyyHHmmss().format(new Date()));
      	
      	if(CL_Url.exists(sURL))
      	{
          // Get file pppro.txt from server
          if(CL_HTTPGetFile.getFile(CL_Constants.URL_UPGRADE, 
                CL_Constants.PATH_UPGRADE))
          {
            // Result 1 downloads the jar here and result 2 starts CL_AutomaticUpgradeThread; any
            // other result does nothing.
            int iResult = CL_UpgradeSoftwares.versionIsHigher(CL_Constants.PATH_UPGRADE);
            if(iResult == 1)
            {
              if((new File(sLocal)).exists())
              {
                // Backs up the current jar so it can be restored if the download fails.
                CL_File.copy(new File(sLocal), new File(sTemp));                  // Copy pppro.jar file to pppro.tmp
              }
              CL_Download dl = new CL_Download(m_theApp.getController());
              dl.setVisible(true);
              // On success the backup is removed, the new jar is opened, a page is opened in the
              // browser when supported, and the process exits.
              if(dl.getFile(sURL, sLocal))
              {
                dl.setVisible(false);
                if((new File(sTemp)).exists())
                {
                  new File(sTemp).delete();
                }
                if(Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
                {
                  Desktop.getDesktop().open(new File(CL_Path.getDefault() + "pppro.jar"));
                }
                if(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
                {
                  try
                  {
                    Desktop.getDesktop().browse(new URI(CL_Constants.URL_ADVERTISING + CL_Application.m_sLang));
                  }
                  catch (Exception e)
                  {
                    
                  }
                }
                
                // Ends this process so only the newly opened jar keeps running.
                System.exit(0);
              }
              else
              {
                dl.setVisible(false);
                // Resets the stamp to the old value so the next start tries again instead of
                // waiting two days.
                CL_Parameters.set("LASTDOWNLOAD", "01/01/2011 00:00:00");
                JOptionPane.showMessageDialog(null, CL_AWT.createLabel(
                    CL_Translations.translateByID(55, CL_Application.m_sLang)), "PPPro", JOptionPane.OK_OPTION);
                // Puts the backed-up jar back in place of the failed download.
                if((new File(sTemp)).exists())                                    // impossibility to download file, so replace by old one
                {
                  CL_File.copy(new File(sTemp), new File(sLocal));
                  new File(sTemp).delete();
                }
              }
            }
            if(iResult == 2)
            {
              // Result 2 hands the upgrade to the background thread.
              new CL_AutomaticUpgradeThread(false);
            }
          }
      	}
      }
    }
    catch(Exception e)
    {
      // Impossible to upgrade, so replace by old jar file
      if((new File(sTemp)).exists())
      {
        // Any exception during the check restores the backup jar and then shows the exception
        // message.
        CL_File.copy(new File(sTemp), new File(sLocal));
        new File(sTemp).delete();
      }
      JOptionPane.showMessageDialog(
          null, 
          CL_AWT.createLabel(e.getMessage()), 
          "PPPro", 
          JOptionPane.OK_OPTION);
    }
	}
	
	// Inner classes -------------------------------------------------------------------------------------------------------------------------------------
	
	class ThreadRestart extends Thread
	{
	  /**
	   * Launches the jar in a new JVM, using javaw on Windows (no console window) and java
	   * elsewhere. The path and arguments are joined into a single command string, and a launch
	   * failure is shown in a dialog.
	   */
	  @Override
	  public void run()
	  {
      try
      {
        if(CL_OS.isWindows())
        {
          Runtime.getRuntime().exec("javaw -jar " + CL_Path.getDefault() + 
            "pppro.jar");
        }
        else
        {
          Runtime.getRuntime().exec("java -jar " + CL_Path.getDefault() + 
              "pppro.jar");
        }
      }
      catch (Exception e)
      {
        JOptionPane.showMessageDialog(null, CL_AWT.createLabel(e.getMessage()), "PPPro", JOptionPane.OK_OPTION);
      }
	  }
	}

	/**
	 * Adds the action to the toolbar as a bevelled button. Its text is cleared so only the icon
	 * shows, and the tooltip still comes from SHORT_DESCRIPTION.
	 */
	private JButton addToolBarButton(Action _action)
	{
	  JButton button = m_toolbar.add(_action);
		button.setBorder(BorderFactory.createRaisedBevelBorder());
		button.setFont(CL_Constants.FONT_ARIAL_PLAIN_13);
		button.setText(null);
		return button;
	}

	/**
	 * On closing, stores the window's position and size in the parameters and then exits the
	 * process.
	 */
	class WindowHandler extends WindowAdapter
	{
	  public void windowClosing(WindowEvent e)
	  {
      // Position and size are saved as integer strings under APPX, APPY, APPWIDTH and APPHEIGHT.
      CL_Parameters.set("APPX",          Integer.toString(m_theApp.getController().getX())); 
      CL_Parameters.set("APPY",          Integer.toString(m_theApp.getController().getY())); 
      CL_Parameters.set("APPWIDTH",      Integer.toString((int) m_theApp.getController().getBounds().getWidth()));
      CL_Parameters.set("APPHEIGHT",     Integer.toString((int) m_theApp.getController().getBounds().getHeight()));

      System.exit(0);
	  }
	}
	
	/**
	 * One class serves every toolbar button; the name passed at construction decides which branch
	 * of actionPerformed runs.
	 */
	public class FileAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		
		private String m_strName = null;

		/**
		 * A null tooltip leaves SHORT_DESCRIPTION unset.
		 */
		FileAction(String _strName, String _strTooltip)
		{
		  super(_strName);
			m_strName = _strName;
			if (_strTooltip != null) putValue(SHORT_DESCRIPTION, _strTooltip);
		}

		/**
		 * Dispatches by comparing this action's stored name with the NAME value of each action
		 * field in turn; a name that matches no branch does nothing.
		 */
		public void actionPerformed(ActionEvent e)
		{
			if(m_strName.equals(m_actAbout.getValue(Action.NAME)))
			{
			  m_dlgAbout.initialize();
			  m_dlgAbout.setVisible(true);
			}
			else if(m_strName.equals(m_actOptions.getValue(Action.NAME)))
			{
    	  m_dlgOptions.setLocationRelativeTo(m_theApp.getController());
		    m_dlgOptions.setVisible(true);
			}
			else if(m_strName.equals(m_actHome.getValue(Action.NAME)))
			{
			  // If the table already has rows, the user is asked whether to clear them. Answering
			  // No keeps the rows, but the start page is still loaded.
			  if(m_pnlDatas.getRowCount() > 0)
        {
          int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, 
              CL_AWT.createLabel(CL_Translations.translateByID(15, CL_Application.m_sLang)), "PPPro", JOptionPane.YES_NO_OPTION);
          
          if(n == JOptionPane.YES_OPTION)
          {
            m_pnlDatas.removeAllDatas();
          }
        }
		    // Navigates back to the start page whatever the answer was.
		    m_pnlWebBrowser.setURL(m_sOriginalURL);
			}
      else if(m_strName.equals(m_actLastVersion.getValue(Action.NAME)))
      {
        // Verify if new version is available
        new CL_AutomaticUpgradeThread(false);
      }
			else if(m_strName.equals(m_actHelp.getValue(Action.NAME)))
			{
			  if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
        {
          try
          {
            // The language code is appended to the help URL. A malformed URI is only printed, and
            // an I/O failure is shown in a dialog.
            Desktop.getDesktop().browse(new URI("https://help.vendor.example/default.aspx?SOFTWARE=PP&LANGUAGE=" + CL_Application.m_sLang));
          }
          catch(URISyntaxException e1)
          {
            e1.printStackTrace();
          }
          catch(IOException e1)
          {
            JOptionPane.showMessageDialog(m_theApp.getController(), e1.getMessage(), "PPPro", JOptionPane.OK_OPTION);
          }
        }
			}
			else if(m_strName.equals(m_actExtract.getValue(Action.NAME)))
      {
			  // Resets the phase and asks the table whether any rows still lack their detail
			  // pages.
			  m_iPhase = 1;
			  m_isPageDetails = m_pnlDatas.isMissingPageDetails();   // check if we have to extract the website content
        if(m_isPageDetails)
        {
          // Ask if we have to get the website content
          int n = CL_OptionPane.showConfirmDialog(m_theApp.getController(), 
              CL_AWT.createLabel(CL_Translations.translateByID(54, CL_Application.m_sLang)), "PPPro", JOptionPane.YES_NO_OPTION);
          // No runs a plain listing extraction and clears the details flag; any other answer
          // starts the details job for the missing rows.
          if(n == JOptionPane.NO_OPTION)
          {
            m_isPageDetails = false;
            m_page.start();
          }
          else
          {
            m_pageDetails.start();
          }
        }
        else
        {
          m_page.start();
        }
      }
      else if(m_strName.equals(m_actBuy.getValue(Action.NAME)))
      {
        if(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
        {
          try
          {
            // Opens three pages in sequence; if one throws, the rest are skipped.
            Desktop.getDesktop().browse(new URI(CL_Constants.URL_EUROPESOFTWARES + CL_Application.m_sLang));            
            Desktop.getDesktop().browse(new URI(CL_Constants.URL_SOFTWARE + CL_Application.m_sLang));
            Desktop.getDesktop().browse(new URI(CL_Constants.URL_DOWNLOADS + CL_Application.m_sLang));
          }
          catch (IOException e1)
          {
            e1.printStackTrace();
          }
          catch (URISyntaxException e1)
          {
            e1.printStackTrace();
          }
        }
      }
      else if(m_strName.equals(m_actStop.getValue(Action.NAME)))
      {
        // Stops browser loading and both extraction jobs, then resets the phase and details mode
        // so the next Extract starts fresh.
        m_pnlWebBrowser.stopLoading();
        m_page.stopExtraction();
        m_pageDetails.stopExtraction();
        
        // Re-enables the toolbar only if it was not last disabled by an extraction.
        if(m_bMenusEnabled)
        {
          setMenusEnabled(true, false);
        }
        m_iPhase = 1;
        m_isPageDetails = false;
      }
			else if(m_strName.equals(m_actBackward.getValue(Action.NAME)))
      {
			  m_pnlWebBrowser.navigateBack();
      }
			else if(m_strName.equals(m_actForward.getValue(Action.NAME)))
      {
			  m_pnlWebBrowser.navigateForward();
      }
			else if(m_strName.equals(m_actRefresh.getValue(Action.NAME)))
      {
			  m_pnlWebBrowser.reloadPage();
      }
			else if(m_strName.equals(m_actSave.getValue(Action.NAME)))
			{
			  // With an empty table an information message is shown and no file dialog opens.
			  if(m_pnlDatas.getRowCount() <= 0)
			  {
			    JOptionPane.showMessageDialog(m_theApp.getController(), 
			                                  CL_AWT.createLabel(CL_Translations.translateByID(20, CL_Application.m_sLang)), 
			                                  "PPPro", 
			                                  JOptionPane.INFORMATION_MESSAGE);
			  }
			  else
			  {
  			  // The proposed file is DEFAULT_FILENAME inside the last directory used, filtered to
  			  // csv.
  			  File file = CL_OptionSavePane.showSaveDialogFileWithFilter(
  			                 m_theApp.getController(),
  			                 new JFileChooser(), 
  			                 new CL_Filter("csv",
                          "csv - " + 
                          CL_Translations.translateByID(16, CL_Application.m_sLang)),
                        CL_Translations.translateByID(17, CL_Application.m_sLang),
                        CL_Translations.translateByID(18, CL_Application.m_sLang),
                        new File(CL_Parameters.get("DIRECTORY") + File.separator + CL_Constants.DEFAULT_FILENAME));

  			  // Cancelling the dialog gives null and nothing is written.
  			  if(file == null) 
  			  {
  			    return;
  			  }
          
  			  // Answering No to the overwrite prompt stops without writing; any other answer
  			  // overwrites the file.
  			  if(file.exists())
  			  {
            int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, 
                                                     CL_AWT.createLabel(CL_Translations.translateByID(19, CL_Application.m_sLang)), 
                                                     "PPPro", 
                                                     JOptionPane.YES_NO_OPTION);
            if(n == JOptionPane.NO_OPTION)
            {
              return;
            }
  			  }

          // Remembers the chosen directory so the next save starts there.
          CL_Parameters.set("DIRECTORY", file.getParent());
          OutputStreamWriter osw = null;
          FileOutputStream fos = null;
        
  			  try
  			  {
  		      file.createNewFile();        
  	        fos = new FileOutputStream(file);
            osw = new OutputStreamWriter(fos, "UTF-8");
  					
  	 		    // Column 0 is skipped, since extractBlocDetails fills it with a Boolean. Every
  	 		    // other cell, including the last one in the row, is followed by ';'. For example,
  	 		    // a row with name A and website W produces "A;...;W;" and then a newline.
  	 		    for(int r = 0; r < m_pnlDatas.getRowCount(); r++)
  			    {
  	 		      for(int c = 1; c < m_pnlDatas.getColumnCount(); c++)
  		        {
  		  		    osw.write(m_pnlDatas.getData(r, c) + ";");
  		        }
  		        osw.write("\n");
  			    }

  	 		    // The table is cleared after saving only when the licence is valid; otherwise the
  	 		    // rows stay.
  	 		    if(CL_RegistryUser.isLicenceOK)
  	 		    {
  	 		      m_pnlDatas.removeAllDatas();
  	 		    }
  			  }
  			  catch (IOException e1)
  			  {
  			    JOptionPane.showMessageDialog(m_theApp.getController(), e1.getMessage(), "PPPro", JOptionPane.OK_OPTION);
  	      }
          finally
  			  {
  			    // The writer is closed before the stream so its buffered characters are flushed
  			    // first; errors on close are ignored.
  			    if(osw != null)
  			    {
  			      try
  			      {
  			        osw.close();
  			      }
  			      catch (Exception ex)
  			      {
  			        ;
  			      }
  			    }
            osw = null;
  			    if(fos != null)
  			    {
  			      try
  			      {
  			        fos.close();
  			      }
  			      catch (Exception ex)
  			      {
  			        ;
  			      }
  			    }
            fos = null;
  			  }
			  }
      }
		}
	}
	
	// Methods -------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * It initializes the full web page.
	 */
	public void initialize()
	{
	  // Loads the start page and then shows the frame that the constructor left hidden.
	  m_pnlWebBrowser.setURL(m_sOriginalURL);
	  setVisible(true);
	}

	/**
	 * Starts browser page job.
	 */
	public void startPageDetails()
	{
	  // Starts the details job without asking the confirmation that Extract asks.
	  m_pageDetails.start();
	}

	/**
	 * Sets m_isPageDetails variable to false.
	 */
	public void resetPageDetails()
	{
	  m_isPageDetails = false;
	}

	/*
	 * Returns m_iPhase variable.
	 */
	public int getPhase()
	{
	  // Returns the value last set here or through setPhase.
	  return m_iPhase;
	}

	/**
	 * Sets m_iPhase variable.
	 * 
	 * @param _i Phase.
	 */
	public void setPhase(int _i)
	{
	  m_iPhase = _i;
	}

	/**
	 * Returns the content of the web page.
	 * 
	 * @return Content of the web page.
	 */
	public String getBrowserContent()
  {
    // Null until the first successful page load, then the HTML captured at that load.
    return m_sContent;
  }
	
	/**
	 * Returns current URL of the web page.
	 * 
	 * @return Web page URL.
	 */
	public String getBrowserURL()
  {
    // Null until the first successful page load.
    return m_sURL;
  }
	
	/**
	 * Returns the panel where web page is displayed.
	 * 
	 * @return PanelWebBrowser object.
	 */
  public CL_PanelWebBrowser getPanelWebBrowser()
	{
	  return m_pnlWebBrowser;
	}

	/**
	 * Returns the panel where datas are displayed.
	 * 
	 * @return Datas panel.
	 */
	public CL_PanelDatas getPanelDatas()
  {
    return m_pnlDatas;
  }
	
	/**
	 * Returns status bar.
	 * 
	 * @return StatusBar object.
	 */
	public CL_StatusBar getStatusBar()
	{
	  return m_statusBar;
	}

	/**
	 * Sets the navigation, extraction and saving items from toolbar to enabled or disabled.
	 * 
	 * @param _b Boolean value.
	 * @param _bIsExtract Boolean value.
	 */
	public void setMenusEnabled(boolean _b, boolean _bIsExtract)
	{
	  // Only calls that carry _bIsExtract true record the state in m_bMenusEnabled. Stop, Help,
	  // About, Buy and Last version are never changed here.
	  if(_bIsExtract)
	  {
	    m_bMenusEnabled = _b;
	  }
	  
    m_actExtract.setEnabled(_b);
    m_actRefresh.setEnabled(_b);
    m_actForward.setEnabled(_b);
    m_actBackward.setEnabled(_b);
    m_actHome.setEnabled(_b);
    m_actSave.setEnabled(_b);
    m_actOptions.setEnabled(_b);
	}

  /**
   * Returns the CL_OptionsDialog object.
   * 
   * @return CL_OptionsDialog object.
   */
	public CL_OptionsDialog getOptionsDlg()
	{
	  return m_dlgOptions;
	}
	
  /**
   * Job to execute when loading of the web page is success.
   *  - In extraction mode, retrieve the listing links of the page and add them to the datas table.
   *  - In page details mode, retrieve address, phone and website datas of the current row.
   */
  public void whenLoadingIsSuccess()
  {
    // Created here rather than in the constructor and kept for later loads.
    if(m_PageParserQueue == null)
    {
      m_PageParserQueue = new CL_PageParserQueue(m_theApp.getController());
    }

    // Store URL and browser content
    m_sURL = m_pnlWebBrowser.getURL();
    m_sContent = m_pnlWebBrowser.getHTMLContent();

    // Wait extra 2s
    try
    {
      // Blocks the calling thread for two seconds before parsing.
      Thread.sleep(2 * 1000);
    }
    catch(Exception e)
    {
      ;
    }

    // If the debug directory exists, save page content and URLs to text files
    if(new File("t:\\Debug").exists())
    {
      CL_File.writeToFile(m_sContent, new File("t:\\Debug/page_" + (new SimpleDateFormat("yyyyMMddHHmmss.SSS")).format(new Date()) + ".txt"));
      CL_File.writeUrlsToFile(m_theApp.getController(), "t:\\Debug/page_urls_" + (new SimpleDateFormat("yyyyMMddHHmmss.SSS")).format(new Date()) + ".txt", m_sURL);
    }

    // Listing mode: links on the page become new rows.
    if(!m_isPageDetails)                                                      // we are in extraction mode
    {
      m_iPhase = 3;

      // Without a valid licence, links are read only while the table holds 15 rows or fewer, and
      // extractBloc stops adding rows at 15.
      if(CL_RegistryUser.isLicenceOK || (!CL_RegistryUser.isLicenceOK && m_pnlDatas.getRowCount() <= 15))
      {
        if(new File("t:\\Debug").exists())
        {
          CL_File.writeToFile(m_sContent, new File("t:\\Debug/bloc_" + (new SimpleDateFormat("yyyyMMddHHmmss.SSS")).format(new Date()) + ".txt"));
        }

        // The page is fetched again with jsoup rather than taken from the browser: one GET
        // collects cookies, and a second GET sends them back and parses the response.
        Connection.Response response = null;
        Document doc = null;
        
        try
        {
          // When the options dialog enables the proxy, both requests go through a fixed proxy host
          // and port.
          if(m_theApp.getController().getOptionsDlg().isProxy())
          {
            response = Jsoup
                .connect(m_sURL)
                .userAgent(CL_Constants.USER_AGENT)
                .proxy("p.webshare.io", 9999).method(Connection.Method.GET).execute();

            doc = Jsoup
                .connect(m_sURL)
                .userAgent(CL_Constants.USER_AGENT)
                .proxy("p.webshare.io", 9999).cookies(response.cookies()).get();
          }
          else
          {
            response = Jsoup
                .connect(m_sURL)
                .userAgent(CL_Constants.USER_AGENT)
                .method(Connection.Method.GET).execute();

            doc = Jsoup
                .connect(m_sURL)
                .userAgent(CL_Constants.USER_AGENT)
                .cookies(response.cookies()).get();
          }
        }
        catch (Exception e)
        {
          // On failure doc stays null, so no rows are added and the phase still moves to 4.
          m_statusBar.setText(CL_Translations.translateByID(46, CL_Application.m_sLang) + " " + m_sURL + " (" + e + ")");
        }

        if(doc != null)
        {
          // Scans every element, not only anchors.
          Elements links = doc.getAllElements();

          for(int i = 0; i < links.size(); i++)
          {
            // A row is produced only for an element whose rel is exactly "noopener" and which has
            // both non-empty text and a non-empty absolute href.
            if(
                (links.get(i).attr("rel").equals("noopener"))
                &&
                (!links.get(i).text().equals(""))
                &&
                (!links.get(i).absUrl("href").equals(""))
              )
            {
              // Passes the link as "text;absolute url", the form extractBloc expects.
              extractBloc(links.get(i).text() + ";" + links.get(i).absUrl("href"));
            }
          }
        }
      }

      // Reached even when the licence limit skipped the parsing.
      m_iPhase = 4;
    }
    else                                                                      // we are in page details mode
    {
      // Details mode: the loaded page belongs to the row index held by m_pageDetails.
      m_iPhase = 3;
      extractBlocDetails(m_sContent, m_pageDetails.getPageIndex());

      try
      {
        // Waits tempo seconds plus a random 0 to 3 seconds; with a tempo of 2 the pause lies
        // between 2000 and 5000 ms.
        Thread.sleep((long)(1000 * m_dlgOptions.getTempo() + Math.random() * 3000));
      }
      catch(Exception e)
      {
        ;
      }
      m_iPhase = 4;
    }
    
    // Re-enables the toolbar unless an extraction has disabled it.
    if(m_bMenusEnabled)
    {
      setMenusEnabled(true, false);
    }
    // Column widths are refitted after each load in both modes.
    m_pnlDatas.resizeColumnWidth();
  }

  /**
   * Creates the line for the datas table from a listing link ("text;url").
   */
  private void extractBloc(String _sBloc)
  {
    // Builds a six-field line: name, three empty address fields, activity and detail-page link.
    // The activity is read from the whole page content, not from the link.
    String sLine = CL_ElementsPage.extractName(_sBloc) + ";";                 // name
    sLine += ";";                                                             // address 1
    sLine += ";";                                                             // address 2
    sLine += ";";                                                             // address 3
    sLine += CL_ElementsPage.extractActivity(m_sContent) + ";";               // activity

    String sLink = CL_ElementsPage.extractPageDetails(_sBloc);                // get link of PAGE_DETAILS page
    sLine += sLink + ";";

    // A line starting with ";;" means the extracted name was empty, and such a line is dropped.
    // Without a licence, no rows are added once the table holds 15.
    if(
        sLine.startsWith(";;")
        ||
        (!CL_RegistryUser.isLicenceOK && (m_pnlDatas.getRowCount() >= 15))
      )
    {
      return;
    }
    
    // Duplicate lines are ignored, so a link repeated on a page adds only one row.
    if(!m_pnlDatas.existsData(sLine))
    {
      m_pnlDatas.addData(sLine);
      // The notice appears once, exactly when the 15th row is added without a licence.
      if(!CL_RegistryUser.isLicenceOK && (m_pnlDatas.getRowCount() == 15))
      {
        CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
            CL_AWT.createLabel(CL_Translations.translateByID(14, CL_Application.m_sLang)), "PPPro", JOptionPane.INFORMATION_MESSAGE);
      }
    }
  }

  /**
   * Retrieves address, phone and website on PAGE_DETAILS page.
   * 
   * @param _sBloc Content of PAGE_DETAILS page.
   * @param _iIndex Row number from datas table.
   */
  public void extractBlocDetails(String _sBloc, int _iIndex)
  {
    // Elements -------------------------------------------------------------------------------------------------------------------------------------
    String sBloc = CL_All.removeUnwantedTags(_sBloc);
    // In debug mode the raw page is saved before any tags are removed.
    if(new File("t:\\Debug").exists())
    {
      CL_File.writeToFile(_sBloc, new File("t:\\Debug/bloc_details_" + (new SimpleDateFormat("yyyyMMddHHmmss.SSS")).format(new Date()) + ".txt"));
    }

    String sAddress = CL_ElementsPageDetails.extractAddress(sBloc);
    // An address with no ';' becomes "X;;", which gives address 1 = "X" and empty address 2 and 3.
    if(sAddress.indexOf(";") < 0)                                             // no postcode: the whole address in address 1
    {
      sAddress += ";;";
    }
    // Splits at the first and last ';': "12 rue;75001;Paris" gives "12 rue", "75001" and "Paris".
    // With more than two ';' the middle part keeps the inner ones, so "a;b;c;d" gives "a", "b;c"
    // and "d".
    String sAddress1 = sAddress.substring(0, sAddress.indexOf(";"));
    String sAddress2 = sAddress.substring(sAddress.indexOf(";") + 1, sAddress.lastIndexOf(";"));
    String sAddress3 = sAddress.substring(sAddress.lastIndexOf(";") + 1, sAddress.length());
    String sPhone = CL_ElementsPageDetails.extractPhone(sBloc, m_theApp.getController());
    String sWebsite = CL_ElementsPageDetails.extractWebSite(sBloc);

    // Add datas by row and column in the datas table
    m_pnlDatas.setData(sAddress1, _iIndex, 2);
    m_pnlDatas.setData(sAddress2, _iIndex, 3);
    m_pnlDatas.setData(sAddress3, _iIndex, 4);
    m_pnlDatas.setData(sPhone, _iIndex, ID_COLUMN_DETAILS + 1);
    m_pnlDatas.setData(sWebsite, _iIndex, ID_COLUMN_DETAILS + 2);
    // Column 0 of the row is reset to false.
    m_pnlDatas.setData(new Boolean(false), _iIndex, 0);
    // Refresh datas table
    m_pnlDatas.getDatas().fireTableDataChanged();
  }
}
