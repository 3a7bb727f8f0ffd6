package Util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Save dialog.
 */
public class CL_OptionSavePane
{
	/**
	 * Shows a save dialog with one filter.
	 * 
	 * @param _parent Parent component.
	 * @param _chooser File chooser.
	 * @param _filter Filter.
	 * @param _sTitle Title.
	 * @param _sApproveText Text of the approve button.
	 * @param _fileProposed Proposed file.
	 * @return The chosen file, with the filter's extension, or null.
	 */
	public static File showSaveDialogFileWithFilter(Component _parent, JFileChooser _chooser, CL_Filter _filter, String _sTitle, String _sApproveText, File _fileProposed)
	{
		_chooser.setFileFilter(_filter);
		_chooser.setDialogTitle(_sTitle);
		// If the proposed file has no parent, null is passed, and the chooser then opens on the
		// user's default folder.
		_chooser.setCurrentDirectory(_fileProposed.getParentFile());
		_chooser.setSelectedFile(_fileProposed);

		// Cancel and closing the dialog both return null.
		if(_chooser.showDialog(_parent, _sApproveText) != JFileChooser.APPROVE_OPTION)
		{
			return null;
		}

		File file = _chooser.getSelectedFile();
		// A name without the extension gets it appended: "out" becomes "out.csv". A chosen
		// directory passes the filter and is kept as is.
		if(!_filter.accept(file))
		{
			file = new File(file.getPath() + "." + _filter.getExtension());
		}
		return file;
	}
}
