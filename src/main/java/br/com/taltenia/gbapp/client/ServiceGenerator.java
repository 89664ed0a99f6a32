package br.com.taltenia.gbapp.client;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the school's server. Callbacks are delivered on the main
 * thread.
 */
public class ServiceGenerator {

    /**
     * Read by PostLogin: prefixes the username.
     */
    public static boolean godMode = false;

    /**
     * The server's address, ending in "/". Set by the system property gbapp.api.url; tests point it
     * at the server stand-in.
     */
    public static String API_BASE_URL = System.getProperty("gbapp.api.url", "http://127.0.0.1:8080/");

    // One client shares its connection pool and threads with the per-call clients built from it.
    private static final OkHttpClient httpClient = new OkHttpClient();

    /**
     * A service without credentials, for the requests made before login.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return createService(serviceClass, null, null);
    }

    /**
     * Each request carries Authorization (the token as given, e.g. "Bearer abc") and codEmpresa
     * headers; a null value leaves its header out.
     */
    public static <S> S createService(Class<S> serviceClass, final String token, final String codEmpresa) {
        OkHttpClient client = httpClient.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                if (token != null) builder.header("Authorization", token);
                if (codEmpresa != null) builder.header("codEmpresa", codEmpresa);
                return chain.proceed(builder.build());
            }
        }).build();
        final Handler handler = new Handler(Looper.getMainLooper());

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .client(client)
                .build();
        return retrofit.create(serviceClass);
    }
}
