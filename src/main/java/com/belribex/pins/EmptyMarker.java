package com.belribex.pins;

// 空标记接口
public interface EmptyMarker {
}
