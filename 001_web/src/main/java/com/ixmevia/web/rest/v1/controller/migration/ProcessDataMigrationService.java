/*
 * Runs the display name migration in pages of SIZE cases until a page comes back empty. Each page
 * is one call on the executor bean and so one transaction of its own.
 */
package com.ixmevia.web.rest.v1.controller.migration;

import com.ixmevia.interactions.foundation.logging.LogFactory;
import com.ixmevia.interactions.foundation.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class ProcessDataMigrationService
{

   private static final Logger LOG = LogFactory.getLogger(ProcessDataMigrationService.class);

   /** The batch size for the migration. */
   public static final int SIZE = 100;

   @Autowired
   private ApplicationContext context;

   /** Executes the migration in batched transactions. */
   public void executeMigration()
   {
      // One prototype instance is fetched per run, so its application cache is shared by all
      // batches of this run but not carried into the next run.
      final IDisplayNamesMigrationExecutor executor = context.getBean(IDisplayNamesMigrationExecutor.class);

      long t0 = System.currentTimeMillis();
      // The loop stops at the first call that returns 0. With 250 cases the calls at index 0, 100
      // and 200 return 100, 100 and 50, and the call at index 300 returns 0.
      for (int index = 0; executor.migrate(index, SIZE) > 0; index += SIZE)
      {
         final long t1 = System.currentTimeMillis();
         if (LOG.isDebugEnabled())
         {
            LOG.debug("Transaction completed in " + (t1 - t0) + "ms");
         }
         t0 = System.currentTimeMillis();
      }
   }

}
