/*
 * Half-screen chat screen built on the SDK's chat activity. While the keyboard is closed, the
 * message area sits below a top margin; while it is open, the area fills the space above the input
 * row. A custom root layout reports keyboard state changes, and the activity records the state as
 * open or close under open_keybroad in the config settings. closeChat reads that value to choose
 * between hiding the keyboard and finishing. Background and margin come from the xnsetting
 * preferences written by the launcher.
 */
package com.evdanix.xn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.xiaoneng.activity.ChatActivity;

import com.chat.res.R;
import com.xn.lidroid.xutils.BitmapUtils;

/**
 * 半屏聊天activity
 *
 */
public class XNActivity extends ChatActivity {

	private InputMethodLayout inputLayout;
	private SharedPreferences prefs;
	private RelativeLayout chatContainer;
	private ListView chatList;
	/**
	 * Set on the first send press and cleared in closeChat, so only one broadcast goes out between
	 * closes.
	 */
	private boolean sending;
	private RelativeLayout topBar;
	/**
	 * Top offset in pixels applied to the chat area while the keyboard is closed.
	 */
	private int marginTop = 0;
	private int screenHeight;
	private int statusBarHeight;
	private EditText inputEditText;
	private Button sendButton;
	private FrameLayout leaveFrame;
	/**
	 * Creation time, which closeChat uses to refuse closing during the first 5 seconds while the
	 * leave frame is visible.
	 */
	private long startTime;
	private long clickTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startTime = System.currentTimeMillis();
		initViews();
	}

	/**
	 * ui初始化
	 */
	public void initViews() {
		screenHeight = AppUtils2.getScreenHeight(this);
		statusBarHeight = AppUtils2.getStatusBarHeight(this);
		topBar = (RelativeLayout) findViewById(R.id.top_bar); // 顶部工具栏
		chatContainer = (RelativeLayout) findViewById(R.id.rl_top);
		leaveFrame = (FrameLayout) findViewById(R.id.leave_sf);
		chatList = (ListView) findViewById(R.id.chatListView);
		inputEditText = (EditText) findViewById(R.id.et_sendmessage);
		sendButton = (Button) findViewById(R.id.btn_send);

		// Focuses the input box and asks for the keyboard as soon as the views are found.
		AppUtils2.showKeyboard(inputEditText);

		// Both keyboard handlers share this one params object. It keeps the chat area above the
		// input row, and only its top margin changes.
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ABOVE, R.id.rl_input);

		inputLayout = (InputMethodLayout) findViewById(R.id.root_layout);
		prefs = getSharedPreferences("xnsetting", 0);

		String bgurl = prefs.getString("bgurl", "");

		// A non-empty bgurl is loaded as the list's background image.
		if (!bgurl.equals("")) {
			BitmapUtils xutils = new BitmapUtils(XNActivity.this);
			xutils.display(chatList, bgurl);
		}

		// 监听软键盘开关变化
		inputLayout
				.setOnkeyboarddStateListener(new InputMethodLayout.OnKeyboardStateListener() {
					@Override
					public void onKeyboardStateChanged(int state) {
						switch (state) {
						// For state -3 the list scrolls to the end. If the recorded state is open
						// but the input method is no longer active, the layout returns to
						// half-screen; if the recorded state is not open, it switches to full.
						case -3:
							scrollToBottom();
							if ("open".equals(SettingsStore.getSetting(
									XNActivity.this, "open_keybroad", "close"))) {
								if (!AppUtils2.isKeyboardActive(XNActivity.this)) {
									onKeyboardClosed(params);
								}
							} else {
								onKeyboardOpened(params);
							}
							break;
						// For state -2 the half-screen layout is restored unless the recorded
						// state is already close.
						case -2:
							if (!"close".equals(SettingsStore.getSetting(
									XNActivity.this, "open_keybroad", "close"))) {
								onKeyboardClosed(params);
							}
							break;
						default:
							break;
						}
					}
				});

		// 发送信息按钮点击
		sendButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Only the press-down event triggers the broadcast. Returning false lets the
				// button still handle the touch normally.
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					if (!sending) {
						sending = true;
						Log.e("XNReceiver",
								"source:" + prefs.getString("source", ""));
						Intent intent = new Intent();
						// The action is the package name followed by .xnsendmessage, so a receiver
						// must register for that exact action. The extra carries the source saved
						// by the launcher.
						intent.setAction(getPackageName() + ".xnsendmessage");
						intent.putExtra("source",
								prefs.getString("source", ""));
						sendBroadcast(intent);
					}
				}
				return false;
			}
		});

		// Taps on the root layout or on the top bar close the chat the same way the back key does.
		inputLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeChat();
			}
		});

		topBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeChat();
			}
		});

		// 阻止聊天界面文字复制
		chatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Consuming the long click stops the default long-press handling, including text
				// copy.
				return true;
			}
		});

	}

	/**
	 * 键盘打开时聊天框全屏
	 */
	private void onKeyboardOpened(final RelativeLayout.LayoutParams params) {
		// Records open so that closeChat and the keyboard listener know the keyboard is up.
		SettingsStore.putSetting(this, "open_keybroad", "open");
		params.setMargins(0, 0, 0, 0);
		chatContainer.setLayoutParams(params);
		// The background thread only posts back to the UI thread. There, in a later message, the
		// list scrolls to the end and the zero margin is applied again.
		new Thread(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						scrollToBottom();
						params.setMargins(0, 0, 0, 0);
						chatContainer.setLayoutParams(params);
					}
				});
			}
		}).start();
	}

	/**
	 * 键盘关闭时，聊天框变为半屏
	 */
	private void onKeyboardClosed(final RelativeLayout.LayoutParams params) {
		// Reads the margintop saved by the launcher. A value of -1, from an absent or unset key,
		// falls back to 280 dp, for example 840 px at density 3.0.
		marginTop = getSharedPreferences("xnsetting", 0).getInt("margintop",
				-1);
		if (marginTop == -1) {
			marginTop = AppUtils2.dpToPx(XNActivity.this, 280);
		}
		SettingsStore.putSetting(this, "open_keybroad", "close");
		params.setMargins(0, marginTop, 0, 0);
		chatContainer.setLayoutParams(params);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Reads the container height from the background thread and reapplies the margin
				// only when the height exceeds the reference. For example, screen height 1920,
				// status bar 72 and density 3.0 give 1920 - 72 - 100 - 180 = 1568.
				final int topHeight = chatContainer.getHeight();
				// 参考高度：屏幕高度减去状态栏高度、100px 和 60dp
				final int standard_height = screenHeight - statusBarHeight - 100
						- AppUtils2.dpToPx(XNActivity.this, 60);
				if (topHeight > standard_height) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							params.setMargins(0, marginTop, 0, 0);
							chatContainer.setLayoutParams(params);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 聊天记录跳转到底部
	 */
	private void scrollToBottom() {
		try {
			int count = chatList.getCount();
			// Selecting the last index brings the newest message into view; an empty list is left
			// alone.
			if (count > 0) {
				chatList.setSelection(count - 1);
			}
		} catch (Exception e) {
			com.xn.lidroid.xutils.util.LogUtils.e("e:" + e);
		}
	}

	/**
	 * 退出聊天视图
	 */
	public void closeChat() {
		String inputState = SettingsStore.getSetting(this, "open_keybroad",
				"close");
		sending = false;
		// While the keyboard is recorded as open, closing only hides it. The activity finishes on
		// a later close, once the state reads close.
		if ("open".equals(inputState)) {
			AppUtils2.hideKeyboard(this);
		} else {
			if (leaveFrame.getVisibility() == View.VISIBLE) {
				clickTime = System.currentTimeMillis();
				// Within 5 seconds of creation, a visible leave frame keeps the screen open and a
				// wait toast is shown instead. For example, a press at 3 s is refused and one at 6
				// s finishes the activity.
				if (clickTime - startTime < 5000) {
					Toast.makeText(this, "正在连接，请稍等...", Toast.LENGTH_SHORT)
							.show();
				} else {
					finish();
					overridePendingTransition(R.anim.push_buttom_in,
							R.anim.push_buttom_out);
				}
			} else {
				finish();
				overridePendingTransition(R.anim.push_buttom_in,
						R.anim.push_buttom_out);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnVal = true;
		// Back is consumed and routed to closeChat; other keys go to the SDK activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeChat();
		} else {
			returnVal = super.onKeyDown(keyCode, event);
		}
		return returnVal;
	}

}
