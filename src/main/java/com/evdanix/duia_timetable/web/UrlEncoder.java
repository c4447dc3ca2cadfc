/*
 * Builds an encoded URL. A null input returns an empty string. A relative path is first prefixed
 * with OfflineManager's picture host, then UTF-8 percent-encoded, with spaces written as %20 and
 * ':' and '/' restored.
 */
package com.evdanix.duia_timetable.web;

import com.evdanix.duia_offline.OfflineManager;
import com.lidroid.xutils.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlEncoder
{

	private static UrlEncoder instance = null;
	private static HttpUtils httpUtils = null;

	public static String encodeUrl(String url)
	{
		if (url == null)
		{
			return "";
		}
		String encodeUrl = "";
		if (!url.startsWith("http://") && !url.startsWith("https://"))
		{
			url = OfflineManager.getInstance().getPicHost() + url;
		}
		try
		{
			// 编码
			encodeUrl = URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e)
		{
			encodeUrl = url;
		}
		encodeUrl = encodeUrl.replaceAll("%3A", ":").replaceAll("%2F", "/");

		return encodeUrl;
	}

}
