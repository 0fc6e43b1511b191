package com.solvozo.base.application;

import com.solvozo.base.application.dnd.DnDListData;
import com.solvozo.base.application.dnd.IDnDData;
import com.solvozo.base.application.dnd.TransferHandler;
import com.solvozo.base.application.dnd.Transferable;
import com.solvozo.base.application.event.ActionEvent;
import com.solvozo.base.application.event.IActionListener;
import com.solvozo.base.application.event.IListSelectionListener;
import com.solvozo.base.application.event.ListDataEvent;
import com.solvozo.base.application.event.serializable.IListDataListener;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.server.CellComponentTemplateStorage;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.server.IModelAdapterProvider;
import com.solvozo.base.server.ULCListModelAdapter;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.server.dnd.IDnDComponent;
import com.solvozo.base.server.dnd.ULCTransferHandlerAdapter;
import com.solvozo.base.shared.internal.Anything;
import com.solvozo.base.shared.internal.ArrayUtilities;
import com.solvozo.base.shared.internal.AssertUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A control that allows the user to select one or more objects from a list. The list's data model is given by <code>IListModel</code>.
 *
 * @see ULCListSelectionModel
 */
public class ULCList extends ULCComponent implements IDnDComponent {

	private static final int DEFAULT_CELL_HEIGHT = 12;

	private ULCListSelectionModel selectionModel;

	private CellComponentTemplateStorage templateStorage;

	private SelectionDataListener dataListener;

	private IListModel listModel;

	protected ULCListModelAdapter fModelAdapter;

	private IListCellRenderer cellRenderer;

	private Color selectionBackground;

	private Color selectionForeground;

	// -1 means no fixed height
	private int fixedCellHeight;

	private int fixedCellWidth;

	private int visibleRowCount;

	private String actionCommand;

	private Object prototypeCellValue;

	private boolean dragEnabled;

	private TransferHandler transferHandler;

	private ULCTransferHandlerAdapter transferHandlerAdapter;

	private static final String[] STRINGS;

	static {
		int[] key = { 8, 78, 59, 91, 38 };
		String[] strings = new String[20];
		strings[0] = decode("", key);
		strings[1] = decode("", key);
		strings[2] = decode("", key);
		strings[3] = decode("", key);
		strings[4] = decode("", key);
		strings[5] = decode("", key);
		strings[6] = decode("", key);
		strings[7] = decode("", key);
		strings[8] = decode("", key);
		strings[9] = decode("", key);
		strings[10] = decode("", key);
		strings[11] = decode("", key);
		strings[12] = decode("", key);
		strings[13] = decode("", key);
		strings[14] = decode("", key);
		strings[15] = decode("", key);
		strings[16] = decode("", key);
		strings[17] = decode("", key);
		strings[18] = decode("", key);
		strings[19] = decode("", key);
		STRINGS = strings;
	}

	// XORs each character with the key value for its position (cycling every five characters)
	private static String decode(String encoded, int[] key) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}

	// ---------------------------------------------------------------------------------------
	// ---------------------- ActionListener -------------------------------------------------
	// ---------------------------------------------------------------------------------------

	@Override
	protected ActionEvent createActionEvent(String command, int modifiers) {
		return super.createActionEvent(actionCommand, modifiers);
	}

	public void addActionListener(IActionListener l) {
		addListener(STRINGS[0], l);
	}

	/**
	 * Returns the action command for this list.
	 * 
	 * @return the action command
	 */
	public String getActionCommand() {
		return actionCommand;
	}

	public IActionListener[] getActionListeners() {
		return (IActionListener[]) getListeners(STRINGS[0], IActionListener.class);
	}

	/**
	 * Removes the specified action listener.
	 * 
	 * @param l
	 *            the action listener
	 */
	public void removeActionListener(IActionListener l) {
		removeListener(STRINGS[0], l);
	}

	/**
	 * Sets the action command for this list.
	 * 
	 * @param actionCommand
	 *            the action command
	 * @see #getActionCommand()
	 */
	public void setActionCommand(String actionCommand) {
		this.actionCommand = actionCommand;
	}

	// ---------------------------------------------------------------------------------------
	// ---------------------- Construction ---------------------------------------------------
	// ---------------------------------------------------------------------------------------

	/**
	 * Constructs an empty list.
	 */
	public ULCList() {
		this(ArrayUtilities.EMPTY_OBJECT_ARRAY);
	}

	/**
	 * Constructs a list according to a given list model.
	 * 
	 * @param listModel
	 *            - the data model for this list.
	 */
	public ULCList(IListModel listModel) {
		if (listModel == null) {
			throw new IllegalArgumentException(STRINGS[18]);
		}
		selectionModel = createSelectionModel();

		selectionForeground = ClientContext.getColor(STRINGS[12]);
		selectionBackground = ClientContext.getColor(STRINGS[14]);

		// initialize cached fields from getters

		cellRenderer = null;
		fixedCellHeight = -1;
		fixedCellWidth = -1;
		visibleRowCount = 8;
		actionCommand = null;
		prototypeCellValue = null;
		dragEnabled = false;

		dataListener = new SelectionDataListener();
		templateStorage = new CellComponentTemplateStorage();

		setModel(listModel);
		// init transfer handler
		setTransferHandler(createDefaultTransferHandler());
		// default should be auto-scroll
		setAutoscrolls(true);
	}

	/**
	 * Constructs a list that displays the elements in the specified array. The array is wrapped into a list and handed to
	 * {@link #ULCList(List)}.
	 * 
	 * @param listData
	 *            - the data for the list.
	 */
	public ULCList(Object[] listData) {
		this(Arrays.asList(listData));
	}

	/**
	 * Constructs a list that displays the elements in the specified list. This constructor creates a thin wrapper around a ListDataModel that holds the List
	 * data.
	 * 
	 * @param listData
	 *            - the data for the list.
	 */
	public ULCList(List listData) {
		this(new ListDataModel(listData));
	}

	// ---------------------------------------------------------------------------------------
	// ---------------------- EventListener --------------------------------------------------
	// ---------------------------------------------------------------------------------------

	public IListSelectionListener[] getListSelectionListeners() {
		return selectionModel.getListSelectionListeners();
	}

	public void addListSelectionListener(IListSelectionListener l) {
		selectionModel.addListSelectionListener(l);
	}

	/**
	 * Changes the selection to be the set union of the current selection and the indices between <code>index0</code> and <code>index1</code> inclusive.
	 * 
	 * @param index0
	 *            - one end of the interval
	 * @param index1
	 *            - the other end of the interval
	 */
	public void addSelectionInterval(int index0, int index1) {
		validateIndex(index0);
		validateIndex(index1);
		selectionModel.addSelectionInterval(index0, index1);
	}

	public void clearSelection() {
		selectionModel.clearSelection();
	}

	/**
	 * Returns a new instance of the default list selection model.
	 * 
	 * @return a new instance of ULCListSelectionModel
	 */
	protected ULCListSelectionModel createSelectionModel() {
		return new ULCListSelectionModel();
	}

	/**
	 * Scrolls the list within an enclosing viewport making the specified cell visible.
	 * 
	 * @param index
	 *            - element index.
	 */
	public void ensureIndexIsVisible(int index) {
		invokeScrollToIndex(index);

		// repeat the request once more from a zero-delay timer
		final int ensureIndex = index;
		ULCPollingTimer timer = new ULCPollingTimer(0, new IActionListener() {

			public void actionPerformed(ActionEvent e) {
				invokeScrollToIndex(ensureIndex);
			}
		});

		timer.setRepeats(false);
		timer.start();
	}

	private void invokeScrollToIndex(int index) {
		invokeUI(STRINGS[5], new Object[] { new Integer(index) });
	}

	/**
	 * Sends the renderer templates of the cells in the given range to the client, four per cell (selected/focused combinations).
	 * 
	 * @param startEndIdx
	 *            - the (inclusive) first and last index
	 */
	protected void requestCellRendererComponents(int[] startEndIdx) {
		if (startEndIdx == null || startEndIdx.length < 2) {
			return;
		}
		int startIdx = startEndIdx[0];
		int endIdx = Math.min(startEndIdx[1], getModel().getSize() - 1);
		if (startIdx < 0 || startIdx > endIdx) {
			return;
		}
		List templates = new ArrayList((endIdx - startIdx + 1) * 4);
		for (int i = startIdx; i <= endIdx; i++) {
			Object value = getModel().getElementAt(i);
			templates.add(getRendererComponent(this, value, true, true, i));
			templates.add(getRendererComponent(this, value, true, false, i));
			templates.add(getRendererComponent(this, value, false, true, i));
			templates.add(getRendererComponent(this, value, false, false, i));
		}
		invokeUI(STRINGS[19], new Object[] { new int[] { startIdx, endIdx }, templates });
	}

	/**
	 * Preloads the specified range of cells in anticipation of the list being scrolled so that after scrolling, the user doesn't need to wait for cells of the
	 * new part of the list to arrive.
	 * 
	 * @param firstIndex
	 *            - the (inclusive) first index to preload
	 * @param lastIndex
	 *            - the (inclusive) last index to preload
	 */
	public void preloadCells(int firstIndex, int lastIndex) {
		AssertUtilities.assertPositiveIntRange(firstIndex, lastIndex);
		fModelAdapter.preloadCells(firstIndex, lastIndex);

		// upload the component if it is not uploaded yet
		if (!isUploaded()) {
			upload();
		}

		if (getCellRenderer() == null) {
			return;
		}
		requestCellRendererComponents(new int[] { firstIndex, lastIndex });

	}

	/**
	 * Preloads all cells
	 */
	public void preloadAllCells() {
		int elementCount = listModel.getSize();
		if (elementCount == 0) {
			return;
		}
		preloadCells(0, elementCount - 1);
	}

	public IListCellRenderer getCellRenderer() {
		return cellRenderer;
	}

	public int getFixedCellHeight() {
		return fixedCellHeight;
	}

	public int getFixedCellWidth() {
		return fixedCellWidth;
	}

	public int getVisibleRowCount() {
		return visibleRowCount;
	}

	public int getMaxSelectionIndex() {
		return selectionModel.getMaxSelectionIndex();
	}

	public int getMinSelectionIndex() {
		return selectionModel.getMinSelectionIndex();
	}

	/**
	 * @return the data model of this list.
	 */
	public IListModel getModel() {
		return listModel;
	}

	public int getSelectedIndex() {
		return selectionModel.getMinSelectionIndex();
	}

	public int[] getSelectedIndices() {
		return selectionModel.getSelectedIndices();
	}

	/**
	 * @return the first selected object from this list, or null if nothing is selected.
	 */
	public Object getSelectedValue() {
		int index = getMinSelectionIndex();
		return (index == -1) ? null : getModel().getElementAt(index);
	}

	/**
	 * @return the selected values from this list. If nothing is selected an empty array is returned.
	 */
	public Object[] getSelectedValues() {
		IListModel dataModel = getModel();
		int[] selectedIndices = getSelectedIndices();
		Object[] objects = new Object[selectedIndices.length];
		for (int i = 0; i < selectedIndices.length; i++) {
			objects[i] = dataModel.getElementAt(selectedIndices[i]);
		}
		return objects;
	}

	public Color getSelectionBackground() {
		return selectionBackground;
	}

	public Color getSelectionForeground() {
		return selectionForeground;
	}

	public int getSelectionMode() {
		return selectionModel.getSelectionMode();
	}

	public ULCListSelectionModel getSelectionModel() {
		return selectionModel;
	}

	/**
	 * @param index
	 *            - element index.
	 * @return true if the element with the specified index is selected.
	 */
	public boolean isSelectedIndex(int index) {
		return selectionModel.isSelectedIndex(index);
	}

	/**
	 * @return true if the selection is empty.
	 */
	public boolean isSelectionEmpty() {
		return selectionModel.isSelectionEmpty();
	}

	public void removeListSelectionListener(IListSelectionListener l) {
		selectionModel.removeListSelectionListener(l);
	}

	/**
	 * Changes the selection to be the set difference of the current selection and the indices between <code>index0</code> and <code>index1</code> inclusive.
	 * 
	 * @param index0
	 *            - one end of the interval
	 * @param index1
	 *            - the other end of the interval
	 */
	public void removeSelectionInterval(int index0, int index1) {
		validateIndex(index0);
		validateIndex(index1);
		selectionModel.removeSelectionInterval(index0, index1);
	}

	/**
	 * Sets the ListCellRenderer.
	 * 
	 * @param cellRenderer
	 *            - The renderer which provides the template for all cells.
	 */
	public void setCellRenderer(IListCellRenderer cellRenderer) {
		this.cellRenderer = cellRenderer;
		if (prototypeCellValue != null) {
			setCompositeStateUI(STRINGS[4], new Object[] { prototypeCellValue, getPrototypeRendererComponent(prototypeCellValue) });
		}

		setStateUI(STRINGS[13], this.cellRenderer != null);
	}

	/**
	 * Sets the height for all cells in this list to the fixed height specified. In other words, each cell is given the specified height.
	 * <p>
	 * A value of -1 means no fixed height.
	 * 
	 * @param height
	 *            - the new height for all cells
	 */
	public void setFixedCellHeight(int height) {
		fixedCellHeight = setStateUI(STRINGS[17], fixedCellHeight, height);
	}

	public void setFixedCellWidth(int width) {
		fixedCellWidth = setStateUI(STRINGS[11], fixedCellWidth, width);
	}

	/**
	 * Sets the number of visible rows.
	 * 
	 * @param visibleRowCount
	 *            - the new number of visible rows.
	 */
	public void setVisibleRowCount(int visibleRowCount) {
		this.visibleRowCount = setStateUI(STRINGS[10], this.visibleRowCount, visibleRowCount);
	}

	/**
	 * Constructs a ArrayListModel according to the specified parameter.
	 * 
	 * @param listData
	 *            - the array of data.
	 */
	public void setListData(Object[] listData) {
		setModel(new ArrayListModel(listData));
	}

	/**
	 * Constructs a ListDataModel according to the specified parameter.
	 * 
	 * @param listData
	 *            - the data.
	 */
	public void setListData(List listData) {
		setModel(new ListDataModel(listData));
	}

	/**
	 * Sets the data model of this list.
	 * 
	 * @param listModel
	 *            - the new data model, must not be null.
	 */
	public void setModel(IListModel listModel) {
		if (listModel == null) {
			throw new IllegalArgumentException(STRINGS[18]);
		}
		templateStorage.clear();
		if (this.listModel != listModel) {
			if (this.listModel != null) {
				this.listModel.removeListDataListener(dataListener);
			}
			this.listModel = listModel;
			this.listModel.addListDataListener(dataListener);
			createModelAdapter();
		}
		selectionModel.clearSelection();
	}

	protected void createModelAdapter() {
		IModelAdapterProvider adapterProvider = ULCSession.currentSession().getModelAdapterProvider();
		fModelAdapter = (ULCListModelAdapter) setStateUI(STRINGS[3], adapterProvider.getModelAdapter(IListModel.class, this.listModel));
	}

	public void setSelectedIndex(int index) {
		selectionModel.setSelectionInterval(index, index);
	}

	public void setSelectedIndices(int[] selections) {
		selectionModel.clearSelection();
		for (int i = 0; i < selections.length; i++) {
			selectionModel.addSelectionInterval(selections[i], selections[i]);
		}
	}

	public void setSelectedValue(Object anObject, boolean shouldScroll) {
		IListModel dataModel = getModel();
		for (int i = 0; i < dataModel.getSize(); i++) {
			boolean matches;
			if (anObject != null) {
				matches = anObject.equals(dataModel.getElementAt(i));
			} else {
				matches = dataModel.getElementAt(i) == null;
			}
			if (matches) {
				setSelectedIndex(i);
				if (shouldScroll) {
					ensureIndexIsVisible(i);
				}
				return;
			}
		}
		setSelectedIndex(-1);
	}

	public void setSelectionBackground(Color selectionBackground) {
		this.selectionBackground = (Color) setStateUI(STRINGS[6], this.selectionBackground, selectionBackground);
	}

	public void setSelectionForeground(Color selectionForeground) {
		this.selectionForeground = (Color) setStateUI(STRINGS[2], this.selectionForeground, selectionForeground);
	}

	public void setSelectionInterval(int index0, int index1) {
		validateIndex(index0);
		validateIndex(index1);
		selectionModel.setSelectionInterval(index0, index1);
	}

	/**
	 * Sets the selection mode.
	 * 
	 * @param selectionMode
	 *            - a valid selection mode. See the constants provided by ListSelectionModel.
	 */
	public void setSelectionMode(int selectionMode) {
		selectionModel.setSelectionMode(selectionMode);
	}

	public void setPrototypeCellValue(Object prototypeCellValue) {
		this.prototypeCellValue = prototypeCellValue;
		setCompositeStateUI(STRINGS[4], new Object[] { this.prototypeCellValue, getPrototypeRendererComponent(this.prototypeCellValue) });
	}

	public Object getPrototypeCellValue() {
		return prototypeCellValue;
	}

	public boolean isDragEnabled() {
		return dragEnabled;
	}

	/**
	 * Sets whether dragging is enabled.
	 * 
	 * @param dragEnabled
	 *            - a boolean
	 */
	public void setDragEnabled(boolean dragEnabled) {
		this.dragEnabled = setStateUI(STRINGS[16], this.dragEnabled, dragEnabled);
	}

	public void setTransferHandler(TransferHandler transferHandler) {
		if (transferHandler == this.transferHandler) {
			return;
		}
		this.transferHandler = (transferHandler != null) ? transferHandler : createDefaultTransferHandler();
		transferHandlerAdapter = new ULCTransferHandlerAdapter(this.transferHandler.getSourceActions(this), this.transferHandler.getTargetActions(this));
		setStateUI(STRINGS[9], transferHandlerAdapter);
	}

	protected TransferHandler createDefaultTransferHandler() {
		return new NoOpTransferHandler();
	}

	public TransferHandler getTransferHandler() {
		return transferHandler;
	}

	private static class ArrayListModel extends AbstractListModel {
		private Object[] elements;

		private static final String nullMessage = decode("", new int[] { 78, 9, 66, 103, 42 });

		public ArrayListModel(Object[] newElements) {
			if (newElements == null) {
				throw new IllegalArgumentException(nullMessage);
			}
			elements = newElements;
		}

		public int getSize() {
			return elements.length;
		}

		public Object getElementAt(int index) {
			return elements[index];
		}
	}

	private static class ListDataModel extends AbstractListModel {
		private List items;

		private static final String nullMessage = decode("", new int[] { 114, 55, 108, 26, 61 });

		ListDataModel(List items) {
			if (items == null) {
				throw new IllegalArgumentException(nullMessage);
			}
			this.items = items;
		}

		public int getSize() {
			return items.size();
		}

		public Object getElementAt(int index) {
			return items.get(index);
		}
	}

	private class SelectionDataListener implements IListDataListener {
		public void contentsChanged(ListDataEvent e) {
			// ignore
		}

		public void intervalAdded(ListDataEvent e) {
			if (selectionModel != null) {
				int ix0 = Math.min(e.getIndex0(), e.getIndex1());
				int ix1 = Math.max(e.getIndex0(), e.getIndex1());
				selectionModel.insertIndexInterval(ix0, ix1 - ix0 + 1, true);
			}
		}

		public void intervalRemoved(ListDataEvent e) {
			if (selectionModel == null)
				return;
			selectionModel.removeIndexInterval(e.getIndex0(), e.getIndex1());
		}
	}

	public IDnDData restoreDnDSourceData(Anything anything) {
		return DnDListData.fromAnything(anything);
	}

	public IDnDData restoreDnDTargetData(Anything anything) {
		return DnDListData.fromAnything(anything);
	}

	private static class NoOpTransferHandler extends TransferHandler {

		public NoOpTransferHandler() {
		}

		@Override
		public int getTargetActions(ULCComponent comp) {
			return 0;
		}

		@Override
		public boolean importData(ULCComponent comp, Transferable t) {
			return false;
		}

		@Override
		public void exportDone(ULCComponent source, Transferable t, int action) {
		}

	}

	@Override
	protected IDispatcher createDispatcher() {
		return new ULCListDispatcher();
	}

	protected class ULCListDispatcher extends ULCComponentDispatcher {
		protected ULCListDispatcher() {
			super();
		}

		public final void requestCellRendererComponents(int[] startEndIdx) {
			ULCList.this.requestCellRendererComponents(startEndIdx);
		}
	}

	private IRendererComponent getPrototypeRendererComponent(Object value) {
		if (cellRenderer == null)
			return null;
		return getRendererComponent(this, value, false, false, 0);
	}

	private void validateIndex(int index) throws IllegalArgumentException {
		if (index < 0 || index >= listModel.getSize()) {
			throw new IllegalArgumentException(STRINGS[1]);
		}
	}

	private IRendererComponent getRendererComponent(ULCList list, Object value, boolean isSelected, boolean hasFocus, int index) {
		IRendererComponent rendererComponent = getCellRenderer().getListCellRendererComponent(list, value, isSelected, hasFocus, index);
		return (IRendererComponent) templateStorage.getTemplate(rendererComponent);
	}

	@Override
	protected String typeString() {
		return STRINGS[7];
	}

	@Override
	protected void uploadStateUI() {
		super.uploadStateUI();
		setStateUI(STRINGS[13], false, cellRenderer != null);
		setStateUI(STRINGS[3], null, fModelAdapter);
		setStateUI(STRINGS[2], ClientContext.getColor(STRINGS[12]), selectionForeground);
		setStateUI(STRINGS[6], ClientContext.getColor(STRINGS[14]), selectionBackground);
		setStateUI(STRINGS[15], null, selectionModel);
		setStateUI(STRINGS[17], -1, fixedCellHeight);
		setStateUI(STRINGS[11], -1, fixedCellWidth);
		setStateUI(STRINGS[10], 8, visibleRowCount);
		setStateUI(STRINGS[16], false, dragEnabled);
		setStateUI(STRINGS[9], null, transferHandlerAdapter);

		if (prototypeCellValue != null) {
			setCompositeStateUI(STRINGS[4], new Object[] { prototypeCellValue, getPrototypeRendererComponent(prototypeCellValue) });
		}

		int elementCount = getModel().getSize();
		if (elementCount <= 0) {
			return;
		}
		int screenHeight = ClientContext.getScreenHeight();
		int cellHeightToUse = fixedCellHeight == -1 ? DEFAULT_CELL_HEIGHT : fixedCellHeight;

		int screenRowCount = screenHeight / cellHeightToUse;
		int lastPreloadIndex = Math.min(screenRowCount, elementCount - 1);
		preloadCells(0, lastPreloadIndex);
	}

	@Override
	protected String getPropertyPrefix() {
		return STRINGS[8];
	}

}
