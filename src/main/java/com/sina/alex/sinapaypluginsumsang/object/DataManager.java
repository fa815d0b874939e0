/*
 * Drives a client's payment exchange with one server URL. initBaseData gathers device details, a
 * random 24-byte session key and any stored RSA key values. initPlugin sends the first request,
 * orderRequest loads the order and its payment options, and orderConfirm turns the chosen option
 * into a pay URL or a result code. Each step reads fields the earlier ones set, so they must run
 * in that order on one instance. Requests are pipe-joined base64 parts built from those fields,
 * and replies starting with "1" carry an encrypted JSON body between the first and last pipe.
 */
package com.sina.alex.sinapaypluginsumsang.object;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.sina.alex.sinapaypluginsumsang.util.Base64;
import com.sina.alex.sinapaypluginsumsang.util.EncryptUtil;
import com.sina.alex.sinapaypluginsumsang.util.Rsa;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance carries one session: every request method reads and overwrites the shared fields
 * below, including the raw and decrypted server reply.
 */
public class DataManager implements Serializable {
    /**
     * The single failure code of orderConfirm; its success codes run from 1 to 5, one per payment
     * tag.
     */
    public static final int ERROR_ORDER_CONFIRM_NULL_PAYURL = 0;

    /*支付方式标识*/
    public final static String SMS_SP = "smsSP";
    /**
     * Tag values the caller puts in choosenPaymentTag; orderConfirm branches on them, and
     * orderRequest searches each raw payment entry for the smsSP text.
     */
    public final static String ONLINE_BANK = "onlineBank";
    public final static String ALIPAY_SDK = "alipaySDK";
    public final static String ALIPAY_ACCOUNT = "alipayAccount";
    public final static String RECHARGE_CARD = "rechargeCard";

    /**
     * Must be set to one of the payment tags before orderConfirm; it is sent in the request and,
     * after a 0000 reply, compared with equals, so a null tag throws NullPointerException there.
     */
    public String choosenPaymentTag = null;
    /**
     * Output of orderConfirm: a signed key=value string for alipaySDK, or a server-given http URL
     * for onlineBank and alipayAccount.
     */
    public String payURL = null;

    /**
     * Filled by orderRequest on a 0000 reply, one PayInfo per paymentList entry, in server order.
     */
    public PayInfo[] paymentList = null;

    /**
     * Server endpoint: the order info text before its first question mark, set by initBaseData and
     * used by every request.
     */
    private String strURL = null;
    /**
     * Random 24-byte session key made fresh by each initBaseData; it encrypts every request body
     * and decrypts every reply, so it must stay unchanged from initPlugin through orderConfirm.
     */
    private byte[] DESedeKey = null;
    private String orderInfo = null;
    private String deviceType = null;
    private String deviceId = null;
    private String application = null;
    /**
     * Stored RSA key version, or an empty string when none was saved; it goes into every JSON body
     * and, base64-encoded, into the first envelope part.
     */
    private String version = null;
    /**
     * Set from a 0000 orderRequest reply; orderConfirm sends "0" instead when it is null or blank.
     */
    private String sessionId = null;

    public String appName = null;
    public String appType = null;
    public String orderNum = null;
    public String orderAmt = null;

    private String merchantURL = null;

    /**
     * respCode and respMsg hold the status of the last decrypted reply; only 0000 counts as
     * success.
     */
    private String respCode = null;
    private String respMsg = null;

    /**
     * Raw reply text, replaced by its decrypted JSON once a reply starting with "1" is unpacked.
     */
    private String response = null;

    /**
     * paymentDesc of the last payment entry whose raw text contains smsSP.
     */
    private String getPhoneUrl = null;

    private String pkgKey = null;
    /**
     * RSA n and e values loaded from preferences in initBaseData; initPlugin uses them to wrap the
     * session key.
     */
    private String RSAKeyN = null;
    private String RSAKeyE = null;
    /**
     * The four envelope parts, in send order: key version, wrapped session key, encrypted JSON,
     * MD5 of the JSON. The first two are set only by initPlugin and reused unchanged by
     * orderRequest and orderConfirm.
     */
    private String b64_strRSAkeyVersion = null;
    private String b64_md5_strJsonPkg = null;
    private String b64_rsa_bytesKey = null;
    private String b64_des_strJsonPkg = null;

    /**
     * Values of the application field, naming which step a request is.
     */
    public static final String INIT_PLUGIN = "InitPlugin";
    public static final String ORDER_REQUEST = "OrderRequest";
    public static final String ORDER_CONFIRM = "OrderConfirm";
    public static final String ORDER_QUERY = "OrderQuery";
    /**
     * Name of the private preferences file holding the RSA key version, n, e and the signing
     * private key.
     */
    public static final String RSA_KEY_FILE_NAME = "RSA_key_info";
    /**
     * JSON and preference key names used in requests, replies and storage.
     */
    public static final String VERSION = "version";
    public static final String ORDER_INFO = "orderInfo";
    public static final String DEVICE_TYPE = "deviceType";
    public static final String DEVICE_ID = "deviceId";
    public static final String APPLICATION = "application";
    public static final String SESSION_ID = "sessionId";
    public static final String PAYMENT_LIST = "paymentList";
    public static final String APP_NAME = "appName";
    public static final String APP_TYPE = "appType";
    public static final String ORDER_NUM = "orderNum";
    public static final String ORDER_AMT = "orderAmt";
    public static final String MERCHAN_URL = "merchantURL";
    public static final String PAYMENT_NAME = "paymentName";
    public static final String PAYMENT_TAG = "paymentTag";
    public static final String RESP_CODE = "respCode";
    public static final String RESP_MSG = "respMsg";
    public static final String PAY_URL = "payURL";

    public static final String PAYMENT_DESC = "paymentDesc";

    public static final String RSA_KEY_N = "RSA_key_n";
    public static final String RSA_KEY_E = "RSA_key_e";
    public static final String RSA_PRIVATE_KEY = "RSA_private_key";

    /**
     * Fallbacks for missing preferences; initBaseData also writes them back to clear the version,
     * n and e entries after reading them.
     */
    public static final String DEFAULT_RSA_KEY_E_VALUE = "";
    public static final String DEFAULT_RSA_KEY_N_VALUE = "";
    public static final String DEFAULT_VERSION_VALUE = "";
    public static final String DEFAULT_RSA_PRIVATE_KEY_VALUE = "";


    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getStrURL() {
        return strURL;
    }

    public void setStrURL(String strURL) {
        this.strURL = strURL;
    }

    public byte[] getDESedeKey() {
        return DESedeKey;
    }

    public void setDESedeKey(byte[] dESedeKey) {
        DESedeKey = dESedeKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }

    public String getMerchantURL() {
        return merchantURL;
    }

    public void setMerchantURL(String merchantURL) {
        this.merchantURL = merchantURL;
    }

    public PayInfo[] getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(PayInfo[] paymentList) {
        this.paymentList = paymentList;
    }

    public String getRSAKeyN() {
        return RSAKeyN;
    }

    public void setRSAKeyN(String rSAKeyN) {
        RSAKeyN = rSAKeyN;
    }

    public String getRSAKeyE() {
        return RSAKeyE;
    }

    public void setRSAKeyE(String rSAKeyE) {
        RSAKeyE = rSAKeyE;
    }

    public String getB64_strRSAkeyVersion() {
        return b64_strRSAkeyVersion;
    }

    public void setB64_strRSAkeyVersion(String b64_strRSAkeyVersion) {
        this.b64_strRSAkeyVersion = b64_strRSAkeyVersion;
    }

    public String getB64_md5_strJsonPkg() {
        return b64_md5_strJsonPkg;
    }

    public void setB64_md5_strJsonPkg(String b64_md5_strJsonPkg) {
        this.b64_md5_strJsonPkg = b64_md5_strJsonPkg;
    }

    public String getB64_rsa_bytesKey() {
        return b64_rsa_bytesKey;
    }

    public void setB64_rsa_bytesKey(String b64_rsa_bytesKey) {
        this.b64_rsa_bytesKey = b64_rsa_bytesKey;
    }

    public String getB64_des_strJsonPkg() {
        return b64_des_strJsonPkg;
    }

    public void setB64_des_strJsonPkg(String b64_des_strJsonPkg) {
        this.b64_des_strJsonPkg = b64_des_strJsonPkg;
    }

    /**
     * Prepares the session and must run first. It returns true whenever it returns, but throws
     * StringIndexOutOfBoundsException at the end if strOrderInfo has no question mark, since
     * indexOf then gives -1, and NullPointerException if strOrderInfo is null.
     */
    public boolean initBaseData(Context threadContext, String strOrderInfo) {
        orderInfo = strOrderInfo;
        // For example, a device reporting release 4.4 gives "Android4.4".
        deviceType = "Android" + Build.VERSION.RELEASE;
        TelephonyManager tm = (TelephonyManager) threadContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();
        // With no usable device id, the current time in milliseconds is used instead, such as
        // "1700000000000".
        if (deviceId == null || deviceId.trim().length() == 0) {
            deviceId = String.valueOf(System.currentTimeMillis());
        }

        // 24 bytes is the length of a three-key DESede key; because a new key is made per call,
        // replies meant for an earlier session cannot be decrypted after re-initialising.
        DESedeKey = new byte[24];
        SecureRandom random = new SecureRandom();
        random.nextBytes(DESedeKey);
        SharedPreferences shareData = threadContext.getSharedPreferences(
                RSA_KEY_FILE_NAME, Context.MODE_PRIVATE);
        version = shareData.getString(VERSION, DEFAULT_VERSION_VALUE);
        // No stored version (null or blank) means no RSA key is known, so version, e and n are all
        // set to empty strings and sent that way.
        if (version == null || version.trim().length() == 0) {
            version = "";
            RSAKeyE = "";
            RSAKeyN = "";
        } else {
            RSAKeyE = shareData.getString(RSA_KEY_E, DEFAULT_RSA_KEY_E_VALUE);
            RSAKeyN = shareData.getString(RSA_KEY_N, DEFAULT_RSA_KEY_N_VALUE);
            // A stored key is read only once: the three entries are reset to their defaults and
            // committed synchronously, so the next initBaseData finds no version unless one is
            // saved again.
            SharedPreferences.Editor editor = shareData.edit();
            //用完之后清掉该值
            editor.putString(VERSION, DEFAULT_VERSION_VALUE);
            editor.putString(RSA_KEY_E, DEFAULT_RSA_KEY_E_VALUE);
            editor.putString(RSA_KEY_N, DEFAULT_RSA_KEY_N_VALUE);
            editor.commit();
        }
        // For "pay/gate?id=7" this gives "pay/gate".
        strURL = strOrderInfo.substring(0, strOrderInfo.indexOf("?"));
        return true;
    }

    /**
     * Sends the InitPlugin request and computes the two envelope parts that later requests reuse,
     * so it must follow initBaseData and precede orderRequest. Returns true only when the reply is
     * non-blank and starts with "1"; the rest of the reply is not parsed.
     */
    public boolean initPlugin(Context threadContext) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(APPLICATION, INIT_PLUGIN);
        jsonObject.put(DEVICE_ID, deviceId);
        jsonObject.put(DEVICE_TYPE, deviceType);
        jsonObject.put(VERSION, version);
        String strJsonPkg = jsonObject.toString();

        // version.getBytes() uses the platform default charset, while the JSON body below is
        // encoded as UTF-8.
        b64_strRSAkeyVersion = new String(Base64.encode(version.getBytes()));
        // The session key goes through EncryptUtil.encryptedData with the stored n and e; when no
        // version was stored, both are empty strings.
        b64_rsa_bytesKey = new String(Base64.encode(EncryptUtil.encryptedData(
                RSAKeyN, RSAKeyE, DESedeKey)));
        b64_des_strJsonPkg = new String(Base64.encode(EncryptUtil
                .desEnryptMode(DESedeKey, strJsonPkg.getBytes("UTF8"))));
        // The MD5 is taken over the plain JSON text, not over the encrypted part.
        b64_md5_strJsonPkg = EncryptUtil.getMD5(strJsonPkg);

        // Envelope layout: version|key|body|md5, with no trailing pipe.
        StringBuffer sb = new StringBuffer();
        sb.append(b64_strRSAkeyVersion).append("|");
        sb.append(b64_rsa_bytesKey).append("|");
        sb.append(b64_des_strJsonPkg).append("|");
        sb.append(b64_md5_strJsonPkg);

        NetworkManager netManager = new NetworkManager(threadContext);
        response = netManager.SendAndWaitResponse(sb.toString(), strURL);

        if (response != null && response.trim().length() != 0) {
            // Only the leading "1" is checked.
            if (response.startsWith("1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the order info and, on a 0000 reply, loads the session id, order fields and payment
     * list. Returns false for a blank reply, a reply not starting with "1", or any other code;
     * missing keys in a 0000 reply make getString throw JSONException instead.
     */
    public boolean orderRequest(Context threadContext) throws JSONException,
            UnsupportedEncodingException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(APPLICATION, ORDER_REQUEST);
        jsonObject.put(DEVICE_ID, deviceId);
        jsonObject.put(DEVICE_TYPE, deviceType);
        jsonObject.put(VERSION, version);
        jsonObject.put(ORDER_INFO, orderInfo);

        String strJsonPkg = jsonObject.toString();

        // Only the body and MD5 are rebuilt; the version and wrapped-key parts come unchanged from
        // initPlugin, so calling this before initPlugin appends "null" for both.
        b64_des_strJsonPkg = new String(Base64.encode(EncryptUtil
                .desEnryptMode(DESedeKey, strJsonPkg.getBytes("UTF8"))));
        b64_md5_strJsonPkg = EncryptUtil.getMD5(strJsonPkg);

        StringBuffer sb = new StringBuffer();
        sb.append(b64_strRSAkeyVersion).append("|");
        sb.append(b64_rsa_bytesKey).append("|");
        sb.append(b64_des_strJsonPkg).append("|");
        sb.append(b64_md5_strJsonPkg);

        NetworkManager netManager = new NetworkManager(threadContext);
        response = netManager.SendAndWaitResponse(sb.toString(), strURL);

        if (response != null && response.trim().length() != 0) {
            if (response.startsWith("1")) {
                // The encrypted body lies between the first and last pipe; for "1|QUJD|x" that is
                // "QUJD". A reply with a single pipe puts the end index before the start, and
                // substring throws.
                byte[] strResponse_b64 = Base64.decode(response.substring(
                        response.indexOf("|") + 1,
                        response.lastIndexOf("|")));
                byte[] strResponse_b64_des = EncryptUtil.desDecryptMode(
                        DESedeKey, strResponse_b64);
                // new String uses the platform default charset to turn the decrypted bytes into
                // JSON text.
                response = new String(strResponse_b64_des);
                JSONObject resultJasonObject = new JSONObject(response);
                respCode = resultJasonObject.getString(RESP_CODE);
                respMsg = resultJasonObject.getString(RESP_MSG);
                if (respCode.equals("0000")) {
                    sessionId = resultJasonObject.getString(SESSION_ID);
                    JSONObject tempJson = resultJasonObject
                            .getJSONObject(ORDER_INFO);
                    appName = tempJson.getString(APP_NAME);
                    appType = tempJson.getString(APP_TYPE);
                    orderNum = tempJson.getString(ORDER_NUM);
                    orderAmt = tempJson.getString(ORDER_AMT);
                    // merchantURL is read only when its key name appears anywhere in the decrypted
                    // text, a plain substring test rather than a JSON key check; otherwise the
                    // field keeps its earlier value.
                    if (response.indexOf(MERCHAN_URL) != -1) {
                        merchantURL = tempJson.getString(MERCHAN_URL);
                    }
                    JSONArray keyArray = resultJasonObject
                            .getJSONArray(PAYMENT_LIST);
                    // Both arrays match the server list length; an empty list gives empty arrays
                    // and still returns true.
                    String[] str_list = new String[keyArray.length()];
                    paymentList = new PayInfo[keyArray.length()];

                    // 每一项是一个 JSON 字符串
                    for (int i = 0; i < keyArray.length(); i++) {
                        paymentList[i] = new PayInfo();
                        str_list[i] = keyArray.getString(i);
                        JSONObject json3 = new JSONObject(str_list[i]);
                        paymentList[i].paymentName = json3
                                .getString(PAYMENT_NAME);
                        paymentList[i].paymentTag = json3.getString(PAYMENT_TAG);
                        paymentList[i].paymentDesc = json3
                                .getString(PAYMENT_DESC);
                        // A later smsSP entry overwrites getPhoneUrl from an earlier one, and the
                        // match searches the entry's whole text, not only paymentTag.
                        if (str_list[i].indexOf(SMS_SP) != -1) {
                            getPhoneUrl = paymentList[i].paymentDesc;
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            } else {
                String errCode = response
                        .substring(response.lastIndexOf("|") + 1);
                Base64.decode(errCode);
            }
        }
        return false;
    }

    /**
     * Sends the chosen payment tag and maps the reply to a result code: 1 alipaySDK, 2 onlineBank,
     * 3 alipayAccount, 4 smsSP, 5 rechargeCard. ERROR_ORDER_CONFIRM_NULL_PAYURL covers a blank or
     * non-"1" reply, a code other than 0000, an unknown tag or an unusable URL. payURL is set only
     * for the first three.
     */
    public int orderConfirm(Context threadContext) throws JSONException,
            UnsupportedEncodingException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(APPLICATION, ORDER_CONFIRM);
        jsonObject.put(DEVICE_ID, deviceId);
        jsonObject.put(DEVICE_TYPE, deviceType);
        jsonObject.put(VERSION, version);

        // Without a session from orderRequest, "0" is sent as the session id, and that value stays
        // in the field.
        if (sessionId == null || sessionId.trim().length() == 0) {
            sessionId = "0";
        }
        jsonObject.put(SESSION_ID, sessionId);
        jsonObject.put(PAYMENT_TAG, choosenPaymentTag);
        String strJsonPkg = jsonObject.toString();

        b64_des_strJsonPkg = new String(Base64.encode(EncryptUtil
                .desEnryptMode(DESedeKey, strJsonPkg.getBytes("UTF8"))));
        b64_md5_strJsonPkg = EncryptUtil.getMD5(strJsonPkg);

        StringBuffer sb = new StringBuffer();
        sb.append(b64_strRSAkeyVersion).append("|");
        sb.append(b64_rsa_bytesKey).append("|");
        sb.append(b64_des_strJsonPkg).append("|");
        sb.append(b64_md5_strJsonPkg);

        NetworkManager netManager = new NetworkManager(threadContext);
        response = netManager.SendAndWaitResponse(sb.toString(), strURL);

        if (response != null && response.trim().length() != 0) {
            if (response.startsWith("1")) {
                byte[] strResponse_b64 = Base64.decode(response.substring(
                        response.indexOf("|") + 1,
                        response.lastIndexOf("|")));
                byte[] strResponse_b64_des = EncryptUtil.desDecryptMode(
                        DESedeKey, strResponse_b64);
                response = new String(strResponse_b64_des);
                JSONObject resultJasonObject = new JSONObject(response);
                respCode = resultJasonObject.getString(RESP_CODE);
                respMsg = resultJasonObject.getString(RESP_MSG);
                if (respCode.equals("0000")) {
                    // The payURL object's fields become key="value" pairs joined by &; only
                    // notify_url is URL-encoded, and total_fee is written before it_b_pay. For
                    // partner P and seller_id S the string starts partner="P"&seller_id="S"&.
                    if (choosenPaymentTag.equals(ALIPAY_SDK)) {
                        JSONObject tempJson = resultJasonObject.getJSONObject(PAY_URL);
                        String partner = tempJson.getString("partner");
                        String seller_id = tempJson.getString("seller_id");
                        String out_trade_no = tempJson.getString("out_trade_no");
                        String subject = tempJson.getString("subject");
                        String body = tempJson.getString("body");
                        String notify_url = tempJson.getString("notify_url");
                        String service = tempJson.getString("service");
                        String payment_type = tempJson.getString("payment_type");
                        String _input_charset = tempJson.getString("_input_charset");
                        String it_b_pay = tempJson.getString("it_b_pay");
                        String total_fee = tempJson.getString("total_fee");
                        StringBuffer sb0 = new StringBuffer();
                        sb0.append("partner=").append("\"").append(partner).append("\"").append("&");
                        sb0.append("seller_id=").append("\"").append(seller_id).append("\"").append("&");
                        sb0.append("out_trade_no=").append("\"").append(out_trade_no).append("\"").append("&");
                        sb0.append("subject=").append("\"").append(subject).append("\"").append("&");
                        sb0.append("body=").append("\"").append(body).append("\"").append("&");
                        sb0.append("notify_url=").append("\"").append(URLEncoder.encode(notify_url)).append("\"").append("&");
                        sb0.append("service=").append("\"").append(service).append("\"").append("&");
                        sb0.append("payment_type=").append("\"").append(payment_type).append("\"").append("&");
                        sb0.append("_input_charset=").append("\"").append(_input_charset).append("\"").append("&");
                        sb0.append("total_fee=").append("\"").append(total_fee).append("\"").append("&");
                        sb0.append("it_b_pay=").append("\"").append(it_b_pay).append("\"");

                        payURL = new String(sb0);
                        // The signing key comes from the same preferences file; if it is absent,
                        // the default value is passed to Rsa.sign.
                        String privateKey = threadContext.getSharedPreferences(RSA_KEY_FILE_NAME,
                                Context.MODE_PRIVATE).getString(RSA_PRIVATE_KEY, DEFAULT_RSA_PRIVATE_KEY_VALUE);
                        // The signature covers the string built so far, then is URL-encoded and
                        // appended with sign_type, giving
                        // ...&it_b_pay="x"&sign="s"&sign_type="RSA".
                        String sign = URLEncoder.encode(Rsa.sign(payURL, privateKey));
                        payURL += "&sign=\"" + sign + "\"&" + "sign_type=\"RSA\"";
                        if (payURL != null && payURL.trim().length() != 0) {
                            return 1;
                        } else {
                            return ERROR_ORDER_CONFIRM_NULL_PAYURL;
                        }
                    } else if (choosenPaymentTag.equals(ONLINE_BANK)) {
                        // Here payURL is a plain string field. Any value starting with http,
                        // including https, yields 2; other values yield the error code but remain
                        // in payURL.
                        payURL = resultJasonObject.getString(PAY_URL);
                        if (payURL != null && payURL.trim().length() != 0
                                && payURL.startsWith("http")) {
                            return 2;
                        } else {
                            return ERROR_ORDER_CONFIRM_NULL_PAYURL;
                        }
                    } else if (choosenPaymentTag.equals(ALIPAY_ACCOUNT)) {
                        // Same check as onlineBank, with result 3.
                        payURL = resultJasonObject.getString(PAY_URL);
                        if (payURL != null && payURL.trim().length() != 0
                                && payURL.startsWith("http")) {
                            return 3;
                        } else {
                            return ERROR_ORDER_CONFIRM_NULL_PAYURL;
                        }
                    } else if (choosenPaymentTag.equals(SMS_SP)) {
                        // smsSP and rechargeCard read nothing from the reply beyond the 0000 code
                        // and leave payURL unchanged.
                        return 4;
                    } else if (choosenPaymentTag.equals(RECHARGE_CARD)) {
                        return 5;
                    } else {
                        return ERROR_ORDER_CONFIRM_NULL_PAYURL;
                    }
                } else {
                    return ERROR_ORDER_CONFIRM_NULL_PAYURL;
                }
            }
        }
        return ERROR_ORDER_CONFIRM_NULL_PAYURL;
    }

    /**
     * Returns false for any context and sends no request.
     */
    public boolean orderQuery(Context threadContext) {
        return false;
    }

}
