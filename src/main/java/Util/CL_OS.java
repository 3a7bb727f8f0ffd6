package Util;

/**
 * Operating system.
 */
public class CL_OS
{
	/**
	 * Returns true when the program runs on Windows.
	 * 
	 * @return True on Windows.
	 */
	public static boolean isWindows()
	{
		// Case-insensitive substring test on the os.name property.
		return System.getProperty("os.name").toLowerCase().contains("win");
	}
}
