package com.lantalio.identifier.model;

import java.net.URLEncoder;

public final class ParamBuilder {

    public StringBuilder query = new StringBuilder();

    public final void appendParam(final String key, final String value) {
        if (query.length() != 0) {
            query.append('&');
        }
        query.append(key);
        query.append("=");
        query.append(URLEncoder.encode(value));
    }

}
