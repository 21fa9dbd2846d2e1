/*
 * Declares the Retrofit HTTP endpoints of the backend. Each returns an RxJava Observable that
 * emits one ApiResponse wrapping the typed payload. Except for getPhoneCode, every call takes a
 * header map the caller builds for each request, and POST bodies are ready-made RequestBody
 * objects, so encoding them happens outside this interface.
 */
package com.galletor.inkzone.api;

import com.galletor.inkzone.data.TemplateInfo;
import com.galletor.inkzone.data.TemplateLabel;
import com.galletor.inkzone.greendao.banner.TemplateBanner;
import com.galletor.inkzone.greendao.theme.UserResult;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

interface ApiServices {
    /**
     * 获取手机验证码接口
     */
    @GET("/jeecg-boot/ishow/api/user/getPhoneCode")
    Observable<ApiResponse<String>> getPhoneCode(@Query("phone") String phone);

    /**
     * 手机登录接口
     */
    @POST("/jeecg-boot/ishow/api/user/phoneLogin")
    Observable<ApiResponse<UserResult>> phoneLogin(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * The dictCode query picks which dictionary's items come back as a list of TemplateLabel.
     */
    @GET("/jeecg-boot/sys/dictItem/queryDictItemListByCateCode")
    Observable<ApiResponse<List<TemplateLabel>>> queryDictItemListByCateCode(@HeaderMap Map<String, String> header, @Query("dictCode") String dictCode);

    @POST("/jeecg-boot/ishow/api/user/registPalame")
    Observable<ApiResponse<UserResult>> registPalame(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * Multipart upload: biz is sent as a form part named biz, while the file part carries its own
     * name and filename inside MultipartBody.Part.
     */
    @Multipart
    @POST("/jeecg-boot/sys/common/upload")
    Observable<ApiResponse<String>> upFile(@HeaderMap Map<String, String> header, @Part("biz") RequestBody biz, @Part MultipartBody.Part file);

    @POST("/jeecg-boot/ishow/api/templateInfo/add")
    Observable<ApiResponse<String>> addTemplates(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("/jeecg-boot/ishow/api/templateInfo/edit")
    Observable<ApiResponse<String>> edirTemplates(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * pageNo and pageSize go out as query parameters, and the reply is a single TemplateInfo
     * object rather than a list.
     */
    @GET("/jeecg-boot/ishow/api/templateInfo/list")
    Observable<ApiResponse<TemplateInfo>> getTemplates(@HeaderMap Map<String, String> header, @Query("category") String category, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("/jeecg-boot/ishow/api/brannerInfo/list")
    Observable<ApiResponse<TemplateBanner>> queryBannerList(@HeaderMap Map<String, String> header);

    /**
     * Overloads the POST edirTemplates above; Java picks this one when the second argument is a
     * String, and it sends a DELETE with that id as a query parameter.
     */
    @DELETE("/jeecg-boot/ishow/api/templateInfo/delete")
    Observable<ApiResponse<String>> edirTemplates(@HeaderMap Map<String, String> header, @Query("id") String id);
}
