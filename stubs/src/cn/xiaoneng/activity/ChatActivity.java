// Stand-in for the Xiaoneng (NTalker) chat SDK: the chat screen base that the app's chat activities extend.
package cn.xiaoneng.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chat.res.R;

import cn.xiaoneng.uiapi.ChatSessionState;
import cn.xiaoneng.uiapi.Ntalker;

/**
 * Shows the chat layout (title bar, message list, leave-message frame, input row) for the group named in
 * the intent. No chat service answers here, so the message list stays empty.
 */
public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xn_chat_activity);
        ((TextView) findViewById(R.id.tv_chat_username))
                .setText(getIntent().getStringExtra(Ntalker.EXTRA_GROUP_NAME));
        findViewById(R.id.leave_sf).setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The session ends with the screen; the next chat starts a new one.
        ChatSessionState.endSession = false;
    }
}
