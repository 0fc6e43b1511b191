package ch.veltavan.eclipse.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.osgi.framework.Bundle;

public class EclipsePlatformUtils {
  /**
   * Extracts an entry of the bundle into the bundle's data area, keeping the entry's path.
   * @return the extracted file
   * @throws IOException if the bundle has no such entry or it cannot be extracted
   */
  public static File extractBundleEntry(Bundle bundle, String entryPath) throws IOException {
    URL entry = bundle.getEntry(entryPath);
    if (entry == null) {
      throw new FileNotFoundException("Entry " + entryPath + " not found in bundle "
              + bundle.getSymbolicName());
    }
    File file = bundle.getDataFile(entryPath);
    try (InputStream in = entry.openStream()) {
      FileUtils.copyInputStreamToFile(in, file);
    }
    return file;
  }
}
