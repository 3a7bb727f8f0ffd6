package Util;

/**
 * Last step of the licence code derivation: each digit becomes a letter.
 */
public class CL_ABC
{
	/**
	 * Converts the digits of a code to letters, 0 to A, 1 to B, and so on; other characters stay.
	 * 
	 * @param _sCode Code.
	 * @return Converted code.
	 */
	public static String convert(String _sCode)
	{
		StringBuilder sb = new StringBuilder();
		for(char c : _sCode.toCharArray())
		{
			// The digit is the offset from 'A': '3' becomes 'D'.
			sb.append(Character.isDigit(c) ? (char) ('A' + (c - '0')) : c);
		}
		return sb.toString();
	}
}
