/*
 * Contract for converting M to and from its string form, read from a String or a Reader; the
 * checked reflection exceptions on toModel allow reflective implementations.
 */
package com.prisalia.lib.willcommon.model;

import java.io.Reader;

public interface ModelConvert<M> {

    /**
     * 将字符串转换成M对象
     *
     * @param modelString
     */
    public M toModel(String modelString) throws IllegalAccessException, InstantiationException;

    /**
     * 将Reader中的内容转换成M对象
     *
     * @param modelReader
     */
    public M toModel(Reader modelReader)
            throws InstantiationException, IllegalAccessException;

    /**
     * 将M对象转换成字符串
     *
     * @param model
     */
    public String m2String(M model);

}
