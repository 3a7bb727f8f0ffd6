package Util;

import java.util.Random;

/**
 * Download servers of the vendor.
 */
public class CL_Servers
{
	private static final String[] SERVERS = {"www.vendor.example", "vendor.example"};

	/**
	 * Returns one of the download hosts, chosen at random.
	 * 
	 * @return Host name.
	 */
	public static String getRandomServer()
	{
		// A new Random on each call picks either host with equal chance.
		return SERVERS[new Random().nextInt(SERVERS.length)];
	}
}
