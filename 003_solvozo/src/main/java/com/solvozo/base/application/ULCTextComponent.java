package com.solvozo.base.application;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.solvozo.base.application.dnd.DataFlavor;
import com.solvozo.base.application.dnd.DnDData;
import com.solvozo.base.application.dnd.DnDTextData;
import com.solvozo.base.application.dnd.IDnDData;
import com.solvozo.base.application.dnd.TransferHandler;
import com.solvozo.base.application.dnd.Transferable;
import com.solvozo.base.application.enabler.IEnabler;
import com.solvozo.base.application.enabler.IHasChangedSource;
import com.solvozo.base.application.event.IValueChangedListener;
import com.solvozo.base.application.event.ValueChangedEvent;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Insets;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.server.dnd.IDnDComponent;
import com.solvozo.base.server.dnd.ULCTransferHandlerAdapter;
import com.solvozo.base.shared.internal.Anything;

public abstract class ULCTextComponent extends ULCComponent implements IEnabler, IHasChangedSource, IDnDComponent {
    private Insets margin = ClientContext.getInsets(getClientPropertyKey(getPropertyPrefix(), stringTable[5]));

    private Color selectedTextColor;
    private Color selectionColor = ClientContext.getColor(getClientPropertyKey(getPropertyPrefix(), stringTable[13]));
    private Color disabledTextColor;
    private Color caretColor;

    protected Object fValue;
    private int selectionStart;
    private int selectionEnd;
    private int caretPosition;

    private boolean editable;

    private boolean dragEnabled;
    private TransferHandler transferHandler;
    private ULCTransferHandlerAdapter transferHandlerAdapter;

    private char focusAccelerator;

    public ULCTextComponent() {
        selectedTextColor = ClientContext.getColor(getClientPropertyKey(getPropertyPrefix(), stringTable[6]));
        disabledTextColor = ClientContext.getColor(getClientPropertyKey(getPropertyPrefix(), stringTable[14]));
        caretColor = ClientContext.getColor(getClientPropertyKey(getPropertyPrefix(), stringTable[7]));

        selectionStart = 0;
        selectionEnd = 0;
        caretPosition = 0;
        fValue = null;
        editable = true;
        focusAccelerator = '\0';
        dragEnabled = false;
        setTransferHandler(createDefaultTransferHandler());

    }

    /**
     * register a ULCValueChanged listener to get informed if the value of this textcomponent changes
     *
     * @param valueChangedListener The ULCValueChanged listener
     */
    public void addValueChangedListener(IValueChangedListener valueChangedListener) {
        addListener(stringTable[19], valueChangedListener);
    }

    /**
     * copies the text to the clipboard.
     */
    public void copy() {
        invokeUI(stringTable[17]);
    }

    /**
     * cuts the text to the clipboard.
     */
    public void cut() {
        invokeUI(stringTable[18]);
    }

    /**
     * @return the color used to paint the selection of text component.
     */
    public Color getSelectionColor() {
        return selectionColor;
    }

    /**
     * @return the color used to paint the (selected) text component.
     */
    public Color getSelectedTextColor() {
        return selectedTextColor;
    }

    /**
     * @return the color used to paint the disabled text component.
     */
    public Color getDisabledTextColor() {
        return disabledTextColor;
    }

    public String getText() {
        if (getValue() == null)
            return null;
        else
            return getValue().toString();
    }

    /**
     * @return The registered ULCValueChangedListener
     */
    public IValueChangedListener[] getValueChangedListeners() {
        return (IValueChangedListener[]) getListeners(stringTable[19], IValueChangedListener.class);
    }

    protected Object getValue() {
        return fValue;
    }

    protected void setValue(Object value) {
        if (value == null && getValue() == null) {
            return; // no change
        }
        if (value == null || !value.equals(getValue())) {
            this.fValue = setStateUI(stringTable[16], this.fValue, value);

            fireValueChanged(new ValueChangedEvent(this));
        }
    }

    /**
     * Returns the margin between the text component's border and its text.
     *
     * @return the margin between the text component's border and its text.
     */
    public Insets getMargin() {
        return margin;
    }

    /**
     * Sets margin for this text component to <code>margin</code>.
     *
     * @param margin the desired margin.
     */
    public void setMargin(Insets margin) {
        this.margin = (Insets) setStateUI(stringTable[5], this.margin, margin);
    }

    /**
     * @return the color used to paint the caret of the text component.
     */
    public Color getCaretColor() {
        return caretColor;
    }

    /**
     * Changes the color of the caret of the text component to the specified color.
     *
     * @param c the desired caret color.
     */
    public void setCaretColor(Color c) {
        this.caretColor = (Color) setStateUI(stringTable[2], this.caretColor, c);
    }

    /**
     * Sets this text component's keyboard accelerator key, used to move the focus to this text component. The key is
     * stored in upper case.
     *
     * @param focusAccelerator the keyboard accelerator key to move the focus to this text component
     */
    public void setFocusAccelerator(char focusAccelerator) {
        char upperCaseAccelerator = Character.toUpperCase(focusAccelerator);
        this.focusAccelerator = setStateUI(stringTable[10], this.focusAccelerator, upperCaseAccelerator);
    }

    /**
     * @return the keyboard accelerator key to move the focus to this text component.
     */
    public char getFocusAccelerator() {
        return focusAccelerator;
    }

    /**
     * Replaces the currently selected text with the string specified with <code>toReplace</code>.
     *
     * @param toReplace the replacement text
     */
    public void replaceSelection(String toReplace) {
        String text = getText();
        if (text == null || text.length() == 0) // No text at all to be able to select. Just set text without selection.
        {
            setText(toReplace);
            return;
        }

        String newText = text;

        String selectedText = getSelectedText();
        if (selectedText == null) {
            if (toReplace == null) // nothing to insert
            {
                return;
            }
            StringBuffer insertBuffer = new StringBuffer();
            insertBuffer.append(text.substring(0, getCaretPosition()));
            insertBuffer.append(toReplace);
            insertBuffer.append(text.substring(getCaretPosition(), text.length()));
            newText = insertBuffer.toString();
        } else if (toReplace != null) {
            newText = text.substring(0, selectionStart) + toReplace + text.substring(selectionEnd);
        } else {
            newText = text.substring(0, selectionStart) + text.substring(selectionEnd);
        }

        if (!newText.equals(text)) {
            setText(newText);
        }
    }

    protected void updateSelectionStart(int selectionStart) {
        this.selectionStart = selectionStart;
    }

    protected void updateSelectionEnd(int selectionEnd) {
        this.selectionEnd = selectionEnd;
    }

    protected void updateCaretPosition(int caretPosition) {
        this.caretPosition = caretPosition;
    }

    protected void updateValue(Object value) {
        this.fValue = value;
    }

    /**
     * @return the value of the editable property of the text component.
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * transfers the contents of the system wide clipboard to the text component.
     */
    public void paste() {
        invokeUI(stringTable[1]);
    }

    /**
     * remove the registered ValueChanged listener
     *
     * @param valueChangedListener that should be removed
     */
    public void removeValueChangedListener(IValueChangedListener valueChangedListener) {
        removeListener(stringTable[19], valueChangedListener);
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(stringTable[16], null, fValue);
        setStateUI(stringTable[9], 0, caretPosition);
        setCompositeStateUI(stringTable[15], new Object[] { new Integer(0), new Integer(0) },
                new Object[] { new Integer(selectionStart), new Integer(selectionEnd) });
        setStateUI(stringTable[12], true, editable);

        setStateUI(stringTable[0], ClientContext.getColor(getClientPropertyKey(getPropertyPrefix(), stringTable[6])),
                selectedTextColor);
        setStateUI(stringTable[11], ClientContext.getColor(getClientPropertyKey(getPropertyPrefix(), stringTable[14])),
                disabledTextColor);
        setStateUI(stringTable[3], ClientContext.getColor(getClientPropertyKey(getPropertyPrefix(), stringTable[13])),
                selectionColor);
        setStateUI(stringTable[9], 0, caretPosition);
        setStateUI(stringTable[5], ClientContext.getInsets(getClientPropertyKey(getPropertyPrefix(), stringTable[5])),
                margin);
        setStateUI(stringTable[8], false, dragEnabled);
        setStateUI(stringTable[4], null, transferHandlerAdapter);

        setStateUI(stringTable[2], ClientContext.getColor(getClientPropertyKey(getPropertyPrefix(), stringTable[7])),
                caretColor);
        setStateUI(stringTable[10], '\0', focusAccelerator);
    }

    /**
     * Selects all the text in this text component.
     */
    public void selectAll() {
        if (fValue == null)
            return;
        select(0, getTextLength());
    }

    /**
     * Selects the text between the specified start and end positions.
     * <p>
     * The start position is constrained to be greater than or equal to zero, the end position to be less than or equal
     * to the length of the text and greater than or equal to the start position.
     */
    public void select(int selectionStart, int selectionEnd) {
        if (fValue == null) {
            return;
        }

        if (selectionStart < 0) {
            selectionStart = 0;
        }

        if (selectionEnd > getTextLength()) {
            selectionEnd = getTextLength();
        }

        if (selectionStart > selectionEnd) {
            selectionEnd = selectionStart;
        }

        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;

        setCompositeStateUI(stringTable[15], new Object[] { new Integer(this.selectionStart),
                new Integer(this.selectionEnd) });
    }

    protected int getTextLength() {
        return fValue.toString().length();
    }

    /**
     * @return The text that is currently selected
     */
    public String getSelectedText() {
        if (fValue == null)
            return null;
        if (selectionStart == selectionEnd) {
            return null;
        }
        return fValue.toString().substring(selectionStart, selectionEnd);
    }

    /**
     * @return start selection position.
     */
    public int getSelectionStart() {
        return selectionStart;
    }

    /**
     * Sets this selections start position.
     *
     * @param selectionStart the new start of the selection
     */
    public void setSelectionStart(int selectionStart) {
        select(selectionStart, getSelectionEnd());
    }

    /**
     * @return end selection position.
     */
    public int getSelectionEnd() {
        return selectionEnd;
    }

    /**
     * Sets this selections end position.
     *
     * @param selectionEnd the new end of the selection
     */
    public void setSelectionEnd(int selectionEnd) {
        select(getSelectionStart(), selectionEnd);
    }

    /**
     * Sets the specified boolean to indicate whether or not this text component should be editable. If the parameter is
     * <code>true</code> the text component is made editable. If the parameter is <code>false</code> the text component
     * is made non-editable.
     *
     * @param b a boolean indicating whether or not this text component should be editable
     */
    public void setEditable(boolean b) {
        editable = setStateUI(stringTable[12], editable, b);
    }

    /**
     * Sets the color used to paint selection of text component.
     *
     * @param c the desired color.
     */
    public void setSelectionColor(Color c) {
        selectionColor = (Color) setStateUI(stringTable[3], selectionColor, c);
    }

    /**
     * Sets the color used to paint (selected) text.
     *
     * @param c the desired color.
     */
    public void setSelectedTextColor(Color c) {
        selectedTextColor = (Color) setStateUI(stringTable[0], selectedTextColor, c);
    }

    /**
     * Sets the color used to paint disabled text.
     *
     * @param c the desired color.
     */
    public void setDisabledTextColor(Color c) {
        disabledTextColor = (Color) setStateUI(stringTable[11], disabledTextColor, c);
    }

    /**
     * Sets the text of this text component to the specified text.
     *
     * @param text the text to be set
     */
    public void setText(String text) {
        setValue(text);
    }

    /**
     * Moves the caret to the new position and collapses the selection to it.
     *
     * @param position the desired position.
     * @see #moveCaretPosition
     */
    public void setCaretPosition(int position) {
        selectionStart = position;
        selectionEnd = position;
        caretPosition = setStateUI(stringTable[9], position);
    }

    /**
     * Moves the caret to the new position, selecting the text between the previous caret position and the new one.
     *
     * @param position the desired position.
     * @see #setCaretPosition
     */
    public void moveCaretPosition(int position) {
        selectionStart = caretPosition;
        selectionEnd = position;
        caretPosition = position;

        invokeUI(stringTable[20], new Object[] { new Integer(position) });
    }

    /**
     * scroll to the   position character
     *
     * @param position the desired position
     */
    public void scrollPositionToVisible(int position) {
        invokeUI(stringTable[21], new Object[] { new Integer(position) });
    }

    public int getCaretPosition() {
        return caretPosition;
    }

    /**
     * @return true if this component is dragEnabled, false otherwise.
     */
    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * enables or disables dragging from this component.
     *
     * @param enabled whether or not dragging is enabled
     */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = setStateUI(stringTable[8], dragEnabled, enabled);
    }

    /**
     * sets the transferHandler for this component. <code>null</code> installs the default handler.
     *
     * @param transferHandler an instance of <code>TransferHandler</code>
     */
    public void setTransferHandler(final TransferHandler transferHandler) {
        if (transferHandler == this.transferHandler)
            return;

        this.transferHandler = transferHandler == null ? createDefaultTransferHandler() : transferHandler;

        this.transferHandlerAdapter = new ULCTransferHandlerAdapter(this.transferHandler.getSourceActions(this),
                this.transferHandler.getTargetActions(this));
        setStateUI(stringTable[4], transferHandlerAdapter);
    }

    protected TransferHandler createDefaultTransferHandler() {
        return new TextTransferHandler();
    }

    /**
     * @return the transferHandler for this component.
     */
    public TransferHandler getTransferHandler() {
        return this.transferHandler;
    }

    private class TextTransferHandler extends TransferHandler {

        public TextTransferHandler() {
        }

        @Override
        public int getSourceActions(ULCComponent source) {
            return 3; // copy or move
        }

        @Override
        public boolean importData(ULCComponent component, Transferable t) {
            int dropPosition = ((DnDTextData) t.getTransferData(DataFlavor.DROP_FLAVOR)).getPosition();
            String text = ((DnDData) t.getTransferData(DataFlavor.DRAG_FLAVOR)).getTextualRepresentation();
            if (getText() != null) {
                setText(getText().substring(0, dropPosition) + text + getText().substring(dropPosition));
            } else {
                setText(text);
            }
            return true;
        }

        @Override
        public void exportDone(ULCComponent source, Transferable data, int action) {
            // only a move removes the dragged text from its origin
            if (action != 2)
                return;

            DnDTextData dragData = (DnDTextData) data.getTransferData(DataFlavor.DRAG_FLAVOR);
            int startDeletePosition = dragData.getPosition();
            String fullDragText = dragData.getTextualRepresentation();
            int selectLength = fullDragText == null ? 0 : dragData.getTextualRepresentation().length();
            boolean okDelete = false;
            IDnDData dropData = (IDnDData) data.getTransferData(DataFlavor.DROP_FLAVOR);
            if ((dropData instanceof DnDTextData)) {
                DnDTextData drop = (DnDTextData) dropData;
                if (drop.getTextComponent().equals(ULCTextComponent.this)) {
                    if (drop.getPosition() < startDeletePosition) {
                        okDelete = true;
                        startDeletePosition += selectLength;
                        ULCTextComponent.this
                                .setText(getText().substring(0, startDeletePosition)
                                        + getText().substring(startDeletePosition + selectLength));
                    }
                    if (drop.getPosition() >= startDeletePosition
                            && drop.getPosition() <= startDeletePosition + selectLength) {
                        okDelete = true;
                        int tmpStartDeletePos = startDeletePosition;
                        int tmpDropPosition = drop.getPosition() - startDeletePosition;
                        int tmpInsertionPosition = drop.getPosition() + selectLength;
                        ULCTextComponent.this.setText(getText().substring(0, tmpStartDeletePos)
                                + getText().substring(drop.getPosition(), drop.getPosition() + selectLength)
                                + getText().substring(tmpInsertionPosition + (selectLength - tmpDropPosition)));
                    }
                }
            }
            if (!okDelete) {
                ULCTextComponent.this.setText(getText().substring(0, startDeletePosition)
                        + getText().substring(startDeletePosition + selectLength));
            }
        }
    }

    public IDnDData restoreDnDSourceData(Anything anything) {
        return DnDTextData.fromAnything(anything);
    }

    public IDnDData restoreDnDTargetData(Anything anything) {
        return DnDTextData.fromAnything(anything);
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCTextComponentDispatcher();
    }

    protected class ULCTextComponentDispatcher extends ULCComponentDispatcher {
        protected ULCTextComponentDispatcher() {
            super();
        }

        public final void updateSelectionStart(int selectionStart) {
            ULCTextComponent.this.updateSelectionStart(selectionStart);
        }

        public final void updateSelectionEnd(int selectionEnd) {
            ULCTextComponent.this.updateSelectionEnd(selectionEnd);
        }

        public final void updateCaretPosition(int position) {
            ULCTextComponent.this.updateCaretPosition(position);
        }

        public final void updateValue(Object value) {
            ULCTextComponent.this.updateValue(value);
        }
    }

    private static final String[] stringTable;

    // The property and method names are stored XOR-encoded and decoded once when the class is loaded.
    static {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 98;
                        break;
                    case 1:
                        key = 19;
                        break;
                    case 2:
                        key = 14;
                        break;
                    case 3:
                        key = 26;
                        break;
                    default:
                        key = 24;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            decoded[i] = new String(chars).intern();
        }
        stringTable = decoded;
    }
}
