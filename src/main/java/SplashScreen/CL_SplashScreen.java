/*
 * Shows the splash window, a fixed-size frame that draws the static splash image and the major
 * version number over it once imageLoaded is true, and repaints whenever it gains or loses focus.
 * positionAtCenter sets both its size and its centred place on the screen.
 */
package SplashScreen;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

/**
 * SplashScreen
 * 
 *
 */
public class CL_SplashScreen extends JFrame implements CL_Constants
{
	private static final long serialVersionUID = -5734243938589578280L;
	
	public static Image splashImage = null;

	public static boolean imageLoaded = false;

	/**
	 * Splashscreen
	 */
	public CL_SplashScreen()
	{
		this.setTitle("PPPro");
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
		this.setUndecorated(false);
		this.setResizable(false);
		
		// force repaint on focus
		this.addWindowFocusListener(new WindowFocusListener() {
			public void windowGainedFocus(WindowEvent event)
			{
				repaint();
			}

			public void windowLostFocus(WindowEvent event)
			{
				repaint();
			}
		});
	}
	
	/**
	 * Position window at screen center
	 * @param width
	 * @param height
	 */
	public void positionAtCenter(int width, int height)
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres by halving the free space, e.g. a 400x300 window on a 1920x1080 screen gets
		// origin (760, 390).
		setBounds((screenSize.width - width)/2, (screenSize.height - height)/2, width, height);
	}
	
	/**
	 * Paint splashscreen
	 * and version
	 */
	public void paint(Graphics g)
	{
		if(imageLoaded)
		{
			// draw splashscreen
			g.drawImage(splashImage, 0, 0, null);
			
			g.setColor(Color.BLACK);
			
			// draw product version
			g.setFont(FONT_ARIAL_PLAIN_62);
			// Keeps only the text before the first dot, so "5.2" draws "5"; VERSION must contain a
			// dot or substring throws.
			String sVersion = VERSION.substring(0, VERSION.indexOf("."));
			// The baseline sits 40 pixels from the left and 50 pixels below the image's vertical
			// middle, e.g. at 200 for a 300-pixel-high image.
			g.drawString(sVersion, 
				 40,
				 (splashImage.getHeight(null) / 2) + 20 + 30);
		}
	}
	
	/**
	 * Update
	 */
	public void update(Graphics g)
	{
		paint(g);
	}
}
