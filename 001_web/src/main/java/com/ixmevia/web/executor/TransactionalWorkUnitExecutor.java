package com.ixmevia.web.executor;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * A transaction {@link IWorkUnitExecutor} that sets a wrapping transaction around the {@link IWorkUnit}.
 * 
 * This work unit executor also supports {@link ITypedWorkUnit}.
 **/
@Component("TransactionalWorkUnitExecutor")
public class TransactionalWorkUnitExecutor implements IWorkUnitExecutor {

	/** {@inheritDoc} */
	@Override
	@Transactional
	public void submit(IWorkUnit work) {
		// Runs inside the transaction opened by the annotation; this only applies when the call
		// goes through the Spring proxy.
		work.execute();
	}

	/** {@inheritDoc} */
	@Override
	@Transactional
	public <T> T submit(ITypedWorkUnit<T> work) {
		return work.execute();
	}
}
