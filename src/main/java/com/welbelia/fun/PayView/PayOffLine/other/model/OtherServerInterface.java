/*
 * Builds the JsonData argument for two offline-pay server methods. Each nested request class keeps
 * the pay-code list it was given. When asked for its HTTP arguments, it emits one JSON string
 * holding a version, the shared fields from setBaseArguments and the codes as an array. The shared
 * fields are read through OtherModule and MMKVHelper at serialisation time, so they reflect the
 * settings of that moment, not of construction.
 */
package com.welbelia.fun.PayView.PayOffLine.other.model;

import com.welbelia.fun.PayView.PayOffLine.other.OtherModule;
import com.welbelia.fun.PayView.other.model.bean.PayUserBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

public class OtherServerInterface {



	/**
	 * SysRes.chooseContentAccordingToLanguageMode picks one of the three integer candidates from
	 * the locale, and that choice is sent as the Language field.
	 */
	private static Integer getLanguageId(Locale locale) {
		return SysRes.chooseContentAccordingToLanguageMode(locale, Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(1));
	}
	private static boolean isOwnerSide(){
		return OtherModule.getInstance().isOwnerSide();
	}
	private static String getMasterSecret(){
		return OtherModule.getInstance().getBgServerOption().getMasterSecret();
	}
	private static Integer getLanguageId(){
		return getLanguageId(OtherModule.getInstance().getLanguageMode());
	}
	private static String getDeviceInfoStr() {
		return SysRes.getDeviceInfo(OtherModule.getInstance().getContext());
	}
	private static String getAppEstateId(){
		return OtherModule.getInstance().getEstate().getAppEstateId();
	}
	private static String getAppMerchantId(){
		return OtherModule.getInstance().getEstate().getAppMerchantId();
	}

	/**
	 * Writes the fields both requests share into the given object in place, after any keys already
	 * present; JsonObject keeps insertion order, so the output lists them after Version and before
	 * PayCode.
	 */
	private static void setBaseArguments(JsonObject json){
		json.addProperty("MasterSecret", getMasterSecret());
		json.addProperty("AppMerchantId", getAppMerchantId());
		json.addProperty("AppEstateId", getAppEstateId());
		json.addProperty("DeviceInfo", getDeviceInfoStr());
		json.addProperty("ClientType", Integer.valueOf(2));
		json.addProperty("Language", getLanguageId());
		// With no stored user, both keys are still sent: UserToken as an empty string and UserId
		// as the string "0", while a stored user's UserId keeps the type getUserId returns.
		PayUserBean payUserBean = MMKVHelper.getUserBean(PayUserBean.class);
		if (payUserBean != null) {
			json.addProperty("UserToken", payUserBean.getUserToken());
			json.addProperty("UserId", payUserBean.getUserId());
		}else{
			json.addProperty("UserToken", "");
			json.addProperty("UserId", "0");
		}

	}


	/**
	 * 八、string	PayOffLine(string JsonData)
	 *
	 *     1、作用： 線下支付
	 *
	 *     2、参数：
	 *     JsonData{
	 *     MasterSecret：
	 *     AppEstateId：
	 *     Version：
	 *     DeviceInfo：
	 *     ClientType：
	 *     Language：
	 *     UserToken：
	 *     UserId：
	 *     PayCode：List<string> 支付代碼數組
	 *
	 */
	public static class PayOffLine  implements HttpRequestableV2 {
		/**
		 * Held by reference, so edits to the caller's list before serialisation show up in the
		 * request; it must be non-null when getHttpRequestArgs runs.
		 */
		private List<String> PayCode;

		public PayOffLine(List<String> PayCode){
			this.PayCode = PayCode;
		}
		@Override
		public String getMethodName() {
			return "PayOffLine";
		}


		@Override
		public String getMethodDescription(){
			// Logs the location of this request definition each time the description is fetched.
			L.showMethodPathInLogCat4Req(this);
			return "八、string PayOffLine(string JsonData)\n" +
					"     *\n" +
					"     * 1、作用： 線下支付\n" +
					"     *\n" +
					"     * 2、参数：\n" +
					"     * JsonData{\n" +
					"     * MasterSecret：\n" +
					"     * AppEstateId：\n" +
					"     * Version：\n" +
					"     * DeviceInfo：\n" +
					"     * ClientType：\n" +
					"     * Language：\n" +
					"     * UserToken：\n" +
					"     * UserId：\n" +
					"     * PayCode：List<string> 支付代碼數組\n" +
					"     *";
		}

		@Override
		public String getTypeTag(){
			// No type tag is given here, unlike PayOnLineTips.
			return null;
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			// The serializer ignores src and builds the whole request object, so the string later
			// passed to toJson only serves to trigger it.
			final JsonSerializer<String> serializer = new JsonSerializer<String>() {
				@Override
				public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
					JsonObject json = new JsonObject();
					json.addProperty("Version", "1.0.0"); //	string	版本号
					setBaseArguments(json);
					JsonArray array = new JsonArray();
					// An empty list yields "PayCode":[], and a null entry is added as JSON null.
					for (String temp : PayCode) {
						array.add(temp);
					}
					json.add("PayCode", array);
					return json;
				}
			};
			GsonBuilder builder = new GsonBuilder();
			// Registering for String.class routes the toJson call through the serializer.
			// serializeNulls keeps null-valued keys, such as a null MasterSecret, as JSON null
			// instead of dropping them. disableHtmlEscaping leaves characters like < > & = literal
			// rather than turning them into unicode escapes.
			builder.registerTypeAdapter(String.class, serializer).serializeNulls().disableHtmlEscaping();
			Gson gson = builder.create();
			// Yields one object text, e.g.
			// {"Version":"1.0.0","MasterSecret":...,"PayCode":["A1"]}, sent as the single JsonData
			// argument.
			String jsonStr = gson.toJson("");
			return new RequestArg[]{
					new RequestArg("JsonData", jsonStr)
			};
		}
	}


	/**
	 * 十、string	PayOnLineTips(string JsonData)
	 *     *
	 *     * 1、作用： 線上支付提示語
	 *     *
	 *     * 2、参数：
	 *     * JsonData{
	 *     * MasterSecret：
	 *     * AppEstateId：
	 *     * Version：
	 *     * DeviceInfo：
	 *     * ClientType：
	 *     * Language：
	 *     * UserToken：
	 *     * UserId：
	 *     * PayCode：List<string> 支付代碼數組
	 *
	 *
	 */
	public static class PayOnLineTips  implements HttpRequestableV2 {
		/**
		 * As in PayOffLine, stored by reference and must be non-null when the arguments are built.
		 */
		private List<String> PayCode;

		public PayOnLineTips(List<String> PayCode){
			this.PayCode = PayCode;
		}
		@Override
		public String getMethodName() {
			return "PayOnLineTips";
		}


		@Override
		public String getTypeTag(){
			// Returns a text describing the expected ResultType and ResultMessage fields.
			return " ResultType：long 0.失败1.成功\n     * ResultMessage：string 提示語";
		}

		@Override
		public String getMethodDescription(){
			SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
			return "十、string PayOnLineTips(string JsonData)\n" +
					"\n" +
					"1、作用： 線上支付提示語\n" +
					"\n" +
					"2、参数：\n" +
					"JsonData{\n" +
					"MasterSecret：\n" +
					"AppEstateId：\n" +
					"Version：\n" +
					"DeviceInfo：\n" +
					"ClientType：\n" +
					"Language：\n" +
					"UserToken：\n" +
					"UserId：\n" +
					"PayCode：List<string> 支付代碼數組\n" +
					"\n" +
					"\n" +
					"}";
		}

		/**
		 * Same body as PayOffLine.getHttpRequestArgs, so any change to the request layout has to
		 * be made in both classes.
		 */
		@Override
		public RequestArg[] getHttpRequestArgs() {
			final JsonSerializer<String> serializer = new JsonSerializer<String>() {
				@Override
				public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
					JsonObject json = new JsonObject();
					json.addProperty("Version", "1.0.0"); //	string	版本号
					setBaseArguments(json);
					JsonArray array = new JsonArray();
					for (String temp : PayCode) {
						array.add(temp);
					}
					json.add("PayCode", array);
					return json;
				}
			};
			GsonBuilder builder = new GsonBuilder();
			builder.registerTypeAdapter(String.class, serializer).serializeNulls().disableHtmlEscaping();
			Gson gson = builder.create();
			String jsonStr = gson.toJson("");
			return new RequestArg[]{
					new RequestArg("JsonData", jsonStr)
			};
		}
	}


}
