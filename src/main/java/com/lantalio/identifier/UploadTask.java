package com.lantalio.identifier;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lantalio.identifier.model.ParamBuilder;

import org.json.JSONObject;

import qunar.lego.utils.HttpRequest;
import qunar.lego.utils.HttpResponse;

final class UploadTask extends AsyncTask<Void, Void, HttpResponse> {

    final Identifier owner;
    final String pid;
    final String oid;
    final long startTime;

    UploadTask(final Identifier owner, final String pid, final long start) {
        super();
        this.owner = owner;
        this.pid = pid;
        this.oid = null;
        this.startTime = start;
    }

    @Override
    protected final HttpResponse doInBackground(final Void[] params) {
        return fetchResponse();
    }

    @Override
    protected final void onPostExecute(final HttpResponse response) {
        if (response != null && response.statusCode == 200) {
            try {
                String json = new String(response.body);
                JSONObject jsonObject = new JSONObject(json);
                int status = jsonObject.getInt("status");
                if (status != 0) {
                    Logger.info("bstatus code is : %d", status);
                    owner.saveBigDataError();
                } else {
                    Logger.info("upload large data success! , waste %d ms",
                            System.currentTimeMillis() - this.startTime);
                    owner.saveIdData();
                }
            } catch (Throwable e) {
                owner.saveBigDataError();
                Logger.error(e, "on post execute");
            }
        } else {
            owner.saveBigDataError();
            Logger.info("response error , httpcode : %d", response == null ? Integer.MIN_VALUE : response.statusCode);
        }
    }

    private HttpResponse fetchResponse() {
        HttpResponse response = null;
        try {
            ParamBuilder params = new ParamBuilder();
            params.appendParam("pid", pid);
            if (!TextUtils.isEmpty(oid)) {
                params.appendParam("oid", this.oid);
            }
            owner.appendLargeData(params);
            owner.appendIdInfo(params);
            owner.appendSecurity(params);
            final String query = params.query.toString();
            Logger.info("request : %s", query);
            final byte[] data = query.getBytes();
            Logger.info("request size (%d)", data.length);
            final HttpRequest messenger = new HttpRequest(owner.context, owner.idSource.getLoginUrl(), data);
            messenger.setProxyUrl(owner.idSource.getProxyUrl());
            response = messenger.execute();
        } catch (Throwable e) {
            Logger.error(e, "pitcher request error, fatal error");
        }

        return response;
    }
}
