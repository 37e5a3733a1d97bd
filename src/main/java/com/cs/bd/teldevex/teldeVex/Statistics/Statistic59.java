/*
 * Builds and sends a "59" operation statistics record. The public uploadData collects its
 * arguments into a Statistic59Params through a two-level builder. The protected overload then
 * joins those values with device, app and user data into one "||"-separated line and hands it to
 * StatisticsManager. StatisticParams holds the general fields, and Statistic59Params adds order
 * type, channel, idFA and a string function id taken from the package name. getTime stamps the
 * record, and getCampaignType maps the current campaign to a small code for the last field.
 */
package com.cs.bd.teldevex.teldeVex.Statistics;

import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.teldevex.TeldeVexApi;
import com.cs.bd.teldevex.teldeVex.bean.TeldeVexBean;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.Machine;
import com.cs.statistic.StatisticsManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <br>类描述:59操作统计辅助类
 */
public class Statistic59 {

	/**
	 * 统计操作流水号: 操作统计59
	 */
	private static final int OPERATION_LOG_SEQ = 59;
	
	/**
	 * This delimiter goes between every pair of values, and the append order below is the record
	 * format, so inserting or reordering a field shifts every later field.
	 */
	private static final String STATISTICS_DATA_SEPARATE_STRING = "||";

	/**内购SDK订单*/
	private static final String ORDER_TYPE_INAPPSDK = "1";
	/**订阅SDK订单*/
	private static final String ORDER_TYPE_SUBSDK = "2";


	/**
	 * 59统计
	 */
	public static void uploadData(Context context, String sender, String optionCode, int optionResult,
	                              String entrance, String position, String associatedObj, String remark, String orderType,
	                              String channel, String idFA) {
		Statistic59Params.Builder builder = new Statistic59Params.Builder(context, optionCode);
		// The subclass setters are called first because the base-class setters return
		// StatisticParams.Builder, which cannot chain into orderType, channel or idFA.
		builder.orderType(orderType)
			.channel(channel)
			.idFA(idFA);
		builder.sender(sender).optionResults(optionResult)
			.entrance(entrance)
			.position(position)
			.associatedObj(associatedObj)
			.remark(remark);
		// build is called through the Statistic59Params.Builder variable, so the overriding build
		// yields a Statistic59Params.
		uploadData(builder.build());
	}

	protected static void uploadData(Statistic59Params params) {
		// A null or empty option code drops the record without uploading anything.
		if (!TextUtils.isEmpty(params.optionCode)) {
			Context context = params.context;
			// StringBuffer.append writes a null field as the text "null", and the literal "0" and
			// "" entries keep fixed slots in the format.
			String strBuffer = new StringBuffer()
				.append(OPERATION_LOG_SEQ)
				.append(STATISTICS_DATA_SEPARATE_STRING)
				.append(AppUtils.getAndroidId(context)) // 手机标识码
				.append(STATISTICS_DATA_SEPARATE_STRING)
				.append(getTime())//操作发生时间
				.append(STATISTICS_DATA_SEPARATE_STRING)
				.append(params.strFunId)// 功能模块标识码
				.append(STATISTICS_DATA_SEPARATE_STRING)
				.append(params.sender)// 操作发生源标识码
				.append(STATISTICS_DATA_SEPARATE_STRING)
				.append(params.optionCode)
				.append(STATISTICS_DATA_SEPARATE_STRING)
				.append(params.optionResults) //操作结果
				.append(STATISTICS_DATA_SEPARATE_STRING)
				.append(Machine.getCountry(context))//国家
				.append(STATISTICS_DATA_SEPARATE_STRING)
				.append(params.channel)//渠道号
				.append(STATISTICS_DATA_SEPARATE_STRING)
				.append(AppUtils.getVersionCode(context))//程序版本号
				.append(STATISTICS_DATA_SEPARATE_STRING)
				.append(AppUtils.getVersionName(context))//程序版本
				.append(STATISTICS_DATA_SEPARATE_STRING)
				.append(params.entrance) // 入口
				.append(STATISTICS_DATA_SEPARATE_STRING)
				.append(params.tabCategory)
				.append(STATISTICS_DATA_SEPARATE_STRING)
				.append(params.position)
				.append(STATISTICS_DATA_SEPARATE_STRING)
				.append("0")
				.append(STATISTICS_DATA_SEPARATE_STRING)
				.append(StatisticsManager.getUserId(context))//用户ID
				.append(STATISTICS_DATA_SEPARATE_STRING)
				.append(params.associatedObj)//关联对象
				.append(STATISTICS_DATA_SEPARATE_STRING)
				.append("")
				.append(STATISTICS_DATA_SEPARATE_STRING)
				.append(params.orderType)
				.append(STATISTICS_DATA_SEPARATE_STRING)
				.append(params.idFA)
				.append(STATISTICS_DATA_SEPARATE_STRING)
				.append(params.remark)
				.append(STATISTICS_DATA_SEPARATE_STRING)
				.append(getCampaignType(params.context))//增加campaign
				.toString();
			// The finished line is passed as a single string to StatisticsManager, which does the
			// upload.
			StatisticsManager.getInstance(params.context).upLoadStaticData(strBuffer);
		}
	}

	/**
	 * 获取当前时间
	 */
	private static String getTime() {
		return getFormatTime("yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 按指定格式获取当前时间
	 */
	private static String getFormatTime(String pattern) {
		Date date = new Date();
		// A new formatter is made on each call with the default locale and time zone, so the time
		// is the device's local time.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}

	/**
	 * 获得当前campaign类型
	 * 含YYF01-------------->1
	 * 含YYF03-------------->2
	 * 含YYF06-------------->3
	 * 其他------------------>0
	 */
	private static int getCampaignType(Context context) {
		int campaignType = 0;

		TeldeVexBean bean = TeldeVexApi.getTeldeVexBean(context);
		String campaign = "";
		// Without a bean the campaign stays empty and the result is 0.
		if(bean != null){
			campaign = bean.getCampaign();
		}
		// The checks run in order, so a campaign containing both YYF01 and YYF06 maps to 1.
		if(campaign.contains("YYF01")) {
			campaignType = 1;
		} else if(campaign.contains("YYF03")) {
			campaignType = 2;
		} else if(campaign.contains("YYF06")) {
			campaignType = 3;
		} else {
			campaignType = 0;
		}
		return campaignType;
	}

	/**
	 * Immutable set of fields common to statistics records, copied from a Builder in the
	 * constructor.
	 */
	static class StatisticParams {
		public final Context context;
		/*
		 * Operate results
		 * 操作结果
		 */
		public final int optionResults;
		/*
		 * 操作码
		 */
		public final String optionCode;
		/**
		 * 功能模块标识码
		 */
		public final int funID;

		public final String sender;
		public final String entrance;
		public final String tabCategory;
		public final String position;
		public final String associatedObj;
		public final String aId;
		public final String remark;


		public final boolean isWeirdProduct;

		public StatisticParams(StatisticParams.Builder builder) {
			context = builder.mContext;
			optionResults = builder.mOptionResults;
			optionCode = builder.mOptionCode;
			funID = builder.mFunId;
			sender = builder.mSender;
			entrance = builder.mEntrance;
			tabCategory = builder.mTabCategory;
			position = builder.mPosition;
			associatedObj = builder.mAssociatedObj;
			aId = builder.mAId;
			remark = builder.mRemark;
			isWeirdProduct = builder.mIsWeirdProduct;
		}

		static class Builder {
			private final Context mContext;
			/**
			 * The operation result defaults to 1 when optionResults is not called.
			 */
			private int mOptionResults = 1;
			private final String mOptionCode;
			private int mFunId;
			private String mAssociatedObj;
			private String mSender;
			private String mTabCategory;
			private String mEntrance;
			private String mPosition;
			private String mAId;
			private String mRemark;
			private boolean mIsWeirdProduct;

			public Builder(Context context, int funId, String optionCode){
				// Only the application context is stored, so a builder does not keep a reference
				// to the caller's context, such as an Activity.
				mContext = context.getApplicationContext();
				mFunId = funId;
				mOptionCode = optionCode;
				// This is always false, because weirdProduct(Context) returns false.
				weirdProduct(StatisticParams.weirdProduct(context));
			}

			public Builder sender(String sender) {
				mSender = sender;
				return this;
			}

			public Builder optionResults(int optionResults) {
				mOptionResults = optionResults;
				return this;
			}

			public Builder tabCategory(String tabCategory) {
				mTabCategory = tabCategory;
				return this;
			}

			public Builder entrance(String entrance) {
				mEntrance = entrance;
				return this;
			}

			public Builder position(String position){
				mPosition = position;
				return this;
			}

			public Builder associatedObj(String associatedObj){
				mAssociatedObj = associatedObj;
				return this;
			}

			public Builder aId(String aId) {
				mAId = aId;
				return this;
			}

			public Builder remark(String remark) {
				mRemark = remark;
				return this;
			}

			/**
			 * This setter is private, so the flag can be set only from the constructor.
			 */
			private Builder weirdProduct(boolean isWeirdProduct){
				mIsWeirdProduct = isWeirdProduct;
				return this;
			}

			public StatisticParams build(){
				return new StatisticParams(this);
			}
		}

		static boolean weirdProduct(Context context) {
			return false;
		}
	}

	static class Statistic59Params extends StatisticParams {

		public final String orderType;
		public final String strFunId;
		/**
		 * channel  渠道
		 */
		public final String channel;

		public final String idFA;


		/**
		 * super copies the base fields first, so context is already set when strFunId reads the
		 * package name from it.
		 */
		private Statistic59Params(Statistic59Params.Builder builder) {
			super(builder);
			orderType = builder.mOrderType;
			strFunId = context.getPackageName();
			channel = builder.channel;
			idFA = builder.idFA;
		}

		static class Builder extends StatisticParams.Builder {
			private String mOrderType;
			private String channel;
			private String idFA;

			public Builder(Context context, String optionCode) {
				// 0 is passed as the integer funId because 59 records carry the package name in
				// strFunId instead.
				super(context, 0/*设置funId无意义*/, optionCode);
			}

			public Statistic59Params.Builder orderType(String orderType) {
				mOrderType = orderType;
				return this;
			}
			public Statistic59Params.Builder channel(String channel) {
				this.channel = channel;
				return this;
			}

			public Statistic59Params.Builder idFA(String idFA) {
				this.idFA = idFA;
				return this;
			}

			/**
			 * This covariant override lets callers holding this builder type get a
			 * Statistic59Params without a cast.
			 */
			@Override
			public Statistic59Params build() {
				return new Statistic59Params(this);
			}
		}

	}
}
