package com.lorbero.cc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hwpf.extractor.WordExtractor;

/**
 * Reads the text of a Word 97-2003 (.doc) file through Apache POI's HWPF.
 */
public final class MsWordReader {
	private static final Log log = LogFactory.getLog(MsWordReader.class);

	private MsWordReader() {
	}

	/**
	 * @return the text of the document, or null if the file is not a readable .doc
	 */
	public static String read(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			WordExtractor extractor = new WordExtractor(in);
			try {
				return extractor.getText();
			} finally {
				extractor.close();
			}
		} catch (IOException e) {
			log.warn("cannot read Word file " + file + ": " + e);
			return null;
		} catch (RuntimeException e) { // e.g. a .docx or an old Word 6 file under a .doc name
			log.warn("cannot read Word file " + file + ": " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
	}
}
