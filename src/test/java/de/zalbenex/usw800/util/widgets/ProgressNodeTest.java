package de.zalbenex.usw800.util.widgets;

import static org.junit.Assert.assertEquals;

import de.zalbenex.usw800.application.ApplicationContextHolder;

import java.awt.Container;

import javax.swing.JProgressBar;

import org.junit.Test;

public class ProgressNodeTest {

    /** The progress bar a node shows (its user object). */
    private static int value(ProgressNode node) {
        return ((JProgressBar) ((Container) node.getUserObject()).getComponent(1)).getValue();
    }

    /** A child reset to a maximum below its progress takes all of that progress off its parent. */
    @Test
    public void resetBelowTheProgressTakesItAllOffTheParent() throws Exception {
        // advance repaints the progress dialog, which the Spring context builds
        ApplicationContextHolder.getInstance();
        ProgressNode parent = new ProgressNode();
        ProgressNode first = new ProgressNode();
        ProgressNode second = new ProgressNode();
        parent.add(first);
        parent.add(second);
        first.reset("first", "", false, 10);
        second.reset("second", "", false, 10);
        first.advance(7);
        second.advance(2);
        first.reset("first", "", false, 3);
        assertEquals(0, value(first));
        // only the second child's progress is left
        assertEquals(2, value(parent));
    }
}
