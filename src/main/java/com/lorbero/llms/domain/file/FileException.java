package com.lorbero.llms.domain.file;

/**
 * Thrown when a file operation fails, in the file tree or on disk. It is unchecked, so callers
 * may let it pass without declaring it.
 */
public class FileException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FileException() {
		super();
	}

	public FileException(String message) {
		super(message);
	}

	public FileException(Throwable cause) {
		super(cause);
	}

	public FileException(String message, Throwable cause) {
		super(message, cause);
	}

}
