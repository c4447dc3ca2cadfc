package com.evdanix.puwmanager;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the app's popups one at a time: a popup asked for while another is on screen waits, and
 * the waiting one with the lowest type value is shown when the current one goes away.
 */
public class PopupManager {

    private static final PopupManager INSTANCE = new PopupManager();

    private final List<Pending> queue = new ArrayList<>();
    private DialogFragment showing;

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param tag   fragment tag (the class name when empty)
     * @param type  {@link PopupType#getValue()}
     * @param scope where it may be shown
     */
    public synchronized void show(FragmentManager fm, DialogFragment dialog, String tag, int type,
                                  PopupConfig.ShowScope scope) {
        if (dialog == null || fm == null) {
            return;
        }
        if (showing != null && showing.getDialog() != null && showing.getDialog().isShowing()) {
            queue.add(new Pending(fm, dialog, tag, type));
            return;
        }
        display(new Pending(fm, dialog, tag, type));
    }

    public synchronized boolean isShowing() {
        return showing != null;
    }

    private void display(final Pending p) {
        showing = p.dialog;
        p.fm.beginTransaction()
                .add(p.dialog, TextUtils.isEmpty(p.tag) ? p.dialog.getClass().getName() : p.tag)
                .commitAllowingStateLoss();
        p.fm.executePendingTransactions();
        if (p.dialog.getDialog() != null) {
            p.dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    p.dialog.dismissAllowingStateLoss();
                    onDismissed(p.dialog);
                }
            });
        }
    }

    synchronized void onDismissed(DialogFragment dialog) {
        if (showing != dialog) {
            return;
        }
        showing = null;
        while (!queue.isEmpty()) {
            Pending next = null;
            for (Pending p : queue) {
                if (next == null || p.type < next.type) {
                    next = p;
                }
            }
            queue.remove(next);
            if (!next.fm.isDestroyed()) {
                display(next);
                return;
            }
        }
    }

    private static final class Pending {
        final FragmentManager fm;
        final DialogFragment dialog;
        final String tag;
        final int type;

        Pending(FragmentManager fm, DialogFragment dialog, String tag, int type) {
            this.fm = fm;
            this.dialog = dialog;
            this.tag = tag;
            this.type = type;
        }
    }
}
