package com.belvenor.jqgamesdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.fusion.body.ResultAddOrderBody;
import com.belvenor.jqgamesdk.fusion.body.ResultFusionLoginBody;

import java.util.Map;
import java.util.concurrent.Executor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * HTTP to the fusion server, whose address is the string resource fusion_base_url. Requests run
 * on the IO scheduler, and the observer is called on the main thread.
 */
public class RetrofitUtils {

    interface FusionApi {

        @FormUrlEncoded
        @POST("fusion/login")
        Observable<ResultContent<ResultFusionLoginBody>> fusionLogin(@FieldMap Map<String, String> fields);

        @FormUrlEncoded
        @POST("fusion/order/add")
        Observable<ResultContent<ResultAddOrderBody>> addOrder(@FieldMap Map<String, String> fields);
    }

    private static volatile RetrofitUtils instance;
    private final FusionApi api;
    private final Scheduler mainThread = Schedulers.from(new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    });

    private RetrofitUtils() {
        api = new Retrofit.Builder()
                .baseUrl(ResourceUtils.getString(ResourceUtils.getResourceId("fusion_base_url", "string")))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(FusionApi.class);
    }

    public static RetrofitUtils getInstance() {
        if (instance == null) {
            synchronized (RetrofitUtils.class) {
                if (instance == null) {
                    instance = new RetrofitUtils();
                }
            }
        }
        return instance;
    }

    public void fusionLogin(Map<String, String> request, Observer<ResultContent<ResultFusionLoginBody>> observer) {
        api.fusionLogin(request).subscribeOn(Schedulers.io()).observeOn(mainThread).subscribe(observer);
    }

    public void addOrder(Map<String, String> request, Observer<ResultContent<ResultAddOrderBody>> observer) {
        api.addOrder(request).subscribeOn(Schedulers.io()).observeOn(mainThread).subscribe(observer);
    }
}
