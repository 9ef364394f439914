/*
 * Builds the request descriptors for the shopping-address server methods. Each nested class names
 * one server method and assembles its arguments, usually as a single "JsonData" argument that
 * holds a JSON object as text. The shared values (master secret, merchant id, estate id, device
 * info and language id) are read from the ECommerce configuration each time the arguments are
 * built, not when the object is constructed. Add and update serialize an AddressBean with Gson
 * through a hand-written serializer. The paged list request extends MutiPageRequester, while
 * set-default and delete extend UserHttpRequestable and supply their JSON through
 * getInterfaceArgs.
 */
package com.welbelia.ecommerce.function.addressManager.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.dataSource.UserHttpRequestable;
import com.welbelia.ecommerce.function.addressManager.model.bean.AddressBean;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * 提供关于地址相关接口，该类下的接口均需时时联网获取为前提
 */
public class AddressServerInterface {

	private static boolean isOwnerSide() {
		return true;
	}
	/**
	 * Maps a locale to a numeric language id by letting SysRes choose among the candidates 3, 2
	 * and 1; which locale yields which value is decided inside SysRes.
	 */
	private static Integer getLanguageId(Locale locale) {
		return SysRes.chooseContentAccordingToLanguageMode(locale, 3, 2, 1);
	}
	private static String getMasterSecret() {
		return ECommerce.getConfiguration().getMerchantServerOption().getMasterSecret();
	}
	/**
	 * Reads the configured language mode on every call, so a change to the configuration is picked
	 * up by the next request that is built.
	 */
	private static Integer getLanguageId() {
		return getLanguageId(ECommerce.getConfiguration().getLanguageMode());
	}
	private static String getDeviceInfoStr() {
		return SysRes.getDeviceInfo(ECommerce.getContext());
	}
	private static String getAppEstateId() {
		return ECommerce.getConfiguration().getEstate().getAppEstateId();
	}
	private static String getAppMerchantId() {
		return ECommerce.getConfiguration().getAppMerchantId();
	}
	/**
	 * Adds the six fields common to address requests. ClientType goes in as a JSON number here,
	 * while the nested classes write it as the string "2".
	 */
	private static void setBaseArguments(JsonObject json) {
		json.addProperty("MasterSecret", getMasterSecret());
		json.addProperty("AppEstateId", getAppEstateId());
		json.addProperty("AppMerchantId", getAppMerchantId());
		json.addProperty("DeviceInfo", getDeviceInfoStr());
		json.addProperty("ClientType", 2);
		json.addProperty("Language", getLanguageId());
	}


	/**
	 * 
	 * 2）UserShoppingAddressList
	 */
	public static class GetMultiAddressList extends MutiPageRequester {
		/**
		 * Sent as the UserToken field of every page request; setUserToken replaces it for requests
		 * built afterwards.
		 */
		private String UserToken;
		private int LanguageId;

		/**
		 * Starts at page index 1 with a fixed initial update timestamp. The user token is copied
		 * once here, so a token the user receives later is not seen unless setUserToken is called.
		 */
		public static GetMultiAddressList getInstance(int languageId, UserInterface userInterface) {
			return new GetMultiAddressList("2015-08-01T00:00:00", 1, languageId, userInterface.getUserToken());
		}

		public void setLanguageId(int languageId) {
			LanguageId = languageId;
		}

		public void setUserToken(String UserToken) {
			this.UserToken = UserToken;
		}

		/**
		 * The page index and update time go to MutiPageRequester; this class itself only keeps the
		 * token and language id.
		 */
		public GetMultiAddressList(String updateTime, int pageIndex, int languageId, String UserToken) {
			super(pageIndex, updateTime);
			LanguageId = languageId;
			this.UserToken = UserToken;
		}

		@Override
		public String getMethodName() {
			return "UserShoppingAddressList";
		}

		/**
		 * Rebuilds the JSON on each call, so configuration values are current for every page. The
		 * Language field comes from the configured language mode, not from the LanguageId field.
		 */
		@Override
		public RequestArg[] getHttpRequestArgs() {
			JsonObject json = new JsonObject();
			json.addProperty("MasterSecret", getMasterSecret());
			json.addProperty("Version", "1.0.0");
			json.addProperty("ClientType", "2");
			json.addProperty("Language", getLanguageId());
			json.addProperty("DeviceInfo", getDeviceInfoStr());
			json.addProperty("UserToken", UserToken);
			json.addProperty("AppMerchantId", getAppMerchantId());
			json.addProperty("AppEstateId", getAppEstateId());
			return new RequestArg[] { new RequestArg("JsonData", json.toString()) };
		}

		@Override
		public String getTypeTag() {
			return null;
		}

	}

	/**
	 * 
	 * 3）UserShoppingAddressAdd
	 */
	public static class AddUserShoppingAddress implements HttpRequestableV2 {
		/**
		 * The field shares its type's name. In type positions such as generics and
		 * AddressBean.class the name means the class; in expressions such as
		 * gson.toJson(AddressBean) it means this field.
		 */
		private final AddressBean AddressBean;
		private final UserInterface User;


		/**
		 * Same result as getInstance: each call returns a new request bound to the given user and
		 * bean.
		 */
		public static HttpRequestable newInstance(UserInterface user, AddressBean AddressBean) {
			return new AddUserShoppingAddress(user, AddressBean);
		}

		public static HttpRequestable getInstance(UserInterface user, AddressBean AddressBean) {
			return new AddUserShoppingAddress(user, AddressBean);
		}

		public AddUserShoppingAddress(UserInterface user, AddressBean AddressBean) {
			this.AddressBean = AddressBean;
			this.User = user;
		}

		@Override
		public String getMethodName() {
			return "UserShoppingAddressAdd";
		}

		/**
		 * The serializer captures User, so the token is read when the JSON is produced rather than
		 * when the request was created. Only the keys written below are sent, because the
		 * serializer replaces Gson's reflective field mapping.
		 */
		@Override
		public RequestArg[] getHttpRequestArgs() {
			JsonSerializer<AddressBean> register = new JsonSerializer<AddressBean>() {
				@Override
				public JsonElement serialize(AddressBean bean, Type type, JsonSerializationContext context) {
					JsonObject json = new JsonObject();
					// addProperty with a null String stores JSON null; serializeNulls below keeps
					// such keys in the output instead of dropping them.
					json.addProperty("UserToken", User.getUserToken());
					json.addProperty("Floor", bean.getFloor());
					json.addProperty("Building", bean.getBuilding());
					json.addProperty("Province", bean.getProvinceName());
					json.addProperty("Version", "1.0.0");
					json.addProperty("ClientType", "2");
					json.addProperty("MasterSecret", getMasterSecret());
					json.addProperty("Street", bean.getStreet());
					json.addProperty("Unit", bean.getUnit());
					json.addProperty("Receiver", bean.getReceiver());
					json.addProperty("DeviceInfo", getDeviceInfoStr());
					json.addProperty("Language", getLanguageId());
					json.addProperty("Area", bean.getAreaName());
					json.addProperty("AppMerchantId", getAppMerchantId());
					json.addProperty("AppEstateId", getAppEstateId());
					json.addProperty("AddressDetail", "");
					json.addProperty("ReceiverPhone", bean.getReceiverPhone());
					json.addProperty("IsDefault", bean.isDefault());
					json.addProperty("City", bean.getCityName());
					return json;
				}

			};
			Gson gson = new GsonBuilder().registerTypeAdapter(AddressBean.class, register)
					.serializeNulls().disableHtmlEscaping().create();
			// If the bean field is null, Gson writes the text "null" without calling the
			// serializer, and that text is sent as JsonData.
			String toBeSent = gson.toJson(AddressBean);
			return new RequestArg[] { new RequestArg("JsonData", toBeSent) };
		}

		/**
		 * Returns an empty string, not null as the list, set-default and delete requests do.
		 */
		@Override
		public String getTypeTag() {
			return "";
		}

		@Override
		public String getMethodDescription() {
			return "";
		}
	}

	/**
	 * UserShoppingAddressUpdate
	 */
	public static class UpdateUserShoppingAddress implements HttpRequestableV2 {
		/**
		 * Sends the same keys as AddUserShoppingAddress plus ShoppingAddressId, so changes to one
		 * field list usually need the same change in the other.
		 */
		private final AddressBean AddressBean;
		private final UserInterface User;

		public static HttpRequestable newInstance(UserInterface user, AddressBean AddressBean) {
			return new UpdateUserShoppingAddress(user, AddressBean);
		}

		public static HttpRequestable getInstance(UserInterface user, AddressBean AddressBean) {
			return new UpdateUserShoppingAddress(user, AddressBean);
		}

		public UpdateUserShoppingAddress(UserInterface user, AddressBean AddressBean) {
			this.AddressBean = AddressBean;
			this.User = user;
		}

		@Override
		public String getMethodName() {
			return "UserShoppingAddressUpdate";
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			JsonSerializer<AddressBean> register = new JsonSerializer<AddressBean>() {
				@Override
				public JsonElement serialize(AddressBean bean, Type type, JsonSerializationContext context) {
					JsonObject json = new JsonObject();
					json.addProperty("UserToken", User.getUserToken());
					json.addProperty("Floor", bean.getFloor());
					json.addProperty("Building", bean.getBuilding());
					json.addProperty("Province", bean.getProvinceName());
					json.addProperty("Version", "1.0.0");
					json.addProperty("ClientType", "2");
					json.addProperty("MasterSecret", getMasterSecret());
					json.addProperty("Street", bean.getStreet());
					json.addProperty("Unit", bean.getUnit());
					json.addProperty("Receiver", bean.getReceiver());
					json.addProperty("DeviceInfo", getDeviceInfoStr());
					json.addProperty("Language", getLanguageId());
					json.addProperty("Area", bean.getAreaName());
					json.addProperty("AppMerchantId", getAppMerchantId());
					json.addProperty("AppEstateId", getAppEstateId());
					json.addProperty("AddressDetail", "");
					json.addProperty("ReceiverPhone", bean.getReceiverPhone());
					json.addProperty("IsDefault", bean.isDefault());
					json.addProperty("City", bean.getCityName());
					// Identifies which stored address the server overwrites; a null id is still
					// sent, as JSON null, because of serializeNulls.
					json.addProperty("ShoppingAddressId", bean.getShoppingAddressId());
					return json;
				}

			};
			Gson gson = new GsonBuilder().registerTypeAdapter(AddressBean.class, register)
					.serializeNulls().disableHtmlEscaping().create();
			String toBeSent = gson.toJson(AddressBean);
			return new RequestArg[] { new RequestArg("JsonData", toBeSent) };
		}

		@Override
		public String getTypeTag() {
			return "";
		}

		@Override
		public String getMethodDescription() {
			return "";
		}
	}

	/**
	 * SetUserShoppingAddressDefault
	 */
	public static class SetUserShoppingAddressDefault extends UserHttpRequestable {
		private final String UserToken;
		private final String ShoppingAddressId;

		/**
		 * The token is captured at construction; a token refreshed on the user afterwards is not
		 * used by this request.
		 */
		public SetUserShoppingAddressDefault(UserInterface user, String ShoppingAddressId) {
			super(user);
			this.UserToken = user.getUserToken();
			this.ShoppingAddressId = ShoppingAddressId;
		}

		@Override
		public String getMethodName() {
			return "SetUserShoppingAddressDefault";
		}

		/**
		 * Builds the same common fields as the list request, plus the address id, into one
		 * JsonData argument.
		 */
		@Override
		protected RequestArg[] getInterfaceArgs() {
			JsonObject json = new JsonObject();
			json.addProperty("MasterSecret", getMasterSecret());
			json.addProperty("Version", "1.0.0");
			json.addProperty("ClientType", "2");
			json.addProperty("Language", getLanguageId());
			json.addProperty("DeviceInfo", getDeviceInfoStr());
			json.addProperty("UserToken", UserToken);
			json.addProperty("AppMerchantId", getAppMerchantId());
			json.addProperty("AppEstateId", getAppEstateId());

			json.addProperty("ShoppingAddressId", ShoppingAddressId);

			return new RequestArg[] { new RequestArg("JsonData", json.toString()) };

		}

		@Override
		public String getTypeTag() {
			return null;
		}
	}

	/**
	 * UserShoppingAddressDel
	 */
	public static class DeleteUserShoppingAddress extends UserHttpRequestable {
		private final String ShoppingAddressId;
		private final String UserToken;

		/**
		 * Like SetUserShoppingAddressDefault, it copies the user token once, at construction.
		 */
		public DeleteUserShoppingAddress(UserInterface user, String ShoppingAddressId) {
			super(user);
			this.ShoppingAddressId = ShoppingAddressId;
			this.UserToken = user.getUserToken();
		}

		@Override
		public String getMethodName() {
			return "UserShoppingAddressDel";
		}

		@Override
		protected RequestArg[] getInterfaceArgs() {
			JsonObject json = new JsonObject();
			json.addProperty("MasterSecret", getMasterSecret());
			json.addProperty("Version", "1.0.0");
			json.addProperty("ClientType", "2");
			json.addProperty("Language", getLanguageId());
			json.addProperty("DeviceInfo", getDeviceInfoStr());
			json.addProperty("UserToken", UserToken);
			json.addProperty("AppMerchantId", getAppMerchantId());
			json.addProperty("AppEstateId", getAppEstateId());

			json.addProperty("ShoppingAddressId", ShoppingAddressId);

			return new RequestArg[] { new RequestArg("JsonData", json.toString()) };
		}
		/**
		 * Accepts the concrete User type; it compiles only because User can be passed where the
		 * constructor expects UserInterface.
		 */
		public static HttpRequestable getInstance(User user, String ShoppingAddressId) {
			return new DeleteUserShoppingAddress(user, ShoppingAddressId);
		}

		@Override
		public String getTypeTag() {
			return null;
		}
	}

	/**
	 * Unlike the other requests, it calls GetEstateList with one plain AppMerchantId argument
	 * rather than a JsonData object, and it adds no configuration values.
	 */
	public static class GetAddressList implements HttpRequestable {

		private String AppMerchantId;

		public GetAddressList(String AppMerchantId) {
			this.AppMerchantId = AppMerchantId;
		}

		@Override
		public String getMethodName() {
			return "GetEstateList";
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			RequestArg merchantArg = new RequestArg("AppMerchantId", AppMerchantId);
			return new RequestArg[] { merchantArg };
		}

		@Override
		public String getTypeTag() {
			return null;
		}
	}
}
