/*
 * Tests that the bar, pie and gauge widgets put their settings into the config map fConfigs and
 * send it, with the dataset wrapped in a ULCDatasetAdapter, as the creation arguments of the
 * upload. After the upload, a new dataset, its extra properties and the gauge sections go out as
 * separate calls. Each test uploads a widget, drains the session's queue with queued() and picks
 * calls by widget id and method name suffix.
 */
package ch.veltavan.ivy.ulc.server.widgets.chart;

import static org.junit.jupiter.api.Assertions.*;

import ch.veltavan.ivy.ulc.server.widgets.model.CategoryDatasetBam;
import ch.veltavan.ivy.ulc.server.widgets.model.PieDatasetBam;

import com.solvozo.base.application.util.Color;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.server.chart.adapter.ULCDatasetAdapter;
import com.solvozo.base.shared.internal.Request;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class ChartBamTest {

	/**
	 * Created along with the test instance, before any widget, so the widgets' uploads and calls
	 * are queued in this session.
	 */
	private final ULCSession session = new ULCSession("test", null);

	/** The calls the session queued for the client, ended by the current round trip. */
	private Request[] queued() {
		// An empty request array is a round trip with no client events; the result holds the calls
		// queued since the previous drain, so each queued() sees only new calls.
		return session.processRequests(new Request[0]);
	}

	/**
	 * The creation arguments of the upload. The state keys are hidden (blank), so they share one
	 * key and the state arguments, put last, are what the state keeps.
	 */
	public static Object[] creationArgs(Request[] queued) {
		// get() throws if no addProxyDescription request is queued, so a test that expects an
		// upload fails here when none was sent.
		Request r = Arrays.stream(queued).filter(q -> q.getMethodName().equals("addProxyDescription")).findFirst().get();
		return (Object[]) r.getArguments().get("").toObject();
	}

	/** The arguments of the one call for the property (its hidden method prefix is blank). */
	public static Object[] call(Request[] queued, int id, String property) {
		// The match is on the suffix only, so "Value" would also match "SectionNValue"; the size
		// check below makes such an overlap fail the test.
		List<Request> rs = Arrays.stream(queued).filter(q -> q.getId() == id && q.getMethodName().endsWith(property)).toList();
		assertEquals(1, rs.size(), property);
		return (Object[]) rs.get(0).getArguments().toObject();
	}

	@Test
	void barChartSendsCategoryDatasetAndAxisLabels() {
		CategoryDatasetBam data = new CategoryDatasetBam();
		data.addValue(3, "2024", "Q1");
		data.addValue(5, "2024", "Q2");
		// Extra properties are keyed by the row key "2024", not by the column keys.
		data.getExtraProps().put("2024", Map.of("color", Color.red));
		// The arguments are title, category axis label, value axis label, orientation and the 3D
		// flag; true gives BAR_CHART_3D, as asserted below.
		ULCVBarChartBam chart = new ULCVBarChartBam("Sales", "Quarter", "Amount", "VERTICAL", true);
		chart.setDataset(data);
		chart.upload();
		assertEquals("Quarter", chart.fConfigs.get("categoryAxisLabel"));
		assertEquals("Amount", chart.fConfigs.get("valueAxisLabel"));
		assertEquals("VERTICAL", chart.fConfigs.get("ORIENTATION"));
		assertEquals("BAR_CHART_3D", chart.fConfigs.get("chartType"));
		assertEquals("Sales", chart.fConfigs.get("title"));
		Object[] created = creationArgs(queued());
		// assertSame: the upload sends the config map itself, not a copy, as its first creation
		// argument.
		assertSame(chart.fConfigs, created[0]);
		assertSame(data, ((ULCDatasetAdapter) created[1]).getDataset());

		CategoryDatasetBam next = new CategoryDatasetBam();
		next.addValue(7, "2025", "Q1");
		next.getExtraProps().put("2025", Map.of("color", Color.red));
		// Once uploaded, a new dataset goes out as a Dataset call plus an ExtraProperties call
		// carrying its own map, not as a new creation.
		chart.setDataset(next);
		Request[] q = queued();
		assertSame(next, ((ULCDatasetAdapter) call(q, chart.getId(), "Dataset")[0]).getDataset());
		assertSame(next.getExtraProps(), call(q, chart.getId(), "ExtraProperties")[0]);
		assertSame(next, chart.getDataSet());
	}

	/**
	 * Slices of 0.4, 3, 0 and -0.9; A, B and C get extra properties and D gets none.
	 */
	private static PieDatasetBam<String> pie() {
		PieDatasetBam<String> data = new PieDatasetBam<>();
		data.setValue("A", 0.4);
		data.setValue("B", 3);
		data.setValue("C", 0);
		data.setValue("D", -0.9);
		for (String key : List.of("A", "B", "C")) {
			data.getExtraProps().put(key, Map.of("explode", 0.1));
		}
		return data;
	}

	@Test
	void pieChartDropsZeroSlicesUnlessShown() {
		// false gives PIE_CHART; with no dataset set, the second creation argument is null.
		ULCVPieChartBam chart = new ULCVPieChartBam("Share", false);
		chart.upload();
		assertEquals("PIE_CHART", chart.fConfigs.get("chartType"));
		assertNull(creationArgs(queued())[1]);

		PieDatasetBam<String> data = pie();
		// setDataset changes the dataset it is given: it removes C and C's properties, so the keys
		// are A, B, D and only A and B keep properties.
		chart.setDataset(data);
		// only the zero slice is empty: fractional and negative values stay
		assertEquals(List.of("A", "B", "D"), data.getKeys());
		assertEquals(Map.of("A", Map.of("explode", 0.1), "B", Map.of("explode", 0.1)), data.getExtraProps());
		Request[] q = queued();
		assertSame(data, ((ULCDatasetAdapter) call(q, chart.getId(), "Dataset")[0]).getDataset());
		assertSame(data.getExtraProps(), call(q, chart.getId(), "ExtraProperties")[0]);

		// With empty slices shown, the zero slice C and all three property entries stay.
		chart.setShowEmptyPieSlides(true);
		PieDatasetBam<String> all = pie();
		chart.setDataset(all);
		assertEquals(List.of("A", "B", "C", "D"), all.getKeys());
		assertEquals(3, all.getExtraProps().size());
		assertSame(all, ((ULCDatasetAdapter) call(queued(), chart.getId(), "Dataset")[0]).getDataset());
	}

	@Test
	void gaugeTurnsSectionsIntoLevelsAndSendsLazyValueWithSections() {
		Color yellow = new Color(255, 255, 0), green = new Color(0, 255, 0);
		ULCVGaugeBam gauge = new ULCVGaugeBam();
		// addSection returns the gauge, so calls chain. Shared bounds appear once in the levels:
		// sections 0-40, 40-80 and 80-100 give 0, 40, 80, 100, with one colour per section.
		gauge.addSection(0, 40, Color.red).addSection(40, 80, yellow).addSection(80, 100, green);
		gauge.upload();
		assertArrayEquals(new double[] { 0, 40, 80, 100 }, (double[]) gauge.fConfigs.get("levels"));
		assertArrayEquals(new Color[] { Color.red, yellow, green }, (Color[]) gauge.fConfigs.get("colors"));
		assertEquals("GAUGE", gauge.fConfigs.get("chartType"));
		assertSame(gauge.fConfigs, creationArgs(queued())[0]);

		// With true, setValue queues nothing; the value waits for the next uploadSection.
		gauge.setValue(55, true);
		assertEquals(0, queued().length);
		// resetSection drops the earlier sections, so the levels below are only 0 and 50.
		gauge.resetSection();
		gauge.addSection(0, 50, green);
		gauge.uploadSection();
		// uploadSection sends the config map and the pending value 55 together in one
		// SectionNValue call.
		Object[] sent = call(queued(), gauge.getId(), "SectionNValue");
		assertSame(gauge.fConfigs, sent[0]);
		assertArrayEquals(new double[] { 0, 50 }, (double[]) gauge.fConfigs.get("levels"));
		assertEquals(55.0, sent[1]);

		// With false, the value goes out at once as a Value call; the next uploadSection then
		// carries null for the value, while getValue still returns 70.
		gauge.setValue(70, false);
		assertEquals(70.0, call(queued(), gauge.getId(), "Value")[0]);
		gauge.uploadSection();
		assertNull(call(queued(), gauge.getId(), "SectionNValue")[1]);
		assertEquals(70.0, gauge.getValue());
	}
}
