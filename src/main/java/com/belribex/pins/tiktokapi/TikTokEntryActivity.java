/*
 * Receives results from the TikTok open SDK. On creation it builds an API client and passes the
 * launching intent to it, with this activity as the handler for the callbacks. Requests are
 * ignored, a bad intent shows a toast, and only responses of type 4 are acted on: their error
 * code, sub-code and message are shown in a toast.
 */
package com.belribex.pins.tiktokapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.api.TikTokApiEventHandler;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.belribex.pins.StringUtils;

public class TikTokEntryActivity extends Activity implements TikTokApiEventHandler {

  public TiktokOpenApi tiktokOpenApi;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The client must exist before handleIntent, because that call delivers the intent's content
    // to the callbacks below.
    tiktokOpenApi = TikTokOpenApiFactory.create(this, 1);
    tiktokOpenApi.handleIntent(getIntent(), this);
  }

  @Override
  public void onReq(BaseReq req) {

  }

  @Override
  public void onResp(BaseResp resp) {
    // 接受抖音分享回调
    if (resp.getType() == 4) {
      // The cast depends on the type check above. The toast appears for every such response,
      // whatever its error code.
      Share.Response response = (Share.Response) resp;
      Toast.makeText(this, StringUtils.newBuilder("分享失败,errorCode: ")
          .append(response.errorCode)
          .append("subcode")
          .append(response.subErrorCode)
          .append(" Error Msg : ")
          .append(response.errorMsg)
          .toString(), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onErrorIntent(Intent intent) {
    Toast.makeText(this, "Intent出错", Toast.LENGTH_LONG).show();
  }
}
