package de.zalbenex.usw800.gui.overview.shared;

/**
 * Size and location of an overview frame together with the size of the main window at the time
 * it was stored. A Java bean, as it is written and read with XMLEncoder/XMLDecoder by TablePrefs.
 */
public class OverviewFrameSize {

	private int height;
	private int width;
	private int locationX;
	private int locationY;
	private int mainHeight;
	private int mainWidth;

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getLocationX() {
		return locationX;
	}

	public void setLocationX(int locationX) {
		this.locationX = locationX;
	}

	public int getLocationY() {
		return locationY;
	}

	public void setLocationY(int locationY) {
		this.locationY = locationY;
	}

	public int getMainHeight() {
		return mainHeight;
	}

	public void setMainHeight(int mainHeight) {
		this.mainHeight = mainHeight;
	}

	public int getMainWidth() {
		return mainWidth;
	}

	public void setMainWidth(int mainWidth) {
		this.mainWidth = mainWidth;
	}
}
