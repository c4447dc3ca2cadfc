package com.evdanix.qingwa.gongkao;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.evdanix.common.utils.SharedPreferencesHelper;
import com.evdanix.qingwa.gongkao.splash.ChoiceSkuActivity;
import com.evdanix.qwcore.base.BaseActivity;
import com.evdanix.qwcore.helper.ApplicationHolder;
import com.evdanix.qwcore.webview.model.JsEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Receives JSON from the page and acts on the JsEntity type. Type 1 leaves for ChoiceSkuActivity
 * and type 3 shows str as a toast.
 */
public class JsMessageBridge {

    private BaseActivity activity;

    public JsMessageBridge(BaseActivity activity){
        this.activity = activity;
    }

    @JavascriptInterface
    public void postMessage(String jsStr){
        // Bad JSON and errors from the actions are caught and printed, so no exception goes back
        // to the page.
        try {
            Gson gson = new Gson();
            JsEntity jsEntity = gson.fromJson(jsStr,new TypeToken<JsEntity>(){}.getType());
            // Types other than 1 and 3 are ignored.
            switch (jsEntity.getType()){
                case 1:
                    //jump choice sku activity
                    SharedPreferencesHelper.putInt(ApplicationHolder.getApplication(),"qingwa-setting", "have_open_data_collect",2);

                    Intent intent=new Intent(activity, ChoiceSkuActivity.class);
                    intent.putExtra("extra_choic_sku_can_back",false);
                    activity.startActivity(intent);
                    activity.finish();
                    break;
                case 3:
                    final String str = jsEntity.getStr();
                    // postMessage runs on the WebView's JS thread; the toast needs the main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity,str,Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
