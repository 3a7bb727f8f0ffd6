package Util;

/**
 * Path of the program folder.
 */
public class CL_Path
{
	/**
	 * Returns the prefix of every path the program builds: the folder it is started from.
	 * 
	 * @return Empty prefix, relative to the working folder.
	 */
	public static String getDefault()
	{
		// An empty prefix makes every built path resolve against the working folder.
		return "";
	}
}
