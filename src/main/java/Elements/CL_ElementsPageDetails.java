/*
 * Pulls an address, website, phone, fax and email out of a details page's HTML. Address, website
 * and phone skip to a French label, then to a following attribute, and read the first text run
 * between > and < with CL_All.text; fax and email use their own regexes. Missing values come back
 * as NO_WEBSITE, NO_PHONE or NO_EMAIL, while a missing address or fax comes back empty.
 */
package Elements;

import Application.Controller.CL_Controller;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CL_ElementsPageDetails
{
	public static String extractAddress(String _sContent)
	{	
    	String sContent = CL_All.next(">Obtenir un itinéraire<", _sContent);

    	// We go to font-weight which is unique
    	sContent=CL_All.next("data-font-weight", sContent);

    	// We find address
    	sContent = CL_All.text(">"+CL_All.sT+"<",">","<", sContent);

    	// We find ZIP
    	String sZIP = CL_All.number("([0-9]){5}","","", sContent);

    	// We replace ZIP with ;sZIP;
    	sContent = sContent.replace(" "+sZIP+" ",";"+sZIP+";");

		// The first five-digit run is treated as a postal code and wrapped in semicolons, so "12 A
		// 34567 B" becomes "12 A;34567;B". A code without a space on both sides is left as it is.
		return sContent;
	}
	public static String extractWebSite(String _sContent)
	{	
    	String sContent=CL_All.next(">site web du commerce<", _sContent);

    	// We go to noopener
    	sContent=CL_All.next("noopener", sContent);

    	// We find website
    	sContent = CL_All.text(">"+CL_All.sT+"<",">","<", sContent);

    	if (sContent.equals(""))
		{
			return "NO_WEBSITE";
		}
		else
		{
			return sContent;
		}
	}
	public static String extractPhone(String _sContent, CL_Controller _controller)
	{		
    	String sContent=CL_All.next(">Numéro de téléphone<", _sContent);

    	// We go to font-weight which is unique
    	sContent=CL_All.next("data-font-weight", sContent);

    	// We find phone number
    	String sNumber = CL_All.text(">"+CL_All.sT+"<",">","<", sContent).trim().replace(" ","");

    	if (sNumber.equals("")) return ("NO_PHONE");

		// With the special option on, a number is kept only if it starts with one of the
		// semicolon-separated prefixes from the options dialog. With "06;07", 0612345678 passes
		// and 0112345678 gives NO_PHONE.
		if (_controller.getOptionsDlg().getSpecial())
		{
			String[] sSpecials = _controller.getOptionsDlg().getSpecialText().split(";");

			for (int i=0;i < sSpecials.length;i++)
			{
				if(sNumber.startsWith(sSpecials[i])) return sNumber.replace(" ","");
			}
			return "NO_PHONE";
		}
		else
		{
			return sNumber.replace(" ","");
		}
	}
	public static String extractFax(String _sContent)
	{				   
		boolean debug=false;
		   
    	// Fax number of 10 digits
		Pattern myPattern = Pattern.compile("fax[ \t\n]+:[ \t\n]+<span itemprop=\"tel\">[ \t\n]+[ 0-9]+", Pattern.CASE_INSENSITIVE);
		// Non-breaking-space entities become spaces first, so the whitespace runs in the pattern
		// can match them.
		Matcher myMatcher = myPattern.matcher(_sContent.replace("&nbsp;"," "));
		
		if (myMatcher.find()) 
		{
			if (debug) System.out.println(myMatcher.group());
			
			Pattern myPattern2 = Pattern.compile("[0-9]+");
			Matcher myMatcher2 = myPattern2.matcher(myMatcher.group().replace(" ",""));
			
			if (myMatcher2.find()) 
			{
				if (debug) System.out.println(myMatcher2.group());
				
				// Spaces were removed before the digit search, so "01 23 45 67 89" becomes one
				// run. Only a run of exactly ten digits is returned.
				if (myMatcher2.group().length()==10)
				{
					return myMatcher2.group().trim();
				}
			}
		}
		return "";
	}
	public static String extractEmail(String _sContent)
	{		
		String sResult = "NO_EMAIL";
		String sMem = null;
		
		// Accepts a local part, an @, a domain part of at least two characters, a dot and an
		// ending of two to four letters.
		Pattern myPattern = Pattern.compile("[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]{2,}[.][a-zA-Z]{2,4}");          
		Matcher myMatcher = myPattern.matcher(_sContent);
		
		// Scans the whole page, so when several addresses appear the last match wins. A page with
		// no match leaves NO_EMAIL.
		while (myMatcher.find()) 
		{
			if (!myMatcher.group().equals(sMem)) sResult = myMatcher.group();
			sMem = myMatcher.group();
		}
		return sResult;
	}
}
