/*
 * Shows a dialog for choosing between phone and SD card storage. A caller builds it with
 * getInstance, supplies the title, space texts, SD card flag and listeners through the setters,
 * and then shows it. onActivityCreated pushes those values into the inflated layout, highlights
 * the location stored in ShareHelper, and routes clicks to onClick, where the two storage rows are
 * forwarded to OnStorageClickListener and the close icon dismisses. The texts and the flag go into
 * the saved state so a recreated dialog can redraw them.
 */
package com.evdanix.duia_timetable.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.duia_timetable.R;
import com.evdanix.tool_core.base.Callbacks;
import com.evdanix.qwcore.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.ClickHelper;
import com.evdanix.tool_core.helper.ShareHelper;

/**
 * 存储位置选择dialog
 */
public class StorageLocationDialog extends BaseDialogHelper implements Callbacks.ClickCallback {
    private TextView tv_sdcard_storage_space;
    /**
     * Boxed so that never set (null) differs from false; only false changes the layout, hiding the
     * SD card row.
     */
    private Boolean sdCardInvisible;
    private TextView tv_phone_storage_space;
    private LinearLayout ll_phone_storage;
    private LinearLayout ll_sdcard_storage;
    private String phoneSpace;
    private String sdCardSpace;
    private Callbacks.ClickCallback listener;
    private TextView tv_title;
    private TextView tv_phone_storage;
    private TextView tv_sdcard_storage;
    private String title;
    private Callbacks.ClickCallback dialoglistener;
    private OnStorageClickListener storageOnClick;
    private View centre_line;

    /**
     * Applies back-press cancel, outside-touch cancel and gravity to the base helper before
     * returning the new dialog.
     */
    public static StorageLocationDialog getInstance(boolean isCanceledBack, boolean isCanceledOnTouchOutside, int gravity) {
        StorageLocationDialog dialog = new StorageLocationDialog();
        dialog.setCanceledBack(isCanceledBack);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }

    /**
     * Used by onClick only for the close icon, just before the dialog dismisses.
     */
    public StorageLocationDialog setCancelOnClickListener(Callbacks.ClickCallback listener) {
        this.listener = listener;
        return this;
    }

    public StorageLocationDialog setPhoneSpace(String phoneSpace) {
        this.phoneSpace = phoneSpace;
        return this;
    }

    public StorageLocationDialog setSDCardIsInvisible(Boolean sdCardInvisible) {
        this.sdCardInvisible = sdCardInvisible;
        return this;
    }

    public StorageLocationDialog setSDCardSpace(String sdCardSpace) {
        this.sdCardSpace = sdCardSpace;
        return this;
    }

    public StorageLocationDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Sets both space texts at once, with the same effect as calling setPhoneSpace and
     * setSDCardSpace.
     */
    public StorageLocationDialog setSecondTitle(String phoneSpace, String sdCardSpace) {
        this.phoneSpace = phoneSpace;
        this.sdCardSpace = sdCardSpace;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.kb_dialog_storage_location, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A recreated dialog is a new instance whose fields start as null, so values are taken
        // from the bundle written by onSaveInstanceState; an absent key yields null, which the
        // checks below treat as not set.
        if (savedInstanceState != null) {
            // containsKey is needed because getBoolean returns false for an absent key, and false
            // would hide the SD card row.
            sdCardInvisible = savedInstanceState.containsKey("sdCardInvisible")
                    ? savedInstanceState.getBoolean("sdCardInvisible") : null;
            phoneSpace = savedInstanceState.getString("phoneSpace");
            sdCardSpace = savedInstanceState.getString("sdCardSpace");
            title = savedInstanceState.getString("title");
        }
        View view = getView();
        tv_sdcard_storage_space = view.findViewById(R.id.tv_sdcard_storage_space);
        tv_phone_storage_space = view.findViewById(R.id.tv_phone_storage_space);
        ll_sdcard_storage = view.findViewById(R.id.ll_sdcard_storage);
        ll_phone_storage = view.findViewById(R.id.ll_phone_storage);
        tv_title = view.findViewById(R.id.tv_title);
        tv_phone_storage = view.findViewById(R.id.tv_phone_storage);
        tv_sdcard_storage = view.findViewById(R.id.tv_sdcard_storage);
        centre_line = view.findViewById(R.id.centre_line);

        // A null or empty value leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(phoneSpace)) {
            tv_phone_storage_space.setText(phoneSpace);
        }
        if (!TextUtils.isEmpty(sdCardSpace)) {
            tv_sdcard_storage_space.setText(sdCardSpace);
        }
        // Colours the label of the currently saved location; any other stored value leaves both
        // labels in their layout colour.
        if (ShareHelper.getLoginStorageLocation().equals("SDCARD_STORAGE")) {
            tv_sdcard_storage.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_47c88a));
        } else if (ShareHelper.getLoginStorageLocation().equals("PHONE_STORAGE")) {
            tv_phone_storage.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_47c88a));
        }
        // A true or null flag keeps the SD card row; false hides the row and the centre divider
        // together.
        if (sdCardInvisible != null) {
            if (!sdCardInvisible) {
                ll_sdcard_storage.setVisibility(View.GONE);
                centre_line.setVisibility(View.GONE);
            }
        } else {
            Log.e("StorageLocationDialog", "sdCardInvisible:NULL ");
        }
        ClickHelper.setOnClick(view.findViewById(R.id.iv_close), this);
        ClickHelper.setOnClick(view.findViewById(R.id.tv_content), this);
        ClickHelper.setOnClick(view.findViewById(R.id.fl_title_second), this);
        ClickHelper.setOnClick(view.findViewById(R.id.ll_sdcard_storage), this);
        ClickHelper.setOnClick(view.findViewById(R.id.ll_phone_storage), this);
    }

    @Override
    public void onClick(View view) {
        // The close listener runs first, and then the dialog dismisses itself.
        if (view.getId() == R.id.iv_close) {
            if (listener != null) {
                listener.onClick(view);
            }
            dismiss();
        } else if (view.getId() == R.id.ll_sdcard_storage) {
            if (storageOnClick != null) {
                storageOnClick.onSdCardStorageClick();
            }
        } else if (view.getId() == R.id.ll_phone_storage) {
            if (storageOnClick != null) {
                storageOnClick.onPhoneStorageClick();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-empty strings and a non-null flag are stored; anything left out restores as
        // null, which onActivityCreated treats the same as never set.
        if (!TextUtils.isEmpty(phoneSpace)) {
            outState.putString("phoneSpace", phoneSpace);
        }
        if (!TextUtils.isEmpty(sdCardSpace)) {
            outState.putString("sdCardSpace", sdCardSpace);
        }
        if (sdCardInvisible != null) {
            outState.putBoolean("sdCardInvisible", sdCardInvisible);
        }
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
    }

    public interface OnStorageClickListener {
        void onSdCardStorageClick();

        void onPhoneStorageClick();

    }

    public void setStorageOnClick(OnStorageClickListener storageOnClick) {
        this.storageOnClick = storageOnClick;
    }

}
