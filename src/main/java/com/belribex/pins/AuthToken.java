package com.belribex.pins;

public class AuthToken {

	public String baseUrl;
	
	public String openId;

	/**
	 * 获取到的Access Token
	 */
	public String token;

	/**
	 * Access Token的过期时间,毫秒时间戳
	 */
	public long expireTime=-1;

	public AuthToken(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * 设置access token及有效期，把有效秒数转成绝对时间。
	 * @param expires_in String 有效时间
	 * @param accessToken String token
	 */
	public void setTokenAndExpiry(String accessToken, String expires_in) throws NumberFormatException {
		this.token = accessToken;
		expireTime = 0;
		if (expires_in != null) {
			long currentTime = System.currentTimeMillis();
			expireTime = currentTime + Long.parseLong(expires_in) * 1000;
		}
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

}
