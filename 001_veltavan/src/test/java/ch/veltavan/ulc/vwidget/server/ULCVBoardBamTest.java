/*
 * Tests that the board sends its items' labels and values as two parallel lists, first in the
 * upload and again, with each item's extra properties keyed by its index, after setData. It also
 * checks the label lookup, a single piece update and how many transparency calls reach the client.
 */
package ch.veltavan.ulc.vwidget.server;

import static org.junit.jupiter.api.Assertions.*;

import ch.veltavan.ivy.ulc.server.widgets.chart.ChartBamTest;
import ch.veltavan.ivy.ulc.server.widgets.model.VBoardDataBam;

import com.solvozo.base.application.util.Color;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.shared.internal.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ULCVBoardBamTest {

	@Test
	void boardPairsLabelsAndValuesByIndexAndSendsUpdates() {
		// Created before the board so the board's calls are queued in this session.
		ULCSession session = new ULCSession("test", null);
		List<VBoardDataBam> data = new ArrayList<>(List.of(new VBoardDataBam("A", 1), new VBoardDataBam("B", 2)));
		ULCVBoardBam board = new ULCVBoardBam(data);
		board.upload();
		Object[] created = ChartBamTest.creationArgs(session.processRequests(new Request[0]));
		assertEquals(List.of("A", "B"), created[0]);
		assertEquals(List.of(1, 2), created[1]);
		// The third item, added to the list after the upload, shows in getValues, so the board
		// reads the list it was given; getIndexOfLabel gives the first "B", at index 1.
		data.add(new VBoardDataBam("B", 3));
		assertEquals(1, board.getIndexOfLabel("B"));
		assertEquals(List.of(1, 2, 3), board.getValues());

		VBoardDataBam c = new VBoardDataBam("C", 4);
		c.getProperties().put("color", Color.red);
		board.setBackgroundTransparency(true);
		// Only C, at index 1, has properties, so the extra properties are {1: {color: red}}; X has
		// none and is left out.
		board.setData(List.of(new VBoardDataBam("X", 0), c));
		// setValue takes a piece index and a value and sends both as one PieceValue call.
		board.setValue(1, 9);
		Request[] q = session.processRequests(new Request[0]);
		int id = board.getId();
		assertArrayEquals(new Object[] { List.of("X", "C"), List.of(0, 4) }, ChartBamTest.call(q, id, "LabelsAndValues"));
		assertEquals(Map.of(1, Map.of("color", Color.red)), ChartBamTest.call(q, id, "ExtraProperties")[0]);
		assertArrayEquals(new Object[] { 1, 9 }, ChartBamTest.call(q, id, "PieceValue"));
		// Two BackgroundTransparency calls with true are expected in this one round trip.
		assertEquals(2, List.of(q).stream().filter(r -> r.getMethodName().endsWith("BackgroundTransparency")
				&& ((Object[]) r.getArguments().toObject())[0].equals(true)).count());
	}
}
