/*
 * Copies the bytes at a URL into a local file, using a fixed-size, non-resizable window that holds
 * only a progress bar tracking the bytes as they arrive. The window starts hidden and getFile
 * never shows it, so the caller decides when it appears.
 */
package Download;

import Application.Controller.CL_Controller;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

public class CL_Download extends JFrame implements CL_Constants
{
	private static final long serialVersionUID = 1L;
	private JProgressBar m_pb=null;

	public CL_Download(CL_Controller _controller)
	{
		// Font
		this.setFont(FONT_ARIAL_PLAIN_13);

		// Title
		this.setTitle(SOFTWARE.toLowerCase()+".jar");
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));

		// JProgressBar
		this.add(m_pb = new JProgressBar(0,100));
		m_pb.setPreferredSize(new Dimension(200,30));

		this.pack();

		this.setResizable(false);
		this.setLocationRelativeTo(null);
		this.setVisible(false);
	}

	/***********************************************                                                        
	* public boolean getFile(String,String)
	***********************************************/
	public boolean getFile(String address, String localFileName) 
	{
	    // Stays true unless something throws while opening, reading, writing or closing the input.
	    // Any such exception turns it false, so the caller gets a yes or no with no cause.
	    boolean bOK = true;
	    OutputStream out = null;
	    URLConnection conn=null;
	    InputStream in = null;
	    long lSize=0;
	    
	    try
	    {
	    	try
	    	{
		    	m_pb.setValue(0);

		    	// URL object and connections
		      	URL url = new URL(address);
		      	out = new FileOutputStream(localFileName);
		      	conn = url.openConnection();
		      	conn.setDoOutput(true);
		      	in = conn.getInputStream();
                // The length comes from the response header and is the denominator of the
                // percentage computed in the loop.
                lSize = conn.getContentLength();
	      
		      	// Buffer to read data into
		      	byte[] buffer = new byte[1024];

		      	// Read from server and write to file.
		      	int numRead = 0;
		      	long numWritten = 0;
		      	while ((numRead = in.read(buffer)) != -1) 
		      	{
		      		out.write(buffer, 0, numRead);
		      		numWritten += numRead;
		      		// Percent done so far: 512 of 2048 bytes gives 512*100/2048 = 25. Multiplying
		      		// in long before dividing stops integer division from dropping small ratios to
		      		// zero.
		      		m_pb.setValue((int) ((numWritten*100) / lSize));
		      		// Pauses 10 ms after each read of at most 1024 bytes, which limits the copy to
		      		// roughly 100 such blocks per second. An interrupt here ends the copy with a
		      		// false result.
		      		Thread.sleep(10);
		      	}
	    	} 
	    	catch (Exception exception) 
	    	{
	      		bOK = false;
	  		}
	    } 
	    finally 
	    {
	    	try 
	    	{
	    		if (in != null) in.close();
	    		if (out != null) 
	    		{
	    			// A failure to close the file is swallowed here, so it never changes the
	    			// result. Only a failure to close the input stream does.
	    			try 
	    			{
	    				out.close();
	    			} 
	    			catch (Exception exception) 
	    			{ 
	    			}
	    		}
	    	} 
	    	catch (IOException ioe) 
	    	{
	    		bOK = false;
	    	}
	    }
	    return bOK;
	}
}
