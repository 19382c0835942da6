package com.ixmevia.web.webinterceptor;

import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.IPrimitiveValue;
import com.ixmevia.interactions.foundation.IValueFormatter;
import com.ixmevia.interactions.foundation.exception.AppException;
import com.ixmevia.interactions.foundation.logging.LogFactory;
import com.ixmevia.interactions.foundation.logging.Logger;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.project.impl.ValueFormatter;
import com.ixmevia.interactions.project.impl.XssSafeValueFormatter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * A {@link HandlerInterceptorAdapter} that is responsible for checking incoming requests for potential harmful XSS strings. It takes
 * into account both the query string and the path info of the URL, and throws an exception if a possibly harmful XSS string is detected.
 */
public class XssUrlSecurityInterceptor extends HandlerInterceptorAdapter {

  private static final Logger LOG = LogFactory.getLogger(XssUrlSecurityInterceptor.class);

  /**
   * The raw input is compared with this formatter's output below, so any rewriting the formatter
   * does counts as a rejection.
   */
  private final IValueFormatter formatter = new XssSafeValueFormatter(new ValueFormatter(null, null, null, null, null, null, null));

  @Override
  public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
    // Both parts must pass, and the query string is only checked if the path info passes. A
    // request without path info or a query string is safe for that part.
    if (isXssSafe(request.getPathInfo()) && isXssSafe(request.getQueryString())) {
      return super.preHandle(request, response, handler);
    }

    // Throwing instead of returning false means no handler runs, and Spring's exception handling,
    // not this method, produces the response.
    throw new AppException("Potential dangerous request was made.");
  }

  /**
   * @param value the URL part to check; <code>null</code> or empty values are considered safe.
   * @return Returns <code>false</code>, if <code>value</code> is not safe, i.e., it contains a potential XSS injection.
   */
  private boolean isXssSafe(final String value) {
    if (value != null && !StringUtil.isEmpty(value)) {
      final IPrimitiveValue parsed = formatter.parse(value, DataType.STRING);

      // An unknown parse result rejects the value without logging; only the mismatch below is
      // logged.
      if (parsed.isUnknown()) {
        return false;
      }

      // Any difference between the input and the parsed text means the formatter altered
      // something, which is treated as a possible injection.
      if (!StringUtil.equal(value, parsed.stringValue())) {
        LOG.error(String.format("A potential dangerous request was sent. It concerns the following sequence: %s.", value));
        return false;
      }
    }
    return true;
  }
}
