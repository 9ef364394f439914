/*
 * Builds the argument list for server requests made for a user. getHttpRequestArgs is final, so
 * the token argument, keyed by getUserTokenString, always comes first, followed by whatever the
 * subclass returns from getInterfaceArgs.
 */
package com.welbelia.Module.moduleImpl.model.dataSource;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

import java.lang.reflect.Array;

/**
 * @Func 服务器用户交互，使用用户的 token 作为交互凭证<br/>
 * 子类通过 {@link #getInterfaceArgs()} 提供其余参数
 */
public abstract class UserHttpRequestable implements HttpRequestable {

    private UserInterface mUser;

    protected UserHttpRequestable(UserInterface user) {
        this.mUser = user;
    }


    @Override
    public final RequestArg[] getHttpRequestArgs() {
        return concatenate(
                new RequestArg[]{new RequestArg(getUserTokenString(), mUser.getUserToken())},
                getInterfaceArgs()
        );
    }

    protected String getUserTokenString() {
        return "UserToken";
    }

    /**
     * Must not return null, since concatenate reads its length; an empty array sends only the
     * token.
     */
    protected abstract RequestArg[] getInterfaceArgs();


    /**
     * The result array takes A's runtime component type, so it stays a RequestArg[] despite
     * erasure; lengths 1 and 3 give a length-4 array with A's element at index 0.
     */
    public <T> T[] concatenate(T[] A, T[] B) {
        int aLen = A.length;
        int bLen = B.length;

        @SuppressWarnings("unchecked")
        T[] C = (T[]) Array.newInstance(A.getClass().getComponentType(), aLen + bLen);
        System.arraycopy(A, 0, C, 0, aLen);
        System.arraycopy(B, 0, C, aLen, bLen);

        return C;
    }
}
