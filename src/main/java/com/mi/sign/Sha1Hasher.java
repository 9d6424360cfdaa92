/*
 * Hashes a string with SHA-1 and returns the 40-character lowercase hex digest, or null after
 * printing the stack trace if hashing fails.
 */
package com.mi.sign;

import java.security.MessageDigest;

public class Sha1Hasher {
	
	public static final String sha1Hex(String s) {
		char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', 
	              '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		try {
			// getBytes uses the platform default charset, so non-ASCII input depends on that
			// charset.
			byte[] bytes = s.getBytes();
			MessageDigest sha = MessageDigest.getInstance("sha-1");
			sha.update(bytes);
			byte[] digest = sha.digest();
			char[] hexChars = new char[digest.length * 2];
		    int index = 0;
		    for(byte digestByte : digest) {
		        // The byte is sign-extended to int, but the mask keeps only bits 4 to 7: byte 0xAB
		        // gives 'a' here and 'b' on the next line.
		        hexChars[index++] = hexDigits[digestByte >>> 4 & 0xf];
		        hexChars[index++] = hexDigits[digestByte & 0xf];
		    }
			return new String(hexChars);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
