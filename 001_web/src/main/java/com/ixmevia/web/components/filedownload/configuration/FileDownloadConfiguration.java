package com.ixmevia.web.components.filedownload.configuration;

import java.io.Serializable;

/**
 * Pojo class holding configuration information for the download container consisting of id, fileId,
 * connectionName and containerName
 */
@SuppressWarnings("serial")
public class FileDownloadConfiguration implements Serializable {

   /**
    * Immutable and serializable so it can sit in the page scope between rendering the container
    * and the later download request that looks it up by id.
    */
   private final String id;
   private final String fileId;
   private final String connectionName;
   private final String conntainerName;

   /**
    * Constructor.
    * 
    * @param id
    *           - The ID of the configuration.
    * @param fileId
    *           - The File ID.
    * @param connectionName
    *           - The connection name.
    * @param containerName
    *           - The name of the file download container.
    */
   public FileDownloadConfiguration(String id, String fileId, String connectionName, String containerName) {
      this.id = id;
      this.fileId = fileId;
      this.connectionName = connectionName;
      // The field name carries a doubled letter, but getContainerName is what reads it; keep the
      // two in step when renaming.
      this.conntainerName = containerName;
   }

   @SuppressWarnings("javadoc")
   public String getId() {
      return id;
   }

   @SuppressWarnings("javadoc")
   public String getFileId() {
      return fileId;
   }

   @SuppressWarnings("javadoc")
   public String getConnectionName() {
      return connectionName;
   }

   public String getContainerName() {
      return conntainerName;
   }

}
