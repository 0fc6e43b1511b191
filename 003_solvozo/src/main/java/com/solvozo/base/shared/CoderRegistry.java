package com.solvozo.base.shared;

/**
 * The registry of coders that the object streams of a connection are created with.
 */
public class CoderRegistry {
}
