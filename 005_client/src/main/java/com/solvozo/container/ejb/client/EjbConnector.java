/*
 * Sends batches of Request objects to a remote EJB container adapter found through JNDI, and
 * returns the response requests it decodes. The constructor builds the data stream provider, the
 * carrier stream provider and the coder registry, and all later calls share them. start() must
 * succeed before sendRequests() or stop(), because only start() sets containerAdapter.
 * sendRequests() writes the requests through carrier, data and object streams into a byte array,
 * makes one remote call, and decodes the reply back through the same layers in reverse. Each
 * failure is logged and then thrown as a ConnectorException.
 */
package com.solvozo.container.ejb.client;

import com.solvozo.base.client.ConnectorException;
import com.solvozo.base.client.IClientCoderRegistryHolder;
import com.solvozo.base.client.IConnector;
import com.solvozo.base.client.streamcoder.ClientCoderRegistryProviderFactory;
import com.solvozo.base.shared.CarrierStreamProviderFactory;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.DataStreamProviderFactory;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IDataInputStream;
import com.solvozo.base.shared.IDataOutputStream;
import com.solvozo.base.shared.IDataStreamProvider;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.internal.Request;
import com.solvozo.base.shared.internal.UlcObjectInputStream;
import com.solvozo.base.shared.internal.UlcObjectOutputStream;
import com.solvozo.base.shared.internal.VersionInfo;
import com.solvozo.base.shared.logging.Level;
import com.solvozo.base.shared.logging.Logger;
import com.solvozo.container.ejb.shared.EjbContainerAdapter;
import com.solvozo.container.ejb.shared.EjbContainerAdapterHome;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.ejb.RemoveException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class EjbConnector implements IConnector, IClientCoderRegistryHolder {
  static {
    // Runs once, when the class is initialized, and registers a version string for this class that
    // xorDecode builds.
    VersionInfo.addVersionInfo(EjbConnector.class, xorDecode(xorChars("")));
  }

  private static final Logger logger = Logger.getLogger(EjbConnector.class);

  private final Properties properties;
  private final String jndiName;
  private final CoderRegistry coderRegistry;
  private final IDataStreamProvider dataStreamProvider;
  private final ICarrierStreamProvider carrierStreamProvider;

  private EjbContainerAdapter containerAdapter;

  public EjbConnector(String jndiName) {
    this(null, jndiName);
  }

  public EjbConnector(Properties properties, String jndiName) {
    this(properties, jndiName, null, null, null);
  }

  /**
   * The two shorter constructors pass null for all three provider class names, so the factories
   * decide which providers to use.
   */
  public EjbConnector(Properties properties, String jndiName, String dataStreamProviderClassName, String carrierStreamProviderClassName,
      String coderRegistryProviderClassName) {
    logger.log(Level.INFO, messages[0], new Object[] { properties, jndiName, carrierStreamProviderClassName,
        coderRegistryProviderClassName });
    this.properties = properties;
    this.jndiName = jndiName;
    dataStreamProvider = DataStreamProviderFactory.createDataStreamProvider(dataStreamProviderClassName);
    carrierStreamProvider = CarrierStreamProviderFactory.createCarrierStreamProvider(carrierStreamProviderClassName);

    coderRegistry = ClientCoderRegistryProviderFactory.createCoderRegistryProvider(coderRegistryProviderClassName).getCoderRegistry();
    logger.log(Level.INFO, messages[2]);

    // This flips the shared static flag on each construction, but only after some sendRequests()
    // call has already raised invocationCount above zero.
    if (invocationCount != 0) {
      toggled = !toggled;
    }
  }

  @Override
  public CoderRegistry getClientCoderRegistry() {
    return coderRegistry;
  }

  public void start() throws ConnectorException {
    logger.log(Level.INFO, messages[0]);

    // Steps must run in this order: context, then home lookup, then bean creation. Each failure is
    // logged and rethrown with its own message index.
    InitialContext context;
    try {
      context = new InitialContext(properties);
    } catch (final NamingException e) {
      logger.log(Level.SEVERE, messages[7], e);
      throw new ConnectorException(messages[7], e);
    }

    EjbContainerAdapterHome home;
    try {
      // The JNDI result is narrowed to the home interface. A wrong type and a naming failure both
      // map to the same message.
      home = (EjbContainerAdapterHome) PortableRemoteObject.narrow(context.lookup(jndiName), EjbContainerAdapterHome.class);
    } catch (final ClassCastException e) {
      logger.log(Level.SEVERE, messages[5], e);
      throw new ConnectorException(messages[5], e);
    } catch (final NamingException e) {
      logger.log(Level.SEVERE, messages[5], e);
      throw new ConnectorException(messages[5], e);
    }

    if (home == null) {
      throw new ConnectorException(messages[4]);
    }

    try {
      // Each successful start() replaces containerAdapter with a newly created adapter.
      containerAdapter = home.create();
    } catch (final CreateException e) {
      logger.log(Level.SEVERE, messages[6], e);
      throw new ConnectorException(messages[6], e);
    } catch (final RemoteException e) {
      logger.log(Level.SEVERE, messages[6], e);
      throw new ConnectorException(messages[6], e);
    }

    logger.log(Level.INFO, messages[2]);
  }

  /**
   * Must follow a successful start(), because containerAdapter is assigned only there.
   */
  public void stop() throws ConnectorException {
    logger.log(Level.INFO, messages[0]);
    try {
      containerAdapter.remove();
    } catch (final RemoteException e) {
      logger.log(Level.SEVERE, messages[8], e);
      throw new ConnectorException(messages[8], e);
    } catch (final RemoveException e) {
      logger.log(Level.SEVERE, messages[8], e);
      throw new ConnectorException(messages[8], e);
    }
    logger.log(Level.INFO, messages[2]);
  }

  public Request[] sendRequests(Request[] requests) throws ConnectorException {
    // The flag is read at entry, so the count update below depends on the value seen when the call
    // began, not on constructors that run meanwhile.
    boolean toggledLocal = toggled;
    logger.log(Level.INFO, messages[0], requests);
    Request[] respRequests;
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      OutputStream reqCarrierStream = carrierStreamProvider.getCarrierOutputStream(bos);
      IDataOutputStream reqDataOutputStream = dataStreamProvider.getDataOutputStream(reqCarrierStream);
      IObjectOutputStream reqOutputStream = new UlcObjectOutputStream(reqDataOutputStream, coderRegistry);
      Request.writeRequests(requests, reqOutputStream);
      // The object stream is closed before bos is read, so any output buffered in the stacked
      // streams can reach bos first.
      reqOutputStream.close();

      // The whole batch goes in one remote call, and the reply is a single byte array.
      byte[] respData = containerAdapter.processRequests(bos.toByteArray());

      // Decoding wraps the layers in the same order as encoding, carrier first, so each layer
      // undoes its counterpart.
      InputStream respCarrierStream = carrierStreamProvider.getCarrierInputStream(new ByteArrayInputStream(respData));
      IDataInputStream respDataStream = dataStreamProvider.getDataInputStream(respCarrierStream);
      IObjectInputStream respInputStream = new UlcObjectInputStream(respDataStream, coderRegistry);

      respRequests = Request.readRequests(respInputStream);
      respInputStream.close();
      logger.log(Level.INFO, messages[2], respRequests);
    } catch (final RemoteException re) {
      logger.log(Level.SEVERE, messages[3], re);
      throw new ConnectorException(messages[3], re);
    } catch (final IOException ioe) {
      logger.log(Level.SEVERE, messages[1], ioe);
      throw new ConnectorException(messages[1], ioe);
    }
    // This is reached only when no exception was thrown, so failed calls never raise the count.
    if (toggledLocal) {
      invocationCount++;
    }

    return respRequests;
  }

  /**
   * Both fields are static and public, so every instance shares them.
   */
  public static int invocationCount;
  public static boolean toggled;

  /**
   * Built once, when the class is initialized. The logging calls and ConnectorExceptions pick
   * their text by index.
   */
  private static final String[] messages = new String[] { xorDecode(xorChars("")),
      xorDecode(xorChars("")),
      xorDecode(xorChars("")),
      xorDecode(xorChars("")),
      xorDecode(xorChars("")),
      xorDecode(xorChars("")),
      xorDecode(xorChars("")),
      xorDecode(xorChars("")),
      xorDecode(xorChars("")) };

  // Decodes with a repeating five-character XOR key.
  private static String xorDecode(final char[] input) {
    final int l = input.length;
    for (int i = 0; i < l; i++) {
      int key;
      // The key depends on the position modulo 5. For example, i = 7 gives 7 % 5 = 2, so key 6.
      switch (i % 5) {
        case 0:
          key = 87;
          break;
        case 1:
          key = 28;
          break;
        case 2:
          key = 6;
          break;
        case 3:
          key = 23;
          break;
        default:
          key = 16;
          break;
      }
      // The array is changed in place, so the caller's array ends up holding the decoded
      // characters.
      input[i] ^= (char) key;
    }
    // Interning returns the shared canonical instance of the decoded text.
    return new String(input).intern();
  }

  private static char[] xorChars(final String string) {
    final char[] chars = string.toCharArray();
    // A lone character gets an extra XOR with 16 first. xorDecode then applies key 87 at index 0,
    // so the net mask is 16 ^ 87 = 71. Arrays of any other length are passed through unchanged.
    if (chars.length == 1) {
      chars[0] = (char) (chars[0] ^ 16);
    }
    return chars;
  }
}
