/*
 * Expands the AQ_File_Download container for the portal. It first reads and checks the tag
 * parameters through FileDownloadParameters. It then stores a FileDownloadConfiguration under a
 * fresh GUID in the page scope and puts that id on the container as a renderer property. Finally
 * it adds a download button and an Unauthorized button that carries the definition's exit event.
 * Only the configuration id reaches the renderer, so it is the key for finding the stored file id
 * and connection name in the page scope again.
 */
package com.ixmevia.web.components.filedownload.container;

import com.ixmevia.interactions.composer.model.Button;
import com.ixmevia.interactions.composer.model.Container;
import com.ixmevia.interactions.composer.model.ContentStyle;
import com.ixmevia.interactions.composer.model.MappedExitEventDefinition;
import com.ixmevia.interactions.composer.model.PresentationStyle;
import com.ixmevia.interactions.composer.model.RendererProperty;
import com.ixmevia.interactions.composer.model.definition.ContainerDefinition;
import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.portal.IContainerContext;
import com.ixmevia.interactions.portal.IContainerExpander;
import com.ixmevia.web.components.filedownload.configuration.FileDownloadConfiguration;
import com.ixmevia.web.config.annotation.IxmeviaExpander;

/**
 * This IxmeviaExpander realizes a <code>Download</code> Container for a file download in the portal.
 */
@IxmeviaExpander(FileDownloadContainer.NAME)
public class FileDownloadContainer implements IContainerExpander {

   /**
    * The annotation registers this expander under this tag name.
    */
   public static final String NAME = "AQ_File_Download";

   public static final String PROPERTY_CONFIGURATION_ID = "configurationId";

   public static final String UNAUTHORIZED_EVENT = "Unauthorized";

   @Override
   public Container expand(Container container, ContainerDefinition definition, IContainerContext context) throws Exception {

      // Parameters are read before anything else, so a missing or invalid tag parameter throws
      // InvalidStateException before any state is stored or any element is added.
      FileDownloadParameters fileDownloadParameters = new FileDownloadParameters(context);

      saveStateInPageScope(container, context, fileDownloadParameters);

      Button downloadButton = this.createDownloadButton(fileDownloadParameters);
      container.addElement(downloadButton);

      setContentStyle(container);
      container.setPresentationStyles(definition.getPresentationStyles());

      // This button has the name Unauthorized and no text; it carries the exit event that the
      // definition gives for UNAUTHORIZED_EVENT.
      Button unauthorizedEventButton = new Button("Unauthorized", null);
      unauthorizedEventButton.setEventName(definition.getExitEvent(UNAUTHORIZED_EVENT));
      // Actions are set only when the definition has a mapped exit event under the normalized
      // name. Otherwise the button keeps its event name and gets no actions.
      if(definition.getMappedExitEvents().get(StringUtil.normalize(UNAUTHORIZED_EVENT)) != null) {
         MappedExitEventDefinition mappedExitEvent = (MappedExitEventDefinition)
								definition.getMappedExitEvents().get(StringUtil.normalize(UNAUTHORIZED_EVENT));
         String[] eventParameters = mappedExitEvent.getEventParameters();
         unauthorizedEventButton.setActions(eventParameters);
      }
      container.addElement(unauthorizedEventButton);
      return container;
   }

    private void saveStateInPageScope(Container container, IContainerContext context,
                                      FileDownloadParameters fileDownloadParameters) {
        // A new GUID on each expansion gives every render its own configuration, so two download
        // containers on one page get separate ids even for the same file.
        FileDownloadConfiguration config =
                new FileDownloadConfiguration(GUID.generate().toString(),
                                              fileDownloadParameters.getFileId(),
                                              fileDownloadParameters.getConnectionName(),
                                              container.getName());
        context.getPageScope().setAttribute(config.getId(), config);
        // The renderer gets only the id; the file id, connection name and container name stay in
        // the page-scope object.
        container.setProperty(PROPERTY_CONFIGURATION_ID, new RendererProperty(config.getId()));
    }

   private Button createDownloadButton(FileDownloadParameters fileDownloadParameters) {
      Button downloadButton = new Button("downloadButton", fileDownloadParameters.getButtonText());
      // The style string comes from the buttonpresentationstyle parameter, or is icon_download
      // when that parameter is empty.
      downloadButton.setPresentationStyle(PresentationStyle.valueOf(fileDownloadParameters
					.getButtonPresentationStyle()));
      return downloadButton;
   }

   private void setContentStyle(Container container) {
      // Only a container that still has the definition's default content style is switched to
      // filedownload; a style set on purpose is kept.
      if (container.getContentStyle().equals(ContainerDefinition.DEFAULT_CONTAINER_CONTENT_STYLE)) {
         container.setContentStyle(ContentStyle.valueOf("filedownload"));
      }
   }

}
