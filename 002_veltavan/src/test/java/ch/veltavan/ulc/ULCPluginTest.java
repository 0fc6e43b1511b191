/*
 * Tests that the plugin, when its bundle starts, copies its libraries into the ULC home only when
 * the bundle's build number is higher than the installed one, and that it keeps an existing
 * licence in the user home. Each test gets a fresh framework whose storage, install area and user
 * home all lie in a temporary directory. The plugin's logger is diverted into a record list so the
 * tests can check which message patterns were logged. startPlugin rewrites the bundle's build file
 * and restarts the bundle, so one test can run several starts in a row.
 */
package ch.veltavan.ulc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * ULCPlugin started by an Equinox framework as the activator of a bundle that holds lib_ulc/build.txt only;
 * the framework exports the plugin's package and the Eclipse runtime's from the class path.
 */
class ULCPluginTest {
  @TempDir
  Path dir;

  private Properties savedProperties;

  private Framework framework;

  private final Logger log = Logger.getLogger(ULCPlugin.class.getName());

  private final List<LogRecord> records = new ArrayList<>();

  private final Handler handler = new Handler() {
    public void publish(LogRecord record) {
      records.add(record);
    }

    public void flush() {
    }

    public void close() {
    }
  };

  @BeforeEach
  void startFramework() throws Exception {
    // The properties are cloned here and restored after the framework stops, because user.home is
    // changed below and the framework is told to use system properties.
    savedProperties = (Properties) System.getProperties().clone();
    System.setProperty("user.home", dir.resolve("home").toString());
    // Uses the first framework factory found on the class path; the install area set here is why
    // ulcHome resolves to install/ulc.
    framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
            "org.osgi.framework.storage", dir.resolve("storage").toString(),
            "osgi.install.area", dir.resolve("install").toUri().toString(),
            "osgi.framework.useSystemProperties", "true",
            "org.osgi.framework.system.packages.extra", "ch.veltavan.ulc,org.eclipse.core.runtime"));
    framework.start();
    log.addHandler(handler);
    // With parent handlers off, only the record list receives the plugin's messages.
    log.setUseParentHandlers(false);
  }

  @AfterEach
  void stopFramework() throws Exception {
    log.removeHandler(handler);
    log.setUseParentHandlers(true);
    framework.stop();
    // Waits up to ten seconds for the stop to finish before the saved properties are put back.
    framework.waitForStop(10000);
    System.setProperties(savedProperties);
  }

  /** Installs the bundle the first time; later calls restart it, as the plugin's users would. */
  private void startPlugin(String sourceBuild) throws Exception {
    Path bundleDir = dir.resolve("bundle");
    write(bundleDir.resolve("META-INF/MANIFEST.MF"),
            "Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: ch.veltavan.ulc\n"
            + "Bundle-Activator: ch.veltavan.ulc.ULCPlugin\nImport-Package: ch.veltavan.ulc,org.eclipse.core.runtime\n");
    write(bundleDir.resolve("lib_ulc/build.txt"), sourceBuild);
    // With a reference: location the framework uses the directory in place, so the rewritten
    // build.txt is what a restart sees. Installing a location that is already installed returns
    // the existing bundle.
    Bundle bundle = framework.getBundleContext().installBundle("reference:" + bundleDir.toUri());
    // On a fresh install this stop does nothing; on later calls it makes start a restart. Records
    // are cleared after the stop, so only this start's messages remain.
    bundle.stop();
    records.clear();
    bundle.start();
    // The activator's static default instance must belong to this bundle, which shows that
    // starting the bundle ran the activator.
    assertSame(bundle, ULCPlugin.getDefault().getBundle());
  }

  private static void write(Path file, String text) throws Exception {
    Files.createDirectories(file.getParent());
    Files.writeString(file, text);
  }

  private Path ulcHome() {
    return dir.resolve("install/ulc");
  }

  private boolean logged(String message) {
    // Compares the raw pattern before its parameters are filled in, e.g. "Updating ulc libraries
    // to build #{0}".
    return records.stream().anyMatch(r -> r.getMessage().equals(message));
  }

  @Test
  void buildNumberIsReadFromBuildTxtAndMissingOrUnreadableCountsAsMinusOne() throws Exception {
    // The installed build 9 is newer than the source build 8, so nothing is copied and the file
    // keeps its text.
    write(ulcHome().resolve("build.txt"), "build.9");
    startPlugin("build.8");
    assertEquals("build.9", Files.readString(ulcHome().resolve("build.txt")));
    assertFalse(logged("Updating ulc libraries to build #{0}"));

    // -1, not 0: source build 0 is still newer
    write(ulcHome().resolve("build.txt"), "no build");
    startPlugin("build.0");
    assertTrue(logged("Could not read ulc build info"));
    assertEquals("build.0", Files.readString(ulcHome().resolve("build.txt")));

    // With no build file the installed build also counts as -1, so source build 0 is copied again.
    Files.delete(ulcHome().resolve("build.txt"));
    startPlugin("build.0");
    assertEquals("build.0", Files.readString(ulcHome().resolve("build.txt")));
  }

  @Test
  void newerSourceBuildCopiesTheBundleContentAndAnEqualOneNothing() throws Exception {
    write(ulcHome().resolve("build.txt"), "build.7 installed");
    startPlugin("build.7");
    assertEquals("build.7 installed", Files.readString(ulcHome().resolve("build.txt")));
    assertFalse(logged("Updating ulc libraries to build #{0}"));

    startPlugin("build.8");
    assertEquals("build.8", Files.readString(ulcHome().resolve("build.txt")));
    // The parameter is the number taken from "build.8", the integer 8.
    assertTrue(records.stream().anyMatch(r -> r.getMessage().startsWith("Updating") && r.getParameters()[0].equals(8)));
    // the copy stops at the first entry the bundle lacks (the deployment key)
    LogRecord error = records.get(records.size() - 1);
    assertEquals("Could not install ulc libraries in ULC_HOME <{0}>", error.getMessage());
    assertInstanceOf(FileNotFoundException.class, error.getThrown());
    assertFalse(Files.exists(ulcHome().resolve("license")));
  }

  @Test
  void existingLicenceFileInUserHomeIsNeverReplaced() throws Exception {
    // This path lies under the user.home that startFramework points into the temporary directory.
    Path licence = dir.resolve("home/.ulc-ve-6.1/ECLIPSEVISUALEDITOR-0601.lic");
    startPlugin("build.1");
    // the bundle holds no licence: the missing entry is an IOException, logged
    assertTrue(logged("Could not install ULC-VE licence"));
    assertFalse(Files.exists(licence));

    // On the next start the plugin leaves the existing licence alone, so no failure is logged and
    // its text stays.
    write(licence, "existing");
    startPlugin("build.1");
    assertFalse(logged("Could not install ULC-VE licence"));
    assertEquals("existing", Files.readString(licence));
  }
}
