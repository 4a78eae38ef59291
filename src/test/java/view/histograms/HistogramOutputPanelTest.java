/*
 * Checks that the histogram panel draws bars for two histograms in two distinct colours, and that
 * Histogram builds, grows and round-trips its CSV text. Rendering is tested by painting the panel
 * into an off-screen image and then searching it for the expected pixel colours.
 */
package view.histograms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import calrivex.model.Histogram;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class HistogramOutputPanelTest {
	@Test
	public void paintsBarsOfBothHistogramsInTheirColours() {
		HistogramOutputPanel panel = new HistogramOutputPanel(null);
		Histogram first = new Histogram();
		first.setValue(0, 3);
		first.setValue(1, 5);
		first.setValue(2, 2);
		panel.addHistogram(first);
		// The first line is the heading and every later line holds an index and a value, separated
		// by the given separator.
		panel.addHistogramByString("i,second\n0,4\n1,1\n2,6", ",");
		panel.setSize(800, 400);
		// The panel is never shown on screen, so layout is run by hand so that children get their
		// sizes before painting.
		layOut(panel);
		BufferedImage image = new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB);
		panel.paint(image.getGraphics());
		assertTrue(contains(image, 90, 90, 140));
		assertTrue(contains(image, 250, 160, 20));
	}

	@Test
	public void histogramCsvFirstIndexAndGrowth() {
		Histogram histogram = new Histogram(2);
		histogram.incValue(3);
		histogram.incValue(3);
		// Setting index 5 grows the histogram beyond its initial size of 2, and the gaps are
		// filled with 0.
		histogram.setValue(5, 7);
		histogram.setHeadingLine("k-core", "k");
		// Indexes 0 to 2 hold 0, so the first index with a non-zero value is 3.
		assertEquals(3, histogram.getFirstValueIndex());
		String csv = "k,k-core\n0,0\n1,0\n2,0\n3,2\n4,0\n5,7";
		assertEquals(csv, histogram.toString());
		// The same text with ';' separators and trailing blank lines must parse back into the
		// identical CSV.
		assertEquals(csv, new Histogram(csv.replace(',', ';') + "\n\n", ";").toCSV());
	}

	private static void layOut(Container container) {
		container.doLayout();
		for (Component child : container.getComponents())
			layOut((Container) child);
	}

	private static boolean contains(BufferedImage image, int r, int g, int b) {
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if ((image.getRGB(x, y) & 0xffffff) == (r << 16 | g << 8 | b))
					return true;
		return false;
	}
}
