package com.solvozo.base.server.streamcoder;

import com.solvozo.base.shared.CoderRegistry;

/**
 * Provides the coder registry of the server's object streams.
 */
public interface IServerCoderRegistryProvider {

	CoderRegistry getCoderRegistry();
}
