/*
 * Frame that holds one HistogramOutputPanel, centred on screen, no smaller than 640x320, with the
 * given display options applied when it is built; callers add histograms through
 * getHistogramPanel.
 */
package view.histograms;

import calrivex.MainControl;

import java.awt.Dimension;

import javax.swing.JFrame;

public class HistogramViewer extends JFrame {
	private HistogramOutputPanel outputPanel;

	public HistogramViewer(MainControl mainControl, String title, int width,
			int height, boolean linesMode, boolean fatLines, boolean logScale,
			boolean beginAtZero) {
		setTitle(title);
		setSize(width, height);
		setLocationRelativeTo(null);
		setMinimumSize(new Dimension(640, 320));

		outputPanel = new HistogramOutputPanel(mainControl);
		outputPanel.setVisualSettings(linesMode, fatLines, logScale,
				beginAtZero);
		add(outputPanel);
	}

	public HistogramOutputPanel getHistogramPanel() {
		return this.outputPanel;
	}
}
