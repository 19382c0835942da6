/*
 * Fills the stored display names of cases and their tasks for one page of cases. `migrate` fetches
 * a page of case views ordered by creation date. For each case it resolves an application, loads
 * the case from that application's process engine, evaluates the case definition's display name
 * and then each task definition's display name against the case profile, and writes each result
 * through the DAO. Resolved applications are cached in this instance by the case's application id,
 * so the cache lives as long as the prototype bean it belongs to. Failures are logged per case or
 * per task and the loop moves on, so one bad case does not stop the page.
 */
package com.ixmevia.web.rest.v1.controller.migration;

import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.Version;
import com.ixmevia.interactions.foundation.logging.LogFactory;
import com.ixmevia.interactions.foundation.logging.Logger;
import com.ixmevia.interactions.foundation.text.IMultilingualText;
import com.ixmevia.interactions.foundation.types.IntegerValue;
import com.ixmevia.interactions.foundation.types.StringValue;
import com.ixmevia.interactions.framework.container.caselist.config.CaseProperty;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.IApplication;
import com.ixmevia.interactions.portal.IPortalEngine;
import com.ixmevia.interactions.portal.exception.UnknownApplicationException;
import com.ixmevia.interactions.process.IProcessCase;
import com.ixmevia.interactions.process.IProcessDefinition;
import com.ixmevia.interactions.process.IProcessEngine;
import com.ixmevia.interactions.process.IProcessEngineSettings;
import com.ixmevia.interactions.process.IProcessTaskDefinition;
import com.ixmevia.interactions.process.IgnoreMode;
import com.ixmevia.interactions.process.ProcessSettings;
import com.ixmevia.interactions.process.dao.IGenericTaskModel;
import com.ixmevia.interactions.process.dao.IProcessCaseDao;
import com.ixmevia.interactions.process.dao.ITaskModel;
import com.ixmevia.interactions.process.dao.TaskType;
import com.ixmevia.interactions.process.dao.dto.CaseView;
import com.ixmevia.interactions.process.dao.dto.CaseViewCriteria;
import com.ixmevia.interactions.process.dao.dto.CaseViewResult;
import com.ixmevia.interactions.process.dao.dto.order.CasePropertyOrder;
import com.ixmevia.interactions.process.exception.UnknownTaskException;
import com.ixmevia.interactions.process.search.TaskCriteria;
import com.ixmevia.interactions.profile.IProfile;
import com.ixmevia.web.util.Optional;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Scope("prototype")
public class DisplayNamesMigrationExecutor implements IDisplayNamesMigrationExecutor
{

   private static final Logger LOG = LogFactory.getLogger(DisplayNamesMigrationExecutor.class);

   private IProcessCaseDao dao;

   private IPortalEngine portalEngine;

   private ProcessSettings processSettings;

   /**
    * Maps the application id stored on a case to the application that resolution picked, which may
    * have another name or version. Only successful lookups are stored, so every case whose id
    * cannot be resolved runs all four getters again.
    */
   private Map<ApplicationID, IApplication> cache = new HashMap<>();

   /**
    * The DAO is the bean qualified as configurableProcessCaseDao; it serves the case query, the
    * task query and both display name updates.
    */
   @Autowired
   public DisplayNamesMigrationExecutor(@Qualifier("configurableProcessCaseDao") final IProcessCaseDao dao,
      final IPortalEngine portalEngine, final ProcessSettings processSettings)
   {
      this.dao = dao;
      this.portalEngine = portalEngine;
      this.processSettings = processSettings;
   }

   /**
    * @see IDisplayNamesMigrationExecutor#migrate
    */
   @Override
   @Transactional("processTransactionManager")
   public int migrate(final int index, final int batchSize)
   {
      // The query runs before t0 is taken, so the logged time covers only the migration of the
      // fetched cases.
      final CaseViewResult result = findCases(index, batchSize);
      final long t0 = System.currentTimeMillis();
      migrateCases(result.getCases());
      final long t1 = System.currentTimeMillis();
      if (LOG.isDebugEnabled())
      {
         LOG.debug(result.getCases().length + " cases migrated in " + (t1 - t0) + "ms");
      }
      // The count of fetched cases is returned, not the count that migrated without error; zero
      // tells the caller that no cases are left.
      return result.getCases().length;
   }

   private void migrateCases(final CaseView[] cases)
   {
      for (final CaseView caseView : cases)
      {
         final long caseId = caseView.getCaseId();

         try
         {
            // The application id is present on the view only because findCases asks for that
            // property.
            final IValue appId = caseView.getCaseProperty(CaseProperty.APPLICATION_ID);
            final IApplication app = getApplication(caseId, appId);
            if (LOG.isDebugEnabled())
            {
               LOG.debug("Migrating case " + caseId + " with applicationId " + appId + " using application " + app.getId());
            }
            // Exceptions from migrateCase are caught inside it, so the catches below mostly see
            // failures from getApplication.
            migrateCase(app, caseId);
         }
         catch (final UnknownApplicationIdException e)
         {
            // An unknown application id logs only the message, with no stack trace.
            LOG.error(e.getMessage());
         }
         catch (final Exception e)
         {
            // Also receives the UnknownApplicationException thrown when no getter finds an
            // application; it is unchecked, so it is not declared by getApplication.
            LOG.error("Could not migrate case " + caseId + ": " + e.getMessage(), e);
         }
      }
   }

   /**
    * The case display name is written before the tasks are touched, so a failure in the case step
    * skips all of that case's tasks. A failure in one task stops the remaining tasks of that case,
    * but the case update has already been made.
    */
   private void migrateCase(final IApplication app, final long caseId)
   {
      try
      {
         final IProcessEngine processEngine = app.getProcessEngine();
         final IProcessCase processCase = processEngine.getCase(caseId);
         final IProfile caseProfile = processCase.getCaseProfile();
         // The case's name selects its process definition in the resolved application.
         migrateCase(app, caseId, processCase.getName(), caseProfile);
         migrateTasks(app, caseId, caseProfile);
      }
      catch (final UnknownApplicationException e)
      {
         LOG.error("Case " + caseId + " could not be migrated: " + e.getMessage());
      }
      catch (final UnknownTaskException e)
      {
         LOG.error("Case " + caseId + " could not be migrated using application " + app.getId() + ": " + e.getMessage());
      }
      catch (final Exception e)
      {
         LOG.error("Case " + caseId + " could not be migrated using application " + app.getId() + ": " + e.getMessage(), e);
      }
   }

   private void migrateCase(final IApplication app, final long caseId, final String caseName, final IProfile caseProfile)
   {
      final long t0 = System.currentTimeMillis();

      final IProcessDefinition caseDefinition = app.getProcessEngine().getProcessByName(caseName);
      // The definition's display name is evaluated with the case profile, so the stored text is
      // computed per case rather than copied from the definition.
      final IMultilingualText displayName = app.getProcessEngine().evaluateIMultilingualText(caseDefinition.getDisplayName(), caseProfile);
      dao.updateCaseDisplayName(caseId, displayName);

      final long t1 = System.currentTimeMillis();
      if (LOG.isDebugEnabled())
      {
         LOG.debug("Case " + caseId + " migrated in " + (t1 - t0) + "ms");
      }
   }

   /**
    * Only tasks of the given case with type TASK are fetched; other task types keep their display
    * names.
    */
   private void migrateTasks(final IApplication app, final long caseId, final IProfile caseProfile)
   {
      final TaskCriteria taskFilter = new TaskCriteria();
      taskFilter.setCaseIdFilter().addCondition(new IntegerValue(caseId));
      taskFilter.setTypeFilter().addCondition(new StringValue(TaskType.TASK.getName()));
      final ITaskModel[] tasks = dao.findTasks(taskFilter);

      final long t0 = System.currentTimeMillis();
      for (final ITaskModel task : tasks)
      {
         migrateTask(app, task, caseProfile);
      }
      final long t1 = System.currentTimeMillis();
      if (LOG.isDebugEnabled())
      {
         LOG.debug(tasks.length + " tasks for case " + caseId + " migrated in " + (t1 - t0) + "ms");
      }
   }

   /**
    * Task models that are not IGenericTaskModel are logged and skipped; no time is logged for
    * them.
    */
   private void migrateTask(final IApplication app, final ITaskModel task, final IProfile caseProfile)
   {
      final long t0 = System.currentTimeMillis();
      if (task instanceof IGenericTaskModel)
      {
         final IGenericTaskModel genericTask = (IGenericTaskModel) task;

         // The task definition is found by the task's name in the same application that was
         // resolved for the case.
         final IProcessTaskDefinition taskDefinition = app.getProcessEngine().getTaskByName(task.getName());
         final IMultilingualText displayName = app.getProcessEngine().evaluateIMultilingualText(taskDefinition.getDisplayName(),
            caseProfile);
         dao.updateTaskDisplayName(genericTask.getId(), displayName);

         final long t1 = System.currentTimeMillis();
         if (LOG.isDebugEnabled())
         {
            LOG.debug("Task " + task.getId() + " migrated in " + (t1 - t0) + "ms");
         }
      }
      else
      {
         LOG.error("Could not migrate task " + task.getId() + ", expected an instance of " + IGenericTaskModel.class.getName());
      }

   }

   /**
    * Pages through all cases by offset, ordered by creation date. Migration adds no filter that
    * would drop updated cases, so the offsets stay in step between calls. With batchSize 100 and
    * index 200, the query skips 200 records and returns at most the next 100.
    */
   private CaseViewResult findCases(final int index, final int batchSize)
   {
      final CaseViewCriteria caseViewFilter = new CaseViewCriteria();
      caseViewFilter.addCaseProperty(CaseProperty.APPLICATION_ID);
      caseViewFilter.addOrder(new CasePropertyOrder(CaseProperty.CREATIONDATE, true));
      caseViewFilter.setRecordStart(index);
      caseViewFilter.setPagingSize(batchSize);

      return dao.findByCriteria(caseViewFilter);
   }

   /**
    * Returns the first application that any getter finds, and caches it under the case's id. The
    * order of the getters sets precedence: exact id, then the default version of the same name,
    * then a PROJECT-mode application that has the same version, then the default version of the
    * first ALL-mode application.
    */
   private IApplication getApplication(final long caseId, final IValue applicationId) throws UnknownApplicationIdException
   {
      // An unknown value has no string form to parse into an id, so the case is rejected before
      // any lookup.
      if (applicationId.isUnknown())
      {
         throw new UnknownApplicationIdException(caseId);
      }

      final ApplicationID appId = ApplicationID.valueOf(applicationId.stringValue());

      // A cache hit skips all portal queries for later cases with the same stored id.
      if (cache.containsKey(appId))
      {
         return cache.get(appId);
      }

      final Queue<ApplicationGetter> getters = new LinkedList<>();
      getters.add(new ExactApplicationGetter(portalEngine, appId));
      getters.add(new LatestVersionApplicationGetter(portalEngine, appId, processSettings.getProcessEngineSettings()));
      getters.add(new SameVersionApplicationGetter(portalEngine, appId, processSettings.getProcessEngineSettings()));
      getters.add(new AnyApplicationGetter(portalEngine, processSettings.getProcessEngineSettings()));

      while (!getters.isEmpty())
      {
         final ApplicationGetter getter = getters.remove();
         final Optional<IApplication> app = getter.getApplication();
         if (app.hasValue())
         {
            cache.put(appId, app.getValue());
            return app.getValue();
         }
      }

      // Reached only when all four getters return empty.
      throw new UnknownApplicationException(appId.getName(), appId.getVersion());
   }

   private static class UnknownApplicationIdException extends Exception
   {
      public UnknownApplicationIdException(final long caseId)
      {
         super("Case " + caseId + " has an unknown application id and cannot be migrated.");
      }
   }

   /**
    * Each implementation returns an empty Optional when its rule does not apply or finds nothing,
    * which lets the loop in getApplication try the next one.
    */
   private interface ApplicationGetter
   {
      public Optional<IApplication> getApplication();
   }

   private static class ExactApplicationGetter implements ApplicationGetter
   {

      private IPortalEngine portalEngine;

      private ApplicationID appId;

      public ExactApplicationGetter(final IPortalEngine portalEngine, final ApplicationID appId)
      {
         this.portalEngine = portalEngine;
         this.appId = appId;
      }

      @Override
      public Optional<IApplication> getApplication()
      {
         // Succeeds only when an application with exactly the stored name and version is deployed.
         if (portalEngine.applicationExists(appId))
         {
            return Optional.of(portalEngine.getApplication(appId));
         }
         return Optional.empty();
      }
   }

   private static class LatestVersionApplicationGetter implements ApplicationGetter
   {

      private IPortalEngine portalEngine;

      private ApplicationID appId;

      private IProcessEngineSettings processEngineSettings;

      public LatestVersionApplicationGetter(final IPortalEngine portalEngine, final ApplicationID appId,
         final IProcessEngineSettings processEngineSettings)
      {
         this.portalEngine = portalEngine;
         this.appId = appId;
         this.processEngineSettings = processEngineSettings;
      }

      @Override
      public Optional<IApplication> getApplication()
      {
         try
         {
            final IgnoreMode ignoreMode = processEngineSettings.getIgnoreMode(appId);
            // Applies only when the settings for this id ignore the version, either alone or with
            // ALL. In that case the default version of the same application name is taken.
            if (IgnoreMode.VERSION.equals(ignoreMode) || IgnoreMode.ALL.equals(ignoreMode))
            {
               final Version version = portalEngine.getDefaultVersion(appId.getName());
               return Optional.of(portalEngine.getApplication(new ApplicationID(appId.getName(), version)));
            }
         }
         catch (final UnknownApplicationException e)
         {
            // fall through
         }
         return Optional.empty();
      }
   }

   private static class SameVersionApplicationGetter implements ApplicationGetter
   {

      private IPortalEngine portalEngine;

      private ApplicationID appId;

      private IProcessEngineSettings processEngineSettings;

      public SameVersionApplicationGetter(final IPortalEngine portalEngine, final ApplicationID appId,
         final IProcessEngineSettings processEngineSettings)
      {
         this.portalEngine = portalEngine;
         this.appId = appId;
         this.processEngineSettings = processEngineSettings;
      }

      @Override
      public Optional<IApplication> getApplication()
      {
         // Scans every deployed application name and uses the first one in PROJECT ignore mode
         // that has exactly the case's version. For example, a case stored as X 1.2, with Y in
         // PROJECT mode offering versions 2.0, 1.2 and 1.0, resolves to Y 1.2.
         final String[] appNames = portalEngine.getApplications();
         for (final String appName : appNames)
         {
            if (IgnoreMode.PROJECT.equals(processEngineSettings.getIgnoreMode(appName)))
            {
               final Version[] versions = portalEngine.getVersions(appName);
               // binarySearch only gives a correct answer on a sorted array, and a non-negative
               // index means an exact match was found.
               Arrays.sort(versions);
               final int index = Arrays.binarySearch(versions, appId.getVersion());
               if (index >= 0)
               {
                  return Optional.of(portalEngine.getApplication(new ApplicationID(appName, versions[index])));
               }
            }
         }
         return Optional.empty();
      }
   }

   private static class AnyApplicationGetter implements ApplicationGetter
   {

      private IPortalEngine portalEngine;

      private IProcessEngineSettings processEngineSettings;

      public AnyApplicationGetter(final IPortalEngine portalEngine, final IProcessEngineSettings processEngineSettings)
      {
         this.portalEngine = portalEngine;
         this.processEngineSettings = processEngineSettings;
      }

      @Override
      public Optional<IApplication> getApplication()
      {
         // The case's own name and version play no part here: the first name in getApplications
         // order whose ignore mode is ALL wins, with its default version.
         final String[] appNames = portalEngine.getApplications();
         for (final String appName : appNames)
         {
            if (IgnoreMode.ALL.equals(processEngineSettings.getIgnoreMode(appName)))
            {
               final Version version = portalEngine.getDefaultVersion(appName);
               return Optional.of(portalEngine.getApplication(new ApplicationID(appName, version)));
            }
         }
         return Optional.empty();
      }
   }
}
