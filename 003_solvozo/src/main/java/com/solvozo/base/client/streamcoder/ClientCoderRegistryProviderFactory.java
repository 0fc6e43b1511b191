package com.solvozo.base.client.streamcoder;

import com.solvozo.base.shared.CoderRegistry;

/**
 * Creates the {@link IClientCoderRegistryProvider} of a client connection.
 */
public final class ClientCoderRegistryProviderFactory {

	private ClientCoderRegistryProviderFactory() {
	}

	/**
	 * @param className the name of the provider class (public, with a public no-argument
	 *            constructor), <code>null</code> for the default provider with a new registry
	 */
	public static IClientCoderRegistryProvider createCoderRegistryProvider(String className) {
		if (className == null) {
			return new DefaultClientCoderRegistryProvider();
		}
		try {
			return (IClientCoderRegistryProvider) Class.forName(className).getConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot create an instance of " + className, e);
		}
	}

	private static final class DefaultClientCoderRegistryProvider implements IClientCoderRegistryProvider {

		private final CoderRegistry coderRegistry = new CoderRegistry();

		@Override
		public CoderRegistry getCoderRegistry() {
			return coderRegistry;
		}
	}
}
