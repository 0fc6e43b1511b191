package com.solvozo.base.server.dnd;

import com.solvozo.base.application.dnd.IDnDData;
import com.solvozo.base.shared.internal.Anything;

/**
 * A component that takes part in drag and drop and restores the data the client sends of a drag.
 */
public interface IDnDComponent {

	IDnDData restoreDnDSourceData(Anything anything);

	IDnDData restoreDnDTargetData(Anything anything);
}
