package com.solvozo.base.application.event.serializable;

import java.io.Serializable;

/**
 * A list data listener that is serialized along with the model it listens to.
 */
public interface IListDataListener extends com.solvozo.base.application.event.IListDataListener, Serializable {
}
