package com.yanzhenjie.nohttp;

/** Stand-in for NoHttp's RequestMethod (com.yanzhenjie.nohttp.RequestMethod). */
public enum RequestMethod {
    /**
     * Only GET and POST exist here; NoHttp's RequestMethod also has PUT, DELETE, HEAD and others.
     */
    GET, POST
}
