package de.zalbenex.usw800.addons.charset;

/**
 * The Interface OsdCharset.
 */
public interface OsdCharset {

	/**
 * Gets the allowed chars.
 * 
 * @return the allowed chars
 */
String getAllowedChars();

	/**
 * Encode.
 * 
 * @param in the in
 * @return the byte[]
 */
byte[] encode(String in);

	/**
 * Decode.
 * 
 * @param in the in
 * @return the string
 */
String decode(byte[] in);

	/**
	 * Render.
	 * 
	 * @param text the text
	 * @param reverse the reverse
	 * @return the string
	 */
	String render(String text, boolean reverse);

	/**
	 * Populate.
	 */
	void populate();
}
