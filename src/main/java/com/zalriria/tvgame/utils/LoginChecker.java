/*
 * Runs exactly one of two callbacks, chosen synchronously from the current login state; a null
 * callback throws.
 */
package com.zalriria.tvgame.utils;

import com.zalriria.common.util.UserManager;

public class LoginChecker {
	
	public interface ICheck{
		public void online();
		public void offline();
	}
	/**
     * 检查是否登录，已登录回调 online，否则回调 offline
     */
    public static void check(ICheck callback) {
        if(UserManager.isLogin()){
            callback.online();
        }else{
            callback.offline();
        }
         
    }

}
