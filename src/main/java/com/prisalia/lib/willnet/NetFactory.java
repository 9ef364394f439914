/*
 * Static entry points: creates a NetConnection for a URL and model converter, and an empty
 * HashMap-backed RequestParamsIm for its parameters.
 */
package com.prisalia.lib.willnet;

import com.prisalia.lib.willcommon.model.ModelConvert;

public class NetFactory {

    public static <M>NetConnection createApiConnection(String url,ModelConvert<M> modelConverter){
        return new NetConnection<M>(url, modelConverter);
    }

    public static RequestParams createRequestParams(){
        return new RequestParamsIm();
    }
}
