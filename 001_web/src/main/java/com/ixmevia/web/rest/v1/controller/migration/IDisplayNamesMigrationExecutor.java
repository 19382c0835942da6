package com.ixmevia.web.rest.v1.controller.migration;

/**
 * Runs one page of the display names migration; callers page by increasing the index by the batch
 * size until zero is returned.
 */
public interface IDisplayNamesMigrationExecutor
{

   /**
    * Fills the display names columns.
    * 
    * @param index
    *           the index to start from.
    * @param batchSize
    *           the number of cases to migrate.
    * @return the number of migrated cases.
    */
   int migrate(final int index, final int batchSize);
}
