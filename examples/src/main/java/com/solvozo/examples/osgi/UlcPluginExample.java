package com.solvozo.examples.osgi;

import ch.veltavan.ulc.ULCPlugin;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Starts an Equinox framework whose install area and user home lie in a folder made here, installs a
 * bundle carrying the plugin's resources (lib_ulc/build.txt only: no licence file, no deployment
 * key) with ULCPlugin as its activator, starts it and prints what the plugin installed.
 */
public class UlcPluginExample {

  public static void main(String[] args) throws Exception {
    Path dir = Files.createTempDirectory("ulc-plugin-example");
    Path installArea = Files.createDirectories(dir.resolve("install"));
    Path userHome = Files.createDirectories(dir.resolve("home"));
    System.setProperty("user.home", userHome.toString());

    Map<String, String> config = new HashMap<>();
    config.put("org.osgi.framework.storage", dir.resolve("storage").toString());
    config.put("osgi.install.area", installArea.toUri().toString());
    // the framework publishes its install area where OsgiPlatformUtil reads it
    config.put("osgi.framework.useSystemProperties", "true");
    // the bundle loads its activator from the class path, through these packages of the system bundle
    config.put("org.osgi.framework.system.packages.extra", "ch.veltavan.ulc,org.eclipse.core.runtime");
    Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
    framework.start();
    try {
      File bundleJar = buildBundle(dir.resolve("ulc-plugin.jar"), "build.610");
      Bundle bundle = framework.getBundleContext().installBundle(bundleJar.toURI().toString());
      bundle.start();
      System.out.println("Started " + bundle.getSymbolicName() + " in " + dir + ", activator " + ULCPlugin.getDefault().getClass().getName());

      System.out.println("Installed in install area " + installArea + ":");
      list(installArea);
      System.out.println("Installed in user home " + userHome + ":");
      list(userHome);
    } finally {
      framework.stop();
      framework.waitForStop(10000);
    }
  }

  private static File buildBundle(Path jar, String buildInfo) throws Exception {
    Manifest manifest = new Manifest();
    Attributes attributes = manifest.getMainAttributes();
    attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
    attributes.putValue("Bundle-ManifestVersion", "2");
    attributes.putValue("Bundle-SymbolicName", "ch.veltavan.ulc");
    attributes.putValue("Bundle-Version", "6.1.0");
    attributes.putValue("Bundle-Activator", ULCPlugin.class.getName());
    attributes.putValue("Import-Package", "ch.veltavan.ulc,org.eclipse.core.runtime");
    try (OutputStream out = Files.newOutputStream(jar); JarOutputStream jarOut = new JarOutputStream(out, manifest)) {
      jarOut.putNextEntry(new JarEntry("lib_ulc/build.txt"));
      jarOut.write(buildInfo.getBytes(StandardCharsets.US_ASCII));
      jarOut.closeEntry();
    }
    return jar.toFile();
  }

  private static void list(Path root) throws Exception {
    try (Stream<Path> paths = Files.walk(root)) {
      paths.filter(p -> !p.equals(root)).sorted()
              .forEach(p -> System.out.println("  " + root.relativize(p) + (Files.isDirectory(p) ? "/" : "")));
    }
  }
}
