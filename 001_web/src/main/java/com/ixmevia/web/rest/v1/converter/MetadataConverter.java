package com.ixmevia.web.rest.v1.converter;

import com.ixmevia.interactions.foundation.Version;
import com.ixmevia.interactions.foundation.connectivity.IConnection;
import com.ixmevia.interactions.foundation.connectivity.IConnectionManager;
import com.ixmevia.interactions.foundation.connectivity.exception.UnknownConnectionException;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.ds.LibraryReference;
import com.ixmevia.interactions.portal.ds.ProjectMetadata;
import com.ixmevia.interactions.portal.ds.WebServiceCall;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.resource.ILibrary;
import com.ixmevia.web.rest.v1.resource.IMetadata;
import com.ixmevia.web.rest.v1.resource.IResourceFactory;
import com.ixmevia.web.rest.v1.resource.IWebservice;

import java.util.ArrayList;
import java.util.List;

/**
 * The converter for metadata obtained from library content.
 */
public class MetadataConverter implements IResourceConverter<ProjectMetadata, IMetadata> {
	private final IConnectionManager connectionManager;
	private final IResourceFactory factory;
	private final IResourceLinker<IMetadata> linker;
	/**
	 * Not final and only set by the four-argument constructor; with the three-argument one it
	 * stays null, and convertWebServicecalls then adds web services without links.
	 */
	private IResourceLinker<IWebservice> webserviceLinker;

	/**
	 * Creates a {@link MetadataConverter}
	 * 
	 * @param connectionManager
	 *            to set/ list endpoints
	 * @param factory
	 *            the resource{@link IResourceFactory}
	 * @param linker
	 *            the resource {@link IResourceLinker}
	 */
	public MetadataConverter(IConnectionManager connectionManager, IResourceFactory factory, IResourceLinker<IMetadata> linker) {
		this.connectionManager = connectionManager;
		this.factory = factory;
		this.linker = linker;
	}

	/**
	 * Creates a {@link MetadataConverter}
	 * 
	 * @param connectionManager
	 *            to set/ list endpoints
	 * @param resourceFactory
	 *            the resource{@link IResourceFactory}
	 * @param metadataLinker
	 *            the resource {@link IResourceLinker}
	 * @param webserviceLinker
	 *            the {@link IResourceLinker} for web services
	 */
	public MetadataConverter(IConnectionManager connectionManager, IResourceFactory resourceFactory, IResourceLinker<IMetadata> metadataLinker, IResourceLinker<IWebservice> webserviceLinker) {
		this.connectionManager = connectionManager;
		this.factory = resourceFactory;
		this.linker = metadataLinker;
		this.webserviceLinker = webserviceLinker;
	}

	/**
	 * Converts LibraryReferences into ILibraries
	 * 
	 * @param libraryReferences
	 *            The project library references
	 * @return The converted list of {@link ILibrary}
	 */
	private List<ILibrary> convertLibraries(LibraryReference[] libraryReferences) {

		// One library resource per reference, in the same order; a null array throws.
		List<ILibrary> libraries = new ArrayList<ILibrary>();

		for (LibraryReference libraryRef : libraryReferences) {
			ILibrary library = factory.createLibrary();
			library.setName(libraryRef.getName());
			library.setVersion(libraryRef.getVersion());
			library.setReleaseNotes(libraryRef.getReleaseNotes());
			libraries.add(library);
		}
		return libraries;
	}

	/**
	 * Converts {@link WebServiceCall}s into {@link IWebservice}s and set the
	 * endpoints parameters
	 * 
	 * @param webServiceCalls
	 *            The project web service calls
	 * @return The converted list of {@link IWebservice}
	 */
	private List<IWebservice> convertWebServicecalls(WebServiceCall[] webServiceCalls) {

		List<IWebservice> webservices = new ArrayList<IWebservice>();

		for (WebServiceCall webServiceCall : webServiceCalls) {
			IWebservice webservice = factory.createWebservice();
			webservice.setName(webServiceCall.getName());
			webservice.setType(webServiceCall.getType());
			// The endpoint is the name of the connection registered under the call's name, or null
			// when none is known.
			webservice.setEndpoint(getConfiguredEndpoint(webServiceCall.getName()));

			/* if a connection is available and the connection type matches the web service call type */
			IConnection connection = null;
			// A second lookup of the same connection; an unknown name leaves connection null and
			// the web service is still added, just without links.
			try {
				connection = connectionManager.getConnection(webServiceCall.getName());
			} catch (UnknownConnectionException e) {
				/* no need to do anything if connection is not found */
			}

			// Types are compared lower-cased, so "SOAP" and "soap" match; the call type must be
			// non-null here.
			if (webserviceLinker != null && connection != null && connection.getType() != null && StringUtil.equal(webServiceCall.getType().toLowerCase(), connection.getType().getName().toLowerCase())) {
				// Only web services whose configured connection type matches get links.
				webserviceLinker.link(webservice);
			}

			webservices.add(webservice);
		}
		return webservices;
	}

	/**
	 * Retrieves the endpoint's name of a web service call
	 * 
	 * @param webServiceCallName
	 *            The webservice call name
	 * 
	 * @return The configured endpoint name, or null if no connection is configured
	 */
	private String getConfiguredEndpoint(String webServiceCallName) {
		try {
			return connectionManager.getConnection(webServiceCallName).getName();
		} catch (UnknownConnectionException e) {
			/* unknown connection: no endpoint */
		}
		return null;
	}

	/**
	 * Takes the patch part of a version
	 * 
	 * @param version
	 *            The version
	 * @return The patch part of a version
	 */
	private static String convertToShortVersion(Version version) {
		// Only the patch part is kept, so two versions that share a patch part give the same short
		// version.
		return version.getPatch();
	}

	/**
	 * Generates a shorter version of the project Id, based on the name used in
	 * the chosen DS provider
	 * 
	 * @param projectId
	 *            The application id of the project
	 * @return The short project Id, made of the project name and the patch part
	 *         of its version
	 */
	private static String convertToShortProjectId(ApplicationID projectId) {

		// A colon separates name and patch part, e.g. name "Shop" with patch "3" gives "Shop:3";
		// ProjectConverter uses "--" for the same idea.
		return projectId.getName() + ":" + convertToShortVersion(projectId.getVersion());
	}

	/**
	 * Converts a ProjectMetadata instance into an {@link IMetadata} resource
	 * 
	 * @param source
	 *            the source project metadata
	 * @param result
	 *            the resulting {@link IMetadata} resource to be written
	 */
	@Override
	public void convert(ProjectMetadata source, IMetadata result) {
		result.setProjectId(convertToShortProjectId(source.getProjectId()));
		result.setLibraries(convertLibraries(source.getLibraryReferences()));
		result.setWebservicecalls(convertWebServicecalls(source.getWebServiceCalls()));
		// Linked after libraries and web services are set so the linker sees the full resource.
		linker.link(result);
	}

	/**
	 * Converts a list of ProjectMetadatas into list of {@link IMetadata}
	 * resources
	 * 
	 * @param source
	 *            The list of project metadatas
	 * @return The list of {@link IMetadata} resources
	 */
	@Override
	public List<IMetadata> convert(List<ProjectMetadata> source) {
		List<IMetadata> resultMetaDatas = new ArrayList<IMetadata>();

		for (ProjectMetadata sourceMetaData : source) {
			IMetadata resultMetaData = factory.createMetadata();
			convert(sourceMetaData, resultMetaData);

			resultMetaDatas.add(resultMetaData);
		}
		return resultMetaDatas;
	}
}
