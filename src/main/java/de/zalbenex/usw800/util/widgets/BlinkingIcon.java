/*
 * Cycles an animated icon's frames forwards and then backwards. The current sweep direction is
 * kept in a field, and nextFrame flips it at each end of the frame range.
 */
package de.zalbenex.usw800.util.widgets;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Animated icon that runs through its frames forwards (0,1,2,3,4) and then
 * backwards (4,3,2,1,0).
 */
public class BlinkingIcon extends AnimatedIcon {

    private int direction = 1;

    public BlinkingIcon(JComponent component,
            int delay,
            Icon... icons) {
        super(component, delay, icons);
    }

    @Override
    protected int nextFrame() {
        int currentFrame = getCurrentIndex();
        if (getFrameCount() == 1)
            return 0;
        int lnNewFrame = currentFrame + this.direction;
        // With five frames the order is 0,1,2,3,4,3,2,1,0,1. At frame 4 the step overshoots to 5,
        // so it drops back to 3 and turns round; landing on 0 turns it forward again.
        if (lnNewFrame >= getFrameCount()) {
            lnNewFrame = lnNewFrame - 2;
            this.direction = -1;
        }
        if (lnNewFrame <= 0) {
            lnNewFrame = 0;
            this.direction = 1;
        }
        return lnNewFrame;
    }

    @Override
    protected boolean isActive(int index, int listenerCount) {
        // True only at frame 0 while moving forward, which happens once per full cycle.
        return index == 0 && this.direction == 1;
    }
}
