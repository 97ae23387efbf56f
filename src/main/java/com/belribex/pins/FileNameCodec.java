package com.belribex.pins;

/**
 * Names of the filter files under filters/files: a filter image name maps to the MD5 of the
 * name (the caller adds ".wf").
 */
public class FileNameCodec {

    public static String encode(String name) {
        return DigestUtil.md5(name);
    }
}
