package com.solvozo.base.application;

import com.solvozo.base.application.util.ComponentOrientation;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.shared.internal.Anything;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ULCContainer extends ULCComponent {

    /**
     * An ArrayList of child components or an empty mutable list when no children.
     *
     * @see #add(ULCComponent)
     * @see #remove(ULCComponent)
    */
    private List children = new ArrayList(1);
    private Map constraints = new HashMap(1);

    protected ULCContainer() {
    }

    /**
     * Is <code>component</code> contained in this container's hierarchy?
     *
     * @return true if component is contained; false otherwise
     */
    public boolean isAncestorOf(ULCComponent component) {
        return isAnchesterOf(component);
    }

    public boolean isAnchesterOf(ULCComponent component) {
        if (component == null)
            return false;
        if (component.getParent() == null)
            return false;
        return UlcUtilities.isDescendingFrom(component.getParent(), this);
    }

    /**
     * Adds a component to this container. The order of the components controls
     * the order in which they appear. Appends the component with default constraints.
     *
     * @return the component argument
     */
    public ULCComponent add(ULCComponent component) {
        return addImpl(component, createDefaultConstraints(component));
    }
    /**
     * Adds a component to this container. The order of the components controls
     * the order in which they appear.
     *
     * @return the component argument
     */
    public ULCComponent add(ULCComponent component, Object constraints) {
        return addImpl(component, constraints);
    }
    /**
     * @return the component argument
     */
    protected ULCComponent addImpl(ULCComponent component, Object constraints) {
        if (component instanceof ULCContainer && UlcUtilities.isDescendingFrom(this, component)) {
            throw new IllegalArgumentException(stringTable[2]);
        }
        
        if (component instanceof ULCWindow) {
            throw new IllegalArgumentException(stringTable[3]);
        }
    
        removeFromParent(component);
    
        children.add(convertToIndex(constraints), component);
        this.constraints.put(component, constraints);
        setParentOn(component);
    
        if (component.isDisplayable()) {
            component.addNotify();
        }
        if (isUploaded()) {
            addCompositeStateUI(stringTable[1],
                    new Object[] { component, toConstraintsValue(component,constraints), new Integer(getComponentIndex(component))});
        }
        return component;
    }

    protected void removeFromParent(ULCComponent component) {
        if (component.getParent() != null) {
            component.getParent().remove(component);
        }
    }

    protected void setParentOn(ULCComponent component) {
        component.setParent(this);
    }

    protected int convertToIndex(Object constraints) {
        return getComponentCount();
    }

    /** 
     * Removes all components from this container. 
     */
    public void removeAll() {
        while (children.size() > 0) {
            remove((ULCComponent) children.get(0));
        }
    }

    /** 
     * Removes the specified component from this container. 
     */
    public void remove(ULCComponent comp) {
        constraints.remove(comp);
        if (comp.isDisplayable()) {
            comp.removeNotify();
        }
        comp.setParent(null);
        children.remove(comp);
        removeStateUI(stringTable[1], comp);
    }

    /**
     * Notifies container's and children's peers.
     */
    protected void addNotify() {
        super.addNotify();
        ULCComponent[] comps = getComponents();
        for (int i = 0; i < comps.length; i++) {
            ULCComponent component = comps[i];
            if (component.isDisplayable()) {
                component.addNotify();
            }
        }
    }
    /**
     * @see ULCComponent#removeNotify
     */
    protected void removeNotify() {
        ULCComponent comps[] = getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i].isDisplayable()) {
                comps[i].removeNotify();
            }
        }
        super.removeNotify();
    }


    /**
     * Returns an array of this container's child components.
     * The number of child components is specified by getComponentCount(). 
     *
     * @see #getComponentCount
     */
    public ULCComponent[] getComponents() {
        ULCComponent list[] = new ULCComponent[children.size()];
        System.arraycopy(children.toArray(), 0, list, 0, children.size());
        return list;
    }
    

    /**
     * Returns the number of children components (immediate children) 
     * contained in this container.
     */
    public int getComponentCount() {
        return children.size();
    }

    /**
     * Sets the language-sensitive orientation of a container and its children.
     */
    public void applyComponentOrientation(ComponentOrientation orientation) {
        super.applyComponentOrientation(orientation);

        ULCComponent components[] = getComponents();
        for (int i = 0; i < components.length; i++) {
            components[i].applyComponentOrientation(orientation);
        }
    }

    protected void uploadStateUI() {
        super.uploadStateUI();
        
        for (int i = 0; i < children.size(); i++) {
            ULCComponent comp = (ULCComponent) children.get(i);
            Object constraintValue = constraints.get(comp);
            constraintValue = toConstraintsValue(comp, constraintValue);
            
            addCompositeStateUI(stringTable[1], new Object[] { comp, constraintValue, new Integer(i)});
        }
    
    }
    

    /**
     * Gets the constraints for the specified component in this container.
     *
     * @return the constraints for the specified component
     */
    protected Object getConstraintsImpl(ULCComponent comp) {
       return constraints.get(comp);
    }

    protected void setConstraintsImpl(ULCComponent component, Object constraints) {
        this.constraints.put(component, constraints);
        if (isUploaded()) {
            addStateUI(stringTable[5], component, toConstraintsValue(component, constraints));
        }
    }
    

    /**
     * @return the index of a specified component
     */
    protected int getComponentIndex(ULCComponent component) {
        ULCComponent comps[] = getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] == component) {
                return i;
        }
        }
        throw new IllegalArgumentException(stringTable[0]);
    }
    
    protected String getPropertyPrefix() {
        return stringTable[4];
    }
    
    private Object toConstraintsValue(ULCComponent comp, Object constraints) {
        Anything anything = internalConvertFromConstraints(comp, constraints);
        Object result = anything.toObject();
        if (result == constraints) {
            result = constraints;
        } else {
            result = anything;
        }
        return result;
    }
    
    protected Anything internalConvertFromConstraints(ULCComponent component, Object constraints) {
       return defaultInternalConvertFromConstraints(constraints); 
    }
    
    protected Anything defaultInternalConvertFromConstraints(Object constraints) {
       return new Anything(constraints); 
    }
    

    /**
     * Override to provide initial set of constraints.
     */
    protected Object createDefaultConstraints(ULCComponent component) {
        return null;
    }
    
    public class ULCContainerDispatcher extends ULCComponentDispatcher {
        protected ULCContainerDispatcher() {
        }
    }
    
    protected IDispatcher createDispatcher() {
        return new ULCContainerDispatcher();
    }
    
    
    private static final String[] stringTable = { 
        decodeString(""), //$NON-NLS-1$
        decodeString(""), //$NON-NLS-1$
        decodeString(""), //$NON-NLS-1$
        decodeString(""), //$NON-NLS-1$
        decodeString(""), //$NON-NLS-1$
        decodeString("") //$NON-NLS-1$
    };

    /**
     * XORs each character with a repeating five-value key.
     */
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
