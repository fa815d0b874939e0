package platform;

import com.sina.alex.sinapaypluginsumsang.util.Base64;
import com.sina.alex.sinapaypluginsumsang.util.EncryptUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the payment platform server, which can't be had here: a small HTTP server on a loopback
 * port that answers the plug-in's InitPlugin, OrderRequest and OrderConfirm at /platform/transfer.php in
 * the protocol that DataManager speaks. It keeps no accounts and moves no money: every answer is made
 * from the request and the orders of its sessions. Its RSA key pair is made when it starts; the public
 * modulus and exponent go into the app's RSA_key_info settings.
 */
public class PlatformServer implements HttpHandler {
    private final KeyPair keyPair;
    private final HttpServer server;
    private final Map<String, Map<String, String>> sessions = new ConcurrentHashMap<>();

    public PlatformServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/platform/transfer.php", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getModulus() {
        return ((RSAPublicKey) keyPair.getPublic()).getModulus().toString();
    }

    public String getExponent() {
        return ((RSAPublicKey) keyPair.getPublic()).getPublicExponent().toString();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer = answer(body, exchange.getRequestHeaders().getFirst("Host"));
        } catch (Exception e) {
            answer = "0|" + new String(Base64.encode("9999".getBytes()));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** body: Base64(version)|Base64(RSA(DESede key))|Base64(DESede(json))|getMD5(json) */
    private String answer(String body, String host) throws Exception {
        String[] parts = body.split("\\|");
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        byte[] key = rsa.doFinal(Base64.decode(parts[1]));
        String json = new String(EncryptUtil.desDecryptMode(key, Base64.decode(parts[2])), StandardCharsets.UTF_8);
        if (!EncryptUtil.getMD5(json).equals(parts[3])) {
            return "0|" + new String(Base64.encode("1001".getBytes()));
        }
        JSONObject request = new JSONObject(json);
        JSONObject reply = new JSONObject().put("respCode", "0000").put("respMsg", "成功");
        String application = request.getString("application");
        if (application.equals("OrderRequest")) {
            String query = request.getString("orderInfo");
            query = query.substring(query.indexOf('?') + 1);
            Map<String, String> order = new HashMap<>();
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                order.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            int signAt = query.indexOf("&sign=");
            if (signAt < 0 || !EncryptUtil.md5(query.substring(0, signAt)).equals(order.get("sign"))) {
                return encrypted(key, refusal("1002", "签名错误"));
            }
            String sessionId = UUID.randomUUID().toString();
            sessions.put(sessionId, order);
            JSONObject orderInfo = new JSONObject();
            for (String name : new String[] {"appName", "appType", "orderNum", "orderAmt"}) {
                orderInfo.put(name, order.get(name));
            }
            reply.put("sessionId", sessionId).put("orderInfo", orderInfo).put("paymentList", new JSONArray()
                    .put(method("支付宝快捷支付", "alipaySDK", "支付宝客户端或安全支付"))
                    .put(method("支付宝网页支付", "alipayAccount", "支付宝账户登录网页收银台"))
                    .put(method("网银支付", "onlineBank", "网上银行插件")));
        } else if (application.equals("OrderConfirm")) {
            Map<String, String> order = sessions.get(request.optString("sessionId"));
            String tag = request.optString("paymentTag");
            if (order == null) {
                return encrypted(key, refusal("1003", "会话不存在"));
            } else if (tag.equals("alipaySDK")) {
                reply.put("payURL", new JSONObject()
                        .put("partner", order.get("corpType"))
                        .put("seller_id", order.get("corpType"))
                        .put("out_trade_no", order.get("orderNum"))
                        .put("subject", order.get("appName"))
                        .put("body", order.get("orderDescription"))
                        .put("notify_url", "http://" + host + "/platform/notify.php?orderNum=" + order.get("orderNum"))
                        .put("service", "mobile.securitypay.pay")
                        .put("payment_type", "1")
                        .put("_input_charset", "utf-8")
                        .put("it_b_pay", "30m")
                        .put("total_fee", new BigDecimal(order.get("orderAmt")).movePointLeft(2).toPlainString()));
            } else if (tag.equals("alipayAccount") || tag.equals("onlineBank")) {
                reply.put("payURL", "http://" + host + "/platform/pay.php?paymentTag=" + tag
                        + "&orderNum=" + order.get("orderNum"));
            } else {
                return encrypted(key, refusal("1004", "不支持的支付方式"));
            }
        } else if (!application.equals("InitPlugin")) {
            return encrypted(key, refusal("1005", "未知请求"));
        }
        return encrypted(key, reply);
    }

    private static JSONObject refusal(String code, String message) throws Exception {
        return new JSONObject().put("respCode", code).put("respMsg", message);
    }

    private static JSONObject method(String name, String tag, String desc) throws Exception {
        return new JSONObject().put("paymentName", name).put("paymentTag", tag).put("paymentDesc", desc);
    }

    private static String encrypted(byte[] key, JSONObject reply) {
        String json = reply.toString();
        byte[] des = EncryptUtil.desEnryptMode(key, json.getBytes(StandardCharsets.UTF_8));
        return "1|" + new String(Base64.encode(des)) + "|" + EncryptUtil.getMD5(json);
    }

    public static void main(String[] args) throws Exception {
        PlatformServer platform = new PlatformServer();
        System.out.println("port " + platform.getPort());
        System.out.println("RSA_key_n " + platform.getModulus());
        System.out.println("RSA_key_e " + platform.getExponent());
    }
}
