package com.ixmevia.web.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 
 * The {@link FilterDelegate} is a kind of "sub-filter" which can be added to {@link FilterDelegateHandler}.
 * A mechanism similar to the servlet {@link FilterChain} is used to fire all applied filter delegates before
 * the handler proceeds with the original filter chain.
 *
 */
public class FilterDelegate extends OncePerRequestFilter {

  /**
   * Held as a plain Filter, though only OncePerRequestFilter instances can be set through the
   * setter.
   */
  private Filter delegate;

  /**
   * Passes the request to the delegate filter if one is set, otherwise continues the given chain.
   * 
   * @param request The incoming {@link HttpServletRequest}
   * @param response The corresponding answer as {@link HttpServletResponse}
   * @param filterChain The chain to continue with.
   */
  @Override
  protected void doFilterInternal(final HttpServletRequest request, final HttpServletResponse response,
      final FilterChain filterChain) throws ServletException, IOException {
    // The delegate receives the chain itself and is responsible for continuing it; with no
    // delegate the chain continues directly, so an unset delegate is a pass-through.
    if (this.delegate != null) {
      this.delegate.doFilter(request, response, filterChain);
    } else {
      filterChain.doFilter(request, response);
    }
  }

  /** Returns the underlying delegate filter. */
  public Filter getDelegate() {
    return this.delegate;
  }

  /** Sets the underlying delegate filter. */
  public void setDelegate(final OncePerRequestFilter delegate) {
    this.delegate = delegate;
  }
}
