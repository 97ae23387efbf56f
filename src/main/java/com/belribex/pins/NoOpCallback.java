package com.belribex.pins;

/**
 * A {@link ResourceCallback} that does nothing in response to a callback.
 *
 * @param <R> Any resource type.
 */
public class NoOpCallback<R> implements ResourceCallback<R> {
  /**
   * One shared instance serves every resource type, since it holds no per-type state.
   */
  public static final NoOpCallback<?> noOpCallback = new NoOpCallback<>();
  public static final ResourceCallbackFactory<?> noOpFactory = new NoOpCallbackFactory<>();

  @Override
  public boolean onException(Object model, ResourceCallback.ResultHandler callback) {
    return false;
  }

  public static class NoOpCallbackFactory<R> implements ResourceCallbackFactory<R> {
    @SuppressWarnings("unchecked")
    @Override
    public ResourceCallback<R> build(boolean cacheable, boolean isMemoryCache) {
      return (ResourceCallback<R>) noOpCallback;
    }
  }
}
