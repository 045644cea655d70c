package com.lantalio.identifier;

final class DefaultEndpoints implements Endpoints {

    @Override
    public final String getProxyUrl() {
        return "http://client.company.example/pitcher-proxy";
    }

    @Override
    public final String getLoginUrl() {
        return "http://mwhale.corp.company.example/api/client/androidLogin";
    }

}
