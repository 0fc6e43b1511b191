/*
 * Builds a LicenseCheck for a named module through create, with the product id and version set
 * afterwards. Each of the three checks throws LicenseCheckException whatever its argument, and
 * refusal builds the message.
 */
package com.solvozo.license.base.runtimecheck;

/**
 * The licence check of one licence module. No licence is installed for it, so every check refuses.
 */
public class LicenseCheck {

	private final String name;
	private final LicenseModule module;
	private String productId;
	private String productVersion;

	private LicenseCheck(String name, LicenseModule module) {
		this.name = name;
		this.module = module;
	}

	public static LicenseCheck create(String name, LicenseModule module) {
		return new LicenseCheck(name, module);
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}

	public void checkLimit(String limit, int value) throws LicenseCheckException {
		// The value takes no part in the outcome and only joins the message, e.g. "users 5".
		throw refusal(limit + " " + value);
	}

	public void checkFeature(String feature) throws LicenseCheckException {
		throw refusal(feature);
	}

	public void checkOption(String option) throws LicenseCheckException {
		throw refusal(option);
	}

	private LicenseCheckException refusal(String what) {
		// Unset product fields appear as null, and a null module throws NullPointerException here.
		// For example, name p, id id, version 1 and checkFeature("f") give "No licence of p for id
		// 1 (<module class>): f".
		return new LicenseCheckException("No licence of " + name + " for " + productId + " " + productVersion
			+ " (" + module.getClass().getName() + "): " + what);
	}
}
