/*
 * Runs the widgets example with System.out sent into a buffer and checks the printout for values
 * the widgets computed.
 */
package com.solvozo.examples.widgets;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class WidgetsExampleTest {

	@Test
	void runsToTheEndAndPrintsWhatTheWidgetsComputed() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			WidgetsExample.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String printed = buffer.toString();
		// Each check passes the whole printout as its message, so a failure shows it.
		assertTrue(printed.contains("selected value banana"), printed);
		assertTrue(printed.contains("pie slices kept (empty one dropped): [A, C]"), printed);
		// The levels are the bounds of the three gauge sections, 0 to 40, 40 to 80 and 80 to 100.
		assertTrue(printed.contains("gauge levels [0.0, 40.0, 80.0, 100.0]"), printed);
		assertTrue(printed.contains("gauge value 55.0"), printed);
	}
}
