// Stand-in for the imaging library's exception, written for this project.
package com.asprise.imaging.core;

/** Failure of an imaging operation. */
public class ImagingException extends RuntimeException {

	public ImagingException(String message) {
		super(message);
	}

	public ImagingException(Throwable cause) {
		super(cause);
	}
}
