package com.Vallalia.sdk.pay.net;

import com.Vallalia.sdk.pay.data.request.BaseParam;
import com.Vallalia.sdk.pay.data.response.BaseResult;

import java.io.Serializable;

/**
 * One payment request and, once it has run, its reply.
 */
public class NetworkParam implements Serializable {

	private static final long serialVersionUID = 1L;

	public IServiceMap key;
	public BaseParam param;
	/** The URL the request is posted to. */
	public String hostPath;
	/** The signed form body, set when the request is sent. */
	public String url;
	public String progressMessage;
	public boolean block;
	public boolean cancelAble;
	/** Cancel the handler's earlier requests of the same service first. */
	public boolean cancelSame;
	public BaseResult result;
}
