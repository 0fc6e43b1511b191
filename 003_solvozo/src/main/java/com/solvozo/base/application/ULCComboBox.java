/*
 * Server-side combo box that holds a combo box model and pushes its state to a client-side peer
 * through setStateUI and invokeUI. Model changes come in through the list data callbacks, which
 * route to onModelSelectionChanged and refreshCellRows. Those methods fire selection actions, keep
 * a non-editable selection inside the list, and rebuild the renderer cell rows. The actionPending
 * flag is shared by fireSelectionAction, setSelectedItem and processActionEvent so that one
 * selection change yields one action event. The attribute copy, equality and hash methods let the
 * box act as a renderer or editor template, and setAction binds an IAction's tooltip, enabled
 * state and enabler.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.enabler.IEnabler;
import com.solvozo.base.application.event.ActionEvent;
import com.solvozo.base.application.event.IActionListener;
import com.solvozo.base.application.event.IListDataListener;
import com.solvozo.base.application.event.IPopupMenuListener;
import com.solvozo.base.application.event.ListDataEvent;
import com.solvozo.base.server.CellComponentTemplateStorage;
import com.solvozo.base.server.ICellComponent;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.server.IModelAdapterProvider;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.shared.logging.Level;
import com.solvozo.base.shared.logging.Logger;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ULCComboBox extends ULCComponent implements IListDataListener, IRendererComponent, IEditorComponent, IEnabler {

	/**
	 * Key for the rendered cell rows. uploadStateUI, refreshCellRows and setRenderer all publish
	 * under it, so they stay consistent.
	 */
	private static final String cellRowsKey;
	private static final Logger logger;
	/**
	 * Thirty-two strings built by the static initializer. They serve as state keys, listener keys,
	 * log messages and exception texts, so an index here must match its use.
	 */
	private static final String[] stringTable;
	
	
	private IComboBoxModel model;
	/**
	 * Selection recorded by the last fireSelectionAction; onModelSelectionChanged compares the
	 * model's current selection against it to decide whether to fire.
	 */
	private Object lastSelectedItem;
	private int maximumRowCount;
	private boolean editable;
	private String actionCommand;

	private IComboBoxCellRenderer renderer;
	private CellComponentTemplateStorage rendererTemplates = new CellComponentTemplateStorage();
	/**
	 * Created in the constructor only after setModel has run; the renderer is still null then, so
	 * no cell rows are built before this exists.
	 */
	private CellComponentTemplateStorage prototypeTemplates;

	private IComboBoxEditor editor;
	private IKeySelectionManager keySelectionManager;
	private IAction action;
	private PropertyChangeListener actionPropertyListener;
	private Object prototypeDisplayValue;


	/**
	 * Set by fireSelectionAction to mark that an action event already went out for the current
	 * selection change, so setSelectedItem and processActionEvent do not send a second one.
	 */
	private boolean actionPending;

	@Override
	protected void processActionEvent(String id, String eventType, ActionEvent argEvent) {
		// Skips the superclass dispatch when a selection action was already fired locally, then
		// always clears the flag so the next incoming event is processed normally.
		if (!this.actionPending) {
			super.processActionEvent(id, eventType, argEvent);
		}
		this.actionPending = false;
	}

	protected void updateSelectionForKey(char ch) {
		// A return of -1 means no item matches the key and the selection is left unchanged. The
		// manager is dereferenced without a check, so this path relies on setKeySelectionManager
		// having stored one.
		int index = keySelectionManager.selectionForKey(ch, getModel());
		if (index != -1) {
			setSelectedIndex(index);
		}
	}

	@Override
	protected String getPropertyPrefix() {
		return stringTable[28];
	}

	@Override
	public void copyAttributes(ICellComponent component) {
		// The cast means any component that is not a ULCComboBox raises ClassCastException. Each
		// attribute is copied and then logged at FINEST. The model, editor and renderer are
		// assigned by reference, not copied.
		ULCComboBox comboBox = (ULCComboBox) component;
		setBackground(comboBox.getBackground());
		logger.log(Level.FINEST, stringTable[18], getBackground());
		setCursor(comboBox.getCursor());
		logger.log(Level.FINEST, stringTable[26], getCursor());
		setEditable(comboBox.isEditable());
		logger.log(Level.FINEST, stringTable[27], isEditable());
		setEditor(comboBox.getEditor());
		logger.log(Level.FINEST, stringTable[19], getEditor());
		setFont(comboBox.getFont());
		logger.log(Level.FINEST, stringTable[17], getFont());
		setForeground(comboBox.getForeground());
		logger.log(Level.FINEST, stringTable[22], getForeground());
		setKeySelectionManager(comboBox.getKeySelectionManager());
		logger.log(Level.FINEST, stringTable[15],	getKeySelectionManager());
		setMaximumRowCount(comboBox.getMaximumRowCount());
		logger.log(Level.FINEST, stringTable[14], getMaximumRowCount());
		setModel(comboBox.getModel());
		logger.log(Level.FINEST, stringTable[25], getModel());
		setRenderer(comboBox.getRenderer());
		logger.log(Level.FINEST, stringTable[24], getRenderer());
		setToolTipText(comboBox.getToolTipText());
		logger.log(Level.FINEST, stringTable[23], getToolTipText());
		setBorder(comboBox.getBorder());
		logger.log(Level.FINEST, stringTable[21], getBorder());
		setOpaque(comboBox.isOpaque());
		logger.log(Level.FINEST, stringTable[20], isOpaque());
		setComponentPopupMenu(comboBox.getComponentPopupMenu());
		logger.log(Level.FINEST, stringTable[16],	getComponentPopupMenu());
	}

	@Override
	public boolean areAttributesEqual(ICellComponent cellComponent) {
		// Mirrors attributesHashCode: objects are compared through the equals helper and
		// primitives and the cursor int with ==, so attributes that compare equal here also hash
		// equal there.
		if (!(cellComponent instanceof ULCComboBox)) {
			return false;
		}
		ULCComboBox comboBox = (ULCComboBox) cellComponent;
		return equals(typeString(), comboBox.typeString())
				&& equals(getBackground(), comboBox.getBackground())
				&& getCursor() == comboBox.getCursor()
				&& isEditable() == comboBox.isEditable()
				&& equals(getEditor(), comboBox.getEditor())
				&& equals(getFont(), comboBox.getFont())
				&& equals(getForeground(), comboBox.getForeground())
				&& equals(getKeySelectionManager(),
						comboBox.getKeySelectionManager())
				&& getMaximumRowCount() == comboBox.getMaximumRowCount()
				&& equals(getModel(), comboBox.getModel())
				&& equals(getComponentPopupMenu(), comboBox.getComponentPopupMenu())
				&& equals(getRenderer(), comboBox.getRenderer())
				&& equals(getToolTipText(), comboBox.getToolTipText())
				&& equals(getBorder(), comboBox.getBorder())
				&& isOpaque() == comboBox.isOpaque()
				&& equals(getComponentPopupMenu(), comboBox.getComponentPopupMenu());
	}

	@Override
	protected String typeString() {
		return stringTable[29];
	}

	@Override
	public int attributesHashCode() {
		// Uses the 17/37 accumulation with null contributing 0. For example, a null typeString
		// turns 17 into 37*17+0 = 629 before the next attribute is mixed in.
		int result = 17;
		result = 37 * result + ((typeString() == null) ? 0 : typeString().hashCode());
		result = 37 * result + ((getBackground() == null) ? 0 : getBackground().hashCode());
		result = 37 * result + getCursor();
		result = 37 * result + (isEditable() ? 0 : 1);
		result = 37 * result + ((getEditor() == null) ? 0 : getEditor().hashCode());
		result = 37 * result + ((getFont() == null) ? 0 : getFont().hashCode());
		result = 37 * result + ((getForeground() == null) ? 0 : getForeground().hashCode());
		result = 37 * result + ((getKeySelectionManager() == null) ? 0 : getKeySelectionManager().hashCode());
		result = 37 * result + getMaximumRowCount();
		result = 37 * result + ((getModel() == null) ? 0 : getModel().hashCode());
		result = 37 * result+ ((getComponentPopupMenu() == null) ? 0 : getComponentPopupMenu().hashCode());
		result = 37 * result + ((getRenderer() == null) ? 0 : getRenderer().hashCode());
		result = 37 * result + ((getToolTipText() == null) ? 0 : getToolTipText().hashCode());
		result = 37 * result + ((getBorder() == null) ? 0 : getBorder().hashCode());
		result = 37 * result + (isOpaque() ? 1 : 0);
		result = 37 * result+ ((getComponentPopupMenu() == null) ? 0 : getComponentPopupMenu().hashCode());
		return result;
	}

	@Override
	protected void uploadStateUI() {
		// Republishes the full state after the superclass. Where three arguments are passed, the
		// middle one matches the constructor's initial value, such as 8 rows and not editable.
		super.uploadStateUI();

		// Needs a current session to turn the model into the adapter sent to the peer.
		IModelAdapterProvider provider = ULCSession.currentSession()
				.getModelAdapterProvider();
		setStateUI(stringTable[4], null, model == null ? null : provider.getModelAdapter(IComboBoxModel.class, model));
		setStateUI(stringTable[7], 8,  maximumRowCount);
		setStateUI(stringTable[6], false, this.editable);
		setStateUI(stringTable[5], false, keySelectionManager != null);

		// Cell rows exist only while a renderer is set, because building them asks the renderer
		// for every item.
		setStateUI(cellRowsKey, this.renderer == null ? null : buildCellRows());
		// The peer receives the editor's component, not the editor object itself.
		setStateUI(stringTable[1],		  (this.editor == null) ? null : this.editor.getEditorComponent());
		setStateUI(stringTable[3], stringTable[0], this.actionCommand);
		setStateUI(stringTable[2], null, this.prototypeDisplayValue);
	}

	/**
	 * Row 0 holds the renderer cells and row 1 the prototype cells.
	 */
	private List<List<ICellComponent>> buildCellRows() {
		List<List<ICellComponent>> cellRows = new ArrayList<List<ICellComponent>>();
		cellRows.add(buildRendererCells());
		cellRows.add(buildPrototypeCells());
		return cellRows;
	}

	private List<ICellComponent> buildRendererCells() {
		// Two cells per item, selected first and then unselected, each carrying the item's real
		// index. With 3 items the list has 6 cells, and item i sits at positions 2i and 2i+1.
		List<ICellComponent> cellComponents = new ArrayList<ICellComponent>(model.getSize() * 2);
		for (int i = 0; i < model.getSize(); i++) {
			Object item = getModel().getElementAt(i);
			cellComponents.add(createCellComponent(rendererTemplates, item, true, i));
			cellComponents.add(createCellComponent(rendererTemplates, item, false, i));
		}
		return cellComponents;
	}
	
	private List<ICellComponent> buildPrototypeCells() {
		// Starts with a selected/unselected pair for a null item and then adds a pair per item,
		// all with index -1. With 3 items that gives (3+1)*2 = 8 cells, matching the initial
		// capacity.
		List<ICellComponent> cellComponents = new ArrayList<ICellComponent>((model.getSize() + 1) * 2);
		cellComponents.add(createCellComponent(prototypeTemplates, null, true, -1));
		cellComponents.add(createCellComponent(prototypeTemplates, null, false, -1));
		
		for (int i = 0; i < model.getSize(); i++) {
			Object item = getModel().getElementAt(i);
			cellComponents.add(createCellComponent(prototypeTemplates, item, true, -1));
			cellComponents.add(createCellComponent(prototypeTemplates, item, false, -1));
		}
		return cellComponents;
	}
	
	private IRendererComponent createCellComponent(CellComponentTemplateStorage storage, Object item, boolean isSelected, int index) {
		// The renderer's component is mapped by the storage to a stored template. It is cast to
		// IRendererComponent, and callers only reach this when renderer is non-null.
		return (IRendererComponent)storage.getTemplate(
				getRenderer().getComboBoxCellRendererComponent(this, item, isSelected, index));
	}

	private void onModelSelectionChanged() {
		// An action fires only when the selection differs from the one last recorded, so repeated
		// events for the same item stay quiet.
		Object selectedItem = getModel().getSelectedItem();
		if (!equals(lastSelectedItem, selectedItem)) {
			fireSelectionAction();
		}
		// Editable boxes may hold a value outside the list; non-editable ones are forced back onto
		// a listed item.
		if (!isEditable() && selectedItem != null) {
			reselectItem();
		}
	}

	private void refreshCellRows() {
		// Rebuilt on every call, so cost grows with the model size times the template lookups.
		setStateUI(cellRowsKey, this.renderer == null ? null : buildCellRows());
	}

	private void reselectItem() {
		boolean itemNotFound = true;
		IComboBoxModel model = getModel();
		Object item = model.getSelectedItem();
		// Linear search that stops at the first equal element. If the selected item is missing,
		// the first element is chosen, or the selection is cleared when the list is empty. For
		// example, with list [a, b] and selected c, the box selects a.
		for (int i = 0, n = model.getSize(); itemNotFound && i < n; i++) {
			if (equals(model.getElementAt(i), item)) {
				itemNotFound = false;
			}
		}
		if (itemNotFound) {
			if (model.getSize() > 0) {
				setSelectedIndex(0);
			} else {
				setSelectedItem(null);
			}
		}
	}

	private void fireSelectionAction() {
		// The item is recorded before listeners run, so re-entrant model events raised by a
		// listener compare against the new selection and do not fire again.
		lastSelectedItem = getModel().getSelectedItem();
		fireActionPerformed(new ActionEvent(this, getActionCommand(), 0));
		// Set after firing, which is what setSelectedItem checks to avoid sending its own
		// duplicate event.
		actionPending = true;
	}

	private void checkMutableModel() {
		// Guards every list-editing method, because the base model interface offers no add, insert
		// or remove.
		if (!(model instanceof IMutableComboBoxModel)) {
			throw new IllegalStateException(
					stringTable[10]);
		}
	}

	public void intervalAdded(ListDataEvent e) {
		onModelSelectionChanged();
		// The cell rows are rebuilt on every addition, because the indices of later items shift.
		refreshCellRows();
	}

	public void intervalRemoved(ListDataEvent e) {
		onModelSelectionChanged();
		refreshCellRows();

	}

	public void contentsChanged(ListDataEvent e) {
		onModelSelectionChanged();
		// Events with both indices at -1 only touch the selection, so the cell rows are not
		// rebuilt for them.
		if (e.getIndex0() > -1 || e.getIndex1() > -1) {
			refreshCellRows();
		}
	}

	public ULCComboBox() {
		// Starts with an empty default model.
		this(new DefaultComboBoxModel());
	}

	public ULCComboBox(IComboBoxModel model) {
		// Runs before the remaining fields are set; field initializers have already created
		// rendererTemplates, which setModel clears.
		setModel(model);
		// setModel may have fired a selection action and recorded the initial item. Resetting to
		// null means the next model event with a non-null selection fires again.
		lastSelectedItem = null;
		maximumRowCount = 8;
		editable = false;
		actionCommand = stringTable[0];
		renderer = null;
		prototypeTemplates = new CellComponentTemplateStorage();
		editor = null;
		keySelectionManager = null;
	}

	public ULCComboBox(List<?> listData) {
		this(new DefaultComboBoxModel(listData));
	}

	public ULCComboBox(Object[] listData) {
		this(new DefaultComboBoxModel(listData));
	}

	public void addActionListener(IActionListener l) {
		addListener(stringTable[9], l);
	}

	public void addItem(Object item) {
		checkMutableModel();
		((IMutableComboBoxModel) this.model).addElement(item);
	}

	public String getActionCommand() {
		return actionCommand;
	}

	public IActionListener[] getActionListeners() {
		return (IActionListener[]) getListeners(stringTable[9], IActionListener.class);
	}

	public IComboBoxEditor getEditor() {
		return editor;
	}

	public Object getItemAt(int index) {
		return model.getElementAt(index);
	}

	public int getItemCount() {
		return model.getSize();
	}

	public IKeySelectionManager getKeySelectionManager() {
		return keySelectionManager;
	}

	public int getMaximumRowCount() {
		return maximumRowCount;
	}

	public IComboBoxModel getModel() {
		return model;
	}

	public IComboBoxCellRenderer getRenderer() {
		return renderer;
	}

	public int getSelectedIndex() {
		// Returns the first index whose element equals the selection, or -1 when it is absent, for
		// example an edited value typed into an editable box.
		Object o = getSelectedItem();
		for (int i = 0, n = getModel().getSize(); i < n; i++) {
			if (equals(o, getModel().getElementAt(i))) {
				return i;
			}
		}
		return -1;
	}

	public Object getSelectedItem() {
		return getModel().getSelectedItem();
	}

	public void hidePopup() {
		setPopupVisible(false);
	}

	public void insertItemAt(Object item, int index) {
		checkMutableModel();
		((IMutableComboBoxModel) model).insertElementAt(item, index);
	}

	public boolean isEditable() {
		return editable;
	}

	public void removeActionListener(IActionListener l) {
		removeListener(stringTable[9], l);
	}

	public void removeAllItems() {
		checkMutableModel();
		IMutableComboBoxModel m = (IMutableComboBoxModel) model;
		// Fast path for the default model. Otherwise the head element is removed n times, with n
		// captured before the loop, so the shrinking size does not cut the loop short.
		if (m instanceof DefaultComboBoxModel) {
			((DefaultComboBoxModel) m).removeAllElements();
		} else {
			for (int i = 0, n = m.getSize(); i < n; i++) {
				m.removeElement((m.getElementAt(0)));
			}
		}
	}

	public void removeItem(Object item) {
		checkMutableModel();
		((IMutableComboBoxModel) model).removeElement(item);
	}

	public void removeItemAt(int index) {
		checkMutableModel();
		((IMutableComboBoxModel) model).removeElementAt(index);
	}

	public void setActionCommand(String actionCommand) {
		// setStateUI returns the value to keep, which is stored back into the field.
		this.actionCommand = setStateUI(stringTable[3], this.actionCommand, actionCommand);
	}

	public void setEditable(boolean editable) {
		this.editable = setStateUI(stringTable[6], this.editable, editable);
	}

	public void setEditor(IComboBoxEditor editor) {
		this.editor = editor;
		setStateUI(stringTable[1], (this.editor == null) ? null : this.editor.getEditorComponent());
	}

	public void setKeySelectionManager(IKeySelectionManager keySelectionManager) {
		this.keySelectionManager = keySelectionManager;
		setStateUI(stringTable[5], this.keySelectionManager != null);
	}

	public void setMaximumRowCount(int rows) {
		// Same store-back pattern as setActionCommand, using the key that uploadStateUI publishes
		// with a default of 8.
		this.maximumRowCount = setStateUI(stringTable[7], this.maximumRowCount, rows);
	}

	public void setModel(IComboBoxModel model) {
		// A null model is rejected before any state changes.
		if (model == null) {
			throw new IllegalArgumentException(stringTable[30]);
		}
		// The templates are cleared even when the same model is passed again, which is the only
		// effect of that call.
		rendererTemplates.clear();
		if (this.model == model) {
			return;
		}
		if (this.model != null) {
			// The old model is detached first so it stops driving this box.
			this.model.removeListDataListener(this);
		}
		this.model = model;
		// Runs the change handling for the new contents before this box registers as a listener,
		// so the model's own events do not repeat it.
		contentsChanged(new ListDataEvent(this, 0,
				0, this.model.getSize() - 1));
		this.model.addListDataListener(this);
		IModelAdapterProvider modelAdapterProvider = ULCSession
				.currentSession().getModelAdapterProvider();
		setStateUI(stringTable[4], modelAdapterProvider.getModelAdapter(IComboBoxModel.class, this.model));
	}

	public void setPopupVisible(boolean visible) {
		// A remote call to the peer; nothing about popup visibility is stored locally.
		invokeUI(stringTable[31], new Object[] { visible ? Boolean.TRUE : Boolean.FALSE });
	}

	public void setRenderer(IComboBoxCellRenderer renderer) {
		this.renderer = renderer;
		// Rebuilds or clears the cell rows immediately for the new renderer.
		setStateUI(cellRowsKey, this.renderer == null ? null : buildCellRows());
	}

	public void setSelectedIndex(int selectedIndex) {
		// -1 clears the selection. Any other value outside 0..size-1 throws; with 3 items both 3
		// and -2 are rejected.
		if (selectedIndex == -1) {
			setSelectedItem(null);
			return;
		}
		if (selectedIndex < -1 || selectedIndex >= getModel().getSize()) {
			throw new IllegalArgumentException(stringTable[13]
					+ selectedIndex + stringTable[12]);
		}
		setSelectedItem(getModel().getElementAt(selectedIndex));
	}

	public void setSelectedItem(Object anObject) {
		// The flag is cleared so that only an action fired during this model update counts. If the
		// model's change handling already fired (through fireSelectionAction), nothing more is
		// sent. Otherwise, for example when the same item is reselected, one event is fired here,
		// and the flag is cleared again afterwards.
		this.actionPending = false;
		getModel().setSelectedItem(anObject);
		if (!this.actionPending) {
			fireActionPerformed(new ActionEvent(this, getActionCommand(), 0));
		}
		this.actionPending = false;
	}

	public void showPopup() {
		setPopupVisible(true);
	}

	public void setAction(IAction a) {
		// Unhooks the previous action's property listener and action listener before replacing it;
		// passing null then leaves the box with no action.
		if (action != null) {
			action.removePropertyChangeListener(actionPropertyListener);
			if (hasActionListener(action)) {
				removeActionListener(action);
			}
		}
		action = a;
		if (action == null) {
			return;
		}
		configurePropertiesFromAction(action);
		// Checked so the same action is never registered twice as an action listener.
		if (!hasActionListener(action)) {
			addActionListener(action);
		}
		actionPropertyListener = createActionPropertyChangeListener(action);
		action.addPropertyChangeListener(actionPropertyListener);
	}

	public IAction getAction() {
		return action;
	}

	public Object getPrototypeDisplayValue() {
		return prototypeDisplayValue;
	}

	public void setPrototypeDisplayValue(Object newValue) {
		prototypeDisplayValue = setStateUI(stringTable[2], this.prototypeDisplayValue, newValue);
	}

	public void addPopupMenuListener(IPopupMenuListener listener) {
		addListener(stringTable[8], listener);
	}
	public void removePopupMenuListener(IPopupMenuListener listener) {
		removeListener(stringTable[8], listener);
	}

	public IPopupMenuListener[] getPopupMenuListeners() {
		return (IPopupMenuListener[]) getListeners(stringTable[8], IPopupMenuListener.class);
	}

	public static interface IKeySelectionManager {
		int selectionForKey(char ch, IComboBoxModel model);
	}

	protected void configurePropertiesFromAction(IAction a) {
		// Copies the tooltip, enabled state and enabler once; later changes arrive through the
		// property change handler.
		setToolTipText((String) a.getValue(stringTable[11]));
		setEnabled(a.isEnabled());
		setEnabler(a.getEnabler());
	}

	protected PropertyChangeListener createActionPropertyChangeListener(IAction a) {
		return new PropertyChangeHandler();
	}

	/**
	 * Inner class, so its setters act on the enclosing combo box. It maps each of the three listed
	 * property names to the tooltip, enabled state or enabler, and ignores any other property.
	 */
	private class PropertyChangeHandler implements
			PropertyChangeListener, Serializable {
		/**
		 * Decoded once per class load by decodePropertyName, using a different mask cycle from
		 * decode.
		 */
		private static final String[] propertyNames;

		static {
			String[] names = new String[3];
			names[0] = decodePropertyName("");
			names[1] = decodePropertyName("");
			names[2] = decodePropertyName("");
			propertyNames = names;
		}

		public PropertyChangeHandler() {
		}

		public void propertyChange(PropertyChangeEvent e) {
			String propertyName = e.getPropertyName();
			if (propertyNames[1].equals(propertyName)) {
				setToolTipText((String) e.getNewValue());
			} else if (propertyNames[2].equals(propertyName)) {
				setEnabled((Boolean) e.getNewValue());
			} else if	(propertyNames[0].equals(propertyName)) {
				setEnabler((IEnabler) e.getNewValue());
			}
		}

		// Undoes the XOR masking of this listener's property name constants.
		private static String decodePropertyName(String text) {
			// The mask repeats every five characters; for example, the character at index 6 uses 6
			// % 5 = 1, which gives 84. The result is interned.
			char[] chars = text.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
					case 0:
						mask = 82;
						break;
					case 1:
						mask = 84;
						break;
					case 2:
						mask = 118;
						break;
					case 3:
						mask = 3;
						break;
					default:
						mask = 116;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			return new String(chars).intern();
		}
	}

	private boolean hasActionListener(IAction a) {
		// Membership uses equals over the listeners registered under the action listener key.
		Object[] listeners = getListeners(stringTable[9]);
		return Arrays.asList(listeners).contains(a);
	}
	
	@Override
	protected IDispatcher createDispatcher() {
		// Supplies the dispatcher that lets incoming key events reach updateSelectionForKey.
		return new ULCComboBoxDispatcher();
	}

	protected class ULCComboBoxDispatcher extends ULCComponentDispatcher {

		protected ULCComboBoxDispatcher() {
			super();
		}

		/**
		 * Final and only forwards to the enclosing box's protected method.
		 */
		public final void updateSelectionForKey(char ch) {
			ULCComboBox.this.updateSelectionForKey(ch);
		}

	}

	// Undoes the XOR masking of the string constants.
	private static String decode(String text) {
		// The mask repeats every five characters; for example, the character at index 8 uses 8 % 5
		// = 3, which gives 77. The result is interned.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 69;
					break;
				case 1:
					mask = 114;
					break;
				case 2:
					mask = 103;
					break;
				case 3:
					mask = 77;
					break;
				default:
					mask = 124;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	
	static {
		// Runs before any instance exists, so stringTable and cellRowsKey are ready for the
		// constructors. The logger is assigned last.
		cellRowsKey = decode("");
		String[] strings = new String[32];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[10] = decode("");
		strings[11] = decode("");
		strings[12] = decode("");
		strings[13] = decode("");
		strings[14] = decode("");
		strings[15] = decode("");
		strings[16] = decode("");
		strings[17] = decode("");
		strings[18] = decode("");
		strings[19] = decode("");
		strings[20] = decode("");
		strings[21] = decode("");
		strings[22] = decode("");
		strings[23] = decode("");
		strings[24] = decode("");
		strings[25] = decode("");
		strings[26] = decode("");
		strings[27] = decode("");
		strings[28] = decode("");
		strings[29] = decode("");
		strings[30] = decode("");
		strings[31] = decode("");
		stringTable = strings;
		logger = Logger.getLogger(ULCComboBox.class);
	}
}
