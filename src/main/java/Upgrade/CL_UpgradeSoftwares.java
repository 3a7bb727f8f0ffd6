package Upgrade;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Upgrade Softwares
 * Compare the downloaded version file
 * with this version
 */
public class CL_UpgradeSoftwares implements CL_Constants
{
	/**
	 * Set only when versionIsHigher finds a newer line; otherwise it keeps its earlier value.
	 */
	public static String VERSIONUPGRADE = "";

	/**
	 * Version is higher
	 * @param _sPath version file: newest release, then an optional newest beta
	 * @return 1 newer release, 2 newer beta, 0 none or already fetched (AUTOMATICVERSION)
	 */
	public static int versionIsHigher(String _sPath)
	{
		List<String> lines;
		try
		{
			// An unreadable or missing version file counts as no upgrade.
			lines = Files.readAllLines(Paths.get(_sPath), StandardCharsets.UTF_8);
		}
		catch(IOException e)
		{
			return 0;
		}

		for(int i = 0; i < Math.min(lines.size(), 2); i++)
		{
			String sVersion = lines.get(i).trim();
			if(!sVersion.equals("") && !sVersion.equals(CL_Parameters.get("AUTOMATICVERSION")) && compare(sVersion, VERSION) > 0)
			{
				VERSIONUPGRADE = sVersion;
				return i + 1;
			}
		}
		return 0;
	}

	/**
	 * Compares two versions part by part, numerically.
	 */
	private static int compare(String _sVersion1, String _sVersion2)
	{
		String[] parts1 = _sVersion1.split("\\.");
		String[] parts2 = _sVersion2.split("\\.");
		// A missing part counts as 0, so "2.0" equals "2", and "1.10" is above "1.9" because 10 >
		// 9.
		for(int i = 0; i < Math.max(parts1.length, parts2.length); i++)
		{
			int iCompare = Long.compare(number(parts1, i), number(parts2, i));
			if(iCompare != 0)
			{
				return iCompare;
			}
		}
		return 0;
	}

	private static long number(String[] _parts, int _i)
	{
		// Letters are dropped before parsing: "2b" reads as 2, and a part with no digits reads as
		// 0.
		String sDigits = _i < _parts.length ? _parts[_i].replaceAll("[^0-9]", "") : "";
		return sDigits.equals("") ? 0 : Long.parseLong(sDigits);
	}
}
