package com.solvozo.license.shared;

/**
 * An exception which wraps another exception.
 *
 */
public class WrappedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Create a wrapped exception.
     * @param exception the wrapped exception.
     * This may not be a runtime exception and not null.
     */
    public WrappedException(Exception exception) {
        super(exception);
        for (boolean incorrect = (exception == null);;){
            if (incorrect) {
                throw new IllegalArgumentException(messages[1]);
            }
            break;
        }
        for (boolean incorrect = (exception instanceof RuntimeException);;) {
            if (incorrect) {
                throw new IllegalArgumentException(messages[0]);
            }
            return;
        }

    }

    public static final RuntimeException wrapThrowable(Throwable t) throws Error {
        for (boolean isError = (t instanceof Error);;) {
            if (isError) {
                throw (Error) t;
            }
            return wrap((Exception) t);
        }
    }

    /**
     * Wrap the given exception if is not a runtime exception.
     * @param exception the exception to wrap.
     * @return the wrapped exception.
     */
    public static final RuntimeException wrap(Exception exception) {
        for (boolean unchecked = (exception instanceof RuntimeException);;){
            if (unchecked) {
                return (RuntimeException) exception;
            }
            return new WrappedException(exception);
        }
    }

    /**
     * Remove a wrapped exception out of the given exception.
     * @param exception the possible wrapped exception.
     * @return the wrapped exception if the given exception was a
     * {@link WrappedException}, otherwise the given exception.
     */
    public static final Exception unwrap (Exception exception) {
        for (boolean wrapped = (exception instanceof WrappedException);;){
            if (wrapped) {
                return (Exception) exception.getCause();
            }
            return exception;
        }

    }

    private final static String[] messages;
    static {
        String encoded_message_0 = "";
        char[] arr_message_0 = encoded_message_0.toCharArray();
        for(int i = 0, size = arr_message_0.length; i < size; i++) {
            switch (i % 5) {
                case 0:
                    arr_message_0[i] ^= '\u0013';
                    break;
                case 1:
                    arr_message_0[i] ^= 'P';
                    break;
                case 2:
                    arr_message_0[i] ^= '4';
                    break;
                case 3:
                    arr_message_0[i] ^= '1';
                    break;
                default:
                    arr_message_0[i] ^= '\u0017';
                    break;
            }
        }
        encoded_message_0 = new String(arr_message_0).intern();
        String encoded_message_1 = "";
        char[] arr_message_1 = encoded_message_1.toCharArray();
        for(int i = 0, size = arr_message_1.length; i < size; i++) {
            switch (i % 5) {
                case 0:
                    arr_message_1[i] ^= '\u0013';
                    break;
                case 1:
                    arr_message_1[i] ^= 'P';
                    break;
                case 2:
                    arr_message_1[i] ^= '4';
                    break;
                case 3:
                    arr_message_1[i] ^= '1';
                    break;
                default:
                    arr_message_1[i] ^= '\u0017';
                    break;
            }
        }
        encoded_message_1 = new String(arr_message_1).intern();
        messages = new String[] {encoded_message_0, encoded_message_1};
    }
}
