// Stand-in for the gammasoft MonthView, which no registry serves: a month calendar whose
// buttons move it by a month or a year and whose days can be picked.
package cc.gammasoft.date;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A month calendar: the month and year between the MonthViewButtons, and the grid of the
 * month's days under a row of weekday names, the chosen day in the day header colours.
 * Every change of the date (a button, a day clicked, setDate) is passed to
 * calendarControllerChanged, which subclasses override to follow the date.
 */
public class MonthView extends JComponent {
	private Calendar _date = Calendar.getInstance();
	private MonthViewButtons _buttons;
	private Color _dayBackground = Color.white;
	private Color _dayForeground = Color.black;
	private Color _dayHeaderBackground = Color.gray;
	private Color _dayHeaderForeground = Color.white;
	private JLabel _title = new JLabel();
	private JPanel _header = new JPanel();
	private JComponent _days = new DayGrid();

	private ActionListener _buttonListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == _buttons.buttonPreviousYear || source == _buttons.buttonNextYear) {
				_date.add(Calendar.YEAR, source == _buttons.buttonNextYear ? 1 : -1);
				calendarControllerChanged(new CalendarControllerEvent(MonthView.this, CalendarControllerEvent.YEAR_CHANGED));
			} else {
				_date.add(Calendar.MONTH, source == _buttons.buttonNextMonth ? 1 : -1);
				calendarControllerChanged(new CalendarControllerEvent(MonthView.this, CalendarControllerEvent.MONTH_CHANGED));
			}
		}
	};

	public MonthView() {
		_header.setLayout(new BoxLayout(_header, BoxLayout.X_AXIS));
		setLayout(new BorderLayout());
		add(_header, BorderLayout.NORTH);
		add(_days, BorderLayout.CENTER);
		setButtons(new MonthViewButtons());
		refresh();
	}

	public MonthViewButtons getButtons() {
		return _buttons;
	}

	/** Puts the given buttons in the header, in place of the ones there. */
	public void setButtons(MonthViewButtons buttons) {
		if (_buttons != null) {
			_buttons.buttonPreviousYear.removeActionListener(_buttonListener);
			_buttons.buttonPreviousMonth.removeActionListener(_buttonListener);
			_buttons.buttonNextMonth.removeActionListener(_buttonListener);
			_buttons.buttonNextYear.removeActionListener(_buttonListener);
		}
		_buttons = buttons;
		_header.removeAll();
		_header.add(buttons.buttonPreviousYear);
		_header.add(buttons.buttonPreviousMonth);
		_header.add(Box.createHorizontalGlue());
		_header.add(_title);
		_header.add(Box.createHorizontalGlue());
		_header.add(buttons.buttonNextMonth);
		_header.add(buttons.buttonNextYear);
		buttons.buttonPreviousYear.addActionListener(_buttonListener);
		buttons.buttonPreviousMonth.addActionListener(_buttonListener);
		buttons.buttonNextMonth.addActionListener(_buttonListener);
		buttons.buttonNextYear.addActionListener(_buttonListener);
		_header.revalidate();
	}

	public void setDayBackground(Color color) {
		_dayBackground = color;
		repaint();
	}

	public void setDayForeground(Color color) {
		_dayForeground = color;
		repaint();
	}

	public void setDayHeaderBackground(Color color) {
		_dayHeaderBackground = color;
		repaint();
	}

	public void setDayHeaderForeground(Color color) {
		_dayHeaderForeground = color;
		repaint();
	}

	public Calendar getDate() {
		return (Calendar) _date.clone();
	}

	/** Shows and chooses the date, passing a DAY_CHANGED change on. */
	public void setDate(Calendar date) {
		_date = (Calendar) date.clone();
		calendarControllerChanged(new CalendarControllerEvent(this, CalendarControllerEvent.DAY_CHANGED));
	}

	/** Called on every change of the date; shows the new date. */
	public void calendarControllerChanged(CalendarControllerEvent e) {
		refresh();
	}

	private void refresh() {
		_title.setText(new SimpleDateFormat("MMMM yyyy").format(_date.getTime()));
		repaint();
	}

	/** The weekday names and the days of the month; a click on a day chooses it. */
	private class DayGrid extends JComponent {
		DayGrid() {
			setPreferredSize(new Dimension(7 * 24, 7 * 18));
			addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					int row = e.getY() * 7 / Math.max(getHeight(), 1) - 1;
					int day = row * 7 + e.getX() * 7 / Math.max(getWidth(), 1) - offset() + 1;
					if (row >= 0 && day >= 1 && day <= _date.getActualMaximum(Calendar.DAY_OF_MONTH)) {
						_date.set(Calendar.DAY_OF_MONTH, day);
						calendarControllerChanged(new CalendarControllerEvent(MonthView.this, CalendarControllerEvent.DAY_CHANGED));
					}
				}
			});
		}

		/** The number of cells before the first of the month in its first week. */
		private int offset() {
			Calendar first = (Calendar) _date.clone();
			first.set(Calendar.DAY_OF_MONTH, 1);
			return (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7;
		}

		private void paintCell(Graphics g, int cell, String text, Color background, Color foreground) {
			int x = cell % 7 * getWidth() / 7;
			int y = cell / 7 * getHeight() / 7;
			int w = (cell % 7 + 1) * getWidth() / 7 - x;
			int h = (cell / 7 + 1) * getHeight() / 7 - y;
			g.setColor(background);
			g.fillRect(x, y, w, h);
			FontMetrics fm = g.getFontMetrics();
			g.setColor(foreground);
			g.drawString(text, x + (w - fm.stringWidth(text)) / 2, y + (h + fm.getAscent() - fm.getDescent()) / 2);
		}

		protected void paintComponent(Graphics g) {
			String[] names = new DateFormatSymbols().getShortWeekdays();
			for (int i = 0; i < 7; i++)
				paintCell(g, i, names[(_date.getFirstDayOfWeek() - 1 + i) % 7 + 1], _dayHeaderBackground, _dayHeaderForeground);
			int days = _date.getActualMaximum(Calendar.DAY_OF_MONTH);
			int chosen = _date.get(Calendar.DAY_OF_MONTH);
			for (int cell = 7; cell < 49; cell++) {
				int day = cell - 7 - offset() + 1;
				if (day < 1 || day > days)
					paintCell(g, cell, "", _dayBackground, _dayForeground);
				else if (day == chosen)
					paintCell(g, cell, Integer.toString(day), _dayHeaderBackground, _dayHeaderForeground);
				else
					paintCell(g, cell, Integer.toString(day), _dayBackground, _dayForeground);
			}
		}
	}
}
