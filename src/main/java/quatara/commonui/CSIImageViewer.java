/*
 * Shows the pages of a TIFF file in a panel with a toolbar and a menu bar, and lets the user page
 * through, zoom, rotate, forward and print it. displayImage opens a seekable stream, either on a
 * local path or on a URL resolved against the process document base. It builds a TIFF decoder,
 * decodes page 0 and scales it for display. The shared SymAction listener then reuses the decoder,
 * _image, xscale/yscale and _currentPage to redraw after each action. Printing is split between
 * threads: the action handler prepares printerJob and sets _runPrinter, and a background thread
 * started by each constructor polls that flag and runs the job.
 */
package quatara.commonui;

import quatara.common.CSIUtil;

import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecoder;
import com.sun.media.jai.codec.MemoryCacheSeekableStream;
import com.sun.media.jai.codec.SeekableStream;
import com.sun.media.jai.codec.TIFFDecodeParam;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.renderable.ParameterBlock;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.RandomAccessFile;
import java.net.URL;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.NullOpImage;
import javax.media.jai.PlanarImage;
import javax.media.jai.operator.TransposeDescriptor;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
	It displays an image on the screen and provides some basic image operations to the user
 */
public class CSIImageViewer extends JPanel 
implements Runnable
{
	
	
	//	Print stuff
	private Thread _printThread = null;
	
	//	title bar stuff
	JMenu fileMenu = new JMenu();
	/**
	 * SymAction tells actions apart by comparing the event source with these item and button
	 * fields, so each menu item and its matching toolbar button run the same branch.
	 */
	JMenuItem sendFaxItem = new JMenuItem("Send Fax");
	JMenuItem printSetupItem = new JMenuItem("Print Setup");
	JMenuItem printItem = new JMenuItem("Print");
	JMenuItem closeItem = new JMenuItem("Close");
	JMenu imageMenu = new JMenu();
	JMenuItem zoomInItem = new JMenuItem("Zoom In");
	JMenuItem zoomOutItem = new JMenuItem("Zoom Out");
	JMenuItem rotateItem = new JMenuItem("Rotate");
	JMenuItem nextPageItem = new JMenuItem("Next Page");
	JMenuItem previousPageItem = new JMenuItem("Previous Page");
	JMenu helpMenu = new JMenu();
	JMenuItem onlineItem = new JMenuItem("Online Help");
	/**
	 * initializeMenu fills this bar, but displayImage adds only the toolbar panel and the picture
	 * to this panel.
	 */
	JMenuBar _imageViewerMenuBar = new JMenuBar();

	//	Toolbar Stuff
	JToolBar _imageViewerToolBar = new JToolBar();
	ImageIcon printIcon;
	JButton printButton = new JButton();
	JButton sendFaxButton = new JButton("SendFax");
	ImageIcon zoomInIcon;
	JButton zoomInButton = new JButton();
	ImageIcon zoomOutIcon;
	JButton zoomOutButton = new JButton();
	ImageIcon rotateIcon;
	JButton rotateButton = new JButton();
	ImageIcon nextPageIcon;
	JButton nextPageButton = new JButton();
	/**
	 * Created in initializeMenu; SymAction writes the one-based page number (_currentPage+1) into
	 * it, and this class never reads back what the user types.
	 */
	JTextField _pageNumberDisplay;
	ImageIcon previousPageIcon;
	JButton previousPageButton = new JButton();

	//	Miscellaneous
	CSIImageViewer _thisFrame;

	//	File being displayed and the original file it came from
	String _filename;
	/**
	 * _originalFile goes only to the send-fax dialog, while _filename is the file that is opened,
	 * printed and passed to DeleteTempFile.
	 */
	String _originalFile;

	// Data stuff
    protected RenderingHints renderHints = null;
    /**
     * Total scale of the displayed image relative to the decoded page; displayImage starts it at
     * 0.5 by 1.0, and zoom steps move it by 0.154 and 0.2.
     */
    float xscale = 1.0F;
    float yscale = 1.0F;
    float xtrans = 0.0F;
    float ytrans = 0.0F;
    /**
     * Nearest-neighbour interpolation, created lazily before each scale operation.
     */
    Interpolation interp;
    private int _totalPages=0;
    /**
     * Zero-based index of the shown page, kept within 0 to _totalPages-1 by the page actions.
     */
    private int _currentPage=0;
    /**
     * Decodes pages on demand from _stream, so the stream has to stay open until the viewer is
     * closed.
     */
    private ImageDecoder _dec;

	//	Display related stuff
	JPanel picturePanel;
	/**
	 * Holds the image as currently shown, already scaled and possibly rotated; zoom and rotate
	 * build on it, while a page change replaces it with a freshly decoded page.
	 */
	PlanarImage _image = null;
	JLabel picture = null;
    JSplitPane splitPane;
    
    //	Print related stuff
    int width,height;
    PrinterJob printerJob;
    PageFormat pageFormat;
    /**
     * Handoff flag between the event thread and the print thread: the print action sets it after
     * the dialog is accepted, and run clears it once print() returns.
     */
    boolean _runPrinter = false;
    CSITiffPrinter tiffPrinter;
    
	/**
	 * Opened by displayImage and closed by the Close item or by _closeHandler.
	 */
	SeekableStream _stream = null;

	// Closing handler for the window that holds this viewer
	public WindowAdapter _closeHandler;
    
    
    /**
     * Starts the print thread but shows nothing; displayImage must be called afterwards to load a
     * file.
     */
    public CSIImageViewer()
    {
    	super();
    	
    	//	Create the print thread
    	start();
    }
	 
		
	/**
	 * Starts the print thread first, then loads and lays out the given file.
	 */
	public CSIImageViewer(String filename, String originalFile, boolean bUrl)
	{
		super();
				
		//	Create the print thread
		start();
		
		displayImage(filename, originalFile, bUrl);
	}

	
	/**
		Support methods for Printing thread
	 */
	public void stop()
	{
		// Clears the reference after stopping so a later start() can create a new thread.
		if(_printThread != null)
		{
			_printThread.stop();
			_printThread = null;
		}
	}
	public void start()
	{

		// The null check keeps at most one print thread per viewer, however often start() is
		// called.
		if(_printThread == null)
		{
			_printThread = new Thread(this);
			_printThread.setName("KeethaMail:Print Fax");
			_printThread.start();
		}
	}

	/**
		The print thread that runs pending print jobs
	 */
	public void run()
	{
		// The outer loop swallows InterruptedException and re-enters the inner loop, so an
		// interrupt only wakes the thread early to check _runPrinter.
		while(true)
		{
			try
			{
				while(true)
				{
					if(_runPrinter)
					{
						// Perform the print command
						try {
							printerJob.print();

						} catch (PrinterException pe) {
							// A failed print is only logged; the job and flag are still cleared
							// below, so the user can print again.
							System.err.println("Error printing the current symbol canvas");
						}

						// Dropping the job makes the next Print or Print Setup fetch a fresh
						// PrinterJob, while pageFormat is kept.
						printerJob = null;
						_runPrinter = false;
					}
					
					// The flag is checked once a minute, so a confirmed print can wait up to 60
					// seconds before it starts.
					Thread.sleep(60*1000);
				}
			}
			catch(InterruptedException e)
			{
			}
		}
	}
			

	
	
	/**
		Display the given image file in this
		panel
	 */
	public JPanel displayImage(String filename, String originalFile, boolean bUrl)
	{
		// So inner class can get at the frame instance
	    _thisFrame = this;
	    _filename  = filename;
	    _originalFile  = originalFile;

		// Builds the menu and toolbar first, so the page buttons exist before their enabled state
		// is set below.
		initializeMenu();
		
		try
		{
			if(! bUrl)
			{
				// A local path is read through a random-access file so the decoder can seek
				// between pages.
				RandomAccessFile file = new RandomAccessFile(filename, "rw");
				_stream = new FileSeekableStream(file);
			}
			else
			{
				try
				{
					
					CSIUtil.logf(2,"URL filename [" + filename + "]");
					// A relative name is resolved against the document base held by
					// CSIProcess._process.
					URL turl = new URL(CSIProcess._process.getDocumentBase(), filename);
					
					if(turl == null)
					{
						CSIUtil.logf(2,"null while constructing the url");
						return this;
					}
					
					// MemoryCacheSeekableStream buffers the URL data in memory so the decoder can
					// seek in a stream that is read only once.
					_stream = new MemoryCacheSeekableStream(turl.openStream());
					
					if(_stream == null)
					{
						CSIUtil.logf(2,"null while constructing the stream");
						return this;
					}
				}
				catch(Exception e)
				{
					// URL failures are logged here and execution continues to the decoder step
					// with whatever _stream holds.
					CSIUtil.logf(2,"Error while constructing the stream");
					e.printStackTrace();
				}
			}
			
			// Now load the image for the first time
			TIFFDecodeParam param = null;
			// A null TIFFDecodeParam selects default decoding; page 0 is then decoded and the page
			// count read, and any failure is caught by the outer handler.
			_dec = ImageCodec.createImageDecoder("tiff",
												 _stream,
												 param);

			// Read in the first image
			_image = new NullOpImage(_dec.decodeAsRenderedImage(0),
										  null,
										  2,
										  null);

		    //get the total number of pages in the tiff file
		   _totalPages = _dec.getNumPages();
		}
		catch(Exception e)
		{
			CSIUtil.logf(2,"Exception is " + e.getMessage());
			e.printStackTrace();
		}

		
		// Without a decoded first page, the file is handed to DeleteTempFile and the panel is
		// returned with only its menu items built.
		if( _image == null )
		{
			CSIUtil.logf(2,"Deleteing file " + _filename);
			CSIUtil.DeleteTempFile(_filename, CSIProcess._productInfo.isServerClient());
			return this;
		}

	    //  Setup the initial Graphics  
	    width = _image.getWidth();
	    height = _image.getHeight();

	    // A single page disables both page controls; otherwise the view starts on page 0, so only
	    // Next is enabled.
	    if(_totalPages ==1)
	    {
		 nextPageButton.setEnabled(false); // disable browsing to next page
		 nextPageItem.setEnabled(false);
		 previousPageButton.setEnabled(false); //disable browsing to previous page
		 previousPageItem.setEnabled(false);
	     
	    }
	    else
	    {
		 nextPageButton.setEnabled(true); // Enable browsing to next page
		 nextPageItem.setEnabled(true);
		 previousPageButton.setEnabled(false); //Disable browsing to previous page
		 previousPageItem.setEnabled(false);
	
	    }
		

		// Wraps the toolbar in a left-aligned panel without gaps, placed at the top of this panel.
		JPanel imageViewerToolBar = new JPanel();
		imageViewerToolBar.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		imageViewerToolBar.setBounds(0,0, width, 33);
		imageViewerToolBar.add(_imageViewerToolBar);		

	    picture = new JLabel();
	    picture.setHorizontalAlignment(SwingConstants.CENTER);
	    // Initial view is half width, full height: a 1728 by 2200 page is shown at 864 by 2200.
	    xscale=0.5F;yscale=1.0F;
	    ParameterBlock pb = new ParameterBlock();
	    pb.addSource(_image);
	    pb.add(xscale);
	    pb.add(yscale);
	    pb.add(0.0F);
	    pb.add(0.0F);
	    if (interp == null) {
		interp =
		    Interpolation.getInstance(Interpolation.INTERP_NEAREST);
	    }
	    pb.add(interp);
	    // The scale operation uses the source image, x and y factors, zero translation and the
	    // interpolation, in that order.
	    _image = JAI.create("scale", pb, renderHints);
	    
	    Icon icon = new IconJAI(_image);
	    picture.setIcon(icon);
	    int w=icon.getIconWidth();
	    int h=icon.getIconHeight();
		// The label's preferred size follows the icon, so the layout sizes itself to the scaled
		// image.
		picture.setPreferredSize(new Dimension(w,h));
		picturePanel = new JPanel();
		picturePanel.setLayout(new BorderLayout());
		picturePanel.add(picture, "Center");

	    setLayout(new BorderLayout());
	    add("North", imageViewerToolBar);
	    add("Center", picturePanel);	
	
		interp = Interpolation.getInstance(Interpolation.INTERP_NEAREST);
		
		
		// Window closing handler that releases the tiff stream
        // and removes the temporary file
	    _closeHandler = new WindowAdapter()
	        {
		        // A host window has to register _closeHandler for this to run; in an applet it
		        // returns without closing or deleting anything.
		        public void windowClosing(WindowEvent e)
		        {
		            if( CSIProcess.isApplet() )
		                return;
		
					// Close the tiff file stream
					try
					{
						// Close errors are ignored so the temporary file is still deleted.
						_stream.close();
					}
					catch( Exception ex)
					{
					}
		
		            // Delete the temporary file
					CSIUtil.DeleteTempFile(_filename, CSIProcess._productInfo.isServerClient());
		        }
		    };

		return this;
	}
	
	/**
		Initialize the menu with all the menu items
		and tool tips
	 */
	public void initializeMenu()
	{
		// Initialize the menu bar and their action listeners
		fileMenu.setText("File");
		_imageViewerMenuBar.add(fileMenu);
		fileMenu.setActionCommand("File");
		fileMenu.setMnemonic('F');
		fileMenu.add(sendFaxItem);
		fileMenu.addSeparator();
		fileMenu.add(printSetupItem);
		
		fileMenu.add(printItem);
		fileMenu.addSeparator();
		fileMenu.add(closeItem);
	
		imageMenu.setText("Image");
		_imageViewerMenuBar.add(imageMenu);
		imageMenu.setActionCommand("Image");
		imageMenu.setMnemonic('I');
		imageMenu.add(zoomInItem);
		imageMenu.add(zoomOutItem);
		imageMenu.addSeparator();
		imageMenu.add(rotateItem);
		imageMenu.add(nextPageItem);
		imageMenu.add(previousPageItem);
		
		
		helpMenu.setText("Help");
		_imageViewerMenuBar.add(helpMenu);
		helpMenu.setActionCommand("Help");
		helpMenu.setMnemonic('H');
		helpMenu.add(onlineItem);

	
		// Add the tool bar controls and their action listeners
	    _imageViewerToolBar.setAlignmentY(.08F);
	    // Fixed bounds for the toolbar; the surrounding FlowLayout panel positions it.
	    _imageViewerToolBar.setBounds(0, 0, 427, 29);
		
	
		sendFaxButton.setDefaultCapable(false);
		sendFaxButton.setToolTipText("Forward fax to faxmachine");
		sendFaxButton.setMnemonic('S');
		_imageViewerToolBar.add(sendFaxButton);
		_imageViewerToolBar.add(Box.createHorizontalStrut(10));
		
		
		printButton.setDefaultCapable(false);
		printButton.setToolTipText("Print this fax");
		printButton.setMnemonic('P');
		_imageViewerToolBar.add(printButton);
		
		zoomInButton.setDefaultCapable(false);
		zoomInButton.setToolTipText("Zoom in image");
		_imageViewerToolBar.add(zoomInButton);
		
		zoomOutButton.setDefaultCapable(false);
		zoomOutButton.setToolTipText("Zoom out image");
		_imageViewerToolBar.add(zoomOutButton);
		
		rotateButton.setDefaultCapable(false);
		rotateButton.setToolTipText("Rotate image");
		_imageViewerToolBar.add(rotateButton);
		
		previousPageButton.setDefaultCapable(false);
		previousPageButton.setToolTipText("Previous Page");
		_imageViewerToolBar.add(previousPageButton);
		
		//	Show the page number to the user
		_pageNumberDisplay = new JTextField(new Integer(_currentPage+1).toString(), 5);
		// The page field sits between the Previous and Next buttons.
		_imageViewerToolBar.add(_pageNumberDisplay);

		nextPageButton.setDefaultCapable(false);
		nextPageButton.setToolTipText("Next Page");
		_imageViewerToolBar.add(nextPageButton);

		// Now add all the icons to.. provide for nicer look
		printIcon = CSIProcess._process.loadImageIcon("images/printmsg.gif");
		// Each icon is shared by a toolbar button and its matching menu item.
		printButton.setIcon(printIcon);
		printItem.setIcon(printIcon);

	
		zoomInIcon = CSIProcess._process.loadImageIcon("images/zoomin.gif");
		zoomInButton.setIcon(zoomInIcon);
		zoomInItem.setIcon(zoomInIcon);
	
		zoomOutIcon = CSIProcess._process.loadImageIcon("images/zoomout.gif");
		zoomOutButton.setIcon(zoomOutIcon);
		zoomOutItem.setIcon(zoomOutIcon);
		
		rotateIcon = CSIProcess._process.loadImageIcon("images/spinright.gif");
		rotateButton.setIcon(rotateIcon);
		rotateItem.setIcon(rotateIcon);
	
		nextPageIcon = CSIProcess._process.loadImageIcon("images/nextPg.gif");
		nextPageButton.setIcon(nextPageIcon);
		nextPageItem.setIcon(nextPageIcon);
	
		previousPageIcon = CSIProcess._process.loadImageIcon("images/prevPg.gif");
		previousPageButton.setIcon(previousPageIcon);
		previousPageItem.setIcon(previousPageIcon);

		_imageViewerToolBar.add(Box.createHorizontalStrut(10));

		// Now add all action listeners
		SymAction lSymAction = new SymAction();
		// A single SymAction instance serves all registered items and buttons.
		printSetupItem.addActionListener(lSymAction);
		printItem.addActionListener(lSymAction);
		printButton.addActionListener(lSymAction);
		closeItem.addActionListener(lSymAction);
		sendFaxItem.addActionListener(lSymAction);
		sendFaxButton.addActionListener(lSymAction);
		
		zoomInItem.addActionListener(lSymAction);
		zoomInButton.addActionListener(lSymAction);
		zoomOutItem.addActionListener(lSymAction);
		zoomOutButton.addActionListener(lSymAction);
		rotateItem.addActionListener(lSymAction);
		rotateButton.addActionListener(lSymAction);
		nextPageItem.addActionListener(lSymAction);
		nextPageButton.addActionListener(lSymAction);
		previousPageItem.addActionListener(lSymAction);
		previousPageButton.addActionListener(lSymAction);


	}

	/**
		Action listener class that listens to all the menu
		item events and tool bar button events
	 */
	class SymAction implements ActionListener
	{
		/**
		 * The branches are separate if statements keyed on the event source; an event runs the
		 * branch whose source matches, and zoom-out's early return leaves the method.
		 */
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
				
			if(object == sendFaxItem || object == sendFaxButton )
			{  // Forward this fax to another recipient
				// The dialog is opened with no owner frame and given the original file rather than
				// the displayed one.
				CSISendFaxDialog dialog =  new CSISendFaxDialog(null, _originalFile);
				dialog.show();
			}
			
			if (object == nextPageItem || object == nextPageButton )
			{
				// Guard against paging past the end; with 3 pages, moving from index 0 to 1 shows
				// "2" and enables both Previous and Next.
				if(_currentPage<(_totalPages-1))
				{
					_currentPage++;				
					_pageNumberDisplay.setText(new Integer(_currentPage+1).toString());
					if(_currentPage==(_totalPages-1))
					{
					nextPageButton.setEnabled(false);
					nextPageItem.setEnabled(false);
					}
					else
					{
					 nextPageButton.setEnabled(true);
					 nextPageItem.setEnabled(true);

					}
					if(_currentPage==0)
					{
					 previousPageButton.setEnabled(false);
					 previousPageItem.setEnabled(false);

					}
					else
					{
					 previousPageButton.setEnabled(true);
					 previousPageItem.setEnabled(true);


					}

					 try {
							// The new page is decoded from scratch, so an earlier rotation is not
							// carried over.
							_image = new NullOpImage(_dec.decodeAsRenderedImage(_currentPage),
										null,
										2,
										null);
		
					 } catch (Exception e) {
							CSIUtil.logf(2,"Exception is " + e.getMessage());
					}

					 ParameterBlock pb = new ParameterBlock();
					 pb.addSource(_image);
					 pb.add(xscale);
					 pb.add(yscale);
					 pb.add(0.0F);
					 pb.add(0.0F);
					 if (interp == null) {
						interp =
							Interpolation.getInstance(Interpolation.INTERP_NEAREST);
					 }
					 pb.add(interp);
					 // Scaling the fresh page by the total xscale/yscale keeps the zoom level
					 // across page changes.
					 _image = JAI.create("scale", pb, renderHints);
					 
					 Icon imageIcon = new IconJAI(_image);
					 picture.setIcon(imageIcon);
					 Dimension iconSize = new Dimension(imageIcon.getIconWidth(), imageIcon.getIconHeight());
					 picture.setPreferredSize(iconSize);
					 picture.revalidate();
				}
			}
			if (object == previousPageItem || object == previousPageButton )
			{
				// Guard against paging before the first page; reaching index 0 disables Previous
				// again.
				if(_currentPage>0)
				{
					_currentPage--;
					_pageNumberDisplay.setText(new Integer(_currentPage+1).toString());
					if(_currentPage==(_totalPages-1))
					{
					 nextPageButton.setEnabled(false);
					 nextPageItem.setEnabled(false);

					}
					else
					{
					 nextPageButton.setEnabled(true);
					 nextPageItem.setEnabled(true);
					}

					 if(_currentPage==0)
					 {
						 previousPageButton.setEnabled(false);
						 previousPageItem.setEnabled(false);

					 }
					 else
					 {
					   previousPageButton.setEnabled(true);
					   previousPageItem.setEnabled(true);


					 }
					 try {
							_image = new NullOpImage(_dec.decodeAsRenderedImage(_currentPage),
										null,
										2,
										null);

					  } catch (Exception e) {
							CSIUtil.logf(2,"Exception is " + e.getMessage());
					}

					 ParameterBlock pb = new ParameterBlock();
					 pb.addSource(_image);
					 pb.add(xscale);
					 pb.add(yscale);
					 pb.add(0.0F);
					 pb.add(0.0F);
					 if (interp == null) {
						interp =
							Interpolation.getInstance(Interpolation.INTERP_NEAREST);
					 }
					 pb.add(interp);
					 _image = JAI.create("scale", pb, renderHints);
					 
					 Icon imageIcon = new IconJAI(_image);
					 picture.setIcon(imageIcon);
					 Dimension iconSize = new Dimension(imageIcon.getIconWidth(), imageIcon.getIconHeight());
					 picture.setPreferredSize(iconSize);
					 picture.revalidate();
				}
			}
            
            if( object == rotateItem || object == rotateButton )
            {
            	// Rotates the image as currently shown by 90 degrees, which swaps the displayed
            	// width and height; xscale and yscale are left as they were.
            	ParameterBlock pb = new ParameterBlock();
				pb.addSource(_image);
				pb.add(TransposeDescriptor.ROTATE_90);
				_image = JAI.create("transpose", pb, renderHints);
				Icon imageIcon = new IconJAI(_image);
				 picture.setIcon(imageIcon);
				 Dimension iconSize = new Dimension(imageIcon.getIconWidth(), imageIcon.getIconHeight());
				 picture.setPreferredSize(iconSize);
				 picture.revalidate();
		   }	                
		   if (  object == zoomInItem || object == zoomInButton ) 
		   {
			   PlanarImage im=null;
			   float prevxscale=xscale, prevyscale=yscale;
			   // The scale factor applied is new over old, because _image is already scaled: going
			   // from 0.5/1.0 to 0.654/1.2 scales by 1.308 and 1.2, so an 864-pixel width becomes
			   // about 1130.
			   xscale+=(float)0.154;
			   yscale+=(float)0.2;
			   
			   ParameterBlock pb = new ParameterBlock();
			   pb.addSource(_image);
			   pb.add(xscale/prevxscale);
			   pb.add(yscale/prevyscale);
			   pb.add(0.0F);
			   pb.add(0.0F);
			   if (interp == null) {
				interp =
					Interpolation.getInstance(Interpolation.INTERP_NEAREST);
			   }
			   pb.add(interp);
			   im = JAI.create("scale", pb, renderHints);
			   
			   _image = im;
			   Icon imageIcon = new IconJAI(im);
			    picture.setIcon(imageIcon);
			    Dimension iconSize = new Dimension(imageIcon.getIconWidth(), imageIcon.getIconHeight());
			    picture.setPreferredSize(iconSize);
				picture.revalidate();
		   }
		   if ( object == zoomOutItem || object == zoomOutButton ) 
		   {
			   PlanarImage im=null;
			   // Keeps both scales positive: from 0.5, three zoom-outs give 0.346, 0.192 and
			   // 0.038, and a fourth is refused because 0.038 is not above 0.154.
			   if( xscale <= (float)0.154 || yscale <= (float)0.2 )
				   return;
			   float prevxscale=xscale, prevyscale=yscale;
			   xscale-=(float)0.154;
			   yscale-=(float)0.2;
			   ParameterBlock pb = new ParameterBlock();
			   pb.addSource(_image);
			   pb.add(xscale/prevxscale);
			   pb.add(yscale/prevyscale);
			   pb.add(0.0F);
			   pb.add(0.0F);
			   if (interp == null) {
				interp =
					Interpolation.getInstance(Interpolation.INTERP_NEAREST);
			   }
			   pb.add(interp);
			   im = JAI.create("scale", pb, renderHints);
			   
			   _image = im;
			   Icon imageIcon = new IconJAI(im);
			   picture.setIcon(imageIcon);
			   Dimension iconSize = new Dimension(imageIcon.getIconWidth(), imageIcon.getIconHeight());
			   picture.setPreferredSize(iconSize);
			   picture.revalidate();
		
		   }	
		   if( object == printSetupItem )
		   {
				// Print Setup creates the job and page format lazily and stores whatever the page
				// dialog returns.
				if( printerJob == null )
				{
					printerJob = PrinterJob.getPrinterJob();
				}
	
				// Create a new page if it has not already been setup
				if( pageFormat == null )
				{
					pageFormat = printerJob.defaultPage();
				}
	
			    // Now display the page format dialog
			    pageFormat = printerJob.pageDialog(pageFormat);
		   }

		   if ( object == printItem || object == printButton ) 
		   {
				// While a confirmed job is still waiting or printing, a new print request is
				// refused with a message box.
				if( _runPrinter )
					CSIProcess._messageBox.ErrorMessageBox(_thisFrame, "System is printing a fax. Try again later", "Printing in progress");
				else
				{
					
					// Prints from the file on disk named by _filename, not from the zoomed or
					// rotated image on screen.
					tiffPrinter = new CSITiffPrinter(_filename);
			
					if( printerJob == null )
					{
						printerJob = PrinterJob.getPrinterJob();
					}
		
					// Create a new page if it has not already been setup
					if( pageFormat == null )
					{
						pageFormat = printerJob.defaultPage();
					}
					// Only a confirmed print dialog sets _runPrinter; the actual printing happens
					// on the background thread.
					printerJob.setPrintable(tiffPrinter);
					
					// Now display the print dialog
			        if( printerJob.printDialog() )
					{
						// Setup the signal to print
				        _runPrinter = true;
					}
				}
		} 

		  // Same cleanup as _closeHandler; this branch does not hide or remove the panel itself.
		  if( object == closeItem)
		  {

			  // Nothing to clean up when running as an applet
		      if( CSIProcess.isApplet() )
		           return;

			  // Close the tiff file stream
			  try
			  {
				  _stream.close();
			  }
			  catch( Exception e)
			  {}

			  // Delete the temporary file
			  CSIUtil.DeleteTempFile(_filename, CSIProcess._productInfo.isServerClient());

			  
		  }
		
		  if ( object == onlineItem)
	      {
			  // Shows the splash screen over the main frame held by CSIProcess.
			  CSIProcess._process.displaySplashScreen(CSIProcess._keethaFrame);
		  }	                
			   
	}
}

}
