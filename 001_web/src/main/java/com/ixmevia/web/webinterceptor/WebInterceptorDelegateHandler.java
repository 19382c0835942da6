package com.ixmevia.web.webinterceptor;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.ui.ModelMap;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.context.request.WebRequestInterceptor;

/**
 * The {@link WebInterceptorDelegateHandler} is the heart of the whole Project Interceptor delegation concept.
 * It is a {@link WebRequestInterceptor} implementation and thus has its three methods
 * {@link WebRequestInterceptor#preHandle(WebRequest)}, {@link WebRequestInterceptor#postHandle(WebRequest, ModelMap)} and
 * {@link WebRequestInterceptor#afterCompletion(WebRequest, Exception)} implemented to guarantee correct
 * functioning within the Spring web environment. See Spring JavaDoc for detailed information about these methods at
 * {@link WebRequestInterceptor}. 
 * <p>
 * Furthermore, the {@link WebInterceptorDelegateHandler} holds a reference on a {@link Set} of 
 * {@link WebInterceptorDelegate}. This collection is auto-wired by Spring through 
 * all existing Project Interceptors in the currently deployed Project. This is done via annotation @{@link Autowired}.
 */
public final class WebInterceptorDelegateHandler implements WebRequestInterceptor {

  private static final Logger LOG = LoggerFactory.getLogger(WebInterceptorDelegateHandler.class);

  /**
   * Optional, so a deployment without any delegate beans still starts and the loops below do
   * nothing. HashSet gives no iteration order, so delegates must not rely on running before or
   * after one another.
   */
  @Autowired(required = false)
  private final Set<WebInterceptorDelegate> delegates = new HashSet<>();

  /*
   * (non-Javadoc)
   * 
   * @see
   * org.springframework.web.context.request.WebRequestInterceptor#preHandle(org.springframework.web.context.request.WebRequest)
   */
  @Override
  public void preHandle(WebRequest request) throws Exception {
    // A delegate that throws stops the loop: later delegates are not invoked for this phase and
    // the exception propagates to Spring.
    for (final WebInterceptorDelegate delegate : delegates) {
      LOG.trace("Invoking #preHandle for: " + delegate);
      delegate.preHandle(request);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * org.springframework.web.context.request.WebRequestInterceptor#postHandle(org.springframework.web.context.request.
   * WebRequest, org.springframework.ui.ModelMap)
   */
  @Override
  public void postHandle(WebRequest request, ModelMap model) throws Exception {
    for (final WebInterceptorDelegate delegate : delegates) {
      LOG.trace("Invoking #postHandle for: " + delegate);
      delegate.postHandle(request, model);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * org.springframework.web.context.request.WebRequestInterceptor#afterCompletion(org.springframework.web.context.
   * request.WebRequest, java.lang.Exception)
   */
  @Override
  public void afterCompletion(WebRequest request, Exception ex) throws Exception {
    // The exception may be null when the request finished normally. As in the other phases, one
    // throwing delegate skips the remaining ones.
    for (final WebInterceptorDelegate delegate : delegates) {
      LOG.trace("Invoking #afterCompletion for: " + delegate);
      delegate.afterCompletion(request, ex);
    }
  }

}
