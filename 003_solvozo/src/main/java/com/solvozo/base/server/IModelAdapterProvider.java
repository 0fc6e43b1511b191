package com.solvozo.base.server;

/**
 * Provides the adapter that uploads a model to the client.
 */
public interface IModelAdapterProvider {

	/**
	 * @param modelType the model interface the adapter serves
	 * @param model the model
	 * @return the adapter of <code>model</code>, the same one for the same model
	 */
	Object getModelAdapter(Class modelType, Object model);
}
