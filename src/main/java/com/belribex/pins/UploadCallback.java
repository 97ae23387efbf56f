/*
 * Translates upload API responses into calls on the owning UploadManager.Task's callback. Success
 * builds the file URL from the task's domain and the result key and reports onSuccess then
 * onComplete. Failure, missing data or an exception reports onError then onComplete. A null owner
 * or null callback makes both handlers do nothing further. Both handlers cast the owner to
 * UploadManager.Task.
 */
package com.belribex.pins;

public final class UploadCallback extends UploadBase<UploadResult> {
    public final UploadTask owner;

    public UploadCallback(UploadTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onFailure(ApiResponse2<UploadResult> response) {
        // Unlike onSuccess, this runs the superclass handler before notifying the task.
        super.onFailure(response);
        UploadTask task = this.owner;
        if (task != null) {
            HttpRequest httpRequest = response.request;
            Throwable th = response.error;
            UploadManager.Task uploadTask = (UploadManager.Task) task;
            UploadManager.UploadCallback uploadCallback = uploadTask.callback;
            if (uploadCallback != null) {
            	uploadCallback.onError();
            	uploadTask.callback.onComplete();
            }
        }
    }

    @Override
    public void onSuccess(ApiResponse2<UploadResult> response) {
        UploadTask task = this.owner;
        if (task != null) {
            // 解析失败或回调异常时会走到块后的错误通知
            failure:
            {
                try {
                    UploadResult uploadResult = (UploadResult) response.data;
                    if (uploadResult != null) {
                        String result = uploadResult.getKey();
                        UploadManager.Task uploadTask = (UploadManager.Task) task;
                        // With no callback, the result is dropped silently.
                        if (uploadTask.callback == null) {
                            return;
                        }
                        // Domain d and key k give the URL d/k.
                        String url = uploadTask.config.getDomain() + "/" + result;
                        uploadTask.callback.onSuccess(url);
                        uploadTask.callback.onComplete();
                        return;
                    }
                } catch (Exception e) {
                    // Skips the block below and goes to the error notification after the labelled
                    // block.
                    break failure;
                }
                // Reached only when response data is null.
                UploadManager.Task uploadTask = (UploadManager.Task) task;
                try {
                    UploadManager.UploadCallback uploadCallback = uploadTask.callback;
                    if (uploadCallback == null) {
                        return;
                    }
                    uploadCallback.onError();
                    uploadTask.callback.onComplete();
                    return;
                } catch (Exception e) {
                }
            }
            // Reached after an exception in either try block. An exception thrown by onError or
            // onComplete above also lands here, so those calls run again.
            UploadManager.Task errorTask = (UploadManager.Task) this.owner;
            UploadManager.UploadCallback errorCallback = errorTask.callback;
            if (errorCallback != null) {
                errorCallback.onError();
                errorTask.callback.onComplete();
            }
        }
    }
}
