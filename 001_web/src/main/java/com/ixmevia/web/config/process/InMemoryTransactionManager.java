package com.ixmevia.web.config.process;

import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.AbstractPlatformTransactionManager;
import org.springframework.transaction.support.DefaultTransactionStatus;

/**
 * Transaction manager of the in-memory case DAO, which holds no transactional resource: a
 * transaction only marks its bounds.
 */
public class InMemoryTransactionManager extends AbstractPlatformTransactionManager {

    @Override
    protected Object doGetTransaction() {
        // A fresh object per transaction; it carries no state, as there is no resource to bind.
        return new Object();
    }

    /**
     * Nothing to begin, commit or roll back, so a rollback does not undo changes already made in
     * memory.
     */
    @Override
    protected void doBegin(Object transaction, TransactionDefinition definition) {
    }

    @Override
    protected void doCommit(DefaultTransactionStatus status) {
    }

    @Override
    protected void doRollback(DefaultTransactionStatus status) {
    }
}
