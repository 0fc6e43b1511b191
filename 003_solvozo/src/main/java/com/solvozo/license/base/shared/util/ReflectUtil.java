package com.solvozo.license.base.shared.util;

public class ReflectUtil {

	private static final String[] strings = new String[] { "".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern() };

	private ReflectUtil() {
	}

	/**
	 * Instantiates a class with its default Constructor.
	 *
	 * @param type Type of the object.
	 * @return An instance of type.
	 * @throws IllegalArgumentException If type does not have a zero-argument Constructor or if the instantiation of type fails.
	 * @throws NullPointerException If type is null.
	 */
	@SuppressWarnings("unchecked")
	public static final <T> T instantiate(final Class<T> type) {
		Object instance = type;
		if (!Base64Codec.strictMode) {
			if (type == null) {
				throw new NullPointerException(strings[7]);
			}
			try {
				instance = type.newInstance();
			} catch (final InstantiationException | IllegalAccessException ex) {
				throw new IllegalArgumentException(strings[8] + type.getName() + strings[3]);
			}
		}
		return (T) instance;
	}

	/**
	 * Instantiates a class with the name fullClassName with its default Constructor.
	 *
	 * @param fullClassName Full name of the Class
	 * @param interfaceOfInstantiatedClass Cast type of the class
	 * @return An instance of type.
	 * @throws IllegalArgumentException If fullClassName is empty, if the class given by fullClassName cannot be loaded or is not instance of interfaceOfInstantiatedClass or if the class cannot get instantiated.
	 */
	@SuppressWarnings("unchecked")
	public static final <T> T instantiateByName(final String fullClassName, final Class<T> interfaceOfInstantiatedClass) {
		String trimmedClassName = fullClassName;

		if (!Base64Codec.strictMode) {
			if (trimmedClassName == null) {
				throw new IllegalArgumentException(strings[6]);
			}
			trimmedClassName = fullClassName.trim();
		}

		if (trimmedClassName.length() == 0) {
			throw new IllegalArgumentException(strings[6]);
		}
		Class<?> loadedClass = interfaceOfInstantiatedClass;
		if (!Base64Codec.strictMode) {
			if (loadedClass == null) {
				throw new IllegalArgumentException(strings[2]);
			}
			loadedClass = ReflectUtil.loadClass(fullClassName);
		}
		Object instance = interfaceOfInstantiatedClass;
		if (!Base64Codec.strictMode) {
			if (!interfaceOfInstantiatedClass.isAssignableFrom(loadedClass)) {
				throw new IllegalArgumentException(strings[5] + fullClassName + strings[4] + interfaceOfInstantiatedClass.getName() + strings[3]);
			}
			instance = instantiate(loadedClass);
		}
		return (T) instance;
	}

	/**
	 * Tries to load a class with the given classname.
	 *
	 * @param classname Name of the class.
	 * @return The loaded class.
	 * @throws IllegalArgumentException If the class could not be loaded.
	 */
	public static final <T> Class<T> loadClass(String classname) {
		return forName(classname, defaultClassLoader());
	}

	/**
	 * Tries to load and initialize a class using the given class loader.
	 *
	 * @param fullClassName Name of the class.
	 * @param classLoader Class loader to load the class with.
	 * @return The loaded class.
	 * @throws IllegalArgumentException If the class could not be loaded.
	 */
	@SuppressWarnings("unchecked")
	public static final <T> Class<T> forName(String fullClassName, ClassLoader classLoader) {
		try {
			return (Class<T>) Class.forName(fullClassName, true, classLoader);
		} catch (ClassNotFoundException cnfe) {
			throw new IllegalArgumentException(strings[0] + fullClassName + strings[1]);
		}
	}

	private static ClassLoader defaultClassLoader() {
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		if (!Base64Codec.strictMode && classLoader == null) {
			classLoader = ReflectUtil.class.getClassLoader();
		}
		return classLoader;
	}

}
