/*
 * Holds the custom permission string for JPush message broadcasts.
 */
package com.bm.tasknet;

public final class Manifest {

    public static final class permission {
        /**
         * 收到极光推送广播的权限设置
         */
        public static final String JPUSH_MESSAGE = "com.bm.tasknet.permission.JPUSH_MESSAGE";
    }


}
