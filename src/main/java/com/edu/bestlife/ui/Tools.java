/*
 * Returns true only when the external storage state equals MEDIA_MOUNTED; every other state
 * returns false.
 */
package com.edu.bestlife.ui;

import android.os.Environment;

public class Tools {

	/**
	 * 检测有无sd卡
	 * @return 有为true，无为false
	 */
	public static boolean hasSdcard(){
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)){
			return true;
		} else{
			return false;
		}
	}
	
}
