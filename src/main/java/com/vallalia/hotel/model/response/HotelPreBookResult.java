/*
 * Models the response to the first booking step for a hotel room. The nested data object carries
 * hotel, room, price, deposit and form details, and the nested types describe bed choices,
 * per-room-count prices, guest-form rules and title-bar display. Two helpers read from it.
 * getPriceInfo picks the price entry whose bookNum matches a chosen room count.
 * InputInfo.getDefaultGuestInfo builds a fallback guest entry, taking the adult count from
 * adultsNumPreRoom and the bed from the first bed-type option.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;
import com.vallalia.hotel.model.param.HotelBookParam$GuestInfo;
import com.vallalia.hotel.model.param.HotelPreBookParam;
import com.Vallalia.sdk.pay.utils.QArrays;

import java.util.ArrayList;

/**
 * 预定第一步返回结果
 */
public class HotelPreBookResult extends BaseResult {

	public static final String TAG = "HotelPreBookResult";
	private static final long serialVersionUID = 1L;
	/**
	 * Payload of the response; it may be null, and getPriceInfo treats that as having no prices.
	 */
	public HotelPreBookData data;
	public String fromType;
	
	public static class HotelPreBookData extends BaseResult {
		
		private static final long serialVersionUID = 1L;
		public String hotelName;
		public String roomName;
		public String unitPrice;
		public String currencySign;
		public String referCurrencySign;
		public String hotelAddress;
		public String staydays;
		public String payTypeDesc;
		public ViewInfo viewInfo;
		/**
		 * Starts false, while supportCompensate starts true, so these are the values when nothing
		 * else sets them.
		 */
		public boolean needIdCard = false;
		public InputInfo inputInfo;
		public String specialNotes;
		public String cancellation;
		public String webFree;
		public String warmTips;
		public String tipsDes;//新的增加的温馨提示（写在了特殊说明的文案里面）
		public String breakfast;
		public String bedType;
		public String morningBookWarmTips;
		public String aheadWarmTips;
		public String guestNameTips;
		public String depositDes;
		public String depositPayDes;
		public String bookInfo;
		public ArrayList<BedType> bedTypeOpts;
		public int payType;
		public String bookingUrl;
		public int onlineType;
		public String preferRule;
		public String extra;
		public String activityDesc;
		public String depositPayTips;
		
		/**
		 * Holds one entry per selectable room count; getPriceInfo scans this list by bookNum, so
		 * an entry whose bookNum repeats an earlier one is never returned.
		 */
		public ArrayList<PriceInfo> priceInfos;
		public HotelPreBookParam param;
		public BookVouchInfo vouchInfo;
		public RedEnvelopeInfo redEnvelopeInfo;
		public InvoiceInfo invoiceInfo;
		public String otaName;
		public String otaLogo;
		public String bookTimeWarn;
		public int ptType;
		public String ptTypeDesc;
		public ArriveTimes arriveTimes;
		/** 是否支持返现 */
		public boolean supportCompensate = true;
	}
	
	public static class BedType implements JsonParseable {

		private static final long serialVersionUID = -1127370692527064298L;
		// 床型描述
		public String desc;
		// 床型key
		public String key;

		/**
		 * Two bed types are equal only when desc and key both match, with a pair of nulls counting
		 * as a match.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			final BedType other = (BedType) obj;
			if (desc == null) {
				if (other.desc != null)
					return false;
			} else if (!desc.equals(other.desc))
				return false;
			if (key == null) {
				if (other.key != null)
					return false;
			} else if (!key.equals(other.key))
				return false;
			return true;
		}
		
	}
	
	public static class PriceInfo implements JsonParseable {

		private static final long serialVersionUID = -6283658845044744759L;
		public int bookNum;//预定间数
		public String totalPrice;//实付总价
		public String referTotalPrice;//参考价
		public String totalPrize;//展示的总价
		public String overagePrice;//元宝抵消价格
		public String prepayAmount;//预付的币种金额

		/**
		 * Equal only when bookNum and all five price strings match, each string compared
		 * null-safely, so two entries that differ only in totalPrize are unequal.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			final PriceInfo other = (PriceInfo) obj;
			if (bookNum != other.bookNum)
				return false;
			if (overagePrice == null) {
				if (other.overagePrice != null)
					return false;
			} else if (!overagePrice.equals(other.overagePrice))
				return false;
			if (prepayAmount == null) {
				if (other.prepayAmount != null)
					return false;
			} else if (!prepayAmount.equals(other.prepayAmount))
				return false;
			if (referTotalPrice == null) {
				if (other.referTotalPrice != null)
					return false;
			} else if (!referTotalPrice.equals(other.referTotalPrice))
				return false;
			if (totalPrice == null) {
				if (other.totalPrice != null)
					return false;
			} else if (!totalPrice.equals(other.totalPrice))
				return false;
			if (totalPrize == null) {
				if (other.totalPrize != null)
					return false;
			} else if (!totalPrize.equals(other.totalPrize))
				return false;
			return true;
		}
		
	}
	
	public static class InputInfo implements JsonParseable {

		private static final long serialVersionUID = 1L;
		public static final String TAG = InputInfo.class.getSimpleName();

		public String otherRequireTips;
		public String[] otherRequireOpts;
		/**
		 * Lists the allowed adult counts per room; getDefaultGuestInfo keeps 2 adults if 2 appears
		 * here and otherwise takes the first entry.
		 */
		public int[] adultsNumPreRoom;
		public int[] childrensNumPreRoom;
		/** 姓名栏是否需要英文姓名格式检查 */
		public boolean needEnglishGuestName;
		/** 联系人栏是否需要英文姓名格式检查 */
		public boolean needEnglishContactName;
		/** 其他需求栏是否需要英文姓名格式检查 */
		public boolean needEnglishOtherRequire;
		/** 是否需要填写客人年龄 */
		public boolean needChildrenInfo;
		/** 客人年龄可选项 */
		public ArrayList<Table> childrenAgeOpts;
		/** 床型可选项 */
		public ArrayList<Table> bedTypePreferOpts;

		/** 是否需要联系email 0-不需要 1-选填  2-必填*/
		public int needContactEmail;
		/** 是否需要联系address 0-不需要 1-选填  2-必填*/
		public int needContactAddress;
		/** 联系人国家 0-不需要 1-选填  2-必填*/
		public int needContactCountry;
		/** 联系人城市 0-不需要 1-选填  2-必填*/
		public int needContactCity;
		/** 联系人邮政编码 0-不需要 1-选填  2-必填*/
		public int needContactZipCode;
		/** 联系人电话类型 1：只有固话
            2：只有移动电话
            3：都没有
            4：都有*/
		public int contactPhoneType;
		/** 联系人国家列表 */
		public ArrayList<Table> contactCountryList;
		/** 最大预定人数 */
		public int maxPersonsPreRoom;
		public String contactNameTips;
		/** 联系人邮件检查tip */
		public String contactEmailTips;
		/** 是否需要填写两个联系人名字 */
		public boolean needTwoContactNameInput;
		/**"备注"栏目默认展示内容*/
		public String defaultOtherRequire;
		/**是否需要填写booking email*/
		public boolean needBookingEmail;
		/**此时从服务器的booking email title*/
		public String bookingEmailTitle;
		/** 是否需要添加其他需求信息 */
		public boolean needOtherRequire;
		
		public String checkPriceParam ;

		/**
		 * 构造函数
		 */
		public InputInfo() {
		}

		public String getTag() {
			return null;
		}
		
		/**
		 * 当没有预订人输入框时获取默认预订人信息
		 */
		public static HotelBookParam$GuestInfo getDefaultGuestInfo(InputInfo inputInfo){
			// Starts from one unnamed adult slot, 2 adults and no children; a null inputInfo
			// returns these defaults with no bed set.
			HotelBookParam$GuestInfo info = new HotelBookParam$GuestInfo();
			info.adultNames = new String[1];
			info.adultsNum = 2;
			info.cAges = null;
			info.childrenNum = 0;
			if(inputInfo != null){
				if(inputInfo.adultsNumPreRoom != null){
					// Keeps 2 when any entry equals 2, because the loop breaks there; only on
					// reaching the last entry without a 2 does it take the first entry. Example:
					// [1, 3] gives 1, [3, 2] gives 2, and an empty array leaves 2.
					for(int x = 0; x < inputInfo.adultsNumPreRoom.length; x++){
						if(inputInfo.adultsNumPreRoom[x] != 2){
							if(x == inputInfo.adultsNumPreRoom.length - 1){
								info.adultsNum = inputInfo.adultsNumPreRoom[0];
							}
						}else{
							break;
						}
					}
				}
				// The bed preference defaults to the first bedTypePreferOpts option, or to null
				// when QArrays.isEmpty reports the list empty.
				info.bed = QArrays.isEmpty(inputInfo.bedTypePreferOpts) ? null : inputInfo.bedTypePreferOpts.get(0);
			}
			return info;
		}
	}
	
	public static class ViewInfo implements JsonParseable {

		private static final long serialVersionUID = 1L;
		public int titleBarType;// 标题栏类型 1:有logo
		public String titleLogo;// logo地址
		
	}

	/**
	 * 获取预定间数对应的PriceInfo实例
	 * @param bookNum
	 * @return PriceInfo实例或者null
	 */
	public PriceInfo getPriceInfo(int bookNum){
		
		// Scans linearly and returns the first non-null entry whose bookNum equals the request;
		// null data, a null list or no match yields null. Example: with entries for 1 and 2 rooms,
		// bookNum 3 returns null.
		if (data != null && data.priceInfos != null) {
			for (int i = 0; i < data.priceInfos.size(); i++) {
				if (data.priceInfos.get(i) != null && data.priceInfos.get(i).bookNum == bookNum) {
					return data.priceInfos.get(i);
				}
			}
		}
		
		return null;
	}
}
