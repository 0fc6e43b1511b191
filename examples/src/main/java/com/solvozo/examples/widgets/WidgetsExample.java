package com.solvozo.examples.widgets;

import ch.veltavan.ivy.ulc.server.IBackgroundToUiThreadContextChanger;
import ch.veltavan.ivy.ulc.server.ULCLookupTextFieldPatch;
import ch.veltavan.ivy.ulc.server.widgets.chart.ULCVGaugeBam;
import ch.veltavan.ivy.ulc.server.widgets.chart.ULCVPieChartBam;
import ch.veltavan.ivy.ulc.server.widgets.model.PieDatasetBam;
import ch.veltavan.ivy.ulc.server.widgets.model.VBoardDataBam;
import ch.veltavan.ulc.vwidget.server.ULCVBoardBam;

import com.solvozo.base.application.GridBagConstraints;
import com.solvozo.base.application.ULCBoxPane;
import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.server.chart.adapter.ULCDatasetAdapter;
import com.solvozo.base.shared.internal.Request;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Builds some widgets of the library as a server-side application would, in a current session,
 * uploads them and prints what the session queued for the client and what each widget computed.
 * The literals the library hides are blank (see the README's "Hidden strings" section): where one stops a step,
 * the example prints that and goes on.
 */
public class WidgetsExample {

	public static void main(String[] args) {
		ULCSession session = new ULCSession("example", null);
		System.out.println("current session is ours: " + (ULCSession.currentSession() == session));

		ULCLookupTextFieldPatch field = new ULCLookupTextFieldPatch(new IBackgroundToUiThreadContextChanger() {
			public <T> T executeInUiThreadContext(Callable<T> callable) throws Exception {
				return callable.call();
			}
		});
		// setText keeps the text, then its value changed event stops at a hidden name; the entries,
		// set next, check the kept text and select it, then the selection event stops there too
		try {
			field.setText("banana");
		} catch (LinkageError e) {
			printStop("setText", e);
		}
		try {
			field.setValidEntries(new String[] { "apple", "banana", "cherry" });
		} catch (LinkageError e) {
			printStop("selection event", e);
		}
		System.out.println("lookup field text " + field.getText() + ", selected value " + field.getSelectedValue());

		ULCVGaugeBam gauge = new ULCVGaugeBam();
		gauge.addSection(0, 40, Color.red).addSection(40, 80, new Color(255, 255, 0)).addSection(80, 100, new Color(0, 255, 0));
		gauge.setValue(55);

		ULCBoxPane pane = new ULCBoxPane(2, 1);
		pane.add("ee", field);
		pane.add("lt", gauge);
		for (ULCComponent c : new ULCComponent[] { field, gauge }) {
			GridBagConstraints k = pane.getConstraints(c);
			System.out.println("box pane " + c.getClass().getSimpleName() + ": column " + pane.getColumnOf(c) + ", alignment '"
					+ pane.getAlignmentOf(c) + "'" + (k == null ? "" : ", anchor " + k.getAnchor() + ", fill " + k.getFill()
							+ ", insets " + k.getInsets() + ", weights " + k.getWeightX() + "/" + k.getWeightY()));
		}

		ULCVPieChartBam pie = new ULCVPieChartBam("Share", false);
		PieDatasetBam<String> slices = new PieDatasetBam<>();
		slices.setValue("A", 2);
		slices.setValue("B", 0);
		slices.setValue("C", 5);
		pie.setDataset(slices);
		System.out.println("pie slices kept (empty one dropped): " + slices.getKeys() + ", values "
				+ slices.getKeys().stream().map(slices::getValue).toList());

		ULCVBoardBam board = new ULCVBoardBam(List.of(new VBoardDataBam("open", 4), new VBoardDataBam("busy", 2),
				new VBoardDataBam("done", 7)));
		System.out.println("board labels " + board.getLabels() + ", values " + board.getValues());

		pane.upload();
		field.upload();
		gauge.upload();
		pie.upload();
		board.upload();
		Request[] queued = session.processRequests(new Request[0]);
		// the state keys of an upload are hidden (blank), so each state holds only what was put last
		System.out.println("queued for the client (" + queued.length + "; state keys are hidden, blank):");
		for (Request r : queued) {
			System.out.println("  " + r);
			if (r.getMethodName().equals("addProxyDescription")) {
				Object state = r.getArguments().get("").toObject();
				Object[] values = state instanceof Object[] ? (Object[]) state : new Object[] { state };
				for (Object v : values) {
					if (v instanceof Map<?, ?> m && m.containsKey("levels")) {
						System.out.println("    gauge levels " + Arrays.toString((double[]) m.get("levels")) + ", colors "
								+ Arrays.toString((Object[]) m.get("colors")));
					} else if (v instanceof ULCDatasetAdapter a) {
						System.out.println("    pie chart sends the slices above: " + (a.getDataset() == slices));
					}
				}
			}
		}
		System.out.println("gauge value " + gauge.getValue());
		session.passivate();
	}

	/** ReflectionUtilities looks up its sentinel method by a hidden (blank) name and cannot load. */
	private static void printStop(String step, LinkageError e) {
		Throwable cause = e.getCause() != null ? e.getCause() : e;
		System.out.println("lookup field " + step + " stopped at a hidden (blank) name: " + e + ", cause " + cause + " at "
				+ cause.getStackTrace()[0]);
	}
}
