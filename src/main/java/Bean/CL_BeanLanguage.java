package Bean;

/**
 * A language: its ID, its code and the name shown to the user.
 */
public class CL_BeanLanguage
{
	/**
	 * Must equal the language's position in CL_Languages.
	 */
	private int m_iID = 0;
	private String m_sCode = null;
	/**
	 * Name shown to the user, such as "English".
	 */
	private String m_sCountry = null;

	/**
	 * Constructor.
	 * 
	 * @param _iID ID, its position in the list of languages.
	 * @param _sCode Code.
	 * @param _sCountry Name shown to the user.
	 */
	public CL_BeanLanguage(int _iID, String _sCode, String _sCountry)
	{
		m_iID = _iID;
		m_sCode = _sCode;
		m_sCountry = _sCountry;
	}

	public int getID()
	{
		return m_iID;
	}

	public String getCode()
	{
		return m_sCode;
	}

	public String getCountry()
	{
		return m_sCountry;
	}
}
