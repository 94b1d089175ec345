package com.melnotra.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

/** Drives Swing windows in the tests as a user would: finds their controls and works them. */
final class Gui {

    interface Steps {
        void run() throws Exception;
    }

    /**
     * Calls show on the event thread, where the modal window pumps the events from then on, and
     * runs the steps from this thread once the window shows. Events that the steps post are thus
     * handled only inside the window's own event loop. A failing step hides the window.
     */
    static void drive(Window window, Runnable show, Steps steps) throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        EventQueue.invokeLater(() -> {
            try {
                show.run();
            } finally {
                closed.countDown();
            }
        });
        try {
            waitFor(window::isShowing);
            steps.run();
        } catch (Exception | AssertionError e) {
            EventQueue.invokeLater(() -> window.setVisible(false));
            throw e;
        }
        if (!closed.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("the window stayed open");
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Runs on the event thread and waits for it. */
    static void edt(Steps steps) throws Exception {
        AtomicReference<Exception> failure = new AtomicReference<>();
        EventQueue.invokeAndWait(() -> {
            try {
                steps.run();
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
    }

    /** For a click that opens a modal window, which would keep edt from returning. */
    static void clickLater(Container root, String text) {
        AbstractButton button = find(root, AbstractButton.class, text);
        EventQueue.invokeLater(button::doClick);
    }

    static void click(Container root, String text) throws Exception {
        AbstractButton button = find(root, AbstractButton.class, text);
        edt(button::doClick);
    }

    /** The first component of the type, with the text when one is given. */
    static <T extends Component> T find(Container root, Class<T> type, String text) {
        List<T> found = all(root, type, text);
        if (found.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName() + " " + text);
        }
        return found.get(0);
    }

    static <T extends Component> List<T> all(Container root, Class<T> type, String text) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            String t = (c instanceof AbstractButton) ? ((AbstractButton) c).getText()
                    : (c instanceof JLabel) ? ((JLabel) c).getText() : null;
            if (type.isInstance(c) && (text == null || text.equals(t))) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type, text));
            }
        }
        return found;
    }

    /** Waits for a showing window, other than those given, that holds a component of the type. */
    static Window windowWith(Class<? extends Component> type, Window... others) throws Exception {
        AtomicReference<Window> found = new AtomicReference<>();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && !List.of(others).contains(w) && (type.isInstance(w) || !all(w, type, null).isEmpty())) {
                    found.set(w);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }
}
