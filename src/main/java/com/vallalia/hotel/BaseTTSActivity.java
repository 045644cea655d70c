/*
 * Flip activity base that keeps two bank list results and vouch info in public fields for
 * subclasses to share.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.model.response.BookVouchInfo;
import com.vallalia.hotel.model.response.pay.TTSBankListResult;

public abstract class BaseTTSActivity extends BaseFlipActivity {

	public TTSBankListResult bankList;
	public TTSBankListResult bankListBackup;
	public BookVouchInfo vouchInfo;
}
