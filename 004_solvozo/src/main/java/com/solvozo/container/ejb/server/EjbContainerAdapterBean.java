/*
 * Adapts a ULC session to a stateful EJB session bean. The lifecycle callbacks build the data
 * stream provider, carrier stream provider and coder registry from init parameters read through
 * the container services, and create the session on ejbCreate. Passivation drops those transient
 * helpers and activation rebuilds them. processRequests unwraps the request bytes through the
 * carrier and data layers, lets the session answer, and wraps the responses the same way. License
 * checks gate each call, and a failed check writes a single error request back instead. The inner
 * services class answers caller identity from the session context and init parameters from the
 * JNDI environment, so setSessionContext and createContainerServices must run before any provider
 * is built.
 */
package com.solvozo.container.ejb.server;

import com.solvozo.base.server.AbstractContainerServices;
import com.solvozo.base.server.IContainerServices;
import com.solvozo.base.server.IServerApplicationListener;
import com.solvozo.base.server.ISession;
import com.solvozo.base.server.ServerApplicationEvent;
import com.solvozo.base.server.SessionLogConfigProvider;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.server.streamcoder.ServerCoderRegistryProviderFactory;
import com.solvozo.base.shared.CarrierStreamProviderFactory;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.DataStreamProviderFactory;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IDataInputStream;
import com.solvozo.base.shared.IDataOutputStream;
import com.solvozo.base.shared.IDataStreamProvider;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.internal.Anything;
import com.solvozo.base.shared.internal.PackageUtilities;
import com.solvozo.base.shared.internal.Request;
import com.solvozo.base.shared.internal.ServiceLoader;
import com.solvozo.base.shared.internal.StringUtilities;
import com.solvozo.base.shared.internal.ThrowableUtilities;
import com.solvozo.base.shared.internal.UlcObjectInputStream;
import com.solvozo.base.shared.internal.UlcObjectOutputStream;
import com.solvozo.base.shared.internal.VersionInfo;
import com.solvozo.base.shared.logging.Level;
import com.solvozo.base.shared.logging.Logger;
import com.solvozo.base.shared.logging.SimpleLogConfig;
import com.solvozo.license.base.runtimecheck.LicenseCheck;
import com.solvozo.license.base.runtimecheck.LicenseCheckException;
import com.solvozo.license.base.runtimecheck.LicenseModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/** Session bean that delegates request processing to an ULCSession. */
public class EjbContainerAdapterBean implements SessionBean {
    private static final Logger logger;
    /**
     * Key that lookupSessionName resolves through lookupEnvironmentValue; if no value is found,
     * bean creation fails.
     */
    private static final String sessionNameKey = decodeString(encodeChars(""));
    /**
     * Lookup keys and log texts used by index throughout the bean. Each entry is produced by
     * decodeString during class initialisation, before the static block runs.
     */
    private static final String[] strings = new String[]{
        decodeString(encodeChars("")), // 0
        decodeString(encodeChars("")), // 1
        decodeString(encodeChars("")), // 2
        decodeString(encodeChars("")), // 3
        decodeString(encodeChars("")), // 4
        decodeString(encodeChars("")), // 5
        decodeString(encodeChars("")), // 6
        decodeString(encodeChars("")), // 7
        decodeString(encodeChars("")), // 8
        decodeString(encodeChars("")), // 9
        decodeString(encodeChars("")), // 10
        decodeString(encodeChars("")), // 11
        decodeString(encodeChars("")), // 12
        decodeString(encodeChars("")), // 13
        decodeString(encodeChars("")), // 14
        decodeString(encodeChars("")), // 15
        decodeString(encodeChars("")), // 16
        decodeString(encodeChars("")), // 17
    };
    /**
     * Created in ejbCreate and then passivated and activated along with the bean.
     */
    private ISession session;
    /**
     * Stays null until the first processRequests call, which builds it lazily; ejbCreate resets it
     * to null. Unlike the four fields below, it is not transient.
     */
    private List<LicenseCheck> licenseChecks;
    private SessionContext sessionContext;
    private IContainerServices containerServices;
    /**
     * These three helpers are derived from init parameters. ejbPassivate nulls them and
     * ejbActivate rebuilds them.
     */
    private transient IDataStreamProvider dataStreamProvider;
    private transient ICarrierStreamProvider carrierStreamProvider;
    private transient CoderRegistry coderRegistry;
    /**
     * Created on first use by getInitialContext and reused afterwards.
     */
    private transient InitialContext initialContext;

    /**
     * Returns the characters unchanged unless the input has exactly one character, which is XORed
     * with 'q'. decodeString then XORs it again with the key for position 0.
     */
    private static char[] encodeChars(final String input) {
        final char[] chars = input.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 'q';
        }

        return chars;
    }

    /** Decodes a string obfuscated with a repeating five-character XOR key. */
    private static String decodeString(final char[] input) {
        // Mutates the array in place, with the key chosen by position modulo 5; for example, index
        // 7 gives 7 % 5 = 2 and uses 'e'.
        for (int i = 0, len = input.length; i < len; i++) {
            input[i] ^= ((i % 5 == 0) ? '1' :
                        (i % 5 == 1) ? '\u001a' :
                        (i % 5 == 2) ? 'e' :
                        (i % 5 == 3) ? 'x' : 'q');
        }

        return new String(input).intern();
    }

    /** Decodes a string of the container services with their own XOR key. */
    private static String decodeServicesString(final char[] input) {
        // Same positional scheme with numeric keys; for example, index 6 gives 6 % 5 = 1 and is
        // XORed with 113.
        for (int i = 0, len = input.length; i < len; i++) {
            input[i] ^= ((i % 5 == 0) ? 8 :
                        (i % 5 == 1) ? 113 :
                        (i % 5 == 2) ? 7 :
                        (i % 5 == 3) ? 91 : 74);
        }

        return new String(input).intern();
    }

    static {
        // The version info is registered before the logger exists, and the log manager is
        // initialised only after the logger has been created.
        VersionInfo.addVersionInfo(EjbContainerAdapterBean.class, decodeString(encodeChars("")));
        logger = Logger.getLogger(EjbContainerAdapterBean.class);
        SessionLogConfigProvider.initializeLogManager();
    }

    private String lookupEnvironmentValue(final String key) {
        try {
            // A NamingException, including a name that is absent, yields null, so callers cannot
            // tell a missing entry from a failed lookup.
            final Object value = getInitialContext().lookup(strings[3] + key);

            return (value != null) ? value.toString() : null;
        } catch (final NamingException ignored) {
            return null;
        }
    }

    private InitialContext getInitialContext() throws NamingException {
        // Lazy creation also covers the case where the transient field is null after the bean has
        // been restored.
        if (initialContext == null) {
            initialContext = new InitialContext();
        }

        return initialContext;
    }

    @Override
    public void ejbActivate() {
        logger.log(Level.INFO, strings[2]);
        // The rebuild order matters: the providers read init parameters from the non-transient
        // containerServices, listeners must receive the new registry, and the session is activated
        // only after all three helpers exist.
        dataStreamProvider = createDataStreamProvider();
        carrierStreamProvider = createCarrierStreamProvider();
        coderRegistry = createCoderRegistry();
        notifyApplicationListeners();
        session.activate();
        logger.log(Level.INFO, strings[0]);
    }

    private void notifyApplicationListeners() {
        // Every IServerApplicationListener found through ServiceLoader gets the current
        // coderRegistry. This runs on both create and activate, so a listener may be called more
        // than once for one bean.
        final ServerApplicationEvent event = new ServerApplicationEvent(this, coderRegistry);

        for (final IServerApplicationListener listener : ServiceLoader.load(IServerApplicationListener.class)) {
            listener.applicationInitialized(event);
        }
    }

    public void ejbCreate() {
        logger.log(Level.INFO, strings[2]);
        final SimpleLogConfig config = new SimpleLogConfig();
        // The log level is optional: without an environment value, the config keeps its default
        // level.
        final String level = lookupEnvironmentValue(strings[17]);

        if (level != null) {
            config.setLevel(Level.parse(level));
        }

        // Container services must exist before the create* helpers below, because each one reads
        // its init parameter through them.
        containerServices = createContainerServices();
        // The log config is stored as an attribute on the same services object that the session is
        // created with.
        containerServices.setAttribute(strings[16], config);

        dataStreamProvider = createDataStreamProvider();
        carrierStreamProvider = createCarrierStreamProvider();
        coderRegistry = createCoderRegistry();
        notifyApplicationListeners();
        // Fails with EJBException if no session name is configured, leaving the bean uncreated.
        session = createSession(lookupSessionName(), containerServices);
        // Forces the license checks to be rebuilt on the first request.
        licenseChecks = null;
        logger.log(Level.INFO, strings[0]);
    }

    @Override
    public void ejbPassivate() {
        logger.log(Level.INFO, strings[2]);
        // The session is passivated while the helpers still exist; the helpers are then released.
        session.passivate();
        dataStreamProvider = null;
        carrierStreamProvider = null;
        coderRegistry = null;
        logger.log(Level.INFO, strings[0]);
    }

    @Override
    public void ejbRemove() {
        // Only logs; the session is not passivated or otherwise touched here.
        logger.log(Level.INFO, strings[2]);
        logger.log(Level.INFO, strings[0]);
    }

    /**
     * Reads some requests, lets the session process them and writes the responses as result.
     */
    public byte[] processRequests(final byte[] requestData) throws RemoteException {
        try {
            logger.log(Level.FINE, strings[2]);

            // The output chain is built first because a failed license check also writes its error
            // reply through it. Bytes flow from the object stream through the data layer and the
            // carrier layer into this buffer.
            final ByteArrayOutputStream requestResultData = new ByteArrayOutputStream();
            final OutputStream carrierOutputStream = carrierStreamProvider.getCarrierOutputStream(requestResultData);
            final IDataOutputStream dataOutputStream = dataStreamProvider.getDataOutputStream(carrierOutputStream);
            final IObjectOutputStream out = new UlcObjectOutputStream(dataOutputStream, coderRegistry);

            if (checkLicenses(out)) {
                // The input chain mirrors the output one. It is read only when the licenses pass,
                // so after a failure the request bytes are ignored.
                final InputStream carrierInputStream = carrierStreamProvider.getCarrierInputStream(new ByteArrayInputStream(requestData));
                final IDataInputStream dataInputStream = dataStreamProvider.getDataInputStream(carrierInputStream);
                final IObjectInputStream in = new UlcObjectInputStream(dataInputStream, coderRegistry);
                final Request[] requests = Request.readRequests(in);

                // Input is closed before the session processes the requests.
                in.close();

                final Request[] responses = session.processRequests(requests);

                Request.writeRequests(responses, out);
            }

            // Closing before toByteArray lets any data buffered in the wrapping layers reach
            // requestResultData.
            out.close();

            final byte[] result = requestResultData.toByteArray();

            logger.log(Level.FINE, strings[0]);

            return result;

        } catch (final IOException e) {
            // Only IOException becomes a RemoteException; runtime exceptions from the session
            // propagate unchanged.
            logger.log(Level.SEVERE, strings[1], e);
            throw new RemoteException(strings[1], e);
        }
    }

    @Override
    public void setSessionContext(final SessionContext sessionContext) {
        logger.log(Level.INFO, strings[2], sessionContext);
        // ContainerServicesImpl reads this context for the caller principal and role checks.
        this.sessionContext = sessionContext;
        logger.log(Level.INFO, strings[0]);
    }

    /**
     * Returns null while the bean is passivated.
     */
    public CoderRegistry getCoderRegistry() {
        return coderRegistry;
    }

    /**
     * Overridable factory; the default creates a plain ULCSession.
     */
    protected ULCSession createSession(final String sessionName, final IContainerServices containerServices) {
        return new ULCSession(sessionName, containerServices);
    }

    protected IContainerServices createContainerServices() {
        return new ContainerServicesImpl();
    }

    private IDataStreamProvider createDataStreamProvider() {
        // Each provider or registry below is chosen by the value of its own init parameter, which
        // may be null when the parameter is not configured.
        return DataStreamProviderFactory.createDataStreamProvider(containerServices.getInitParameter(strings[6]));
    }

    private ICarrierStreamProvider createCarrierStreamProvider() {
        return CarrierStreamProviderFactory.createCarrierStreamProvider(containerServices.getInitParameter(strings[7]));
    }

    private CoderRegistry createCoderRegistry() {
        return ServerCoderRegistryProviderFactory.createCoderRegistryProvider(containerServices.getInitParameter(strings[4])).getCoderRegistry();
    }

    private boolean checkLicenses(final IObjectOutputStream out) throws IOException {
        try {
            // The license setup runs once per bean. strings[9] is added to the package names, and
            // each LicenseModule removes the names it covers before its LicenseCheck is created.
            if (licenseChecks == null) {
                final Set<String> packages = PackageUtilities.listPackageNames();

                packages.add(strings[9]);

                final ServiceLoader<LicenseModule> modules = ServiceLoader.load(LicenseModule.class);

                licenseChecks = new ArrayList<>();

                for (final LicenseModule module : modules) {
                    removeCoveredPackages(packages, module);

                    final LicenseCheck check = LicenseCheck.create(strings[8], module);

                    licenseChecks.add(check);

                    check.setProductId(module.getProductId());
                    check.setProductVersion(module.getProductVersion());
                }

                // Setup fails if no module was found, or if some package is still not covered by
                // any module.
                if (licenseChecks.size() == 0) {
                    throw new LicenseCheckException(String.format(strings[14], LicenseModule.class.getName()));
                }

                if (packages.size() > 0) {
                    throw new LicenseCheckException(String.format(strings[13], LicenseModule.class.getName(), packages));
                }
            }

            // Limit, feature and option checks run for every module on every call; the limit is
            // checked against Integer.MAX_VALUE.
            for (final LicenseCheck check : licenseChecks) {
                check.checkLimit(strings[12], Integer.MAX_VALUE);
                check.checkFeature(strings[11]);
                check.checkOption(strings[15]);
            }

            return true;

        } catch (final LicenseCheckException ex) {
            // The failure becomes one Request with id 1 and the exception text. The caller then
            // skips request processing and returns only this reply.
            final Request req = new Request(1, strings[10], new Anything(ThrowableUtilities.toString(ex)));

            Request.writeRequests(new Request[]{req}, out);

            return false;
        }
    }

    /**
     * Removes every package name that is a prefix of the module's class name; for example, with
     * {"a.b", "x.y"} and module class "a.b.c.M", only "x.y" remains.
     */
    private static void removeCoveredPackages(final Set<String> packages, final LicenseModule module) {
        final Iterator<String> itr = packages.iterator();

        while (itr.hasNext()) {
            final String s = itr.next();

            if (module.getClass().getName().startsWith(s)) {
                itr.remove();
            }
        }
    }

    private String lookupSessionName() {
        logger.log(Level.INFO, strings[2]);

        // Reads the session name from the environment; a null result is treated as a configuration
        // error.
        final String sessionName = lookupEnvironmentValue(sessionNameKey);

        if (sessionName == null) {
            logger.log(Level.SEVERE, strings[5]);
            throw new EJBException(strings[5]);
        }

        logger.log(Level.INFO, strings[0], sessionName);

        return sessionName;
    }

    /* Container services backed by the session context and the JNDI environment. */
    private class ContainerServicesImpl extends AbstractContainerServices {
        /**
         * Lookup and log texts for the services, built by decodeServicesString.
         */
        private final static String[] strings = new String[] {
		decodeServicesString("".toCharArray()), // 0
		decodeServicesString("".toCharArray()), // 1
        };
        public ContainerServicesImpl() {
            super(2);
        }

        @Override
        public Principal getUserPrincipal() {
            // Delegates to the outer bean's context, so setSessionContext must have run first.
            return sessionContext.getCallerPrincipal();
        }

        @Override
        public boolean isUserInRole(final String name) {
            return sessionContext.isCallerInRole(name);
        }

        @Override
        public String[] getInitParameterNames() {
            try {
                final List<String> envEntries = new ArrayList<String>();

                // Only bindings whose class name is java.lang.String are kept, so environment
                // entries of other types are left out of the result.
                final NamingEnumeration<NameClassPair> namingEnumeration = getInitialContext().list(strings[1]);

                while (namingEnumeration.hasMore()) {
                    final NameClassPair pair = namingEnumeration.next();

                    if (pair.getClassName().equals(String.class.getName())) {
                        envEntries.add(pair.getName());
                    }
                }

                return envEntries.toArray(StringUtilities.EMPTY_STRING_ARRAY);

            } catch (final NamingException e) {
                // A failed listing is logged and reported as no parameters rather than as an
                // error.
                logger.log(Level.WARNING, strings[0], e);
                return StringUtilities.EMPTY_STRING_ARRAY;
            }
        }

        @Override
        public String getInitParameter(final String key) {
            // Uses the outer bean's lookup, so a missing or failed entry returns null.
            return lookupEnvironmentValue(key);
        }
    }
}
