/*
 * Base for converters that hold the target class, with a helper that reads a whole Reader into one
 * string for subclasses such as KVModelConvert.
 */
package com.prisalia.lib.willcommon.model;

import java.io.BufferedReader;
import java.io.Reader;

public abstract class BaseModelConvert<M> implements ModelConvert<M> {

    protected Class<M> modelClass;

    public BaseModelConvert(Class<M> modelClass) {
        this.modelClass = modelClass;
    }

    /**
     * Lines are joined with the line breaks removed; a null reader or any read error yields an
     * empty string.
     */
    protected static String getStreamString(Reader reader) {
        String streamString = "";

        if (reader != null) {
            try {
                BufferedReader bis = new BufferedReader(reader);
                StringBuffer buf = new StringBuffer();
                String s = null;
                while ((s = bis.readLine()) != null) {
                    buf.append(s);
                }

                streamString = buf.toString();
            } catch (Exception e) {
                e.printStackTrace();
                streamString = "";
            }
        }

        return streamString;
    }


}
