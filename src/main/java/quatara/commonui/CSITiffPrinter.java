/*
 * Prints a multi-page TIFF file through Java's Printable interface, using a JAI decoder opened
 * once when the file name is given. Each print call decodes only the requested page and scales it
 * to the page's imageable area. If the file cannot be opened or decoded, the page count stays 0
 * and every page is reported as missing.
 */
package quatara.commonui;

import quatara.common.CSIUtil;

import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecodeParam;
import com.sun.media.jai.codec.ImageDecoder;
import com.sun.media.jai.codec.SeekableStream;
import com.sun.media.jai.codec.TIFFDecodeParam;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;

import javax.media.jai.NullOpImage;
import javax.media.jai.OpImage;
import javax.media.jai.PlanarImage;

public class CSITiffPrinter implements Printable
{
  private PlanarImage       _image;
  private int _imageNumber = 0;
  private int _totalPages = 0;
  /**
   * Set only by the file constructor; the no-argument constructor leaves it null and the page
   * count at 0.
   */
  private ImageDecoder _dec;
  public String        _filename;

  public CSITiffPrinter()
  {
  }

  public CSITiffPrinter(String fileName)
  {
    _filename = fileName;

    try
    {
      File file = new File(fileName);
        SeekableStream s = new FileSeekableStream(file);
        TIFFDecodeParam param = null;

        _dec = ImageCodec.createImageDecoder("tiff", s, (ImageDecodeParam) param);
        _totalPages = _dec.getNumPages();
        CSIUtil.logf(2,"Number of pages in this Tiff: "+_totalPages);
    }
    catch (Exception e) {
        CSIUtil.logf(2,"Exception is "+e.getMessage());
    }
  }

  public int print(Graphics g, PageFormat pf, int pageIndex)
    throws PrinterException
  {
    // Page indexes run from 0 to _totalPages - 1; with 0 pages, which includes a failed open,
    // nothing prints.
    if (_totalPages == 0)
    {
      return NO_SUCH_PAGE;
    }
    else if (pageIndex >= _totalPages)
    {
      return NO_SUCH_PAGE;
    }

    final Graphics2D g2 = (Graphics2D) g;
    final AffineTransform at =
            AffineTransform.getTranslateInstance(pf.getImageableX(),
                                                 pf.getImageableY());

    CSIProcess._process._statusBar.setStatusText("Printing " + _filename + " Page " + pageIndex, true);
    
    try {
      // The page is decoded on every call, so a page requested more than once is decoded again
      // each time.
      _image = new NullOpImage(_dec.decodeAsRenderedImage(pageIndex), null, OpImage.OP_IO_BOUND, null);
    }
    catch (Exception e) {
        CSIUtil.logf(2,"Exception is "+e.getMessage());
        // Decoding errors are logged and rethrown as PrinterException so the print job stops.
        throw new PrinterException(e.getMessage());
    }

    // Separate x and y factors stretch the image to the imageable area without keeping its aspect
    // ratio; for example, a 2550-pixel-wide page on a 468-point-wide area gives 468 / 2550, about
    // 0.18.
    final double scaleX = pf.getImageableWidth() / _image.getWidth();
    final double scaleY = pf.getImageableHeight() / _image.getHeight();

    // The 30-unit shift comes before the scale, so it is not scaled; the imageable-origin
    // translation in at is applied after the scale.
    g2.translate(30, 0);
    g2.scale(scaleX, scaleY);
    g2.drawRenderedImage(_image, at);

    return PAGE_EXISTS;
  }

}
