package com.belribex.pins;

/**
 * @description 定义一个返回CharSequence类型的方法
 */
public interface TextProvider {
    /**
     * Returning a CharSequence lets styled text pass through.
     */
    CharSequence getText();
}
