package com.ixmevia.web.filter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.web.firewall.DefaultHttpFirewall;
import org.springframework.security.web.firewall.FirewalledRequest;
import org.springframework.security.web.firewall.HttpFirewall;
import org.springframework.security.web.util.UrlUtils;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 
 * The {@link FilterDelegateHandler} administrates a collection of additional filter delegates which are
 * executed before the request proceeds with the original filter chain.
 * 
 */
public class FilterDelegateHandler extends OncePerRequestFilter {

  private static final Logger LOG = LoggerFactory.getLogger(FilterDelegateHandler.class);

  /**
   * Optional injection: with no FilterDelegate beans the empty list is kept and requests go
   * straight to the original chain.
   */
  @Autowired(required = false)
  private List<FilterDelegate> delegates = new ArrayList<FilterDelegate>();

  /**
   * Shared by all instances; used only to obtain a wrapped request for building log URLs and for
   * the reset at the end of the chain.
   */
  protected static HttpFirewall firewall = new DefaultHttpFirewall();

  /**
   * Runs all filter delegates in order and then proceeds with the original filter chain.
   * 
   * @param request The incoming {@link HttpServletRequest}
   * @param response The corresponding answer as {@link HttpServletResponse}
   * @param filterChain The original filter chain.
   */
  @Override
  protected void doFilterInternal(final HttpServletRequest request, final HttpServletResponse response,
      final FilterChain filterChain) throws ServletException, IOException {
    // A new chain object is created per request because it keeps its own position counter and
    // cannot be shared between requests.
    final VirtualFilterDelegateChain virtualFilterDelegateChain = new VirtualFilterDelegateChain(request, filterChain,
        this.delegates);
    virtualFilterDelegateChain.doFilter(request, response);
  }

  /**
   * {@link VirtualFilterDelegateChain} serves as a filter chain which fires the filter delegates and then
   * hands over to the original chain.
   */
  private static class VirtualFilterDelegateChain implements FilterChain {

    private final FilterChain originalFilterChain;

    private final List<FilterDelegate> additionalFilterDelegates;

    private final FirewalledRequest firewalledRequest;

    private final int size;

    private int currentPosition = 0;

    public VirtualFilterDelegateChain(final HttpServletRequest request, final FilterChain originalFilterChain,
        final List<FilterDelegate> additionalFilterDelegates) {
      this.originalFilterChain = originalFilterChain;
      this.additionalFilterDelegates = additionalFilterDelegates;
      this.firewalledRequest = firewall.getFirewalledRequest(request);
      this.size = additionalFilterDelegates.size();
    }

    public void doFilter(final ServletRequest servletRequest, final ServletResponse servletResponse)
        throws IOException, ServletException {
      if (!(servletRequest instanceof HttpServletRequest) || !(servletResponse instanceof HttpServletResponse)) {
        LOG.error("OncePerRequestFilter just supports HTTP requests.");
        throw new ServletException("OncePerRequestFilter just supports HTTP requests.");
      }

      // When every delegate has run, the firewalled request is reset and control passes to the
      // original chain; with zero delegates this happens on the first call.
      if (this.currentPosition == this.size) {
        this.firewalledRequest.reset();
        if (LOG.isDebugEnabled() && isLoggableRequest(servletRequest)) {
          LOG.debug(UrlUtils.buildRequestUrl(this.firewalledRequest)
              + " reached end of additional filter delegate chain; proceeding with original chain");
        }

        // Proceed with the original filter chain
        this.originalFilterChain.doFilter(servletRequest, servletResponse);

      } else {
        // Continue executing additional chain...
        final FilterDelegate nextFilterDelegate = this.additionalFilterDelegates.get(this.currentPosition++);

        if (LOG.isDebugEnabled() && isLoggableRequest(servletRequest)) {
          // Because the position is already incremented, the logged position is one-based, e.g.
          // the first delegate logs "at position 1 of 3".
          LOG.debug(UrlUtils.buildRequestUrl(this.firewalledRequest) + " at position " + this.currentPosition + " of "
              + this.size + " in additional filter delegate chain; firing Filter Delegate: '"
              + nextFilterDelegate.getClass().getSimpleName() + "'");
        }

        // doFilterInternal is called directly, bypassing OncePerRequestFilter's already-filtered
        // check, so a delegate runs each time the chain reaches it.
        nextFilterDelegate.doFilterInternal((HttpServletRequest) servletRequest, (HttpServletResponse) servletResponse,
            this);
      }
    }

    /**
     * Determines whether the request is loggable.
     * 
     * @param servletRequest the incoming request to check.
     * @return true if the request is loggable, false otherwise.
     */
    private boolean isLoggableRequest(final ServletRequest servletRequest) {
      // Requests whose URL contains any of the listed fragments are excluded from debug logging,
      // keeping frequent polling requests out of the log.
      if (servletRequest instanceof HttpServletRequest) {
        final String url = ((HttpServletRequest) servletRequest).getRequestURL().toString();

        for (String nonLoggableUrl : NON_LOGGABLE_URLS) {
          if (url.contains(nonLoggableUrl)) {
            return false;
          }
        }
      }

      return true;
    }
  }

  private static final List<String> NON_LOGGABLE_URLS = Arrays.asList(new String[] {
      "/vaadin/sessionTools-",
      "/vaadin/dashboard/UIDL"
  });
}
