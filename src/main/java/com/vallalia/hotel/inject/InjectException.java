/*
 * Unchecked exception that ViewInjector throws when a required view is missing or setting a field
 * fails, optionally keeping the cause.
 */
package com.vallalia.hotel.inject;

public class InjectException extends RuntimeException {

	private static final long serialVersionUID = 6764570896457507348L;

	public InjectException() {
		super();
	}

	public InjectException(String message, Throwable cause) {
		super(message, cause);
	}

	public InjectException(String message) {
		super(message);
	}

}
