package ch.veltavan.eclipse.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class OsgiPlatformUtil {
  /**
   * Property under which the OSGi framework (Equinox) publishes its install area as a URL.
   */
  private static final String PROP_INSTALL_AREA = "osgi.install.area";

  /**
   * @return the install area of the running OSGi framework as a directory
   */
  public static File getOsgiInstallArea() {
    String installArea = System.getProperty(PROP_INSTALL_AREA);
    try {
      return new File(new URL(installArea).getFile());
    } catch (MalformedURLException ex) {
      // set as a plain path rather than as a URL
      return new File(installArea);
    }
  }
}
