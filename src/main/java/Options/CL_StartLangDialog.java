/*
 * Asks for the interface language on first start and then launches the application. The
 * constructor fills a combo box with the country of each entry from CL_Languages.selectAll and
 * preselects the stored LANG parameter, but leaves the dialog hidden for the caller to show. The
 * save button stores the chosen language, sets FIRSTSTART to false, hides the dialog and calls
 * start on the application passed in. Closing the window instead exits the process.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class CL_StartLangDialog extends JDialog implements CL_Constants, ActionListener, Serializable
{
	private static final long serialVersionUID = 4790804931016682934L;

	private CL_Application m_application = null;
	
	private JButton	m_btnSave = null;

	private JComboBox<String> m_cboLang = null;
	
	/**
	 * Konstruktor
	 */
	public CL_StartLangDialog(CL_Application _application)
	{
		super();
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle("PPPro");
	    setIconImage(Toolkit.getDefaultToolkit().getImage("Images/splashimage.gif"));

		/* Anwendung übernehmen */
		m_application = _application;
		
		JPanel pnlC = new JPanel(); //row, col, hgap, vgap
		pnlC.setLayout(new GridLayout(1,2,3,3));
		pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(41, CL_Application.m_sLang)));
		m_cboLang = CL_AWT.createCombo120();
		// Combo positions follow list order, and restoreParameters and updateParameters treat a
		// position as a language ID. They line up only when selectAll returns the languages
		// ordered by ID starting at 0.
		ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();
		for(int i=0;i<al.size();i++)
			m_cboLang.addItem(al.get(i).getCountry());
		pnlC.add(m_cboLang);				
		getContentPane().add(pnlC, BorderLayout.CENTER);
		
		/* Buttonleiste */
		JPanel pnlS = new JPanel();
		pnlS.add(m_btnSave=CL_AWT.createButton120(this, CL_Translations.translateByID(18, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);

		/* Parameter auslesen */
		restoreParameters();

		/* Listeners einfuegen */
		addWindowListener(new WindowHandler());
		
		/* Gestaltung */
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		setVisible(false);
	}

	class WindowHandler extends WindowAdapter 
	{
		@Override
		public void windowClosing(WindowEvent e)
		{
			// Closing the dialog without saving ends the whole process instead of starting the
			// application.
			System.exit(0);
		}
	}
	
	/**
	 *  All the previously saved parameters are restored.
	 */
	private void restoreParameters() 
	{
		// Maps the stored language code to its ID and uses that ID directly as the combo index.
		m_cboLang.setSelectedIndex(CL_Languages.selectByCode(CL_Parameters.get("LANG")).getID());
	}

	/**
	 *  The selected language is saved and the first start is marked as done.
	 */
	private void updateParameters() 
	{
		// Reverse of restoreParameters: the selected index is taken as an ID, and that language's
		// code is stored.
		CL_Parameters.set("LANG",CL_Languages.selectByID(m_cboLang.getSelectedIndex()).getCode());
		CL_Parameters.set("FIRSTSTART","false");
	}
	
	/**
	 * Speichert die Sprache und startet die Anwendung
	 */	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		/* Über Buttons  */
		if(e.getSource()==m_btnSave)
		{
			updateParameters();
			setVisible(false);
			// The parameters are written before start is called, so they are already set when it
			// runs.
			m_application.start();
		}
	}
}
