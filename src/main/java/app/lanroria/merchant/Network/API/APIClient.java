/*
 * Builds Retrofit instances against a configurable base URL and turns Retrofit results into
 * ApiError values shown to the user as dialogs. Callers get a client from getClient() or from
 * getClientAuth(), which adds a bearer token read from preferences on each request. enqueue() then
 * runs a call and routes the body or the error to a NetworkListener. getError() maps HTTP codes
 * and exceptions to ApiError, and the handleStandardError methods show an info dialog for NETWORK,
 * SERVER or GENERIC while leaving AUTH and NOT_FOUND to the caller.
 */
package app.lanroria.merchant.Network.API;

import android.app.Activity;
import android.content.DialogInterface;

import app.lanroria.merchant.Interface.API.NetworkListener;
import app.lanroria.merchant.Model.Enums.ApiError;
import app.lanroria.merchant.MyApplication;
import app.lanroria.merchant.R;
import app.lanroria.merchant.Utility.DialogsUtil;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /**
     * Each getClient/getClientAuth call overwrites this field and returns it, so every call builds
     * a new Retrofit and OkHttp client instead of reusing the previous one.
     */
    private static Retrofit retrofit = null;

     public static final String PLATFORM = "android";
     public static final String MERCHANT_TYPE = "staff";
     public static final String VERSION_API = "";

     /**
      * Environment label, also set as the Sentry environment and written into the app-start log
      * line.
      */
     public static final String ENV="US_PROD";

     public static final String DOMAIN="https://backend.example/";

    /**
     * Retrofit rejects a base URL that does not end in '/', so DOMAIN + VERSION_API must end with
     * a slash. The system property merchant.api.url points the app at another backend.
     */
    public static final String URL=System.getProperty("merchant.api.url", DOMAIN+VERSION_API);


    /**
     * Client without auth, for calls that need no token. It uses OkHttp's default timeouts.
     */
    public static Retrofit getClient(){

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs the headers and full bodies of every request and response.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        return retrofit;
    }

    /**
     * Same as getClient(), but adds the Authorization header and 60-second call, read and write
     * timeouts.
     */
    public static Retrofit getClientAuth(){

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);


        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The token is read from preferences each time a request is sent, not when
                        // the client is built, so a token saved later is used. getAuthData() must
                        // be non-null by then, or this line throws.
                        Request newRequest  = chain.request().newBuilder()
                                .addHeader("Authorization","Bearer "+ MyApplication.myPreferencesUtil.getAuthData().getToken())
                                .build();

                        return chain.proceed(newRequest);
                    }
                })
                .callTimeout(60,TimeUnit.SECONDS)
                .readTimeout(60,TimeUnit.SECONDS)
                .writeTimeout(60,TimeUnit.SECONDS)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        return retrofit;
    }

    private static OkHttpClient getUnsafeOkHttpClient() {

        try
        {
            // Create a trust manager that does not validate certificate chains
            final TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {
                @Override
                public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(java.security.cert.X509Certificate[] chain,  String authType) throws CertificateException {
                }

                @Override
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    return new java.security.cert.X509Certificate[]{};
                }
            }};

            // Install the all-trusting trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new java.security.SecureRandom());

            // Create an ssl socket factory with our all-trusting manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });

            return builder.build();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Maps an HTTP status to an ApiError. 401 and 403 give AUTH, 404 gives NOT_FOUND, and 502 and
     * 512 give SERVER. Anything else, including 500 and 503, gives GENERIC.
     */
    public static ApiError getError(int code) {
        ApiError e;
        switch (code) {
            case 401:
            case 403:
                e = ApiError.AUTH;
                break;
            case 404:
                e = ApiError.NOT_FOUND;
                break;
            case 512:
            case 502:
                e = ApiError.SERVER;
                break;
            default:
                e = ApiError.GENERIC;
                break;
        }
        return e;
    }

    /**
     * Maps a failure exception after printing its stack trace. An unresolvable host gives NETWORK;
     * a refused connection or a socket timeout gives SERVER; any other exception gives GENERIC.
     */
    public static ApiError getError(Throwable throwable) {
        ApiError e;
        throwable.printStackTrace();
        if (throwable instanceof UnknownHostException) {
            e = ApiError.NETWORK;
        } else if (throwable instanceof ConnectException) {
            e = ApiError.SERVER;
        } else if (throwable instanceof SocketTimeoutException) {
            e = ApiError.SERVER;
        } else {
            e = ApiError.GENERIC;
        }
        return e;
    }

    /**
     * Runs the call and hands the body to the listener. HTTP errors go through getError(code),
     * failures through getError(throwable) with code 0.
     */
    public static <T> void enqueue(Call<T> call, final NetworkListener<? super T> listener) {
        // Retrofit runs the call asynchronously and invokes exactly one of these two callbacks.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, retrofit2.Response<T> response) {
                if (response.isSuccessful()) {
                    // A successful response can still have a null body (for 204 or 205), and it is
                    // passed on unchanged.
                    listener.onResponse(response.body());
                } else {
                    // The listener gets both the mapped error and the raw status, e.g. a 404
                    // arrives as (NOT_FOUND, 404).
                    listener.onError(getError(response.code()), response.code());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Code 0 marks a transport failure, where no HTTP status was received.
                listener.onError(getError(t), 0);
            }
        });
    }

    /**
     * Shows an OK dialog with a message matching the error. AUTH and NOT_FOUND show nothing here,
     * so callers must handle them themselves.
     */
    public static void handleStandardError(Activity a, ApiError e) {
        if (e == ApiError.NETWORK) {
            DialogsUtil.showDialogButtonOK(a, a.getString(R.string.info), a.getString(R.string.ops_risulti_offline_assicurati_di_essereconnesso));
        } else if (e == ApiError.SERVER) {
            DialogsUtil.showDialogButtonOK(a, a.getString(R.string.info), a.getString(R.string.errore_di_elaborazione_server));
        } else if (e == ApiError.GENERIC) {
            DialogsUtil.showDialogButtonOK(a, a.getString(R.string.info), a.getString(R.string.errore_generico));
        }
    }

    /**
     * Same three cases as above, with the callback passed on to the dialog.
     */
    public static void handleStandardError(Activity a, ApiError e, final MaterialDialog.SingleButtonCallback singleButtonCallback) {
        if (e == ApiError.NETWORK) {
            DialogsUtil.showDialogButtonOK(a, a.getString(R.string.info), a.getString(R.string.ops_risulti_offline_assicurati_di_essereconnesso),singleButtonCallback);
        } else if (e == ApiError.SERVER) {
            DialogsUtil.showDialogButtonOK(a, a.getString(R.string.info), a.getString(R.string.errore_di_elaborazione_server),singleButtonCallback);
        } else if (e == ApiError.GENERIC) {
            DialogsUtil.showDialogButtonOK(a, a.getString(R.string.info), a.getString(R.string.errore_generico),singleButtonCallback);
        }
    }



    /**
     * Same three cases, shown through showDialogAssociateInfo with a DialogInterface listener
     * instead of a MaterialDialog callback.
     */
    public static void handleStandardErrorDark(Activity a, ApiError e, final DialogInterface.OnClickListener listener) {
        if (e == ApiError.NETWORK) {
            DialogsUtil.showDialogAssociateInfo(a, a.getString(R.string.info), a.getString(R.string.ops_risulti_offline_assicurati_di_essereconnesso),listener);
        } else if (e == ApiError.SERVER) {
            DialogsUtil.showDialogAssociateInfo(a, a.getString(R.string.info), a.getString(R.string.errore_di_elaborazione_server),listener);
        } else if (e == ApiError.GENERIC) {
            DialogsUtil.showDialogAssociateInfo(a, a.getString(R.string.info), a.getString(R.string.errore_generico),listener);
        }
    }


}
