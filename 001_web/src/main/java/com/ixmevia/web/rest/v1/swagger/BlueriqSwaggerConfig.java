/*
 * Registers Swagger documentation for the REST API with Spring. A plugin bean is built from the
 * injected Swagger configuration and is given three things: a path provider that roots every
 * documented path under the servlet context path plus "/api/v1/", fixed API info, and a set of
 * rules. The rules hide WebRequest parameters, document three types as substitute models, and keep
 * only request mappings whose paths match a fixed list of resource names.
 */
package com.ixmevia.web.rest.v1.swagger;

import com.ixmevia.web.rest.v1.resource.IAssignee;
import com.ixmevia.web.rest.v1.resource.NullableDate;
import com.ixmevia.web.rest.v1.resource.NullableLong;
import com.ixmevia.web.rest.v1.resource.impl.Assignee;
import com.mangofactory.swagger.configuration.SpringSwaggerConfig;
import com.mangofactory.swagger.models.dto.ApiInfo;
import com.mangofactory.swagger.paths.SwaggerPathProvider;
import com.mangofactory.swagger.plugin.EnableSwagger;
import com.mangofactory.swagger.plugin.SwaggerSpringMvcPlugin;

import java.util.Date;

import javax.servlet.ServletContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.web.context.request.WebRequest;

@EnableSwagger
public class BlueriqSwaggerConfig {

    /**
     * Both fields are set once by the autowired constructor and are read when the beans below are
     * built.
     */
    private SpringSwaggerConfig configuration;
    private ServletContext servletContext;

    @Autowired
    public BlueriqSwaggerConfig(SpringSwaggerConfig configuration,
                                ServletContext servletContext) {
        this.configuration = configuration;
        this.servletContext = servletContext;
    }
    
    @Bean 
    public SwaggerSpringMvcPlugin customBlueriqSwagger() {
        // NullableDate and NullableLong are documented as a plain Date and Long, and IAssignee as
        // its Assignee class. The include regex is an alternation, so a path is documented if it
        // contains any listed word anywhere or is exactly "/". For example, "/cases/42" matches
        // "(.*cases.*)", but a path naming none of the words is left out.
        return new SwaggerSpringMvcPlugin(this.configuration)
                .pathProvider(apiPathProvider())
                .apiInfo(getApiInfo())
                .ignoredParameterTypes(WebRequest.class)
                .directModelSubstitute(NullableDate.class, Date.class)
                .directModelSubstitute(NullableLong.class, Long.class)
                .directModelSubstitute(IAssignee.class, Assignee.class)
                .includePatterns("(.*tasks.*)|(.*shortcuts.*)|(/)|(.*projects.*)|(.*endpoints.*)|(.*cases.*)|(.*caseEvents.*)|(.*displayNames.*)");
    }

    @Bean
    public SwaggerPathProvider apiPathProvider() {
        // The provider reads the context path at call time, so generated paths follow the deployed
        // context.
        return new ApiRelativeSwaggerPathProvider(this.servletContext);
    }

    /**
     * Gives a fixed title and description, and leaves the last three fields null.
     */
    private static ApiInfo getApiInfo() {
        return new ApiInfo("Blueriq REST API",
                           "The REST API for Blueriq Runtime.",
                           "/api/v1",
                           null,
                           null,
                           null);
    }

    /**
     * Inner class that makes documented paths relative to the API root instead of the context
     * root.
     */
    private class ApiRelativeSwaggerPathProvider extends SwaggerPathProvider {

        private ServletContext localServletContext;
        private static final String PATH = "/api/v1/";

        public ApiRelativeSwaggerPathProvider(ServletContext servletContext) {
            this.localServletContext = servletContext;
        }

        @Override
        protected String applicationPath() {
            // A context path of "/runtime" gives "/runtime/api/v1/". A root deployment, whose
            // context path is "", gives "/api/v1/".
            return this.localServletContext.getContextPath().concat(PATH);
        }

        @Override
        protected String getDocumentationPath() {
            return "/";
        }
    }
}
