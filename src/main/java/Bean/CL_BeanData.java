package Bean;

/**
 * A page to parse: its link and the row of the datas table it fills.
 */
public class CL_BeanData
{
	private String m_sLink = null;
	/**
	 * Zero-based row of the datas table.
	 */
	private int m_iIndex = 0;

	/**
	 * Constructor.
	 * 
	 * @param _sLink Link.
	 * @param _iIndex Row.
	 */
	public CL_BeanData(String _sLink, int _iIndex)
	{
		m_sLink = _sLink;
		m_iIndex = _iIndex;
	}

	public String getLink()
	{
		return m_sLink;
	}

	public int getIndex()
	{
		return m_iIndex;
	}
}
