package Util;

import java.text.SimpleDateFormat;

/**
 * Date formats, a new instance at each call so that threads do not share one.
 */
public class CL_Dateformat
{
	/**
	 * @return Format dd/MM/yyyy HH:mm:ss.
	 */
	public static SimpleDateFormat getddMMyyyyHHmmss()
	{
		// SimpleDateFormat is not thread-safe, so nothing caches the instance.
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	}

	/**
	 * @return Format yyyyMMdd.
	 */
	public static SimpleDateFormat getyyyyMMdd()
	{
		return new SimpleDateFormat("yyyyMMdd");
	}
}
