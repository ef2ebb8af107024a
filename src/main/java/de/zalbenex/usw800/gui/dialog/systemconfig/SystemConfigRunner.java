package de.zalbenex.usw800.gui.dialog.systemconfig;

import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.USW800Application;

/**
 * Runs the base thread work and then refreshes the system configuration view.
 */
class SystemConfigRunner extends USW800Application.IdleCleanupThread
{
    /**
     * refreshList runs on this thread after super.run returns, while the runner's lock is still
     * held. The view bean must already exist in the context.
     */
    @Override
    public synchronized void run()
    {
        super.run();
        ApplicationContextHolder.getInstance().getContext()
                                                    .getBean(SystemConfigView.class)
                                                    .updateEditorState();
    }
}
