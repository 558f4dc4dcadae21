/*
 * Shows appointments awaiting approval in a sortable table and prints them as a paged text list.
 * The constructor builds a folder, wraps it in a panel model and table sorter, and puts the panel
 * in a scroll pane. The model is reloaded from the folder when the action menu is set up, when
 * Refresh or the passed button fires, and on update. Printing runs from print, which sets fonts
 * and measures characters, to printObject, which draws a header and one line per folder object
 * through printString. The fields _printIndex, _lastPageIndex and _pageStartIndex carry the next
 * row to draw from one page call to the next.
 */
package quatara.eMedical;

import quatara.common.CSIFolderObject;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIPanelFolder;
import quatara.commonui.CSIPatientAppointmentPanel;
import quatara.commonui.CSIPatientAppointmentPanelModel;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITableSorter;
import quatara.commonui.CSIView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;

public class CSIAppointmentApprovalView extends CSIView implements Printable {
	/**
	 * Index of the next folder object to print; printObject advances it and rewinds it when a page
	 * is requested again.
	 */
	public int _printIndex = 0;

	CSIPanelFolder _folder ;
	/**
	 * Shared by the menu setup, teardown and observer methods, which match it by identity, so it
	 * is created once per view.
	 */
	JMenuItem refreshItem   = new JMenuItem(CSIProcess._resources.getString("Refresh"));
	CSIPatientAppointmentPanelModel dataModel ;
	CSIPatientAppointmentPanel apptPanel ;
	CSIAppFolder apptfolder ;
 
	public CSIAppointmentApprovalView(	CSIProcess 			fProcess, 
								CSIActiveMenuBar 	fMenu){										

		super(fMenu,"AppointmentApproval","","Print All items in the Appointment Approval","images/bnew.gif");
		
		apptfolder	= new CSIAppFolder(true,34,
			  CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"),
			  CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"),1005,
			  "ApprovalAppts","",false);

   		dataModel = new CSIPatientAppointmentPanelModel (apptfolder);
		
		CSITableSorter sorter = new CSITableSorter(dataModel, 8, false);
		
		apptPanel = new CSIPatientAppointmentPanel(CSIProcess._process,dataModel, sorter, apptfolder, this);
		
		JScrollPane scrollpane = new JScrollPane(apptPanel);

		scrollpane.setPreferredSize(new Dimension(680, 200));
		setLayout(new BorderLayout());
		setSize(770,500);
		add(BorderLayout.CENTER,scrollpane);
	}
	
	/*initializeActionMenu*/	
	@Override
	public void initializeActionMenu(int fPrivelege){
	
	    // The action menu is shared by all views, so it is emptied before this view's item is
	    // added.
	    JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
	    actionMenu.removeAll(); 
	    refreshItem.setFont(CSIProcess._process._menuFont); 
	    actionMenu.add(refreshItem);
		CSIProcess._process._mainMenu.registerMenuItem(refreshItem);
		// Loads current contents each time this view takes over the menu.
		dataModel.RefreshContents(apptfolder,true);
	}
	
	/*deselectActionMenu*/	
	@Override
	public void deselectActionMenu(){
		
		JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
	    actionMenu.removeAll(); 
	    CSIProcess._process._mainMenu.deRegisterMenuItem(refreshItem);
		
	}	

	/*actionMenuObserver*/	
	@Override
	public boolean actionMenuObserver(Object fSender,JButton fbutton)
	{	
	    // Returning true tells the caller the event was handled here; any other sender is left to
	    // others.
	    if((fSender == refreshItem) || (fSender == fbutton)) {
			dataModel.RefreshContents(apptfolder,true);
			return true;
		} 

		else return false;
	}
	@Override
	public void  update()
	{
				dataModel.RefreshContents(apptfolder,true);
	}
	@Override
	public void newObject()
	{
	}
	/**
	 * Uses the Date getters, where the month counts from zero and the year from 1900, so 5 March
	 * 2021 gives month 2 + 1 and year 121 + 1900, printed as "03/05/2021".
	 */
	public String  printDateToString (Date fDate){

		String startMonth = Integer.toString(fDate.getMonth()+1);

		if(startMonth.length() < 2){
			startMonth = "0" + startMonth ;
		}

		String startDate = Integer.toString(fDate.getDate());

		if(startDate.length() < 2){
			startDate = "0" + startDate ;
		}


		String dateStr = startMonth + "/" +
				 		 startDate + "/" +
				 		 Integer.toString(fDate.getYear()+1900);

		return dateStr;
	}

	/**
	 * Returns exactly fPrintLength characters: "abc" with 5 becomes "abc  ", and a longer string
	 * is cut to its first fPrintLength characters.
	 */
	public String printFormatString (String fStr,int fPrintLength){

		if(fStr.length() > fPrintLength){

			return fStr.substring(0,fPrintLength);

		}else {

			int additionalLen = fPrintLength - fStr.length() ;

			byte[] array	= new byte[additionalLen];

			for(int i=0;i<additionalLen;i++){

				array[i] = ' ';

			}
				String tmp = new String(array);

				return  fStr + tmp;
			}

	}

	public Font _plainFont;
	public Font _headerFont;
	int _index;
	@Override
	public int print(Graphics fGraphics, PageFormat fPageFormat,
		   	int fPageIndex) {

		Graphics2D g2D = (Graphics2D)fGraphics;
		// The fonts are rebuilt on every page call, and printString uses them for every cell.
		_plainFont 	= new Font("Arial", Font.PLAIN, 8);
  	    _headerFont 	= new Font("Arial", Font.BOLD, 10);
	  	int pageImgHeight = (int) fPageFormat.getImageableHeight();
  	    int pageImgWidth  = (int) fPageFormat.getImageableWidth();
  	    int pageHeight    = (int) fPageFormat.getHeight();

		// Moves the origin to the printable area, so all later coordinates start at its top-left
		// corner.
		g2D.translate(fPageFormat.getImageableX(),fPageFormat.getImageableY());
	    g2D.setFont(_plainFont);
		g2D.setColor (Color.black);
		RenderingHints hints = new RenderingHints(
		RenderingHints.KEY_TEXT_ANTIALIASING,
		RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	    hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
		RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		FontMetrics    fm  = g2D.getFontMetrics(_plainFont);
	  	int charHeight 	   = fm.getHeight();
  	    // The width of 'C' serves as the column unit for the x positions in printObject.
  	    int charWidth  	   = fm.charWidth('C');
		g2D.setRenderingHints(hints);

		return printObject (g2D,fPageIndex,pageImgHeight,charHeight,pageImgWidth,charWidth);
	}

	private int printString (Graphics2D fG,String fStr,int fOffset,
				int fStartOffet,int fCharHeight,
				int fPageWidth,Color fBackground,Color fForeground,Font fFont){

		// For a non-empty string the loop runs once, because index jumps to the full length; an
		// empty string draws nothing and returns fStartOffet unchanged.
		int index  = 0 ;
	    int offset = fStartOffet ;

		while(index < fStr.length()) {
			String holdString = fStr;
			index   = index + holdString.length();
			offset = offset + fCharHeight ;
			fG.setFont  (fFont);
	 	    fG.setColor (fForeground);
			fG.setBackground (fBackground);
	 	    // Text is drawn at the baseline one line below the start offset, and that baseline is
	 	    // returned as the new offset.
	 	    fG.drawString(holdString,fOffset, offset);

	    }

		return offset ;
	}

	private int _headerHeight = 0 ;
	private int _lastPageIndex = -1 ;
	private int _pageStartIndex = 0 ;
	private int printObject (Graphics2D fG,
							int pageIndex,
							int pageImgHeight,
			  				int charHeight,
  	    					int pageImgWidth,
			  				int charWidth){

		int offset  = 0;
		int yPos    = charHeight;
		int headerHeight = charHeight ;
		int pageitop = (pageImgHeight-headerHeight-charHeight)*pageIndex;
		int pageibot = (pageImgHeight-headerHeight-charHeight)*(pageIndex+1);
		int pageWidth = (pageImgWidth / charWidth);
		boolean success = false;

		// A new job starts at page 0, so printing begins again from the first folder object.
		if(pageIndex == 0){
			_printIndex = 0 ;
		}

		// The print system may ask for the same page more than once, so a repeated index rewinds
		// to the row where that page began instead of going on from where the last call stopped.
		if(pageIndex == _lastPageIndex){
			_printIndex = _pageStartIndex ;
		}else{
			_lastPageIndex = pageIndex ;
			_pageStartIndex = _printIndex ;
		}

		fG.setColor (Color.green);
		fG.fill3DRect (charWidth,offset+2,400,
							    charHeight, false);

		offset = printString(fG,
		"Appointment Approval ",charWidth,offset,charHeight,pageWidth,
		Color.black,Color.white,_headerFont);

		CSIAppFolder folder = apptfolder;

		if(folder == null){

			return Printable.NO_SUCH_PAGE ;
		}


		for (int index  = _printIndex; index < folder.getNumberOfObjects(); index++){

			// Stops when the next line would pass the bottom. With charHeight 10 and pageImgHeight
			// 700, the header sits at 10 and rows fill baselines 20 through 700, which is 69 rows.
			if(offset + charHeight > pageImgHeight){
				break;
			}

			CSIFolderObject folderObj  = folder.getNth(index);

			if (folderObj != null){

				// All four cells of a row start from this same offset, so they share one baseline
				// and offset moves down only one line per row.
				int     positionItem = offset;
				offset = printString(fG,printDateToString(folderObj.getDate()),charWidth,
					 	offset,charHeight,pageWidth,Color.white,Color.black,_plainFont);
				String objType ;

				if(folderObj.getObjectTypeStr().length() > 25){
					 objType = folderObj.getObjectTypeStr().substring(0,25);
				}else
					objType = folderObj.getObjectTypeStr();

				offset = printString(fG,objType+" ",charWidth*10,positionItem,charHeight,pageWidth,
							Color.white,Color.black,_plainFont);

				String userName ;

				if(folderObj.getFrom().length() > 25){
			 		userName = folderObj.getFrom().substring(0,25);
			    }else
		            userName = folderObj.getFrom();

				offset = printString(fG,userName+" ",charWidth*20,positionItem,charHeight,pageWidth,
							Color.white,Color.black,_plainFont);

				offset = printString(fG,printFormatString
				(folderObj.getSubject(),100)+" ",charWidth*35,positionItem,charHeight,pageWidth,
				Color.white,Color.black,_plainFont);
				// Only non-null objects move this index past themselves; null entries are skipped
				// without drawing.
				_printIndex = index + 1 ;
				success = true ;
			}
	    }

		// A page with no rows drawn reports NO_SUCH_PAGE, which ends the job after the last
		// object.
		if(success){
			return Printable.PAGE_EXISTS ;
		}else
			return Printable.NO_SUCH_PAGE ;

    }

}
