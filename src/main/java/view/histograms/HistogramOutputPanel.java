/*
 * Draws a list of histograms as grouped bars or as polylines on shared axes, under a menu bar with
 * two CSV export buttons and three display check boxes. Check box changes go through stateChanged,
 * which copies their states into InnerPanel and repaints it. Painting and the list-changing
 * methods lock on the histogram list. Exports copy the list under that lock and write CSV to a
 * chosen file or to the system clipboard.
 */
package view.histograms;

import global.FileOps;

import calrivex.MainControl;
import calrivex.model.Histogram;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import view.guicomponents.ButtonPanel;
import view.guicomponents.GraphanaButton;

public class HistogramOutputPanel extends JPanel implements ActionListener,
		ChangeListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Bottom-only dark 1 px line with 1 px padding, separating the menu from the plot.
	 */
	private static Border MENU_BORDER = BorderFactory.createCompoundBorder(
			BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(40, 40, 40)),
			BorderFactory.createEmptyBorder(1, 1, 1, 1));

	/**
	 * Kept in insertion order; a histogram's position picks its colour and its slice of every bar
	 * slot.
	 */
	final LinkedList<Histogram> histograms = new LinkedList<Histogram>();
	Color[] histogramColors;

	private final int FONTSIZE = 14;
	/**
	 * Left/right margin around the plot area, holding the y-axis labels on both sides.
	 */
	private final int BORDERX = 64;
	/**
	 * Top/bottom margin, holding the x-axis labels above and below the plot.
	 */
	private final int BORDERY = 29;
	private final Font NUMBERFONT = new Font("Arial", Font.BOLD, FONTSIZE);
	private final Color VERTLINECL = gray(225);
	private final Color NUMBERFONTCL = gray(70);
	private final Color NUMBERFONTSECCL = gray(160);
	private final Color BACKGROUNDCL = gray(245);
	private final Color LINECL = gray(190);

	private boolean fatLines;

	private InnerPanel innerPanel;
	private ButtonPanel menuPanel;
	private GraphanaButton exportCSVButton;
	private JCheckBox logCheckBox;
	private JCheckBox linesCheckBox;
	private JCheckBox truncCheckBox;
	private JFileChooser exportFileChooser;
	private GraphanaButton toClipboardButton;

	private MainControl mainControl;

	public HistogramOutputPanel(MainControl mainControl) {
		this.mainControl = mainControl;

		// Every synchronized block locks on this one list, which is emptied in place.
		clearHistograms();

		// Cycled by histogram position, so the eighth histogram reuses the first colour.
		histogramColors = new Color[] { new Color(90, 90, 140),
				new Color(250, 160, 20), new Color(200, 50, 50),
				new Color(0, 180, 0), new Color(120, 120, 200),
				new Color(200, 180, 64), new Color(200, 70, 200) };

		innerPanel = new InnerPanel();
		setLayout(new BorderLayout());
		add(innerPanel, BorderLayout.CENTER);

		exportCSVButton = new GraphanaButton("CSV to file");
		exportCSVButton.setPreferredSize(new Dimension(140, 24));
		exportCSVButton.addActionListener(this);
		toClipboardButton = new GraphanaButton("CSV to clipboard", 140, 24, this);

		logCheckBox = new JCheckBox("Logarithmic scale");
		logCheckBox.setBackground(ButtonPanel.BG_COLOR);
		logCheckBox.addChangeListener(this);

		linesCheckBox = new JCheckBox("Lines");
		linesCheckBox.addChangeListener(this);
		linesCheckBox.setToolTipText("Draw lines instead of bars");
		linesCheckBox.setBackground(ButtonPanel.BG_COLOR);

		truncCheckBox = new JCheckBox("Begin at index 0");
		truncCheckBox.addChangeListener(this);
		truncCheckBox.setToolTipText("X-axis: always begin at index 0");
		truncCheckBox.setBackground(ButtonPanel.BG_COLOR);
		// Selected matches InnerPanel's default truncZeroIndices of false, so the first paint
		// starts the x-axis at 0 without any change event.
		truncCheckBox.setSelected(true);

		exportFileChooser = new JFileChooser();

		JPanel exportPanel = new JPanel();
		exportPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		exportPanel.setLayout(new GridLayout(2, 1));
		exportPanel.add(exportCSVButton);
		exportPanel.add(toClipboardButton);
		exportPanel.setBackground(ButtonPanel.BG_COLOR);

		JPanel checkPanel = new JPanel();
		checkPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		checkPanel.setLayout(new GridLayout(3, 1));
		checkPanel.add(logCheckBox);
		checkPanel.add(linesCheckBox);
		checkPanel.add(truncCheckBox);
		checkPanel.setPreferredSize(new Dimension(150, 24));
		checkPanel.setBackground(ButtonPanel.BG_COLOR);

		menuPanel = new ButtonPanel(true, 4);
		menuPanel.setPreferredSize(new Dimension(0, 56));
		menuPanel.setBorder(MENU_BORDER);
		menuPanel.setLayout(new BorderLayout());
		menuPanel.add(exportPanel, BorderLayout.WEST);
		menuPanel.add(checkPanel, BorderLayout.EAST);

		add(menuPanel, BorderLayout.NORTH);
	}

	/**
	 * fatLines is read at the next paint; setSelected fires stateChanged only when a box's state
	 * actually changes, and that pushes the three flags into InnerPanel.
	 */
	public void setVisualSettings(boolean linesMode, boolean fatLines,
			boolean logScale, boolean beginAtZero) {
		this.fatLines = fatLines;
		linesCheckBox.setSelected(linesMode);
		logCheckBox.setSelected(logScale);
		truncCheckBox.setSelected(beginAtZero);
	}

	private class InnerPanel extends JPanel {
		private static final long serialVersionUID = 1L;

		private boolean logScale = false;
		private boolean truncZeroIndices = false;
		private boolean linesMode = false;

		/**
		 * With fatLines, four copies offset by one pixel left, right, down and up thicken the
		 * stroke to about 3 px; only lines mode calls this.
		 */
		private void drawFatLine(Graphics gfx, int x1, int y1, int x2, int y2) {
			gfx.drawLine(x1, y1, x2, y2);
			if (fatLines) {
				gfx.drawLine(x1 + 1, y1, x2 + 1, y2);
				gfx.drawLine(x1 - 1, y1, x2 - 1, y2);
				gfx.drawLine(x1, y1 + 1, x2, y2 + 1);
				gfx.drawLine(x1, y1 - 1, x2, y2 - 1);
			}
		}

		public void setLogScale(boolean logScale) {
			this.logScale = logScale;
		}

		public void setTruncIndices(boolean truncIndices) {
			this.truncZeroIndices = truncIndices;
		}

		public void setLinesMode(boolean linesMode) {
			this.linesMode = linesMode;
		}

		/**
		 * The whole paint holds the list's lock, so addHistogram and clearHistograms wait until
		 * drawing ends.
		 */
		@Override
		public void paint(Graphics gfx) {
			synchronized (histograms) {
				int hisCount = histograms.size();
				// Bars need one extra slot width so bar i spans from the previous x position to
				// its own; lines place points directly on the slot positions.
				int addOne = linesMode ? 0 : 1;

				gfx.setColor(Color.WHITE);
				int wi = getWidth();
				int he = getHeight();
				// For an 800x400 panel the plot area is 672x342 px.
				int dgmWi = wi - 2 * BORDERX;
				int dgmHe = he - 2 * BORDERY;
				
				int dgmLeft = BORDERX;
				int dgmRight = dgmLeft + dgmWi;
				int dgmBottom = he - BORDERY;
				int dgmTop = dgmBottom - dgmHe;

				gfx.fillRect(0, 0, wi, he);
				gfx.setColor(BACKGROUNDCL);
				gfx.fillRect(BORDERX, BORDERY, dgmWi, dgmHe);

				// With no histograms only the white frame and the empty plot area are drawn.
				if (getHistogramCount() <= 0)
					return;

				gfx.setFont(NUMBERFONT);
				int lastValueIndex = 0;
				float maxValue = 0;
				int firstValueIndex = Integer.MAX_VALUE;

				// Takes the smallest first index, the largest value count and the largest maximum
				// across all histograms.
				for (Histogram histogram : getHistograms()) {
					if (firstValueIndex > histogram.getFirstValueIndex())
						firstValueIndex = histogram.getFirstValueIndex();
					if (lastValueIndex < histogram.getValueCount())
						lastValueIndex = histogram.getValueCount();
					if (maxValue < histogram.getMaxValue())
						maxValue = histogram.getMaxValue();
				}

				// Unless the user cleared "Begin at index 0", the axis starts at 0, whatever index
				// the data starts at.
				if (!truncZeroIndices)
					firstValueIndex = 0;
				// lastValueIndex is used as an exclusive end: value i is read at i +
				// firstValueIndex.
				int valueCount = lastValueIndex - firstValueIndex;
				int numberCountY = 0;
				// One linear tick per integer up to the maximum, capped by how many font-height
				// rows fit: a 342 px plot allows 342/14-3 = 21, so a maximum of 10 gives 10 ticks.
				if (!logScale)
					numberCountY = Math.min((int) maxValue, dgmHe / FONTSIZE
							- 3);
				float maxScaleValue = maxValue;
				float minLog = 1;
				// Counts decades: a maximum of 350 steps 1, 10, 100, 1000, giving 3 and labels 1
				// to 1000; maxValue becomes log10(350), about 2.54.
				if (logScale) {
					numberCountY = 0;
					maxScaleValue = minLog;
					while (maxScaleValue < maxValue) {
						maxScaleValue *= 10;
						numberCountY++;
					}
					maxValue = (float) Math.log10(maxValue);
				}

				if (valueCount <= 0)
					return;

				FontMetrics gfxMetrics = gfx.getFontMetrics();
				// Width of the longest possible x label, used to space the labels.
				int maxNumberWidth = gfxMetrics.stringWidth("" + lastValueIndex);
				// Labels one index in every numberStepsX. With dgmWi 672 and a label 24 px wide,
				// about (672+24)/(24+12) = 19.3 labels fit, so 100 values give (int)(100/19.3+0.5)
				// = 5.
				int numberStepsX = Math
						.max(1,
								(int) (valueCount / ((float) (dgmWi + maxNumberWidth) / (maxNumberWidth + BORDERX / 5)) + 0.5f));
				// Shifts the label phase so the last index is always labelled: with 100 values and
				// step 5 the shift is 4, labelling 4, 9, … 99; earlier i give a negative remainder
				// and are skipped.
				int numberShiftX = (valueCount-1) % numberStepsX;

				float curLog = minLog;
				for (int i = 0; i <= numberCountY; i++) {
					// Tick i sits at fraction i/numberCountY of the plot height, measured up from
					// the bottom.
					int posY = (int) (((float) i / numberCountY) * dgmHe);
					String number;
					if (logScale) {
						number = "" + (int) curLog;
						curLog *= 10;
					} else {
						// Linear labels round the tick's value, so 3 of 10 ticks over a maximum of
						// 10 reads "3".
						number = ""
								+ (int) (((float) i / numberCountY) * maxValue + 0.4999990f);
					}

					gfx.setColor(NUMBERFONTCL);
					gfx.drawLine(dgmLeft-4, dgmBottom - posY, dgmLeft, dgmBottom
							- posY);
					gfx.drawString(number, dgmLeft - gfxMetrics.stringWidth(number)
							- BORDERX / 8, dgmBottom - posY + FONTSIZE / 2
							- 1);
					
					gfx.setColor(NUMBERFONTSECCL);
					gfx.drawLine(dgmRight, dgmBottom - posY, dgmRight+4, dgmBottom
							- posY);
					gfx.drawString(number, dgmLeft + dgmWi
							+ BORDERX / 8, dgmBottom - posY + FONTSIZE / 2
							- 1);
					
					gfx.setColor(LINECL);
					gfx.drawLine(dgmLeft, dgmBottom - posY, dgmLeft+dgmWi, dgmBottom
							- posY);
				}

				// Bars get a grid line at every slot boundary; lines only at labelled indices.
				for (int i = 0; i < valueCount; i++) {
					int posX = (int) (((float) (i + addOne) / (valueCount - 1 + addOne)) * dgmWi);
					gfx.setColor(VERTLINECL);
					if (!linesMode || (i-numberShiftX) % numberStepsX == 0)
						gfx.drawLine(dgmLeft + posX, dgmTop, dgmLeft + posX,
								dgmBottom);
				}

				int histId = 0;
				// Outlines are drawn only when each histogram's slice is wider than 8 px: 672 px,
				// 20 values and 3 histograms give 11.2.
				boolean contours = (float) dgmWi / valueCount / hisCount > 8;

				for (Histogram histogram : getHistograms()) {
					Color curCl = histogramColors[histId
							% histogramColors.length];
					int lstPosX = 0;
					int lstPosY = 0;
					// Outline colour is the fill at half brightness.
					Color barContour = new Color(curCl.getRed() / 2,
							curCl.getGreen() / 2, curCl.getBlue() / 2);

					for (int i = 0; i < valueCount; i++) {
						float value = histogram.getValue(i + firstValueIndex);
						int posX = (int) (((float) (i + addOne) / (valueCount - 1 + addOne)) * dgmWi);

						// With an all-zero maximum, or a log-scale maximum of 1 or less whose
						// log10 is not positive, nothing is drawn.
						if (maxValue > 0) {
							float yValue;
							if (logScale) {
								// Values of 1 or less sit on the baseline in log scale, and others
								// are scaled by the decade count, not by the data maximum.
								if (value > minLog)
									yValue = (float) Math.log10(value)
											/ numberCountY;
								else
									yValue = 0;
							} else
								yValue = value / maxValue;

							int posY = (int) (yValue * dgmHe);

							if (linesMode) {
								// The first point only records its position; each later point
								// draws a segment from the previous one.
								if (i > 0) {
									gfx.setColor(curCl);
									drawFatLine(gfx, dgmLeft + lstPosX, dgmBottom - lstPosY, dgmLeft + posX, dgmBottom - posY);
								}
							} else {
								// Each histogram gets its own slice of the bar slot
								float fDelta = (float) (posX - lstPosX)
										/ hisCount;
								// A 20 px slot with 3 histograms gives fDelta 6.67, so histogram 1
								// fills from 6 to 13, 7 px wide.
								int from = (int) (fDelta * histId);
								int to = (int) (fDelta * (histId + 1));
								int delta = to - from;
								gfx.setColor(curCl);
								gfx.fillRect(dgmLeft + lstPosX + from, dgmBottom
										- posY, delta, posY);
								if (contours) {
									gfx.setColor(barContour);
									gfx.drawRect(dgmLeft + lstPosX + from, dgmBottom
											- posY, delta, posY);
								}
							}

							lstPosY = posY;
						}

						// Advanced even when nothing was drawn, so the next bar still starts at
						// this slot's right edge.
						lstPosX = posX;
					}

					histId++;
				}

				// Bars get longer ticks than lines.
				int lnLength = linesMode ? 4 : 6;

				int lstPosX = 0;
				for (int i = 0; i < valueCount; i++) {
					int posX = (int) (((float) (i + addOne) / (valueCount - 1 + addOne)) * dgmWi);
					// Bar labels centre in their slot, halfway to the previous boundary; line
					// labels sit on the point.
					int shiftX = linesMode ? posX : (posX + lstPosX) / 2;

					if (!linesMode || (i-numberShiftX) % numberStepsX == 0) {
						gfx.setColor(NUMBERFONTCL);
						gfx.drawLine(dgmLeft + posX, dgmBottom, dgmLeft + posX, dgmBottom
								+ lnLength);
						
						gfx.setColor(NUMBERFONTSECCL);
						gfx.drawLine(dgmLeft + posX, dgmTop - 4, dgmLeft + posX, dgmTop);
					}

					// Labels are thinned in both modes, and each one is repeated above the plot in
					// the lighter colour.
					if ((i-numberShiftX) % numberStepsX == 0) {
						String string = "" + (i + firstValueIndex);
						gfx.setColor(NUMBERFONTCL);
						gfx.drawString(string,dgmLeft + shiftX
								- gfxMetrics.stringWidth(string) / 2, dgmBottom
								+ FONTSIZE + FONTSIZE / 2);
						
						gfx.setColor(NUMBERFONTSECCL);
						gfx.drawString(string,dgmLeft + shiftX
								- gfxMetrics.stringWidth(string) / 2, dgmTop
								- FONTSIZE + FONTSIZE / 2);
					}

					lstPosX = posX;
				}

				// Drawn last so the frame lies over the bar edges.
				gfx.setColor(gray(.3f));
				gfx.drawRect(BORDERX, BORDERY, dgmWi, dgmHe);
			}
		}
	}

	/**
	 * Returns the shared list itself, not a copy; paint iterates it while already holding its
	 * lock.
	 */
	private LinkedList<Histogram> getHistograms() {
		synchronized (histograms) {
			return histograms;
		}
	}

	public int getHistogramCount() {
		synchronized (histograms) {
			return histograms.size();
		}
	}

	/**
	 * Does not repaint; the new histogram shows at the next paint.
	 */
	public void addHistogram(Histogram histogram) {
		synchronized (histograms) {
			histograms.add(histogram);
		}
	}

	public void addHistogramByString(String csv, String separator) {
		addHistogram(new Histogram(csv, separator));
	}

	/**
	 * Empties the list in place, so every synchronized block keeps locking on the same list. Does
	 * not repaint.
	 */
	public void clearHistograms() {
		synchronized (histograms) {
			histograms.clear();
		}
	}

	/**
	 * Takes a level from 0 to 1, while the int overload takes 0 to 255.
	 */
	private Color gray(float value) {
		return new Color(value, value, value);
	}

	private Color gray(int value) {
		return new Color(value, value, value);
	}

	public void setHistogramColors(Color[] colors) {
		histogramColors = colors;
	}

	/**
	 * Returns null for any index outside the list.
	 */
	public Histogram getHistogram(int index) {
		if (index < 0 || index >= getHistogramCount())
			return null;
		return getHistograms().get(index);
	}

	public InnerPanel getInnerPanel() {
		return this.innerPanel;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		// A copy taken under the lock, so additions from other threads don't disturb the export.
		LinkedList<Histogram> histograms;
		synchronized (this.histograms) {
			histograms = new LinkedList<Histogram>(this.histograms);
		}
		// With no histograms, neither button does anything.
		if (histograms.size() > 0) {
			if (ev.getSource() == exportCSVButton
					&& exportFileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				// A single histogram is written bare; several are each preceded by a
				// "Histogram<i>" line.
				if (histograms.size() == 1) {
					try {
						FileOps.writeStringToFile(
								exportFileChooser.getSelectedFile(),
								histograms.get(0).toCSV());
					} catch (IOException e) {
						showExportError(e);
					}
				} else {
					// try-with-resources closes the writer even when a write fails; any
					// IOException is shown in a dialog.
					try (BufferedWriter writer = FileOps
								.writeToFile(exportFileChooser
										.getSelectedFile())) {
						for (int i = 0; i < histograms.size(); i++) {
							writer.write("Histogram" + i + "\n");
							writer.write(histograms.get(i).toCSV() + "\n");
						}
					} catch (IOException e) {
						showExportError(e);
					}
				}
			}

			if (ev.getSource() == toClipboardButton) {
				StringBuilder stringBuilder = new StringBuilder();
				// Same layout as the file export; the outer check rules out size 0 here.
				if (histograms.size() != 1)
					for (int i = 0; i < histograms.size(); i++) {
						stringBuilder
								.append("Histogram" + i + "\n");
						stringBuilder.append(histograms.get(i).toCSV() + "\n");
					}
				else
					stringBuilder.append(histograms.get(0).toCSV());
				
				StringSelection stringSelection = new StringSelection(
						stringBuilder.toString());
				Clipboard clipboard = Toolkit.getDefaultToolkit()
						.getSystemClipboard();
				// No clipboard owner is registered, so nothing is told when the contents are
				// replaced.
				clipboard.setContents(stringSelection, null);
			}
		}
	}

	private void showExportError(IOException e) {
		JOptionPane.showMessageDialog(this, "The CSV file could not be written: " + e,
				"CSV to file", JOptionPane.ERROR_MESSAGE);
	}

	@Override
	public void stateChanged(ChangeEvent ev) {
		innerPanel.setLogScale(logCheckBox.isSelected());
		// Inverted: truncation applies when "Begin at index 0" is cleared.
		innerPanel.setTruncIndices(!truncCheckBox.isSelected());
		innerPanel.setLinesMode(linesCheckBox.isSelected());
		innerPanel.repaint();
	}
}
