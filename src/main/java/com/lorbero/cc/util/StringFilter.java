package com.lorbero.cc.util;

/**
 * Normalises a text before it is fingerprinted, so that layout, spacing and punctuation do not
 * hide a copy: only letters and digits are kept, letters in lower case.
 */
public final class StringFilter {

	private StringFilter() {
	}

	/**
	 * @param text   the text; may be null
	 * @param remove further characters to drop besides whitespace, punctuation and symbols; null
	 *               for none
	 * @return the letters and digits of the text in lower case, or null for a null text
	 */
	public static String filter(String text, String remove) {
		if (text == null)
			return null;
		StringBuilder buf = new StringBuilder(text.length());
		for (int i = 0; i < text.length();) {
			int cp = text.codePointAt(i);
			i += Character.charCount(cp);
			if (!Character.isLetterOrDigit(cp))
				continue;
			if (remove != null && remove.indexOf(cp) >= 0)
				continue;
			buf.appendCodePoint(Character.toLowerCase(cp));
		}
		return buf.toString();
	}
}
