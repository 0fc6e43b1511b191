/*
 * Checks list selection in two layers. ULCList selects by interval, index and value over plain
 * data or a combo box model, and its selection follows removals in that model.
 * ULCListSelectionModel keeps its selection mode, fires an event only when the selection changes
 * and shifts indices on insert and remove.
 */
package com.solvozo.base.application;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvozo.base.server.ULCSession;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ULCListTest {

	@BeforeEach
	void session() {
		new ULCSession("test", null);
	}

	@Test
	void selectsIntervalsAndRemovalShiftsSelection() {
		ULCList list = new ULCList();
		list.setListData(new Object[] { "a", "b", "c", "d", "e" });
		// Selecting 1..2 and then adding 4 selects b, c and e, and getSelectedValue returns the
		// first of them, b.
		list.setSelectionInterval(1, 2);
		list.addSelectionInterval(4, 4);
		assertArrayEquals(new Object[] { "b", "c", "e" }, list.getSelectedValues());
		assertEquals("b", list.getSelectedValue());
		// Dropping index 2 leaves indices 1 and 4.
		list.removeSelectionInterval(2, 2);
		assertArrayEquals(new int[] { 1, 4 }, list.getSelectedIndices());
		// Index 5 lies past the last of five items, so the interval is refused.
		assertThrows(IllegalArgumentException.class, () -> list.setSelectionInterval(0, 5));

		DefaultComboBoxModel model = new DefaultComboBoxModel(new Object[] { "a", "b", "c", "d", "e" });
		// Switching to a new model clears the selection.
		list.setModel(model);
		assertTrue(list.isSelectionEmpty());
		list.setSelectedIndices(new int[] { 1, 3 });
		// Removing element 0 shifts the selected 1 and 3 down to 0 and 2, which still hold b and
		// d; appending f at the end shifts nothing.
		model.removeElementAt(0);
		assertArrayEquals(new Object[] { "b", "d" }, list.getSelectedValues());
		assertArrayEquals(new int[] { 0, 2 }, list.getSelectedIndices());
		model.addElement("f");
		assertArrayEquals(new int[] { 0, 2 }, list.getSelectedIndices());

		// Selecting by value replaces the selection with that value's index, and c sits at 1 after
		// the removal; an absent value clears the selection.
		list.setSelectedValue("c", false);
		assertArrayEquals(new int[] { 1 }, list.getSelectedIndices());
		list.setSelectedValue("zz", false);
		assertTrue(list.isSelectionEmpty());
	}

	@Test
	void selectionModelKeepsItsModeAndShiftsOnInsertAndRemove() {
		ULCListSelectionModel m = new ULCListSelectionModel();
		int[] events = { 0 };
		m.addListSelectionListener(e -> events[0]++);
		// 2..4 fires one event; the reversed 6..3 adds 3..6 and fires a second; 2..6 is already
		// selected and fires none; removing 3 fires the third and leaves 2, 4, 5, 6.
		m.setSelectionInterval(2, 4);
		m.addSelectionInterval(6, 3);
		m.setSelectionInterval(2, 6); // no change, no event
		m.removeSelectionInterval(3, 3);
		assertArrayEquals(new int[] { 2, 4, 5, 6 }, m.getSelectedIndices());
		assertEquals(3, events[0]);

		m.setSelectionMode(ULCListSelectionModel.SINGLE_INTERVAL_SELECTION);
		m.addSelectionInterval(8, 9); // apart: replaces
		m.addSelectionInterval(10, 10); // adjoining: joins
		assertArrayEquals(new int[] { 8, 9, 10 }, m.getSelectedIndices());
		m.removeSelectionInterval(9, 9); // would split: drops the rest too
		assertArrayEquals(new int[] { 8 }, m.getSelectedIndices());

		// In single selection an interval keeps only its second index, so 1..3 gives 3 and 5..6
		// gives 6; inserting two indices at 6 then moves it to 8.
		m.setSelectionMode(ULCListSelectionModel.SINGLE_SELECTION);
		m.setSelectionInterval(1, 3);
		m.addSelectionInterval(5, 6);
		assertArrayEquals(new int[] { 6 }, m.getSelectedIndices());
		m.insertIndexInterval(6, 2, true);
		assertArrayEquals(new int[] { 8 }, m.getSelectedIndices());

		// inserted indices take the selection of the index they are inserted at
		m.setSelectionMode(ULCListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Inserting two at the selected 1 selects 1, 2, 3; inserting one unselected at 0 shifts
		// them to 2, 3, 4; removeIndexInterval(3, 1) removes 1..3, so 4 drops by three to 1, also
		// the maximum.
		m.setSelectionInterval(1, 1);
		m.insertIndexInterval(1, 2, true);
		assertArrayEquals(new int[] { 1, 2, 3 }, m.getSelectedIndices());
		m.insertIndexInterval(0, 1, false);
		assertArrayEquals(new int[] { 2, 3, 4 }, m.getSelectedIndices());
		m.removeIndexInterval(3, 1);
		assertArrayEquals(new int[] { 1 }, m.getSelectedIndices());
		assertEquals(1, m.getMaxSelectionIndex());
	}
}
