package com.evdanix.qwcore.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;

import com.evdanix.qwcore.R;
import com.evdanix.xn.ChatLauncher;
import com.tencent.mars.xlog.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 小能客服helper
 */
public class XNHelper implements cn.xiaoneng.uiapi.XNSDKListener {
  private static String DATA_KEY = "XIAONENG_DATA";

  private XNHelper() {
  }

  private static volatile XNHelper instance = null;

  /**
   * Double-checked locking; the volatile field keeps other threads from seeing a half-built
   * instance.
   */
  public static XNHelper getInstance() {
    if (instance == null) {
      synchronized (XNHelper.class) {
        if (instance == null) {
          instance = new XNHelper();
        }
      }
    }
    return instance;
  }

  public static void updateUnreadCount(int total, String xnId) {
  }

  /**
   * 进入小能联系 B端客服
   */
  public static void openChat(Context context, String xnId) {
    // Chat settings come from launchChat, which startChatIfValid calls before this.
    ChatLauncher.startChat(context);
  }

  @Retention(RetentionPolicy.SOURCE)
  @interface ScreenFlag {
  }

  /**
   * 设置小能聊天界面参数
   */
  public static void launchChat(String xnId, String groupName, String bgUrl, int marginTop, @ScreenFlag int flag,
                                String origin) {
    //设置调用的sdk接口参数
    Bundle xnParamBundle = new Bundle();
    //设置调用聊天界面参数，groupName为空时采用默认值
    xnParamBundle.putString("xnId", xnId);
    if (TextUtils.isEmpty(groupName)) {
      xnParamBundle.putString("groupName", "学习规划师");
    } else {
      xnParamBundle.putString("groupName", groupName);
    }
    xnParamBundle.putString("bgurl", bgUrl);
    xnParamBundle.putInt("margintop", marginTop);

    //设置原聊天框界面参数，控制头部部分的界面样式效果
    Bundle xnBarBundle = new Bundle();
    //barlayoutcolor参数，表示头部区域的布局颜色
    xnBarBundle.putInt("barlayoutcolor", 0xffffffff);
    //bartitlecolor参数，表示头部标题的字体颜色
    xnBarBundle.putInt("bartitlecolor", 0xff333333);

    //barbackimg参数，表示头部返回按钮的背景图
    xnBarBundle.putInt("barbackimg", R.drawable.v3_0_title_back_img_black);

    //baroverimg参数，表示头部配置区域的背景图
    xnBarBundle.putInt("baroverimg", R.drawable.v3_0_banji_work_cancel);
    //baroverimgvisible参数，表示头部配置按钮的可见性
    xnBarBundle.putBoolean("baroverimgvisible", false);
    //bgurl参数、margintop参数，表示图片地址和图片高度
    xnBarBundle.putString("bgurl", bgUrl);
    xnBarBundle.putInt("margintop", marginTop);
    xnParamBundle.putInt("appType", 1);
    ChatLauncher.setBarStyle(xnBarBundle);
    ChatLauncher.setOptions(xnParamBundle, origin);
    ChatLauncher.setChatMode(flag);
  }

  @Override
  public void onError(int i) {
    Log.e("XNHelper", "onError:" + i);
  }

  @Override
  public void onClickContent(int i, String s) {

  }

  @Override
  public void onChatMsg(boolean b, String s, String s1, String s2, String s3, long l) {
    Log.d("XNHelper", "onChatMsg获取时间:" + l);
  }

  @Override
  public void onChatNotice(String s, String s1) {

  }

  /**
   * A zero unread count does nothing. Otherwise the count is passed on, broadcast in the "total"
   * extra, and the user is alerted by vibration and the notification sound.
   */
  @Override
  public void onUnReadMsg(String s, String s1, String s2, String s3, int unReadInt) {
    Log.d("XNHelper", "onUnReadMsg：" + "s=" + s + "##s1=" + s1 + "##s2=" + s2 + "##s3=" + s3 + "##i=" + unReadInt);
    if (unReadInt != 0) {
      updateUnreadCount(unReadInt, s);
      Intent intent = new Intent();
      intent.putExtra("total", unReadInt);
      ApplicationHolder.getApplication().sendBroadcast(intent);
      notifyUnread();
    }
  }

  /**
   * Alternating wait and vibrate times in milliseconds: wait 100, vibrate 200, wait 100, vibrate
   * 200. Repeat index -1 plays it once.
   */
  private static long[] vibratePattern = {100, 200, 100, 200};

  /**
   * Needs the VIBRATE permission at runtime; only the lint check is suppressed here.
   */
  @SuppressLint("MissingPermission")
  private static void notifyUnread() {
    Vibrator vibrator = (Vibrator) ApplicationHolder.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
    vibrator.vibrate(vibratePattern, -1);
    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    Ringtone ringtone = RingtoneManager.getRingtone(ApplicationHolder.getApplication(), uri);
    ringtone.play();
  }

  @Override
  public void onClickMatchedStr(String s, String s1) {
    Log.d("XNHelper", "onClickMatchedStr");
  }

  @Override
  public void onClickShowGoods(int i, int i1, String s, String s1, String s2, String s3, String s4, String s5) {
    Log.d("XNHelper", "onClickShowGoods");
  }

  /**
   * A null or empty id returns without opening anything. Otherwise the chat is set up with the
   * default group name, no background image, a zero top margin and screen flag 0, and is then
   * opened.
   */
  public static void startChatIfValid(Context mContext, String mXnId, String tracks) {
    if (TextUtils.isEmpty(mXnId)) {
      return;
    }
    launchChat(mXnId, "学习规划师", null, 0, 0, tracks);
    XNHelper.openChat(mContext, tracks);
  }
}
