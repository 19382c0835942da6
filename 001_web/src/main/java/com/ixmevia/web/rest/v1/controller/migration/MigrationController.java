/*
 * Exposes a PUT on /displayNames that runs the whole display name migration inside the request, or
 * answers 404 when the configuration disables the endpoint. The work and its batching happen in
 * ProcessDataMigrationService; this controller only checks the flag, times the run and sets the
 * status.
 */
package com.ixmevia.web.rest.v1.controller.migration;

import com.ixmevia.interactions.config.IConfiguration;
import com.ixmevia.interactions.foundation.logging.LogFactory;
import com.ixmevia.interactions.foundation.logging.Logger;
import com.ixmevia.web.rest.v1.controller.AbstractRestController;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Api(value = "displaynames", description = "Inserts into display names tables < 9.9 process data.")
@Controller
@RequestMapping(value = MigrationController.MAPPING, produces = MediaType.APPLICATION_JSON_VALUE)
public class MigrationController extends AbstractRestController
{

   private static final Logger LOG = LogFactory.getLogger(MigrationController.class);

   /** Name of the display names operation. */
   public static final String DISPLAY_NAMES_OPERATION = "displayNames";

   /** Constant defining the mapping of this controller. */
   public static final String MAPPING = "/" + DISPLAY_NAMES_OPERATION;

   @Autowired
   private ProcessDataMigrationService migrationService;

   @Autowired
   private IConfiguration blueriqConfiguration;

   /**
    * Migrates the display names of processes < 9.9.
    * 
    * @return a {@link ResponseEntity} with {@link HttpStatus#OK}, or {@link HttpStatus#NOT_FOUND} when the endpoint is
    *         disabled.
    */
   @ApiOperation(value = "Display Names Migration", notes = "Updates the process data with the display names.", position = 0)
   @RequestMapping(method = RequestMethod.PUT)
   @ResponseStatus(value = HttpStatus.OK)
   @ResponseBody
   public ResponseEntity<String> migrateDisplayNames()
   {
      // When the flag is off the endpoint does nothing and answers as if it did not exist.
      if (blueriqConfiguration.isMigrateDisplayNamesEndpointEnabled())
      {
         if (LOG.isDebugEnabled())
         {
            LOG.debug("Migrate Display Names operation started.");
         }

         final long startTime = System.currentTimeMillis();

         // This call blocks until every batch is done, so the response is sent only after the
         // whole migration ends. Any exception that escapes it leaves this method without an OK
         // response.
         this.migrationService.executeMigration();

         final long totalTimeMillis = System.currentTimeMillis() - startTime;

         if (LOG.isDebugEnabled())
         {
            LOG.debug("Migrate Display Names operation finished in " + totalTimeMillis + " ms.");
         }
         // The returned entity sets the status itself, so it decides the status that is sent.
         return new ResponseEntity<>(HttpStatus.OK);
      }
      return new ResponseEntity<>(HttpStatus.NOT_FOUND);
   }
}
