package Application.View;

import Constants.CL_Constants;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Status bar at the bottom of the window: one line of text.
 */
public class CL_StatusBar extends JLabel implements CL_Constants
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 */
	public CL_StatusBar()
	{
		// A space, not "", so the label keeps its height before any text is set.
		super(" ");
		setFont(FONT_ARIAL_PLAIN_12);
		setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
	}
}
