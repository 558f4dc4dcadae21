// Stand-in for the Imagine CalendarComponent, which no registry serves: a month calendar
// from which the user picks a date.
package com.imagine.component.calendar;

import com.imagine.component.calendar.skins.CalendarSkin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A month calendar: the month and year between previous and next month buttons, a grid
 * of the month's days under a row of weekday names, and a status panel showing today.
 * Clicking a day (or today in the status panel) picks it and tells the DateListeners.
 * It is painted in the colours of its CalendarSkin.
 */
public class CalendarComponent extends JComponent {
	public static final String FIRST_DAY_OF_WEEK = "firstDayOfWeek";
	public static final String SHOW_WEEK = "showWeek";
	public static final String SHOW_HOVER = "showHover";
	public static final String SHOW_STATUS_PANEL = "showStatusPanel";
	public static final String SHOW_GRID = "showGrid";
	public static final String SHOW_EXTRA_MONTH_DAYS = "showExtraMonthDays";

	private Calendar _date = Calendar.getInstance();
	private Calendar _month = Calendar.getInstance();
	private Map<String, Object> _properties = new HashMap<String, Object>();
	private CalendarSkin _skin = new CalendarSkin();
	private List<DateListener> _listeners = new ArrayList<DateListener>();
	private JLabel _title = new JLabel("", SwingConstants.CENTER);
	private JPanel _header = new JPanel(new BorderLayout());
	private JComponent _statusPanel = new StatusPanel();
	private int _hoveredCell = -1;
	private boolean _statusHovered = false;

	public CalendarComponent(Date date) {
		_properties.put(FIRST_DAY_OF_WEEK, Integer.valueOf(_date.getFirstDayOfWeek()));
		_properties.put(SHOW_WEEK, Boolean.FALSE);
		_properties.put(SHOW_HOVER, Boolean.TRUE);
		_properties.put(SHOW_STATUS_PANEL, Boolean.TRUE);
		_properties.put(SHOW_GRID, Boolean.FALSE);
		_properties.put(SHOW_EXTRA_MONTH_DAYS, Boolean.TRUE);

		JButton previous = new JButton("<");
		JButton next = new JButton(">");
		ActionListener move = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_month.add(Calendar.MONTH, e.getActionCommand().equals("<") ? -1 : 1);
				refresh();
			}
		};
		for (JButton b : new JButton[] { previous, next }) {
			b.setMargin(new Insets(0, 4, 0, 4));
			b.setFocusable(false);
			b.addActionListener(move);
		}
		_header.add(previous, BorderLayout.WEST);
		_header.add(_title, BorderLayout.CENTER);
		_header.add(next, BorderLayout.EAST);

		setFont(_title.getFont());
		setLayout(new BorderLayout());
		add(_header, BorderLayout.NORTH);
		add(new DayGrid(), BorderLayout.CENTER);
		add(_statusPanel, BorderLayout.SOUTH);
		setDate(date);
	}

	public void addDateListener(DateListener listener) {
		_listeners.add(listener);
	}

	public void setCalendarProperty(String key, Object value) {
		_properties.put(key, value);
		refresh();
	}

	public CalendarSkin getCalendarSkin() {
		return _skin;
	}

	public Date getDate() {
		return _date.getTime();
	}

	/** Shows and selects the date without telling the listeners. */
	public void setDate(Date date) {
		_date.setTime(date);
		_month.setTime(date);
		refresh();
	}

	private boolean flag(String key) {
		return Boolean.TRUE.equals(_properties.get(key));
	}

	private Color color(String key) {
		return (Color) _skin.getSkinProperty(key);
	}

	private void refresh() {
		_title.setText(new SimpleDateFormat("MMMM yyyy").format(_month.getTime()));
		_header.setBackground(color(CalendarSkin.HEADER_CELL_FILL_COLOR));
		_title.setForeground(color(CalendarSkin.HEADER_CELL_TEXT_COLOR));
		_statusPanel.setVisible(flag(SHOW_STATUS_PANEL));
		revalidate();
		repaint();
	}

	/** Selects the day, shows its month and tells the listeners. */
	private void pick(Calendar day) {
		_date.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		_month.setTime(_date.getTime());
		refresh();
		for (DateListener listener : new ArrayList<DateListener>(_listeners))
			listener.dateChanged(_date.getTime());
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	/** The day shown in the cell'th of the 42 day cells of the displayed month. */
	private Calendar cellDay(int cell) {
		Calendar day = (Calendar) _month.clone();
		day.set(Calendar.DAY_OF_MONTH, 1);
		int firstDay = ((Integer) _properties.get(FIRST_DAY_OF_WEEK)).intValue();
		day.add(Calendar.DAY_OF_MONTH, cell - (day.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7);
		return day;
	}

	/** The weekday names and the six weeks of the month, with week numbers if asked. */
	private class DayGrid extends JComponent {
		DayGrid() {
			setPreferredSize(new Dimension(8 * 24, 7 * 18));
			MouseAdapter mouse = new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					int cell = cellAt(e.getX(), e.getY());
					if (CalendarComponent.this.isEnabled() && cell >= 0 && (flag(SHOW_EXTRA_MONTH_DAYS) || inMonth(cellDay(cell))))
						pick(cellDay(cell));
				}

				public void mouseMoved(MouseEvent e) {
					int cell = cellAt(e.getX(), e.getY());
					if (cell != _hoveredCell) {
						_hoveredCell = cell;
						repaint();
					}
				}

				public void mouseExited(MouseEvent e) {
					_hoveredCell = -1;
					repaint();
				}
			};
			addMouseListener(mouse);
			addMouseMotionListener(mouse);
		}

		private int columns() {
			return flag(SHOW_WEEK) ? 8 : 7;
		}

		private boolean inMonth(Calendar day) {
			return day.get(Calendar.MONTH) == _month.get(Calendar.MONTH);
		}

		/** The day cell under the point, or -1. */
		private int cellAt(int x, int y) {
			int column = x * columns() / Math.max(getWidth(), 1) - (columns() - 7);
			int row = y * 7 / Math.max(getHeight(), 1) - 1;
			return column < 0 || column > 6 || row < 0 || row > 5 ? -1 : row * 7 + column;
		}

		private Rectangle cellBounds(int column, int row) {
			int x = column * getWidth() / columns();
			int y = row * getHeight() / 7;
			return new Rectangle(x, y, (column + 1) * getWidth() / columns() - x, (row + 1) * getHeight() / 7 - y);
		}

		private void paintCell(Graphics g, int column, int row, String text, Color fill, Color textColor) {
			Rectangle r = cellBounds(column, row);
			g.setColor(fill);
			g.fillRect(r.x, r.y, r.width, r.height);
			if (flag(SHOW_GRID)) {
				g.setColor(color(CalendarSkin.GRID_COLOR));
				g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
			}
			FontMetrics fm = g.getFontMetrics();
			g.setColor(textColor);
			g.drawString(text, r.x + (r.width - fm.stringWidth(text)) / 2, r.y + (r.height + fm.getAscent() - fm.getDescent()) / 2);
		}

		protected void paintComponent(Graphics g) {
			int weekColumn = columns() - 7;
			String[] names = new DateFormatSymbols().getShortWeekdays();
			Calendar today = Calendar.getInstance();
			if (weekColumn > 0)
				paintCell(g, 0, 0, "Wk", color(CalendarSkin.WEEK_CELL_FILL_COLOR), color(CalendarSkin.WEEK_CELL_TEXT_COLOR));
			for (int column = 0; column < 7; column++) {
				int weekday = cellDay(column).get(Calendar.DAY_OF_WEEK);
				paintCell(g, weekColumn + column, 0, names[weekday], color(CalendarSkin.HEADER_CELL_FILL_COLOR),
						color(CalendarSkin.HEADER_CELL_TEXT_COLOR));
			}
			for (int cell = 0; cell < 42; cell++) {
				Calendar day = cellDay(cell);
				int column = weekColumn + cell % 7;
				int row = cell / 7 + 1;
				if (weekColumn > 0 && cell % 7 == 0) {
					day.setMinimalDaysInFirstWeek(4);
					day.setFirstDayOfWeek(((Integer) _properties.get(FIRST_DAY_OF_WEEK)).intValue());
					paintCell(g, 0, row, Integer.toString(day.get(Calendar.WEEK_OF_YEAR)), color(CalendarSkin.WEEK_CELL_FILL_COLOR),
							color(CalendarSkin.WEEK_CELL_TEXT_COLOR));
				}
				boolean inMonth = inMonth(day);
				int weekday = day.get(Calendar.DAY_OF_WEEK);
				Color fill = color(CalendarSkin.CELL_FILL_COLOR);
				Color text = color(weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY ? CalendarSkin.WEEKEND_CELL_TEXT_COLOR
						: CalendarSkin.CELL_TEXT_COLOR);
				if (!inMonth)
					text = color(CalendarSkin.EXTRA_MONTH_CELL_TEXT_COLOR);
				if (!inMonth && !flag(SHOW_EXTRA_MONTH_DAYS)) {
					paintCell(g, column, row, "", fill, text);
					continue;
				}
				if (sameDay(day, _date)) {
					fill = color(CalendarSkin.SELECTED_CELL_FILL_COLOR);
					text = color(CalendarSkin.SELECTED_CELL_TEXT_COLOR);
				} else if (cell == _hoveredCell && flag(SHOW_HOVER) && CalendarComponent.this.isEnabled()) {
					fill = color(CalendarSkin.HOVERED_CELL_FILL_COLOR);
					text = color(CalendarSkin.HOVERED_CELL_TEXT_COLOR);
				}
				if (!CalendarComponent.this.isEnabled())
					text = color(CalendarSkin.DISABLED_COLOR);
				paintCell(g, column, row, Integer.toString(day.get(Calendar.DAY_OF_MONTH)), fill, text);
				if (sameDay(day, today)) {
					Rectangle r = cellBounds(column, row);
					g.setColor(color(CalendarSkin.TODAY_COLOR));
					g.drawRect(r.x + 1, r.y + 1, r.width - 3, r.height - 3);
				}
			}
		}
	}

	/** Shows today's date; a click on it picks today. */
	private class StatusPanel extends JComponent {
		StatusPanel() {
			setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
			addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (CalendarComponent.this.isEnabled())
						pick(Calendar.getInstance());
				}

				public void mouseEntered(MouseEvent e) {
					_statusHovered = true;
					repaint();
				}

				public void mouseExited(MouseEvent e) {
					_statusHovered = false;
					repaint();
				}
			});
		}

		private String text() {
			return "Today: " + SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM).format(new Date());
		}

		public Dimension getPreferredSize() {
			FontMetrics fm = getFontMetrics(getFont());
			return new Dimension(fm.stringWidth(text()) + 8, fm.getHeight() + 4);
		}

		protected void paintComponent(Graphics g) {
			g.setColor(color(CalendarSkin.STATUS_PANEL_FILL_COLOR));
			g.fillRect(0, 0, getWidth(), getHeight());
			FontMetrics fm = g.getFontMetrics();
			g.setColor(color(_statusHovered && flag(SHOW_HOVER) ? CalendarSkin.STATUS_PANEL_HOVERED_TEXT_COLOR
					: CalendarSkin.STATUS_PANEL_TEXT_COLOR));
			g.drawString(text(), (getWidth() - fm.stringWidth(text())) / 2, (getHeight() + fm.getAscent() - fm.getDescent()) / 2);
		}
	}
}
