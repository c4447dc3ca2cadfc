/*
 * Tests for the user-info screen. Each test signs in, opens QWUserInfoActivity, changes the
 * nickname or the head photo, and saves. It then checks the result twice: on the server through
 * getMeInfo, and in UserSession after restart() drops the session's cached user. The nickname test
 * also checks the input limits, and that a logout still holds after a restart.
 */
package com.evdanix.qwlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.evdanix.qwcore.AppScreenTest;
import com.evdanix.qwcore.helper.UserSession;
import com.evdanix.qwcore.http.QwHttpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

public class UserInfoTest extends AppScreenTest {

    @Test
    public void nicknameTakesTwelveCharactersWithoutEmojiAndIsKeptAcrossARestart() throws Exception {
        // getMeInfo(1) below reads the account back by id 1, so this sign-in is expected to land
        // on user 1.
        signIn("13800000001");
        QWUserInfoActivity info = start(new Intent(app, QWUserInfoActivity.class));
        EditText name = info.findViewById(R.id.qw_info_et_name);
        assertEquals("小青蛙", name.getText().toString());
        name.setText("一二三四五六七八九十壹贰叁");
        // Thirteen characters are typed and only the first twelve remain, so the field stops input
        // at twelve.
        assertEquals("一二三四五六七八九十壹贰", name.getText().toString());
        name.setText("青蛙\uD83D\uDE00");
        // The text is a surrogate pair appended to ordinary characters, and the whole text is
        // rejected, not just the pair. The field ends up empty and a toast is shown.
        assertEquals("", name.getText().toString());
        assertEquals("不支持特殊字符", ShadowToast.getTextOfLatestToast());

        name.setText("考公青蛙");
        info.findViewById(R.id.qw_info_tv_save).performClick();
        // The save finishes the screen from a callback, so the test polls isFinishing instead of
        // asserting right after the click.
        waitFor("the save", info::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("考公青蛙", QwHttpUtils.getHttp().getMeInfo(1).blockingFirst().getData().getName());
        restart();
        assertEquals("考公青蛙", UserSession.getCurrentUser().getName());
        UserSession.logout();
        restart();
        // The logout must be written through to storage, because clearing only the cached user
        // would leave isLoggedIn true after a restart.
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void headPhotoFromTheAlbumIsUploadedAndSaved() throws Exception {
        signIn("13800000001");
        QWUserInfoActivity info = start(new Intent(app, QWUserInfoActivity.class));
        info.findViewById(R.id.qw_info_cl_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.qw_choose_tv_xiangce).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = File.createTempFile("picked", ".jpg");
        // Only four bytes are written; the test checks the path the upload returns, not the image
        // itself.
        Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // This hands the screen the picker's result as if the album had returned this file's URI.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        info.findViewById(R.id.qw_info_tv_save).performClick();
        waitFor("the save", info::isFinishing);
        String photo = QwHttpUtils.getHttp().getMeInfo(1).blockingFirst().getData().getHeadPhoto();
        // The message argument puts the actual path into the failure report.
        assertTrue(photo, photo.startsWith("files/upload/"));
        restart();
        assertEquals(photo, UserSession.getCurrentUser().getHeadPhoto());
    }

    /** A new process: the session's cached user is gone, the user table stays. */
    private static void restart() throws Exception {
        // currentUser is static, so the reflective set takes null as the instance. The second null
        // is the new value.
        Field cached = UserSession.class.getDeclaredField("currentUser");
        cached.setAccessible(true);
        cached.set(null, null);
    }
}
