package com.lorbero.cc.util;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads a plain text file whole. The encoding is taken from a byte order mark, else UTF-8 if the
 * bytes are valid UTF-8, else GB18030 (Chinese files saved by older Windows editors), else
 * ISO-8859-1.
 */
public final class TextFileReader {
	private static final Log log = LogFactory.getLog(TextFileReader.class);

	private TextFileReader() {
	}

	/**
	 * @return the text of the file, or null if it cannot be read
	 */
	public static String read(File file) {
		byte[] bytes;
		try {
			bytes = Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			log.warn("cannot read " + file + ": " + e);
			return null;
		} catch (RuntimeException e) {
			log.warn("cannot read " + file + ": " + e);
			return null;
		}
		return decode(bytes);
	}

	static String decode(byte[] b) {
		if (b.length >= 3 && (b[0] & 0xff) == 0xef && (b[1] & 0xff) == 0xbb && (b[2] & 0xff) == 0xbf)
			return new String(b, 3, b.length - 3, StandardCharsets.UTF_8);
		if (b.length >= 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xfe)
			return new String(b, 2, b.length - 2, StandardCharsets.UTF_16LE);
		if (b.length >= 2 && (b[0] & 0xff) == 0xfe && (b[1] & 0xff) == 0xff)
			return new String(b, 2, b.length - 2, StandardCharsets.UTF_16BE);
		String text = strict(b, StandardCharsets.UTF_8);
		if (text == null && Charset.isSupported("GB18030"))
			text = strict(b, Charset.forName("GB18030"));
		return text != null ? text : new String(b, StandardCharsets.ISO_8859_1);
	}

	private static String strict(byte[] b, Charset charset) {
		try {
			return charset.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(b)).toString();
		} catch (CharacterCodingException e) {
			return null;
		}
	}
}
