/*
 * Provides the server's paper type codes as static methods. Several pairs return the same code:
 * chapter and chapterTest return 2, mock and mockPaper 5, special and specialPractice 8, examPoint
 * and smartPaper 10, brush and quickDrill 12. A compared code therefore cannot tell the members of
 * a pair apart.
 */
package com.evdanix.qbankbase.util;

public class QbankConstants {

    /** The server's paper type codes (QbankHelper.toPaperType maps the entry sources to them). */
    public static class PaperType {
        public static int homework() {
            return 1;
        }

        public static int chapter() {
            return 2;
        }

        /**
         * Returns the same 2 as chapter().
         */
        public static int chapterTest() {
            return 2;
        }

        public static int realPaper() {
            return 3;
        }

        public static int mock() {
            return 5;
        }

        public static int mockPaper() {
            return 5;
        }

        public static int special() {
            return 8;
        }

        public static int specialPractice() {
            return 8;
        }

        public static int dailyPaper() {
            return 9;
        }

        public static int examPoint() {
            return 10;
        }

        /**
         * Shares 10 with examPoint().
         */
        public static int smartPaper() {
            return 10;
        }

        public static int brush() {
            return 12;
        }

        /**
         * Shares 12 with brush().
         */
        public static int quickDrill() {
            return 12;
        }

        /** Papers of every type together (test records). */
        public static int mixedPaper() {
            // QbankTestRecordActivity uses this as the default when its QBANK_PAPERTYPE extra is
            // missing.
            return -1;
        }
    }
}
