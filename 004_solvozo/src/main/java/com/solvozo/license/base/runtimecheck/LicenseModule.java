package com.solvozo.license.base.runtimecheck;

/**
 * A licensed module, registered as a service; the packages its class name starts with are covered by its licence.
 */
public interface LicenseModule {

	String getProductId();

	String getProductVersion();
}
