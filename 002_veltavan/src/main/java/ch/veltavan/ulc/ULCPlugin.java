/*
 * Installs files on bundle start. It first makes sure the ULC-VisualEditor licence exists in the
 * user home, copying it from the bundle if needed. It then compares the build number in the
 * bundled build.txt with the one in the "ulc" folder under the OSGi install area. When the
 * installed build is missing or older, every listed file is copied over. Failures are logged
 * rather than thrown, so startup continues even if nothing was installed.
 */
package ch.veltavan.ulc;

import ch.veltavan.eclipse.util.EclipsePlatformUtils;
import ch.veltavan.eclipse.util.OsgiPlatformUtil;
import ch.veltavan.log.Logger;
import ch.veltavan.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Plugin lifecycle. Serves as installation facility for ULC: installs/updates the ULC libraries
 * in the install area and the ULC-VisualEditor licence in the user home.
 */
public class ULCPlugin extends Plugin {

  /**
   * Directory in user home, which holds the ULC-VisualEditor licence
   */
  private static final String ULC_VE_LICENCE_DIR = ".ulc-ve-6.1";

  /**
   * ULC-VisualEditor licence basename
   */
  private static final String ULC_VE_LICENCE_FILE = "ECLIPSEVISUALEDITOR-0601.lic";

  /**
   * ULC build basename
   */
  private static final String ULC_BUILD_FILE = "build.txt";

  /**
   * Licence resource source folder in this plugin
   */
  private static final String ULC_LICENCE_SRC_DIR = "licence";

  /**
   * Set in start, so getDefault returns null before the bundle has started.
   */
  private static ULCPlugin sInstance;

  private static final Logger LOGGER = Logger.getClassLogger(ULCPlugin.class);

  /**
   * all parts to be installed (pairs of source path and target path)
   */
  private static final Pair<String, String>[] ULC_INSTALLATION_PARTS = new Pair[] {
          new Pair<String, String>("lib_ulc/build.txt", ULC_BUILD_FILE),
          new Pair<String, String>("lib_ulc/license/ulc-deployment-key.jar", "license/ulc-deployment-key.jar"),
          new Pair<String, String>("lib_ulc_deploy/ulc-base-server.jar",
                  "base/lib/ulc-base-server.jar"),
          new Pair<String, String>("lib_ulc/base/lib/ulc-base-trusted.jar",
                  "base/lib/ulc-base-trusted.jar"),
          new Pair<String, String>("lib_ulc/container/local/lib/ulc-local-server.jar",
                  "container/local/lib/ulc-local-server.jar"),
          new Pair<String, String>("lib_ulc/base/src/ulc-base-server-src.jar",
                  "base/src/ulc-base-server-src.jar"),
          new Pair<String, String>("lib_ulc/base/src/ulc-base-trusted-src.jar",
                  "base/src/ulc-base-trusted-src.jar"),
          new Pair<String, String>("lib_ulc/container/servlet/lib/ulc-servlet-client.jar",
                  "container/servlet/lib/ulc-servlet-client.jar"),
          new Pair<String, String>("lib_ulc/base/lib/ulc-base-client.jar",
                  "base/lib/ulc-base-client.jar"),
          new Pair<String, String>("lib_ulc/environment/applet/lib/ulc-applet-client.jar",
                  "environment/applet/lib/ulc-applet-client.jar") };

  @Override
  public void start(BundleContext context) throws Exception {
    super.start(context);
    // The licence check runs first and does not depend on the library copy.
    sInstance = this;
    assertLicence();
    assertUlcInstallation();
  }

  private void assertUlcInstallation() {
    File ivyHome = OsgiPlatformUtil.getOsgiInstallArea();
    File ulcHome = new File(ivyHome, "ulc");
    Bundle bundle = getBundle();
    try {
      File source = EclipsePlatformUtils.extractBundleEntry(bundle,
              ULC_INSTALLATION_PARTS[0].getLeft());
      // The parent folder of the extracted build.txt serves as the source directory, because
      // getBuildNumber looks for build.txt inside the directory it is given.
      int sourceBuildNr = getBuildNumber(source.getParentFile());
      // This check runs only when assertions are enabled; otherwise a source value of -1 never
      // triggers a copy.
      assert sourceBuildNr > -1 : "Build number of ulc installation source is not available!";

      int targetBuildNr = getBuildNumber(ulcHome);
      // A missing target build.txt gives -1, so a fresh install copies everything. For example,
      // source 5 against target -1 copies all files, while 5 against 5 or 6 copies none.
      if (targetBuildNr < sourceBuildNr) {
        LOGGER.info("Updating ulc libraries to build #{0}", sourceBuildNr);

        for (Pair<String, String> pair : ULC_INSTALLATION_PARTS) {
          source = EclipsePlatformUtils.extractBundleEntry(bundle,
                  pair.getLeft());
          File target = new File(ulcHome, pair.getRight());
          LOGGER.debug("Copying ulc library from {0} to {1}", source, target);
          FileUtils.copyFile(source, target);
        }
      }
    } catch (IOException ex) {
      // Any IOException ends the loop, so some files may already have been copied while others
      // were not.
      LOGGER.error("Could not install ulc libraries in ULC_HOME <{0}>", ex, ulcHome);
    }

  }

  private int getBuildNumber(File directory) {
    File buildInfoFile = new File(directory, ULC_BUILD_FILE);
    if (!buildInfoFile.exists()) {
      return -1;
    }
    Reader reader = null;
    String buildInfo = null;
    try {
      reader = new FileReader(buildInfoFile);
      buildInfo = IOUtils.toString(reader).trim();
      // The pattern finds "build." followed by digits anywhere in the trimmed text. For example,
      // "build.1234" yields 1234.
      Pattern buildNumberPattern = Pattern.compile("build\\.(\\d*)");
      Matcher matcher = buildNumberPattern.matcher(buildInfo);
      // If nothing matches, group(1) throws an IllegalStateException. If "build." has no digits,
      // parseInt("") fails. Both exceptions are caught below and give -1.
      matcher.find();
      buildInfo = matcher.group(1);
      return Integer.parseInt(buildInfo);
    } catch (Exception ex) {
      LOGGER.error("Could not read ulc build info", ex);
    } finally {
      IOUtils.closeQuietly(reader);
    }
    return -1;
  }

  private void assertLicence() {
    String userHome = System.getProperty("user.home");
    if (userHome != null) {
      File userHomeDir = new File(userHome);
      File veLicenceDir = new File(userHomeDir, ULC_VE_LICENCE_DIR);
      File veLicenceFile = new File(veLicenceDir, ULC_VE_LICENCE_FILE);
      // An existing licence file is never overwritten; it is copied only when the directory or the
      // file is missing.
      if (veLicenceDir.exists() && veLicenceFile.exists()) {
        return;
      }
      veLicenceDir.mkdirs();
      assert veLicenceDir.exists() : "Licence directory could not be created";

      InputStream is = null;
      OutputStream os = null;
      try {

        // The bundle entry path is "/licence/" followed by the licence file name.
        File licenceData = EclipsePlatformUtils.extractBundleEntry(getBundle(),
                "/" + ULC_LICENCE_SRC_DIR + "/" + ULC_VE_LICENCE_FILE);
        is = new FileInputStream(licenceData);
        os = new FileOutputStream(veLicenceFile);
        IOUtils.copy(is, os);
        LOGGER.info("Successfully installed ULC-VE licence in user home: {0}",
                veLicenceDir.getAbsolutePath());
      } catch (IOException ex) {
        LOGGER.error("Could not install ULC-VE licence", ex);
      } finally {
        IOUtils.closeQuietly(is);
        IOUtils.closeQuietly(os);
      }
    } else {
      // Without a user.home property no licence is installed, but start still goes on to the
      // library check.
      LOGGER.error("User home directory is not available");
    }
  }

  /**
   * Gets the ULCPlugin instance
   * @return ULCPlugin default plugin instance
   */
  public static ULCPlugin getDefault() {
    return sInstance;
  }

}
