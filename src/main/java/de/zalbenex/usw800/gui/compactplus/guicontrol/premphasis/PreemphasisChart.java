package de.zalbenex.usw800.gui.compactplus.guicontrol.premphasis;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.util.DefaultShadowGenerator;
import org.jfree.data.function.Function2D;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Widget showing the preemphasis curve of the selected dB setting.
 * 
 */
final class PreemphasisChart {

	/** panel shown on gui */
	private ChartPanel chartPanel;
	/** data shown in the chart */
	private XYSeriesCollection seriesCollection;

	/**
	 * Each curve is 33 plus a fit in x and sqrt(x). For example, DB12 at x = 100 gives 33 + 0.693
	 * + 2.539 - 14.946 ≈ 21.29.
	 */
	private static class Db12Curve implements Function2D {
		@Override
		public double getValue(double x) {
			return 33 + (0.006926015 * x + 0.25385928 * Math.sqrt(x)
					- 14.945763);
		}
	}

	private static class Db15Curve implements Function2D {
		@Override
		public double getValue(double x) {
			return 33 + (0.0059577119999999996 * x + 0.3839241 * Math.sqrt(x) - 18.095635);
		}
	}

	private static class Db6Curve implements Function2D {
		@Override
		public double getValue(double x) {
			return 33 + (0.007512883000000001 * x + 0.007573484 * Math.sqrt(x) - 14.884458);
		}
	}

	private static class Db9Curve implements Function2D {
		@Override
		public double getValue(double x) {
			return 33 + (0.00731557 * x + 0.12758115 * Math.sqrt(x) - 14.899377);
		}
	}

	public enum DbSetting {
		DB12, DB15, DB6, DB9,
	}

	/**
	 * Creates the chart panel with the given axis labels.
	 * 
	 * @param x - label of the x axis
	 * @param y - label of the y axis
	 */
	public PreemphasisChart(String x, String y) {
		createChartPanel(x, y);
	}

	/**
	 * Creates a chart.
	 * 
	 * @param x - label of the x axis
	 * @param y - label of the y axis
	 * 
	 * @return a chart.
	 */
	private JFreeChart createChart(String x, String y) {

		seriesCollection = new XYSeriesCollection();

		final JFreeChart chart = ChartFactory.createXYLineChart("", // no title
				x, // x axis label
				y, // y axis label
				seriesCollection, // data
				PlotOrientation.VERTICAL, false, // show legend
				true, // use tooltips
				false);
		// Alpha 0 makes the chart background fully transparent, so the surrounding panel shows
		// through.
		chart.setBackgroundPaint(new Color(1, 1, 1, 0));
		chart.setAntiAlias(true);

		final XYPlot plot = (XYPlot) chart.getPlot();
		plot.setShadowGenerator(new DefaultShadowGenerator());
		// Fixed axes keep the chart from rescaling when the setting changes. x from 0 to 1015
		// covers the sampled 45–1015. y from 16 to 34 holds all four curves there, e.g. DB15
		// ranges from about 17.7 at 45 to 33.2 at 1015.
		plot.getDomainAxis().setLowerBound(0);
		plot.getDomainAxis().setUpperBound(1015);
		plot.getRangeAxis().setUpperBound(34);
		plot.getRangeAxis().setLowerBound(16);
		
		return chart;

	}

	/**
	 * Creates a panel for charting. Zoom and popup-menu are disabled.
	 * 
	 * @param x - label of the x axis
	 * @param y - label of the y axis
	 * 
	 * @return a panel.
	 */
	private JPanel createChartPanel(String x, String y) {
		final JFreeChart chart = createChart(x, y);
		chartPanel = new ChartPanel(chart);

		// calculate dimension from aspect ratio
		final Dimension d = chartPanel.getPreferredSize();
		int width = 400;
		// Keeps the default aspect ratio at a width of 400. For example, a 680×420 default gives a
		// height of 400 * 420 / 680 = 247.
		int height = (int) (width * (d.getHeight() / d.getWidth()));
		chartPanel.setPreferredSize(new java.awt.Dimension(width, height));
		chartPanel.setDomainZoomable(false);
		chartPanel.setRangeZoomable(false);
		chartPanel.setPopupMenu(null);

		return chartPanel;
	}

	public JPanel getPanel() {
		return chartPanel;
	}

	/**
	 * Shows the curve of the given dB setting.
	 * 
	 */
	public void setAttenuation(DbSetting dBSetting) {

		// Only one curve is shown at a time, so the previous series is dropped first.
		seriesCollection.removeAllSeries();

		Function2D function = null;
		// A null setting throws here before any curve is chosen.
		switch (dBSetting) {
		case DB6:
			function = new Db6Curve();
			break;
		case DB9:
			function = new Db9Curve();
			break;
		case DB12:
			function = new Db12Curve();
			break;
		case DB15:
			function = new Db15Curve();
			break;
		default:
			function = new Db15Curve();
		}



		// Takes 400 samples of the function from x = 45 to 1015.
		XYSeries s = DatasetUtilities.sampleFunction2DToSeries(function, 45 , 1015, 400,
				"f(x)");

		seriesCollection.addSeries(s);
	}
}
