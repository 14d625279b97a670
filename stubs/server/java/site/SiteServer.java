package site;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import javax.net.ssl.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in of the app's web site (its JSON API, pictures, update file and pages) for the tests and runs here.
 * Keeps users, sessions, goods periods, draws, red packets, balances and orders in memory, seeded from
 * data.json in the data folder; the app reaches it over https through the JVM's https proxy settings (useAsProxy):
 * each CONNECT ends in TLS with the site's certificate (site.p12 beside the data folder, made with keytool for the
 * site's name, password "standin") and goes on to the plain http server.
 */
public class SiteServer implements HttpHandler {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    static class Goods { int gid, cid, bid, lotterytype, priceTotal, priceArea, maxBuy, periodMax, isreal, mode; String title, subTitle, img; }
    static class Buy { int mid, times; String time; long at; }
    static class Period { int gid, period; List<Buy> buys = new ArrayList<>(); long soldAt; }
    static class User { long mid; String mobile, password, nickname, icons, level, clientType, ip, province, city;
        long accountUsable, rechargeUsable, rebateUsable, stoneUsable, scoreUsable, commissionUsable, lotteryUsable; }
    static class Red { int id, redMoney, limitMoney, state; long mid; String rname, redmode, instruction; }
    static class Data { List<Goods> goods; List<Period> periods; List<User> users; List<Red> reds; JsonArray categories, slides, navs, releases;
        Set<Integer> audit; Map<String, String[]> ip; JsonObject pay; int publishDelay; }
    static class Session { User user; String vcode; String[] pending; Map<String, String> tokens = new HashMap<>(); }

    final File dir;
    final Data d;
    final HttpServer http;
    final SSLContext tls;
    final ServerSocket front;
    final ExecutorService pool = Executors.newCachedThreadPool();
    final Map<Integer, Goods> goods = new HashMap<>();
    final Map<Integer, Period> periods = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    final Map<String, Map<String, String>> lastParams = new HashMap<>();
    final List<String> requests = new ArrayList<>(), purchases = new ArrayList<>(), orders = new ArrayList<>();
    final Random rnd = new Random();
    final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();
    long offset;
    String imageCode;

    SiteServer(File dir) throws IOException {
        this.dir = dir.getCanonicalFile();
        try (Reader r = new InputStreamReader(new FileInputStream(new File(dir, "data.json")), "UTF-8")) {
            d = G.fromJson(r, Data.class);
        }
        long start = System.currentTimeMillis();
        for (Goods g : d.goods) goods.put(g.gid, g);
        for (Period q : d.periods) {
            long last = 0;
            for (Buy b : q.buys) last = Math.max(last, b.at = b.time.matches("-?\\d+") ? start + Long.parseLong(b.time) * 1000 : parse(b.time));
            periods.put(gosid(q), q);
            if (left(q) == 0) sellOut(q, last);
        }
        for (Goods g : d.goods) if (next(g.gid) == 1) newPeriod(g.gid, 1);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this);
        http.setExecutor(pool);
        http.start();
        tls = context(new File(this.dir.getParentFile(), "site.p12"));
        front = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(this::accept);
    }

    static SSLContext context(File keys) throws IOException {
        char[] pass = "standin".toCharArray();
        try (InputStream in = new FileInputStream(keys)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pass);
            KeyManagerFactory km = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            km.init(ks, pass);
            TrustManagerFactory tm = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            tm.init(ks);
            SSLContext c = SSLContext.getInstance("TLS", "SunJSSE");
            c.init(km.getKeyManagers(), tm.getTrustManagers(), null);
            return c;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    void accept() {
        while (!front.isClosed()) {
            try {
                Socket s = front.accept();
                pool.execute(() -> tunnel(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One CONNECT: the request head is answered, then TLS is ended here and the bytes go both ways to the http server. */
    void tunnel(Socket s) {
        try (Socket c = s; Socket back = new Socket("127.0.0.1", port())) {
            InputStream in = c.getInputStream();
            for (int n = 0, b; n < 4 && (b = in.read()) != -1; ) n = b == "\r\n\r\n".charAt(n) ? n + 1 : b == '\r' ? 1 : 0;
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
            SSLSocket t = (SSLSocket) tls.getSocketFactory().createSocket(c, null, false);
            pool.execute(() -> pipe(t, back));
            pipe(back, t);
        } catch (IOException ignored) {
        }
    }

    static void pipe(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = from.getInputStream().read(buf)) != -1; ) {
                to.getOutputStream().write(buf, 0, n);
                to.getOutputStream().flush();
            }
            to.shutdownOutput();
        } catch (IOException | UnsupportedOperationException ignored) {
        }
    }

    public static SiteServer start() throws IOException { return start("stubs/server/data"); }

    public static SiteServer start(String dataDir) throws IOException {
        System.setProperty("java.awt.headless", "true");
        return new SiteServer(new File(dataDir));
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        pool.shutdown();
    }

    /** https requests go to this stand-in, which the JVM then trusts; plain http ones reach no site. */
    public void useAsProxy() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(front.getLocalPort()));
        System.clearProperty("http.nonProxyHosts");
        System.clearProperty("http.proxyHost");
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    /** A slow network for one path: its answers wait until the latch is counted down (10 s at most). */
    public CountDownLatch hold(String path) {
        CountDownLatch latch = new CountDownLatch(1);
        held.put(path, latch);
        return latch;
    }

    public synchronized String smsCode(String mobile) { return sms.get(mobile); }

    /** The code drawn in the latest VCode.do picture. */
    public synchronized String imageCode() { return imageCode; }

    /** The paths asked for, in order of arrival; a held one is listed while it waits. */
    public synchronized List<String> requests() { return new ArrayList<>(requests); }

    public synchronized Map<String, String> lastParams(String path) { return lastParams.get(path); }

    public synchronized int balance(String mobile) { User u = user(mobile, null); return u == null ? -1 : (int) u.accountUsable; }

    /** "mobile gid period times" per bought cart line, in order. */
    public synchronized List<String> purchases() { return new ArrayList<>(purchases); }

    /** "ali|wx orderNo uid money" per recharge order, in order. */
    public synchronized List<String> orders() { return new ArrayList<>(orders); }

    /** Moves the site's clock on, e.g. past a draw's publish time. */
    public synchronized void advance(int seconds) { offset += seconds * 1000L; }

    /** The live set of versions under audit (getShenHeState.do). */
    public Set<Integer> auditVersions() { return d.audit; }

    /** The live latest release (getAppInfo/android), e.g. to set isMustUpdate. */
    public synchronized JsonObject release() {
        JsonObject best = null;
        for (JsonElement e : d.releases) if (best == null || e.getAsJsonObject().get("Version").getAsInt() > best.get("Version").getAsInt()) best = e.getAsJsonObject();
        return best;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int code = 200;
        try {
            String path = ex.getRequestURI().getPath();
            synchronized (this) { requests.add(path); }
            CountDownLatch latch = held.get(path);
            if (latch != null) latch.await(10, java.util.concurrent.TimeUnit.SECONDS);
            synchronized (this) {
                String host = ex.getRequestHeaders().getFirst("Host");
                Map<String, String> p = params(ex);
                lastParams.put(path, p);
                host = "https://" + (host != null ? host : "127.0.0.1:" + port());
                if (path.matches("/(main_api|member_api|pay_open)/.*")) {
                    Session s = session(ex, path.endsWith("/getClientCookie.do"));
                    if (path.equals("/main_api/VCode.do")) {
                        s.vcode = "";
                        for (int i = 0; i < 4; i++) s.vcode += CHARS.charAt(rnd.nextInt(CHARS.length()));
                        out = png(imageCode = s.vcode);
                        type = "image/png";
                    } else {
                        JsonObject r = api(path, p, s, host, ex);
                        out = r == null ? null : G.toJson(r).getBytes("UTF-8");
                    }
                } else if (path.matches("/m/goods/detail-\\d+-\\d+\\.html")) {
                    String[] a = path.split("[-.]");
                    Period q = periods.get(Integer.parseInt(a[1]) * 100 + Integer.parseInt(a[2]));
                    out = q == null ? null : ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>商品详情</title></head><body><h1>"
                            + goods.get(q.gid).title + "</h1><p>第" + q.period + "期 剩余" + left(q) + "人次</p></body></html>").getBytes("UTF-8");
                    type = "text/html; charset=utf-8";
                } else {
                    File f = new File(dir, path).getCanonicalFile();
                    out = f.getPath().startsWith(dir.getPath() + File.separator) && f.isFile() && !path.equals("/data.json") ? Files.readAllBytes(f.toPath()) : null;
                    String ext = path.substring(path.lastIndexOf('.') + 1);
                    type = ext.equals("png") ? "image/png" : ext.equals("html") ? "text/html; charset=utf-8" : ext.equals("css") ? "text/css"
                            : ext.equals("apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
                }
            }
        } catch (RuntimeException | InterruptedException e) {
            e.printStackTrace();
            out = "{\"res_code\":0,\"res_msg\":\"服务器错误\"}".getBytes("UTF-8");
            code = 500;
        }
        if (out == null) { out = "Not Found".getBytes("UTF-8"); code = 404; type = "text/plain"; }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    JsonObject api(String path, Map<String, String> p, Session s, String host, HttpExchange ex) {
        JsonObject r = new JsonObject();
        User u = s.user;
        switch (path) {
            case "/main_api/getClientCookie.do":
                return ok(r, "ok");
            case "/main_api/getShenHeState.do": {
                int v = num(p, "idbanben");
                boolean audit = d.audit.contains(v);
                r.addProperty("idbanben", v);
                r.addProperty("descbanben", String.valueOf(v));
                r.addProperty("state", audit ? 1 : 0);
                r.addProperty("descstate", audit ? "审核中" : "已上架");
                return ok(r, "");
            }
            case "/main_api/getAppInfo/android": {
                JsonObject rel = release().deepCopy();
                rel.addProperty("Download", host + rel.get("Download").getAsString());
                return ok(rel, "");
            }
            case "/main_api/getSlideNav.do":
                r.add("slideDatas", absolute(d.slides, "slide_img", host));
                r.add("navDatas", absolute(d.navs, "nav_img", host));
                return ok(r, "");
            case "/main_api/getGoodsNav.do":
                r.add("categoryList", d.categories);
                return ok(r, "");
            case "/main_api/goods_list.do":
                return ok(goodsList(p, r, host), "");
            case "/main_api/publish_list.do": {
                List<Period> done = new ArrayList<>();
                for (Period q : periods.values()) if (q.soldAt > 0) done.add(q);
                Collections.sort(done, new Comparator<Period>() {
                    public int compare(Period a, Period b) { return Long.compare(b.soldAt, a.soldAt); }
                });
                int size = p.containsKey("pageSize") ? Math.max(1, num(p, "pageSize")) : 10, from = (Math.max(1, num(p, "page")) - 1) * size;
                JsonArray a = new JsonArray();
                for (int i = from; i < Math.min(done.size(), from + size); i++) a.add(draw(done.get(i), host));
                r.add("publish_array", a);
                return ok(r, "");
            }
            case "/main_api/getResulting.do": {
                Period q = periods.get(num(p, "id"));
                return q == null || q.soldAt == 0 ? no(r, "没有该期揭晓") : ok(draw(q, host), "");
            }
            case "/main_api/login.do": {
                User f = user(p.get("loginName"), p.get("password"));
                if (f == null) return no(r, "用户名或密码错误");
                s.user = f;
                return ok(r, "登录成功");
            }
            case "/main_api/app_login.do": {
                User f = user(p.get("loginName"), p.get("password"));
                if (f != null) s.user = f; else f = u;
                return f == null ? no(r, "未登录") : ok(G.toJsonTree(f).getAsJsonObject(), "");
            }
            case "/main_api/registeredNewOne.do": {
                String mobile = p.get("mobile");
                if (s.vcode == null || !s.vcode.equalsIgnoreCase(p.get("validCode"))) return no(r, "图片验证码错误");
                if (mobile == null || mobile.isEmpty() || user(mobile, null) != null) return no(r, "该手机号已注册");
                String c = String.format("%06d", rnd.nextInt(1000000));
                s.pending = new String[]{mobile, p.get("password"), c};
                sms.put(mobile, c);
                System.out.println("[site] SMS to " + mobile + ": " + c);
                return ok(r, "短信验证码已发送");
            }
            case "/main_api/registeredNewTwo.do": {
                if (s.pending == null || !s.pending[2].equals(p.get("code"))) return no(r, "验证码错误");
                if (user(s.pending[0], null) != null) return no(r, "该手机号已注册");
                User n = new User();
                for (User o : d.users) n.mid = Math.max(n.mid, o.mid + 1);
                n.mobile = s.pending[0];
                n.password = s.pending[1];
                n.nickname = "用户" + n.mobile.substring(Math.max(0, n.mobile.length() - 4));
                n.icons = "/images/user.png";
                n.level = "1";
                n.clientType = "android";
                n.ip = p.get("ip");
                n.province = p.get("province");
                n.city = p.get("city");
                d.users.add(n);
                s.pending = null;
                return ok(r, "注册成功");
            }
            case "/main_api/getUserIpAddress.do": {
                String ip = ex.getRemoteAddress().getAddress().getHostAddress();
                String[] at = d.ip.containsKey(ip) ? d.ip.get(ip) : new String[]{"未知", "未知"};
                r.addProperty("IP", ip);
                r.addProperty("province", at[0]);
                r.addProperty("city", at[1]);
                return ok(r, "");
            }
            case "/member_api/getPayType.do":
                if (u == null) return no(r, "请先登录");
                for (String k : new String[]{"wx", "jd", "ali", "alipaydetail", "alipayOffline"}) r.add(k, d.pay.get(k));
                r.addProperty("uid", u.mid);
                r.addProperty("client", "android");
                r.addProperty("token", token(s, "payToken"));
                return ok(r, "");
            case "/pay_open/AliPayCreateOrder.do":
            case "/pay_open/WXPayCreateOrder.do": {
                int money = num(p, "money");
                if (u == null || p.get("token") == null || !p.get("token").equals(s.tokens.get("payToken"))) return no(r, "支付令牌无效,请重新进入充值页面");
                if (money <= 0) return no(r, "请输入正确的金额");
                boolean wx = path.contains("WX");
                String orderNo = (wx ? "W" : "A") + new SimpleDateFormat("yyyyMMddHHmmss").format(now()) + String.format("%04d", orders.size() + 1);
                orders.add((wx ? "wx " : "ali ") + orderNo + " " + u.mid + " " + money);
                if (!wx) {
                    r.addProperty("orderInfo", "app_id=" + d.pay.get("aliAppId").getAsString() + "&out_trade_no=" + orderNo + "&total_amount=" + money
                            + "&subject=充值" + money + "元&uid=" + u.mid);
                    return ok(r, "");
                }
                TreeMap<String, String> w = new TreeMap<>();
                w.put("appid", d.pay.get("wxAppId").getAsString());
                w.put("partnerid", d.pay.get("partnerid").getAsString());
                w.put("prepayid", "wx" + orderNo);
                w.put("package", "Sign=WXPay");
                w.put("noncestr", Long.toHexString(rnd.nextLong()));
                w.put("timestamp", String.valueOf(now() / 1000));
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> e : w.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
                w.put("sign", md5(sb + "key=" + d.pay.get("wxKey").getAsString()));
                w.remove("package");
                for (Map.Entry<String, String> e : w.entrySet()) r.addProperty(e.getKey(), e.getValue());
                return ok(r, "");
            }
            case "/member_api/goodsListbyids.do": {
                JsonArray a = new JsonArray();
                String ids = p.get("goods_ids");
                if (ids != null) for (String id : ids.split("\\|")) {
                    Period q = id.matches("\\d+") ? periods.get(Integer.parseInt(id)) : null;
                    if (q != null && q.soldAt > 0) q = running(q.gid); // 该期已满员: 换成当前期
                    if (q != null) a.add(item(q, host));
                }
                r.add("goods_list", a);
                return ok(r, "");
            }
            case "/member_api/payred.do": {
                JsonArray a = new JsonArray();
                if (u != null) for (Red x : d.reds) if (x.mid == u.mid && x.state == num(p, "state")) a.add(G.toJsonTree(x));
                r.add("memberRedList", a);
                return u == null ? no(r, "请先登录") : ok(r, "");
            }
            case "/member_api/balance.do":
                r.addProperty("accountBalance", u == null ? 0 : u.accountUsable);
                return u == null ? no(r, "请先登录") : ok(r, "");
            case "/member_api/getToken.do":
                return ok(r, token(s, p.get("tokenName")));
            case "/member_api/pay.do":
                return pay(p, s, r);
        }
        return null;
    }

    JsonObject pay(Map<String, String> p, Session s, JsonObject r) {
        String t = s.tokens.remove("memberPayToken");
        if (t == null || !t.equals(p.get("memberPayToken"))) return no(r, "支付令牌无效,请重新提交");
        User u = s.user;
        if (u == null) return no(r, "请先登录");
        JsonArray cart;
        try { cart = JsonParser.parseString(p.get("cart")).getAsJsonArray(); } catch (RuntimeException e) { return no(r, "购物车数据有误"); }
        if (cart.size() == 0) return no(r, "购物车为空");
        List<Period> qs = new ArrayList<>();
        List<Integer> times = new ArrayList<>();
        int sum = 0;
        boolean virtual = false;
        for (JsonElement e : cart) {
            JsonObject c = e.getAsJsonObject();
            Period q = periods.get(c.get("gosid").getAsInt());
            int n = c.get("buyTimes").getAsInt();
            if (q == null || q.soldAt > 0 || q.period != c.get("period").getAsInt()) return no(r, "已售完");
            if (n <= 0 || n > left(q)) return no(r, "剩余人次不足");
            Goods g = goods.get(q.gid);
            sum += n * g.priceArea;
            virtual |= g.cid == 8;
            qs.add(q);
            times.add(n);
        }
        Red red = null;
        int rid = num(p, "rid");
        if (rid > 0 && !virtual) { // 虚拟商品不使用红包
            for (Red x : d.reds) if (x.id == rid && x.mid == u.mid && x.state == 1) red = x;
            if (red == null) return no(r, "红包不可用");
            if (sum < red.limitMoney) return no(r, "未达到红包使用条件");
        }
        int rest = Math.max(0, sum - (red == null ? 0 : red.redMoney));
        if (rest > 0 && (num(p, "isUseMoney") != 1 || u.accountUsable < rest)) return no(r, "余额不足");
        u.accountUsable -= rest;
        if (red != null) red.state = 2;
        long now = now();
        for (int i = 0; i < qs.size(); i++) {
            Period q = qs.get(i);
            Buy b = new Buy();
            b.mid = (int) u.mid;
            b.times = times.get(i);
            b.at = now;
            q.buys.add(b);
            purchases.add(u.mobile + " " + q.gid + " " + q.period + " " + b.times);
            if (left(q) == 0) sellOut(q, now);
        }
        return ok(r, "支付成功");
    }

    JsonObject goodsList(Map<String, String> p, JsonObject r, String host) {
        int cid = num(p, "category_id"), lot = num(p, "lottery_type"), area = num(p, "priceArea"), page = Math.max(1, num(p, "page"));
        final String op = String.valueOf(p.get("operation"));
        List<Period> list = new ArrayList<>();
        for (Period q : periods.values()) {
            Goods g = goods.get(q.gid);
            if (q.soldAt == 0 && (cid == 0 || g.cid == cid) && (lot == 0 || g.lotterytype == lot) && (area == 0 || g.priceArea == area)) list.add(q);
        }
        Collections.sort(list, new Comparator<Period>() {
            public int compare(Period a, Period b) {
                Goods x = goods.get(a.gid), y = goods.get(b.gid);
                int c = op.equals("publictime") ? left(a) - left(b) : op.equals("addtime") ? y.gid - x.gid
                        : op.equals("totalpriceup") ? x.priceTotal - y.priceTotal : op.equals("totalpricedown") ? y.priceTotal - x.priceTotal
                        : sold(b) - sold(a); // favorate
                return c != 0 ? c : x.gid - y.gid;
            }
        });
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(list.size(), page * 10); i++) a.add(item(list.get(i), host));
        r.add("yg_goods_array", a);
        return r;
    }

    JsonObject item(Period q, String host) {
        Goods g = goods.get(q.gid);
        JsonObject o = G.toJsonTree(g).getAsJsonObject();
        o.remove("img");
        o.addProperty("gosid", gosid(q));
        o.addProperty("cattype", g.cid);
        o.addProperty("priceSell", sold(q) * g.priceArea);
        o.addProperty("periodCurrent", q.period);
        o.addProperty("showImages", host + g.img);
        return o;
    }

    /** A draw: state 1 until publishTime, then 2 with the winner: code 10000001 + (sum of the purchases' HHmmss times mod shares). */
    JsonObject draw(Period q, String host) {
        Goods g = goods.get(q.gid);
        long pub = q.soldAt + d.publishDelay * 1000L, now = now();
        JsonObject o = new JsonObject();
        o.addProperty("id", gosid(q));
        o.addProperty("gid", q.gid);
        o.addProperty("period", q.period);
        o.addProperty("state", pub > now ? 1 : 2);
        o.addProperty("lotteryType", g.lotterytype);
        o.addProperty("priceArea", g.priceArea);
        o.addProperty("goods_title", g.title);
        o.addProperty("goods_img", host + g.img);
        o.addProperty("now", format(now));
        o.addProperty("publishTime", format(pub));
        if (pub > now) return o;
        long sum = 0;
        for (Buy b : q.buys) sum += Long.parseLong(new SimpleDateFormat("HHmmss").format(b.at));
        int n = (int) (sum % sold(q)), c = 0, count = 0;
        Buy w = null;
        for (Buy b : q.buys) { if (w == null && n < c + b.times) w = b; c += b.times; }
        for (Buy b : q.buys) if (b.mid == w.mid) count += b.times;
        JsonObject win = new JsonObject();
        for (User x : d.users) if (x.mid == w.mid) win.addProperty("username", x.nickname);
        win.addProperty("userYgCount", count);
        win.addProperty("winCodes", String.valueOf(10000001 + n));
        win.addProperty("mid", w.mid);
        JsonArray a = new JsonArray();
        a.add(win);
        o.add("winner", a);
        return o;
    }

    void sellOut(Period q, long at) {
        q.soldAt = at;
        if (q.period < goods.get(q.gid).periodMax && running(q.gid) == null) newPeriod(q.gid, next(q.gid));
    }

    void newPeriod(int gid, int period) {
        Period q = new Period();
        q.gid = gid;
        q.period = period;
        periods.put(gosid(q), q);
    }

    static int gosid(Period q) { return q.gid * 100 + q.period; }

    static int sold(Period q) { int n = 0; for (Buy b : q.buys) n += b.times; return n; }

    int left(Period q) { Goods g = goods.get(q.gid); return g.priceTotal / g.priceArea - sold(q); }

    int next(int gid) { int n = 0; for (Period q : periods.values()) if (q.gid == gid) n = Math.max(n, q.period); return n + 1; }

    Period running(int gid) { for (Period q : periods.values()) if (q.gid == gid && q.soldAt == 0) return q; return null; }

    User user(String login, String password) {
        for (User u : d.users) if (u.mobile.equals(login) && (password == null || password.equals(u.password))) return u;
        return null;
    }

    Session session(HttpExchange ex, boolean setCookie) {
        String id = null;
        List<String> hs = ex.getRequestHeaders().get("Cookie");
        if (hs != null) for (String h : hs) for (String c : h.split("[;,]")) {
            String[] kv = c.trim().split("=", 2);
            if (id == null && kv.length == 2 && kv[0].equals("ASP.NET_SessionId") && sessions.containsKey(kv[1])) id = kv[1];
        }
        if (id == null) {
            sessions.put(id = Long.toHexString(rnd.nextLong() & Long.MAX_VALUE) + Integer.toHexString(rnd.nextInt()), new Session());
            setCookie = true;
        }
        if (setCookie) ex.getResponseHeaders().add("Set-Cookie", "ASP.NET_SessionId=" + id + "; path=/");
        return sessions.get(id);
    }

    String token(Session s, String name) {
        String t = Long.toHexString(rnd.nextLong() & Long.MAX_VALUE);
        s.tokens.put(name, t);
        return t;
    }

    static JsonArray absolute(JsonArray in, String key, String host) {
        JsonArray a = new JsonArray();
        for (JsonElement e : in) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty(key, host + o.get(key).getAsString());
            a.add(o);
        }
        return a;
    }

    static JsonObject ok(JsonObject r, String msg) { r.addProperty("res_code", 1); r.addProperty("res_msg", msg); return r; }

    static JsonObject no(JsonObject r, String msg) { r.addProperty("res_code", 0); r.addProperty("res_msg", msg); return r; }

    static int num(Map<String, String> p, String k) {
        try { return Integer.parseInt(p.get(k).trim()); } catch (RuntimeException e) { return 0; }
    }

    long now() { return System.currentTimeMillis() + offset; }

    static String format(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(t); }

    static long parse(String s) {
        try { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime(); } catch (Exception e) { throw new IllegalArgumentException(s); }
    }

    /** Query and form fields, or the fields of a JSON body (Volley). */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        form(m, ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        InputStream in = ex.getRequestBody();
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        String body = bo.toString("UTF-8"), ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.contains("json") && body.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet())
                m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else form(m, body);
        return m;
    }

    static void form(Map<String, String> m, String s) throws IOException {
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static byte[] png(String code) throws IOException {
        BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 80, 30);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(0x2060A0 + i * 0x301000));
            g.drawString(code.substring(i, i + 1), 8 + i * 17, 23);
        }
        g.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
}
