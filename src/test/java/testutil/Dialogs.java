package testutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the modal dialogs that Swing code opens while it is open (tests run under a display, e.g. xvfb-run).
 * Each dialog shown is handed, on the event thread, to the answer registered for its title; a JOptionPane without
 * an answer is closed with OK and its message kept (messages()); any other dialog without an answer is hidden.
 */
public final class Dialogs implements AutoCloseable {

    /**
     * answer() may be called from the test thread while handle() reads on the event thread, so
     * both lock this map.
     */
    private final Map<String, Consumer<JDialog>> answers = new LinkedHashMap<String, Consumer<JDialog>>();
    private final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    /**
     * This set is compared by identity, not equals(). Only the watcher thread uses it once
     * started, so it has no lock.
     */
    private final Set<Window> handled = Collections.newSetFromMap(new IdentityHashMap<Window, Boolean>());
    private final Thread watcher;
    private volatile boolean open = true;

    /**
     * Starts answering dialogs.
     */
    public Dialogs() {
        // Windows already showing now are marked handled, so the watcher never answers them; only
        // dialogs shown after this point get an answer.
        for (final Window w : Window.getWindows()) {
            if (w.isShowing()) {
                handled.add(w);
            }
        }
        watcher = new Thread(this::watch, "dialog answerer");
        // A daemon thread cannot keep the test JVM alive if close() is never called.
        watcher.setDaemon(true);
        watcher.start();
    }

    /**
     * Sets the answer for the dialogs with a title (every time one is shown).
     *
     * @param title the dialog title
     * @param answer what to do with the dialog (run on the event thread while the dialog is open)
     * @return this
     */
    public Dialogs answer(final String title, final Consumer<JDialog> answer) {
        synchronized (answers) {
            answers.put(title, answer);
        }
        return this;
    }

    /**
     * Gets the messages of the JOptionPanes that were closed for want of an answer.
     *
     * @return the messages, in order
     */
    public List<String> messages() {
        synchronized (messages) {
            return new ArrayList<String>(messages);
        }
    }

    /**
     * Stops answering dialogs.
     */
    @Override
    public void close() throws InterruptedException {
        open = false;
        // The watcher checks the flag at least every 50 ms, so it normally ends well within this
        // one-second wait.
        watcher.join(1000);
    }

    private void watch() {
        while (open) {
            for (final Window w : Window.getWindows()) {
                // Forgetting a hidden dialog lets the same dialog object be answered again the
                // next time it is shown.
                if (!w.isShowing()) {
                    handled.remove(w);
                } else if (w instanceof JDialog && handled.add(w)) {
                    final JDialog dialog = (JDialog) w;
                    // Swing components must be touched on the event thread. A modal dialog keeps
                    // pumping events, so this runs while the dialog is open.
                    SwingUtilities.invokeLater(() -> handle(dialog));
                }
            }
            try {
                Thread.sleep(50);
            } catch (final InterruptedException e) {
                return;
            }
        }
    }

    private void handle(final JDialog dialog) {
        final Consumer<JDialog> answer;
        synchronized (answers) {
            answer = answers.get(dialog.getTitle());
        }
        if (answer != null) {
            answer.accept(dialog);
            return;
        }
        final List<JOptionPane> panes = all(dialog, JOptionPane.class);
        if (panes.isEmpty()) {
            dialog.setVisible(false);
        } else {
            // Only the first pane is answered. String.valueOf turns a null message into "null".
            messages.add(String.valueOf(panes.get(0).getMessage()));
            // Setting the value closes a dialog built by JOptionPane.
            panes.get(0).setValue(JOptionPane.OK_OPTION);
        }
    }

    /**
     * Answers a JOptionPane dialog with OK (or Yes).
     *
     * @param input the text typed in, or the text of the choice picked (showInputDialog); null for none
     * @return the answer
     */
    public static Consumer<JDialog> option(final Object input) {
        return dialog -> {
            // This throws AssertionError if the dialog holds no JOptionPane.
            final JOptionPane pane = find(dialog, JOptionPane.class, null);
            if (input != null) {
                pane.setInputValue(input);
                // Text input has no selection values. For a list of choices, the matching choice
                // object replaces the raw input; choices match by toString(), and the last match
                // wins.
                for (final Object choice : pane.getSelectionValues() == null ? new Object[0] : pane.getSelectionValues()) {
                    if (choice.toString().equals(input.toString())) {
                        pane.setInputValue(choice);
                    }
                }
            }
            pane.setValue(JOptionPane.OK_OPTION);
        };
    }

    /**
     * Clicks the button with a text.
     *
     * @param container where the button is
     * @param text the button text
     */
    public static void click(final Container container, final String text) {
        find(container, AbstractButton.class, text).doClick();
    }

    /**
     * Gets the first component of a type (depth first, in the order they were added) with a text.
     *
     * @param container where to look
     * @param type the type
     * @param text the text of the button; null for any
     * @return the component
     */
    public static <T> T find(final Container container, final Class<T> type, final String text) {
        for (final T c : all(container, type)) {
            // Only AbstractButtons have a text here, so with a non-null text no other type can
            // match.
            if (text == null || text.equals(textOf(c))) {
                return c;
            }
        }
        // For example, "no JButton OK".
        throw new AssertionError("no " + type.getSimpleName() + (text == null ? "" : " " + text));
    }

    private static String textOf(final Object c) {
        return c instanceof AbstractButton ? ((AbstractButton) c).getText() : null;
    }

    /**
     * Gets the components of a type (depth first, in the order they were added).
     *
     * @param container where to look
     * @param type the type
     * @return the components
     */
    public static <T> List<T> all(final Container container, final Class<T> type) {
        final List<T> found = new ArrayList<T>();
        // Components are visited in pre-order: a match is listed before the components inside it.
        for (final Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }
}
