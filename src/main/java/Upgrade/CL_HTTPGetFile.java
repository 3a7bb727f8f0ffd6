package Upgrade;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * HTTP GET File
 * Use to download
 * a file from Internet
 */
public class CL_HTTPGetFile
{
	/**
	 * Get File
	 * @param _sAddress
	 * @param _sLocalFileName
	 * @return true when the file was saved
	 */
	public static boolean getFile(String _sAddress, String _sLocalFileName)
	{
		File file = new File(_sLocalFileName);
		// Creates missing parent folders. The absolute form gives a relative name a parent.
		if(file.getAbsoluteFile().getParentFile() != null)
		{
			file.getAbsoluteFile().getParentFile().mkdirs();
		}

		try
		{
			URLConnection conn = new URL(_sAddress).openConnection();
			// 10 s limits so a dead server cannot block the caller.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try(InputStream in = conn.getInputStream())
			{
				// Overwrites any existing file.
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			return true;
		}
		catch(Exception e)
		{
			// Any failure, including a malformed address, gives false with no detail.
			return false;
		}
	}
}
