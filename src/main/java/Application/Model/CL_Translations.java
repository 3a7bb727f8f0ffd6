package Application.Model;

import Bean.CL_BeanLanguage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Texts of the program, read from the resource Translations.txt: one line an ID, the ID then a
 * text for each language in ID order, separated by tabs.
 */
public class CL_Translations
{
	private static HashMap<Integer, String[]> m_texts = null;

	/**
	 * @param _iID ID of the text.
	 * @param _sCode Language code.
	 * @return The text in that language, or in the first language when the code is unknown.
	 */
	public static synchronized String translateByID(int _iID, String _sCode)
	{
		// Read once, on the first call; the method is synchronized so only one thread fills the
		// map.
		if(m_texts == null)
		{
			m_texts = new HashMap<Integer, String[]>();
			try(BufferedReader in = new BufferedReader(new InputStreamReader(
					CL_Translations.class.getResourceAsStream("/Translations.txt"), StandardCharsets.UTF_8)))
			{
				String sLine;
				while((sLine = in.readLine()) != null)
				{
					// Column 0 is the ID and column n + 1 the text of language ID n. So
					// "21\tNom\tName" gives "Name" for EN, ID 1, column 2.
					String[] columns = sLine.split("\t");
					// A first column that is not a number throws NumberFormatException.
					m_texts.put(Integer.valueOf(columns[0]), columns);
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		CL_BeanLanguage language = CL_Languages.selectByCode(_sCode);
		// An unknown code reads column 1, the first language.
		return m_texts.get(_iID)[language == null ? 1 : language.getID() + 1];
	}
}
