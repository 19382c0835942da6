package com.ixmevia.web.communication;

import com.ixmevia.interactions.foundation.connectivity.IHttpRequest;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.BasicHttpEntity;

/**
 * Creates an entity body lazily for a request, when Apache HTTP client needs it.
 */
class RequestBodyWriter extends BasicHttpEntity {

   private final IHttpRequest request;

   /**
    * The request is held, not its body, so the body is produced again on every write.
    */
   protected RequestBodyWriter(IHttpRequest request) {
      this.request = request;
   }

   /**
    * Repeatable because each writeTo asks the request to write its body afresh, which lets the
    * client resend it, for example after an authentication challenge.
    */
   @Override
   public boolean isRepeatable() {
      return true;
   }

   @Override
   public void writeTo(OutputStream outstream) throws IOException {
      request.writeBody(outstream);
   }
}
