package Elements;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import Support.CL_TestPages;

public class CL_ElementsTest
{
	private static String page(String _sPath) throws Exception
	{
		return CL_All.removeUnwantedTags(new String(CL_TestPages.page(_sPath, "count=3"), StandardCharsets.UTF_8));
	}

	@Test
	public void detailsPageSplitsTheAddressAndReportsWhatIsMissing() throws Exception
	{
		assertEquals("1 rue de la Paix;75011;Paris", CL_ElementsPageDetails.extractAddress(page("biz/1")));
		assertEquals("b1.example", CL_ElementsPageDetails.extractWebSite(page("biz/1")));
		assertEquals("NO_WEBSITE", CL_ElementsPageDetails.extractWebSite(page("biz/0")));
		assertEquals("NO_PHONE", CL_ElementsPageDetails.extractPhone(page("biz/0"), null));
	}

	@Test
	public void listingPageGivesTheActivityNameAndLink() throws Exception
	{
		assertEquals("Restaurants", CL_ElementsPage.extractActivity(page("search")));
		assertEquals("NO_ACTIVITY", CL_ElementsPage.extractActivity(page("biz/1")));
		assertEquals("Name", CL_ElementsPage.extractName("Name;https://x/biz/1"));
		assertEquals("https://x/biz/1", CL_ElementsPage.extractPageDetails("Name;https://x/biz/1"));
	}
}
