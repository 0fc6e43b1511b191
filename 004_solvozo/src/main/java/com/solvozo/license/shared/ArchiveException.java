/*
 * Wraps checked exceptions in an unchecked ArchiveException and unwraps them again: wrap rethrows
 * errors and passes runtime exceptions through, and unwrap returns the stored cause. The static
 * initializer builds the constructor's check messages once.
 */
package com.solvozo.license.shared;

public class ArchiveException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;
	
	private static final String[] messages;
	
	static {
		char[][] encoded = new char[][] {
			"".toCharArray(),
			"".toCharArray()
		};
		messages = new String[encoded.length];
		
		for (int i = 0; i < encoded.length; i++) {
			
			char[] chars = encoded[i];
			
			// Each char is XORed with one of five key chars picked by index modulo 5, so index 7
			// uses the case-2 key.
			for (int j = 0, cnt = chars.length; j < cnt; j++) {

				switch (j % 5) {
				case 0:
					chars[j] = (char) (chars[j] ^ '$');
					break;
				case 1:
					chars[j] = (char) (chars[j] ^ '\032');
					break;
				case 2:
					chars[j] = (char) (chars[j] ^ '1');
					break;
				case 3:
					chars[j] = (char) (chars[j] ^ 'u');
					break;
				default:
					chars[j] = (char) (chars[j] ^ ';');
					break;
				}
			}
			messages[i] = new String(chars).intern();
		}
	}
	
	public ArchiveException(Exception cause) {
		
		super(cause);
		// Rejecting null and runtime causes means every instance holds a checked exception for
		// unwrap to return.
		if (cause == null) {
			throw new IllegalArgumentException(messages[1]);
		}
		if (cause instanceof RuntimeException) {
			throw new IllegalArgumentException(messages[0]);
		}
	}
	
    public static final RuntimeException wrap(Throwable cause) throws Error {
    	if (cause instanceof Error) {
    		throw (Error) cause;
    	}
    	return wrap((Exception) cause);
    }
    
    public static final RuntimeException wrap(Exception cause) {
    	
    	// A null cause also reaches the constructor and ends in IllegalArgumentException.
    	if (!(cause instanceof RuntimeException)) {
    		return new ArchiveException(cause);
    	}
    	return (RuntimeException) cause;
    }
    
    public static final Exception unwrap(Exception rt) {
     	
    	if (rt instanceof ArchiveException) {
    		return (Exception) rt.getCause();
    	}
    	return rt;
    }
}
