package com.belribex.pins.api.model;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import com.ali.fixHelper;

/**
 * 处理下载进度
 */

public class FileResponseBody extends ResponseBody {
    /**
     * Wrapped response, kept from the constructor.
     */
    private Response originalResponse;
    private BufferedSource bufferedSource;

    static {
        fixHelper.fixfunc(new int[]{1446, 1447, 1448});
    }

    /**
     * Only stores the response; nothing is read from it here.
     */
    public FileResponseBody(Response originalResponse) {
        this.originalResponse = originalResponse;
    }

    @Override
    public final native MediaType contentType();

    @Override
    public final native long contentLength();

    @Override
    public final native BufferedSource source();
}
