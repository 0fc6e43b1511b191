package com.solvozo.base.server;

import com.solvozo.base.shared.logging.SimpleLogConfig;

import java.util.logging.Filter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Lets each session log at the level of its own log configuration: the
 * {@link SimpleLogConfig} its container services hold under {@link #LOG_CONFIG_KEY}.
 */
public final class SessionLogConfigProvider {

	public static final String LOG_CONFIG_KEY = SimpleLogConfig.class.getName();

	private static boolean initialized = false;

	private SessionLogConfigProvider() {
	}

	/**
	 * Puts a filter on the handlers of the root logger (once) that drops the records below the
	 * level of the current session's log configuration.
	 */
	public static synchronized void initializeLogManager() {
		if (initialized) {
			return;
		}
		initialized = true;
		for (Handler handler : java.util.logging.Logger.getLogger("").getHandlers()) {
			handler.setFilter(new SessionLevelFilter(handler.getFilter()));
		}
	}

	/**
	 * @return the log configuration of the current session, <code>null</code> if there is none
	 */
	public static SimpleLogConfig getLogConfig() {
		ULCSession session = ULCSession.currentSession();
		if (session == null || session.getContainerServices() == null) {
			return null;
		}
		Object config = session.getContainerServices().getAttribute(LOG_CONFIG_KEY);
		return config instanceof SimpleLogConfig ? (SimpleLogConfig) config : null;
	}

	private static final class SessionLevelFilter implements Filter {

		private final Filter next;

		SessionLevelFilter(Filter next) {
			this.next = next;
		}

		public boolean isLoggable(LogRecord record) {
			SimpleLogConfig config = getLogConfig();
			if (config != null && config.getLevel() != null
					&& record.getLevel().intValue() < config.getLevel().getJavaLevel().intValue()) {
				return false;
			}
			return next == null || next.isLoggable(record);
		}
	}
}
