/*
 * Builds the JSON request payloads for the course-user server calls: edit, delete, upload (add,
 * change or remove), detail, single-page list and paged list. Each requester keeps an argument
 * object. In getHttpRequestArgs it registers a Gson JsonSerializer for that argument's class,
 * serializes the argument, and wraps the string as the single RequestArg named JsonData. Every
 * serializer writes Version first and then the shared fields from setBaseArguments, which reads
 * the secret, estate, context and language from the CourseUserModule singleton at call time.
 * Serializers that read mUser need setUser to have been called first, or they throw a
 * NullPointerException.
 */
package com.welbelia.fun.interestclass.courseuser.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.interestclass.courseuser.CourseUserModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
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
 * Each nested requester is paired with an ...Arg holder. getMethodName gives the server method
 * name string, which does not always match the class name.
 */
public class CourseUserServerInterface {
	/**
	 * The result comes from SysRes.chooseContentAccordingToLanguageMode, given the locale and the
	 * candidate ids 3, 2 and 1. Both getLanguageId overloads go through this one call.
	 */
	private static Integer getLanguageId(Locale locale) {
		return SysRes.chooseContentAccordingToLanguageMode(locale, Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(1));
	}

	/**
	 * This is read each time a getHttpRequestArgs runs, so a change to the module's owner-side
	 * flag affects the next payload that is built.
	 */
	private static boolean isOwnerSide(){
		return CourseUserModule.getInstance().isOwnerSide();
	}
	private static String getMasterSecret() {
		return CourseUserModule.getInstance().getBgServerOption().getMasterSecret();
	}
	/**
	 * This overload, not the Locale one, supplies the Language property of every payload. It uses
	 * the module's current language mode.
	 */
	private static Integer getLanguageId() {
		return getLanguageId(CourseUserModule.getInstance().getLanguageMode());
	}
	private static String getDeviceInfoStr(){
		return SysRes.getDeviceInfo(CourseUserModule.getInstance().getContext());
	}
	private static String getAppEstateId(){
		return CourseUserModule.getInstance().getEstate().getAppEstateId();
	}

	/**
	 * Writes the five shared properties in a fixed order. Gson's JsonObject keeps insertion order,
	 * so a payload reads Version, then these, then any call-specific fields. ClientType is always
	 * the integer 2. Each getter goes through CourseUserModule.getInstance(), so the module must
	 * already hold its server option and estate; otherwise a NullPointerException is raised here.
	 */
	private static void setBaseArguments(JsonObject jb) {
		jb.addProperty("MasterSecret", getMasterSecret());
		jb.addProperty("AppEstateId", getAppEstateId());
		jb.addProperty("DeviceInfo", getDeviceInfoStr());
		jb.addProperty("ClientType", Integer.valueOf(2));
		jb.addProperty("Language", getLanguageId());
	}

	/**
	 * Carries only the user whose token and id go into the edit payload. No other field of this
	 * class is serialized.
	 */
	public static class EditCourseUserArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
		public EditCourseUserArg(String tidStr) {

		}


		private UserInterface mUser;
		public void setUser(UserInterface mUser) {
			this.mUser = mUser;
		}
	}



	public static class EditCourseUser implements HttpRequestableV2 {
		private EditCourseUserArg mArg;

		public EditCourseUser(EditCourseUserArg arg) {
			mArg = arg;
		}

		/**
		 * Both branches write Version, the base fields, UserToken and UserId. Because the
		 * serializer reads src.mUser directly, setUser must run before this method.
		 */
		@Override
		public RequestArg[] getHttpRequestArgs() {
			Object jsonSerializerObj = null;
			if(isOwnerSide()){
				jsonSerializerObj = new JsonSerializer<EditCourseUserArg>() {
					@Override
					public JsonElement serialize(EditCourseUserArg src,
												 Type typeOfSrc, JsonSerializationContext context) {
						JsonObject jb = new JsonObject();
						jb.addProperty("Version", "1.0.0");
						setBaseArguments(jb);
						jb.addProperty("UserToken", src.mUser.getUserToken());
						jb.addProperty("UserId",src.mUser.getUserId());
						return jb;
					}
				};
			}else {
				jsonSerializerObj = new JsonSerializer<EditCourseUserArg>() {
					@Override
					public JsonElement serialize(EditCourseUserArg src,
												 Type typeOfSrc, JsonSerializationContext context) {
						JsonObject jb = new JsonObject();
						jb.addProperty("Version", "1.0.0");
						setBaseArguments(jb);
						jb.addProperty("UserToken", src.mUser.getUserToken());
						jb.addProperty("UserId",src.mUser.getUserId());
						return jb;
					}
				};
			}
			// registerTypeAdapter matches this exact class. toJson(mArg) looks up the adapter by
			// the runtime class, so an instance of a subclass would skip this serializer and get
			// Gson's default reflective output.
			Type RegisterArgType = EditCourseUserArg.class;
			// serializeNulls keeps properties whose value is null, such as a user without a token,
			// as explicit JSON null instead of dropping the key. disableHtmlEscaping leaves
			// characters such as <, >, & and = unescaped in the string.
			Gson gson = new GsonBuilder().registerTypeAdapter(RegisterArgType,
					jsonSerializerObj).serializeNulls()
					.disableHtmlEscaping().create();
			String jsonArg = gson.toJson(mArg);
			// The server receives the whole payload as one form parameter named JsonData.
			RequestArg jsonArgs = new RequestArg("JsonData", jsonArg);
			return new RequestArg[] { jsonArgs };
		}

		@Override
		public String getMethodDescription() {
			return "CourseUser編輯或更改";
		}

		@Override
		public String getTypeTag() {
			return null;
		}

		@Override
		public String getMethodName() {
			return "EditCourseUser";
		}
	}

	public static class DeleteCourseUserArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
		public DeleteCourseUserArg(String tidStr) {

		}
	}

	public static class DeleteCourseUser implements HttpRequestableV2 {
		private DeleteCourseUserArg mArg;
		private int Language;
		private String UserToken;
		private String userId;

		/**
		 * Stores the numeric language id computed by the caller. The JSON itself takes Language
		 * from setBaseArguments.
		 */
		public DeleteCourseUser(int language, DeleteCourseUserArg arg) {
			mArg = arg;
			Language = language;
		}

		/**
		 * getLanguageId returns an Integer that is auto-unboxed into the int constructor
		 * parameter. A null result would therefore throw a NullPointerException here.
		 */
		public static HttpRequestable newInstance(Locale localsTarget, DeleteCourseUserArg arg){
			Integer languageId = getLanguageId(localsTarget);//在这里获取语言id
			return new DeleteCourseUser(languageId,arg);
		}


		/**
		 * The delete payload holds only Version and the base fields, so no user or record id is
		 * written, whichever side is active.
		 */
		@Override
		public RequestArg[] getHttpRequestArgs() {
			Object jsonSerializerObj = null;
			if(isOwnerSide()){
				jsonSerializerObj = new JsonSerializer<DeleteCourseUserArg>() {
					@Override
					public JsonElement serialize(DeleteCourseUserArg src,
												 Type typeOfSrc, JsonSerializationContext context) {
						JsonObject jb = new JsonObject();
						jb.addProperty("Version", "1.0.0");
						setBaseArguments(jb);
						return jb;
					}
				};
			}else {
				jsonSerializerObj = new JsonSerializer<DeleteCourseUserArg>() {
					@Override
					public JsonElement serialize(DeleteCourseUserArg src,
												 Type typeOfSrc, JsonSerializationContext context) {
						JsonObject jb = new JsonObject();
						jb.addProperty("Version", "1.0.0");
						setBaseArguments(jb);
						return jb;
					}
				};
			}
			Type RegisterArgType = DeleteCourseUserArg.class;
			Gson gson = new GsonBuilder().registerTypeAdapter(RegisterArgType,
					jsonSerializerObj).serializeNulls()
					.disableHtmlEscaping().create();
			String jsonArg = gson.toJson(mArg);
			RequestArg jsonArgs = new RequestArg("JsonData", jsonArg);
			return new RequestArg[] { jsonArgs };
		}

		@Override
		public String getMethodDescription() {
			return "CourseUser删除";
		}

		@Override
		public String getTypeTag() {
			return null;
		}

		@Override
		public String getMethodName() {
			return "DeleteCourseUser";
		}
	}

	/**
	 * Each field is copied one-to-one into the upload payload under the same name. Age and Sex are
	 * Strings here, so they are sent as JSON strings, or as null when unset.
	 */
	public static class UploadCourseUserArg implements BaseBuzObjDataManager.UploadBuzObjArg{
		private String CourseUserManagementId;
		/*1新增，2修改，3删除*/
		private int Type;
		private String Name;
		private String ResidentCard;
		private String Age;
		private String Sex;
		private String Telphone;

		private UserInterface mUser;

		/**
		 * The id may be null for an addition. With serializeNulls it then appears as
		 * CourseUserManagementId: null. The description text lists it as required only for Type 2
		 * and 3.
		 */
		public UploadCourseUserArg(String courseUserManagementId) {
			CourseUserManagementId = courseUserManagementId;
		}

		public UserInterface getUser() {
			return mUser;
		}

		public void setSex(String sex) {
			Sex = sex;
		}

		public String getSex() {
			return Sex;
		}

		public String getCourseUserManagementId() {
			return CourseUserManagementId;
		}

		public void setCourseUserManagementId(String courseUserManagementId) {
			CourseUserManagementId = courseUserManagementId;
		}

		public int getType() {
			return Type;
		}

		public void setType(int type) {
			Type = type;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public String getResidentCard() {
			return ResidentCard;
		}

		public void setResidentCard(String residentCard) {
			ResidentCard = residentCard;
		}

		public String getAge() {
			return Age;
		}

		public void setAge(String age) {
			Age = age;
		}

		public String getTelphone() {
			return Telphone;
		}

		public void setTelphone(String telphone) {
			Telphone = telphone;
		}

		public void setUser(UserInterface mUser) {
			this.mUser = mUser;
		}
	}



	public static class UploadCourseUser implements HttpRequestableV2{
		private final UploadCourseUserArg mArg;

		public UploadCourseUser(UploadCourseUserArg arg) {
			mArg = arg;
		}

		/**
		 * Plain text describing the call's parameters. getHttpRequestArgs does not read it.
		 */
		@Override
		public String getMethodDescription() {
			return "十、string   UpdateCourseUser(string JsonData)\n"
					+"1、作用：課程常用報名人（新增，修改，刪除）\n"
					+"2、参数：\n"
					+"JsonData{\n"
					+"MasterSecret："+"\n"
					+"AppEstateId："+"\n"
					+"Version：" +" \n"
					+"DeviceInfo："+"\n"
					+"ClientType："+"\n"
					+"Language："+"\n"
					+"UserToken："+"\n"
					+"UserId："+"\n"
					+"\n"
					+"Type：long，1新增，2修改，3刪除\n"
					+"\n"
					+"CourseUserManagementId: long, id，當Type=2/3必須\n"
					+"Name: string, 名稱，當Type=1/2必須\n"
					+"ResidentCard: string, 住戶證編號\n"
					+"Age: long, 年齡\n"
					+"Sex: long, 性别，0.保密，1.男，2.女\n"
					+"Telphone: string, 電話\n"
					+"}\n";
		}

		@Override
		public String getMethodName() {
			return "UpdateCourseUser";
		}

		/**
		 * The payload order is Version, the base fields, UserToken, UserId, Type, the record id,
		 * then the person's details. setUser must be called first, because mUser is dereferenced
		 * without a check.
		 */
		@Override
		public RequestArg[] getHttpRequestArgs() {
			Object jsonSerializerObj = null;
			if(isOwnerSide()){
				jsonSerializerObj = new JsonSerializer<UploadCourseUserArg>() {
					@Override
					public JsonElement serialize(UploadCourseUserArg src,
												 Type typeOfSrc, JsonSerializationContext context) {
						JsonObject jb = new JsonObject();
						jb.addProperty("Version", "1.0.0");
						setBaseArguments(jb);
						jb.addProperty("UserToken", src.mUser.getUserToken());
						jb.addProperty("UserId",src.mUser.getUserId());
						// Type is a primitive int, so it is written as 0 if setType was never
						// called. With setType(2), for example, the payload carries Type: 2.
						jb.addProperty("Type", src.Type);
						jb.addProperty("CourseUserManagementId",src.CourseUserManagementId);
						jb.addProperty("Name",src.Name);
						jb.addProperty("ResidentCard", src.ResidentCard);
						jb.addProperty("Age",src.Age);
						jb.addProperty("Sex",src.Sex);
						jb.addProperty("Telphone",src.Telphone);
						return jb;
					}
				};
			}else {
				jsonSerializerObj = new JsonSerializer<UploadCourseUserArg>() {
					@Override
					public JsonElement serialize(UploadCourseUserArg src,
												 Type typeOfSrc, JsonSerializationContext context) {
						JsonObject jb = new JsonObject();
						jb.addProperty("Version", "1.0.0");
						setBaseArguments(jb);
						jb.addProperty("UserToken", src.mUser.getUserToken());
						jb.addProperty("UserId",src.mUser.getUserId());
						jb.addProperty("Type", src.Type);
						jb.addProperty("CourseUserManagementId",src.CourseUserManagementId);
						jb.addProperty("Name",src.Name);
						jb.addProperty("ResidentCard", src.ResidentCard);
						jb.addProperty("Age",src.Age);
						jb.addProperty("Sex",src.Sex);
						jb.addProperty("Telphone",src.Telphone);
						return jb;
					}
				};
			}
			Type RegisterArgType = UploadCourseUserArg.class;
			Gson gson = new GsonBuilder().registerTypeAdapter(RegisterArgType,
					jsonSerializerObj).serializeNulls()
					.disableHtmlEscaping().create();
			String jsonArg = gson.toJson(mArg);
			RequestArg jsonArgs = new RequestArg("JsonData", jsonArg);
			return new RequestArg[] { jsonArgs };
		}

		/**
		 * Unlike the edit, delete and detail requesters, this returns text describing the response
		 * fields rather than null.
		 */
		@Override
		public String getTypeTag() {
			return "3、返回值：\n"
					+ "StateCode：int, 状态码\n"
					+ "StateMsg：string 状态信息\n"
					+ "-------------------------------------------------------------------------------------\n"
					+"ResultType：0失敗，1成功，2數據不存在";
		}

		/**
		 * Wraps the argument in a new requester and returns it as the HttpRequestable interface.
		 */
		public static HttpRequestable newAdditionInstance(Locale localsTarget, UploadCourseUserArg arg){
			return new UploadCourseUser(arg);
		}
	}

	/**
	 * Reports whether the object being edited was added locally, using the flag given at
	 * construction.
	 */
	public static class GetCourseUserDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

		@Override
		public boolean isLocalAdditionBuzObj() {
			return mIsLocalAdditionBuzObj;
		}

		@Override
		public boolean isSaveLocalInDisk() {
			return mIsSaveLocalInDisk = false;
		}

		public GetCourseUserDetail4EditingArg(boolean isLocalAdditionBuzObj){
			mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
		}
		private boolean mIsLocalAdditionBuzObj;
		private boolean mIsSaveLocalInDisk;
	}

	/**
	 * Holds the id of one course user. getIdStr exposes the same id through the detail-arg
	 * interface of BaseBuzObjDataManager.
	 */
	public static class GetCourseUserDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
		public GetCourseUserDetailArg(String courseUserId){
			mCourseUserId = courseUserId;
		}
		private final String mCourseUserId;
		public String getCourseUserId() {
			return mCourseUserId;
		}

		@Override
		public String getIdStr() {
			return getCourseUserId();
		}
	}

	public static class GetCourseUserDetail implements HttpRequestableV2 {
		private GetCourseUserDetailArg mArg;

		public GetCourseUserDetail(GetCourseUserDetailArg arg) {
			mArg = arg;
		}

		/**
		 * Like the delete payload, this one holds only Version and the base fields on both sides.
		 */
		@Override
		public RequestArg[] getHttpRequestArgs() {
			Object jsonSerializerObj = null;
			if(isOwnerSide()){
				jsonSerializerObj = new JsonSerializer<GetCourseUserDetailArg>() {
					@Override
					public JsonElement serialize(GetCourseUserDetailArg src,
												 Type typeOfSrc, JsonSerializationContext context) {
						JsonObject jb = new JsonObject();
						jb.addProperty("Version", "1.0.0");
						setBaseArguments(jb);
						return jb;
					}
				};
			}else {
				jsonSerializerObj = new JsonSerializer<GetCourseUserDetailArg>() {
					@Override
					public JsonElement serialize(GetCourseUserDetailArg src,
												 Type typeOfSrc, JsonSerializationContext context) {
						JsonObject jb = new JsonObject();
						jb.addProperty("Version", "1.0.0");
						setBaseArguments(jb);
						return jb;
					}
				};
			}
			Type RegisterArgType = GetCourseUserDetailArg.class;
			Gson gson = new GsonBuilder().registerTypeAdapter(RegisterArgType,
					jsonSerializerObj).serializeNulls()
					.disableHtmlEscaping().create();
			String jsonArg = gson.toJson(mArg);
			RequestArg jsonArgs = new RequestArg("JsonData", jsonArg);
			return new RequestArg[] { jsonArgs };
		}

		@Override
		public String getMethodDescription() {
			return "CourseUser单个详情";
		}

		@Override
		public String getTypeTag() {
			return null;
		}

		@Override
		public String getMethodName() {
			return "GetEstateList";
		}

		public static HttpRequestable newInstance(Locale localsTarget, GetCourseUserDetailArg arg){
			return new GetCourseUserDetail(arg);
		}
	}

	/**
	 * Has no fields. The class exists so the list requester has a type to register its serializer
	 * against.
	 */
	public static class GetCourseUserListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

	}

	public static class GetCourseUserList implements HttpRequestableV2{
		private GetCourseUserListArg mArg;
		public GetCourseUserList(GetCourseUserListArg arg) {
			mArg = arg;
		}
		/**
		 * Both branches write Version and the base fields only, so an empty argument object is
		 * enough.
		 */
		@Override
		public RequestArg[] getHttpRequestArgs() {
			Object jsonSerializerObj = null;
			if(isOwnerSide()){
				jsonSerializerObj = new JsonSerializer<GetCourseUserListArg>() {
					@Override
					public JsonElement serialize(GetCourseUserListArg src,
												 Type typeOfSrc, JsonSerializationContext context) {
						JsonObject jb = new JsonObject();
						jb.addProperty("Version", "1.0.0");
						setBaseArguments(jb);
						return jb;
					}
				};
			}else {
				jsonSerializerObj = new JsonSerializer<GetCourseUserListArg>() {
					@Override
					public JsonElement serialize(GetCourseUserListArg src,
												 Type typeOfSrc, JsonSerializationContext context) {
						JsonObject jb = new JsonObject();
						jb.addProperty("Version", "1.0.0");
						setBaseArguments(jb);
						return jb;
					}
				};
			}
			Type RegisterArgType = GetCourseUserListArg.class;
			Gson gson = new GsonBuilder().registerTypeAdapter(RegisterArgType,
					jsonSerializerObj).serializeNulls()
					.disableHtmlEscaping().create();
			String jsonArg = gson.toJson(mArg);
			RequestArg jsonArgs = new RequestArg("JsonData", jsonArg);
			return new RequestArg[] { jsonArgs };
		}

		@Override
		public String getMethodDescription() {
			return "CourseUser单页加载";
		}

		@Override
		public String getMethodName() {
			return "GetCourseUserList";
		}

		@Override
		public String getTypeTag() {
			return null;
		}
		public static HttpRequestable newInstance(Locale localsTarget, GetCourseUserListArg arg){
			return new GetCourseUserList(arg);
		}
	}

	/**
	 * mUser is public and is read only by the owner-side serializer of the paged list.
	 */
	public static class GetCourseUserMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
		private final String mCourseUserId;
		public UserInterface mUser;
		public void setUser(UserInterface user) {
			mUser = user;
		}

		public GetCourseUserMultiListArg(String courseUserId){
			mCourseUserId = courseUserId;
		}

		public String getCourseUserId() {
			return mCourseUserId;
		}

	}

	/**
	 * Paging state, the page number and the start tag, lives in MultiPageRequesterV2. Note that
	 * this constructor takes startTag before page, while super receives page first.
	 */
	public static class GetMultiCourseUserList extends MultiPageRequesterV2{


		private GetCourseUserMultiListArg mArg;

		public GetMultiCourseUserList(String startTag,int page, GetCourseUserMultiListArg arg) {
			super(page,startTag);
			mArg = arg;
		}
		@Override
		public RequestArg[] getHttpRequestArgs() {
			Object jsonSerializerObj = null;
			// On the owner side, UserToken and UserId are added after the paging fields, so
			// setUser is required there. On the other side only the paging fields are added, and
			// mUser may stay null.
			if(isOwnerSide()){
				jsonSerializerObj = new JsonSerializer<GetCourseUserMultiListArg>() {
					@Override
					public JsonElement serialize(GetCourseUserMultiListArg src,
												 Type typeOfSrc, JsonSerializationContext context) {
						JsonObject jb = new JsonObject();
						jb.addProperty("Version", "1.0.0");
						setBaseArguments(jb);
						// CurrentServerTime carries the start tag and page carries the page
						// number. Both are read from the base class when toJson runs, not when the
						// requester is built.
						jb.addProperty("CurrentServerTime", getStartTag());
						jb.addProperty("page",getPage());
						jb.addProperty("UserToken", src.mUser.getUserToken());
						jb.addProperty("UserId",src.mUser.getUserId());
						return jb;
					}
				};
			}else {
				jsonSerializerObj = new JsonSerializer<GetCourseUserMultiListArg>() {
					@Override
					public JsonElement serialize(GetCourseUserMultiListArg src,
												 Type typeOfSrc, JsonSerializationContext context) {
						JsonObject jb = new JsonObject();
						jb.addProperty("Version", "1.0.0");
						setBaseArguments(jb);
						jb.addProperty("CurrentServerTime", getStartTag());
						jb.addProperty("page",getPage());
						return jb;
					}
				};
			}
			Type RegisterArgType = GetCourseUserMultiListArg.class;
			Gson gson = new GsonBuilder().registerTypeAdapter(RegisterArgType,
					jsonSerializerObj).serializeNulls()
					.disableHtmlEscaping().create();
			String jsonArg = gson.toJson(mArg);
			RequestArg jsonArgs = new RequestArg("JsonData", jsonArg);
			return new RequestArg[] { jsonArgs };
		}
		@Override
		public String getMethodDescription() {
			// Plain text describing the parameters of the paged list call. It is not used when
			// building the payload.
			return "九、string   GetCourseUserList(string JsonData)\n"
					+"1、作用：獲取課程常用報名人\n"
					+"2、参数：\n"
					+"JsonData{\n"
					+"MasterSecret："+"\n"
					+"AppEstateId："+"\n"
					+"Version：" +" \n"
					+"DeviceInfo："+"\n"
					+"ClientType："+"\n"
					+"Language："+"\n"
					+"UserToken："+"\n"
					+"UserId："+"\n"
					+"}\n";

		}

		@Override
		public String getMethodName() {
			return "GetCourseUserList";
		}
		/**
		 * Creates the first request: page 1, with a fixed timestamp-formatted string as the start
		 * tag.
		 */
		public static MutiPageRequester getInstance(GetCourseUserMultiListArg arg, Locale localsTarget) {
			return new GetMultiCourseUserList("2015-08-01T00:00:00",1,arg);
		}

		/**
		 * Text describing the response as a list of records, each with an id, name, card number,
		 * age, sex and phone.
		 */
		@Override
		public String getTypeTag() {
			return "3、返回值：\n"
					+"StateCode：int, 状态码\n"
					+"StateMsg：string 状态信息\n"
					+"-------------------------------------------------------------------------------------\n"
					+"[{\n"
					+"CourseUserManagementId: long, 課程常用報名人id\n"
					+"Name: string, 名稱\n"
					+"ResidentCard: string, 住戶證編號\n"
					+"Age: long, 年齡\n"
					+"Sex: long, 性别\n"
					+"Telphone: string, 電話\n"
					+"}]";
		}
	}
}
