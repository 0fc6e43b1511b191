/*
 * Arranges components in a grid by placing each one at a running position that moves through the
 * cells row by row when a column count is set, or along a single row when the count is zero.
 * Two-character alignment strings become fill codes, anchor codes and weights. Each cell gets
 * insets that put the gaps only before cells past the first column or row. The add and set methods
 * all end in createConstraints and addImpl, which also joins toggle buttons to a shared button
 * group when that option is on. A static string table built at class load supplies the default
 * alignment, the names returned by getAlignmentOf and the type string.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.border.ULCEmptyBorder;
import com.solvozo.base.application.util.Insets;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.shared.IDefaults;

/**
 * The <code>ULCBoxPane</code> class lays out components in a grid of columns
 * and rows. The alignment of a component is given as a two-character
 * <code>String</code>: the first character describes the horizontal, the
 * second the vertical alignment.
 */
public class ULCBoxPane extends ULCGridBagLayoutPane implements IDefaults {

    /**
     * Rows are picked by the vertical character (t gives 0, b gives 2, anything else 1) and
     * columns by the horizontal one (l gives 0, r gives 2, anything else 1), so "rb" reads row 2,
     * column 2, which holds 14.
     */
    private static int[][] anchorTable = new int[][] { { 18, 11, 12 }, { 17, 10, 13 }, { 16, 15, 14 } };

    private int columns;
    private int rows;
    /**
     * Index of the next free cell counted across the whole grid; add and createDefaultConstraints
     * turn it into a column and row and then move it forward.
     */
    private int position;
    private int horizontalGap;
    private int verticalGap;
    private int margin;
    private boolean buttonGroupEnabled;
    /**
     * Holds a group only while buttonGroupEnabled is true; otherwise it is null.
     */
    private ULCButtonGroup buttonGroup = null;

    /**
     * Used by fixed index across the class: entry 15 is the default alignment, 16 is the type
     * string, and the others are returned by alignmentName.
     */
    private static final String[] alignmentNames;

    static {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] names = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            names[i] = decode(encoded[i]);
        }
        alignmentNames = names;
    }

    /**
     * Each character is XORed with one of five keys chosen by its position modulo 5, so the sixth
     * character reuses the first key; interning makes equal results share one instance.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 38;
                break;
            case 1:
                key = 26;
                break;
            case 2:
                key = 29;
                break;
            case 3:
                key = 30;
                break;
            default:
                key = 40;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ULCBoxPane() {
        this(false);
    }

    /**
     * Uses default gaps.
     */
    public ULCBoxPane(boolean horizontal) {
        this(horizontal, 3);
    }

    public ULCBoxPane(boolean horizontal, int gap) {
        // A horizontal box has zero columns and one row, so every add goes to row 0 in the next
        // column; a vertical box has one column, so position 4 lands at column 0, row 4.
        this(horizontal ? 0 : 1, horizontal ? 1 : 0, gap, gap);
    }

    public ULCBoxPane(int columns, int rows) {
        this(columns, rows, 3, 3);
    }

    public ULCBoxPane(int columns, int rows, int hgap, int vgap) {
        super();
        this.columns = columns;
        this.rows = rows;
        this.position = 0;
        this.horizontalGap = hgap;
        this.verticalGap = vgap;
        this.margin = 0;
        this.buttonGroupEnabled = false;
        this.buttonGroup = null;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getHorizontalGap() {
        return horizontalGap;
    }

    public void setHorizontalGap(int horizontalGap) {
        this.horizontalGap = horizontalGap;
        updateInsets();
    }

    public int getVerticalGap() {
        return verticalGap;
    }

    public void setVerticalGap(int verticalGap) {
        this.verticalGap = verticalGap;
        updateInsets();
    }

    public int getMargin() {
        return margin;
    }

    /**
     * Sets an empty border of the given width, unless a border is already set.
     */
    public void setMargin(int margin) {
        this.margin = margin;
        // The border is made only when none is set, so a later call with a new width only stores
        // the value and leaves the existing border as it was.
        if (getBorder() == null) {
            setBorder(new ULCEmptyBorder(margin, margin, margin, margin));
        }
    }

    public boolean isButtonGroup() {
        return buttonGroupEnabled;
    }

    /**
     * Creates a <code>ButtonGroup</code> if isButtonGroup is
     * <code>true</code>, otherwise the created <code>ButtonGroup</code> is
     * discarded.
     */
    public void setButtonGroup(boolean buttonGroup) {
        this.buttonGroupEnabled = buttonGroup;
        // Any earlier group is dropped and, if enabled, a new empty one is made; then every
        // current child goes through addToGroup, so with the option off the toggle buttons are
        // given a null group.
        if (this.buttonGroup != null) {
            this.buttonGroup = null;
        }
        if (isButtonGroup()) {
            this.buttonGroup = new ULCButtonGroup();
        }
        ULCComponent[] components = this.getComponents();
        for (int i = 0; i < components.length; i++) {
            addToGroup(components[i]);
        }
    }

    private void addToGroup(ULCComponent comp) {
        if (comp instanceof ULCToggleButton) {
            ((ULCToggleButton) comp).setGroup(buttonGroup);
        }
    }

    public int getColumnOf(ULCComponent comp) {
        // The cast throws ClassCastException if the stored constraints for the component are of
        // another type; the other getters below rely on the same cast.
        GridBagConstraints c = (GridBagConstraints) this.getConstraintsImpl(comp);
        return c.getGridX();
    }

    public ULCComponent getComponent(int index) {
        return getComponents()[index];
    }

    public int getRowOf(ULCComponent comp) {
        GridBagConstraints c = (GridBagConstraints) this.getConstraintsImpl(comp);
        return c.getGridY();
    }

    public int getHorizontalSpanOf(ULCComponent comp) {
        GridBagConstraints c = (GridBagConstraints) this.getConstraintsImpl(comp);
        return c.getGridWidth();
    }

    public int getVerticalSpanOf(ULCComponent comp) {
        GridBagConstraints c = (GridBagConstraints) this.getConstraintsImpl(comp);
        return c.getGridHeight();
    }

    public double getHorizontalWeightOf(ULCComponent comp) {
        GridBagConstraints c = (GridBagConstraints) this.getConstraintsImpl(comp);
        return c.getWeightX();
    }

    public double getVerticalWeightOf(ULCComponent comp) {
        GridBagConstraints c = (GridBagConstraints) this.getConstraintsImpl(comp);
        return c.getWeightY();
    }

    public String getAlignmentOf(ULCComponent comp) {
        GridBagConstraints c = (GridBagConstraints) this.getConstraintsImpl(comp);
        return alignmentName(c);
    }

    /**
     * Moves the running position forward without adding anything, so count cells stay empty for
     * later add calls.
     */
    public void skip(int count) {
        advance(count);
    }

    public ULCComponent set(int column, int row, ULCComponent component) {
        return set(column, row, 1, 1, 0.0, 0.0, alignmentNames[15], component);
    }

    public ULCComponent set(int column, int row, String alignment, ULCComponent component) {
        // Weights follow the alignment: an 'e' or 'f' character gives weight 1.0 in that
        // direction, anything else 0.0.
        return set(column, row, weightFor(true, alignment), weightFor(false, alignment), alignment, component);
    }

    public ULCComponent set(int column, int row, double weightX, double weightY, String alignment, ULCComponent component) {
        return set(column, row, 1, 1, weightX, weightY, alignment, component);
    }

    public ULCComponent set(int column, int row, int columns, int rows, ULCComponent component) {
        return set(column, row, columns, rows, 0.0, 0.0, alignmentNames[15], component);
    }

    public ULCComponent set(int column, int row, int columns, int rows, String alignment, ULCComponent component) {
        return addImpl(component, createConstraints(column, row, columns, rows, weightFor(true, alignment),
                weightFor(false, alignment), alignment));
    }

    public ULCComponent set(int column, int row, int columns, int rows, double weightX, double weightY, String alignment,
            ULCComponent component) {
        return addImpl(component, createConstraints(column, row, columns, rows, weightX, weightY, alignment));
    }

    @Override
    protected ULCComponent addImpl(ULCComponent component, Object constraints) {
        // Every set and add path ends here, so a toggle button added while grouping is on joins
        // the current group before the parent stores it.
        if (isButtonGroup()) {
            addToGroup(component);
        }
        return super.addImpl(component, constraints);
    }

    @Override
    public ULCComponent add(ULCComponent component, Object constraints) {
        // A String constraint is read as an alignment and placed at the running position; any
        // other object goes to the parent unchanged.
        if (constraints instanceof String) {
            return add((String) constraints, component);
        } else {
            return super.add(component, constraints);
        }
    }

    public ULCComponent add(String alignment, ULCComponent component) {
        return add(weightFor(true, alignment), weightFor(false, alignment), alignment, component);
    }

    public ULCComponent add(double weightX, double weightY, String alignment, ULCComponent component) {
        return add(1, weightX, weightY, alignment, component);
    }

    public ULCComponent add(int columns, ULCComponent component) {
        return add(columns, weightFor(true, alignmentNames[15]), weightFor(false, alignmentNames[15]),
                alignmentNames[15], component);
    }

    public ULCComponent add(int columns, String alignment, ULCComponent component) {
        return add(columns, weightFor(true, alignment), weightFor(false, alignment), alignment, component);
    }

    public ULCComponent add(int columns, double weightX, double weightY, String alignment, ULCComponent component) {
        int col;
        // With 3 columns and position 7 this gives column 1, row 2; with zero columns the box is
        // one row and the column is the position itself.
        if (this.columns != 0) {
            col = position % this.columns;
        } else {
            col = position;
        }
        int row = (this.columns != 0) ? position / this.columns : 0;
        ULCComponent comp = set(col, row, columns, 1, weightX, weightY, alignment, component);
        // The position moves by the span, so a two-cell component at position 1 of a three-column
        // grid fills columns 1 and 2, and the next add starts row 1 at column 0.
        advance(columns);
        return comp;
    }

    @Override
    public void removeAll() {
        super.removeAll();
        // Resetting the position makes the next add start again at column 0, row 0.
        position = 0;
    }

    private void advance(int count) {
        position += count;
    }

    @Override
    protected Object createDefaultConstraints(ULCComponent component) {
        // Uses the same position arithmetic as add with one cell and the default alignment, and
        // advances the position by one on each call.
        int col;
        if (columns != 0) {
            col = position % columns;
        } else {
            col = position;
        }
        int row = (columns != 0) ? position / columns : 0;
        String alignment = alignmentNames[15];
        GridBagConstraints c = createConstraints(col, row, 1, 1, weightFor(true, alignment),
                weightFor(false, alignment), alignment);
        advance(1);
        return c;
    }

    public void setAlignmentOf(ULCComponent comp, String alignment) {
        // Only fill and anchor change; the weights set when the component was added stay as they
        // were.
        GridBagConstraints c = getConstraints(comp);
        c.setFill(convertToFill(alignment));
        c.setAnchor(convertToAnchor(alignment));
        this.setConstraints(comp, c);
    }

    public static int convertToFill(String alignment) {
        // The comparison with '\0' is only a boolean test, true when the character is 'e' or 'f';
        // the string needs at least two characters or charAt throws
        // StringIndexOutOfBoundsException.
        final boolean effWt = '\0' != ((alignment.charAt(0) == 'e' || alignment.charAt(0) == 'f') ? '\1' : '\0');
        final boolean effHt = '\0' != ((alignment.charAt(1) == 'e' || alignment.charAt(1) == 'f') ? '\1' : '\0');
        // Both directions stretched gives 1, only horizontal gives 2, only vertical gives 3 and
        // neither gives 0; so "fe" gives 1 and "lf" gives 3.
        return effWt ? (effHt ? 1 : 2) : (effHt ? 3 : 0);
    }

    public static int convertToAnchor(String alignment) {
        // Characters other than l, r, t and b, such as 'e' or 'f', count as the middle, so "fe"
        // reads row 1, column 1, which holds 10.
        final int horizontalAlignment = (alignment.charAt(0) == 'r') ? '\2' : ((alignment.charAt(0) == 'l') ? '\0' : '\1');
        final int verticalAlignment = (alignment.charAt(1) == 'b') ? '\2' : ((alignment.charAt(1) == 't') ? '\0' : '\1');
        return anchorTable[verticalAlignment][horizontalAlignment];
    }

    /**
     * Gap everywhere except at left and top borders
     */
    public Insets convertToInsets(int col, int row) {
        // With horizontalGap 3, a cell in column 0 gets left inset 0 and one in column 2 gets 3,
        // so gaps only separate neighbours and the outer edge is left to the margin.
        final int left = (col > 0) ? horizontalGap : 0;
        final int top = (row > 0) ? verticalGap : 0;
        return new Insets(top, left, 0, 0);
    }

    private GridBagConstraints createConstraints(int col, int row, int columns, int rows, double weightx, double weighty,
            String alignment) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.setGridX(col);
        constraints.setGridY(row);
        constraints.setGridWidth(columns);
        constraints.setGridHeight(rows);
        constraints.setWeightX(weightx);
        constraints.setWeightY(weighty);
        constraints.setFill(convertToFill(alignment));
        constraints.setAnchor(convertToAnchor(alignment));
        constraints.setInsets(convertToInsets(col, row));
        return constraints;
    }

    private static String alignmentName(GridBagConstraints c) {
        // Reverses convertToFill and convertToAnchor: fill 1 maps to one name whatever the anchor,
        // fills 2 and 3 check only a few anchors, and any other fill looks up the anchor alone,
        // with unknown anchors falling back to a default entry.
        final int fill = c.getFill();
        final int anchor = c.getAnchor();
        if (fill == 1) {
            return alignmentNames[12];
        } else if (fill == 2) {
            switch (anchor) {
            case 11:
                return alignmentNames[5];
            case 15:
                return alignmentNames[7];
            default:
                return alignmentNames[3];
            }
        } else if (fill == 3) {
            switch (anchor) {
            case 13:
                return alignmentNames[10];
            case 17:
                return alignmentNames[13];
            default:
                return alignmentNames[14];
            }
        }
        switch (anchor) {
        case 11:
            return alignmentNames[6];
        case 12:
            return alignmentNames[11];
        case 13:
            return alignmentNames[4];
        case 14:
            return alignmentNames[2];
        case 15:
            return alignmentNames[0];
        case 16:
            return alignmentNames[8];
        case 17:
            return alignmentNames[15];
        case 18:
            return alignmentNames[9];
        default:
            return alignmentNames[1];
        }
    }

    private static double weightFor(boolean first, String alignment) {
        // The first character gives the horizontal weight and the second the vertical weight.
        switch (alignment.charAt(first ? 0 : 1)) {
        case 'f':
        case 'e':
            return 1.0;
        }
        return 0.0;
    }

    private void updateInsets() {
        ULCComponent[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            GridBagConstraints c = getConstraints(components[i]);
            Insets insets = c.getInsets();
            // Cells in the first column or row keep their current left or top inset, and bottom
            // and right are copied unchanged, so only the inner gaps take the new values.
            int left = (c.getGridX() > 0) ? horizontalGap : insets.getLeft();
            int top = (c.getGridY() > 0) ? verticalGap : insets.getTop();
            c.setInsets(new Insets(top, left, insets.getBottom(), insets.getRight()));
            setConstraints(components[i], c);

        }
    }

    /**
     * Adds no members, so it behaves as the grid-bag dispatcher it extends; createDispatcher
     * returns one for this pane.
     */
    protected class ULCBoxPaneDispatcher extends ULCGridBagLayoutPaneDispatcher {
    }

    @Override
    protected String typeString() {
        // The last entry of the decoded table serves as this pane's type string.
        return alignmentNames[16];
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCBoxPaneDispatcher();
    }

}
