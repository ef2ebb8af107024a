package de.zalbenex.usw800.util.widgets;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Icon that shows its frames one after the other on a Swing timer and repaints the component it
 * sits on. Subclasses choose the frame order ({@link #nextFrame()}) and the frames at which the
 * registered action listeners hear of a passed cycle ({@link #isActive(int, int)}). Stopped, it shows
 * the first frame.
 */
public class AnimatedIcon implements Icon {

    private final JComponent component;
    private final Icon[] icons;
    private final Timer timer;
    private final List<ActionListener> listeners = new CopyOnWriteArrayList<ActionListener>();
    private int currentIndex;

    /**
     * @param delay
     *            milliseconds between two frames
     */
    public AnimatedIcon(final JComponent component, final int delay, final Icon... icons) {
        this.component = component;
        this.icons = icons.clone();
        this.timer = new Timer(delay, new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                step();
            }
        });
    }

    private void step() {
        currentIndex = nextFrame();
        component.repaint();
        if (isActive(currentIndex, listeners.size())) {
            final ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "cycle");
            for (final ActionListener listener : listeners) {
                listener.actionPerformed(event);
            }
        }
    }

    /** The frame after the current one; the default runs 0 to the last frame and starts again. */
    protected int nextFrame() {
        return (currentIndex + 1) % getFrameCount();
    }

    /** Whether the listeners are told at this frame; the default tells them on frame 0. */
    protected boolean isActive(final int index, final int listenerCount) {
        return index == 0 && listenerCount > 0;
    }

    public void addActionListener(final ActionListener listener) {
        listeners.add(listener);
    }

    public void removeActionListener(final ActionListener listener) {
        listeners.remove(listener);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getFrameCount() {
        return icons.length;
    }

    public void start() {
        timer.start();
    }

    /** Stops at the first frame. */
    public void stop() {
        timer.stop();
        currentIndex = 0;
        component.repaint();
    }

    public boolean isRunning() {
        return timer.isRunning();
    }

    /** Stops the timer for good and drops the listeners. */
    public void dispose() {
        timer.stop();
        listeners.clear();
    }

    @Override
    public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
        icons[currentIndex].paintIcon(c, g, x, y);
    }

    @Override
    public int getIconWidth() {
        int width = 0;
        for (final Icon icon : icons) {
            width = Math.max(width, icon.getIconWidth());
        }
        return width;
    }

    @Override
    public int getIconHeight() {
        int height = 0;
        for (final Icon icon : icons) {
            height = Math.max(height, icon.getIconHeight());
        }
        return height;
    }
}
