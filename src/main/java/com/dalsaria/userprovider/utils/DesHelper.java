/*
 * Wraps DesUtil with a lazily built singleton whose key and IV both come from the bytes of SECRET.
 * The methods without a key use that fixed pair. The overloads that take a key use that key's
 * bytes as both DES key and IV.
 */
package com.dalsaria.userprovider.utils;

/**
 * Function: des解密工具
 */
public final class DesHelper {
	
	private static DesHelper desHelper;
    private String secretKey = "";
	private byte[] iv;
	public static final String SECRET="user_key";//默认内部密钥

    private DesHelper(String secretKey, byte[] bytes) {
        this.secretKey = secretKey;
        iv = bytes;
    }

    public static DesHelper getInstance() {
        // Creation is not synchronized, so racing first calls may each build an instance, all with
        // the same key and IV.
        if (desHelper == null) {
            desHelper = new DesHelper(SECRET, SECRET.getBytes());
        }
        return desHelper;
    }
    
    /**
	 * 使用内部秘钥解密
	 * 
	 * @param value
	 * @return
	 */
	public String decode(String value) throws Exception {
		return DesUtil.decode(secretKey, iv, value);
	}

	/**
	 * 使用内部秘钥加密
	 * 
	 * @param value
	 * @return
	 * @throws Exception
	 */
	public String encode(String value) throws Exception {
		return DesUtil.encode(secretKey, iv, value);
	}
	
	public String decode(String key, String value) throws Exception {
		// DES/CBC needs an 8-byte IV, so the key string must encode to exactly 8 bytes, or cipher
		// init throws.
		return DesUtil.decode(key, key.getBytes(), value);
	}

	public String encode(String key, String value) throws Exception {
		return DesUtil.encode(key, key.getBytes(), value);
	}
	
	public byte[] decode(String key, byte[] value) throws Exception {
		return DesUtil.decode(key, key.getBytes(), value);
	}
	
	public byte[] decode(byte[] value) throws Exception {
		return DesUtil.decode(secretKey, iv, value);
	}
}
