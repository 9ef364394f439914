/*
 * One LitePal-stored row for a saved daily-necessity item, filled through its setters. Of the
 * stored fields, only the class id can be read back through this class.
 */
package com.welbelia.InboxModule.model.db;

import org.litepal.crud.DataSupport;

/**
 * 本机收藏的生活易项目（LitePal 表，一行一项）
 */
public class InboxEasyLivingSql extends DataSupport {
    private long NecessityId;
    private long NecessityClassId;
    private String NecessityClassChiName;
    private String NecessitySimChiName;
    private String NecessityClassEngName;
    private String NecessityClassImage;

    /**
     * LitePal needs a no-argument constructor to build objects from query results.
     */
    public InboxEasyLivingSql() {
    }

    public long getNecessityClassId() {
        return NecessityClassId;
    }

    /**
     * The setters make no checks: values go into the object exactly as given and reach the table
     * only when LitePal saves the row.
     */
    public void setNecessityId(long necessityId) {
        NecessityId = necessityId;
    }

    public void setNecessityClassId(long necessityClassId) {
        NecessityClassId = necessityClassId;
    }

    public void setNecessityClassChiName(String necessityClassChiName) {
        NecessityClassChiName = necessityClassChiName;
    }

    public void setNecessitySimChiName(String necessitySimChiName) {
        NecessitySimChiName = necessitySimChiName;
    }

    public void setNecessityClassEngName(String necessityClassEngName) {
        NecessityClassEngName = necessityClassEngName;
    }

    public void setNecessityClassImage(String necessityClassImage) {
        NecessityClassImage = necessityClassImage;
    }
}
