/*
 * Stores, clears and checks a licence tied to this machine. insertKEYS writes the name and licence
 * to the user preferences root, each followed by "*" and a machine string from getLocalHostName,
 * and writes encrypted copies of name, licence and machine string to CL_Licences; resetKEYS blanks
 * both stores. verifyKEYS reads both stores back. When the preferences hold nothing valid for this
 * machine, it validates the CL_Licences copies, checks the machine string and a count from CL_IP,
 * re-registers on success, and shows an ok or not-ok image for three seconds. The static
 * isLicenceOK flag carries the last outcome.
 */
package Licence;

import Application.Model.CL_Licences;
import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_Crypto;
import Util.CL_Dateformat;
import Util.CL_Mac;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class CL_RegistryUser implements CL_Constants
    {	
        /**
         * Shared result flag: insertKEYS and each successful check set it true, resetKEYS and each
         * failed branch set it false, and verifyKEYS returns it at the end.
         */
        public static boolean isLicenceOK = false;    

    	public static void insertKEYS(String _strName, String _strLicence)
    	{
    		Calendar cal = Calendar.getInstance();

			// Each insert records today's date as the BASE parameter, formatted with
			// CL_Dateformat's yyyyMMdd pattern and encrypted with key 29.
			CL_Parameters.set("BASE", CL_Crypto.cr((""+CL_Dateformat.getyyyyMMdd().format(cal.getTime())),29));    	
    		
    		java.util.prefs.Preferences p = java.util.prefs.Preferences.userRoot();

    		// The "*" plus the machine string lets getName and getLicence later return empty when
    		// the value is read on a machine whose string differs.
    		p.put("PPNAMEKEY", CL_Crypto.cr(_strName+"*"+getLocalHostName(),24));
    		p.put("PPLICENCEKEY", CL_Crypto.cr(_strLicence+"*"+getLocalHostName(),22));

    		// The CL_Licences copies hold the bare values, and the machine string goes separately
    		// into CRYPTO_C for verifyKEYS to compare. Each key number used here must match the
    		// one given to the matching CL_Crypto.decr call in verifyKEYS, getName or getLicence.
    		CL_Licences.set("CRYPTO_A", CL_Crypto.cr(_strName, 24));
    		CL_Licences.set("CRYPTO_B", CL_Crypto.cr(_strLicence, 23));
    		CL_Licences.set("CRYPTO_C", CL_Crypto.cr(getLocalHostName(), 29));

    		isLicenceOK = true;
    	}

    	public static void resetKEYS()
    	{
    		java.util.prefs.Preferences p = java.util.prefs.Preferences.userRoot();
    		
    		// Overwrites the entries with empty strings rather than removing them.
    		p.put("PPNAMEKEY", "");
    		p.put("PPLICENCEKEY", "");
    		
    		CL_Licences.set("CRYPTO_A", "");
    		CL_Licences.set("CRYPTO_B", "");
    		CL_Licences.set("CRYPTO_C", "");

    		isLicenceOK = false;
    	}

    	public static boolean verifyKEYS()
    	{
    		String sCryptoA = CL_Crypto.decr(CL_Licences.get("CRYPTO_A"), 24);
    		String sCryptoB = CL_Crypto.decr(CL_Licences.get("CRYPTO_B"), 23);
    		String sCryptoC = CL_Crypto.decr(CL_Licences.get("CRYPTO_C"), 29);
    		
    		// Covers the case where the preferences still hold a name and licence valid for this
    		// machine but all three CL_Licences copies decrypt to empty; it returns false at once
    		// without touching isLicenceOK.
    		if(sCryptoA.equals("") && sCryptoB.equals("") && sCryptoC.equals("") && !getName().equals("") && !getLicence().equals(""))
    			return false;    		

    		// The CL_Licences copy is checked and re-registered only when both preference values
    		// are empty for this machine. Otherwise the else branch validates the preference
    		// values directly with CL_Licence.controlLicence.
    		if(getName().equals("") && getLicence().equals(""))
    		{
    			if(CL_Licence.controlLicence(null, sCryptoA, sCryptoB))
    			{
    				// The decrypted CRYPTO_C must equal the string computed now from this
    				// machine's MAC, so a copy carried over from another machine fails here.
    				if(!getLocalHostName().equals(sCryptoC))
    				{
    					isLicenceOK = false;

    					JDialog f = new JDialog();
    					f.setTitle("LICENCE.XML");
    					f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
						JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/notok.gif")));
						lblImg.setPreferredSize(new Dimension(100,100));
						f.add(lblImg, BorderLayout.CENTER);
						f.pack();
						f.setLocationRelativeTo(null);
						f.setResizable(false);
						f.setVisible(true);
						
						// Blocks the calling thread for three seconds while the image shows, then
						// hides the dialog; each branch below repeats this pattern.
						try {Thread.sleep(3000);} catch (InterruptedException exc) {}
						f.setVisible(false);
    				}
    				else
    				{
    					// CL_IP.install runs before any getCount call, so the counts compared
    					// below are the ones it has set up.
    					CL_IP.install(sCryptoA, sCryptoB);
    					
    					// These three counts end the process after the not-ok image, before
    					// anything is stored.
    					if(CL_IP.getCount()==9999 || CL_IP.getCount()==99999 || CL_IP.getCount()==999999)
    					{
    						JDialog f = new JDialog();
        					f.setTitle("LICENCE.XML");
        					f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
							JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/notok.gif")));
							lblImg.setPreferredSize(new Dimension(100,100));
							f.add(lblImg, BorderLayout.CENTER);
							f.pack();
							f.setLocationRelativeTo(null);
							f.setResizable(false);
							f.setVisible(true);
							
							try {Thread.sleep(3000);} catch (InterruptedException exc) {}
							f.setVisible(false);

    						System.exit(0);
    					}

    					// Characters at index 2 and 3 of the decrypted name choose the rule. "SI"
    					// or "EN" compares the count with CL_IP.getMax(), and any other text must
    					// be a number running up to the first "-". A name shorter than four
    					// characters makes substring throw here.
    					if(sCryptoA.substring(2,4).equals("SI") || sCryptoA.substring(2,4).equals("EN"))
    					{
    						if(CL_IP.getCount()<=CL_IP.getMax())
    						{
    							// Re-registering writes the validated values back into the
    							// preferences with this machine's string, so on the next call
    							// getName and getLicence are no longer empty and the else branch
    							// is taken.
    							insertKEYS(sCryptoA, sCryptoB);
    							
        						isLicenceOK = true;
        						
        						JDialog f = new JDialog();
            					f.setTitle("LICENCE.XML");
            					f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
								JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/ok.gif")));
								lblImg.setPreferredSize(new Dimension(100,100));
								f.add(lblImg, BorderLayout.CENTER);
								f.pack();
								f.setLocationRelativeTo(null);
								f.setResizable(false);
								f.setVisible(true);
								
								try {Thread.sleep(3000);} catch (InterruptedException exc) {}
								f.setVisible(false);
		
    						}
    						else
    						{
    							isLicenceOK = false;
    							
    							JDialog f = new JDialog();
            					f.setTitle("LICENCE.XML");
            					f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
								JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/notok.gif")));
								lblImg.setPreferredSize(new Dimension(100,100));
								f.add(lblImg, BorderLayout.CENTER);
								f.pack();
								f.setLocationRelativeTo(null);
								f.setResizable(false);
								f.setVisible(true);
								
								try {Thread.sleep(3000);} catch (InterruptedException exc) {}
								f.setVisible(false);
    						}
    					}
    					else
    					{
    						// Example: for the name "XX25-ABC", indexOf("-") is 4 and substring(2,
    						// 4) is "25", so counts 0 through 25 pass and 26 fails. A name without
    						// "-" makes substring throw, and non-digits make parseInt throw.
    						if(CL_IP.getCount()>=0 && CL_IP.getCount()<=Integer.parseInt(sCryptoA.substring(2, sCryptoA.indexOf("-"))))
    						{
    							insertKEYS(sCryptoA, sCryptoB);
    							
        						isLicenceOK = true;
        						
        						JDialog f = new JDialog();
            					f.setTitle("LICENCE.XML");
            					f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
								JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/ok.gif")));
								lblImg.setPreferredSize(new Dimension(100,100));
								f.add(lblImg, BorderLayout.CENTER);
								f.pack();
								f.setLocationRelativeTo(null);
								f.setResizable(false);
								f.setVisible(true);
								
								try {Thread.sleep(3000);} catch (InterruptedException exc) {}
								f.setVisible(false);
		
    						}
    						else
    						{
    							isLicenceOK = false;
    							
    							JDialog f = new JDialog();
            					f.setTitle("LICENCE.XML");
            					f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
								JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/notok.gif")));
								lblImg.setPreferredSize(new Dimension(100,100));
								f.add(lblImg, BorderLayout.CENTER);
								f.pack();
								f.setLocationRelativeTo(null);
								f.setResizable(false);
								f.setVisible(true);
								
								try {Thread.sleep(3000);} catch (InterruptedException exc) {}
								f.setVisible(false);
    						}
    					}
    				}
    			}
    			else
    			{
    				// Reached when CL_Licence.controlLicence rejects the decrypted name and
    				// licence.
    				isLicenceOK = false;
    				
    				JDialog f = new JDialog();
					f.setTitle("LICENCE.XML");
					f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
					JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/notok.gif")));
					lblImg.setPreferredSize(new Dimension(100,100));
					f.add(lblImg, BorderLayout.CENTER);
					f.pack();
					f.setLocationRelativeTo(null);
					f.setResizable(false);
					f.setVisible(true);
					
					try {Thread.sleep(3000);} catch (InterruptedException exc) {}
					f.setVisible(false);
    			}
    		}
    		else    		    		
    			isLicenceOK = CL_Licence.controlLicence(null, getName(), getLicence());
    		
    		return isLicenceOK;
    	}

    	public static String getName()
    	{
    		java.util.prefs.Preferences p = java.util.prefs.Preferences.userRoot();

    		String sCryptoA = CL_Crypto.decr(p.get("PPNAMEKEY", ""), 24);
    		// The text after the last "*" is the machine string that insertKEYS stored, and a
    		// mismatch makes the name count as absent. Example: "NAME*M1" read where the machine
    		// string is "M1" yields "NAME", while anywhere else it yields "". With no "*",
    		// lastIndexOf gives -1 and the whole value is compared.
    		String sCryptoC = sCryptoA.substring(sCryptoA.lastIndexOf("*")+1,sCryptoA.length());

    		if(!sCryptoC.equals(getLocalHostName()))
    			return "";    		
    		
    		return sCryptoA.substring(0,sCryptoA.lastIndexOf("*"));
    	}
    	
    	public static String getLicence()
    	{
    		java.util.prefs.Preferences p = java.util.prefs.Preferences.userRoot();

    		// Same layout as getName, decrypted with key 22 to match the write in insertKEYS.
    		String sCryptoB = CL_Crypto.decr(p.get("PPLICENCEKEY", ""), 22);
    		String sCryptoC = sCryptoB.substring(sCryptoB.lastIndexOf("*")+1,sCryptoB.length());
    		
    		if(!sCryptoC.equals(getLocalHostName()))
    			return "";
    		
    		return sCryptoB.substring(0,sCryptoB.lastIndexOf("*"));
    	}

        public static String getLocalHostName()
        {
    	   	String sMac = CL_Mac.getMacAddress();
        	    	
        	// Joins ten copies of the MAC string with "-", each copy with one character
        	// substituted throughout. Example: for "A0", only the first and third copies change
        	// ("A9" and "A5"), giving "A9-A0-A5-A0-A0-A0-A0-A0-A0-A0". The result depends only on
        	// CL_Mac.getMacAddress.
        	return (""+sMac.replace("0", "9")+"-"+sMac.replace("2", "3")+"-"+sMac.replace("0", "5")+"-"+sMac.replace("7", "1")+"-"+sMac.replace("6", "7")+"-"+sMac.replace("E", "F")+"-"+sMac.replace("2", "8")+"-"+sMac.replace("3", "6")+"-"+sMac.replace("F", "E")+"-"+sMac.replace("1", "2"));        		            	
        } 	          
    }
