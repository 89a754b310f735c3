/*
 * Mutable static state that MyAdapter shares across cells: the running row height, the column
 * count and the position of the expanded cell.
 */
package com.velneza.easiuweb.myadapter;

public class Constant {
	public static int GRIVIEW_COLUMN_HEIGHT = 0;
	public static int GRIVEW_COLUMN_NUMS = 2;
	/**
	 * Starts at 100, so no cell is expanded until a click sets it, provided the grid has at most
	 * 100 items.
	 */
	public static int POSITION = 100;

	public static int getGRIVIEW_COLUMN_HEIGHT() {
		return GRIVIEW_COLUMN_HEIGHT;
	}

	public static void setGRIVIEW_COLUMN_HEIGHT(int gRIVIEW_COLUMN_HEIGHT) {
		GRIVIEW_COLUMN_HEIGHT = gRIVIEW_COLUMN_HEIGHT;
	}

	public static int getGRIVEW_COLUMN_NUMS() {
		return GRIVEW_COLUMN_NUMS;
	}

	public static void setGRIVEW_COLUMN_NUMS(int gRIVEW_COLUMN_NUMS) {
		GRIVEW_COLUMN_NUMS = gRIVEW_COLUMN_NUMS;
	}

	public static int getPOSITION() {
		return POSITION;
	}

	public static void setPOSITION(int pOSITION) {
		POSITION = pOSITION;
	}

}
