/*
 * Splits a record at its first semicolon into a name and details. It also reads an activity label
 * from page HTML after two Yelp markers and a font-weight attribute, returning NO_ACTIVITY when
 * none is found.
 */
package Elements;

public class CL_ElementsPage
{
	public static String extractName(String _sContent)
	{
		return CL_All.previous(";", _sContent);
	}	
	public static String extractPageDetails(String _sContent)
	{
		return CL_All.next(";", _sContent);
	}	
	public static String extractActivity(String _sContent)
	{
		String sContent = CL_All.next(">Yelp<", _sContent);
		sContent = CL_All.next(">Yelp<", sContent);

		// We go to font-weight which is unique
		sContent=CL_All.next("data-font-weight", sContent);

		// We find Activity
		sContent = CL_All.text(">"+CL_All.sT+"</",">","<", sContent);

		if (sContent.equals(""))
		{
			return "NO_ACTIVITY";
		}
		else
		{
			return sContent;
		}
	}
}
