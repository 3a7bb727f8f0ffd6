package Support;

import java.nio.charset.StandardCharsets;

/**
 * Listing pages in the shapes of the listing site: search?count=N&page=P lists businesses
 * 10 a page with a rel="next" link while more follow; biz/I is the details page of business I
 * (business 0 has no phone and no website); slow answers after 4 s.
 */
public class CL_TestPages
{
	public static byte[] page(String _sPath, String _sQuery) throws java.io.IOException
	{
		String sBody;
		if(_sPath.equals("search"))
		{
			// Defaults: 13 businesses and page 1, 10 businesses a page.
			int iCount = Integer.parseInt(param(_sQuery, "count", "13"));
			int iPage = Integer.parseInt(param(_sQuery, "page", "1"));
			StringBuilder sb = new StringBuilder("<p><a href=\"/\">Yelp</a> <span>Yelp</span></p><h1 data-font-weight=\"bold\">Restaurants</h1><ol>");
			// Page P lists businesses (P-1)*10 to min(count, P*10) - 1. With count=13, page 2
			// lists 10 to 12.
			for(int i = (iPage - 1) * 10; i < Math.min(iCount, iPage * 10); i++)
			{
				sb.append("<li><a rel=\"noopener\" href=\"biz/" + i + "\">Business " + i + "</a></li>");
			}
			sb.append("</ol>");
			// The next link appears only while more businesses follow.
			if(iPage * 10 < iCount)
			{
				// &amp; is decoded to & by any HTML parser reading the link.
				sb.append("<a rel=\"next\" href=\"search?count=" + iCount + "&amp;page=" + (iPage + 1) + "\">next</a>");
			}
			sBody = sb.toString();
		}
		else if(_sPath.startsWith("biz/"))
		{
			int i = Integer.parseInt(_sPath.substring(4));
			// Business i has postcode 750(10+i), so biz/1 gives 75011. Its phone starts with 06
			// when i is even and 01 when i is odd, and ends in 10+i: biz/2 gives 06 42 00 00 12.
			sBody = "<h1>Business " + i + "</h1><p><a href=\"/\">Obtenir un itinéraire</a></p><p data-font-weight=\"semibold\">" + i
			      + " rue de la Paix 750" + (10 + i) + " Paris</p>"
			      + (i == 0 ? "" : "<p>Numéro de téléphone</p><p data-font-weight=\"semibold\">0" + (i % 2 == 0 ? 6 : 1) + " 42 00 00 " + (10 + i) + "</p>"
			      + "<p>site web du commerce</p><p><a href=\"http://b" + i + ".example\" rel=\"nofollow noopener\">b" + i + ".example</a></p>");
		}
		else if(_sPath.equals("slow"))
		{
			try
			{
				Thread.sleep(4000);
			}
			catch(InterruptedException e)
			{
				;
			}
			sBody = "<p>slow</p>";
		}
		else
		{
			// Unknown paths return null, which the server answers with 404.
			return null;
		}
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Yelp</title></head><body>" + sBody + "</body></html>").getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * A page as the parsers read it, after CL_All.removeUnwantedTags.
	 */
	public static String cleaned(String _sPath) throws java.io.IOException
	{
		return Elements.CL_All.removeUnwantedTags(new String(page(_sPath, null), StandardCharsets.UTF_8));
	}

	private static String param(String _sQuery, String _sName, String _sDefault)
	{
		if(_sQuery != null)
		{
			// The first pair with the name wins. A null query gives the default.
			for(String sPair : _sQuery.split("&"))
			{
				if(sPair.startsWith(_sName + "="))
				{
					return sPair.substring(_sName.length() + 1);
				}
			}
		}
		return _sDefault;
	}
}
