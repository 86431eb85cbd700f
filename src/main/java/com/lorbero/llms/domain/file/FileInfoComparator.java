/*
 * Sorts FileInfo nodes by a directory flag first and hands ties to a name comparator it holds;
 * being Serializable, it can travel with sorted collections.
 */
package com.lorbero.llms.domain.file;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders FileInfo with directories first, then by name as FileInfoNameComparator does.
 */
public class FileInfoComparator implements Comparator<FileInfo>, Serializable {

	private static final long serialVersionUID = 1L;

	private final FileInfoNameComparator nameComparator = new FileInfoNameComparator();

	@Override
	public int compare(FileInfo o1, FileInfo o2) {
		// A null node counts as a non-directory, so it sorts among plain files and the name
		// comparator then places it.
		boolean d1 = o1 != null && o1.isDirectory();
		boolean d2 = o2 != null && o2.isDirectory();
		// For example, a directory named "b" against a file named "a" gives d1 true and d2 false,
		// so the result is -1 and the directory wins despite its name.
		if (d1 != d2) {
			return d1 ? -1 : 1;
		}
		return nameComparator.compare(o1, o2);
	}

}
