// Stand-in for the gammasoft DatePicker, which no registry serves: a date field with a
// button that pops up a MonthView to pick the date from.
package cc.gammasoft.date;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * A date field: the date written in the given format (MM/dd/yyyy by default), which may
 * be typed in, and a button popping up a MonthView where a click on a day picks it. An
 * empty field means no date.
 */
public class DatePicker extends JComponent {
	private SimpleDateFormat _format;
	private Calendar _date = null;
	private DateEditor _editor = new DateEditor();
	private JButton _button = new JButton("...");
	private JPopupMenu _popup = new JPopupMenu();
	private MonthView _monthView = new MonthView() {
		public void calendarControllerChanged(CalendarControllerEvent e) {
			super.calendarControllerChanged(e);
			if (e.getChangeType() == CalendarControllerEvent.DAY_CHANGED && _popup.isVisible()) {
				_popup.setVisible(false);
				DatePicker.this.setDate(getDate());
			}
		}
	};

	public DatePicker() {
		this(new SimpleDateFormat("MM/dd/yyyy"));
	}

	public DatePicker(SimpleDateFormat format) {
		_format = format;
		_popup.add(_monthView);
		_button.setMargin(new Insets(0, 2, 0, 2));
		_button.setPreferredSize(new Dimension(20, _button.getPreferredSize().height));
		_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Calendar date = getDate();
				_monthView.setDate(date != null ? date : Calendar.getInstance());
				_popup.show(DatePicker.this, 0, getHeight());
			}
		});
		_editor.txtDate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commit();
			}
		});
		setLayout(new BorderLayout());
		add(_editor, BorderLayout.CENTER);
		add(_button, BorderLayout.EAST);
	}

	public DateEditor getDateEditor() {
		return _editor;
	}

	/** The date in the field (what was typed in, if it reads in the format), or null. */
	public Calendar getDate() {
		commit();
		return _date == null ? null : (Calendar) _date.clone();
	}

	public void setDate(Calendar date) {
		_date = date == null ? null : (Calendar) date.clone();
		_editor.txtDate.setText(_date == null ? "" : _format.format(_date.getTime()));
	}

	/** Sets the date from text in the picker's format; an empty text clears it. */
	public void setDate(String text) {
		if (text.trim().length() == 0) {
			setDate((Calendar) null);
			return;
		}
		try {
			Calendar date = Calendar.getInstance();
			date.setTime(_format.parse(text.trim()));
			setDate(date);
		} catch (ParseException e) {
			setDate(_date);
		}
	}

	public void setEditable(boolean editable) {
		_editor.txtDate.setEditable(editable);
		_button.setEnabled(editable);
	}

	/** Takes in the text typed into the field, unless it is still the date held. */
	private void commit() {
		String text = _editor.txtDate.getText();
		if (!text.equals(_date == null ? "" : _format.format(_date.getTime())))
			setDate(text);
	}
}
