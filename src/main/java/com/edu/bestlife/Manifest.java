/*
 * Declares two custom permission names as string constants, grouped under the nested permission
 * class.
 */
package com.edu.bestlife;

public final class Manifest { 
    public static final class permission { 
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        public static final String JPUSH_MESSAGE="com.edu.bestlife.permission.JPUSH_MESSAGE";
    }
}
