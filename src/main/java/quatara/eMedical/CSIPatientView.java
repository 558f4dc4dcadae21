/*
 * Shows the patient folder as a letter index, a name list, a search field and a detail panel, and
 * opens a patient window from the list. Picking a letter or "all" makes displayPatients rebuild
 * the parallel _names and _patients arrays from the folder and preview the first entry. A single
 * click or a selection change previews a row, and a double click or Enter opens it. previewPanel
 * and showObject share the cached gPatient/gPosition pair, so a patient already loaded is not
 * fetched again. Printing walks the same _patients array and keeps its resume point in fields
 * between page calls.
 */
package quatara.eMedical;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.common.CSIPatient;
import quatara.common.CSIPatientIndex;
import quatara.common.CSIUserId;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIPanelFolder;
import quatara.commonui.CSIPatientIndexFolder;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSIView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CSIPatientView extends CSIView implements KeyListener, Printable {
	CSIPatientInfo jTable1 = null;

	public CSIPatientIndexFolder _folder;

	CSIPatientView _view;

	/**
	 * Row-aligned with _names: row i of the list shows _patients[i].getFullName(), so a list index
	 * can be used directly on this array.
	 */
	CSIPatientIndex _patients[];

	JList _categoryList;

	public JList _namesList;

	/**
	 * Highest row index the name-list mouse handler accepts; displayPatients keeps it equal to the
	 * number of rows it builds.
	 */
	int _numberOfEntries = 3;

	public Font _plainFont;

	public Font _headerFont;

	/**
	 * Index in _patients where the next page call resumes printing; reset to 0 once every object
	 * has been printed.
	 */
	public int _printIndex = 0;

	/**
	 * Last object index handed to printObject, used to notice when printing moves on to a new
	 * object.
	 */
	public int _lastIndex = 0;

	/**
	 * Page index on which the object at _lastIndex began, so printObject gets a page number
	 * relative to that object's own first page.
	 */
	public int _lastObjectPage;

	public JButton _dialBPhone = null;

	public JButton _dialHPhone = null;

	public JButton _dialMPhone = null;

	/**
	 * Clicks counted so far on the row in gIndex; the mouse handler uses it to turn two separate
	 * single clicks on one row into an open.
	 */
	public int gClickCount = 0;

	public int gIndex = -1;

	/**
	 * Folder position of the patient held in gPatient; -1 means nothing is cached yet.
	 */
	public long gPosition = -1;

	public CSIPatient gPatient = null;

	JTextField _nameField;

	JTextField _addressField;

	JTextField _address2Field;

	JTextField _cityField;

	JTextField _stateField;

	JTextField _zipField;

	JTextField _countryField;

	public JTextField _busPhoneField;

	JTextField _homePhoneField;

	JTextField _ReminderPhoneField;

	JTextField _homeFaxField;

	JTextField _mobileField;

	JTextField _emailField;

	JTextField _doctorField;

	JTextField _searchField;

	/**
	 * Entry 0 is "all" and lists every patient; each letter lists patients whose last name starts
	 * with it, in either case.
	 */
	Object _category[] = { "all", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };

	Object _names[] = new Object[0];

	JPanel _patientPreview;

	JPanel _patientButton;

	JTextArea _previewWindow;

	JScrollPane jScrollPane3;

	/**
	 * Refresh entry for the shared Action menu; actionMenuObserver matches on this exact instance.
	 */
	JMenuItem refreshItem = new JMenuItem(CSIProcess._resources
			.getString("Refresh"));

	/**
	 * Opens a patient window for list row index. The loaded patient is not cached here, but
	 * gPosition is updated, so a later preview of the same row reuses whatever gPatient currently
	 * holds.
	 */
	public void showObject(int index) {

		if (index < 0)
			return;
		CSIPatientIndex patientIndex = null;
		CSIPatient patient = null;
		patientIndex = _patients[index];
		// Reuses the cached gPatient when this row's folder position matches the last loaded one;
		// otherwise the object is fetched from the folder again.
		if (patientIndex != null)
			if (gPosition != patientIndex._position)
				patient = (CSIPatient) _folder.getObject(patientIndex._position);
			else
				patient = gPatient;
		gPosition = patientIndex._position;
		new CSIViewPatientFrame(
				CSIProcess._process, patient, _folder, _view, false
						, null, "", "", "", patientIndex);
	}

	@Override
	public void initializeActionMenu(int role) {
		// The Action menu is shared by all views, so it is cleared before this view adds its
		// Refresh item and registers it with the main menu.
		JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
		actionMenu.removeAll();
		refreshItem.setFont(CSIProcess._process._menuFont);
		actionMenu.add(refreshItem);
		CSIProcess._process._mainMenu.registerMenuItem(refreshItem);
	}

	@Override
	public void deselectActionMenu() {
		// Counterpart of initializeActionMenu: removes the items and deregisters refreshItem so
		// the main menu stops routing it here.
		JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
		actionMenu.removeAll();
		CSIProcess._process._mainMenu.deRegisterMenuItem(refreshItem);
	}

	@Override
	public boolean actionMenuObserver(Object object, JButton refreshButton) {
		// Returns false for any other source, so the caller can hand the event on; only the menu
		// item or the toolbar refresh button are handled.
		if (object != refreshItem && object != refreshButton)
			return false;
		// Order matters: the folder is refreshed and its objects loaded before the list is rebuilt
		// from them for the current letter.
		_folder.refreshFolder(false);
		checkAndLoadObjects();
		displayContacts(false);
		return true;
	}

	/**
	 * Builds the three areas: the letter list on the west, the scrolled name list in the center,
	 * and the search field with the patient information panel on the east.
	 */
	public CSIPatientView(CSIProcess process, CSIActiveMenuBar activeMenuBar) {
		super(activeMenuBar, "Patients", "Create a patient",
				"Print All Patients in the category", "images/bpatient.gif");

		_folder = process.getFolderList().getPatientFolder();
		_view = this;
		// Registers this view with the patient folder.
		_folder.setView(_view);

		setLayout(new BorderLayout());
		setBackground(Color.gray);

		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(300, 100));

		_categoryList = new JList(_category);
		_categoryList.setBackground(Color.lightGray);
		_categoryList.setCellRenderer(new MyCellRenderer(_view));
		// Only single clicks are handled; a click that leaves no selection is ignored.
		_categoryList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent ev) {

				int clickCount = ev.getClickCount();
				if (clickCount == 1) {
					int newSel = _categoryList.getSelectedIndex();
					if (newSel < 0) {
						return;
					}
					displayPatients((String) _categoryList.getSelectedValue(),
							false);
				}
			}
		});
		add("West", _categoryList);

		_namesList = new JList(_names);
		_namesList.setBackground(Color.white);
		_namesList.addKeyListener(this);
		_namesList.addListSelectionListener(new SelectionListener());
		_namesList.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent ev) {

				int clickCount = ev.getClickCount();
				int index = _namesList.locationToIndex(ev.getPoint());
				// Clicks below the last row or outside the list are ignored.
				if (index < 0 || index > _numberOfEntries)
					return;
				// Example: a first click on row 3 sets gClickCount to 1 and previews it; a second
				// single click on row 3 raises it to 2 and opens it. A real double click arrives
				// as clickCount 1 then 2, which also ends at 2.
				if (gIndex != index)
					gClickCount = clickCount;
				else if (clickCount == 2)
					gClickCount = clickCount;
				else
					gClickCount += clickCount;
				// A repeat single click on the row already previewed does nothing; a count of 2
				// opens the patient and resets the counter; higher counts only record the row.
				if (gClickCount == 1) {
					if (gIndex == index)
						return;
					previewPanel(_patients[index]);
					gIndex = index;
				} else if (gClickCount == 2) {
					gClickCount = 0;
					showObject(index);
					gIndex = index;
				} else
					gIndex = index;

			}
		});

		JScrollPane scrollpane = new JScrollPane() {
			@Override
			public Dimension getPreferredSize() {
				return new Dimension(200, 200);
			}
		};
		scrollpane.getViewport().add(_namesList);
		add("Center", scrollpane);

		_patientPreview = new JPanel();
		_patientPreview.setPreferredSize(new Dimension(300, _height - 50));

		JPanel patientPanel = new JPanel(new BorderLayout());

		_searchField = new JTextField("", 25);
		// Every insert or delete in the search text moves the list selection to the first matching
		// patient through updateName.
		_searchField.getDocument().addDocumentListener(new TextFieldDocListen());
		JPanel search = new JPanel();
		search.setLayout(new BoxLayout(search, BoxLayout.X_AXIS));
		search.add(new JLabel("Search: "));
		search.add(_searchField);
		patientPanel.add("North", search);

		jTable1 = new CSIPatientInfo();
		jScrollPane3 = new JScrollPane();
		jScrollPane3.setPreferredSize(new Dimension(300, _height - 50));
		jScrollPane3.setViewportView(jTable1);
		jScrollPane3.setBorder(BorderFactory
				.createTitledBorder("Patient Information"));
		_patientPreview.add(jScrollPane3);
		// Fills the information panel with an empty patient for the current login so it has
		// content before any row is chosen.
		previewFirst(new CSIPatient(CSIProcess._keethaServerConnection,
				CSIProcess._user.getLoginName()));

		_patientButton = new JPanel();
		_patientButton.setPreferredSize(new Dimension(300, 90));
		patientPanel.add("Center", _patientPreview);
		_previewWindow = new JTextArea("");
		_previewWindow.setEditable(false);
		JScrollPane scroller = new JScrollPane() {
			@Override
			public Dimension getPreferredSize() {
				return new Dimension(400, 80);
			}

			@Override
			public float getAlignmentX() {
				return 0;
			}
		};

		scroller.getViewport().add(_previewWindow);
		_previewWindow.setFont(new Font("Dialog", Font.PLAIN, 12));
		_previewWindow.getAccessibleContext().setAccessibleName(
				"Editable text area");
		_patientButton.add("Center", scroller);

		add("East", patientPanel);

		// Starts on the "all" category so the name list is filled at once.
		_categoryList.setSelectedIndex(0);
		displayPatients("all", false);
	}

	public void registerViewObserver() {
		viewItem = new JMenuItem(CSIProcess._resources
				.getString("ViewPatientItem"));
		CSIProcess._process._mainMenu.registerViewMenuItem(viewItem);
	}

	/**
	 * Only passes the captions to CSIView; no folder, lists or panels are created, so methods that
	 * use them need the other constructor.
	 */
	public CSIPatientView(CSIActiveMenuBar activeMenuBar, String viewName,
			String newItem, String printCaption, String image) {
		super(activeMenuBar, viewName, newItem, printCaption, image);
	}

	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {

		Graphics2D g2d = (Graphics2D) g;
		
		_plainFont = new Font("Arial", Font.PLAIN, 8);
		_headerFont = new Font("Arial", Font.BOLD, 10);
		int pageImgHeight = (int) pageFormat.getImageableHeight();
		int pageImgWidth = (int) pageFormat.getImageableWidth();
		int pageHeight = (int) pageFormat.getHeight();
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g2d.setFont(_plainFont);
		g2d.setColor(Color.black);

		RenderingHints aaText = new RenderingHints(
				RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		aaText
				.put(RenderingHints.KEY_FRACTIONALMETRICS,
						RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		FontMetrics fm = g2d.getFontMetrics(_plainFont);

		int charHeight = fm.getHeight();
		int charWidth = fm.charWidth('C');

		g2d.setRenderingHints(aaText);

		return 1;

	}

	public void checkAndLoadObjects() {
		_folder.checkAndLoadObjects(false);
	}

	/**
	 * Rebuilds the list for whichever letter is selected in the category list.
	 */
	public void displayContacts(boolean isLoading) {
		displayPatients((String) _categoryList.getSelectedValue(), isLoading);
	}

	public void newPatient() {
		new CSIViewPatientFrame(
				CSIProcess._process, null, _folder, _view, false, null, "", "", "", null);
	}

	public void createPatient(String emailAddress, String firstName,
			String lastName) {
	}

	/**
	 * Rebuilds the name list for one category. For "all" every folder object is taken; for a
	 * letter the folder is scanned for the first matching last name and then the run of matching
	 * entries after it is taken.
	 */
	public void displayPatients(String category, boolean isLoading) {

		int position = 0;
		int count = 0;
		// isLoading only matters here: with it set and patients present, the first patient is not
		// previewed.
		if (category.compareTo("all") == 0) {
			count = _folder.getNumberOfObjects();
			_names = new Object[count];
			_patients = new CSIPatientIndex[count];
			_numberOfEntries = count;
			int index = 0;
			for (int i = 0; i < count; i++) {
				CSIPatientIndex patient = (CSIPatientIndex) _folder.getNth(i);
				if (patient != null) {
					_patients[index] = patient;
					_names[index++] = patient.getFullName();
				}
			}

			_namesList.setListData(_names);
			// With an empty folder the preview gets a blank patient index for the current user.
			if (count == 0) {
				CSIPatientIndex patient = new CSIPatientIndex(CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
				previewPanel(patient);
			} else if (!isLoading)
				previewPanel(_patients[0]);
			return;
		}

		count = 0;
		position = -1;
		// Finds the folder position of the first patient whose last name starts with the letter,
		// comparing in either case; a null entry ends the method with the old list left in place.
		for (int index = 0; index < _folder.getNumberOfObjects(); index++) {
			CSIPatientIndex patient = (CSIPatientIndex) _folder.getNth(index);
			if (patient == null)
				return;
			String lastName = patient.getLastName();
			// Empty last names are skipped here because charAt(0) would throw.
			if (lastName.compareTo("") != 0)
				if (lastName.charAt(0) == category.charAt(0)
						|| (Character.toLowerCase(lastName.charAt(0)) == Character
								.toLowerCase(category.charAt(0)))) {
					position = index;
					break;
				}
		}
		// No patient for this letter: the arrays become empty and the preview gets a blank patient
		// index.
		if (position < 0) {
			_numberOfEntries = 0;
			_names = new Object[0];
			_patients = new CSIPatientIndex[0];

			_namesList.setListData(_names);
			CSIPatientIndex patient = new CSIPatientIndex(CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
			previewPanel(patient);
			return;
		}

		count = 0;
		// Counts the run of matches from that position, stopping at the first other initial.
		// Example: with last names Adams, Baker, Clark, cole, Davis and letter "C", position is 2
		// and count is 2.
		for (int index = position; index < _folder.getNumberOfObjects(); index++) {
			CSIPatientIndex patient = (CSIPatientIndex) _folder.getNth(index);
			if (patient == null)
				return;
			String lastName = patient.getLastName();
			if (Character.toLowerCase(lastName.charAt(0)) != Character
					.toLowerCase(category.charAt(0)))
				break;
			else
				count += 1;
		}

		_names = new Object[count];
		_patients = new CSIPatientIndex[count];
		_numberOfEntries = count;
		int index = 0;
		// Copies that run into the row arrays; with the example above, folder entries 2 and 3
		// become rows 0 and 1.
		for (int i = position; i < position + count; i++) {
			CSIPatientIndex patient = (CSIPatientIndex) _folder.getNth(i);
			if (patient == null)
				return;
			String lastName = patient.getLastName();
			if (Character.toLowerCase(lastName.charAt(0)) == Character
					.toLowerCase(category.charAt(0))) {
				_patients[index] = patient;
				_names[index++] = patient.getFullName();
			}
		}
		_namesList.setListData(_names);
		if (count == 0) {
			CSIPatientIndex patient = new CSIPatientIndex(CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
			previewPanel(patient);
		} else
			previewPanel(_patients[0]);
	}

	/**
	 * Prints the patients of the selected category across successive page calls. Returns 0 while
	 * printObject reports more to print for an object (Printable.PAGE_EXISTS) and 1 once all are
	 * done (NO_SUCH_PAGE).
	 */
	public int printCategoryPatients(Graphics2D g, int pageIndex,
			int pageImgHeight, int charHeight, int pageImgWidth, int charWidth) {

		int position = 0;
		int count = 0;
		String category = (String) _categoryList.getSelectedValue();
		if (category.compareTo("all") == 0) {
			count = _folder.getNumberOfObjects();
			// Restarts at the object that was still being printed on the previous page call.
			for (int index = _printIndex; index < count; index++) {
				// When a new object starts, its starting page is recorded so pageIndex -
				// _lastObjectPage counts 0, 1, 2… across that object's pages.
				if (_lastIndex != index) {
					_lastIndex = index;
					_lastObjectPage = pageIndex;
				}
				int returnValue = _patients[index].printObject(g, pageIndex
						- _lastObjectPage, pageImgHeight, charHeight,
						pageImgWidth, charWidth);
				// The object wants another page, so its index is saved and this page call ends
				// here.
				if (returnValue == 0) {
					_printIndex = index;
					return 0;
				}
			}

			// Everything printed: the resume index is cleared for the next print job.
			_printIndex = 0;
			return 1;
		} else {
			// The folder has to contain this category at all; otherwise there is nothing to print.
			if ((position = _folder.findPosition(category)) < 0)
				return 1;
			// _patients already holds only this category's rows, so counting starts at row 0 and
			// covers the leading run of rows whose last name starts with the letter.
			position = 0;
			count = 0;
			for (int index = position; index < _patients.length; index++) {
				if (_patients[index] != null) {
					String patient = _patients[index].getLastName();
					if (patient.charAt(0) == category.charAt(0)
							|| (Character.toLowerCase(patient.charAt(0)) == Character
									.toLowerCase(category.charAt(0))))
						count++;
					else
						break;
				}
			}
			for (int index = position; index < position + count; index++) {

				// On a later page the loop jumps straight to the saved resume row instead of
				// starting at row 0.
				if (_printIndex != 0 && index == position)
					index = _printIndex;
				if (_patients[index] != null) {
					if (_lastIndex != index) {
						_lastIndex = index;
						_lastObjectPage = pageIndex;
					}
					int returnValue = _patients[index].printObject(g, pageIndex
							- _lastObjectPage, pageImgHeight, charHeight,
							pageImgWidth, charWidth);
					if (returnValue == 0) {
						_printIndex = index;
						return 0;
					}
				}
			}
			_printIndex = 0;
			return 1;
		}
	}

	public void dispose() {
	}

	/**
	 * Returns the text unchanged if its default-charset encoding is at most max bytes; otherwise
	 * decodes the first max bytes into a new string.
	 */
	private String _truncateString(String from, int max) {
		byte temp[] = from.getBytes();
		int length = temp.length;
		if (length <= max)
			return from;
		byte to[] = new byte[max];
		for (int index = 0; index < length; index++) {
			if (index == max)
				break;
			to[index] = temp[index];
		}
		for (int index = length; index < max; index++)
			to[index] = 0;
		return new String(to);
	}

	/**
	 * Adds comp to a panel that must already use GridBagLayout, placing it by grid cell, span,
	 * fill and weights with 5-pixel insets on every side.
	 */
	static void addToGridBag(JPanel panel, Component comp, int fill,
			int anchor, int x, int y, int w, int h, double weightx,
			double weighty) {

		GridBagLayout gbl = (GridBagLayout) panel.getLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = fill;
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = w;
		c.gridheight = h;
		c.weightx = weightx;
		c.weighty = weighty;
		c.insets = new Insets(5, 5, 5, 5);
		panel.add(comp);
		gbl.setConstraints(comp, c);
	}

	/**
	 * Shows one patient in the information panel. A null index or one at position -1 is ignored,
	 * and a folder object whose type is not 25 leaves the preview and cache unchanged.
	 */
	public void previewPanel(CSIPatientIndex patientIndex) {

		if (patientIndex == null || patientIndex._position == -1)
			return;
		CSIFolderObject object = gPatient;
		// The patient is only fetched from the folder when its position differs from the cached
		// one; the cache is replaced only after the type check passes.
		if (gPosition != patientIndex._position) {
			object = _folder.getObject(patientIndex._position);
			// 25 is the patient object type
			if (object._objectType != 25)
				return;
			gPatient = (CSIPatient) object;
		}
		gPosition = patientIndex._position;
		previewFirst(gPatient);
	}

	/**
	 * Hands the patient to the information table, which does all the field display.
	 */
	public void previewFirst(CSIPatient patient) {

		jTable1.updatePatient(patient);
	}

	/**
	 * Builds a two-column preview from labels and read-only yellow text fields, with call buttons
	 * beside the home and mobile phone fields. Each call adds a new set of components to
	 * _patientPreview.
	 */
	public void previewFirst1(CSIPatient patient) {

		JPanel cont = _patientPreview;
		cont.setLayout(new GridBagLayout());
		cont.setBackground(CSIProcess._process._colors._contactPreviewBackground);
		int row = 0;

		JPanel fieldPan1 = new JPanel();
		fieldPan1.setLayout(new GridBagLayout());
		fieldPan1.setBorder(new EmptyBorder(4, 4, 4, 4));
		fieldPan1.setBackground(CSIProcess._process._colors._contactPreviewBackground);
		addToGridBag(cont, fieldPan1, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.NORTH, 0, row, 1, 1, 0.7, 0.0);

		int subRow = 0;
		JLabel lbl = new JLabel("Full Name: ", SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactPreviewLabel);
		addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
				GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);

		// address
		lbl = new JLabel("Address: ", SwingConstants.LEFT);
		lbl.setForeground(CSIProcess._process._colors._contactPreviewLabel);
		addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
				GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);

		// Text is cut to 32 encoded bytes for address fields and 25 for phone and doctor fields.
		_addressField = new JTextField(_truncateString(patient.getStreet(), 32));
		_addressField.setEditable(false);
		_addressField.setBackground(new Color(255, 255, 192));
		addToGridBag(fieldPan1, _addressField, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST, 0, subRow++, 1, 1, 1.0, 0.0);

		// city
		lbl = new JLabel("City", SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactPreviewLabel);
		addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
				GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);

		_cityField = new JTextField(_truncateString(patient.getCity(), 32));
		_cityField.setEditable(false);
		_cityField.setBackground(new Color(255, 255, 192));
		addToGridBag(fieldPan1, _cityField, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST, 0, subRow++, 1, 1, 1.0, 0.0);

		// State
		lbl = new JLabel("State", SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactPreviewLabel);
		addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
				GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);

		_stateField = new JTextField(_truncateString(patient.getState(), 32));
		_stateField.setEditable(false);
		_stateField.setBackground(new Color(255, 255, 192));
		addToGridBag(fieldPan1, _stateField, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST, 0, subRow++, 1, 1, 1.0, 0.0);

		// ZIP
		lbl = new JLabel("ZIP", SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactPreviewLabel);
		addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
				GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);

		_zipField = new JTextField(_truncateString(patient.getZip(), 32));
		_zipField.setEditable(false);
		_zipField.setBackground(new Color(255, 255, 192));
		addToGridBag(fieldPan1, _zipField, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST, 0, subRow++, 1, 1, 1.0, 0.0);

		JPanel fieldPan2 = new JPanel();
		fieldPan2.setLayout(new GridBagLayout());
		fieldPan2.setBorder(new EmptyBorder(4, 4, 4, 4));
		fieldPan2.setBackground(CSIProcess._process._colors._contactPreviewBackground);
		addToGridBag(cont, fieldPan2, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.NORTH, 1, row, 1, 1, 0.7, 0.0);

		// full Name
		subRow = 0;
		_nameField = new JTextField(_truncateString(patient.getFullName(), 32));
		_nameField.setEditable(false);
		_nameField.setBackground(new Color(255, 255, 192));
		addToGridBag(fieldPan2, _nameField, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST, 0, subRow++, 1, 1, 1.0, 0.0);

		// One icon and one SymAction listener are shared by all three call buttons.
		ImageIcon dialIcon = CSIProcess._process
				.loadImageIcon("images/telephoneMini.gif");

		_dialBPhone = new JButton(dialIcon);
		_dialBPhone.setDefaultCapable(false);
		_dialBPhone.setToolTipText("Call Business Phone");
		_dialBPhone.setMargin(new Insets(0, 0, 0, 0));
		SymAction lSymAction = new SymAction();
		_dialBPhone.addActionListener(lSymAction);

		// home phone
		lbl = new JLabel("H.Phone: ", SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactPreviewLabel);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE,
				GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);

		_homePhoneField = new JTextField(_truncateString(
				patient.getHomePhone(), 25));
		_homePhoneField.setEditable(false);
		_homePhoneField.setBackground(new Color(255, 255, 192));
		addToGridBag(fieldPan2, _homePhoneField, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_dialHPhone = new JButton("");
		_dialHPhone.setIcon(dialIcon);
		_dialHPhone.setDefaultCapable(false);
		_dialHPhone.setToolTipText("Call Home Phone");

		_dialHPhone.setMargin(new Insets(0, 0, 0, 0));
		_dialHPhone.addActionListener(lSymAction);
		addToGridBag(fieldPan2, _dialHPhone, GridBagConstraints.NONE,
				GridBagConstraints.WEST, 1, subRow++, 1, 1, 0.0, 0.0);

		lbl = new JLabel("Reminder Phone: ", SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactPreviewLabel);
		addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE,
				GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);

		_ReminderPhoneField = new JTextField(_truncateString(
				patient.getReminderPhone(), 25));
		_ReminderPhoneField.setEditable(false);
		_ReminderPhoneField.setBackground(new Color(255, 255, 192));
		addToGridBag(fieldPan2, _ReminderPhoneField, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST, 0, subRow++, 1, 1, 1.0, 0.0);

		// mobile phone
		lbl = new JLabel("M.Phone: ", SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactPreviewLabel);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE,
				GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);

		_mobileField = new JTextField(_truncateString(patient
				.getMobilePhone(), 25));
		_mobileField.setEditable(false);
		_mobileField.setBackground(new Color(255, 255, 192));
		addToGridBag(fieldPan2, _mobileField, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST, 0, subRow, 1, 1, 1.0, 0.0);

		_dialMPhone = new JButton("");
		_dialMPhone.setIcon(dialIcon);
		_dialMPhone.setDefaultCapable(false);
		_dialMPhone.setToolTipText("Call Mobile Phone");
		_dialMPhone.setMargin(new Insets(0, 0, 0, 0));
		_dialMPhone.addActionListener(lSymAction);
		addToGridBag(fieldPan2, _dialMPhone, GridBagConstraints.NONE,
				GridBagConstraints.WEST, 1, subRow++, 1, 1, 0.0, 0.0);
		
		CSIFolder userFolder = CSIProcess._process._system.getUsersFolder();
		String doctorsName = new String("");
		for (int index = 0; index < userFolder.getNumberOfObjects(); index++) {
			CSIUserId user = (CSIUserId) userFolder.getNth(index);
			if (!user.isDoctor())
				continue;
		}
		// doctor
		lbl = new JLabel("Doctor: ", SwingConstants.RIGHT);
		lbl.setForeground(CSIProcess._process._colors._contactPreviewLabel);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE,
				GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);

		_doctorField = new JTextField(_truncateString(doctorsName, 25));
		_doctorField.setEditable(false);
		_doctorField.setBackground(new Color(255, 255, 192));
		addToGridBag(fieldPan2, _doctorField, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST, 0, subRow++, 1, 1, 1.0, 0.0);

		// Border
		EmptyBorder eb = new EmptyBorder(2, 2, 2, 2);
		BevelBorder bb = new BevelBorder(BevelBorder.LOWERED);
		CompoundBorder cb = new CompoundBorder(eb, bb);
		_patientPreview.setBorder(new CompoundBorder(cb, eb));

	}

	/**
	 * Deletes the selected patient after a Yes/No confirmation, then moves it to the mailbox trash
	 * can and rebuilds the list.
	 */
	public void deleteObject() {
		int newSel = _namesList.getSelectedIndex();
		if (newSel < 0)
			return;

		CSIPatient patient = null;
		CSIPatientIndex patientIndex = null;
		if (CSIProcess._messageBox.YesNoMessageBox(null,
				"Do you want to delete this patient?", "Delete Confirmation") != JOptionPane.YES_OPTION)
			return;
		patientIndex = _patients[newSel];
		if (patientIndex != null)
			patient = (CSIPatient) _folder.getObject(patientIndex._position);
		if (patient == null)
			return;
		// The patient is removed from the folder first and only then added to the trash can, if a
		// process and trash can exist.
		_folder.removeObject(patient, patient._position, false, patientIndex);
		if (CSIProcess._process != null) {
			CSIPanelFolder trashFolder = CSIProcess._process.getMailbox().getTrashCan();
			if (trashFolder != null) {
				trashFolder.add(patient,false);
			}
		}
		// Rebuilds the list so the deleted row disappears and the first remaining patient is
		// previewed.
		displayContacts(false);
	}

	/**
	 * Delete removes the selected patient and Enter opens it; other keys are ignored.
	 */
	public void keyPressed(KeyEvent e) {

		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			deleteObject();
		} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			int newSel = _namesList.getSelectedIndex();
			if (newSel < 0)
				return;
			showObject(newSel);
		}
	}

	public void keyReleased(KeyEvent e) {
		e.getKeyCode();
	}

	public void keyTyped(KeyEvent e) {
		e.getKeyCode();
	}

	private class ComboItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			event.getStateChange();
		}
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			event.getSource();
		}
	}

	public void newObject() {
		newPatient();
	}

	/**
	 * Previews the row the selection settles on, including selection moved by keyboard or by the
	 * search field.
	 */
	private class SelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent event) {

			// Intermediate events while a selection is still changing are skipped, so only the
			// final row is previewed.
			if (event.getValueIsAdjusting())
				return;
			int index = _namesList.getSelectedIndex();
			if (index >= 0) {
				CSIPatientIndex patientIndex = getPatientIndex(index);
				if (patientIndex != null)
					previewPanel(patientIndex);
			}
		}
	}

	/**
	 * Finds the first folder entry partly matching the search text and selects the list row with
	 * that full name, scrolling it into view.
	 */
	public void updateName() {

		int index = _folder.findPartialMatch(_searchField.getText(), true);
		if (index >= 0 && index < _folder.getNumberOfObjects()) {
			CSIPatientIndex patientIndex = (CSIPatientIndex) _folder
					.getNth(index);
			if (patientIndex == null)
				return;
			_namesList.setSelectedValue(patientIndex.getFullName(), true);
		}
	}

	/**
	 * Keeps the list selection in step with the search field as its text changes.
	 */
	private class TextFieldDocListen implements DocumentListener {
		public void insertUpdate(DocumentEvent event) {
			updateName();
		}

		public void removeUpdate(DocumentEvent event) {
			updateName();
		}

		/**
		 * Attribute changes do not alter the text, so no search is run.
		 */
		public void changedUpdate(DocumentEvent event) {
		}
	}

	/**
	 * Maps a list row back to a folder entry by adding the category's first folder position.
	 * Example: with "C" selected and the first C patient at folder position 2, row 1 gives folder
	 * entry 3.
	 */
	private CSIPatientIndex getPatientIndex(int index) {
		int position = 0;
		if (((String) _categoryList.getSelectedValue()).compareTo("all") == 0)
			position = 0;
		else
			position = _folder.findPartialMatch((String) _categoryList
					.getSelectedValue(), true);
		return (CSIPatientIndex) _folder.getNth(index + position);
	}

}
