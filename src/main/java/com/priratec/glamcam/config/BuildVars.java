/*
 * Build-wide settings: the site key, partner code, device type letter, debug flag, billing channel
 * and log filter. The nested classes hold the numeric codes that the first fields choose from.
 */
package com.priratec.glamcam.config;

public class BuildVars {

    public static final int SITE_KEY = SITE.PICKME_CAM;
    public static final int PID = PARTNER_CODE.GLAM_CAM;
    public static final String DEVICE_TYPE = "A";
    /**
     * IS_DEBUG and BILLING are not final, so code can change them at run time, unlike the other
     * fields.
     */
    public static boolean IS_DEBUG = false;
    public static int BILLING = BILLING_TYPE.GOOGLE_PLAY_STORE;
    public static final int LOG_FILTER = 0;

    public class PARTNER_CODE {

        public static final int PICKME_CAM = 1;
        public static final int CAMTALK_P = 2;
        public static final int LOVE_CAM = 102;
        public static final int QUICK_CAM = 3;
        public static final int GLAM_CAM = 103;
        public static final int YEOBORANG = 4;
    }

    public class BILLING_TYPE {

        public static final int GOOGLE_PLAY_STORE = 3;
        public static final int ONE_STORE = 4;
    }

    public class SITE {

        public static final int PICKME_CAM = 1;
    }
}
