/*
 * Checks helper rules outside any screen, under the Robolectric runner with the stub server
 * started before each test. TimeUtils2 must read lesson lengths in several text forms and format
 * lesson dates three ways. The storage setting, combined with the card's presence, must decide
 * DownloadConfig's directory and mode. The test also covers the free-space check and the naming of
 * decrypted copies.
 */
package com.evdanix.tool_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdanix.download.config.DownloadConfig;
import com.evdanix.duia_timetable.activity.opentext.util.FileCrypt;
import com.evdanix.duiadown.DownManager;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.helper.ShareHelper;
import com.evdanix.tool_core.util.CacheDirProvider;
import com.evdanix.tool_core.util.FilePathUtils;
import com.evdanix.tool_core.util.TimeUtils2;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/** The time and storage rules the schedule, the offline cache and the local player rest on. */
@RunWith(RobolectricTestRunner.class)
public class TimeAndStorageRulesTest {

    @Before
    public void setUp() throws Exception {
        StubServer.startForApp();
    }

    /** Lesson video lengths as the server sends them: the player's finish mark and the schedule's minutes. */
    @Test
    public void videoLengthsAreReadInEachFormTheServerSends() {
        // "12:56" is minutes and seconds: 12 × 60 + 56 = 776. A full-width colon reads the same
        // way.
        assertEquals(776, TimeUtils2.parseDuration("12:56"));
        assertEquals(776, TimeUtils2.parseDuration("12：56"));
        // Three parts are read as hours, minutes and seconds: 3600 + 120 + 3 = 3723. A bare number
        // is taken as seconds.
        assertEquals(3723, TimeUtils2.parseDuration("01:02:03"));
        assertEquals(5400, TimeUtils2.parseDuration("5400"));
        // Empty text and "--" both give 0 rather than failing.
        assertEquals(0, TimeUtils2.parseDuration(""));
        assertEquals(0, TimeUtils2.parseDuration("--"));
        // 5400 s / 60 gives 90 minutes, while null formats as an empty string.
        assertEquals("90分钟", TimeUtils2.formatDuration("5400"));
        assertEquals("", TimeUtils2.formatDuration(null));
    }

    /** The schedule's lesson dates: today, another day this year, another year. */
    @Test
    public void lessonDatesReadTodayDayOrFullDate() {
        Calendar c = Calendar.getInstance();
        // Today's date prints as a label followed by two spaces, with no digits.
        assertEquals("今天  ", TimeUtils2.formatDisplayDate(c.getTimeInMillis()));
        // The date moves to June, or to January when the current month is June. This keeps it in
        // this year but never on today, since the day is then set to the 15th of a different
        // month.
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) == Calendar.JUNE ? Calendar.JANUARY : Calendar.JUNE);
        c.set(Calendar.DAY_OF_MONTH, 15);
        // A date in this year shows as a zero-padded month, "-15", and two spaces. For example,
        // June gives "06-15  ".
        assertEquals(String.format("%02d-15  ", c.get(Calendar.MONTH) + 1), TimeUtils2.formatDisplayDate(c.getTimeInMillis()));
        c.add(Calendar.YEAR, -1);
        // A year back, the year is added in front: "yyyy-MM-15  ".
        assertEquals(String.format("%d-%02d-15  ", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1), TimeUtils2.formatDisplayDate(c.getTimeInMillis()));
    }

    /** The storage chosen on the add-offline-cache screen decides where lessons are downloaded. */
    @Test
    public void storageChoiceSetsTheDownloadDir() {
        // These are static fields that outlive the test, so they are saved here and restored in
        // finally.
        String dir = DownloadConfig.downloadDir;
        int mode = DownloadConfig.storageMode;
        String phone = CacheDirProvider.primaryDownloadDir;
        String sd = CacheDirProvider.secondaryDownloadDir;
        boolean sdAvailable = CacheDirProvider.sdCardAvailable;
        try {
            CacheDirProvider.primaryDownloadDir = "/phone/";
            CacheDirProvider.secondaryDownloadDir = "/sd/";
            CacheDirProvider.sdCardAvailable = true;
            ShareHelper.setLoginStorageLocation("SDCARD_STORAGE");
            DownManager.getInstance().updateStoragePath();
            // "duialiving/" is appended to the chosen root, and mode 3 goes with the card.
            assertEquals("/sd/duialiving/", DownloadConfig.downloadDir);
            assertEquals(3, DownloadConfig.storageMode);
            // the card is gone: the phone takes over
            CacheDirProvider.sdCardAvailable = false;
            DownManager.getInstance().updateStoragePath();
            assertEquals("/phone/duialiving/", DownloadConfig.downloadDir);
            assertEquals(2, DownloadConfig.storageMode);
            CacheDirProvider.sdCardAvailable = true;
            ShareHelper.setLoginStorageLocation("PHONE_STORAGE");
            DownManager.getInstance().updateStoragePath();
            assertEquals("/phone/duialiving/", DownloadConfig.downloadDir);
        } finally {
            DownloadConfig.downloadDir = dir;
            DownloadConfig.storageMode = mode;
            CacheDirProvider.primaryDownloadDir = phone;
            CacheDirProvider.secondaryDownloadDir = sd;
            CacheDirProvider.sdCardAvailable = sdAvailable;
        }
    }

    /** A full card is not taken for downloads; a decrypted copy is named beside its file, extension or not. */
    @Test
    public void fullCardIsNotChosenAndDecryptedCopiesAreNamedBesideTheirFile() throws Exception {
        File card = Files.createTempDirectory("card").toFile();
        // registerStats takes total, free and available block counts. With zero blocks available,
        // the card is refused.
        ShadowStatFs.registerStats(card, 1 << 20, 1 << 20, 0);
        assertFalse(CacheDirProvider.hasEnoughSpace(card.getPath()));
        // With 1 << 19 = 524,288 blocks available, the same card is accepted.
        ShadowStatFs.registerStats(card, 1 << 20, 1 << 20, 1 << 19);
        assertTrue(CacheDirProvider.hasEnoughSpace(card.getPath()));
        // "_A_" goes in before the extension.
        assertEquals("/sd/download/lesson_A_.pdf", FilePathUtils.getOutputPath("/sd/download/lesson.pdf"));
        // With no extension, "_A_" is appended at the end. The dot in the "com.evdanix" folder is
        // not taken as an extension.
        assertEquals("/sd/com.evdanix/download/lesson_A_", FilePathUtils.getOutputPath("/sd/com.evdanix/download/lesson"));
        // FileCrypt must produce the same name as FilePathUtils, so both find the same copy.
        assertEquals("/sd/com.evdanix/download/lesson_A_", FileCrypt.toSuffixedName("/sd/com.evdanix/download/lesson"));
    }
}
