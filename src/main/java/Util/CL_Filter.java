package Util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter on one extension.
 */
public class CL_Filter extends FileFilter
{
	private String m_sExtension = null;
	private String m_sDescription = null;

	/**
	 * Constructor.
	 * 
	 * @param _sExtension Extension, without the dot.
	 * @param _sDescription Description.
	 */
	public CL_Filter(String _sExtension, String _sDescription)
	{
		m_sExtension = _sExtension;
		m_sDescription = _sDescription;
	}

	@Override
	public boolean accept(File _file)
	{
		// Directories pass so the chooser can navigate. The name is lower-cased, so the extension
		// must be given in lower case to match.
		return _file.isDirectory() || _file.getName().toLowerCase().endsWith("." + m_sExtension);
	}

	@Override
	public String getDescription()
	{
		return m_sDescription;
	}

	/**
	 * @return Extension, without the dot.
	 */
	public String getExtension()
	{
		return m_sExtension;
	}
}
