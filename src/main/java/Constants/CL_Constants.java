/*
 * Gathers the program's shared constants in one interface, so classes that implement it, such as
 * the download window, can use them without qualifying the name. It holds the version and software
 * names, short prefixes, preset fonts, date formats, the default file filter, web addresses, the
 * local upgrade file path, a browser user agent string and a set of key names. Apart from the
 * upgrade path, every String here is a compile-time constant. Code that uses one gets the value
 * copied in, so that code must be recompiled when a value changes.
 */
package Constants;

import Util.CL_Path;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Declares only fields, which Java makes public, static and final in any interface. The fonts,
 * date formats and upgrade path are not compile-time constants, so they are built once, when the
 * interface is first initialized.
 */
public interface CL_Constants
{
   //	Version
	public final static String VERSION 				= "2024.4.8";

	// Software
	public final static String SOFTWARE 			= "PPPro";

	// Prefix
	public final static String PREFIX1 				= "PP";
	/**
	 * The prefixes are two-letter codes. PREFIX1 matches the start of the software name and of
	 * every key name below.
	 */
	public final static String PREFIX2 				= "PY";
	public final static String PREFIX3 				= "TR";
	public final static String PREFIX4 				= "DU";

	// Fonts
	public final static Font FONT_ARIAL_PLAIN_10 	= new Font("Arial Unicode MS",Font.PLAIN,10);
	/**
	 * Every font before the Courier one shares one family and differs only in style and point
	 * size. If that family is not installed, Java's font lookup substitutes a default logical font
	 * instead of failing.
	 */
	public final static Font FONT_ARIAL_PLAIN_11 	= new Font("Arial Unicode MS",Font.PLAIN,11);
	public final static Font FONT_ARIAL_PLAIN_12 	= new Font("Arial Unicode MS",Font.PLAIN,12);
	public final static Font FONT_ARIAL_PLAIN_13 	= new Font("Arial Unicode MS",Font.PLAIN,13);
	public final static Font FONT_ARIAL_PLAIN_16 	= new Font("Arial Unicode MS",Font.PLAIN,16);
	public final static Font FONT_ARIAL_PLAIN_62 	= new Font("Arial Unicode MS",Font.PLAIN,62);
	public final static Font FONT_ARIAL_BOLD_11 	= new Font("Arial Unicode MS",Font.BOLD,11);
	public final static Font FONT_ARIAL_BOLD_12 	= new Font("Arial Unicode MS",Font.BOLD,12);
	public final static Font FONT_ARIAL_BOLD_13 	= new Font("Arial Unicode MS",Font.BOLD,13);
	public final static Font FONT_ARIAL_BOLD_16 	= new Font("Arial Unicode MS",Font.BOLD,16);
	public final static Font FONT_ARIAL_BOLD_18 	= new Font("Arial Unicode MS",Font.BOLD,18);
	public final static Font FONT_ARIAL_BOLD_20 	= new Font("Arial Unicode MS",Font.BOLD,20);
	public final static Font FONT_ARIAL_BOLD_24 	= new Font("Arial Unicode MS",Font.BOLD,24);
	public final static Font FONT_ARIAL_BOLD_32 	= new Font("Arial Unicode MS",Font.BOLD,32);
	public final static Font FONT_COURIER_PLAIN_12  = new Font("Courier",Font.PLAIN,12);

	/**
	 * HH is the 24-hour field, 00 to 23, and mm is minutes. Wherever MM appears, it is the month.
	 */
	public final static DateFormat DATEFORMATHHmm                            = new SimpleDateFormat("HH:mm");
	public final static DateFormat DATEFORMATHHmmss                          = new SimpleDateFormat("HH:mm:ss");

	public final static DateFormat DATEFORMATMMyyyy                          = new SimpleDateFormat("MMyyyy");
  	public final static DateFormat DATEFORMATyyyyMMdd                        = new SimpleDateFormat("yyyyMMdd");
  	/**
  	 * This pattern and the other yyyydd patterns put the day before the month, unlike their
  	 * yyyyMMdd twins. The two therefore give different strings for the same date unless day and
  	 * month happen to be equal.
  	 */
  	public final static DateFormat DATEFORMATyyyyddMM                        = new SimpleDateFormat("yyyyddMM");

  	/**
  	 * The slash patterns come in month-first and day-first pairs. Each prints and parses two-digit
  	 * fields separated by slashes.
  	 */
  	public final static DateFormat DATEFORMATMMddyyyy                        = new SimpleDateFormat("MM/dd/yyyy");
  	public final static DateFormat DATEFORMATddMMyyyy                        = new SimpleDateFormat("dd/MM/yyyy");

  	public final static DateFormat DATEFORMATMMddyyyyHHmm                    = new SimpleDateFormat("MM/dd/yyyy HH:mm");
  	public final static DateFormat DATEFORMATddMMyyyyHHmm                    = new SimpleDateFormat("dd/MM/yyyy HH:mm");
  	public final static DateFormat DATEFORMATMMddyyyyHHmmss                  = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
  	public final static DateFormat DATEFORMATddMMyyyyHHmmss                  = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

 	/**
 	 * The compact forms have no separators, so only the digit count marks where each field ends.
 	 * With a four-digit year, yyyyMMddHHmm always gives 12 characters (4+2+2+2+2).
 	 */
 	public final static DateFormat DATEFORMATyyyyMMddHHmm                    = new SimpleDateFormat("yyyyMMddHHmm");
	public final static DateFormat DATEFORMATyyyyddMMHHmm                    = new SimpleDateFormat("yyyyddMMHHmm");
  	public final static DateFormat DATEFORMATyyyyMMddHHmmss                  = new SimpleDateFormat("yyyyMMddHHmmss");
	public final static DateFormat DATEFORMATyyyyddMMHHmmss                  = new SimpleDateFormat("yyyyddMMHHmmss");

	// Default Filename
	public final static String DEFAULT_FILENAME = "*.csv";

	// Web URLs
	public final static String URL_DOWNLOADS	             = "https://www.vendor.example/downloads.aspx?LANGUAGE=";
	/**
	 * Most of these addresses end with an open query parameter such as LANGUAGE=, so a caller has
	 * to append that parameter's value before opening them.
	 */
	public final static String URL_EUROPESOFTWARES           = "https://www.vendor.example/default.aspx?LANGUAGE=";
	public final static String URL_SOFTWARE                  = "https://www.vendor.example/shareware-windows-macintosh-linux-solaris-pjpro/pjpro.aspx?LANGUAGE=";
	public final static String URL_INSTALL                   = "https://activation.vendor.example/install.aspx?";
	public final static String URL_TRACE                     = "https://www.vendor.example/vendor3/IP/traces.aspx?";
	public final static String URL_UPGRADE                   = "https://www.vendor.example/UPGRADE/pppro.txt";
	public final static String URL_SUPPORT                   = "https://support.vendor.example/e-commerce-e-support/e-commerce-e-support.aspx?LANGUAGE=";	
	public final static String URL_ADVERTISING               = "https://redirections.vendor.example/redirections.aspx?SOFTWARE=PP&LANGUAGE=";

	/**
	 * Joined by plain concatenation, just as CL_Download builds its icon path. The base from
	 * CL_Path.getDefault() must end with a path separator for the result to name a file inside it.
	 */
	public final static String PATH_UPGRADE                  = CL_Path.getDefault()+"Upgrade/pppro.txt";
	
	// User Agent Declaration
	public final static String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.140 Safari/537.36 Edge/17.17134";

	// Keys
	public final static String KEY             = 	"PPKEY";
	/**
	 * Each key name is the PP prefix followed by a label and ending in KEY. KEY itself is the bare
	 * form.
	 */
	public final static String YEARKEY         = 	"PPYEARKEY";
	public final static String OKKEY           = 	"PPOKKEY";
	public final static String NAMEKEY         = 	"PPNAMEKEY";
	public final static String LICENCEKEY      = 	"PPLICENCEKEY";
	public final static String HTTPKEY         = 	"PPHTTPKEY";
	public final static String DECLAREDKEY     = 	"PPDECLAREDKEY";
	public final static String PIRATEKEY       = 	"PPPIRATEKEY";

}
