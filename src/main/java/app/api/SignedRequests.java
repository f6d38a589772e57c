/*
 * Base for the signed API requests. Subclasses supply the method, the URL and extra headers.
 * getHeaders merges these with optional open-id and Bearer headers. It then adds a hex HMAC-SHA256
 * of the body when a body exists and the method allows one. The key is the static hmacKey, shared
 * by every request.
 */
package app.api;

import net.rentarex.ApiClient;
import log.Console;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request body is sent unchanged and signed with the shared hmacKey.
 */
public class SignedRequests {
	
	/**
	 * 署名が必要なリクエスト
	 *
	 * @param <T>実際に使用するレスポンスの型
	 */
	public static abstract class SignedRequest<T extends ApiClient.ApiResponse> extends ApiClient.RequestBuilder<T> {
		/**
		 * Null for body-less requests; computeSignature then returns null, so no signature headers
		 * are added.
		 */
		private final byte[] body;
		private final String openId;
		private final String accessToken;
		
		/**
		 * レスポンスが存在する・署名が不要
		 *
		 * @param responseType 実際に使用するレスポンスの型
		 */
		public SignedRequest(Class<T> responseType) {
			super(responseType);
			this.body = null;
			this.openId = null;
			this.accessToken = null;
		}
		
		/**
		 * レスポンスが存在する・認証ヘッダがいらない・署名あり
		 *
		 * @param responseType 実際に使用するレスポンスの型
		 * @param body         署名されるバイト列
		 */
		public SignedRequest(Class<T> responseType, byte[] body) {
			super(responseType);
			this.body = body;
			this.openId = null;
			this.accessToken = null;
		}
		
		/**
		 * レスポンスが存在する・認証用のヘッダが必要・署名あり
		 *
		 * @param responseType 実際に使用するレスポンスの型
		 * @param body         署名されるバイト列
		 * @param openId       認証に使用するopenId
		 * @param accessToken  認証に使用するaccessToken
		 */
		public SignedRequest(Class<T> responseType, byte[] body, String openId, String accessToken) {
			super(responseType);
			this.body = body;
			this.openId = openId;
			this.accessToken = accessToken;
		}
		
		/**
		 * 本文の HMAC-SHA256 を16進文字列で返します。本文がない場合や失敗時は null
		 */
		private String computeSignature() {
			if (body == null) {
				return null;
			}
			SecretKeySpec spec = new SecretKeySpec(hmacKey, "HmacSHA256");
			try {
				Mac mac = Mac.getInstance("HmacSHA256");
				mac.init(spec);
				byte[] digest = mac.doFinal(body);
				StringBuilder hex = new StringBuilder(digest.length * 2);
				for (byte b : digest) {
					// Masking with 0xff turns a negative byte into 0..255, so -1 prints as "ff"
					// and not as a sign-extended value.
					hex.append(String.format("%02x", 0xff & b));
				}
				return hex.toString();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace(Console.err());
			} catch (InvalidKeyException e) {
				e.printStackTrace(Console.err());
			}
			return null;
		}
		
		@Override
		public final byte[] getBody() {
			return body;
		}
		
		@Override
		protected final Map<String, String> getHeaders() {
			// A non-null map from extraHeaders is changed in place, so subclasses must return a
			// mutable map; a new HashMap is created only when a header has to be added.
			Map<String, String> headers = extraHeaders();
			if (openId != null) {
				if (headers == null) {
					headers = new HashMap<>();
				}
				headers.put("open-id", openId);
			}
			if (accessToken != null) {
				if (headers == null) {
					headers = new HashMap<>();
				}
				headers.put("Authorization", String.format("Bearer %s", accessToken));
			}
			// Checked before signing, so a method that does not allow a body never gets the auth
			// id and signature headers.
			if (!getMethod().allowsBody()) {
				return headers;
			}
			String signature = computeSignature();
			if (signature == null) {
				return headers;
			}
			if (headers == null) {
				headers = new HashMap<>();
			}
			headers.put("STORE-API-AUTH-ID", "AUTH_ID_PLACEHOLDER");
			headers.put("STORE-API-AUTH-KEY", signature);
			return headers;
		}
		
		/**
		 * SignedRequest で設定するヘッダー以外で必要な追加のヘッダーを取得します
		 *
		 * @return 追加のヘッダ。null でもよい
		 */
		protected abstract Map<String, String> extraHeaders();
	}
	
	/**
	 * Key bytes in UTF-8, which computeSignature reads for every request.
	 */
	private static final byte[] hmacKey = "HMAC_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);
}
