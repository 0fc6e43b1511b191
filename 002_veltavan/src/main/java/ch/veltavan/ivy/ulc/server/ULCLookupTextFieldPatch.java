/*
 * Server half of a text field that offers completions from a list of valid entries and tracks
 * whether the typed text exactly matches one of them. Text typed on the client arrives through the
 * dispatcher and starts a FilterJob thread, which runs the filter over the model through the
 * context changer. The matches reach the client as the "choicesVisible" state when a session round
 * trip ends. Setting the text, filter or model, or a change in the model's data, recomputes the
 * selected value and fires a selection event when it changes. fFilter and fLastMatchingEntries are
 * shared between the request thread and filter jobs, and filter() is synchronized on the
 * component.
 */
package ch.veltavan.ivy.ulc.server;

import ch.veltavan.ivy.ulc.client.UILookupTextFieldPatch;

import com.valnevo.ulc.community.lookuptextfield.application.DefaultLookupTextFieldModel;
import com.valnevo.ulc.community.lookuptextfield.application.ILookupTextFieldModel;
import com.valnevo.ulc.community.lookuptextfield.application.ILookupTextFieldModelListener;
import com.valnevo.ulc.community.lookuptextfield.application.LookupTextFieldEvent;
import com.valnevo.ulc.community.lookuptextfield.application.event.ILookupTextFieldSelectionListener;
import com.valnevo.ulc.community.lookuptextfield.application.event.LookupTextFieldSelectionEvent;
import com.valnevo.ulc.community.lookuptextfield.application.filter.IStringFilter;
import com.valnevo.ulc.community.lookuptextfield.application.filter.Perl5RegExpStringFilter;
import com.solvozo.base.application.ClientContext;
import com.solvozo.base.application.ULCTextField;
import com.solvozo.base.application.event.FocusEvent;
import com.solvozo.base.application.event.IFocusListener;
import com.solvozo.base.application.event.IRoundTripListener;
import com.solvozo.base.application.event.RoundTripEvent;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.ULCIcon;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.shared.UlcEventCategories;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

@SuppressWarnings("serial")
public class ULCLookupTextFieldPatch extends ULCTextField implements
        ILookupTextFieldModelListener {

    private static final Logger ANONYMOUS_LOGGER = Logger.getAnonymousLogger();
    private IStringFilter fFilter;
    private ILookupTextFieldModel fModel;
    /**
     * Cap on the entries filter() collects before it appends "..."; it stays on the server and is
     * never uploaded to the client.
     */
    private int fMaxLookupRowCount;
    private int fVisibleLookupRowCount;
    private Color fErrorForeground;
    private ULCIcon fIndicatorIcon;
    private int fIndicatorIconGap;
    private String fSelectedValue;
    /**
     * Milliseconds; sent to the client and also used as the longest time updateTypedText blocks
     * waiting for a new filter job.
     */
    private int fLazyLookupIdleTime;
    /**
     * Last list of matches; null until a filter job finishes without being cancelled or
     * setMatchingEntries runs.
     */
    private List<String> fLastMatchingEntries = null;
    private boolean fForcedSelection;
    /**
     * Most recent filter job; each typed-text update cancels it and replaces it.
     */
    private FilterJob fFilterJob;
    /**
     * Runs each filter job's work in the UI thread context; init requires it to be non-null only
     * by assertion.
     */
    private IBackgroundToUiThreadContextChanger fSecurityExecutionContextChanger;

    /**
     * Constructs a <code>ULCLookupTextField</code> with an {@link DefaultLookupTextFieldModel} and
     * a {@link Perl5RegExpStringFilter}.
     *
     * @param securityExecutionContextChanger
     *            not <code>null</code>
     */
    public ULCLookupTextFieldPatch(
            IBackgroundToUiThreadContextChanger securityExecutionContextChanger) {
        super();
        init(securityExecutionContextChanger);
    }

    /**
     * Constructs a <code>ULCLookupTextField</code> with an {@link DefaultLookupTextFieldModel} and
     * a {@link Perl5RegExpStringFilter}.
     *
     * @param text
     *            the initial text to be displayed
     * @param securityExecutionContextChanger
     *            not <code>null</code>
     */
    public ULCLookupTextFieldPatch(String text,
            IBackgroundToUiThreadContextChanger securityExecutionContextChanger) {
        super(text);
        init(securityExecutionContextChanger);
    }

    /**
     * Constructs a <code>ULCLookupTextField</code> with an {@link DefaultLookupTextFieldModel} and
     * a {@link Perl5RegExpStringFilter}.
     *
     * @param columns
     *            the number of columns to use to calculate the preferred width
     * @param securityExecutionContextChanger
     *            not <code>null</code>
     */
    public ULCLookupTextFieldPatch(int columns,
            IBackgroundToUiThreadContextChanger securityExecutionContextChanger) {
        super(columns);
        init(securityExecutionContextChanger);
    }

    /**
     * Constructs a <code>ULCLookupTextField</code> with an {@link DefaultLookupTextFieldModel} and
     * a {@link Perl5RegExpStringFilter}.
     *
     * @param text
     *            the initial text to be displayed
     * @param columns
     *            the number of columns to use to calculate the preferred width
     * @param securityExecutionContextChanger
     *            not <code>null</code>
     */
    public ULCLookupTextFieldPatch(String text, int columns,
            IBackgroundToUiThreadContextChanger securityExecutionContextChanger) {
        super(text, columns);
        init(securityExecutionContextChanger);
    }

    /**
     * Shared by every constructor after the superclass constructor runs: sets the defaults (30 max
     * rows, 10 visible rows, 200 ms idle time, forced selection on) and installs the focus
     * listener.
     */
    private void init(IBackgroundToUiThreadContextChanger securityExecutionContextChanger) {
        assert securityExecutionContextChanger != null : "Parameter securityExecutionContextChanger must not be null";
        fSecurityExecutionContextChanger = securityExecutionContextChanger;
        fFilter = new Perl5RegExpStringFilter();
        fModel = new DefaultLookupTextFieldModel(new String[0]);
        fMaxLookupRowCount = 30;
        fVisibleLookupRowCount = 10;
        fErrorForeground = Color.red;
        fIndicatorIcon = null;
        fIndicatorIconGap = 0;
        fSelectedValue = null;
        fLazyLookupIdleTime = 200;
        fForcedSelection = true;

        // Sets the delivery mode for focus events on this component before the focus listener
        // below is registered.
        ClientContext.setEventDeliveryMode(this, UlcEventCategories.FOCUS_EVENT_CATEGORY, 1);

        addFocusListener(new IFocusListener() {
            public void focusGained(final FocusEvent e) {}

            // On focus loss a pending job is told to stop once it has any match, is waited for
            // without a timeout, and has its result pushed by a direct roundTripWillEnd call. The
            // choices therefore match the last typed text before the client receives
            // postFocusLost.
            public void focusLost(final FocusEvent e) {
                try {
                    if (fFilterJob != null) {
                        try {
                            fFilterJob.abortAfterFirstResult();
                            fFilterJob.join();
                            // Passing null works because roundTripWillEnd never reads its event
                            // argument.
                            fFilterJob.roundTripWillEnd(null);
                        } catch (InterruptedException e1) {
                        }
                    }
                } finally {
                    // Placed in finally so the client call still happens if waiting for the job
                    // fails.
                    invokeUI("postFocusLost");
                }
            }
        });
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        // Pushes every client-side property at upload; fMaxLookupRowCount is absent because only
        // filter() uses it.
        setStateUI("visibleLookupRowCount", null, Integer.valueOf(fVisibleLookupRowCount));
        setStateUI("errorForeground", null, fErrorForeground);
        setStateUI("indicatorIcon", null, fIndicatorIcon);
        setStateUI("indicatorIconGap", null, Integer.valueOf(fIndicatorIconGap));
        setStateUI("selectedValue", null, fSelectedValue);
        setStateUI("lazyLookupIdleTime", null, Integer.valueOf(fLazyLookupIdleTime));
        setStateUI("forcedSelection", null, Boolean.valueOf(fForcedSelection));
    }

    /**
     * Cancelling makes the old job's filter loop stop and keeps its result from being stored. The
     * new job then blocks this call for up to fLazyLookupIdleTime ms; see FilterJob.schedule.
     */
    private void updateTypedText(String typedText) {
        if (fFilterJob != null) {
            fFilterJob.cancel();
        }
        fFilterJob = new FilterJob(typedText);
        fFilterJob.schedule(fLazyLookupIdleTime);
    }

    /**
     * Only records the client's choice: no state is sent back and no selection event fires, unlike
     * updateSelectedValue.
     */
    private void updateSelectedValueFromClient(String selectedValue) {
        fSelectedValue = selectedValue;
    }

    /**
     * Derives the selection from the text via select(), so it is either an exact model entry or
     * null. For example, with the entry "Bern", the text "Bern" gives "Bern" and "bern" gives
     * null. Listeners get an event only when the result differs from the previous value.
     */
    private void updateSelectedValue(String text) {
        String oldSelectedValue = fSelectedValue;
        fSelectedValue = setStateUI("selectedValue", fSelectedValue, select(text));
        if (!equals(fSelectedValue, oldSelectedValue)) {
            dispatchEvent("lookupTextFieldSelection", "valueChanged",
                    new LookupTextFieldSelectionEvent(this, fSelectedValue));
        }
    }

    public IStringFilter getFilter() {
        return fFilter;
    }

    public void setFilter(IStringFilter filter) {
        if (filter == null) {
            throw new IllegalArgumentException("Filter must not be null.");
        }
        fFilter = filter;

        // Recomputes the selection for the current text once the new filter is in place.
        updateSelectedValue(getText());
    }

    public ILookupTextFieldModel getModel() {
        return fModel;
    }

    public void setModel(ILookupTextFieldModel model) {
        if (model == null) {
            throw new IllegalArgumentException("Model must not be null.");
        }
        // Passing the same instance does nothing. Otherwise the model listener moves to the new
        // model, so dataChanged follows it.
        if (fModel != model) {
            fModel.removeLookupTextFieldModelListener(this);
            fModel = model;
            fModel.addLookupTextFieldModelListener(this);

            updateSelectedValue(getText());
        }
    }

    /**
     * Constructs a DefaultLookupTextFieldModel with the delivered validEntries.
     */
    public void setValidEntries(String[] validEntries) {
        // Builds a fresh model instance each time, so setModel always replaces the model and
        // recomputes the selection.
        setModel(new DefaultLookupTextFieldModel(validEntries));
    }

    public int getMaxLookupRowCount() {
        return fMaxLookupRowCount;
    }

    public void setMaxLookupRowCount(int maxLookupRowCount) {
        // Takes effect on the next filter run; the value is not sent to the client.
        fMaxLookupRowCount = maxLookupRowCount;
    }

    public int getVisibleLookupRowCount() {
        return fVisibleLookupRowCount;
    }

    public void setVisibleLookupRowCount(int visibleLookupRowCount) {
        fVisibleLookupRowCount = setStateUI("visibleLookupRowCount", fVisibleLookupRowCount,
                visibleLookupRowCount);
    }

    public Color getErrorForeground() {
        return fErrorForeground;
    }

    public void setErrorForeground(Color errorForeground) {
        fErrorForeground = (Color) setStateUI("errorForeground", fErrorForeground, errorForeground);
    }

    public ULCIcon getIndicatorIcon() {
        return fIndicatorIcon;
    }

    public void setIndicatorIcon(ULCIcon indicatorIcon) {
        fIndicatorIcon = (ULCIcon) setStateUI("indicatorIcon", fIndicatorIcon, indicatorIcon);
    }

    public int getIndicatorIconGap() {
        return fIndicatorIconGap;
    }

    public void setIndicatorIconGap(int indicatorIconGap) {
        fIndicatorIconGap = setStateUI("indicatorIconGap", fIndicatorIconGap, indicatorIconGap);
    }

    public String getSelectedValue() {
        return fSelectedValue;
    }

    public int getLazyLookupIdleTime() {
        return fLazyLookupIdleTime;
    }

    /**
     * Sets the lazy lookup idle time. Values below 10 are raised to 10.
     */
    public void setLazyLookupIdleTime(int lazyLookupIdleTime) {
        // Clamped to at least 10, so 0 or -5 becomes 10. This also keeps FilterJob.schedule from
        // calling join(0), which would wait until the thread ends.
        fLazyLookupIdleTime = setStateUI("lazyLookupIdleTime", fLazyLookupIdleTime, Math.max(
                lazyLookupIdleTime, 10));
    }

    public boolean getForcedSelection() {
        return fForcedSelection;
    }

    public void setForcedSelection(boolean enable) {
        fForcedSelection = setStateUI("forcedSelection", fForcedSelection, enable);
    }

    @Override
    public void setText(String text) {
        // The selection is recomputed from the new text and may fire a selection event.
        super.setText(text);
        updateSelectedValue(text);
    }

    public void addSelectionListener(ILookupTextFieldSelectionListener listener) {
        addListener("lookupTextFieldSelection", listener);
    }

    public void removeSelectionListener(ILookupTextFieldSelectionListener listener) {
        removeListener("lookupTextFieldSelection", listener);
    }

    /**
     * Model listener callback: any data change can add or remove the entry that matches the
     * current text.
     */
    public void dataChanged(LookupTextFieldEvent event) {
        updateSelectedValue(getText());
    }

    /**
     * Synchronized on the component because fFilter is a single shared object whose pattern each
     * job overwrites, so two jobs cannot interleave setPattern and accept.
     */
    private synchronized List<String> filter(String pattern, FilterJob filterJob) {
        List<String> result = new ArrayList<String>();

        try {
            fFilter.setPattern(pattern);
        } catch (Exception ex) {
            // A pattern the filter rejects yields an empty list instead of failing the job.
            ANONYMOUS_LOGGER.log(Level.FINE,
                    "Filter in ULCLookupTextField could not be set.", ex);
            return new ArrayList<String>();
        }

        // Flags are checked before each entry: a cancelled job stops at once, and an aborted job
        // stops once it has at least one match.
        for (int index = 0; index < fModel.getSize(); index++) {

            if (filterJob.isCancelled()) {
                break;
            }

            if (filterJob.isAborted() && result.size() > 0) {
                break;
            }

            String curEntry = fModel.getEntryAt(index);

            if (fFilter.accept(curEntry)) {
                // Past the cap a single "..." signals further matches. With a cap of 30, the 31st
                // accepted entry is replaced by "..." and the list ends at 31 items.
                if (result.size() >= fMaxLookupRowCount) {
                    result.add("..."); //$NON-NLS-1$
                    break;
                } else {
                    result.add(curEntry);
                }
            }
        }
        return result;
    }

    /**
     * Exact, case-sensitive match against the model; null or whitespace-only input gives null
     * without scanning.
     */
    private String select(String inputValue) {
        if (inputValue == null || inputValue.trim().length() == 0) {
            return null;
        }

        for (int index = 0; index < fModel.getSize(); index++) {
            String curEntry = fModel.getEntryAt(index);

            if (curEntry.equals(inputValue)) {
                return inputValue;
            }
        }
        return null;
    }

    /**
     * {@link ClientContext} will use this method to determine which client side peer to create for
     * this server side component.
     *
     * @return The class name of the client side peer to create
     * @see ClientContext
     */
    @Override
    protected String typeString() {
        return UILookupTextFieldPatch.class.getName();
    }

    /**
     * Subclasses can overwrite this method to provide their own listener class.
     *
     * @return The listener class for this component
     */
    protected Class getLookupTextFieldSelectionListenerClass() {
        return ILookupTextFieldSelectionListener.class;
    }

    /**
     * Creates a new event for this component. You can use this method to overwrite the necessary
     * method in order to provide an Event subclass that contains more information.
     *
     * @param selectedValue
     *            The item which is selected
     * @return A new event or a specific subclass of the event
     */
    protected LookupTextFieldSelectionEvent createLookupTextFieldSelectionEvent(String selectedValue) {
        return new LookupTextFieldSelectionEvent(this, selectedValue);
    }

    /**
     * Dispatches the given event to the registered listeners.
     */
    protected void processLookupTextFieldSelectionEvent(String category,
            String listenerMethod, LookupTextFieldSelectionEvent event) {
        dispatchEvent(category, listenerMethod, event);
    }

    protected IDispatcher createDispatcher() {
        // Creates the dispatcher whose methods below forward client calls to this component.
        return new ULCLookupTextFieldDispatcher();
    }

    protected void setMatchingEntries(List<String> matchingEntries) {
        // Replaces the shown choices directly, bypassing any filter job.
        fLastMatchingEntries = matchingEntries;
        setStateUI("choicesVisible", fLastMatchingEntries); //$NON-NLS-1$
    }

    public List<String> getMatchingEntries() {
        return fLastMatchingEntries;
    }

    /**
     * Dispatcher which handles the events from Client-ULC to Server-ULC
     */
    protected class ULCLookupTextFieldDispatcher extends
            ULCTextFieldDispatcher {
        protected ULCLookupTextFieldDispatcher() {
            super(ULCLookupTextFieldPatch.this);
        }

        /**
         * Each method forwards to the outer component's method of the same name; they are final,
         * so subclasses override the outer methods instead.
         */
        public final void updateTypedText(String typedText) {
            ULCLookupTextFieldPatch.this.updateTypedText(typedText);
        }

        public final void updateSelectedValueFromClient(String selectedValue) {
            ULCLookupTextFieldPatch.this.updateSelectedValueFromClient(selectedValue);
        }

        public final Class getLookupTextFieldSelectionListenerClass() {
            return ULCLookupTextFieldPatch.this.getLookupTextFieldSelectionListenerClass();
        }

        public final LookupTextFieldSelectionEvent createLookupTextFieldSelectionEvent(
                String selectedValue) {
            return ULCLookupTextFieldPatch.this.createLookupTextFieldSelectionEvent(selectedValue);
        }

        public final void processLookupTextFieldSelectionEvent(String category,
                String listenerMethod, LookupTextFieldSelectionEvent event) {
            ULCLookupTextFieldPatch.this.processLookupTextFieldSelectionEvent(category,
                    listenerMethod, event);
        }
    }

    /**
     * One filtering pass for one typed text. It runs on its own thread and is registered as a
     * round-trip listener of the session current at construction, so it must be created on a
     * thread that has a current session. Its three flags are guarded by the job's monitor.
     */
    class FilterJob extends Thread implements IRoundTripListener {
        private String fTypedText;
        private boolean fAbortAfterFirstResult = false;
        private boolean fCancel = false;
        private boolean fResultAvailable = false;

        public FilterJob(String typedText) {
            super();
            fTypedText = typedText;
            // The registration lasts until a round trip ends with the job cancelled or finished,
            // so a slow job reports at a later round trip.
            ULCSession.currentSession().addRoundTripListener(this);
        }

        public synchronized boolean isAborted() {
            return fAbortAfterFirstResult;
        }

        public synchronized boolean isCancelled() {
            return fCancel;
        }

        @Override
        public void run() {
            try {
                // Filtering runs inside the context changer, so the model and filter are read in
                // the UI thread context rather than in the bare job thread.
                fSecurityExecutionContextChanger
                        .executeInUiThreadContext(new Callable<Void>() {
                            public Void call() throws Exception {

                                List<String> matchingEntries = filter(
                                        fTypedText, FilterJob.this);

                                // Checking fCancel under the job's lock, which cancel() also
                                // takes, keeps a job cancelled during filtering from publishing
                                // its stale list.
                                synchronized (FilterJob.this) {
                                    if (!fCancel) {
                                        fLastMatchingEntries = matchingEntries;
                                        fResultAvailable = true;
                                    }
                                }
                                return null;
                            }
                        });
            } catch (Exception ex) {
                ANONYMOUS_LOGGER
                        .log(Level.WARNING,
                            "UILookupTextFieldPatch could not join the filtering job.", ex);
            }
        }

        public synchronized void abortAfterFirstResult() {
            fAbortAfterFirstResult = true;
        }

        public synchronized void cancel() {
            fCancel = true;
        }

        /**
         * Starts the thread and blocks the caller for at most millis ms. With 200 ms and a 50 ms
         * filter, the result is ready before this round trip ends and is shown now. A 500 ms
         * filter is shown at the end of a later round trip.
         */
        public void schedule(long millis) {
            start();
            try {
                join(millis);
            } catch (InterruptedException ex) {
                ANONYMOUS_LOGGER
                        .log(Level.WARNING,
                            "UILookupTextFieldPatch could not join the filtering job.", ex);
            }
        }

        public void roundTripDidStart(RoundTripEvent roundTripEvent) {
        }

        /**
         * The job removes itself once it has a result or was cancelled, and only an uncancelled
         * result is pushed as "choicesVisible". An unfinished job stays registered and is checked
         * again when the next round trip ends.
         */
        public synchronized void roundTripWillEnd(RoundTripEvent roundTripEvent) {
            if (fCancel || fResultAvailable) {
                ULCSession.currentSession().removeRoundTripListener(this);
            }
            if (!fCancel && fResultAvailable) {
                setStateUI("choicesVisible", fLastMatchingEntries); //$NON-NLS-1$
            }
        }
    }
}
