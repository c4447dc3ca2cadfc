package com.evdanix.qbankbase;

import static com.evdanix.qingwa.gongkao.UiLoop.texts;
import static com.evdanix.qingwa.gongkao.UiLoop.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.qbankbase.a.QbankHelper;
import com.evdanix.qbankbase.res.QbankIdRes;
import com.evdanix.qingwa.gongkao.R;
import com.evdanix.qwcore.helper.UserSession;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.evdanix.stubserver.StubServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The question bank's screens as the app starts them, against the API stand-in: the user logged in
 * and the sku / subject chosen (seed: sku 664 / subject 6641; special practice S21 = titles 7
 * (answer C) and 8 (answer B), S11 = title 6 (answer A)).
 */
public abstract class QbankScreens {
    protected static final String MOBILE = "13800000001";
    protected Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.startForApp();
        StubServer.reset();
        app = RuntimeEnvironment.getApplication();
        // the login screen's requests and what LoginPresenter does with the user
        QwHttpUtils.getHttp().sendMsg(MOBILE, 1, 1).blockingFirst();
        UserSession.onLogin(QwHttpUtils.getHttp().login(MOBILE, StubServer.store().smsCode(MOBILE)).blockingFirst().getData());
        // the sku chooser's choice
        QbankHelper.setSkuCode2(664);
        QbankHelper.setSubjectCode2(6641);
    }

    /** Answers the special-practice paper (the options' indexes per title), hands it in and opens the report the answer screen starts. */
    protected Activity handIn(String paper, int... choices) {
        Activity answer = startPaper(paper);
        for (int i = 0; i < choices.length; i++) {
            options(answer).getChildAt(choices[i]).performClick();
            if (i < choices.length - 1) {
                answer.findViewById(QbankIdRes.qbank_answer_tv_next).performClick();
            }
        }
        answer.findViewById(QbankIdRes.qbank_answer_tv_submit).performClick();
        confirm(answer);
        waitFor(answer, answer::isFinishing);
        return next(answer);
    }

    /** The home tab's special-practice row (SpecialExpandLowLev2Adapter.startQbankAnswer) on a paper not yet done: source 1, key = the paper. */
    protected Activity startPaper(String paper) {
        Intent intent = intentFor("QbankAnswerActivity").putExtra("QBANK_PAPER_SOURCE", 1).putExtra("QBANK_PRIMARY_KEY", paper);
        Activity answer = build(resolve(intent));
        waitFor(answer, () -> options(answer).getChildCount() > 0);
        return answer;
    }

    protected Activity open(String name) {
        return build(resolve(intentFor(name)));
    }

    /** The callers' form: action "&lt;pkg&gt;name", data qbank://&lt;qbank_scheme_host&gt;:8888/name. */
    protected Intent intentFor(String name) {
        return new Intent(app.getPackageName() + name, Uri.parse("qbank://" + app.getString(R.string.qbank_scheme_host) + ":8888/" + name));
    }

    /** The activity the manifest gives the intent, as startActivity finds it. */
    protected Intent resolve(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no activity for " + intent, info);
        return new Intent(intent).setComponent(new ComponentName(app, info.activityInfo.name));
    }

    @SuppressWarnings("unchecked")
    protected static Activity build(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static ViewGroup options(Activity answer) {
        return answer.findViewById(QbankIdRes.qbank_answer_ll_options);
    }

    /** Presses the positive button of the confirm dialog the screen shows. */
    protected static void confirm(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no confirm dialog", dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity started last by the given screen. */
    protected static Activity next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return build(next);
    }

    /** Clicks the row or item showing the text (the nearest clickable view around it). */
    protected static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in " + texts(activity), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The message of the dialog showing last, or "" with none. */
    protected static String dialogMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog instanceof AlertDialog && dialog.isShowing() ? (TextView) dialog.findViewById(android.R.id.message) : null;
        return message == null ? "" : message.getText().toString();
    }

    /** Picks an entry of the list dialog the screen shows last. */
    protected static void chooseInDialog(int which) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
