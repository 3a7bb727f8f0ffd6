package Application.Model;

import Bean.CL_BeanLanguage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Languages of the program; their IDs are their positions in the list.
 */
public class CL_Languages
{
	/**
	 * Each ID must equal the entry's index: selectByID reads by index, and the translations file
	 * uses ID + 1 as its column.
	 */
	private static final ArrayList<CL_BeanLanguage> LANGUAGES = new ArrayList<CL_BeanLanguage>(Arrays.asList(
			new CL_BeanLanguage(0, "FR", "Français"),
			new CL_BeanLanguage(1, "EN", "English")));

	/**
	 * @return Every language, in ID order.
	 */
	public static ArrayList<CL_BeanLanguage> selectAll()
	{
		// Returns a copy, so callers cannot change the list itself.
		return new ArrayList<CL_BeanLanguage>(LANGUAGES);
	}

	/**
	 * @param _sCode Code.
	 * @return The language, or null.
	 */
	public static CL_BeanLanguage selectByCode(String _sCode)
	{
		for(CL_BeanLanguage language : LANGUAGES)
		{
			if(language.getCode().equals(_sCode))
			{
				return language;
			}
		}
		return null;
	}

	/**
	 * @param _iID ID.
	 * @return The language.
	 */
	public static CL_BeanLanguage selectByID(int _iID)
	{
		// An ID outside 0..size-1 throws IndexOutOfBoundsException.
		return LANGUAGES.get(_iID);
	}
}
