package com.solvozo.base.server.streamcoder;

import com.solvozo.base.shared.CoderRegistry;

/**
 * Creates the {@link IServerCoderRegistryProvider} of a server application.
 */
public final class ServerCoderRegistryProviderFactory {

	private ServerCoderRegistryProviderFactory() {
	}

	/**
	 * @param className the name of the provider class (public, with a public no-argument
	 *            constructor), <code>null</code> for the default provider with a new registry
	 */
	public static IServerCoderRegistryProvider createCoderRegistryProvider(String className) {
		if (className == null) {
			return new DefaultServerCoderRegistryProvider();
		}
		try {
			return (IServerCoderRegistryProvider) Class.forName(className).getConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot create an instance of " + className, e);
		}
	}

	private static final class DefaultServerCoderRegistryProvider implements IServerCoderRegistryProvider {

		private final CoderRegistry coderRegistry = new CoderRegistry();

		public CoderRegistry getCoderRegistry() {
			return coderRegistry;
		}
	}
}
