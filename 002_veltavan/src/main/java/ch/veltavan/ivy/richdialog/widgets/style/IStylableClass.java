package ch.veltavan.ivy.richdialog.widgets.style;

/**
 * Marker-Interface: every class that should support CSS must implement this
 * interface
 * 
 */

@SuppressWarnings("deprecation")
public interface IStylableClass {
}
