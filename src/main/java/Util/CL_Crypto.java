package Util;

/**
 * Reversible encoding of the stored licence values: each character, mixed with the key, becomes
 * four hexadecimal digits.
 */
public class CL_Crypto
{
	/**
	 * Encodes a text.
	 * 
	 * @param _sText Text.
	 * @param _iKey Key.
	 * @return Encoded text.
	 */
	public static String cr(String _sText, int _iKey)
	{
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < _sText.length(); i++)
		{
			// & binds before ^, so the character is XORed with (key + i) & 0xFFFF. For example,
			// 'A' (0x41) with key 24 at i = 0 gives 0x59, written "0059".
			sb.append(String.format("%04X", _sText.charAt(i) ^ (_iKey + i) & 0xFFFF));
		}
		return sb.toString();
	}

	/**
	 * Decodes a text made by cr with the same key.
	 * 
	 * @param _sText Encoded text.
	 * @param _iKey Key.
	 * @return Text, or "" when the text is not an encoded one.
	 */
	public static String decr(String _sText, int _iKey)
	{
		StringBuilder sb = new StringBuilder();
		try
		{
			// Each 4-digit group is one character, and its position gives the key offset i / 4.
			// Trailing digits short of a full group are dropped.
			for(int i = 0; i + 4 <= _sText.length(); i += 4)
			{
				sb.append((char) (Integer.parseInt(_sText.substring(i, i + 4), 16) ^ (_iKey + i / 4) & 0xFFFF));
			}
		}
		catch(NumberFormatException e)
		{
			return "";
		}
		return sb.toString();
	}
}
