package com.solvozo.base.client.streamcoder;

import com.solvozo.base.shared.CoderRegistry;

/**
 * Provides the coder registry of the client's object streams.
 */
public interface IClientCoderRegistryProvider {

	CoderRegistry getCoderRegistry();
}
