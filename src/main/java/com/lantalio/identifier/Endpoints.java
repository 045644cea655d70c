package com.lantalio.identifier;

public interface Endpoints {

    String getProxyUrl();

    String getLoginUrl();

}
