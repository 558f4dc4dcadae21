// Stand-in for the JAI codec TIFFDecodeParam, which no registry serves: options for the
// TIFF decoder.
package com.sun.media.jai.codec;

/**
 * Options for decoding TIFF; the javax.imageio TIFF reader that does the work takes none.
 */
public class TIFFDecodeParam implements ImageDecodeParam {
}
