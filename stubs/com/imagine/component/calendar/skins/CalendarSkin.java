// Stand-in for the Imagine calendar CalendarSkin, which no registry serves: the colours
// a CalendarComponent paints itself with.
package com.imagine.component.calendar.skins;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * The colours of a CalendarComponent, one skin property per part of the calendar.
 */
public class CalendarSkin {
	public static final String CELL_TEXT_COLOR = "cellTextColor";
	public static final String CELL_FILL_COLOR = "cellFillColor";
	public static final String SELECTED_CELL_TEXT_COLOR = "selectedCellTextColor";
	public static final String SELECTED_CELL_FILL_COLOR = "selectedCellFillColor";
	public static final String EXTRA_MONTH_CELL_TEXT_COLOR = "extraMonthCellTextColor";
	public static final String WEEKEND_CELL_TEXT_COLOR = "weekendCellTextColor";
	public static final String TODAY_COLOR = "todayColor";
	public static final String DISABLED_COLOR = "disabledColor";
	public static final String GRID_COLOR = "gridColor";
	public static final String WEEK_CELL_TEXT_COLOR = "weekCellTextColor";
	public static final String WEEK_CELL_FILL_COLOR = "weekCellFillColor";
	public static final String HEADER_CELL_TEXT_COLOR = "headerCellTextColor";
	public static final String HEADER_CELL_FILL_COLOR = "headerCellFillColor";
	public static final String HOVERED_CELL_TEXT_COLOR = "hoveredCellTextColor";
	public static final String HOVERED_CELL_FILL_COLOR = "hoveredCellFillColor";
	public static final String STATUS_PANEL_TEXT_COLOR = "statusPanelTextColor";
	public static final String STATUS_PANEL_HOVERED_TEXT_COLOR = "statusPanelHoveredTextColor";
	public static final String STATUS_PANEL_FILL_COLOR = "statusPanelFillColor";

	private Map<String, Object> _properties = new HashMap<String, Object>();

	public CalendarSkin() {
		_properties.put(CELL_TEXT_COLOR, Color.black);
		_properties.put(CELL_FILL_COLOR, Color.white);
		_properties.put(SELECTED_CELL_TEXT_COLOR, Color.white);
		_properties.put(SELECTED_CELL_FILL_COLOR, new Color(0, 0, 128));
		_properties.put(EXTRA_MONTH_CELL_TEXT_COLOR, Color.gray);
		_properties.put(WEEKEND_CELL_TEXT_COLOR, Color.red);
		_properties.put(TODAY_COLOR, Color.red);
		_properties.put(DISABLED_COLOR, Color.gray);
		_properties.put(GRID_COLOR, Color.lightGray);
		_properties.put(WEEK_CELL_TEXT_COLOR, Color.black);
		_properties.put(WEEK_CELL_FILL_COLOR, Color.lightGray);
		_properties.put(HEADER_CELL_TEXT_COLOR, Color.white);
		_properties.put(HEADER_CELL_FILL_COLOR, Color.darkGray);
		_properties.put(HOVERED_CELL_TEXT_COLOR, Color.black);
		_properties.put(HOVERED_CELL_FILL_COLOR, new Color(200, 220, 255));
		_properties.put(STATUS_PANEL_TEXT_COLOR, Color.black);
		_properties.put(STATUS_PANEL_HOVERED_TEXT_COLOR, Color.blue);
		_properties.put(STATUS_PANEL_FILL_COLOR, Color.white);
	}

	public void setSkinProperty(String key, Object value) {
		_properties.put(key, value);
	}

	public Object getSkinProperty(String key) {
		return _properties.get(key);
	}
}
