/*
 * Collects integer ids for strings in the nested StringIds holder. Three of them are read from the
 * app's generated R class and all others are fixed int literals. ShareUtil passes
 * duia_util_share_completed and duia_util_share_failed to Context.getString for its result toasts.
 */
package com.evdanix.share;

import com.evdanix.qingwa.gongkao.R;

/**
 * Both classes are final and hold only static constants, so they are used through the class names
 * without creating objects.
 */
public final class ResourceIds {
	/**
	 * As a static nested class, StringIds is reached as ResourceIds.StringIds without an enclosing
	 * instance.
	 */
	public final static class StringIds {
		/**
		 * R.string.app_name is referenced directly in the initializer, so this follows the value
		 * the build generates; whether callers get it inlined depends on whether R's field is
		 * itself a constant.
		 */
		public final static int app_name = R.string.app_name;
		/**
		 * Declared without a value and assigned in the static block below. A blank final like this
		 * is never a compile-time constant, so every caller reads it from this class at run time
		 * instead of holding a copied value.
		 */
		public final static int duia_util_share_completed;
		public final static int duia_util_share_failed;
		/**
		 * From here on every id is an int literal. Literal static finals are compile-time
		 * constants, so classes that use them get the number copied in when they are compiled.
		 * After changing a value here, those classes must be recompiled too, and these values do
		 * not follow any regenerated R class.
		 */
		public final static int ssdk_alipay = 2131296278;
		public final static int ssdk_alipay_client_inavailable = 2131296279;
		public final static int ssdk_alipaymoments = 2131296280;
		public final static int ssdk_bluetooth = 2131296281;
		public final static int ssdk_dingding = 2131296282;
		public final static int ssdk_douban = 2131296283;
		public final static int ssdk_dropbox = 2131296284;
		public final static int ssdk_email = 2131296285;
		public final static int ssdk_evernote = 2131296286;
		public final static int ssdk_facebook = 2131296287;
		public final static int ssdk_facebookmessenger = 2131296288;
		public final static int ssdk_facebookmessenger_client_inavailable = 2131296289;
		public final static int ssdk_flickr = 2131296290;
		public final static int ssdk_foursquare = 2131296291;
		/**
		 * The list runs in name order, not value order, so the values do not form one unbroken
		 * run; none of them is computed from another.
		 */
		public final static int ssdk_gender_female = 2131296985;
		public final static int ssdk_gender_male = 2131296986;
		public final static int ssdk_google_plus_client_inavailable = 2131296292;
		public final static int ssdk_googleplus = 2131296293;
		public final static int ssdk_instagram = 2131296294;
		public final static int ssdk_instagram_client_inavailable = 2131296295;
		public final static int ssdk_instapager_email_or_password_incorrect = 2131296296;
		public final static int ssdk_instapager_login_html = 2131296987;
		public final static int ssdk_instapaper = 2131296297;
		public final static int ssdk_instapaper_email = 2131296298;
		public final static int ssdk_instapaper_login = 2131296299;
		public final static int ssdk_instapaper_logining = 2131296300;
		public final static int ssdk_instapaper_pwd = 2131296301;
		public final static int ssdk_kaixin = 2131296302;
		public final static int ssdk_kakaostory = 2131296303;
		public final static int ssdk_kakaostory_client_inavailable = 2131296304;
		public final static int ssdk_kakaotalk = 2131296305;
		public final static int ssdk_kakaotalk_client_inavailable = 2131296306;
		public final static int ssdk_laiwang = 2131296307;
		public final static int ssdk_laiwang_client_inavailable = 2131296308;
		public final static int ssdk_laiwangmoments = 2131296309;
		public final static int ssdk_line = 2131296310;
		public final static int ssdk_line_client_inavailable = 2131296311;
		public final static int ssdk_linkedin = 2131296312;
		public final static int ssdk_meipai = 2131296313;
		public final static int ssdk_mingdao = 2131296314;
		public final static int ssdk_mingdao_share_content = 2131296315;
		public final static int ssdk_neteasemicroblog = 2131296316;
		public final static int ssdk_oks_cancel = 2131296317;
		public final static int ssdk_oks_confirm = 2131296318;
		public final static int ssdk_oks_contacts = 2131296319;
		public final static int ssdk_oks_multi_share = 2131296320;
		public final static int ssdk_oks_pull_to_refresh = 2131296321;
		public final static int ssdk_oks_refreshing = 2131296322;
		public final static int ssdk_oks_release_to_refresh = 2131296323;
		public final static int ssdk_oks_share = 2131296324;
		public final static int ssdk_oks_share_canceled = 2131296325;
		public final static int ssdk_oks_share_completed = 2131296326;
		public final static int ssdk_oks_share_failed = 2131296327;
		public final static int ssdk_oks_sharing = 2131296328;
		public final static int ssdk_pinterest = 2131296329;
		public final static int ssdk_pinterest_client_inavailable = 2131296330;
		public final static int ssdk_plurk = 2131296331;
		public final static int ssdk_pocket = 2131296332;
		public final static int ssdk_qq = 2131296333;
		public final static int ssdk_qq_client_inavailable = 2131296334;
		public final static int ssdk_qzone = 2131296335;
		public final static int ssdk_renren = 2131296336;
		public final static int ssdk_share_to_facebook = 2131296337;
		public final static int ssdk_share_to_googleplus = 2131296338;
		public final static int ssdk_share_to_mingdao = 2131296339;
		public final static int ssdk_share_to_qq = 2131296340;
		public final static int ssdk_share_to_qzone = 2131296341;
		public final static int ssdk_share_to_qzone_default = 2131296342;
		public final static int ssdk_share_to_youtube = 2131296988;
		public final static int ssdk_shortmessage = 2131296343;
		public final static int ssdk_sinaweibo = 2131296344;
		public final static int ssdk_sohumicroblog = 2131296345;
		public final static int ssdk_sohusuishenkan = 2131296346;
		public final static int ssdk_symbol_ellipsis = 2131296989;
		public final static int ssdk_tencentweibo = 2131296347;
		public final static int ssdk_tumblr = 2131296348;
		public final static int ssdk_twitter = 2131296349;
		public final static int ssdk_use_login_button = 2131296350;
		public final static int ssdk_vkontakte = 2131296351;
		public final static int ssdk_website = 2131296352;
		public final static int ssdk_wechat = 2131296353;
		public final static int ssdk_wechat_client_inavailable = 2131296354;
		public final static int ssdk_wechatfavorite = 2131296355;
		public final static int ssdk_wechatmoments = 2131296356;
		public final static int ssdk_weibo_oauth_regiseter = 2131296357;
		public final static int ssdk_weibo_upload_content = 2131296358;
		public final static int ssdk_whatsapp = 2131296359;
		public final static int ssdk_whatsapp_client_inavailable = 2131296360;
		public final static int ssdk_yixin = 2131296361;
		public final static int ssdk_yixin_client_inavailable = 2131296362;
		public final static int ssdk_yixinmoments = 2131296363;
		public final static int ssdk_youdao = 2131296364;
		public final static int ssdk_youtube = 2131296365;

		static {
			// Each blank final must be assigned exactly once before class initialization finishes,
			// or the class does not compile; both are copied from R here.
			duia_util_share_completed = R.string.duia_util_share_completed;
			duia_util_share_failed = R.string.duia_util_share_failed;
		}
	}

}
