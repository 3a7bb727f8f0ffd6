/*
 * Static helpers that cut HTML text around marker strings and pull values out with regular
 * expressions. next and previous split content at the first occurrence of a marker, while first
 * and last trim characters from either end. number and text narrow in three regex stages: find a
 * region, find a delimited run inside it, then take the digit or text run from that run.
 */
package Elements;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CL_All
{
   
    /**
     * sT matches letters in any script, digits, spaces and common punctuation, but never < or >,
     * so a match stops at tag boundaries. sTwithQ also admits double quotes and backticks.
     */
    public static String sT = "[0-9\\p{L}\\.\\&;\\-\\*\\(\\) \\'\\.,/=%_#${};:\\+?\u2019]+";
    public static String sTwithQ = "[0-9\\p{L}\\.\\&;\\-\\*\\(\\) \\'\"'`\\.,/=%_#${};:\\+?\u2019]+";
    public static String sN = "[0-9 \\-\\(\\)]+";
    
   	// String 
	public static String removeUnwantedTags(String _sContent) 
	{
		// Plain literal replacements. Only these exact tag spellings are removed, so a tag
		// carrying attributes stays in the text.
		String sContent = _sContent.replace("&nbsp;", " ");
		sContent = sContent.replace("\n", "");
		sContent = sContent.replace("\t", "");
		sContent = sContent.replace("<strong>", "");
		sContent = sContent.replace("</strong>", "");
		sContent = sContent.replace("&amp;", "&");
		sContent = sContent.replace("<div>", "");
		sContent = sContent.replace("<span>", "");
		sContent = sContent.replace("<br/>", "");
		sContent = sContent.replace("<br>", "");
		return sContent;
	}
	public static String next(String _sIndex, String _sContent)
	{
		// Returns empty when the marker is absent, and also when the content starts with it,
		// because the test is > 0.
		if (_sContent.indexOf(_sIndex) > 0)
		{
			// Skips the whole index: next(";","ab;cd") gives "cd", next(">Yelp<","x>Yelp<y") gives "y".
			return _sContent.substring((_sContent.indexOf(_sIndex)+_sIndex.length()),_sContent.length());
		}
		return "";
	}
	public static String previous(String _sIndex, String _sContent)
	{
		// Returns the text before the first marker: previous(";","ab;cd") gives "ab". It returns
		// empty in the same cases as next.
		if (_sContent.indexOf(_sIndex) > 0)
		{
			return _sContent.substring(0,(_sContent.indexOf(_sIndex)));
		}
		return "";
	}
	public static String first(String _sContent, int _i)
	{
		// Drops the first _i characters: first("abcdef",2) gives "cdef". Content of length _i or
		// less gives empty.
		if (_sContent.length() > _i)
		{ 
			return _sContent.substring(_i,_sContent.length());
		}
		return "";
	}
	public static String last(String _sContent, int _i)
	{
		if (_sContent.length() > _i)
		{ 
			// Drops the last _i characters: last("abcdef",2) gives "abcd".
			return _sContent.substring(0,_sContent.length()-_i);
		}
		return "";
	}
	public static String del(String _sIndex, String _sContent)
	{
		return _sContent.replace(_sIndex, "");
	}
	/**
	 * Uses only the first match at each stage, and only the first stage ignores case. _c1 and _c2
	 * are regex fragments, not literal text. For example, number("([0-9]){5}","","","ab 12345 cd")
	 * finds "12345" in stage one, keeps it in stage two and returns it through sN.
	 */
	public static String number(String _sRegex, String _c1, String _c2, String _sContent)
	{
		// Find RegEx
		Pattern myPattern = Pattern.compile(_sRegex, Pattern.CASE_INSENSITIVE);
		Matcher myMatcher = myPattern.matcher(_sContent);
		if (myMatcher.find()) 
		{
			// Find RegEx
			Pattern myPattern2 = Pattern.compile(_c1+sT+_c2);
			Matcher myMatcher2 = myPattern2.matcher(myMatcher.group());
			if (myMatcher2.find()) 
			{
				Pattern myPattern3 = Pattern.compile(sN);
				Matcher myMatcher3 = myPattern3.matcher(myMatcher2.group());
				if (myMatcher3.find()) 
				{
					return myMatcher3.group();
				}
			}
		}
		return "";
	}
	/**
	 * Works like number but uses sT as the last stage. text(">"+sT+"</",">","<","<b>Cafe</b>")
	 * finds ">Cafe</" in stage one, then ">Cafe<", and returns "Cafe".
	 */
	public static String text(String _sRegex, String _c1, String _c2, String _sContent)
	{
		// Find RegEx
		Pattern myPattern = Pattern.compile(_sRegex, Pattern.CASE_INSENSITIVE);
		Matcher myMatcher = myPattern.matcher(_sContent);
		if (myMatcher.find()) 
		{
			// Find RegEx
			Pattern myPattern2 = Pattern.compile(_c1+sT+_c2);
			Matcher myMatcher2 = myPattern2.matcher(myMatcher.group());
			if (myMatcher2.find()) 
			{
				Pattern myPattern3 = Pattern.compile(sT);
				Matcher myMatcher3 = myPattern3.matcher(myMatcher2.group());
				if (myMatcher3.find()) 
				{
					return myMatcher3.group();
				}
			}
		}
		return "";
	}
}
