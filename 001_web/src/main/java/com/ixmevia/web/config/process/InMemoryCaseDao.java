package com.ixmevia.web.config.process;

import com.ixmevia.interactions.process.dao.impl.MemoryCaseDao;
import com.ixmevia.web.config.annotation.IxmeviaProcessCaseDao;

/**
 * An {@link IProcessCaseDao} delegate implementation that stores case data in
 * memory. Case data is lost when the virtual machine is shut down and data is
 * not shared between multiple virtual machines
 *
 */
@IxmeviaProcessCaseDao(name = "Memory")
public final class InMemoryCaseDao extends ProcessCaseDaoDelegate {

    /**
     * The delegate is set in the constructor, so this DAO can be used as soon as it is built.
     */
    public InMemoryCaseDao() {
        reset();
    }

    /**
     * Replace the delegate with a new, empty in-memory {@link IProcessCaseDao}
     */
    public void reset() {
        super.setDelegate(new MemoryCaseDao());
    }
}
