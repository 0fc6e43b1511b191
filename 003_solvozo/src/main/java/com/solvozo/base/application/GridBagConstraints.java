/*
 * Holds a component's grid bag placement as plain properties with getters and setters; nothing is
 * checked or sent when a value is set. The starting values follow java.awt.GridBagConstraints: one
 * cell at a relative position, no weight, centred, no fill and zero insets. clone gives an
 * independent set of the primitive values.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.util.Insets;

import java.io.Serializable;

/**
 * The placement of a component in a {@link ULCGridBagLayoutPane}: cell, span, weights, fill,
 * anchor and insets, with the values of <code>java.awt.GridBagConstraints</code>.
 */
public class GridBagConstraints implements Cloneable, Serializable {

    /**
     * -1 is java.awt.GridBagConstraints.RELATIVE, placing the component after the previous one
     * instead of at a fixed cell.
     */
    private int gridX = -1;
    private int gridY = -1;
    private int gridWidth = 1;
    private int gridHeight = 1;
    private double weightX;
    private double weightY;
    /**
     * 10 is java.awt.GridBagConstraints.CENTER; fill starts at 0, which is NONE.
     */
    private int anchor = 10;
    private int fill;
    /**
     * Each instance starts with its own zero insets, while setInsets stores the given object
     * itself.
     */
    private Insets insets = new Insets(0, 0, 0, 0);

    public GridBagConstraints() {
    }

    public int getGridX() {
        return gridX;
    }

    public void setGridX(int gridX) {
        this.gridX = gridX;
    }

    public int getGridY() {
        return gridY;
    }

    public void setGridY(int gridY) {
        this.gridY = gridY;
    }

    public int getGridWidth() {
        return gridWidth;
    }

    public void setGridWidth(int gridWidth) {
        this.gridWidth = gridWidth;
    }

    public int getGridHeight() {
        return gridHeight;
    }

    public void setGridHeight(int gridHeight) {
        this.gridHeight = gridHeight;
    }

    public double getWeightX() {
        return weightX;
    }

    public void setWeightX(double weightX) {
        this.weightX = weightX;
    }

    public double getWeightY() {
        return weightY;
    }

    public void setWeightY(double weightY) {
        this.weightY = weightY;
    }

    public int getAnchor() {
        return anchor;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public int getFill() {
        return fill;
    }

    public void setFill(int fill) {
        this.fill = fill;
    }

    public Insets getInsets() {
        return insets;
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    /**
     * super.clone copies the fields one by one, so a clone and its original hold the same Insets
     * object until setInsets is called on one of them. InternalError cannot arise in normal use,
     * because the class implements Cloneable.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
