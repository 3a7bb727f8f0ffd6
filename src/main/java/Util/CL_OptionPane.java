package Util;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Message and confirmation dialogs.
 */
public class CL_OptionPane
{
	/**
	 * Asks a question.
	 * 
	 * @param _parent Parent component.
	 * @param _message Message.
	 * @param _sTitle Title.
	 * @param _iOptionType JOptionPane option type.
	 * @return The chosen option.
	 */
	public static int showConfirmDialog(Component _parent, Object _message, String _sTitle, int _iOptionType)
	{
		// Returns a JOptionPane constant such as YES_OPTION, or CLOSED_OPTION when the dialog is
		// closed.
		return JOptionPane.showConfirmDialog(_parent, _message, _sTitle, _iOptionType);
	}

	/**
	 * Shows a message.
	 * 
	 * @param _parent Parent component.
	 * @param _message Message.
	 * @param _sTitle Title.
	 * @param _iMessageType JOptionPane message type.
	 */
	public static void showMessageDialog(Component _parent, Object _message, String _sTitle, int _iMessageType)
	{
		// Blocks until the user closes the dialog.
		JOptionPane.showMessageDialog(_parent, _message, _sTitle, _iMessageType);
	}
}
