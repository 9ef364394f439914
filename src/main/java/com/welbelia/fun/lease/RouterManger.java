/*
 * Holds ARouter paths, extra keys and navigation helpers for the lease pages. Each of the three
 * entities (lease object, record and product) has one activity path. Each page helper opens that
 * activity with ROUTER_PAGE_NAME naming the fragment page, plus an id or data extra for detail
 * pages. isInterestClassModuleAppPage tells whether a Uri points at one of these three activities.
 */
package com.welbelia.fun.lease;

import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 描述：ARouter
 */
public class RouterManger {

    /**
     * Extra key under which every helper here sends the page name, which tells the activity which
     * fragment page is wanted.
     */
    public static final String ROUTER_PAGE_NAME = "Router_PageName";


    /**
     * 资产租售模块
     */
    public static class leaseImplModuleAppPage {

        /**
         * Prefix shared by all paths here, giving the form "/leaseImpl/<ActivityName>".
         */
        public static final String MODULE_NAME = "leaseImpl";
        /**
         * Not one of the three paths accepted by isInterestClassModuleAppPage.
         */
        public static final String ROUTER_ACTIVITY_NAME_TakeoutOrderMgtActivity = "/" + MODULE_NAME + "/CourseActivity";

        /**
         * uri 的路径是否属于本模块的页面
         */
        public static boolean isInterestClassModuleAppPage(Uri uri) {

            // Only the path part is compared, so scheme, host and query parameters make no
            // difference.
            String path = uri.getPath();
            // A Uri without a path is rejected here, because switching on a null String would
            // throw a NullPointerException.
            if (path == null)
                return false;

            // Example: "/leaseImpl/LeaseRecordActivity" matches LeaseRecord.PATH and returns true.
            // "/leaseImpl/CourseActivity", or a known path with a trailing slash, falls to default
            // and returns false. Matching is exact and case-sensitive.
            switch (path) {

                case LeaseObj.PATH:/**租赁对象页*/
                case LeaseProduct.PATH:/**租赁产品页面*/
                case LeaseRecord.PATH:/**租赁记录页面*/
                    return true;
                default:
                    return false;
            }
        }

        /////////////////////////////////////////////////////////////////////////////////////
        /// 资产租售模块详情  租赁对象
        /////////////////////////////////////////////////////////////////////
        public static class LeaseObj {

            /**
             * A compile-time constant built from MODULE_NAME, which is what allows it to serve as
             * a case label in the switch above.
             */
            public static final String PATH = "/" + MODULE_NAME + "/LeaseObjActivity";
            public static final String PAGE_NAME = "LeaseObjActivity";


            /**
             * Extra key carrying the object id to the detail page.
             */
            public static final String LEASE_OBG_ID = "leaseobjId";

            /**
             * 租赁对象的多列表
             * {@link LeaseObjMultiListFragment}
             */
            public static class LeaseObjMultiListFragment {
                public static final String PAGE_NAME = "LeaseObjMultiListFragment";

                public static void routerNavigation() {
                    // Opens the lease-object activity with only the page name, asking for its list
                    // page.
                    ARouter.getInstance().build(PATH)
                            .withString(ROUTER_PAGE_NAME, LeaseObjMultiListFragment.PAGE_NAME)
                            .navigation();
                }
            }

            /**
             * 租赁对象的详情
             * {@link LeaseObjDetailFragment}
             */
            public static class LeaseObjDetailFragment {
                public static final String PAGE_NAME = "LeaseObjDetailFragment";

                public static void routerNavigation(String leaseObjId) {
                    // Same path as the list helper; only the page name and the added object id
                    // differ.
                    ARouter.getInstance().build(PATH)
                            .withString(ROUTER_PAGE_NAME, LeaseObjDetailFragment.PAGE_NAME)
                            .withString(LEASE_OBG_ID, leaseObjId)
                            .navigation();
                }

            }

        }


        /////////////////////////////////////////////////////////////////////////////////////
        /// 资产租售模块详情  租赁记录
        ////////////////////////////////////////////////////////////////////////
        public static class LeaseRecord {

            /**
             * Matched in isInterestClassModuleAppPage; both record helpers below open this path.
             */
            public static final String PATH = "/" + MODULE_NAME + "/LeaseRecordActivity";
            public static final String PAGE_NAME = "LeaseRecordActivity";


            /**
             * Extra key carrying the record id to the detail page.
             */
            public static final String LEASE_RECORD_ID = "leaserecordId";

            /**
             * 租赁记录的多列表
             * {@link LeaseRecordMultiListFragment}
             */
            public static class LeaseRecordMultiListFragment {
                public static final String PAGE_NAME = "LeaseRecordMultiListFragment";

                public static void routerNavigation() {
                    ARouter.getInstance().build(PATH)
                            .withString(ROUTER_PAGE_NAME, LeaseRecordMultiListFragment.PAGE_NAME)

                            .navigation();
                }
            }

            /**
             * 租赁记录的详情
             * {@link LeaseRecordDetailFragment}
             */
            public static class LeaseRecordDetailFragment {
                public static final String PAGE_NAME = "LeaseRecordDetailFragment";

                public static void routerNavigation(String leaseRecordId) {
                    ARouter.getInstance().build(PATH)
                            .withString(ROUTER_PAGE_NAME, LeaseRecordDetailFragment.PAGE_NAME)
                            .withString(LEASE_RECORD_ID, leaseRecordId)
                            .navigation();
                }

            }
        }

        /////////////////////////////////////////////////////////////////////////////////////
        /// 资产租售模块详情  租赁产品
        ////////////////////////////////////////////////////////////////////////////////
        public static class LeaseProduct {

            public static final String PATH = "/" + MODULE_NAME + "/LeaseProductActivity";
            public static final String PAGE_NAME = "LeaseProductActivity";


            /**
             * Alternative keys: a detail page receives either a product id or a product passed as
             * a string.
             */
            public static final String LEASS_PRODUCT_ID = "leaseproductId";
            public static final String LEASS_PRODUCT_BEAN = "mLeaseProductBean";

            /**
             * 租赁产品的多列表
             * {@link LeaseProductMultiListFragment}
             */
            public static class LeaseProductMultiListFragment {
                public static final String PAGE_NAME = "LeaseProductMultiListFragment";

                public static void routerNavigation() {
                    ARouter.getInstance().build(PATH)
                            .withString(ROUTER_PAGE_NAME, LeaseProductMultiListFragment.PAGE_NAME)

                            .navigation();
                }
            }

            /**
             * 租赁产品的详情
             * {@link LeaseProductDetailFragment}
             */
            public static class LeaseProductDetailFragment {
                public static final String PAGE_NAME = "LeaseProductDetailFragment";

                public static void routerNavigation(String leaseProductId) {
                    ARouter.getInstance().build(PATH)
                            .withString(ROUTER_PAGE_NAME, LeaseProductDetailFragment.PAGE_NAME)
                            .withString(LEASS_PRODUCT_ID, leaseProductId)
                            .navigation();
                }

                /*OBJ*/
                public static void routerNavigationObj(String leaseProductBean) {
                    // Opens the same detail page as routerNavigation, but sends the product string
                    // under LEASS_PRODUCT_BEAN instead of an id.
                    ARouter.getInstance().build(PATH)
                            .withString(ROUTER_PAGE_NAME, LeaseProductDetailFragment.PAGE_NAME)
                            .withString(LEASS_PRODUCT_BEAN, leaseProductBean)
                            .navigation();
                }
            }
        }
    }

}
