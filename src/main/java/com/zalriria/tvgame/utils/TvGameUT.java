/*
 * Sends analytics events for the half-screen and full-screen game flows. Each public method fires
 * one fixed event name, with exposures going through utCustomHit and button clicks through
 * utbcContronl. Every event carries a parameter map built fresh by getMap, which adds the shared
 * mod value when it is set. Two methods also add one extra key taken from their argument.
 */
package com.zalriria.tvgame.utils;

import android.text.TextUtils;

import com.zalriria.common.util.UTAnalyUtils;

import java.util.HashMap;
import java.util.Map;

public class TvGameUT {
	/**
	 * Shared, mutable and public: whatever value it holds when an event fires is the one attached,
	 * and null or empty leaves the key out.
	 */
	public static String mod = "";
	/**
	 * Half-screen game events for a user who is logged in: exposure, start and logoff.
	 */
	public static void utHalfGameLoginExpose(){
		// The string is the event name exactly as it is sent; renaming a method leaves it
		// unchanged, while editing the string changes the recorded event.
		UTAnalyUtils.utCustomHit("Expose_HalfGame_login",getMap());
	}
	public static void utHalfGameLoginStartClick(){
		UTAnalyUtils.utbcContronl("button_HalfGame_login_Start",getMap());
	}
	public static void utHalfGameLoginLogoffClick(){
		UTAnalyUtils.utbcContronl("button_HalfGame_login_Logoff",getMap());
	}
	/**
	 * Half-screen events for a user who is not logged in, followed by the win, no-win and
	 * recommended-item screens.
	 */
	public static void utHalfGameNologinExpose(){
		UTAnalyUtils.utCustomHit("Expose_HalfGame_nologin",getMap());
	}
	public static void utHalfGameNologinStartClick(){
		UTAnalyUtils.utbcContronl("button_HalfGame_nologin_Start",getMap());
	}

	public static void utHalflGameNologinWinExpose(){
		UTAnalyUtils.utCustomHit("Expose_HalflGame_nologin_win",getMap());
	}
	public static void utHalflGameNologinWinReceiveClick(){
		UTAnalyUtils.utbcContronl("buttone_HalflGame_nologin_win_receive",getMap());
	}
	public static void utHalflGameNologinWinContinueClick(){
		UTAnalyUtils.utbcContronl("button_HalflGame_nologin_win_continue",getMap());
	}
	public static void utHalflGameNologinWinLoginTipsExpose(){
		UTAnalyUtils.utCustomHit("Expose_HalflGame_nologin_win_LoginTips",getMap());
	}
	public static void utHalfGameNologinNowinExpose(){
		UTAnalyUtils.utCustomHit("Expose_HalfGame_nologin_nowin",getMap());
	}
	public static void utHalfGameNologinNowinContinueClick(){
		UTAnalyUtils.utbcContronl("button_HalfGame_nologin_nowin_continue",getMap());
	}
	public static void utHalfGameNologinRecommendItemExpose(){
		UTAnalyUtils.utCustomHit("Expose_HalfGame_nologin_RecommendItem",getMap());
	}
	public static void utHalfGameNologinRecommendItemContinueClick(){
		UTAnalyUtils.utbcContronl("button_HalfGame_nologin_RecommendItem_continue",getMap());
	}
	public static void utHalfGameNologinRecommendItemCollectClick(){
		UTAnalyUtils.utbcContronl("button_HalfGame_nologin_RecommendItem_collection",getMap());
	}


	/**
	 * Exposure events for the login page and for each of its two outcomes.
	 */
	public static void utHalfGameLoginPageExpose(){
		UTAnalyUtils.utCustomHit("Expose_HalfGame_LoginPage",getMap());
	}
	public static void utHalfGameLoginPageSuccessExpose(){
		UTAnalyUtils.utCustomHit("Expose_HalfGame_LoginPage_success",getMap());
	}
	public static void utHalfGameLoginPageFailExpose(){
		UTAnalyUtils.utCustomHit("Expose_HalfGame_LoginPage_fail",getMap());
	}

	/**
	 * Win exposure, optionally tagged with the kind of reward won.
	 */
	public static void utHalflGameLoginWinExpose(String winType){
		Map<String, String> map = getMap();
		// A null or empty winType leaves the key out; with mod "a" and winType "coupon" the map is
		// {mod=a, winning_type=coupon}.
		if (!TextUtils.isEmpty(winType)) {
			map.put("winning_type",winType);
		}
		UTAnalyUtils.utCustomHit("Expose_HalflGame_login_win",map);
	}
	public static void utHalflGameLoginWinContinueClick(){
		UTAnalyUtils.utbcContronl("button_HalflGame_login_win_continue",getMap());
	}
	public static void utHalfGameLoginNowinExpose(){
		UTAnalyUtils.utCustomHit("Expose_HalfGame_login_nowin",getMap());
	}
	public static void utHalfGameLoginNowinContinueClick(){
		UTAnalyUtils.utbcContronl("button_HalfGame_login_nowin_continue",getMap());
	}
	public static void utHalfGameLoginRecommendItemExpose(){
		UTAnalyUtils.utCustomHit("Expose_HalfGame_login_RecommendItem",getMap());
	}
	public static void utHalfGameLoginRecommendItemContinueClick(){
		UTAnalyUtils.utbcContronl("button_HalfGame_login_RecommendItem_continue",getMap());
	}
	public static void utHalfGameLoginRecommendItemCollection(){
		UTAnalyUtils.utbcContronl("button_HalfGame_login_RecommendItem_collection",getMap());
	}


	/**
	 * Full-screen game entry exposure, tagged with where the entry came from when that is known.
	 */
	public static void utFullPlayGamePage(String codeSource){
		Map<String, String> map = getMap();
		// Same rule as winType: codeSource is added only when non-empty, so an empty argument
		// sends just the mod key, if any.
		if (!TextUtils.isEmpty(codeSource)) {
			map.put("codeSource", codeSource);
		}
		UTAnalyUtils.utCustomHit("Expose_FullGame",map);
	}
	public static void utFullPlayGameStart(){
		UTAnalyUtils.utbcContronl("button_FullGame_start",getMap());
	}
	/**
	 * Full-screen events for users who are not logged in: win, fetch, give up, no-win and the
	 * confirm-again dialog.
	 */
	public static void utFullPlayGameNoLoginWinExpose(){
		UTAnalyUtils.utCustomHit("Expose_FullGame_nologin_win",getMap());
	}
	public static void utFullPlayGameLoginScuessToastExpose(){
		UTAnalyUtils.utCustomHit("Expose_FullGame_nologin_loginsucess",getMap());
	}
	public static void utFullPlayGameNoLoginFetchClick(){
		UTAnalyUtils.utbcContronl("button_nologin_win_FullGame_start",getMap());
	}
	public static void utFullPlayGameNoLoginGiveupClick(){
		UTAnalyUtils.utbcContronl("button_nologin_FullGame_giveup",getMap());
	}
	public static void utFullPlayGameWinSuccessToastExpose(){
		UTAnalyUtils.utCustomHit("Expose_FullGame_islogin_win",getMap());
	}
	public static void utFullPlayGameNoLoginNoWinExpose(){
		UTAnalyUtils.utCustomHit("Expose_FullGame_nologin_nowin",getMap());
	}
	public static void utFullPlayGameNoLoginContinueClick(){
		UTAnalyUtils.utbcContronl("button_nologin_nowin_FullGame_start",getMap());
	}
	public static void utFullPlayGameNoLoginReconfirmExpose(){
		UTAnalyUtils.utCustomHit("Expose_FullGame_nologin_Reconfirm",getMap());
	}
	public static void utFullPlayGameNoLoginReconfirmContinueClick(){
		UTAnalyUtils.utbcContronl("button_nologin_Reconfirm_FullGame_start",getMap());
	}
	public static void utFullPlayGameNoLoginReconfirmGiveupClick(){
		UTAnalyUtils.utbcContronl("button_nologin_Reconfirm_FullGame_giveup",getMap());
	}
	/**
	 * Full-screen events around a later login and the tips shown after it.
	 */
	public static void utFullPlayGameRuleLoginExpose(){
		UTAnalyUtils.utCustomHit("Expose_FullGame_login2",getMap());
	}
	public static void utFullPlayGameQrCodeDisuseExpose(){
		UTAnalyUtils.utCustomHit("Expore_fulibao_login_wei_Disuse",getMap());
	}
	public static void utFullPlayGameLoginSuccessToastExpose(){
		UTAnalyUtils.utCustomHit("Expose_FullGame_login2sucess",getMap());
	}
	public static void utFullPlayGameTipNameExpose(){
		UTAnalyUtils.utCustomHit("Expose_FullGame_Tip_name",getMap());
	}
	public static void utFullPlayGameContinueClick(){
		UTAnalyUtils.utbcContronl("button_FullGame_Tip_continue",getMap());
	} 
	/**
	 * Recommended-item screen in the full game, followed by logoff.
	 */
	public static void utFullGameGuessLikeExpose(){
		UTAnalyUtils.utCustomHit("Expose_FullGame_RecommendItem",getMap());
	} 

	public static void utFullGameGuessLikeContinueClick(){
		UTAnalyUtils.utbcContronl("button_FullGame_continue",getMap());
	} 
	public static void utFullGameGuessLikeCollectionClick(){
		UTAnalyUtils.utbcContronl("button_FullGame_collection",getMap());
	} 
	public static void utFullGameLogout(){
		UTAnalyUtils.utbcContronl("button_FullGame_Logoff",getMap());
	} 

	
	//登录页面
	public static void utGameLoginPage(){
		// Exposure for the login page; it carries only the mod key, if set.
		UTAnalyUtils.utCustomHit("Expore_fulibao_login",getMap());
	}
	//登录失效页面
	public static void utGameLoginDisusePage(){
		UTAnalyUtils.utCustomHit("Expore_fulibao_login_Disuse",getMap());
	}
	
	/**
	 * Builds a new map on every call, so extra keys added by one event never leak into another.
	 */
	private static Map<String, String> getMap(){
		Map<String, String> map = new HashMap<String, String>();
		// TextUtils.isEmpty covers both null and "", so mod is sent only when it has at least one
		// character.
		if (!TextUtils.isEmpty(mod)) {
			map.put("mod",mod);
		}
		return map;
	}
}
