package com.solvozo.base.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.solvozo.base.application.event.ActionEvent;
import com.solvozo.base.server.ULCSession;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ULCComboBoxTest {

	/**
	 * Counts the action events instead of dispatching them: the dispatch goes through
	 * ReflectionUtilities, which cannot load (its sentinel method name is a hidden blank).
	 */
	static class Combo extends ULCComboBox {
		int actions; // no initializer: the constructor already fires

		Combo(List<?> items) {
			super(items);
		}

		@Override
		protected void fireActionPerformed(ActionEvent e) {
			actions++;
		}
	}

	@BeforeEach
	void session() {
		new ULCSession("test", null);
	}

	@Test
	void addsInsertsRemovesAndSelectedIndexFollows() {
		Combo box = new Combo(Arrays.asList("a", "b", "c"));
		assertEquals(0, box.getSelectedIndex());
		assertEquals(1, box.actions);

		box.setSelectedIndex(2);
		assertEquals("c", box.getSelectedItem());
		assertEquals(2, box.actions);

		box.insertItemAt("x", 0);
		assertEquals(3, box.getSelectedIndex());
		box.addItem("d");
		assertEquals(5, box.getItemCount());
		assertEquals("d", box.getItemAt(4));
		box.removeItemAt(0);
		assertEquals(2, box.getSelectedIndex());
		assertEquals(2, box.actions);

		// removing the selected item selects the one before it
		box.removeItem("c");
		assertEquals("b", box.getSelectedItem());
		assertEquals(1, box.getSelectedIndex());
		// ... or the one after the first
		box.setSelectedIndex(0);
		box.removeItemAt(0);
		assertEquals("b", box.getSelectedItem());
		assertEquals(0, box.getSelectedIndex());
		assertEquals(5, box.actions);

		box.removeAllItems();
		assertNull(box.getSelectedItem());
		assertEquals(-1, box.getSelectedIndex());
		// the first item added to an empty box is selected
		box.addItem("e");
		assertEquals("e", box.getSelectedItem());
		assertEquals(7, box.actions);
	}
}
