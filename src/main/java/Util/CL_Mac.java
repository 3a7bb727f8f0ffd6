package Util;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * MAC address of this machine.
 */
public class CL_Mac
{
	/**
	 * Returns the hardware address of the first network interface that has one, as upper-case
	 * hexadecimal pairs separated by "-".
	 * 
	 * @return MAC address, or "" when none is found.
	 */
	public static String getMacAddress()
	{
		try
		{
			// Interfaces are tried in the order the platform lists them, and the first one with an
			// address wins.
			for(NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
			{
				byte[] mac = ni.getHardwareAddress();
				// Loopback and address-less interfaces are skipped.
				if(mac != null && mac.length > 0 && !ni.isLoopback())
				{
					StringBuilder sb = new StringBuilder();
					for(int i = 0; i < mac.length; i++)
					{
						// %02X on a byte prints it unsigned: {0x00, 0x1A, (byte) 0xC8} gives
						// "00-1A-C8".
						sb.append(i > 0 ? "-" : "").append(String.format("%02X", mac[i]));
					}
					return sb.toString();
				}
			}
		}
		catch(Exception e)
		{
			// Any failure, including a null enumeration, ends in "".
			;
		}
		return "";
	}
}
