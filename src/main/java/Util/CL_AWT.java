/*
 * Builds Swing labels, text fields, combo boxes and buttons that share one font,
 * FONT_ARIAL_PLAIN_13 from CL_Constants. The variants with a width route through setWidth, which
 * fixes the preferred size to that width and a height of 25.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Creation of the components, the number in a name is their width.
 */
public class CL_AWT implements CL_Constants
{
	public static JLabel createLabel(String _sText)
	{
		JLabel label = new JLabel(_sText);
		label.setFont(FONT_ARIAL_PLAIN_13);
		return label;
	}

	public static JLabel createLabel120(String _sText)
	{
		return setWidth(createLabel(_sText), 120);
	}

	public static JLabel createLabel300(String _sText)
	{
		return setWidth(createLabel(_sText), 300);
	}

	public static JTextField createTextField300()
	{
		return setWidth(new JTextField(), 300);
	}

	public static JComboBox<String> createCombo120()
	{
		return setWidth(new JComboBox<String>(), 120);
	}

	public static JButton createButton120(ActionListener _listener, String _sText)
	{
		return setWidth(createButton(_listener, _sText), 120);
	}

	public static JButton createButton200(ActionListener _listener, String _sText)
	{
		return setWidth(createButton(_listener, _sText), 200);
	}

	/**
	 * Only attaches the listener; the public callers get the font and size from setWidth.
	 */
	private static JButton createButton(ActionListener _listener, String _sText)
	{
		JButton button = new JButton(_sText);
		button.addActionListener(_listener);
		return button;
	}

	/**
	 * Generic over the component type, so each factory returns its own class without a cast. It
	 * sets the font again even on labels, which createLabel already set. Only the preferred size
	 * is fixed, so a layout manager can still stretch or shrink the component.
	 */
	private static <T extends JComponent> T setWidth(T _component, int _iWidth)
	{
		_component.setFont(FONT_ARIAL_PLAIN_13);
		_component.setPreferredSize(new Dimension(_iWidth, 25));
		return _component;
	}
}
