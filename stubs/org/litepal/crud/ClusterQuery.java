/*
 * Stand-in for LitePal 1.x (org.litepal; not served by any registry): a query built from where(..) and order(..),
 * run by find(Class).
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private final String[] conditions;
    private String order;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public ClusterQuery order(String column) {
        this.order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String where = conditions.length > 0 ? conditions[0] : null;
        return DataSupport.query(modelClass, where, DataSupport.args(conditions), order, null);
    }
}
