package com.solvozo.license.shared;

/**
 * Short-cut for wrapping an {@link Exception} in a {@link RuntimeException}.
 */
public class WrappedRuntimeException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
	
	public WrappedRuntimeException(Exception exception)
	{
		super(exception);
		if (exception == null)
			throw new IllegalArgumentException(messages[1]);
		if (exception instanceof RuntimeException)
		{
			throw new IllegalArgumentException(messages[0]);
		}
	}
	
	public static final RuntimeException rethrowAsRuntime(Throwable pThrowable) throws Error
	{
		if (pThrowable instanceof Error)
		{
			throw (Error)pThrowable;// do not convert
		}
		return WrappedRuntimeException.toRuntime((Exception)pThrowable);
	}
	
	public static final RuntimeException toRuntime(Exception pException)
	{
		if (!(pException instanceof RuntimeException))
		{
			return new WrappedRuntimeException(pException);
		}
		return (RuntimeException)pException;
	}
	
	/**
	 * Gets the wrapped original (checked) exception if <code>pException</code> is a {@link WrappedRuntimeException}.
	 * Otherwise it simply returns the given exception.
	 */
	public static final Exception unwrap(Exception pException)
	{
		if (pException instanceof WrappedRuntimeException)
		{
			return (Exception)pException.getCause();
		}
		return pException;
	}

	private static String fromXorChars(String xorMe)
	{
		char[] xorChars = xorMe.toCharArray();
		for (int i = 0; i < xorChars.length; i++)
		{
			xorChars[i] ^= new int[] {16, 92, 22, 112, 78}[i % 5];
		}
		return new String(xorChars).intern();
	}

private static final String[] messages = new String[] {
fromXorChars(""),
fromXorChars("")
};
}
