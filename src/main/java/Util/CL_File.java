package Util;

import Application.Controller.CL_Controller;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * File utilities.
 */
public class CL_File
{
	/**
	 * Copies a file, replacing the target.
	 * 
	 * @param _source Source file.
	 * @param _target Target file.
	 */
	public static void copy(File _source, File _target)
	{
		try
		{
			// Failures are only printed, so the caller cannot tell that the copy did not happen.
			Files.copy(_source.toPath(), _target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Writes a text to a file in UTF-8.
	 * 
	 * @param _sContent Text.
	 * @param _file File.
	 */
	public static void writeToFile(String _sContent, File _file)
	{
		try
		{
			// A null text is written as the four characters "null". An existing file is replaced.
			Files.write(_file.toPath(), String.valueOf(_sContent).getBytes(StandardCharsets.UTF_8));
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Writes the page's URL, then the links of the browser content, one a line.
	 * 
	 * @param _controller Controller.
	 * @param _sPath Path of the file.
	 * @param _sURL URL of the page.
	 */
	public static void writeUrlsToFile(CL_Controller _controller, String _sPath, String _sURL)
	{
		StringBuilder sb = new StringBuilder(_sURL + "\n");
		for(Element link : Jsoup.parse(_controller.getBrowserContent(), _sURL).select("a[href]"))
		{
			// absUrl resolves relative hrefs against _sURL, which is passed as the base URI to
			// Jsoup.parse.
			sb.append(link.absUrl("href")).append("\n");
		}
		writeToFile(sb.toString(), new File(_sPath));
	}
}
