/*
 * Full-screen chat screen built on the SDK's chat activity. initViews shows the SDK's own top bar
 * in place of the plain one and styles it from the xnsetting preferences written by the launcher.
 * It then pins the message area between that bar and the input row with no margins. The back key,
 * the return area and the end-session icon all go through closeChat, which hides the keyboard,
 * resets the send flag and finishes. The end-session icon also sets the SDK's endSession flag
 * first.
 */
package com.evdanix.xn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiaoneng.activity.ChatActivity;

import com.chat.res.R;

/**
 * 全屏聊天activity
 *
 */
public class XNFullActivity extends ChatActivity implements View.OnClickListener {

	private InputMethodLayout inputLayout;
	private SharedPreferences prefs;
	private ListView chatList;
	/**
	 * Blocks repeated send broadcasts until closeChat clears it.
	 */
	private boolean sending;
	private ImageView finishIcon, overIcon;
	private RelativeLayout topBar, sdkChatTop;
	private TextView titleText, finishText;
	private RelativeLayout rlTop;
	private RelativeLayout rlFinish;
	private int screenHeight;
	private int statusBarHeight;
	private Button sendButton;
	private long startTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startTime = System.currentTimeMillis();
		initViews();
	}

	public void initViews() {
		screenHeight = AppUtils2.getScreenHeight(this);
		statusBarHeight = AppUtils2.getStatusBarHeight(this);
		inputLayout = (InputMethodLayout) findViewById(R.id.root_layout);
		sdkChatTop = (RelativeLayout) findViewById(R.id.sdk_chat_top);
		topBar = (RelativeLayout) findViewById(R.id.top_bar); // 顶部工具栏
		rlTop = (RelativeLayout) findViewById(R.id.rl_top);
		chatList = (ListView) findViewById(R.id.chatListView);
		titleText = (TextView) findViewById(R.id.tv_chat_username);
		finishIcon = (ImageView) findViewById(R.id.sdk_chat_finsh);
		overIcon = (ImageView) findViewById(R.id.over_chat);
		sendButton = (Button) findViewById(R.id.btn_send);
		finishText = (TextView) findViewById(R.id.sdk_chat_finsh_txt);
		rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);

		// The SDK top bar is shown and the plain top bar hidden, so the styled bar is the only
		// header.
		sdkChatTop.setVisibility(View.VISIBLE);
		topBar.setVisibility(View.GONE);
		prefs = getSharedPreferences("xnsetting", 0);

		// Each style value falls back to the launcher's default when none was saved. The exception
		// is the back icon, whose fallback here is xn_topreturn instead of the launcher's
		// xn_back_seletor.
		sdkChatTop.setBackgroundColor(prefs.getInt("barlayoutcolor", Color.BLACK));
		titleText.setTextColor(prefs.getInt("bartitlecolor", Color.WHITE));
		int barbackimg = prefs.getInt("barbackimg",
				R.drawable.xn_topreturn);
		finishIcon.setImageResource(prefs.getInt("barbackimg",
				R.drawable.xn_topreturn));
		overIcon.setImageResource(prefs.getInt("baroverimg",
				R.drawable.over));

		finishText.setTextColor(prefs.getInt("bartitlecolor",
				Color.WHITE));

		// The return text shows only when bbtvisible is true, and the end icon shows unless
		// baroverimgvisible is false.
		if (prefs.getBoolean("bbtvisible", false)) {

			finishText.setVisibility(View.VISIBLE);

		} else {

			finishText.setVisibility(View.GONE);

		}

		if (prefs.getBoolean("baroverimgvisible", true)) {

			overIcon.setVisibility(View.VISIBLE);

		} else {

			overIcon.setVisibility(View.GONE);

		}

		// 返回按钮监听
		rlFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeChat();
			}
		});

		// Clicks on the end icon are handled by this activity's onClick.
		overIcon.setOnClickListener(this);

		// 发送信息按钮点击
		sendButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Press-down sends one broadcast carrying the saved source until closeChat resets
				// sending. Returning false keeps the button's normal touch handling.
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					if (!sending) {
						sending = true;
						Log.e("XNReceiver",
								"source:" + prefs.getString("source", ""));
						Intent intent = new Intent();
						intent.setAction(getPackageName() + ".xnsendmessage");
						intent.putExtra("source",
								prefs.getString("source", ""));
						sendBroadcast(intent);
					}
				}
				return false;
			}
		});

		// The chat area lies below the SDK top bar and above the input row.
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ABOVE, R.id.rl_input);
		params.addRule(RelativeLayout.BELOW, R.id.sdk_chat_top);

		// Margins are zeroed once here, and nothing in this class changes them afterwards.
		applyFullLayout(params);
		inputLayout.setBackgroundColor(0xfff3f3f7);
		chatList.setBackgroundColor(0xfff0f0f0);

		// 阻止聊天界面文字复制
		chatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Consuming long clicks stops the default long-press text copy.
				return true;
			}
		});
	}

	/**
	 * 聊天窗口全屏
	 */
	private void applyFullLayout(final RelativeLayout.LayoutParams params) {
		params.setMargins(0, 0, 0, 0);
		rlTop.setLayoutParams(params);
		scrollToBottom();
	}

	/**
	 * 聊天框跳转到底部
	 */
	private void scrollToBottom() {
		try {
			int count = chatList.getCount();
			if (count > 0) {
				chatList.setSelection(count - 1);
			}
		} catch (Exception e) {
			com.xn.lidroid.xutils.util.LogUtils.e("e:" + e);
		}
	}

	/**
	 * 关闭聊天
	 */
	private void closeChat() {
		// Hides the keyboard before finishing; unlike the half-screen activity, there is no
		// start-time check.
		AppUtils2.hideKeyboard(this);
		sending = false;
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnVal = true;
		// Back is consumed and closes the chat; other keys go to the SDK activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeChat();
		} else {
			returnVal = super.onKeyDown(keyCode, event);
		}
		return returnVal;
	}

	/**
	 * 结束会话按钮点击
	 */
	@Override
	public void onClick(View view) {
		// Only the end-session icon uses this listener. It sets the SDK's static endSession flag
		// before closing.
		if (view.getId() == R.id.over_chat) {
			cn.xiaoneng.uiapi.ChatSessionState.endSession = true;
			closeChat();
		}
	}
}
