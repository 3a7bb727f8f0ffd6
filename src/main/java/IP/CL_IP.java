package IP;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activation of a licence on the activation server, which answers the activation count between
 * CCC marks and the maximum between MMM marks.
 */
public class CL_IP implements CL_Constants
{
	/**
	 * Count and maximum when the server cannot be reached.
	 */
	private static final int UNREACHABLE = 999999;

	/**
	 * Both stay 999999 until a reply with both marks is read.
	 */
	private static int m_iCount = UNREACHABLE;
	private static int m_iMax = UNREACHABLE;

	/**
	 * Declares an activation of this machine and reads the activation count and maximum.
	 * 
	 * @param _sUser User.
	 * @param _sCode Licence code.
	 */
	public static void install(String _sUser, String _sCode)
	{
		// Reset first, so a failed request never leaves the previous values.
		m_iCount = UNREACHABLE;
		m_iMax = UNREACHABLE;

		try
		{
			// Each value is URL-encoded so a '&' or space cannot break the query. URL_INSTALL must
			// end where "us=" can follow.
			URLConnection conn = new URL(URL_INSTALL + "us=" + URLEncoder.encode(_sUser, StandardCharsets.UTF_8)
			                             + "&li=" + URLEncoder.encode(_sCode, StandardCharsets.UTF_8)
			                             + "&ma=" + URLEncoder.encode(CL_RegistryUser.getLocalHostName(), StandardCharsets.UTF_8)).openConnection();
			// 10 s limits so an unreachable server cannot block forever.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try(InputStream in = conn.getInputStream())
			{
				String sAnswer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				Matcher count = Pattern.compile("CCC([0-9]+)CCC").matcher(sAnswer);
				Matcher max = Pattern.compile("MMM([0-9]+)MMM").matcher(sAnswer);
				// Both marks must be present, else both values stay 999999. The reply "CCC3CCC
				// MMM5MMM" gives count 3 and max 5.
				if(count.find() && max.find())
				{
					// Digits beyond the int range throw, and the catch below sets 999999.
					m_iCount = Integer.parseInt(count.group(1));
					m_iMax = Integer.parseInt(max.group(1));
				}
			}
		}
		catch(Exception e)
		{
			m_iCount = UNREACHABLE;
			m_iMax = UNREACHABLE;
		}
	}

	/**
	 * @return Activation count of the last install.
	 */
	public static int getCount()
	{
		return m_iCount;
	}

	/**
	 * @return Activation maximum of the last install.
	 */
	public static int getMax()
	{
		return m_iMax;
	}
}
