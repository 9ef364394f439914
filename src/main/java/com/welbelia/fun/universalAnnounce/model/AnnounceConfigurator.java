/*
 * Holds a fixed set of display switches for announcements: a stage flag, an item-count switch for
 * the class list, item-list style switches and, for each of four detail page kinds (PDF, picture,
 * rich text, web link), whether to show publish time, the new/urgent tag, visit count and like
 * count. The constructor sets every value and the class only reads them back through getters. The
 * nested Builder starts from defaults, false for the stage flag and true for every other switch,
 * and lets callers override them one group at a time. create() passes all values positionally into
 * the constructor.
 */
package com.welbelia.fun.universalAnnounce.model;

public class AnnounceConfigurator {

    private boolean mTwoStageOrThree ;//默认False
    private boolean mShowItemSum_ClassList ;//默认True  各类条目数量显示在列表上
    private boolean mShowVerticalListOrHorizontalPager_ItemList ;//默认True 列表样式：纵向列表或手机轮播图
    private boolean mShowNewEmergencyTag_ItemList ;//默认True 新版,急件标记
    private boolean mShowPublishTime_ItemList ;//默认True  推送时间
    private boolean mShowPublishTime_PdfDetail ;//默认True  推送时间
    private boolean mShowNewEmergencyTag_PdfDetail ;//默认True  新版,急件标记
    private boolean mShowVisitSum_PdfDetail ;//默认True   浏览数
    private boolean mShowLikeSum_PdfDetail ;//默认True   点赞数
    private boolean mShowPublishTime_PictureDetail ;//默认True  推送时间
    private boolean mShowNewEmergencyTag_PictureDetail ;//默认True  新版,急件标记
    private boolean mShowVisitSum_PictureDetail ;//默认True   浏览数
    private boolean mShowLikeSum_PictureDetail ;//默认True   点赞数
    private boolean mShowPublishTime_RichTextDetail ;//默认True  推送时间
    private boolean mShowNewEmergencyTag_RichTextDetail ;//默认True  新版,急件标记
    private boolean mShowVisitSum_RichTextDetail ;//默认True   浏览数
    private boolean mShowLikeSum_RichTextDetail ;//默认True   点赞数
    private boolean mShowPublishTime_WebLinkDetail ;//默认True  推送时间
    private boolean mShowNewEmergencyTag_WebLinkDetail ;//默认True  新版,急件标记
    private boolean mShowVisitSum_WebLinkDetail ;//默认True   浏览数
    private boolean mShowLikeSum_WebLinkDetail ;//默认True   点赞数

    /**
     * Takes twenty-one booleans in one fixed order; since all have the same type, swapping two
     * arguments still compiles, so Builder.create() is where that order must be kept in step.
     */
    public AnnounceConfigurator(boolean mTwoStageOrThree,
                                boolean mShowItemSum_ClassList,
                                boolean mShowVerticalListOrHorizontalPager_ItemList,
                                boolean mShowNewEmergencyTag_ItemList,
                                boolean mShowPublishTime_ItemList,
                                boolean mShowPublishTime_PdfDetail,
                                boolean mShowNewEmergencyTag_PdfDetail,
                                boolean mShowVisitSum_PdfDetail,
                                boolean mShowLikeSum_PdfDetail,
                                boolean mShowPublishTime_PictureDetail,
                                boolean mShowNewEmergencyTag_PictureDetail,
                                boolean mShowVisitSum_PictureDetail,
                                boolean mShowLikeSum_PictureDetail,
                                boolean mShowPublishTime_RichTextDetail,
                                boolean mShowNewEmergencyTag_RichTextDetail,
                                boolean mShowVisitSum_RichTextDetail,
                                boolean mShowLikeSum_RichTextDetail,
                                boolean mShowPublishTime_WebLinkDetail,
                                boolean mShowNewEmergencyTag_WebLinkDetail,
                                boolean mShowVisitSum_WebLinkDetail,
                                boolean mShowLikeSum_WebLinkDetail) {
        // Each argument is stored unchanged; no flag is derived from another.
        this.mTwoStageOrThree = mTwoStageOrThree;
        this.mShowItemSum_ClassList = mShowItemSum_ClassList;
        this.mShowVerticalListOrHorizontalPager_ItemList = mShowVerticalListOrHorizontalPager_ItemList;
        this.mShowNewEmergencyTag_ItemList = mShowNewEmergencyTag_ItemList;
        this.mShowPublishTime_ItemList = mShowPublishTime_ItemList;
        this.mShowPublishTime_PdfDetail = mShowPublishTime_PdfDetail;
        this.mShowNewEmergencyTag_PdfDetail = mShowNewEmergencyTag_PdfDetail;
        this.mShowVisitSum_PdfDetail = mShowVisitSum_PdfDetail;
        this.mShowLikeSum_PdfDetail = mShowLikeSum_PdfDetail;
        this.mShowPublishTime_PictureDetail = mShowPublishTime_PictureDetail;
        this.mShowNewEmergencyTag_PictureDetail = mShowNewEmergencyTag_PictureDetail;
        this.mShowVisitSum_PictureDetail = mShowVisitSum_PictureDetail;
        this.mShowLikeSum_PictureDetail = mShowLikeSum_PictureDetail;
        this.mShowPublishTime_RichTextDetail = mShowPublishTime_RichTextDetail;
        this.mShowNewEmergencyTag_RichTextDetail = mShowNewEmergencyTag_RichTextDetail;
        this.mShowVisitSum_RichTextDetail = mShowVisitSum_RichTextDetail;
        this.mShowLikeSum_RichTextDetail = mShowLikeSum_RichTextDetail;
        this.mShowPublishTime_WebLinkDetail = mShowPublishTime_WebLinkDetail;
        this.mShowNewEmergencyTag_WebLinkDetail = mShowNewEmergencyTag_WebLinkDetail;
        this.mShowVisitSum_WebLinkDetail = mShowVisitSum_WebLinkDetail;
        this.mShowLikeSum_WebLinkDetail = mShowLikeSum_WebLinkDetail;
    }

    /**
     * Set only through Builder.setTwoStageOrThree; with no call it is false.
     */
    public boolean isTwoStageOrThree() {
        return mTwoStageOrThree;
    }

    /**
     * Set by Builder.setClassListConfig; true unless that setter passed false.
     */
    public boolean isShowItemSum_ClassList() {
        return mShowItemSum_ClassList;
    }

    /**
     * Set from the showVerticalList argument of Builder.setItemListConfig.
     */
    public boolean isShowVerticalListOrHorizontalPager_ItemList() {
        return mShowVerticalListOrHorizontalPager_ItemList;
    }

    /**
     * Comes from the third argument of setItemListConfig, not the second.
     */
    public boolean isShowNewEmergencyTag_ItemList() {
        return mShowNewEmergencyTag_ItemList;
    }

    /**
     * Comes from the second argument of setItemListConfig.
     */
    public boolean isShowPublishTime_ItemList() {
        return mShowPublishTime_ItemList;
    }

    /**
     * The four PDF detail flags are set together by setPdfDetailConfig; without that call all four
     * stay true.
     */
    public boolean isShowPublishTime_PdfDetail() {
        return mShowPublishTime_PdfDetail;
    }

    public boolean isShowNewEmergencyTag_PdfDetail() {
        return mShowNewEmergencyTag_PdfDetail;
    }

    public boolean isShowVisitSum_PdfDetail() {
        return mShowVisitSum_PdfDetail;
    }

    public boolean isShowLikeSum_PdfDetail() {
        return mShowLikeSum_PdfDetail;
    }

    /**
     * The picture detail flags are set together by setPictureDetailConfig, in the same publish
     * time, tag, visit, like order.
     */
    public boolean isShowPublishTime_PictureDetail() {
        return mShowPublishTime_PictureDetail;
    }

    public boolean isShowNewEmergencyTag_PictureDetail() {
        return mShowNewEmergencyTag_PictureDetail;
    }

    public boolean isShowVisitSum_PictureDetail() {
        return mShowVisitSum_PictureDetail;
    }

    public boolean isShowLikeSum_PictureDetail() {
        return mShowLikeSum_PictureDetail;
    }

    /**
     * The rich text detail flags are set together by setRichTextDetailConfig.
     */
    public boolean isShowPublishTime_RichTextDetail() {
        return mShowPublishTime_RichTextDetail;
    }

    public boolean isShowNewEmergencyTag_RichTextDetail() {
        return mShowNewEmergencyTag_RichTextDetail;
    }

    public boolean isShowVisitSum_RichTextDetail() {
        return mShowVisitSum_RichTextDetail;
    }

    public boolean isShowLikeSum_RichTextDetail() {
        return mShowLikeSum_RichTextDetail;
    }

    /**
     * The web link detail flags are set together by setWebLinkDetailConfig.
     */
    public boolean isShowPublishTime_WebLinkDetail() {
        return mShowPublishTime_WebLinkDetail;
    }

    public boolean isShowNewEmergencyTag_WebLinkDetail() {
        return mShowNewEmergencyTag_WebLinkDetail;
    }

    public boolean isShowVisitSum_WebLinkDetail() {
        return mShowVisitSum_WebLinkDetail;
    }

    public boolean isShowLikeSum_WebLinkDetail() {
        return mShowLikeSum_WebLinkDetail;
    }

    //- builder

    public static class Builder {
        //设置builder属性默认值
        private Boolean mTwoStageOrThree = false;//默认False
        /**
         * Builder fields are boxed Booleans but never null: each starts from a literal and the
         * setters only take primitives, so unboxing them in create() cannot throw.
         */
        private Boolean mShowItemSum_classList = true;//默认True  各类条目数量显示在列表上
        private Boolean mShowVerticalListOrHorizontalPager_itemList = true;//默认True 列表样式：纵向列表或手机轮播图
        private Boolean mShowNewEmergencyTag_itemList = true;//默认True 新版,急件标记
        private Boolean mShowPublishTime_itemList = true;//默认True  推送时间
        private Boolean mShowPublishTime_pdfDetail = true;//默认True  推送时间
        private Boolean mShowNewEmergencyTag_pdfDetail = true;//默认True  新版,急件标记
        private Boolean mShowVisitSum_pdfDetail = true;//默认True   浏览数
        private Boolean mShowLikeSum_pdfDetail = true;//默认True   点赞数
        private Boolean mShowPublishTime_pictureDetail = true;//默认True  推送时间
        private Boolean mShowNewEmergencyTag_pictureDetail = true;//默认True  新版,急件标记
        private Boolean mShowVisitSum_pictureDetail = true;//默认True   浏览数
        private Boolean mShowLikeSum_pictureDetail = true;//默认True   点赞数
        private Boolean mShowPublishTime_richTextDetail = true;//默认True  推送时间
        private Boolean mShowNewEmergencyTag_richTextDetail = true;//默认True  新版,急件标记
        private Boolean mShowVisitSum_richTextDetail = true;//默认True   浏览数
        private Boolean mShowLikeSum_richTextDetail = true;//默认True   点赞数
        private Boolean mShowPublishTime_webLinkDetail = true;//默认True  推送时间
        private Boolean mShowNewEmergencyTag_webLinkDetail = true;//默认True  新版,急件标记
        private Boolean mShowVisitSum_webLinkDetail = true;//默认True   浏览数
        private Boolean mShowLikeSum_webLinkDetail = true;//默认True   点赞数


        /**
         * Every setter returns the same Builder for chaining; calling a setter twice keeps the
         * last values passed.
         */
        public Builder setTwoStageOrThree(boolean twoStageOrThree) {
            mTwoStageOrThree = twoStageOrThree;
            return this;
        }

        /**
         * Changes only the class-list switch; all other groups keep their current values.
         */
        public Builder setClassListConfig(boolean showItemSum) {
            mShowItemSum_classList = showItemSum;
            return this;
        }

        /**
         * Argument order is style, publish time, then new/urgent tag, while the constructor lists
         * the tag before publish time; for example setItemListConfig(false, true, false) gives
         * isShowPublishTime_ItemList() true and isShowNewEmergencyTag_ItemList() false.
         */
        public Builder setItemListConfig(boolean showVerticalList, boolean showPublishTime, boolean showNewEmergencyTag) {
            mShowVerticalListOrHorizontalPager_itemList = showVerticalList;
            mShowPublishTime_itemList = showPublishTime;
            mShowNewEmergencyTag_itemList = showNewEmergencyTag;
            return this;
        }

        /**
         * The four detail setters share one argument order, publish time, new/urgent tag, visit
         * count, like count, and each touches only its own page kind.
         */
        public Builder setWebLinkDetailConfig(boolean showPublishTime, boolean showNewEmergencyTag,
                                         boolean showVisitSum, boolean showLikeSum) {
            mShowPublishTime_webLinkDetail = showPublishTime;
            mShowNewEmergencyTag_webLinkDetail = showNewEmergencyTag;
            mShowVisitSum_webLinkDetail = showVisitSum;
            mShowLikeSum_webLinkDetail = showLikeSum;
            return this;
        }

        public Builder setRichTextDetailConfig(boolean showPublishTime, boolean showNewEmergencyTag,
                                         boolean showVisitSum, boolean showLikeSum) {
            mShowPublishTime_richTextDetail = showPublishTime;
            mShowNewEmergencyTag_richTextDetail = showNewEmergencyTag;
            mShowVisitSum_richTextDetail = showVisitSum;
            mShowLikeSum_richTextDetail = showLikeSum;
            return this;
        }

        public Builder setPictureDetailConfig(boolean showPublishTime, boolean showNewEmergencyTag,
                                         boolean showVisitSum, boolean showLikeSum) {
            mShowPublishTime_pictureDetail = showPublishTime;
            mShowNewEmergencyTag_pictureDetail = showNewEmergencyTag;
            mShowVisitSum_pictureDetail = showVisitSum;
            mShowLikeSum_pictureDetail = showLikeSum;
            return this;
        }

        /**
         * Example: new Builder().setPdfDetailConfig(true, false, true, false).create() gives
         * isShowNewEmergencyTag_PdfDetail() and isShowLikeSum_PdfDetail() false, while every
         * picture, rich text and web link flag stays true.
         */
        public Builder setPdfDetailConfig(boolean showPublishTime, boolean showNewEmergencyTag,
                                     boolean showVisitSum, boolean showLikeSum) {
            mShowPublishTime_pdfDetail = showPublishTime;
            mShowNewEmergencyTag_pdfDetail = showNewEmergencyTag;
            mShowVisitSum_pdfDetail = showVisitSum;
            mShowLikeSum_pdfDetail = showLikeSum;
            return this;
        }

        /**
         * Each call builds a new configurator from the current values; the booleans are copied, so
         * later setter calls do not change configurators already created. With no setters, the
         * result reports false for the stage flag and true for every other getter.
         */
        public AnnounceConfigurator create() {
            // The argument list must match the constructor's parameter order exactly, including
            // item-list tag before publish time.
            return new AnnounceConfigurator(mTwoStageOrThree,
                    mShowItemSum_classList,
                    mShowVerticalListOrHorizontalPager_itemList,
                    mShowNewEmergencyTag_itemList,
                    mShowPublishTime_itemList,
                    mShowPublishTime_pdfDetail,
                    mShowNewEmergencyTag_pdfDetail,
                    mShowVisitSum_pdfDetail,
                    mShowLikeSum_pdfDetail,
                    mShowPublishTime_pictureDetail,
                    mShowNewEmergencyTag_pictureDetail,
                    mShowVisitSum_pictureDetail,
                    mShowLikeSum_pictureDetail,
                    mShowPublishTime_richTextDetail,
                    mShowNewEmergencyTag_richTextDetail,
                    mShowVisitSum_richTextDetail,
                    mShowLikeSum_richTextDetail,
                    mShowPublishTime_webLinkDetail,
                    mShowNewEmergencyTag_webLinkDetail,
                    mShowVisitSum_webLinkDetail,
                    mShowLikeSum_webLinkDetail);
        }
    }
}
