/*
 * Unit tests of the page parsers, run on CL_TestPages pages after tag removal. They check that the
 * address splits into street, postcode and city joined by ";", that a missing website, phone or
 * activity gives its placeholder, and that a "name;link" entry splits in two.
 */
package Elements;

import static org.junit.Assert.*;

import org.junit.Test;

import Support.CL_TestPages;

public class CL_ElementsTest
{
	@Test
	public void detailsPageSplitsTheAddressAndReportsWhatIsMissing() throws Exception
	{
		assertEquals("1 rue de la Paix;75011;Paris", CL_ElementsPageDetails.extractAddress(CL_TestPages.cleaned("biz/1")));
		assertEquals("b1.example", CL_ElementsPageDetails.extractWebSite(CL_TestPages.cleaned("biz/1")));
		assertEquals("NO_WEBSITE", CL_ElementsPageDetails.extractWebSite(CL_TestPages.cleaned("biz/0")));
		assertEquals("NO_PHONE", CL_ElementsPageDetails.extractPhone(CL_TestPages.cleaned("biz/0"), null));
	}

	@Test
	public void listingPageGivesTheActivityNameAndLink() throws Exception
	{
		assertEquals("Restaurants", CL_ElementsPage.extractActivity(CL_TestPages.cleaned("search")));
		assertEquals("NO_ACTIVITY", CL_ElementsPage.extractActivity(CL_TestPages.cleaned("biz/1")));
		assertEquals("Name", CL_ElementsPage.extractName("Name;https://x/biz/1"));
		assertEquals("https://x/biz/1", CL_ElementsPage.extractPageDetails("Name;https://x/biz/1"));
	}

	@Test
	public void lastDropsOnlyTheLastCharacters()
	{
		// last removes the given number of characters from the end, so "abcdef" less 2 gives
		// "abcd".
		assertEquals("abcd", CL_All.last("abcdef", 2));
	}
}
