/*
 * Holds the user's interface colours as public Color fields and fills them with built-in defaults.
 * It loads and stores them as a sequence of 36 packed RGB ints in a "colors.cfg" CSIFile, and
 * offers a tabbed Swing dialog for editing them. The constructor calls defaultColors, so every
 * field is set before readFile, saveFile or the dialog reads it. readFile and saveFile walk the
 * fields in one identical order, so a field's place in that order is its slot in the file. The
 * inner dialog is non-static, so its colour buttons and its Default Colors button write straight
 * into the outer fields. Its Save button calls saveFile and repaints two desktop bars with
 * _desktopColor.
 */
package quatara.commonui;

import quatara.common.CSIFile;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Each public colour field below has exactly one matching private JButton, one swatch update in
 * the dialog's updateUI, one branch in actionPerformed, one default in defaultColors and one slot
 * in readFile/saveFile. Adding a colour means touching all six places, keeping the read and write
 * order identical.
 */
public class CSIColorOptions {
	// general
	public Color _desktopColor;

	/**
	 * Stored as the 17th int in the file, after the six contact colours, even though it is
	 * declared and shown beside _desktopColor. Moving it in either readFile or saveFile alone
	 * would shift every later colour by one slot.
	 */
	public Color _DesktopGradient;

	/**
	 * File slots 2 and 3; both are edited on the "General" tab together with the two desktop
	 * colours.
	 */
	public Color _sysPasswdDialogLabelColor2;
	public Color _sysPasswdDialogFieldColor2;
	/**
	 * Slot 4 in the file, followed by the two appointment colours in slots 5 and 6; all three sit
	 * on the "Calendar" tab.
	 */
	public Color _calendarColumnColor;
	public Color _appointmentBackgroundLabelColor;
	public Color _appointmentBackgroundFieldColor;

	/**
	 * File slots 7 to 10, read and written in the order declared here and shown on the "Calendar"
	 * tab after the appointment buttons.
	 */
	public Color _dayBackground;
	public Color _dayForeground;
	public Color _dayHeaderBackground;
	public Color _dayHeaderForeground;

	/**
	 * File slots 11 to 16, in declaration order, edited on the "Contacts" tab.
	 */
	public Color _contactPreviewBackground;
	public Color _contactCategoryBackground;
	public Color _contactCategoryForeground;
	public Color _contactPreviewLabel;
	public Color _contactFrameBackground;
	public Color _contactFrameForeground;

	/**
	 * File slots 18 to 22, edited on the "Survey" tab.
	 */
	public Color _SurveyFrameForeground;
	public Color _SurveyPreviewBackground;
	public Color _SurveyCategoryBackground;
	public Color _SurveyCategoryForeground;
	public Color _SurveyPreviewLabel;

	/**
	 * File slots 23 to 25, edited on the "Mailbox" tab.
	 */
	public Color _mailboxTreeBackground;
	public Color _mailboxTableBackground;
	public Color _messageFrameBackground;

	/**
	 * File slots 26 to 28; the dialog shows these on the tab titled "Tasks".
	 */
	public Color _projectsTreeBackground;
	public Color _projectsTableBackground;
	public Color _projectsFrameBackground;

	/**
	 * File slots 29 and 30, edited on the "Events" tab.
	 */
	public Color _eventsTableBackground;
	public Color _eventsBackgroundLabel;

	/**
	 * File slots 31 to 33, edited on the "Notes" tab.
	 */
	public Color _notesTreeBackground;
	public Color _notesTableBackground;
	public Color _notesBackgroundLabel;

	/**
	 * File slots 34 to 36, the last three ints written by saveFile.
	 */
	public Color _forumTreeBackground;
	public Color _forumTableBackground;
	public Color _forumBackgroundLabel;

	// general
	private JButton	   _desktopColorButton;

	/**
	 * Each constructed dialog assigns these button fields anew. They live in the outer object, so
	 * they always point at the buttons of the most recently built dialog. actionPerformed tells
	 * which colour was clicked by comparing the event source against them by identity.
	 */
	private JButton	   _DesktopGradientButton;

	private JButton	   _sysPasswdDialogLabelButton;
	private JButton	   _sysPasswdDialogFieldButton;
	private JButton	   _calendarColumnButton;
	private JButton	   _appointmentBackgroundLabelButton;
	private JButton	   _appointmentBackgroundFieldButton;

	private JButton _dayBackgroundButton;
	private JButton _dayForegroundButton;
	private JButton _dayHeaderBackgroundButton;
	private JButton _dayHeaderForegroundButton;

	private JButton _contactPreviewBackgroundButton;
	private JButton _contactCategoryBackgroundButton;
	private JButton _contactCategoryForegroundButton;
	private JButton _contactPreviewLabelButton;
	private JButton _contactFrameBackgroundButton;
	private JButton _contactFrameForegroundButton;

	private JButton _SurveyFrameForegroundButton;
	private JButton _SurveyPreviewBackgroundButton;
	private JButton _SurveyCategoryBackgroundButton;
	private JButton _SurveyCategoryForegroundButton;
	private JButton _SurveyPreviewLabelButton;

	private JButton _mailboxTreeBackgroundButton;
	private JButton _mailboxTableBackgroundButton;
	private JButton _messageFrameBackgroundButton;

	private JButton _projectsTreeBackgroundButton;
	private JButton _projectsTableBackgroundButton;
	private JButton _projectsFrameBackgroundButton;

	private JButton _eventsTableBackgroundButton;
	private JButton _eventsBackgroundLabelButton;

	private JButton _notesTreeBackgroundButton;
	private JButton _notesTableBackgroundButton;
	private JButton _notesBackgroundLabelButton;

	private JButton _forumTreeBackgroundButton;
	private JButton _forumTableBackgroundButton;
	private JButton _forumBackgroundLabelButton;

	/**
	 * Calling defaultColors here guarantees no colour field is null. saveFile calls getRGB on
	 * every field and the dialog wraps every field in a swatch, so a null field would throw there.
	 */
	public CSIColorOptions() {
		defaultColors();
	}
	/**
	 * Also used as the fallback when readFile finds no usable data and by the dialog's Default
	 * Colors button. The one-argument Color constructor takes a packed 0xRRGGBB int; the
	 * three-argument form takes red, green and blue from 0 to 255 each.
	 */
	public void defaultColors() {
		// Packed form: 0x7f is 0x00007f, so red 0, green 0, blue 127.
		_desktopColor = new Color( 0x7f );
		_DesktopGradient = new Color ( 0xcc,0xcc,0xff );
		_sysPasswdDialogLabelColor2 = new Color( 0x05, 0x93, 0xb1 );
		_sysPasswdDialogFieldColor2 = new Color( 0xb3, 0xef, 0xea );
		_calendarColumnColor = new Color( 0xfd, 0xcf, 0x53 );
		_appointmentBackgroundLabelColor = new Color(0xfd, 0xcf, 0x53 );
		_appointmentBackgroundFieldColor = new Color( 0xff, 0xff, 0xc0 );
		// Red 0, green 128, blue 0.
		_dayBackground = new Color( 0x00,0x80, 0x00);
		_dayForeground = Color.white;
		_dayHeaderBackground = new Color(0xfd,0xcf, 0x53);
		_dayHeaderForeground = Color.black;

		_contactPreviewBackground = new Color (0xa4, 0xc4, 0xf4);

		_contactCategoryBackground = Color.white;

		_contactCategoryForeground = Color.black;

		_contactPreviewLabel = Color.black;

		_contactFrameBackground = new Color(0xa4, 0xc4, 0xf4);

		_contactFrameForeground = Color.black;

		_SurveyFrameForeground = Color.black;

		_SurveyPreviewBackground = new Color(0x80,0x8e,0xf6);

		_SurveyCategoryBackground = new Color(0x80,0x8e,0xf6);

		_SurveyCategoryForeground = Color.black;

		_SurveyPreviewLabel = Color.black;

		_mailboxTreeBackground = new Color( 0xa4, 0xc4, 0xf4 );
		_mailboxTableBackground = new Color( 0xa4, 0xc4, 0xf4 );
		_messageFrameBackground = new Color( 0xa4, 0xc4, 0xf4 );
	
		// Packed form: 0xd4e8c7 splits into red 0xd4 = 212, green 0xe8 = 232, blue 0xc7 = 199.
		_projectsTreeBackground = new Color( 0xd4e8c7 ); 
		_projectsTableBackground = new Color( 0xd4e8c7 ); 
		_projectsFrameBackground = new Color( 0xd4e8c7 ); 
	
		_eventsTableBackground = new Color( 0xff, 0xc0, 0xc0 );
		_eventsBackgroundLabel = new Color( 0xff, 0xc0, 0xc0 );

		_notesTreeBackground = new Color( 0xc0, 0xff, 0xc0 );
		_notesTableBackground = new Color( 0xc0, 0xff, 0xc0 );
		_notesBackgroundLabel = new Color( 0xc0, 0xff, 0xc0 );

		_forumTreeBackground = new Color( 0xcc, 0xff, 0xff );
		_forumTableBackground = new Color( 0xcc, 0xff, 0xff );
		_forumBackgroundLabel = new Color( 0xcc, 0xff, 0xff );
	}

	/**
	 * Builds a fresh dialog on every call, so its buttons start from whatever the colour fields
	 * hold at that moment. The dialog is created without a modal flag, and show() makes it
	 * visible, so this method returns while the dialog is still open.
	 */
	public void showColorSettings() {
		CTColorSettingsDialog dialog = new CTColorSettingsDialog();
		dialog.show();
	}

	/**
	 * Loads every colour field from "colors.cfg" in the same slot order saveFile writes. When a
	 * server connection exists it first reads one status int, and a status of 1 resets to
	 * defaults. A seek failure also resets to defaults. Any exception is caught and printed, so
	 * the caller never sees a failure.
	 */
	public void readFile()
	{
		// Open file
		int	returnValue = 1;
		try {
			// Opened in mode "r" with function code 4010, while saveFile opens the same name in
			// mode "rw" with 4011. The user's login name and the shared server connection and
			// frame from CSIProcess are passed in.
			CSIFile file = new CSIFile( 5, 1, 101,
				"colors.cfg", "r", 
				CSIProcess._user.getLoginName(), // userName
				4010, // function code
				CSIProcess._keethaServerConnection, // server connection
				returnValue,
				CSIProcess._keethaFrame,
				null );

			// Either condition ends the load with the fields untouched, keeping whatever the
			// constructor or an earlier load put there.
			if ( file == null || returnValue == -1 )
				return;

			// If the file cannot be positioned at its start, the colours fall back to defaults and
			// the file is closed before returning.
			if ( file.seek ( 0L ) == -1 ) {
				defaultColors();
				file.close( CSIProcess._keethaFrame );
				return;
			}
			// Only with a server connection is a leading status int read before the colours.
			// Without one, the first int read is taken as _desktopColor.
			if ( CSIProcess._keethaServerConnection != null ) 
			{
				int status = file.readInt();

				// A status of 1 discards the file's contents in favour of the built-in defaults.
				if ( status == 1 )
				{
					defaultColors();
					file.close( CSIProcess._keethaFrame );
					return;
				}
			}
			// Each int is decoded with the one-argument Color constructor, which keeps the low 24
			// bits and makes the colour opaque. Example: saveFile writes the default desktop
			// colour as getRGB() = 0xff00007f, and reading it back gives red 0, green 0, blue 127
			// again. This read order must match the write order in saveFile exactly.
			_desktopColor = new Color( file.readInt() );
			_sysPasswdDialogLabelColor2 = new Color( file.readInt() );
			_sysPasswdDialogFieldColor2 = new Color( file.readInt() );
			_calendarColumnColor = new Color( file.readInt() );
			_appointmentBackgroundLabelColor = new Color( file.readInt() );
			_appointmentBackgroundFieldColor = new Color( file.readInt() );
			_dayBackground = new Color (file.readInt());
			_dayForeground = new Color (file.readInt());
			_dayHeaderBackground = new Color (file.readInt());
			_dayHeaderForeground = new Color (file.readInt());
			_contactPreviewBackground = new Color( file.readInt() );

			_contactCategoryBackground = new Color( file.readInt() );

			_contactCategoryForeground = new Color( file.readInt() );

			_contactPreviewLabel = new Color( file.readInt() );

			_contactFrameBackground = new Color( file.readInt() );

			_contactFrameForeground = new Color( file.readInt() );
			// Slot 17 comes between the contact block and the survey block, matching the position
			// saveFile writes it at.
			_DesktopGradient = new Color ( file.readInt() );
			_SurveyFrameForeground = new Color( file.readInt() );
			_SurveyPreviewBackground = new Color(file.readInt());
			_SurveyCategoryBackground = new Color(file.readInt());
			_SurveyCategoryForeground = new Color(file.readInt());
			_SurveyPreviewLabel = new Color( file.readInt() );

			_mailboxTreeBackground = new Color( file.readInt() );
			_mailboxTableBackground = new Color( file.readInt() );
			_messageFrameBackground = new Color( file.readInt() );

			_projectsTreeBackground = new Color( file.readInt() );
			_projectsTableBackground = new Color( file.readInt() );
			_projectsFrameBackground = new Color( file.readInt() );

			_eventsTableBackground = new Color( file.readInt() );
			_eventsBackgroundLabel = new Color( file.readInt() ); 

			_notesTreeBackground = new Color( file.readInt() );
			_notesTableBackground = new Color( file.readInt() );
			_notesBackgroundLabel = new Color( file.readInt() );

			_forumTreeBackground = new Color( file.readInt() );
			_forumTableBackground = new Color( file.readInt() );
			_forumBackgroundLabel = new Color( file.readInt() );
			// Reached only when all colours were read without an exception.
			file.close( CSIProcess._keethaFrame );
		} catch (Exception ex) {
			// If readInt throws partway through, the fields assigned before the failure keep their
			// new values and the rest keep their previous ones. The result can therefore be a mix
			// of file and earlier colours.
			System.err.println( "Error opening color options file" );
			System.err.println( ex );
		}
	}

	/**
	 * Writes all 36 colour fields as ints, starting at offset 0, in the same order readFile reads
	 * them. Unlike readFile, it writes no leading status int. Exceptions are caught and printed.
	 */
	public void saveFile()
	{
		// Open file
		int	returnValue = 1;
		try {
			// Opened with mode "rw" and function code 4011; the other arguments match readFile's.
			CSIFile file = new CSIFile( 5, 1, 101,
				"colors.cfg", "rw", 
				CSIProcess._user.getLoginName(), // userName
				4011, // function code
				CSIProcess._keethaServerConnection, // server connection
				returnValue,
				CSIProcess._keethaFrame,
				null );

			// Unlike readFile, which tests only for -1, this guard stops on any value of 0 or
			// below.
			if ( file == null || returnValue <= 0 )
				return;

			// Rewinding to offset 0 makes the new values overwrite the colours from the start of
			// the file.
			file.seek ( 0L );
			// getRGB returns the colour with its alpha byte in the top 8 bits, so the default
			// desktop colour is written as 0xff00007f. readFile discards that top byte again when
			// it rebuilds the Color.
			file.writeInt( _desktopColor.getRGB() );

			file.writeInt( _sysPasswdDialogLabelColor2.getRGB() );
			file.writeInt( _sysPasswdDialogFieldColor2.getRGB() );
			file.writeInt( _calendarColumnColor.getRGB() );
			file.writeInt( _appointmentBackgroundLabelColor.getRGB() );
			file.writeInt( _appointmentBackgroundFieldColor.getRGB() );
			file.writeInt( _dayBackground.getRGB());
			file.writeInt( _dayForeground.getRGB());
			file.writeInt( _dayHeaderBackground.getRGB());
			file.writeInt( _dayHeaderForeground.getRGB());

			file.writeInt( _contactPreviewBackground.getRGB() );
			file.writeInt( _contactCategoryBackground.getRGB() );
			file.writeInt( _contactCategoryForeground.getRGB() );
			file.writeInt( _contactPreviewLabel.getRGB() );
			file.writeInt( _contactFrameBackground.getRGB() );
			file.writeInt( _contactFrameForeground.getRGB() );

			// Slot 17, kept between the contact and survey blocks to match readFile.
			file.writeInt( _DesktopGradient.getRGB() );

			file.writeInt( _SurveyFrameForeground.getRGB() );
			file.writeInt( _SurveyPreviewBackground.getRGB() );
			file.writeInt( _SurveyCategoryBackground.getRGB() );
			file.writeInt( _SurveyCategoryForeground.getRGB() );
			file.writeInt( _SurveyPreviewLabel.getRGB() );

			file.writeInt( _mailboxTreeBackground.getRGB() );
			file.writeInt( _mailboxTableBackground.getRGB() );
			file.writeInt( _messageFrameBackground.getRGB() );

			file.writeInt( _projectsTreeBackground.getRGB() );
			file.writeInt( _projectsTableBackground.getRGB() );
			file.writeInt( _projectsFrameBackground.getRGB() );

			file.writeInt( _eventsTableBackground.getRGB() );
			file.writeInt( _eventsBackgroundLabel.getRGB() );

			file.writeInt( _notesTreeBackground.getRGB() );
			file.writeInt( _notesTableBackground.getRGB() );
			file.writeInt( _notesBackgroundLabel.getRGB() );

			file.writeInt( _forumTreeBackground.getRGB() );
			file.writeInt( _forumTableBackground.getRGB() );
			file.writeInt( _forumBackgroundLabel.getRGB() );

			// Reached only when every write succeeded; after an exception the catch below handles
			// it.
			file.close( CSIProcess._keethaFrame );
		} catch (Exception ex) {
			// Errors reach only the standard error stream; the dialog's Save handler still hides
			// and disposes the window afterwards.
			System.err.println("Error saving color options file");
			System.err.println(ex);
		}
	}

	/**
	 * Tabbed colour editor that works directly on the enclosing object's fields. Each colour
	 * button opens a colour chooser and stores the pick in the outer field at once. Save persists
	 * through saveFile and closes the dialog, Default Colors resets the fields and refreshes the
	 * swatches, and Help opens a help topic.
	 */
	class CTColorSettingsDialog extends JDialog implements ActionListener
	{
		private boolean     ok;
		private JButton     saveButton;
		/**
		 * This button field has the same name as the outer method defaultColors(). Java keeps them
		 * apart, because a call with parentheses resolves to the method while a bare name is the
		 * field.
		 */
		private JButton	    defaultColors;
		private JButton	    helpButton;

		/**
		 * Color Settings dialog
		 *
		 */
		public CTColorSettingsDialog()
		{
			// The content pane and each tab panel are painted white so the panels match the dialog
			// background.
			setTitle( "Color Settings" );
			Container contentPane = getContentPane();
			JPanel btnPan;
			contentPane.setBackground( Color.white);
			// Holds nine tabs in this order: General, Calendar, Contacts, Survey, Mailbox, Tasks,
			// Events, Notes and Forum.
			JTabbedPane colorConfigPanel = new JTabbedPane();
			colorConfigPanel.setBackground( Color.white);
			colorConfigPanel.setPreferredSize( new Dimension( 650, 450 ));
			// The window is 650 by 550 at screen position 10,10, which leaves about 100 pixels
			// under the 450-pixel-high tabs for the button bar.
			setBounds( 10, 10, 650, 550 );


		// General Panel
			btnPan = new JPanel();
			// With 15 rows given, GridLayout works out the column count as (components + 14) / 15.
			// For this tab's 4 buttons that is 1 column, so the buttons fill the top 4 of 15 equal
			// rows and the rest stay empty. Every tab uses the same grid, so buttons keep one
			// height across tabs.
			btnPan.setLayout(new GridLayout(15,2));
			btnPan.setPreferredSize( new Dimension( 650, 450 ));
			btnPan.setBackground( Color.white);
			// The border adds 4 empty pixels, then a 2-pixel raised etched line, then 4 more empty
			// pixels, so each side is inset by 10 pixels.
			btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
				new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));

			// Each button shows its current colour as an 11-by-11 swatch icon and reports clicks
			// to this dialog's actionPerformed.
			_sysPasswdDialogLabelButton = new JButton( "Dialog Label" );
			_sysPasswdDialogLabelButton.setIcon(new ColorSwatch(_sysPasswdDialogLabelColor2));
			_sysPasswdDialogLabelButton.addActionListener( this );
			btnPan.add( _sysPasswdDialogLabelButton );

			_sysPasswdDialogFieldButton = new JButton( "Dialog Field" );
			_sysPasswdDialogFieldButton.setIcon(new ColorSwatch(_sysPasswdDialogFieldColor2));
			_sysPasswdDialogFieldButton.addActionListener( this );
			btnPan.add( _sysPasswdDialogFieldButton );

			_desktopColorButton = new JButton( "Desktop" );
			_desktopColorButton.setIcon(new ColorSwatch( _desktopColor));
			_desktopColorButton.addActionListener( this );
			btnPan.add( _desktopColorButton );

			_DesktopGradientButton = new JButton( "Desktop Gradient Color" );
			_DesktopGradientButton.setIcon( new ColorSwatch( _DesktopGradient ));
			_DesktopGradientButton.addActionListener( this );
			btnPan.add( _DesktopGradientButton );

			// The string is the tab title; the panel becomes the tab's content.
			colorConfigPanel.add("General", btnPan);
		// end General Panel

		// Calendar Panel
			btnPan = new JPanel();
			btnPan.setPreferredSize(new Dimension( 650, 450 ));
			btnPan.setLayout(new GridLayout(15,2));
			btnPan.setBackground( Color.white);
			
			btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
				new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));


			// The Calendar tab holds seven buttons: the column colour, the two appointment colours
			// and the four day colours.
			_calendarColumnButton = new JButton( "Calendar Column" );
			_calendarColumnButton.setIcon(new ColorSwatch( _calendarColumnColor));
			_calendarColumnButton.addActionListener( this );
			btnPan.add( _calendarColumnButton );

			_appointmentBackgroundLabelButton = new JButton( "Appointment Background Label" );
			_appointmentBackgroundLabelButton.setIcon(new ColorSwatch( _appointmentBackgroundLabelColor ));
			_appointmentBackgroundLabelButton.addActionListener( this );
			btnPan.add( _appointmentBackgroundLabelButton );

			_appointmentBackgroundFieldButton = new JButton( "Appointment Background Field" );
			_appointmentBackgroundFieldButton.setIcon(new ColorSwatch( _appointmentBackgroundFieldColor ));
			_appointmentBackgroundFieldButton.addActionListener( this );
			btnPan.add( _appointmentBackgroundFieldButton );

			// Day colors
			_dayBackgroundButton = new JButton( "Day Background" );
			_dayBackgroundButton.setIcon(new ColorSwatch( _dayBackground));
			_dayBackgroundButton.addActionListener( this );
			btnPan.add( _dayBackgroundButton );

			_dayForegroundButton = new JButton( "Day ForegroundButton" );
			_dayForegroundButton.setIcon(new ColorSwatch( _dayForeground));
			_dayForegroundButton.addActionListener( this );
			btnPan.add( _dayForegroundButton );

			_dayHeaderBackgroundButton = new JButton( "Day Header Background" );
			_dayHeaderBackgroundButton.setIcon(new ColorSwatch( _dayHeaderBackground));
			_dayHeaderBackgroundButton.addActionListener( this );
			btnPan.add( _dayHeaderBackgroundButton );

			_dayHeaderForegroundButton = new JButton( "Day Header Foreground" );
			_dayHeaderForegroundButton.setIcon(new ColorSwatch( _dayHeaderForeground));
			_dayHeaderForegroundButton.addActionListener( this );
			btnPan.add( _dayHeaderForegroundButton );



			colorConfigPanel.add("Calendar", btnPan);
		// end Calendar Panel

		// Contact Panel
			btnPan = new JPanel();
			btnPan.setLayout(new GridLayout(15,2));
			btnPan.setPreferredSize( new Dimension( 650, 450 ));
			btnPan.setBackground( Color.white);
			btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
				new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));


			// The Contacts tab holds the six contact colours in the order they are stored in the
			// file.
			_contactPreviewBackgroundButton = new JButton( "Contact Preview Background" );
			_contactPreviewBackgroundButton.setIcon(new ColorSwatch( _contactPreviewBackground));
			_contactPreviewBackgroundButton.addActionListener( this );
			btnPan.add( _contactPreviewBackgroundButton );

			_contactCategoryBackgroundButton = new JButton( "Contact Category Background" );
			_contactCategoryBackgroundButton.setIcon(new ColorSwatch( _contactCategoryBackground));
			_contactCategoryBackgroundButton.addActionListener( this );
			btnPan.add( _contactCategoryBackgroundButton );

			_contactCategoryForegroundButton = new JButton( "Contact Category Foreground" );
			_contactCategoryForegroundButton.setIcon(new ColorSwatch( _contactCategoryForeground));
			_contactCategoryForegroundButton.addActionListener( this );
			btnPan.add( _contactCategoryForegroundButton );

			_contactPreviewLabelButton = new JButton( "Contact Preview Label" );
			_contactPreviewLabelButton.setIcon(new ColorSwatch( _contactPreviewLabel));
			_contactPreviewLabelButton.addActionListener( this );
			btnPan.add( _contactPreviewLabelButton );

			_contactFrameBackgroundButton = new JButton( "Contact Frame Background" );
			_contactFrameBackgroundButton.setIcon(new ColorSwatch( _contactFrameBackground));
			_contactFrameBackgroundButton.addActionListener( this );
			btnPan.add( _contactFrameBackgroundButton );

			_contactFrameForegroundButton = new JButton( "Contact Frame Foreground" );
			_contactFrameForegroundButton.setIcon(new ColorSwatch( _contactFrameForeground));
			_contactFrameForegroundButton.addActionListener( this );
			btnPan.add( _contactFrameForegroundButton );

			colorConfigPanel.add("Contacts", btnPan);
		// end Contact Panel

		// Survey Panel
			btnPan = new JPanel();
			btnPan.setPreferredSize(new Dimension( 650, 450 ));
			btnPan.setLayout(new GridLayout( 15, 2));
			btnPan.setBackground( Color.white );
			btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
				new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4 ))));

			// The Survey tab holds five buttons, the first being the frame foreground.
			_SurveyFrameForegroundButton = new JButton( "Survey Frame Foreground" );
			_SurveyFrameForegroundButton.setIcon( new ColorSwatch( _SurveyFrameForeground ));
			_SurveyFrameForegroundButton.addActionListener( this );
			btnPan.add( _SurveyFrameForegroundButton );

			_SurveyPreviewBackgroundButton = new JButton( "Survey Preview Background" );
			_SurveyPreviewBackgroundButton.setIcon( new ColorSwatch( _SurveyPreviewBackground));
			_SurveyPreviewBackgroundButton.addActionListener( this );
			btnPan.add( _SurveyPreviewBackgroundButton );

			_SurveyCategoryBackgroundButton = new JButton("Survey Category Background");
			_SurveyCategoryBackgroundButton.setIcon( new ColorSwatch( _SurveyCategoryBackground));
			_SurveyCategoryBackgroundButton.addActionListener( this );
			btnPan.add( _SurveyCategoryBackgroundButton );

			_SurveyCategoryForegroundButton = new JButton("Survey Category Foreground");
			_SurveyCategoryForegroundButton.setIcon( new ColorSwatch( _SurveyCategoryForeground));
			_SurveyCategoryForegroundButton.addActionListener( this );
			btnPan.add( _SurveyCategoryForegroundButton );

			_SurveyPreviewLabelButton = new JButton("Survey Preview Label" );
			_SurveyPreviewLabelButton.setIcon( new ColorSwatch( _SurveyPreviewLabel));
			_SurveyPreviewLabelButton.addActionListener( this );
			btnPan.add( _SurveyPreviewLabelButton );

			colorConfigPanel.add("Survey", btnPan);
		// end Survey Panel

		// Mailbox Panel
			btnPan = new JPanel();
			btnPan.setPreferredSize(new Dimension(650, 450 ));
			btnPan.setLayout(new GridLayout( 15, 2));
			btnPan.setBackground(Color.white);
			btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
				new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4 ))));

			// The Mailbox tab holds three buttons covering the tree, table and message frame
			// backgrounds.
			_mailboxTreeBackgroundButton = new JButton( "Mailbox Tree Background");
			_mailboxTreeBackgroundButton.setIcon( new ColorSwatch( _mailboxTreeBackground ));
			_mailboxTreeBackgroundButton.addActionListener( this );
			btnPan.add( _mailboxTreeBackgroundButton );

			_mailboxTableBackgroundButton = new JButton( "Mailbox Table Background");
			_mailboxTableBackgroundButton.setIcon( new ColorSwatch( _mailboxTableBackground ));
			_mailboxTableBackgroundButton.addActionListener( this );
			btnPan.add( _mailboxTableBackgroundButton );

			_messageFrameBackgroundButton = new JButton( "Message Frame Background");
			_messageFrameBackgroundButton.setIcon( new ColorSwatch( _messageFrameBackground ));
			_messageFrameBackgroundButton.addActionListener( this );
			btnPan.add( _messageFrameBackgroundButton );

			colorConfigPanel.add("Mailbox", btnPan);
		// end Mailbox Panel

		// Projects Panel
			btnPan = new JPanel();
			btnPan.setLayout(new GridLayout( 15,2));
			btnPan.setPreferredSize( new Dimension( 650, 450));
			btnPan.setBackground( Color.white);
			btnPan.setBorder( new CompoundBorder( new EmptyBorder( 4, 4, 4, 4 ),
			new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4 ))));

			// These project colours are placed on the tab titled "Tasks".
			_projectsTreeBackgroundButton = new JButton( "Projects Tree Background");
			_projectsTreeBackgroundButton.setIcon( new ColorSwatch( _projectsTreeBackground ));
			_projectsTreeBackgroundButton.addActionListener( this );
			btnPan.add( _projectsTreeBackgroundButton );

			_projectsTableBackgroundButton = new JButton( "Projects Table Background");
			_projectsTableBackgroundButton.setIcon( new ColorSwatch( _projectsTableBackground ));
			_projectsTableBackgroundButton.addActionListener( this );
			btnPan.add( _projectsTableBackgroundButton );

			_projectsFrameBackgroundButton = new JButton( "Projects Frame Background");
			_projectsFrameBackgroundButton.setIcon( new ColorSwatch( _projectsFrameBackground ));
			_projectsFrameBackgroundButton.addActionListener( this );
			btnPan.add( _projectsFrameBackgroundButton );

			colorConfigPanel.add("Tasks", btnPan);
		// end Projects Panel

		// Events Panel
			btnPan = new JPanel();
			btnPan.setLayout(new GridLayout( 15,2));
			btnPan.setPreferredSize( new Dimension( 650, 450));
			btnPan.setBackground( Color.white);
			btnPan.setBorder( new CompoundBorder( new EmptyBorder( 4, 4, 4, 4 ),
			new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4 ))));

			// The Events tab holds two buttons.
			_eventsTableBackgroundButton = new JButton( "Events Table Background");
			_eventsTableBackgroundButton.setIcon( new ColorSwatch( _eventsTableBackground ));
			_eventsTableBackgroundButton.addActionListener( this );
			btnPan.add( _eventsTableBackgroundButton );

			_eventsBackgroundLabelButton = new JButton( "Events Background Label");
			_eventsBackgroundLabelButton.setIcon( new ColorSwatch( _eventsBackgroundLabel ));
			_eventsBackgroundLabelButton.addActionListener( this );
			btnPan.add( _eventsBackgroundLabelButton );

			colorConfigPanel.add("Events", btnPan);
		// end Events Panel

		// Notes Panel
			btnPan = new JPanel();
			btnPan.setLayout(new GridLayout( 15,2));
			btnPan.setBackground( Color.white);
			btnPan.setPreferredSize( new Dimension( 650, 450));
			btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
			new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));

			// The Notes tab holds three buttons.
			_notesTreeBackgroundButton = new JButton( "Notes Tree Background");
			_notesTreeBackgroundButton.setIcon( new ColorSwatch( _notesTreeBackground ));
			_notesTreeBackgroundButton.addActionListener( this );
			btnPan.add( _notesTreeBackgroundButton );

			_notesTableBackgroundButton = new JButton( "Notes Table Background");
			_notesTableBackgroundButton.setIcon( new ColorSwatch( _notesTableBackground ));
			_notesTableBackgroundButton.addActionListener( this );
			btnPan.add( _notesTableBackgroundButton );

			_notesBackgroundLabelButton = new JButton( "Notes Background Label");
			_notesBackgroundLabelButton.setIcon( new ColorSwatch( _notesBackgroundLabel ));
			_notesBackgroundLabelButton.addActionListener( this );
			btnPan.add( _notesBackgroundLabelButton );

			colorConfigPanel.add("Notes", btnPan);
		// end Notes Panel

		// Forum Panel
			btnPan = new JPanel();
			btnPan.setLayout(new GridLayout( 15, 2));
			btnPan.setPreferredSize(new Dimension( 650, 450 ));
			btnPan.setBackground( Color.white );
			btnPan.setBorder(new CompoundBorder( new EmptyBorder( 4, 4, 4, 4 ),
			new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));

			// The Forum tab holds three buttons, which are the last colours in the file order.
			_forumTreeBackgroundButton = new JButton( "Forum Tree Background");
			_forumTreeBackgroundButton.setIcon( new ColorSwatch( _forumTreeBackground ));
			_forumTreeBackgroundButton.addActionListener( this );
			btnPan.add( _forumTreeBackgroundButton );

			_forumTableBackgroundButton = new JButton( "Forum Table Background");
			_forumTableBackgroundButton.setIcon( new ColorSwatch( _forumTableBackground ));
			_forumTableBackgroundButton.addActionListener( this );
			btnPan.add( _forumTableBackgroundButton );

			_forumBackgroundLabelButton = new JButton( "Forum Background Label");
			_forumBackgroundLabelButton.setIcon( new ColorSwatch( _forumBackgroundLabel ));
			_forumBackgroundLabelButton.addActionListener( this );
			btnPan.add( _forumBackgroundLabelButton );

			colorConfigPanel.add("Forum", btnPan);
		// end Forum Panel
		
			btnPan = new JPanel();
			btnPan.setLayout( new GridLayout( 15, 2));
			btnPan.setPreferredSize( new Dimension( 650, 450 ));
			btnPan.setBackground( Color.white );
			btnPan.setBorder( new CompoundBorder( new EmptyBorder( 4, 4, 4, 4 ),
			new CompoundBorder( new EtchedBorder( EtchedBorder.RAISED ), new EmptyBorder( 4, 4, 4, 4 ))));
			// The JDialog content pane uses a BorderLayout, and the name passed here acts as the
			// constraint, so the tabbed pane goes to the top edge.
			getContentPane().add("North", colorConfigPanel);
			
			// button panel
			btnPan = new JPanel();
			// With 1 row fixed, GridLayout derives the columns from the component count. The three
			// buttons added below therefore share the bar as three equal columns with 10-pixel
			// gaps.
			btnPan.setLayout(new GridLayout(1,2,10,10));
			btnPan.setBackground( Color.white);
			btnPan.setBorder(new CompoundBorder(new EmptyBorder( 4, 4, 4, 4 ),
				new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4 ))));
			// Save is the only button that closes the dialog; the others leave it open.
			saveButton = new JButton( "Save" );
			saveButton.addActionListener( this );
			btnPan.add( saveButton );

			helpButton = new JButton( "Help" );
			helpButton.addActionListener( this );
			btnPan.add( helpButton );

			defaultColors = new JButton("Default Colors");
			defaultColors.addActionListener( this );
			btnPan.add(defaultColors);
			// The button bar sits on the bottom edge, under the tabs.
			getContentPane().add( "South", btnPan );
		}

		/**
		 * Gives every colour button a new swatch built from the current field value. This is
		 * needed after defaultColors, because a swatch keeps the Color it was given and does not
		 * follow later changes to the field.
		 */
		public void updateUI()
		{
			_sysPasswdDialogLabelButton.setIcon(new ColorSwatch(_sysPasswdDialogLabelColor2));
			_sysPasswdDialogFieldButton.setIcon(new ColorSwatch(_sysPasswdDialogFieldColor2));
			_desktopColorButton.setIcon(new ColorSwatch( _desktopColor));
			_calendarColumnButton.setIcon(new ColorSwatch( _calendarColumnColor));
			_appointmentBackgroundLabelButton.setIcon(new ColorSwatch( _appointmentBackgroundLabelColor ));
			_appointmentBackgroundFieldButton.setIcon(new ColorSwatch( _appointmentBackgroundFieldColor ));
			_dayBackgroundButton.setIcon(new ColorSwatch( _dayBackground));
			_dayForegroundButton.setIcon(new ColorSwatch( _dayForeground));
			_dayHeaderBackgroundButton.setIcon(new ColorSwatch( _dayHeaderBackground));
			_dayHeaderForegroundButton.setIcon(new ColorSwatch( _dayHeaderForeground));

			_contactPreviewBackgroundButton.setIcon(new ColorSwatch( _contactPreviewBackground));
			_contactCategoryBackgroundButton.setIcon(new ColorSwatch( _contactCategoryBackground));
			_contactCategoryForegroundButton.setIcon(new ColorSwatch( _contactCategoryForeground));
			_contactPreviewLabelButton.setIcon(new ColorSwatch( _contactPreviewLabel));
			_contactFrameBackgroundButton.setIcon(new ColorSwatch( _contactFrameBackground));
			_contactFrameForegroundButton.setIcon(new ColorSwatch( _contactFrameForeground));
			_DesktopGradientButton.setIcon(new ColorSwatch( _DesktopGradient));

			_SurveyFrameForegroundButton.setIcon( new ColorSwatch( _SurveyFrameForeground ));
			_SurveyPreviewBackgroundButton.setIcon( new ColorSwatch( _SurveyPreviewBackground));
			_SurveyCategoryBackgroundButton.setIcon( new ColorSwatch( _SurveyCategoryBackground));
			_SurveyCategoryForegroundButton.setIcon( new ColorSwatch( _SurveyCategoryForeground));
			_SurveyPreviewLabelButton.setIcon( new ColorSwatch( _SurveyPreviewLabel));

			_mailboxTreeBackgroundButton.setIcon( new ColorSwatch( _mailboxTreeBackground ));
			_mailboxTableBackgroundButton.setIcon( new ColorSwatch( _mailboxTableBackground ));
			_messageFrameBackgroundButton.setIcon( new ColorSwatch( _messageFrameBackground ));

			_projectsTreeBackgroundButton.setIcon( new ColorSwatch( _projectsTreeBackground ));
			_projectsTableBackgroundButton.setIcon( new ColorSwatch( _projectsTableBackground ));
			_projectsFrameBackgroundButton.setIcon( new ColorSwatch( _projectsFrameBackground ));

			_eventsTableBackgroundButton.setIcon( new ColorSwatch( _eventsTableBackground ));
			_eventsBackgroundLabelButton.setIcon( new ColorSwatch( _eventsBackgroundLabel ));

			_notesTreeBackgroundButton.setIcon( new ColorSwatch( _notesTreeBackground ));
			_notesTableBackgroundButton.setIcon( new ColorSwatch( _notesTableBackground ));
			_notesBackgroundLabelButton.setIcon( new ColorSwatch( _notesBackgroundLabel ));

			_forumTreeBackgroundButton.setIcon( new ColorSwatch( _forumTreeBackground ));
			_forumTableBackgroundButton.setIcon( new ColorSwatch( _forumTableBackground ));
			_forumBackgroundLabelButton.setIcon( new ColorSwatch( _forumBackgroundLabel ));
		}

		// The chooser gives null on Cancel: keep the colour as it was
		private Color chooseColor(Component c, String title, Color color)
		{
			// showDialog blocks until the chooser closes and is centred over c, which here is
			// always this dialog.
			Color chosen = JColorChooser.showDialog(c, title, color);
			return (chosen == null) ? color : chosen;
		}

		/**
		 * Each branch is a separate if rather than an else-if, so every check runs on every click,
		 * but only the one whose button matches the event source acts. A colour pick lands in the
		 * outer field immediately, so it is kept in memory even if the dialog is closed without
		 * Save; only Save writes it to the file.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			Object source = evt.getSource();
			// The order matters: the file is saved and the window hidden before the two desktop
			// bars are repainted with the possibly new _desktopColor. dispose() then releases the
			// dialog's native resources.
			if ( source == saveButton )
			{
				saveFile();
				setVisible(false);
				// Update desktop color.
				CSIProcess._process._titleBar.Repaint(_desktopColor);
				CSIProcess._process._activeBar.Repaint(_desktopColor);
				dispose();
			}
			// The pattern repeated for every colour: open the chooser on the current value, store
			// the result, and refresh that button's swatch. On Cancel, chooseColor returns the old
			// colour, so the field and swatch stay unchanged.
			if ( source == _desktopColorButton )
			{
				_desktopColor = chooseColor(this,"selection panel", _desktopColor);
				_desktopColorButton.setIcon(new ColorSwatch( _desktopColor));
			}
			if(source == _sysPasswdDialogLabelButton){
				_sysPasswdDialogLabelColor2 = chooseColor(this,"selection panel", _sysPasswdDialogLabelColor2);
				_sysPasswdDialogLabelButton.setIcon(new ColorSwatch(_sysPasswdDialogLabelColor2));
			}
			if(source == _sysPasswdDialogFieldButton){
				_sysPasswdDialogFieldColor2 = chooseColor(this, "selection panel", _sysPasswdDialogFieldColor2);
				_sysPasswdDialogFieldButton.setIcon(new ColorSwatch(_sysPasswdDialogFieldColor2));
			}
			if ( source == _calendarColumnButton )
			{
				_calendarColumnColor = chooseColor(this,"selection panel", _calendarColumnColor);
				_calendarColumnButton.setIcon(new ColorSwatch( _calendarColumnColor));
			}
			if ( source == _appointmentBackgroundLabelButton )
			{
				_appointmentBackgroundLabelColor = chooseColor(this,"selection panel", _appointmentBackgroundLabelColor);
				_appointmentBackgroundLabelButton.setIcon(new ColorSwatch( _appointmentBackgroundLabelColor ));
			}
			if ( source == _appointmentBackgroundFieldButton )
			{
				_appointmentBackgroundFieldColor = chooseColor(this,"selection panel", _appointmentBackgroundFieldColor);
				_appointmentBackgroundFieldButton.setIcon(new ColorSwatch( _appointmentBackgroundFieldColor ));
			}

			// Day colors
			if (source == _dayBackgroundButton) {
				_dayBackground = chooseColor(this,
						"selection panel", _dayBackground);
				_dayBackgroundButton.setIcon(new ColorSwatch(_dayBackground));
			}
			if (source == _dayForegroundButton) {
				_dayForeground = chooseColor(this,
						"selection panel", _dayForeground);
				_dayForegroundButton.setIcon(new ColorSwatch(_dayForeground));
			}
			if (source == _dayHeaderBackgroundButton) {
				_dayHeaderBackground = chooseColor(this,
						"selection panel", _dayHeaderBackground);
				_dayHeaderBackgroundButton.setIcon(new ColorSwatch(_dayHeaderBackground));
			}
			if (source == _dayHeaderForegroundButton) {
				_dayHeaderForeground = chooseColor(this,
						"selection panel", _dayHeaderForeground);
				_dayHeaderForegroundButton.setIcon(new ColorSwatch(_dayHeaderForeground));
			}

			if(source == _contactPreviewBackgroundButton) {
				_contactPreviewBackground = chooseColor( this, "selection panel", _contactPreviewBackground);
				_contactPreviewBackgroundButton.setIcon(new ColorSwatch( _contactPreviewBackground ));
			}
			if(source == _contactCategoryBackgroundButton) {
				_contactCategoryBackground = chooseColor( this, "selection panel", _contactCategoryBackground);
				_contactCategoryBackgroundButton.setIcon(new ColorSwatch( _contactCategoryBackground ));
			}
			if(source == _contactCategoryForegroundButton) {
				_contactCategoryForeground = chooseColor( this, "selection panel", _contactCategoryForeground);
				_contactCategoryForegroundButton.setIcon(new ColorSwatch( _contactCategoryForeground ));
			}
			if(source == _contactPreviewLabelButton) {
				_contactPreviewLabel = chooseColor( this, "selection panel", _contactPreviewLabel);
				_contactPreviewLabelButton.setIcon(new ColorSwatch( _contactPreviewLabel ));
			}
			if(source == _contactFrameBackgroundButton ) {
				_contactFrameBackground = chooseColor( this, "selection panel", _contactFrameBackground);
				_contactFrameBackgroundButton.setIcon( new ColorSwatch( _contactFrameBackground ));
			}
			if(source == _contactFrameForegroundButton ) {
				_contactFrameForeground = chooseColor( this, "selection panel", _contactFrameForeground);
				_contactFrameForegroundButton.setIcon( new ColorSwatch( _contactFrameForeground ));
			}

			// The gradient colour is stored in file slot 17 even though its button is on the
			// General tab.
			if(source == _DesktopGradientButton){
				_DesktopGradient = chooseColor( this, "selection panel", _DesktopGradient);
				_DesktopGradientButton.setIcon( new ColorSwatch( _DesktopGradient));
			}

			if(source == _SurveyFrameForegroundButton) {
				_SurveyFrameForeground = chooseColor(this, "selection panel", _SurveyFrameForeground);
				_SurveyFrameForegroundButton.setIcon(new ColorSwatch( _SurveyFrameForeground ));
			}
			if(source == _SurveyPreviewBackgroundButton) {
				_SurveyPreviewBackground = chooseColor(this, "selection panel", _SurveyPreviewBackground);
				_SurveyPreviewBackgroundButton.setIcon(new ColorSwatch( _SurveyPreviewBackground));
			}
			if(source == _SurveyCategoryBackgroundButton) {
				_SurveyCategoryBackground = chooseColor(this, "selection panel", _SurveyCategoryBackground);
				_SurveyCategoryBackgroundButton.setIcon(new ColorSwatch( _SurveyCategoryBackground));
			}
			if(source == _SurveyCategoryForegroundButton) {
				_SurveyCategoryForeground = chooseColor(this, "selection panel", _SurveyCategoryForeground);
				_SurveyCategoryForegroundButton.setIcon(new ColorSwatch( _SurveyCategoryForeground));
			}
			if( source == _SurveyPreviewLabelButton) {
				_SurveyPreviewLabel = chooseColor(this, "selection panel", _SurveyPreviewLabel);
				_SurveyPreviewLabelButton.setIcon(new ColorSwatch( _SurveyPreviewLabel));
			}


			// The mailbox, project, events, notes and forum handlers below all repeat the same
			// choose-store-refresh pattern on their own field.
			if(source == _mailboxTreeBackgroundButton ) {
				_mailboxTreeBackground = chooseColor( this, "selection panel", _mailboxTreeBackground);
				_mailboxTreeBackgroundButton.setIcon( new ColorSwatch( _mailboxTreeBackground ));
			}
			if(source == _mailboxTableBackgroundButton ) {
				_mailboxTableBackground = chooseColor( this, "selection panel", _mailboxTableBackground);
				_mailboxTableBackgroundButton.setIcon( new ColorSwatch( _mailboxTableBackground ));
			}
			if(source == _messageFrameBackgroundButton ) {
				_messageFrameBackground = chooseColor( this, "selection panel", _messageFrameBackground);
				_messageFrameBackgroundButton.setIcon( new ColorSwatch( _messageFrameBackground ));
			}

			if(source == _projectsTreeBackgroundButton ) {
				_projectsTreeBackground = chooseColor( this, "selection panel", _projectsTreeBackground);
				_projectsTreeBackgroundButton.setIcon( new ColorSwatch( _projectsTreeBackground ));
			}
			if(source == _projectsTableBackgroundButton ) {
				_projectsTableBackground = chooseColor( this, "selection panel", _projectsTableBackground);
				_projectsTableBackgroundButton.setIcon( new ColorSwatch( _projectsTableBackground ));
			}
			if(source == _projectsFrameBackgroundButton ) {
				_projectsFrameBackground = chooseColor( this, "selection panel", _projectsFrameBackground);
				_projectsFrameBackgroundButton.setIcon( new ColorSwatch( _projectsFrameBackground ));
			}

			if(source == _eventsTableBackgroundButton ) {
				_eventsTableBackground = chooseColor( this, "selection panel", _eventsTableBackground);
				_eventsTableBackgroundButton.setIcon( new ColorSwatch( _eventsTableBackground ));
			}
			if(source == _eventsBackgroundLabelButton ) {
				_eventsBackgroundLabel = chooseColor( this, "selection panel", _eventsBackgroundLabel);
				_eventsBackgroundLabelButton.setIcon( new ColorSwatch( _eventsBackgroundLabel ));
			}

			if(source == _notesTreeBackgroundButton ) {
				_notesTreeBackground = chooseColor( this, "selection panel", _notesTreeBackground );
				_notesTreeBackgroundButton.setIcon( new ColorSwatch( _notesTreeBackground ));
			}
			if(source == _notesTableBackgroundButton ) {
				_notesTableBackground = chooseColor( this, "selection panel", _notesTableBackground );
				_notesTableBackgroundButton.setIcon( new ColorSwatch( _notesTableBackground ));
			}
			if(source == _notesBackgroundLabelButton ) {
				_notesBackgroundLabel = chooseColor( this, "selection panel", _notesBackgroundLabel);
				_notesBackgroundLabelButton.setIcon( new ColorSwatch( _notesBackgroundLabel ));
			}

			if(source == _forumTreeBackgroundButton ) {
				_forumTreeBackground = chooseColor( this, "selection panel", _forumTreeBackground);
				_forumTreeBackgroundButton.setIcon( new ColorSwatch( _forumTreeBackground ));
			}
			if(source == _forumTableBackgroundButton ) {
				_forumTableBackground = chooseColor( this, "selection panel", _forumTableBackground);
				_forumTableBackgroundButton.setIcon( new ColorSwatch( _forumTableBackground ));
			}
			if(source == _forumBackgroundLabelButton ) {
				_forumBackgroundLabel = chooseColor( this, "selection panel", _forumBackgroundLabel);
				_forumBackgroundLabelButton.setIcon( new ColorSwatch( _forumBackgroundLabel ));
			}
			
			// The help object is created and initialised with its help set path only on first use
			// and kept in the shared process object, so later clicks reuse it. The topic name
			// "Color_Settings" selects what is shown.
			if ( source == helpButton ) {
				if (CSIProcess._process._ctKeethaHelp == null) {
					CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
					CSIProcess._process._ctKeethaHelp
							.initializeHelp("veldaNixHelp/veldaNix.hs");
				}
				// Show help file with Color settings
				if (CSIProcess._process._ctKeethaHelp != null)
					CSIProcess._process._ctKeethaHelp.showHelp(this, true,
							"Color_Settings");
			}
			// The bare name compares against the button field, while the call on the next line
			// runs the outer method that resets every colour. updateUI then redraws all 36
			// swatches. Nothing is saved until Save is pressed.
			if (source == defaultColors)
			{
				defaultColors();
				updateUI();
			}
		}

		/**
		 * Icon that paints a solid square in one fixed colour; a new swatch is made whenever a
		 * button's colour changes.
		 */
		class ColorSwatch implements Icon
		{
			Color _color;

			public ColorSwatch (Color c)
			{ _color = c; }

			/**
			 * Width and height are both 11 pixels, so Swing reserves an 11-by-11 area beside each
			 * button's text.
			 */
			public int getIconWidth()
			{ return 11; }

			public int getIconHeight()
			{ return 11; }

			/**
			 * Fills the full 11-by-11 area whose top-left corner is at x,y with the swatch colour.
			 */
			public void paintIcon (Component c, Graphics g, int x, int y)
			{
				g.setColor( Color.black );
				g.setColor( _color );
				g.fillRect( x, y, getIconWidth(), getIconHeight() );
				g.setColor( _color );
			}
		}
	}
}
