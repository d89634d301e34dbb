/*
 * Turns a server JSON reply into an AdInfo held in the public adInfo field, in one of two shapes.
 * When an "ad" object is present, it builds a single ad: its identity and app-icon material,
 * display settings, frequency limits, an optional content entry, a monitor list, and an optional
 * jump-app item with a launch intent. Otherwise, an "apps" array becomes an app-list display
 * config of type APP. If both are absent, adInfo is left as it was. parseIntentArgs reads intent
 * arguments and calls itself for nested bundle values.
 */
package app.ad.parse;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.view.AdItem;
import com.ads.sdk.ad.data.model.bean.AdContent;
import com.ads.sdk.ad.data.model.bean.AdDisplayConfig;
import com.ads.sdk.ad.data.model.bean.AdFrequency;
import com.ads.sdk.ad.data.model.bean.AdInfo;
import com.ads.sdk.ad.data.model.bean.AdMaterial;
import com.ads.sdk.ad.data.model.bean.AdMonitor;
import com.ads.sdk.ad.data.model.bean.AdType;
import com.ads.sdk.util.JsonUtils;
import com.ads.sdk.util.intent.JumpIntent;
import com.ads.sdk.util.intent.JumpIntent.IntentArg;
import com.ads.sdk.util.intent.JumpIntent.JumpActionSpec;

/**
 * 解析广告信息
 * 
 * 
 */
public class AdParser extends BaseAdModel {

	/**
	 * Result of the last parse, which callers read through getAdInfo after parse returns.
	 */
	public AdInfo adInfo;

	public void setAdInfo(AdInfo adInfo) {
		this.adInfo = adInfo;
	}

	public AdInfo getAdInfo() {
		return adInfo;
	}

	@Override
	public void parse(JSONObject jsonObj) throws Throwable {

		// Only JSONException is swallowed. A missing required key stops parsing at that key,
		// leaving adInfo pointing at an object filled only up to there, with no display config
		// attached. Any other Throwable reaches the caller.
		try {
			// The icon URL and its md5 are read from the top level, not from inside "ad".
			String appIcon = JsonUtils.getString(jsonObj, "appicon");
			String appIconMd5 = JsonUtils.getString(jsonObj, "appiconmd5");

			JSONObject adJSON = JsonUtils.getJSONObject(jsonObj, "ad");

			JSONArray arrayApps = JsonUtils.getJSONArray(jsonObj, "apps");

			// 说明是广告
			if (adJSON != null) {

				// 广告信息
				adInfo = new AdInfo();
				// getLong, getInt and getString throw JSONException when a key is missing or
				// cannot be converted, so adid, adsign and each display field below are required.
				// The JsonUtils object and array lookups are null-checked before use.
				adInfo.setAdId(adJSON.getLong("adid"));
				adInfo.setAdSign(adJSON.getString("adsign"));
				adInfo.setAdKey(JsonUtils.getString(jsonObj, "adkey"));
				// The switch is 1 when the top-level appicon string is non-empty, and 0 when it is
				// null or empty.
				adInfo.setAppIconSwitch(TextUtils.isEmpty(appIcon) ? 0 : 1);

				// 投放内容广告相关信息
				AdMaterial adMaterial = new AdMaterial();
				adMaterial.setMd5(appIconMd5);
				adMaterial.setUrl(appIcon);
				adInfo.setMaterial(adMaterial);

				// 广告展示相关信息
				AdDisplayConfig adDisplayConfig = new AdDisplayConfig();
				adDisplayConfig.setAdId(adInfo.getAdId());
				adDisplayConfig.setAdFrom(adJSON.getInt("adfrom"));
				adDisplayConfig.setDisplaySeconds(adJSON.getInt("seconds"));
				adDisplayConfig.setClickable(adJSON.getInt("clickable"));
				adDisplayConfig.setClickParams(adJSON.getString("clickparams"));
				adDisplayConfig.setFullScreen(adJSON.getInt("isfullscreen"));
				adDisplayConfig.setShowAd(adJSON.getInt("isshowad"));
				adDisplayConfig.setSkipTime(adJSON.getInt("skiptime"));
				adDisplayConfig.setUrl(adJSON.getString("url"));
				adDisplayConfig.setAdType(adJSON.getInt("adtype"));
                adDisplayConfig.setAdPosition(adJSON.getInt("adposition"));
				
				// 广告投放频率
				AdFrequency adFrequency = new AdFrequency();
				adFrequency.setAdId(adJSON.getLong("adid"));
				// The freqtype value is stored as the frequency scope.
				Integer freqType = JsonUtils.getInteger(adJSON, "freqtype");
				adFrequency.setDailyFreq(JsonUtils.getInteger(adJSON, "dailyfreq"));
				adFrequency.setTotalFreq(JsonUtils.getInteger(adJSON, "totalfreq"));
				adFrequency.setFreqScope(freqType);
				adInfo.setFrequency(adFrequency);

				// 广告内容
				JSONObject jsonContent = JsonUtils.getJSONObject(adJSON, "content");
				AdContent adContent = null;
				// Content is optional. When present, it becomes the only element of the display
				// config's content list; otherwise no list is set.
				if (jsonContent != null) {
					adContent = new AdContent();
					adContent.setOriginalUrl(JsonUtils.getString(jsonContent, "originalurl"));
					adContent.setOriginalMd5(JsonUtils.getString(jsonContent, "originalmd5"));
					adContent.setCoverUrl(JsonUtils.getString(jsonContent, "coverurl"));
					adContent.setCoverMd5(JsonUtils.getString(jsonContent, "covermd5"));
					adContent.setM3u8Url(JsonUtils.getString(jsonContent, "m3u8url"));
					adContent.setMaterialByte(JsonUtils.getInteger(jsonContent, "materialbyte"));

					List<AdContent> list = new ArrayList<AdContent>();
					list.add(adContent);
					adDisplayConfig.setContents(list);
				}

				// 广告相关监控(曝光，点击等)
				List<AdMonitor> monitors = new ArrayList<AdMonitor>();
				JSONArray monitorArray = JsonUtils.getJSONArray(adJSON, "monitors");
				if (monitorArray != null) {
					int length = monitorArray.length();
					for (int i = 0; i < length; i++) {
						// getJSONObject(i) throws if an element is not an object, which ends the
						// whole parse through the catch below.
						JSONObject json = monitorArray.getJSONObject(i);
						String viewUrl = JsonUtils.getString(json, "viewurl");
						String clickUrl = JsonUtils.getString(json, "clickurl");
						Integer macState = JsonUtils.getInteger(json, "macstate");

						AdMonitor adMonitor = new AdMonitor();
						adMonitor.setViewUrl(viewUrl);
						adMonitor.setClickUrl(clickUrl);
						adMonitor.setMacState(macState);
						monitors.add(adMonitor);
					}
				}
				adInfo.setMonitors(monitors);

				// 跳转相关信息(ad.jumpapp)
				JSONObject jumpApp = JsonUtils.getJSONObject(adJSON, "jumpapp");
				if (jumpApp != null) {
					AdItem apkItem = new AdItem();
					// optString returns an empty string for a missing key, so missing jump-app
					// fields become empty strings rather than errors.
					apkItem.setAppName(jumpApp.optString("appname"));
					apkItem.setPackageName(jumpApp.optString("packname"));
					apkItem.setMd5(jumpApp.optString("md5"));
					apkItem.setUrl(jumpApp.optString("url"));
					apkItem.setUrl2(jumpApp.optString("url2"));
					apkItem.setUrl3(jumpApp.optString("url3"));
					apkItem.setAppLength(jumpApp.optString("applength"));
					apkItem.setVersionCode(jumpApp.optString("vcode"));
					apkItem.setVersionName(jumpApp.optString("vname"));

					// The distribute field holds the ad id as text; for example, adid 123 gives
					// "123".
					apkItem.setAppDistribute(String.valueOf(adInfo.getAdId()));
					// 启动模式处理
					JSONObject intentModelObj = JsonUtils.getJSONObject(jumpApp, "jumpurl");
					// The launch intent is optional. Without jumpurl, the item is attached with no
					// intent.
					if (intentModelObj != null) {

						JumpIntent jumpIntent = new JumpIntent();
						jumpIntent.setFlags(JsonUtils.getInteger(intentModelObj, "flags"));
						jumpIntent.setIntentType(JsonUtils.getInteger(intentModelObj, "intentType"));
						jumpIntent.setPackageName(JsonUtils.getString(intentModelObj, "packageName"));
						jumpIntent.setStartType(JsonUtils.getInteger(intentModelObj, "startType"));

						// 显示启动参数
						JSONObject actionObjectModel = JsonUtils.getJSONObject(intentModelObj, "actionObject");
						if (actionObjectModel != null) {

							JumpActionSpec actionSpec = new JumpActionSpec();
							actionSpec.setActionString(JsonUtils.getString(actionObjectModel, "actionString"));
							actionSpec.setActionUri(JsonUtils.getString(actionObjectModel, "actionUri"));
							actionSpec.setComponentString(JsonUtils.getString(actionObjectModel, "componentString"));

							jumpIntent.setActionSpec(actionSpec);
						}
						// 参数列表
						JSONArray argsArray = JsonUtils.getJSONArray(intentModelObj, "args");
						// The result is null when args is missing or empty, and then setArgs is
						// skipped.
						List<IntentArg> args = parseIntentArgs(argsArray);
						if (args != null) {
							jumpIntent.setArgs(args);
						}
						// 类别
						JSONArray categoryArray = JsonUtils.getJSONArray(intentModelObj, "category");
						String[] categories = null;
						if (categoryArray != null) {
							int len = categoryArray.length();
							// An empty category array is treated like a missing one and leaves the
							// categories unset.
							if (len > 0) {
								categories = new String[len];

								for (int i = 0; i < len; i++) {
									categories[i] = categoryArray.getString(i);
								}

								jumpIntent.setCategories(categories);

							}
						}

						apkItem.setJumpIntent(jumpIntent);

					}
					adDisplayConfig.setJumpApp(apkItem);

				}

				// 将广告展示配置设置
				adInfo.setDisplayConfig(adDisplayConfig);

			}
			// 应用列表
			else if (arrayApps != null) {
				// 广告信息
				adInfo = new AdInfo();

				// 广告展示相关信息
				AdDisplayConfig adDisplayConfig = new AdDisplayConfig();
				// App lists take the APP type code. No id, sign, frequency or monitors are set in
				// this branch.
				adDisplayConfig.setAdType(AdType.APP.getCode());

				// item列表
				List<AdItem> adItems = new ArrayList<AdItem>();
				// The keys here differ from the jumpapp block (title, url1, size, md5v) but fill
				// the same AdItem setters. A non-object element throws and ends the parse.
				for (int i = 0; i < arrayApps.length(); i++) {
					JSONObject object = arrayApps.getJSONObject(i);

					AdItem item = new AdItem();
					item.setDistributeId(object.optString("distributeid"));
					item.setAppName(object.optString("title"));
					item.setAppIcon(object.optString("appico"));
					item.setUrl(object.optString("url1"));
					item.setUrl2(object.optString("url2"));
					item.setUrl3(object.optString("url3"));
					item.setPackageName(object.optString("packname"));
					item.setAppLength(object.optString("size"));
					item.setMd5(object.optString("md5v"));

					item.setAppDistribute(object.optString("appdistribute"));
					item.setVersionName(object.optString("appvname"));
					item.setVersionCode(object.optString("appvcode"));
					item.setAppChannel(object.optString("appchannel"));

					adItems.add(item);
				}

				// 将Item列表添加到广告展示配置
				adDisplayConfig.setAdItems(adItems);
				// 将广告展示配置设置
				adInfo.setDisplayConfig(adDisplayConfig);

			}

		} catch (JSONException e) {
			// message error
		}

	}

	/**
	 * Builds IntentArg objects from an array of objects with key, value, vtype and bundleValue,
	 * and returns null for a null or empty array. An element that is not an object, or lacks key,
	 * value or vtype, is skipped by the catch. For example, three entries where the second lacks
	 * vtype give a two-element list.
	 */
	private List<IntentArg> parseIntentArgs(JSONArray argsArray) {
		if (argsArray != null) {
			int len = argsArray.length();
			if (len > 0) {
				List<IntentArg> args = new ArrayList<IntentArg>(len);

				for (int i = 0; i < len; i++) {
					try {
						JSONObject obj = argsArray.getJSONObject(i);

						IntentArg arg = new IntentArg();
						arg.setKey(obj.getString("key"));
						arg.setValue(obj.getString("value"));
						arg.setValueType(obj.getString("vtype"));

						JSONArray bundleValueArray = JsonUtils.getJSONArray(obj, "bundleValue");
						// Nested bundles are read by recursion as deep as the JSON nests, and each
						// level applies the same skipping rules.
						if (bundleValueArray != null && bundleValueArray.length() > 0) {
							List<IntentArg> list = parseIntentArgs(bundleValueArray);
							if (list != null) {
								arg.setBundleValue(parseIntentArgs(bundleValueArray));
							}
						}

						args.add(arg);
					} catch (Exception e) {
						continue;
					}
				}

				return args;
			}
		}
		return null;
	}

}
