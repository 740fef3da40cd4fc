package com.fenravel.caixaqj.api;

public class APIConnect {

    public static final String URL_WEB_SERVICE = "http://10.1.1.37/caixa/public/";

}
