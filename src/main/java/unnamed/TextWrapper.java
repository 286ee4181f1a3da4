package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Utility for wrapping text into multiple lines to fit a given pixel width.
 * Supports manual line breaks via '$' delimiter.
 */
public final class TextWrapper {
	/**
	 * Wraps the given text into lines that fit within maxPixel width using the specified font.
	 * Words are broken character-by-character to ensure exact pixel fitting.
	 *
	 * @param text     The text to wrap
	 * @param maxPixel The maximum pixel width per line
	 * @param font     The font to use for measuring text width
	 * @return An array of wrapped lines
	 */
	public static String[] wrap(String text, int maxPixel, Font font) {
		StringBuffer sb = new StringBuffer();
		Vector lines = new Vector(10, 10);

		// Empty text gives an empty array.
		int length = text.length();
		for(int i = 0; i < length; i++) {
			// '$' is never output. Two '$' in a row produce an empty line.
			if(text.charAt(i) == '$') {
				// Explicit line break
				lines.addElement(sb.toString());
				sb.delete(0, sb.length());
			} else {
				sb.append(text.charAt(i));
				// The width of the whole line is measured again after each character. For example,
				// once "abcd" measures wider than maxPixel, "abc" is committed and 'd' starts the
				// next line. A single character wider than maxPixel stays alone on its line.
				if(font.stringWidth(sb.toString()) > maxPixel && sb.length() > 1) {
					// Remove last char, commit the line, and retry current char
					sb.deleteCharAt(sb.length() - 1);
					lines.addElement(sb.toString());
					sb.delete(0, sb.length());
					i--;
				}
			}
		}

		// Add remaining text as final line
		if(sb.length() > 0) {
			lines.addElement(sb.toString());
		}

		// Convert Vector to String array
		String[] result = new String[lines.size()];
		for(int i = 0; i < lines.size(); i++) {
			result[i] = (String)lines.elementAt(i);
		}

		return result;
	}
}
