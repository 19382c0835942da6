package com.ixmevia.web.rest.v1.converter;

import com.ixmevia.interactions.foundation.Version;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.resource.IProject;
import com.ixmevia.web.rest.v1.resource.IResourceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The converter for project ids
 */
public class ProjectConverter implements IResourceConverter<ApplicationID, IProject> {
	private final IResourceFactory factory;
	private final IResourceLinker<IProject> linker;

	public ProjectConverter(IResourceFactory factory, IResourceLinker<IProject> linker) {
		this.factory = factory;
		this.linker = linker; 
	}
	
	/**
	 * Takes the patch part of a version
	 * @param version The version
	 * @return The patch part of a version
	 */
	private static String convertToShortVersion(Version version) {
		return version.getPatch();
	}
	
	/**
	 * Generates a shorter version of the project Id, based on the name used in the chosen DS provider
	 * @param projectId The application id of the project
	 * @return The short project Id, made of the project name and the patch part of its version
	 */
	private static String convertToShortProjectId(ApplicationID projectId) {
		
		// Joined with "--", e.g. name "Shop" and patch "3" give "Shop--3"; this differs from the
		// colon form in MetadataConverter.
		return projectId.getName() + "--" + convertToShortVersion(projectId.getVersion());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixmevia.web.rest.v1.converter.IResourceConverter#convert(java.lang.Object, java.lang.Object)
	 */
	@Override
	public void convert(ApplicationID source, IProject result) {
		
		result.setProjectId(convertToShortProjectId(source));
		result.setName(source.getName());	
		// The version field holds the same patch part used in the project id.
		result.setVersion(convertToShortVersion(source.getVersion()));
		
		// Linking runs after all fields are set.
		linker.link(result);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixmevia.web.rest.v1.converter.IResourceConverter#convert(java.util.List)
	 */
	@Override
	public List<IProject> convert(List<ApplicationID> source) {
		// One project resource per id, in input order; an empty list gives an empty result.
		List<IProject> resultProjects = new ArrayList<IProject>();

		for (ApplicationID sourceProject : source) {
			IProject resultProject = factory.createProject();
			convert(sourceProject, resultProject);

			resultProjects.add(resultProject);
		}

		return resultProjects;
	}

}
