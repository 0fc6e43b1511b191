/*
 * Base of the server side components. Each property setter hands the property name, the field's
 * current value and the new value to setStateUI, inherited from ULCProxy, and stores what it
 * returns. uploadStateUI replays every property with its default in the old value's place. The
 * parent link, set only by containers, decides whether the component is displayable, and addNotify
 * uploads the component once it joins a displayable hierarchy.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.border.ULCEmptyBorder;
import com.solvozo.base.application.enabler.IEnabler;
import com.solvozo.base.application.event.IFocusListener;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.ComponentOrientation;
import com.solvozo.base.application.util.Dimension;
import com.solvozo.base.application.util.Font;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.shared.UlcEventCategories;

/**
 * Base class of all server side components. Each property setter keeps its value and sends it to
 * the client; <code>uploadStateUI</code> sends the values that differ from the defaults.
 */
public abstract class ULCComponent extends ULCProxy {

    /**
     * setParent, package private, is the only writer; displayability is derived from this link and
     * not stored.
     */
    private ULCContainer parent;

    private Color background;
    private Color foreground;
    private Font font;
    private int cursor;
    private String toolTipText;
    private ULCEmptyBorder border;
    private boolean opaque;
    private ULCComponent componentPopupMenu;
    /**
     * Starts true, and uploadStateUI passes true as the old value of enabled; the other fields'
     * starting values likewise match the defaults passed there, so a field left untouched passes
     * equal old and new values on upload.
     */
    private boolean enabled = true;
    private IEnabler enabler;
    private boolean autoscrolls;
    private Dimension preferredSize;
    private ComponentOrientation componentOrientation;

    protected ULCComponent() {
    }

    /**
     * @return the container this component was added to, <code>null</code> if none
     */
    public ULCContainer getParent() {
        return parent;
    }

    void setParent(ULCContainer parent) {
        this.parent = parent;
    }

    /**
     * A component is displayable when its containment hierarchy ends in a displayable window.
     */
    public boolean isDisplayable() {
        // Recurses up the parents, so a component without a parent is never displayable; the chain
        // can only end in true where a subclass overrides this.
        return parent != null && parent.isDisplayable();
    }

    /**
     * Called when this component becomes part of a displayable hierarchy: creates its client peer.
     */
    protected void addNotify() {
        // The client peer is created only here, through upload, so the state set before the
        // component became displayable is sent at this point.
        upload();
    }

    /**
     * Called when this component leaves a displayable hierarchy.
     */
    protected void removeNotify() {
    }

    /**
     * @return the namespace of this component's client property keys, <code>null</code> for none
     */
    protected String getPropertyPrefix() {
        return null;
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        // setStateUI returns the value to keep. The Object form needs a cast, while the int and
        // boolean forms used by cursor and opaque return their own type.
        this.background = (Color) setStateUI("background", this.background, background);
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = (Color) setStateUI("foreground", this.foreground, foreground);
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = (Font) setStateUI("font", this.font, font);
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = setStateUI("cursor", this.cursor, cursor);
    }

    public String getToolTipText() {
        return toolTipText;
    }

    public void setToolTipText(String toolTipText) {
        this.toolTipText = setStateUI("toolTipText", this.toolTipText, toolTipText);
    }

    public ULCEmptyBorder getBorder() {
        return border;
    }

    public void setBorder(ULCEmptyBorder border) {
        this.border = (ULCEmptyBorder) setStateUI("border", this.border, border);
    }

    public boolean isOpaque() {
        return opaque;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = setStateUI("opaque", this.opaque, opaque);
    }

    public ULCComponent getComponentPopupMenu() {
        return componentPopupMenu;
    }

    public void setComponentPopupMenu(ULCComponent componentPopupMenu) {
        // A popup menu is stored like any other property; no parent link is set for it.
        this.componentPopupMenu = (ULCComponent) setStateUI("componentPopupMenu", this.componentPopupMenu,
                componentPopupMenu);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = setStateUI("enabled", this.enabled, enabled);
    }

    public void setEnabler(IEnabler enabler) {
        this.enabler = (IEnabler) setStateUI("enabler", this.enabler, enabler);
    }

    public void setAutoscrolls(boolean autoscrolls) {
        this.autoscrolls = setStateUI("autoscrolls", this.autoscrolls, autoscrolls);
    }

    public void setPreferredSize(Dimension preferredSize) {
        this.preferredSize = (Dimension) setStateUI("preferredSize", this.preferredSize, preferredSize);
    }

    public ComponentOrientation getComponentOrientation() {
        return componentOrientation;
    }

    public void setComponentOrientation(ComponentOrientation componentOrientation) {
        this.componentOrientation = (ComponentOrientation) setStateUI("componentOrientation",
                this.componentOrientation, componentOrientation);
    }

    /**
     * Sets the orientation of this component; containers pass it on to their children.
     */
    public void applyComponentOrientation(ComponentOrientation orientation) {
        // For a plain component this is just setComponentOrientation, so it goes through
        // setStateUI like any other property.
        setComponentOrientation(orientation);
    }

    public void addFocusListener(IFocusListener listener) {
        // Registers the listener under the focus event category, the same key that
        // ClientContext.setEventDeliveryMode takes to set how the client delivers those events.
        addListener(UlcEventCategories.FOCUS_EVENT_CATEGORY, listener);
    }

    protected void uploadStateUI() {
        // super runs first, so the proxy's own state goes out before the component's properties.
        super.uploadStateUI();
        // Each property is passed with its default as the old value, e.g. cursor with 0, enabled
        // with true and opaque with false.
        setStateUI("background", null, background);
        setStateUI("foreground", null, foreground);
        setStateUI("font", null, font);
        setStateUI("cursor", 0, cursor);
        setStateUI("toolTipText", null, toolTipText);
        setStateUI("border", null, border);
        setStateUI("opaque", false, opaque);
        setStateUI("componentPopupMenu", null, componentPopupMenu);
        setStateUI("enabled", true, enabled);
        setStateUI("enabler", null, enabler);
        setStateUI("autoscrolls", false, autoscrolls);
        setStateUI("preferredSize", null, preferredSize);
        setStateUI("componentOrientation", null, componentOrientation);
    }

    protected IDispatcher createDispatcher() {
        // Overrides the proxy's factory so that each component gets a ULCComponentDispatcher, the
        // type component subclasses extend for their own dispatchers.
        return new ULCComponentDispatcher();
    }

    /**
     * As an inner class, each dispatcher holds a reference to its component; the protected
     * constructor limits creation to this package and subclasses.
     */
    public class ULCComponentDispatcher extends ULCProxyDispatcher {
        protected ULCComponentDispatcher() {
        }
    }
}
