package com.solvozo.base.application;

import com.solvozo.base.server.ICellComponent;

/**
 * A component that can serve as the template that renders a cell.
 */
public interface IRendererComponent extends ICellComponent {
}
