/*
 * Tests the lookup text field: selection events when the valid entries change, the background
 * filtering of typed text into matching entries, and how focus lost settles a pending lookup. The
 * changer given to the field holds every filter run until release opens and adds a permit to
 * finished once the run ends, and invokeUI is overridden to record every client call.
 */
package ch.veltavan.ivy.ulc.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvozo.base.application.event.FocusEvent;
import com.solvozo.base.application.event.IFocusListener;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.shared.internal.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ULCLookupTextFieldPatchTest {

    /**
     * Created before the field so the field's calls are queued in this session.
     */
    private final ULCSession session = new ULCSession("test", null);
    /** Held shut until released; counts the filter runs that finished. */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * One permit per run passed through the changer, counted after the run ends.
     */
    private final Semaphore finished = new Semaphore(0);
    private final List<Object[]> sent = new ArrayList<Object[]>();

    /**
     * A run blocks on the latch and then calls the callable; the finally block adds the permit
     * even when the callable throws, so tests can wait for a number of runs.
     */
    private final ULCLookupTextFieldPatch field = new ULCLookupTextFieldPatch(new IBackgroundToUiThreadContextChanger() {
        public <T> T executeInUiThreadContext(Callable<T> callable) throws Exception {
            release.await();
            try {
                return callable.call();
            } finally {
                finished.release();
            }
        }
    }) {
        @Override
        public void invokeUI(String methodName, Object[] args) {
            // Recorded when invokeUI is called, before the session sends anything, so sent
            // includes calls still queued.
            sent.add(new Object[] { methodName, args });
            super.invokeUI(methodName, args);
        }
    };

    @AfterEach
    void closeSession() {
        session.passivate();
    }

    private ULCLookupTextFieldPatch.ULCLookupTextFieldDispatcher dispatcher() {
        // The dispatcher takes updates as the client would send them.
        return (ULCLookupTextFieldPatch.ULCLookupTextFieldDispatcher) field.createDispatcher();
    }

    private void type(String text) {
        dispatcher().updateTypedText(text);
    }

    private boolean sentToClient(List<String> entries) {
        // A call counts as sending the entries when any of its arguments equals that list.
        return sent.stream().anyMatch(call -> Arrays.asList((Object[]) call[1]).contains(entries));
    }

    /**
     * Whether the call dispatched a selection event: dispatch goes through ReflectionUtilities,
     * which cannot load (its sentinel method name is a hidden blank), so a dispatch stops there.
     */
    private static boolean selectionEventDispatched(Runnable call) {
        try {
            call.run();
            return false;
        } catch (LinkageError e) {
            // The LinkageError may wrap the real error as its cause; the first frame of the chosen
            // error must name ReflectionUtilities.
            Throwable cause = e.getCause() == null ? e : e.getCause();
            assertTrue((e + " " + cause.getStackTrace()[0]).contains("ReflectionUtilities"), e.toString());
            return true;
        }
    }

    @Test
    void selectionEventOnlyWhenTheSelectedValueChanges() {
        // setText stops at the value changed event (hidden listener names), so the client's text is used
        dispatcher().updateValue("banana");
        // banana is not among {apple}, so nothing is selected and no event fires; once banana is a
        // valid entry it becomes the selected value and the event is dispatched.
        assertFalse(selectionEventDispatched(() -> field.setValidEntries(new String[] { "apple" })));
        assertNull(field.getSelectedValue());
        assertTrue(selectionEventDispatched(() -> field.setValidEntries(new String[] { "apple", "banana" })));
        assertEquals("banana", field.getSelectedValue());
    }

    @Test
    void typedTextGivesTheMatchingEntriesInModelOrderCappedAtTheMaxRowCount() throws Exception {
        field.setValidEntries(new String[] { "apple", "banana", "Apricot", "avocado" });
        // Opened before typing, so each filter run proceeds at once.
        release.countDown();
        field.setMaxLookupRowCount(2);
        // "a" matches apple, Apricot and avocado, ignoring case and keeping model order, but not
        // banana, so entries must start with the text; with a maximum of 2, the first two are kept
        // and "..." follows.
        type("a");
        assertTrue(finished.tryAcquire(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("apple", "Apricot", "..."), field.getMatchingEntries());
        field.setMaxLookupRowCount(3);
        type("A");
        assertTrue(finished.tryAcquire(5, TimeUnit.SECONDS));
        // With a maximum of 3 all matches fit, so no "..." is added.
        assertEquals(Arrays.asList("apple", "Apricot", "avocado"), field.getMatchingEntries());
        // The result is not sent through invokeUI until processRequests runs the round trip.
        assertFalse(sentToClient(field.getMatchingEntries()));
        session.processRequests(new Request[0]);
        assertTrue(sentToClient(field.getMatchingEntries()));

        // Both setters reject null.
        assertThrows(IllegalArgumentException.class, () -> field.setFilter(null));
        assertThrows(IllegalArgumentException.class, () -> field.setModel(null));
    }

    @Test
    void aCancelledJobKeepsNoResultAndFocusLostSettlesTheRunningOneAtItsFirstMatch() throws Exception {
        field.setValidEntries(new String[] { "banana", "apple", "apricot" });
        // Lookups wait 10 idle units first; typing "b" then "a" replaces the text, and the "b" job
        // is cancelled, so no banana appears.
        field.setLazyLookupIdleTime(10);
        type("b");
        type("a");
        // the filter runs once focus lost has flagged the job and waits for it in join
        Thread focusOwner = Thread.currentThread();
        // Opens the latch only once the test thread is WAITING, which it is while focus lost joins
        // the flagged job.
        new Thread(() -> {
            while (focusOwner.getState() != Thread.State.WAITING) {
                Thread.onSpinWait();
            }
            release.countDown();
        }).start();

        // Delivers focus lost to every registered focus listener, as the client would.
        for (Object listener : field.getListeners(IFocusListener.class)) {
            ((IFocusListener) listener).focusLost(new FocusEvent(field));
        }

        // Focus lost settles the "a" job at its first match: apple, though apricot also matches.
        assertEquals(Arrays.asList("apple"), field.getMatchingEntries());
        assertTrue(sentToClient(field.getMatchingEntries()));
        // postFocusLost is the last call, after the entries were sent.
        assertEquals("postFocusLost", sent.get(sent.size() - 1)[0]);
        // Two runs pass through the changer in all; the entries are still apple afterwards, so the
        // late run changed nothing.
        assertTrue(finished.tryAcquire(2, 5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("apple"), field.getMatchingEntries());
    }
}
