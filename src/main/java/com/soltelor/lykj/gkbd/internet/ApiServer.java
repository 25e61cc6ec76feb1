/*
 * Declares the Retrofit login call, which posts each map entry as a form field and emits the
 * server's wrapped response.
 */
package com.soltelor.lykj.gkbd.internet;

import com.soltelor.lykj.gkbd.entities.BaseModel;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiServer {
    @FormUrlEncoded
    @POST("/front/user/login")
    Observable<BaseModel<Object>> login(@FieldMap HashMap<String, String> map);
}
