package com.belribex.pins;

/**
 * Binds ResultHolder to ApiResponse<LoginData> and adds no state or behaviour.
 */
public class RefreshResponseType extends ResultHolder<ApiResponse<LoginData>> {

    public RefreshResponseType(TokenRefreshInterceptor interceptor) {
    }

}
