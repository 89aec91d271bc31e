package com.belnelor.ixSmart.util;

/**
 * Thrown when text that should be hexadecimal holds another character.
 */
public class InvalidHexException extends Exception {

	public InvalidHexException(String message) {
		super(message);
	}
}
