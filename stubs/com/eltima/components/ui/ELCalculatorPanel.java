// Stand-in for the Eltima ELCalculatorPanel, which no registry serves: a small pocket
// calculator.
package com.eltima.components.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A calculator: a display and the buttons 0-9, + - * /, = and C. Operations are worked
 * left to right as they are keyed in, like a pocket calculator.
 */
public class ELCalculatorPanel extends JComponent implements ActionListener {
	private static final String KEYS = "789/456*123-0C=+";

	private JTextField _display = new JTextField("0");
	private double _value = 0;
	private char _operator = 0;
	private boolean _entering = false;

	public ELCalculatorPanel() {
		setLayout(new BorderLayout(2, 2));
		_display.setEditable(false);
		_display.setHorizontalAlignment(JTextField.RIGHT);
		add(_display, BorderLayout.NORTH);
		JPanel keys = new JPanel(new GridLayout(4, 4, 2, 2));
		keys.setOpaque(false);
		for (int i = 0; i < KEYS.length(); i++) {
			JButton key = new JButton(KEYS.substring(i, i + 1));
			key.setMargin(new Insets(2, 2, 2, 2));
			key.addActionListener(this);
			keys.add(key);
		}
		add(keys, BorderLayout.CENTER);
	}

	public void actionPerformed(ActionEvent e) {
		char key = e.getActionCommand().charAt(0);
		if (Character.isDigit(key)) {
			if (!_entering || _display.getText().equals("0"))
				_display.setText("");
			_display.setText(_display.getText() + key);
			_entering = true;
		} else if (key == 'C') {
			_value = 0;
			_operator = 0;
			_entering = false;
			_display.setText("0");
		} else {
			if (_entering)
				compute();
			_operator = key == '=' ? 0 : key;
			_entering = false;
		}
	}

	/** Applies the pending operator to the accumulated value and the number on display. */
	private void compute() {
		double x = Double.parseDouble(_display.getText());
		switch (_operator) {
		case '+': _value += x; break;
		case '-': _value -= x; break;
		case '*': _value *= x; break;
		case '/': _value /= x; break;
		default: _value = x;
		}
		if (_value == Math.rint(_value) && Math.abs(_value) < 1e15)
			_display.setText(Long.toString((long) _value));
		else
			_display.setText(Double.toString(_value));
	}
}
