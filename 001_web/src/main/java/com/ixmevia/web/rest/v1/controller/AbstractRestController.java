package com.ixmevia.web.rest.v1.controller;

import com.ixmevia.interactions.foundation.logging.LogFactory;
import com.ixmevia.interactions.foundation.logging.Logger;
import com.ixmevia.interactions.portal.model.session.UserData;
import com.ixmevia.interactions.process.search.ConditionOperator;
import com.ixmevia.interactions.project.IUserData;
import com.ixmevia.web.rest.v1.exception.InvalidParameterException;
import com.ixmevia.web.rest.v1.exception.ResourceNotFoundException;
import com.ixmevia.web.rest.v1.exception.RestException;
import com.ixmevia.web.rest.v1.exception.UnauthorizedUserException;
import com.ixmevia.web.rest.v1.resource.ResourceFilter;
import com.ixmevia.web.rest.v1.resource.impl.ErrorMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.oauth2.common.exceptions.OAuth2Exception;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.WebRequest;

/**
 * Abstract controller which supports validation of the request parameters.
 */
public abstract class AbstractRestController {

	/**
	 * Shared by every controller that extends this class; only the server error handler writes to
	 * it.
	 */
	private final static Logger LOG = LogFactory.getLogger(AbstractRestController.class);

	/**
	 * Used as the fallback page size when a request has no pageSize parameter.
	 */
	protected final static Integer DEFAULT_PAGE_SIZE = 50;
	/**
	 * Pages are numbered from 1, not 0.
	 */
	protected final static Integer DEFAULT_PAGE_NUMBER = 1;

	/**
	 * Name of the request attribute in which getFilters keeps the filters string that
	 * getFiltersAsString reads, so each request sees only its own filters.
	 */
	private final static String FILTERS_AS_STRING_ATTRIBUTE = AbstractRestController.class.getName() + ".filtersAsString";

	/**
	 * Turns an invalid filter operator or parameter into a 400 response with an ErrorMessage body.
	 */
	@ExceptionHandler(InvalidParameterException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	@ResponseBody
	private ErrorMessage handleInconsistentRequestParameters(InvalidParameterException e) {

		return new ErrorMessage(e);
	}

	/**
	 * A missing resource gives a 404 with an ErrorMessage body and is not logged.
	 */
	@ExceptionHandler(ResourceNotFoundException.class)
	@ResponseStatus(HttpStatus.NOT_FOUND)
	@ResponseBody
	private ErrorMessage handleResourceNotFound(ResourceNotFoundException e) {

		return new ErrorMessage(e);
	}

	/**
	 * Any other RestException gives a 500 and is logged with its stack trace, since the caller
	 * only sees the message.
	 */
	@ExceptionHandler(RestException.class)
	@ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
	@ResponseBody
	private ErrorMessage handleServerError(RestException e) {

		LOG.error(e.getMessage(), e);

		return new ErrorMessage(e);
	}

	/**
	 * An unauthorized user gives a 401 with an ErrorMessage body.
	 */
	@ExceptionHandler(UnauthorizedUserException.class)
	@ResponseStatus(HttpStatus.UNAUTHORIZED)
	@ResponseBody
	private ErrorMessage handleUnauthorizedUserException(UnauthorizedUserException e) {

		return new ErrorMessage(e);
	}

	/**
	 * Returns the filters as a list of {@link ResourceFilter}, which are used
	 * in order to execute the request to the repository layer. The filters are
	 * also stored as a string in the current request which will then be
	 * appended to the links.
	 */
	protected List<ResourceFilter> getFilters(WebRequest request, List<String> exclude) {

		String filtersAsString = "";

		List<ResourceFilter> resourceFilters = new ArrayList<>();

		for (Map.Entry<String, String[]> entry : request.getParameterMap().entrySet()) {

			// Paging and sort parameters share the query string with filters, so the caller lists
			// them here to keep them out.
			if (exclude.contains(entry.getKey())) {

				continue;

			}

			// Only the first value of a repeated parameter is used, so "a=eq:1&a=eq:2" filters on
			// "eq:1" alone.
			String[] values = splitValues(entry.getValue()[0]);

			// A value with no ":" gives an empty array and is dropped without an error, so
			// "status=open" is ignored.
			if (values.length == 2) {

				// An unknown operator throws InvalidParameterException here and stops the whole
				// request with a 400.
				ResourceFilter filter = new ResourceFilter(entry.getKey(), translateOperator(values[0]), values[1]);

				resourceFilters.add(filter);
				// Rebuilds the query string for links, so "status=EQ:open" is appended as
				// "&status=EQ:open" with the operator as the client sent it.
				filtersAsString = filtersAsString.concat("&").concat(entry.getKey()).concat("=").concat(values[0])
						.concat(":").concat(values[1]);
			}

		}

		request.setAttribute(FILTERS_AS_STRING_ATTRIBUTE, filtersAsString, RequestAttributes.SCOPE_REQUEST);

		return resourceFilters;

	}

	/**
	 * Returns filters as a concatenated String.
	 */
	protected String getFiltersAsString() {

		// Returns "" when getFilters has not run yet.
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		Object value = attributes != null
				? attributes.getAttribute(FILTERS_AS_STRING_ATTRIBUTE, RequestAttributes.SCOPE_REQUEST) : null;
		return value != null ? (String) value : "";
	}

	/**
	 * Builds the user data from the current OAuth2 authentication, or returns
	 * null if it cannot be determined.
	 */
	protected IUserData getUser() {

		// Stays null when there is no OAuth2 user authentication, so callers must accept a null
		// user.
		IUserData userData = null;
		try {

			// A non-OAuth2 authentication fails this cast with ClassCastException, and a missing
			// one gives a NullPointerException further on; the catch below handles both.
			OAuth2Authentication auth = (OAuth2Authentication) SecurityContextHolder.getContext().getAuthentication();
			List<String> roles = new ArrayList<>();
			User principal = (User) auth.getUserAuthentication().getPrincipal();

			List<GrantedAuthority> list = new ArrayList<>(auth.getUserAuthentication().getAuthorities());
			for (GrantedAuthority authority : list) {
				roles.add(authority.getAuthority());
			}

			// The username fills both the first and last arguments, and an empty array is passed
			// as the third.
			userData = new UserData(principal.getUsername(), roles.toArray(new String[roles.size()]), new String[0],
					principal.getUsername());

		} catch (OAuth2Exception e) {

			LOG.error(e.getMessage(), e);

		} catch (Exception ex) {

			LOG.error(ex.getMessage(), ex);
		}

		return userData;
	}

	/**
	 * Translates the operator to match the interactions model.
	 * 
	 * @throws InvalidParameterException
	 *             if the operator does not exist in the hash map of operators.
	 */
	private static ConditionOperator translateOperator(String value) {

		// Operators are matched without regard to case, so "eq", "Eq" and "EQ" are all accepted.
		String uppercasedValue = value.toUpperCase();
		Map<String, String> mapping = mappedOperators();

		if (!mapping.containsKey(uppercasedValue)) {

			throw new InvalidParameterException("Invalid operator: " + uppercasedValue);
		}

		// The mapped symbol, such as "=" for "EQ", is passed to ConditionOperator.valueOf.
		return ConditionOperator.valueOf(mapping.get(uppercasedValue));
	}

	/**
	 * Splits the filter value if it contains a ":", otherwise returns an empty
	 * array.
	 */
	private static String[] splitValues(String query) {

		// Only the first ":" splits the value, so "like:a:b" gives the operator "like" and the
		// value "a:b".
		int indexOf = query.indexOf(":");

		if (indexOf < 0) {

			return new String[] {};
		}

		String valueSplit0 = query.substring(0, indexOf);
		String valueSplit1 = query.substring(indexOf + 1);

		String[] split = new String[] { valueSplit0, valueSplit1 };

		return split;
	}

	/**
	 * Returns a map of mapped operators.
	 */
	private static Map<String, String> mappedOperators() {

		// Rebuilt on every call; callers only read from it.
		final Map<String, String> mapping = new HashMap<String, String>();

		mapping.put("EQ", "=");
		mapping.put("NOT", "!=");
		mapping.put("GT", ">");
		mapping.put("GTE", ">=");
		mapping.put("LT", "<");
		mapping.put("LTE", "<=");
		mapping.put("LIKE", "like");
		mapping.put("IN", "in");

		return mapping;
	}
}
