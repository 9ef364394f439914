/*
 * Describes an estate for the merchant module and is built only through its Builder, because the
 * constructor is private. The builder fixes the app code and estate name when it is constructed.
 * Each category list can then be replaced with a copy before create() hands both lists to a new
 * Estate. MerchantClass and MerchantClassify are small holders that identify a category by name or
 * by type code.
 */
package com.welbelia.Module.bean;

import java.util.ArrayList;

/**
 * 商户模块使用的小区: App 编码、小区名称 (即服务器的 Estate 参数) 及要显示的商户分类<br/>
 * 用 {@link Builder} 建立
 */
public class Estate {

    private final String mAppCode;
    private final String mEstateName;
    private final ArrayList<MerchantClass> mMerchantClasses;
    private final ArrayList<MerchantClassify> mMerchantClassifies;

    private Estate(Builder builder) {
        mAppCode = builder.mAppCode;
        mEstateName = builder.mEstateName;
        // The builder's lists are taken over directly, so estates created twice from one builder
        // share the same list objects.
        mMerchantClasses = builder.mMerchantClasses;
        mMerchantClassifies = builder.mMerchantClassifies;
    }

    public String getAppCode() {
        return mAppCode;
    }

    public String getEstateName() {
        return mEstateName;
    }

    /**
     * 要显示的商户分类, 未设置时为空列表
     */
    public ArrayList<MerchantClass> getMerchantClasses() {
        return mMerchantClasses;
    }

    public ArrayList<MerchantClassify> getMerchantClassifies() {
        return mMerchantClassifies;
    }

    public static class Builder {
        private final String mAppCode;
        private final String mEstateName;
        /**
         * Both lists start empty, so an estate built without calling the setters returns empty
         * lists, never null.
         */
        private ArrayList<MerchantClass> mMerchantClasses = new ArrayList<>();
        private ArrayList<MerchantClassify> mMerchantClassifies = new ArrayList<>();

        public Builder(String appCode, String estateName) {
            mAppCode = appCode;
            mEstateName = estateName;
        }

        /**
         * 列表会被复制, 之后修改传入的列表不影响已建立的小区
         */
        public Builder setMerchantClasses(ArrayList<MerchantClass> merchantClasses) {
            // A null argument throws NullPointerException from the ArrayList copy constructor.
            mMerchantClasses = new ArrayList<>(merchantClasses);
            return this;
        }

        public Builder setMerchantClassifies(ArrayList<MerchantClassify> merchantClassifies) {
            mMerchantClassifies = new ArrayList<>(merchantClassifies);
            return this;
        }

        public Estate create() {
            return new Estate(this);
        }
    }

    /**
     * 商户分类, 以分类名称 (如 "Food") 或分类类型 (如 "FB") 标识
     */
    public static class MerchantClass {
        private final String mClassName;
        private final String mClassType;

        /**
         * The constructor is private, so instances come only from the two factories, and each
         * factory fills one field and leaves the other null.
         */
        private MerchantClass(String className, String classType) {
            mClassName = className;
            mClassType = classType;
        }

        public static MerchantClass getInstanceByClassName(String className) {
            return new MerchantClass(className, null);
        }

        public static MerchantClass getInstanceByClassType(String classType) {
            return new MerchantClass(null, classType);
        }

        /**
         * 以类型建立时为 null
         */
        public String getClassName() {
            return mClassName;
        }

        /**
         * 以名称建立时为 null
         */
        public String getClassType() {
            return mClassType;
        }
    }

    /**
     * 商户大类, 以类型编码 (如 "FB", "EO") 标识
     */
    public static class MerchantClassify {
        private final String mClassifyType;

        /**
         * The code is stored as given, with no check, so a null code is kept as null.
         */
        public MerchantClassify(String classifyType) {
            mClassifyType = classifyType;
        }

        public String getClassifyType() {
            return mClassifyType;
        }
    }
}
