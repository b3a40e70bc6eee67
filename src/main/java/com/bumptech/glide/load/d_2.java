package com.bumptech.glide.load;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * A class to assist with orientation and type parsing operations on a list of header parsers.
 */
public final class d_2 {

  /**
   * Parses the orientation in its Exif header, or returns
   * {@link ImageHeaderParser#UNKNOWN_ORIENTATION} if there wasn't one.
   */
  public static int getOrientation(
      List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool)
      throws IOException {
    // A null stream is reported as unknown without consulting any parser.
    if (is == null) {
      return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    // Each parser must be able to return to the same start, so a stream without mark support is
    // wrapped in one that buffers from the pool.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    // Mark the current position of the stream.
    is.mark(5242880);

    // Parsers are tried in list order, and the first known orientation wins. That makes the list
    // order a priority.
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      int result;
      // Reset sits in finally, so even a parser that throws leaves the stream at the marked start.
      // Reading more than the 5242880-byte (5 MiB) mark limit can make reset fail.
      try {
        result = parser.getOrientation(is, byteArrayPool);
      } finally {
        // Reset the stream so that the next parser finds it's starting position.
        is.reset();
      }

      if (result != ImageHeaderParser.UNKNOWN_ORIENTATION) {
        return result;
      }
    }

    return ImageHeaderParser.UNKNOWN_ORIENTATION;
  }

  /**
   * Parses the type of the image header from {@code is} and returns the corresponding
   * {@link ImageType},
   * or {@link ImageType#UNKNOWN} if the type cannot be determined.
   */
  public static ImageType getType(
      List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool)
      throws IOException {
    // Same contract as the orientation lookup: a null stream gives UNKNOWN.
    if (is == null) {
      return ImageType.UNKNOWN;
    }

    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    // Mark the current position of the stream.
    is.mark(5242880);

    // First parser to name a type other than UNKNOWN wins, so list order decides ties.
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageType type;
      try {
        type = parser.getType(is);
      } finally {
        // Reset the stream so that the next parser finds it's starting position.
        is.reset();
      }

      if (type != ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageType.UNKNOWN;
  }
}
