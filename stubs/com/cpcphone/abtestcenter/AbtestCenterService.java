package com.cpcphone.abtestcenter;

import android.content.Context;

import com.cpcphone.abtestcenter.exception.ParamException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's A/B-config client (com.cpcphone.abtestcenter, not served). It sends the
 * app's request as an HTTP GET to the A/B server named by the system property "abtest.server.url"
 * (default http://127.0.0.1:18090/abtest, this machine, where the stand-in server
 * com.cpcphone.abtestcenter.server.AbTestStandInServer answers) and hands the body to the
 * callback on a background thread.
 */
public class AbtestCenterService {

    public static final String DEFAULT_URL = "http://127.0.0.1:18090/abtest";

    public interface ResultCallback {
        void onResponse(String response);

        void onError(String message, int code);
    }

    private final String query;

    private AbtestCenterService(String query) {
        this.query = query;
    }

    public void send(final ResultCallback callback) throws ParamException {
        if (callback == null) {
            throw new ParamException("callback is null");
        }
        final String url = System.getProperty("abtest.server.url", DEFAULT_URL) + "?" + query;
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);
                int code = conn.getResponseCode();
                if (code != 200) {
                    callback.onError("http " + code, code);
                    return;
                }
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    callback.onResponse(out.toString("UTF-8"));
                }
            } catch (Exception e) {
                callback.onError(String.valueOf(e.getMessage()), -1);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }, "abtest-request").start();
    }

    public static class Builder {

        public enum Entrance {
            MAIN_PACKAGE(1), TEST(2), OTHER(999);

            public final int value;

            Entrance(int value) {
                this.value = value;
            }
        }

        private int[] sids;
        private int cid;
        private int cid2;
        private int cversion;
        private String local = "";
        private String utmSource = "";
        private Entrance entrance = Entrance.MAIN_PACKAGE;
        private int cdays;
        private int isupgrade;
        private String aid = "";
        private boolean safe;

        public Builder sid(int... sids) {
            this.sids = sids;
            return this;
        }

        public Builder cid(int cid) {
            this.cid = cid;
            return this;
        }

        public Builder cid2(int cid2) {
            this.cid2 = cid2;
            return this;
        }

        public Builder cversion(int cversion) {
            this.cversion = cversion;
            return this;
        }

        public Builder local(String local) {
            this.local = local;
            return this;
        }

        public Builder utm_source(String utmSource) {
            this.utmSource = utmSource;
            return this;
        }

        public Builder entrance(Entrance entrance) {
            this.entrance = entrance;
            return this;
        }

        public Builder cdays(int cdays) {
            this.cdays = cdays;
            return this;
        }

        public Builder isupgrade(int isupgrade) {
            this.isupgrade = isupgrade;
            return this;
        }

        public Builder aid(String aid) {
            this.aid = aid;
            return this;
        }

        public Builder isSafe(boolean safe) {
            this.safe = safe;
            return this;
        }

        public AbtestCenterService build(Context context) {
            StringBuilder sid = new StringBuilder();
            if (sids != null) {
                for (int s : sids) {
                    sid.append(sid.length() == 0 ? "" : ",").append(s);
                }
            }
            String q = "sid=" + sid + "&cid=" + cid + "&cid2=" + cid2 + "&cversion=" + cversion
                    + "&local=" + enc(local) + "&utm_source=" + enc(utmSource)
                    + "&entrance=" + entrance.value + "&cdays=" + cdays + "&isupgrade=" + isupgrade
                    + "&aid=" + enc(aid) + "&pkgname=" + enc(context.getPackageName())
                    + "&safe=" + (safe ? 1 : 0);
            return new AbtestCenterService(q);
        }

        private static String enc(String s) {
            try {
                return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8.name());
            } catch (Exception e) {
                return "";
            }
        }
    }
}
