package com.solvozo.base.application;

import com.solvozo.base.server.ICellComponent;

/**
 * A component that can serve as the template that edits a cell.
 */
public interface IEditorComponent extends ICellComponent {
}
