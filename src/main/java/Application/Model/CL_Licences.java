package Application.Model;

import Util.CL_Path;

/**
 * Licence values, saved in a file of the program folder.
 */
public class CL_Licences
{
	/**
	 * Shares the parameters' loading and saving; the defaults come from the resource
	 * "Licence.xml".
	 */
	private static final String FILE = CL_Path.getDefault() + "Licence.xml";

	/**
	 * @param _sKey Key.
	 * @return Value, or "" when unset.
	 */
	public static String get(String _sKey)
	{
		return CL_Parameters.get(FILE, _sKey);
	}

	/**
	 * Sets a value and saves the file.
	 * 
	 * @param _sKey Key.
	 * @param _sValue Value.
	 */
	public static void set(String _sKey, String _sValue)
	{
		CL_Parameters.set(FILE, _sKey, _sValue);
	}
}
