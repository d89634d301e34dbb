/*
 * Holds shared constants and nothing else: view names, reward type keys, lottery wheel numbers 1
 * to 3, and keys that name where prize data is read from and stored. There is no state and there
 * are no methods.
 */
package com.zalriria.tvgame.utils;

public class Constans {
	
	
	/**
	 * 页面
	 */
	public static final String View_NULL = "viewNull";
	public static final String View_Tao_Login = "taoLogin";
	public static final String View_Play_Game = "playGame";
	public static final String View_Guess_Like = "guessLike";
	
	public static final String TYPE_LATOUR = "latour";
	

	public static final int Hide_Result = 4;
	public static final int WHETHER_LOGIN = 5;
	
	/*
	 * 奖励类型
	 */
	public static final String TYPE_GUESS_LIKE = "guess_like"; //猜你喜欢 商品
	public static final String TYPE_COUPON = "coupon"; //优惠券
	public static final String TYPE_POINT = "point";
	public static final String TYPE_PLAY_GAME = "play_game"; //再玩一次
	public static final String TYPE_WIN_PRICE = "win_price"; //惊喜大奖
	/**
	 * A separate reward key alongside guess_like; any matching against these keys is by exact
	 * string.
	 */
	public static final String TYPE_H_GUESS_LIKE = "h_guess_like";
	
	/*
	 * 抽奖转轴动画起始轴
	 */
	public static final int WHEEL_1 = 1;
	public static final int WHEEL_2 = 2;
	public static final int WHEEL_3 = 3;
	
	/*
	 * 奖品信息读取类型
	 */
	public static final String DATA_TYPE_LOCAL = "local";
	public static final String DATA_TYPE_NETWORK = "network";
    public static final String Data_LOTTERY = "data_lottery";//奖品数据
    public static final String Data_ZTC_ITEM = "data_ztcItem";//ztc商品数据


}
