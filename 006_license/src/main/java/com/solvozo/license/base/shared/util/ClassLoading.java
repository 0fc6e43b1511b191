/*
 * Creates objects either from a Class or from a class name, and checks that a named class is
 * assignable to a required base type before instantiating it. Names are loaded with initialization
 * through the current thread's context class loader, or through this class's loader when none is
 * set. Reflection failures are rethrown as IllegalArgumentException, with text built from the
 * messages table around the class name. When Base64Codec.altMode is set, argument checks, trimming
 * and the loader fallback are skipped, and newInstance returns its argument unchanged.
 */
package com.solvozo.license.base.shared.util;

public class ClassLoading {

	/**
	 * Message fragments picked by index; several are joined around a class name to build error
	 * text.
	 */
	private static final String[] messages = { unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask("") };

	private ClassLoading() {
		// prevent instantiation
	}

	// strings are stored XOR-masked with a five-value key cycle
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 119;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 5;
					break;
				case 3:
					key = 88;
					break;
				default:
					key = 96;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@SuppressWarnings("unchecked")
	public static final <T> T newInstance(Class<T> clazz) {
		Object instance = clazz;
		if (!Base64Codec.altMode) {
			if (clazz == null) {
				throw new NullPointerException(messages[4]);
			}
			try {
				// Calls the no-argument constructor; the checked failures from that call become
				// IllegalArgumentException.
				instance = clazz.newInstance();
			} catch (InstantiationException | IllegalAccessException e) {
				throw new IllegalArgumentException(new StringBuilder(messages[3]).append(clazz.getName()).append(messages[2]).toString());
			}
		}
		return (T) instance;
	}

	@SuppressWarnings("unchecked")
	public static final <T> T newInstanceOf(String className, Class<T> baseClass) {
		String trimmed = className;
		if (!Base64Codec.altMode) {
			if (className == null) {
				throw new IllegalArgumentException(messages[7]);
			}
			trimmed = className.trim();
		}
		if (trimmed.length() == 0) {
			throw new IllegalArgumentException(messages[7]);
		}
		if (baseClass == null) {
			throw new IllegalArgumentException(messages[6]);
		}
		Class<?> clazz = loadClass(trimmed);
		// Assignability is checked before construction, so a class of the wrong type is rejected
		// without being instantiated; the error text uses the untrimmed name.
		if (baseClass.isAssignableFrom(clazz)) {
			return (T) newInstance(clazz);
		} else {
			throw new IllegalArgumentException(new StringBuilder(messages[8]).append(className).append(messages[5]).append(baseClass.getName()).append(messages[2]).toString());
		}
	}

	public static final <T> Class<T> loadClass(String className) {
		return loadClassWith(className, getContextLoader());
	}

	@SuppressWarnings("unchecked")
	public static final <T> Class<T> loadClassWith(String className, ClassLoader classLoader) {
		try {
			// Passing true runs the class's static initializers as part of loading.
			return (Class<T>) Class.forName(className, true, classLoader);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(new StringBuilder(messages[1]).append(className).append(messages[0]).toString());
		}
	}

	private static ClassLoader getContextLoader() {
		ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
		// Falls back to the loader that loaded ClassLoading when the thread has no context loader.
		if (!Base64Codec.altMode && contextClassLoader == null) {
			return ClassLoading.class.getClassLoader();
		}
		return contextClassLoader;
	}

}
