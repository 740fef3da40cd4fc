package com.fenravel.caixaqj.api;

public class APIConnect {

    // The system property caixaqj.url points the app at another server, such as the stub in stubs/
    public static final String URL_WEB_SERVICE = System.getProperty("caixaqj.url", "http://10.1.1.37/caixa/public/");

}
