/*
 * A Spring MVC view that writes an IRestMessage to the servlet response. It sets the content type,
 * copies every header value, turns a "Status" header into the HTTP status, and then writes the
 * body as text.
 */
package com.ixmevia.web.aaas;

import com.ixmevia.interactions.communication.IRestMessage;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.foundation.types.NumberValue;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.Assert;
import org.springframework.web.servlet.View;

public class RESTResponse  implements View {
    private final IRestMessage message;

    protected RESTResponse(IRestMessage message) {
        // A missing message fails when the view is constructed, not later when it renders.
        Assert.notNull(message, "Unable to construct a Rest Response view with no rest message");
        this.message = message;
    }

    public String getContentType()
    {
        return this.message.getContentType();
    }

    public void render(Map<String, ?> model, HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        // The content type is set before getWriter is called, so the writer uses the charset given
        // in that type.
        response.setContentType(getContentType());
        for (String headerName : message.getHeaderNames())
        {
            for (String value : message.getHeaderValues(headerName))
            {
                response.addHeader(headerName, value);
                // A value such as "404" sets the status to 404, and the Status header itself is
                // still sent as a normal header as well.
                if (headerName.equals("Status") && !StringUtil.isEmpty(value)) {
                    response.setStatus(NumberValue.valueOf(value).integerValue());
                }
            }
        }
        response.getWriter().write(message.getBody());
    }
}
