package com.Vallalia.sdk.pay.net;

import com.Vallalia.sdk.pay.data.response.BaseResult;
import com.Vallalia.sdk.pay.utils.Enums$IType;

/**
 * A payment service: its type code (Constants.PAYTYPE_*) and the class its reply is parsed into.
 */
public interface IServiceMap extends Enums$IType {

	Class<? extends BaseResult> getResultClass();

}
