package com.hp.systinet.security.adapter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The Servlet implementation of the AdoptionEnvironment interface. Wraps the
 * HttpServletRequest and HttpServletResponse in order to be able to adopt the
 * user determined via security constraints in the deployment descriptor.
 * 
 */
public class ServletAdoptionEnvironment implements AdoptionEnvironment {

    /**
     * Transient, so request and response are not carried along if the environment is serialized.
     */
    private transient HttpServletRequest request;

    private transient HttpServletResponse response;

    public ServletAdoptionEnvironment(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public HttpServletResponse getResponse() {
        return response;
    }
    
    /**
     * Shown in AbstractSecurityAdapter's debug message. Request URL and remote user are appended
     * only when a request is present.
     */
    public String toString() {
        StringBuilder retVal = new StringBuilder(this.getClass().getName());
        if (request != null) {
            retVal.append("[requestUrl=").append(request.getRequestURL())
                  .append(", remoteUser=").append(request.getRemoteUser()).append("]");
        }
        return retVal.toString();
    }
}
