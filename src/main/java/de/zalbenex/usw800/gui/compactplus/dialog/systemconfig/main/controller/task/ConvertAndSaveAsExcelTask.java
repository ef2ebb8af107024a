/*
 * A prototype-scoped scheduler task that builds an Excel report from one SystemEntry and writes it
 * to a given path. It reports the outcome through an ExcelTaskCallback. The work runs in execute
 * under the lock inherited from DefaultIpConnectTask. The callback gets onSaved after a completed
 * write and onError when the write throws IOException.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.task;

import de.zalbenex.usw800.common.control.LevelControl;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.export.ExcelConverter;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.SystemEntry;
import de.zalbenex.usw800.util.schedule.DefaultIpConnectTask;
import de.zalbenex.usw800.util.schedule.Task;

import java.io.IOException;
import java.nio.file.Path;

import javax.annotation.Nonnull;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Converting and saving an Excel report implemented as {@link Task}.
 *
 */
@Service("de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.task.ConvertAndSaveAsExcelTask")
@Scope("prototype")
public class ConvertAndSaveAsExcelTask extends DefaultIpConnectTask implements Task {

    private final Path exportPath;
    private final ExcelTaskCallback callback;
    final SystemEntry settings;

    public ConvertAndSaveAsExcelTask(ExcelTaskCallback callback, @Nonnull SystemEntry settings, @Nonnull Path exportPath) {
        // Queued with high priority through the inherited constructor.
        super(Priority.High);
        this.settings = settings;
        this.callback = callback;
        this.exportPath = exportPath;
    }

    @Override
    public void execute() {
        synchronized (lock) {
            final ExcelConverter converter = new ExcelConverter(settings);
            try {
                // The anonymous LevelControl reports itself disabled and drops every level update,
                // so no progress is shown while the file is written.
                converter.writeFile(exportPath, new LevelControl() {
                    @Override
                    public boolean isEnabled() {
                        return false;
                    }

                    @Override
                    public void setLevel(double percent) {

                    }
                });
                // Runs only after writeFile returned normally, and receives the same path that was
                // written.
                callback.onSaved(exportPath);
            } catch (IOException ex) {
                // Only IOException reaches the callback; any other exception thrown by the
                // converter propagates out of execute and fires no callback.
                callback.onError(ex);
            }
        }
    }
}
