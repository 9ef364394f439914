/*
 * Gson target for both a necessity class and a single item. Its fields keep the server's
 * capitalised JSON keys, and getDetailText joins the optional text fields.
 */
package com.welbelia.NecessityModule.model;

/**
 * 生活必备的类别或一项生活必备
 */
public class NecessityBean {
    private long NecessityClassId;
    private long NecessityId;
    private String Name;
    private String Description;
    private String Tel;
    private String Address;

    public long getNecessityClassId() {
        return NecessityClassId;
    }

    public long getNecessityId() {
        return NecessityId;
    }

    public String getName() {
        return Name;
    }

    /**
     * @return 说明、电话及地址，以换行分隔（没有的省略）
     */
    public String getDetailText() {
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{Description, Tel, Address}) {
            if (s != null && !s.isEmpty()) {
                // Adds a separator only between kept parts: Description "A", Tel null and Address
                // "B" give "A\nB".
                sb.append(sb.length() == 0 ? "" : "\n").append(s);
            }
        }
        return sb.toString();
    }
}
