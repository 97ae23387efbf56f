package com.belribex.pins;

import com.google.gson.reflect.TypeToken;

/**
 * Binds TypeToken to ApiResponse<LoginData> and adds no state or behaviour.
 */
public class RefreshResponseType extends TypeToken<ApiResponse<LoginData>> {

    public RefreshResponseType(TokenRefreshInterceptor interceptor) {
    }

}
