/*
 * Builds a signed, encrypted request bundle from the appId, method, version and bizContent set by
 * subclasses, and unwraps a JSON response into its business payload. Encoding encrypts bizContent
 * through AesCipher, signs it with RsaUtil and the configured private key, and encrypts the cipher
 * key with the public key. Decoding decrypts only when the response marks itself as encrypted.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.os.Bundle;

import com.alipayzhima.jsoncodec.JsonCodec;
import com.android.moblie.zmxy.antgroup.creditsdk.api.model.BasicResult;
import com.android.moblie.zmxy.antgroup.creditsdk.util.AesCipher;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.android.moblie.zmxy.antgroup.creditsdk.util.RsaUtil;
import com.android.moblie.zmxy.antgroup.creditsdk.util.SdkConfig;

/**
 * Base class for request encoders and response decoders.
 */
public abstract class BaseInterfaceCoder {
	protected String appId;
	protected String method;
    protected String bizContent;
	protected String version;


	public Bundle encodeRequest() {
		Logger.get().d("BaseInterfaceCoder", "encode");
		
		Bundle bundle = new Bundle();
		
		// app_id is omitted when unset, while method and version are put even when null.
		if(null != appId){
			bundle.putString("app_id", appId);
		}
		bundle.putString("charset", BaseApi.CHARSET);

		bundle.putString("base_url", SdkConfig.getOpenUrl());
		bundle.putString("method", method);
		bundle.putString("version", version);

		bundle.putString("channel", BaseApi.CHANNEL);
		bundle.putString("platform", BaseApi.PLATFORM);
		
		// All four values are computed before any of them is put, so a failure anywhere leaves out
		// encrypted_key, encryption_mode, params and sign together; the failure is only logged.
		try {
			Logger.get().d("BaseInterfaceCoder", bizContent);
			String params = AesCipher.encrypt(bizContent);
			String sign = RsaUtil.sign(bizContent, SdkConfig.getPrivateKey());
			
			String encryptedKey= RsaUtil.encryptToBase64(AesCipher.getEncodedKey(), SdkConfig.getPublicKey());
			bundle.putString("encrypted_key", encryptedKey);
			bundle.putString("encryption_mode", BaseApi.ENCRYPT_MODE);

			bundle.putString("params", params);
			bundle.putString("sign", sign);
		} catch (Exception e) {
			Logger.get().d("BaseInterfaceCoder", "Rsa or aes error");
			Logger.get().d("BaseInterfaceCoder", e.getMessage());
		}

		Logger.get().d("BaseInterfaceCoder", bundle.toString());
		return bundle;
	}
	
	public Object decodeResponse(String Data) {

		Logger.get().d("BaseInterfaceCoder", "decode");
		try {
			BasicResult interfaceData = (BasicResult) JsonCodec.fromJson(Data,BasicResult.class);
			// Returns biz_response unchanged when it is not encrypted and the decrypted text
			// otherwise; any parse or decrypt failure ends in the null below.
			if(!interfaceData.encrypted) {
				return interfaceData.biz_response;
			} else {
				String backData = AesCipher.decrypt(interfaceData.biz_response);
				Logger.get().d("BaseInterfaceCoder", "data back="+backData);
				return backData;
			}
		} catch (Exception e) {
			Logger.get().d("BaseInterfaceCoder", "decode error");
		}
		return null;
	}

}
