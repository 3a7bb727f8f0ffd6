/*
 * Tests the licence store: the trial day count kept in preferences, refusal of malformed users and
 * wrong codes, and user keys that read back only on the machine that wrote them.
 */
package Licence;

import static org.junit.Assert.*;

import Util.CL_Crypto;

import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

import org.junit.Test;

import Support.CL_TestSupport;

public class CL_LicenceTest
{
	@Test
	public void trialCountsThirtyDaysThenStaysBlocked() throws Exception
	{
		CL_TestSupport.reset();
		Preferences p = Preferences.userRoot();
		int iToday = new GregorianCalendar().get(GregorianCalendar.DAY_OF_YEAR);
		CL_Registry.insertKEYS();
		// A fresh trial gives 30 days. A start 10 days back leaves 20 and one 30 days back leaves
		// 0; once the count has reached 0, even today's date stays at 0.
		assertEquals(30, CL_Registry.verifyKEYS());
		p.put("PPKEY", Integer.toString(iToday - 10));
		assertEquals(20, CL_Registry.verifyKEYS());
		p.put("PPKEY", Integer.toString(iToday - 30));
		assertEquals(0, CL_Registry.verifyKEYS());
		p.put("PPKEY", Integer.toString(iToday));
		assertEquals(0, CL_Registry.verifyKEYS());
	}

	@Test
	public void controlLicenceRefusesShortUsersAndWrongCodes()
	{
		// With a null parent, each user of the shown forms paired with a wrong code is refused.
		assertFalse(CL_Licence.controlLicence(null, "PPSI-2025", "ABC-DEF-GHI-JKL"));
		for(String sUser : new String[] {"PPSI-012025", "PPSI-0122013", "PPSI-0122014", "PPSI-0062012", "PPSI-0012010"})
		{
			assertFalse(sUser, CL_Licence.controlLicence(null, sUser, "ABC-DEF-GHI-JKL"));
		}
	}

	@Test
	public void storedKeysReadBackOnThisMachineOnly() throws Exception
	{
		CL_TestSupport.reset();
		CL_RegistryUser.insertKEYS("PPSI-012025", "WRONG-CODE");
		assertEquals("PPSI-012025", CL_RegistryUser.getName());
		assertEquals("WRONG-CODE", CL_RegistryUser.getLicence());
		assertFalse(CL_RegistryUser.verifyKEYS());

		// A name stored with a different machine part after "*" reads back as empty, so keys
		// written on another machine are not accepted.
		Preferences.userRoot().put("PPNAMEKEY", CL_Crypto.cr("PPSI-012025*OTHER-MACHINE", 24));
		assertEquals("", CL_RegistryUser.getName());
		CL_RegistryUser.resetKEYS();
	}
}
