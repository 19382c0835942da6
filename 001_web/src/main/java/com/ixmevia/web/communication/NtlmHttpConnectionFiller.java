/*
 * Adapts an NtlmHttpConnection to the fluent IHttpConnectionFiller interface. Each setter passes
 * its value unchanged to the matching fill method of the wrapped connection and returns this
 * filler, so calls can be chained.
 */
package com.ixmevia.web.communication;

import com.ixmevia.interactions.foundation.connectivity.IHttpConnectionFiller;

/**
 * This class encapsulates a connection and fills it.
 */
final class NtlmHttpConnectionFiller implements IHttpConnectionFiller {

   /**
    * The Connection to be filled.
    */
   private NtlmHttpConnection connection;

   /**
    * Every setter writes into this one connection; the filler keeps no values of its own.
    */
   NtlmHttpConnectionFiller(NtlmHttpConnection connection) {
      this.connection = connection;
   }

   @Override
   public IHttpConnectionFiller username(String username) {
      connection.fillUsername(username);
      return this;
   }

   @Override
   public IHttpConnectionFiller password(String password) {
      connection.fillPassword(password);
      return this;
   }

   @Override
   public IHttpConnectionFiller url(String url) {
      connection.fillUrl(url);
      return this;
   }

   @Override
   public IHttpConnectionFiller timeout(int timeout) {
      // The timeout is handed on as given; its unit and any range check are left to fillTimeout.
      connection.fillTimeout(timeout);
      return this;
   }

   @Override
   public IHttpConnectionFiller domain(String domain) {
      connection.fillDomain(domain);
      return this;
   }
}
