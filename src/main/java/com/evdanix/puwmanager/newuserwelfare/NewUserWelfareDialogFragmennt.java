/*
 * Shows a dialog holding one image loaded from a URL, records in shared preferences that it was
 * shown, and on an image tap posts a XiaoNengIdEvent with the given id before dismissing.
 * newInstance stores the URL and id as arguments; onCreate reads them back and applies the
 * no-title theme; onCreateView sizes the window and wires the image and close views. Both show
 * overloads call markShowed first. With no context yet, markShowed only sets mShowedPending, and
 * onCreate, which runs once the fragment is attached, does the preference write, so each show
 * writes the flag exactly once.
 */
package com.evdanix.puwmanager.newuserwelfare;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evdanix.image.util.ImageUriUtils;
import com.evdanix.base.utils.ScreenUtils2;
import com.evdanix.utils.sp.SpHelper;
import com.evdanix.puwmanager.PuwUtils;
import com.evdanix.puwmanager.a.PuwResources;
import com.evdanix.puwmanager.newuserwelfare.a.XiaoNengIdEvent;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

public class NewUserWelfareDialogFragmennt extends DialogFragment {

    /**
     * The class's fully qualified name, suitable as the tag given to show so the fragment can
     * later be found again by tag.
     */
    public static final  String     FRAGMENT_TAG                 = NewUserWelfareDialogFragmennt.class.getName();
    /**
     * Preferences key that markShowed or onCreate set to true; this class never reads it back.
     */
    public static final String NEW_USER_WELFARE_SHOWED = "newUserWelfareDialogFragmenntShowed" ;
    /**
     * Argument keys written by newInstance and read in onCreate; the same constant on both sides
     * keeps the two in step.
     */
    public static final String      NEW_USER_WELFARE_IMAGE_URL   = "newUserWelfareImgUrl";
    public static final String      XIAO_NENG_ID                 = "xiaoNengId";

    /** Activity与dialog传递的数据：弹窗图片数据url */
    String mNewUserWelfareImgUrl = "";
    /** Activity与dialog传递的数据：弹窗图片点击后发送的小能客服Id */
    String mXiaoNengId = "";
    /** show was called before the fragment had a context; the flag is written in onCreate */
    private boolean mShowedPending;

    /**
     * 创建实例
     * @param newUserWelfareImgUrl 弹窗图片数据url
     * @param xiaoNengId 弹窗图片点击后发送的小能客服Id
     * @return NewUserWelfareDialogFragmennt实例
     */
    public static NewUserWelfareDialogFragmennt newInstance(final String newUserWelfareImgUrl,
                                                            final String xiaoNengId) {

        // The values travel in the arguments Bundle, not in fields, so they survive when the
        // system recreates the fragment through its no-argument constructor.
        NewUserWelfareDialogFragmennt fragment = new NewUserWelfareDialogFragmennt();
        Bundle arguments = new Bundle();
        arguments.putString(NEW_USER_WELFARE_IMAGE_URL, newUserWelfareImgUrl);
        arguments.putString(XIAO_NENG_ID,  xiaoNengId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, PuwResources.StyleResources.puwUserWelfareDialog);
        // Finishes a show made while detached, because getContext is available here. Clearing the
        // flag keeps a second onCreate on the same instance from writing again.
        if (mShowedPending) {
            SpHelper.putBoolean(getContext(), NEW_USER_WELFARE_SHOWED, true);
            mShowedPending = false;
        }
        Bundle arguments = getArguments();
        // getArguments is used without a null check, so the fragment must come from newInstance. A
        // missing key yields null, which replaces the empty-string default.
        mNewUserWelfareImgUrl = arguments.getString(NEW_USER_WELFARE_IMAGE_URL);
        mXiaoNengId = arguments.getString(XIAO_NENG_ID);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        //设置window宽度
        Window window = getDialog().getWindow();
        getDialog().setCanceledOnTouchOutside(true);
        // The width is 80% of the screen width, truncated to int: a 1080 px screen gives 864 px.
        // The height wraps the content.
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Replaces the window's default background, so only what the inflated layout draws is
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View inflate = inflater.inflate(PuwResources.LayoutResources.puw_dialog_new_user_welfare, container, false);
        SimpleDraweeView msgImg = (SimpleDraweeView) inflate.findViewById(PuwResources.IdResources.puw_message_img);
        View closeButton = inflate.findViewById(PuwResources
                .IdResources.puw_message_close_sdv);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                dismiss();
            }
        });
        //设置弹窗图片
        ImageUriUtils.loadImage(getContext(), msgImg,
                ImageUriUtils.parseUri(PuwUtils.getImageUrl(getContext(),  mNewUserWelfareImgUrl)),
                msgImg.getLayoutParams().width, msgImg
                        .getLayoutParams().height, null, null, false, ScreenUtils2.dpToPx(getContext(), 5), 0, 0);
        // Posts the id read in onCreate on the default EventBus and then dismisses. If the
        // argument was absent, subscribers receive a null id.
        msgImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                EventBus.getDefault().post(new XiaoNengIdEvent(mXiaoNengId));
                dismiss();
            }
        });

        return inflate;
    }

    @Override
    public int show(final FragmentTransaction transaction, final String tag) {

        // The flag is written before super.show when a context exists, otherwise once the fragment
        // is created. Both overloads do this, so either entry point records it.
        markShowed();
        return super.show(transaction, tag);
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {

        // Mirrors the transaction overload, so the flag is recorded whichever show entry point a
        // caller uses.
        markShowed();
        super.show(manager, tag);
    }

    /**
     * A fresh instance from newInstance has no host yet, so getContext returns null and the write
     * is left to onCreate. A fragment that is already attached writes at once.
     */
    private void markShowed() {
        if (getContext() != null) {
            SpHelper.putBoolean(getContext(), NEW_USER_WELFARE_SHOWED, true);
        } else {
            mShowedPending = true;
        }
    }
}
