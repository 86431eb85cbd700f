package com.lorbero.llms.domain.file;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders FileInfo by name only, ignoring case; a null name sorts first.
 */
public class FileInfoNameComparator implements Comparator<FileInfo>, Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public int compare(FileInfo o1, FileInfo o2) {
		String n1 = o1 == null ? null : o1.getName();
		String n2 = o2 == null ? null : o2.getName();
		if (n1 == null) {
			return n2 == null ? 0 : -1;
		}
		if (n2 == null) {
			return 1;
		}
		int result = n1.compareToIgnoreCase(n2);
		return result != 0 ? result : n1.compareTo(n2);
	}

}
