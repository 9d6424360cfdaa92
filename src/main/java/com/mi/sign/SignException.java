/*
 * A checked exception carrying only a message, thrown by the signing builders.
 */
package com.mi.sign;

public class SignException extends Exception {
	public SignException(String message) {
		super(message);
	}
}
