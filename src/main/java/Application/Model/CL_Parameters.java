package Application.Model;

import Util.CL_Path;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Parameters of the program, saved in a file of the program folder. The defaults ship in the
 * resource of the same name.
 */
public class CL_Parameters
{
	private static final String FILE = CL_Path.getDefault() + "Parameters.xml";
	/**
	 * Defaults for each file path, read once from the classpath resource with the file's name.
	 */
	private static final HashMap<String, Properties> m_defaults = new HashMap<String, Properties>();

	/**
	 * @param _sKey Key.
	 * @return Value, or "" when unset.
	 */
	public static String get(String _sKey)
	{
		return get(FILE, _sKey);
	}

	/**
	 * Sets a value and saves the file.
	 * 
	 * @param _sKey Key.
	 * @param _sValue Value.
	 */
	public static void set(String _sKey, String _sValue)
	{
		set(FILE, _sKey, _sValue);
	}

	static synchronized String get(String _sFile, String _sKey)
	{
		// Each call reads the file again. Unset keys fall back to the defaults, then to "".
		return load(_sFile).getProperty(_sKey, "");
	}

	static synchronized void set(String _sFile, String _sKey, String _sValue)
	{
		// The file gets only the values set in it, since defaults are not stored with them.
		Properties properties = load(_sFile);
		properties.setProperty(_sKey, _sValue);
		try(OutputStream out = new FileOutputStream(_sFile))
		{
			properties.storeToXML(out, null);
		}
		catch(IOException e)
		{
			// A failed save is only printed, and the new value is not kept.
			e.printStackTrace();
		}
	}

	private static Properties load(String _sFile)
	{
		// Called only from the synchronized get and set, which guard this shared map.
		Properties properties = new Properties(m_defaults.computeIfAbsent(_sFile, CL_Parameters::loadDefaults));
		if(new File(_sFile).exists())
		{
			try(InputStream in = new FileInputStream(_sFile))
			{
				properties.loadFromXML(in);
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		return properties;
	}

	private static Properties loadDefaults(String _sFile)
	{
		Properties defaults = new Properties();
		// Only the file's name is kept, so "<folder>/Parameters.xml" looks up "/Parameters.xml". A
		// missing resource gives empty defaults.
		try(InputStream in = CL_Parameters.class.getResourceAsStream("/" + new File(_sFile).getName()))
		{
			if(in != null)
			{
				defaults.loadFromXML(in);
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		return defaults;
	}
}
