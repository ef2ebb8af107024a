/*
 * A Normal-priority task that, unless interrupted, calls CascadeService.identifyGroup while
 * holding the inherited lock. Any exception is logged and swallowed here, so it never reaches the
 * scheduler; the prototype scope yields a new instance per bean lookup.
 */
package de.zalbenex.usw800.util.schedule.commontasks;

import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.util.schedule.DefaultIpConnectTask;
import de.zalbenex.usw800.util.schedule.Task;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(BeanDefinition.SCOPE_PROTOTYPE)
public class IdentifyGroupTask extends DefaultIpConnectTask implements Task {

	public IdentifyGroupTask() {
		super(Priority.Normal);
	}

	@Override
	public void execute() {
		if (interrupted) {
			return;
		}
		synchronized (lock) {
			try {
				CascadeService.identifyGroup();
			} catch (Exception e) {
				log.error("SWITCH LED ON was not successful", e);
			}
		}
	}

}
