package Util;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * URL checks.
 */
public class CL_Url
{
	/**
	 * Returns true when the address answers HTTP 200.
	 * 
	 * @param _sURL Address.
	 * @return True when the address exists.
	 */
	public static boolean exists(String _sURL)
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(_sURL).openConnection();
			// HEAD asks only for the status, so no body is downloaded.
			conn.setRequestMethod("HEAD");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Only 200 counts. Other codes, timeouts after 10 s, and bad addresses all give false.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		}
		catch(Exception e)
		{
			return false;
		}
	}
}
