/*
 * Handles an API logout by redirecting to the start page of the same servlet with a logout flag.
 */
package com.ixmevia.web.api.controller;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller("apiAuthenticationController")
public class AuthenticationController {


    @RequestMapping(value = "/session/{sessionId}/api/authentication/logout", method = RequestMethod.GET)
    public String logout(String sessionId, HttpServletRequest request) {
        // For example, servlet path /app gives the redirect target /app/start/?logout=true.
        return "redirect:"+request.getServletPath()+"/start/?logout=true";
    }
}
