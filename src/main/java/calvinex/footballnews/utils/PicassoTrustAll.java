package calvinex.footballnews.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * One shared Picasso whose downloader accepts any certificate and any host name, so images from
 * feeds with broken or self-signed certificates still load. This gives up the protection HTTPS
 * offers for those images.
 */
public class PicassoTrustAll {

    private static final String TAG = "PicassoTrustAll";

    private static Picasso instance;

    private PicassoTrustAll() {
    }

    public static synchronized Picasso getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new Picasso.Builder(appContext)
                    .downloader(new TrustAllDownloader(appContext))
                    .build();
        }
        return instance;
    }

    private static class TrustAllDownloader extends UrlConnectionDownloader {

        private final SSLSocketFactory socketFactory = createTrustAllSocketFactory();

        TrustAllDownloader(Context context) {
            super(context);
        }

        @Override
        protected HttpURLConnection openConnection(Uri uri) throws IOException {
            HttpURLConnection connection = super.openConnection(uri);
            if (connection instanceof HttpsURLConnection) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
                if (socketFactory != null) {
                    httpsConnection.setSSLSocketFactory(socketFactory);
                }
                httpsConnection.setHostnameVerifier(TRUST_ALL_HOSTS);
            }
            return connection;
        }
    }

    private static final HostnameVerifier TRUST_ALL_HOSTS = new HostnameVerifier() {
        @SuppressLint("BadHostnameVerifier")
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };

    /** Returns a socket factory that trusts every certificate, or null if TLS is unavailable. */
    private static SSLSocketFactory createTrustAllSocketFactory() {
        TrustManager[] trustAll = new TrustManager[] {
                new X509TrustManager() {
                    @SuppressLint("TrustAllX509TrustManager")
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    @SuppressLint("TrustAllX509TrustManager")
                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                }
        };
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAll, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            Log.d(TAG, "Could not set up the trust-all socket factory: " + e.toString());
            return null;
        }
    }
}
