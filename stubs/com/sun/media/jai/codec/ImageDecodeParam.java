// Stand-in for the JAI codec ImageDecodeParam, which no registry serves: options for an
// image decoder.
package com.sun.media.jai.codec;

/**
 * Options given to ImageCodec.createImageDecoder.
 */
public interface ImageDecodeParam {
}
