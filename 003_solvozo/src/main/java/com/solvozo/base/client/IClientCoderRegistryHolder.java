package com.solvozo.base.client;

import com.solvozo.base.shared.CoderRegistry;

/**
 * Holds the coder registry with which the client encodes and decodes its requests.
 */
public interface IClientCoderRegistryHolder {

	CoderRegistry getClientCoderRegistry();
}
