/*
 * Gets the converter that ResponseConverterFactory gives Retrofit for ApiResponse<UserResult> and
 * feeds it three bodies: a success envelope, a refusal envelope and an HTML page. Both envelopes
 * must come back as ApiResponse values carrying their flag, code, message and result. The page
 * must throw IOException.
 */
package com.galletor.inkzone.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galletor.inkzone.api.ApiResponse;
import com.galletor.inkzone.api.ResponseConverterFactory;
import com.galletor.inkzone.greendao.theme.UserResult;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** The server's envelope read into ApiResponse, as ApiManger's Retrofit does. */
public class ResponseConverterFactoryTest {

    @Test
    @SuppressWarnings("unchecked")
    public void readsSuccessAndErrorEnvelopesAndRefusesBrokenBodies() throws Exception {
        // The TypeToken keeps the generic argument, so the factory is asked for
        // ApiResponse<UserResult> and not a raw ApiResponse.
        Type type = new TypeToken<ApiResponse<UserResult>>() {
        }.getType();
        // Retrofit needs a base URL to build; this instance is used only for the converter lookup,
        // and no request is sent.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1/").build();
        Converter<ResponseBody, ApiResponse<UserResult>> converter = (Converter<ResponseBody, ApiResponse<UserResult>>)
                ResponseConverterFactory.create().responseBodyConverter(type, new Annotation[0], retrofit);
        MediaType json = MediaType.parse("application/json");

        // The result's token field must be read into UserResult, which shows the nested object is
        // typed and not left as a map.
        ApiResponse<UserResult> ok = converter.convert(ResponseBody.create(json,
                "{\"success\":true,\"code\":200,\"message\":\"登录成功\",\"result\":{\"token\":\"t1\",\"mobile\":\"13800000000\"}}"));
        assertTrue(ok.isSuccess());
        assertEquals("t1", ok.getResult().getToken());

        // A refusal still parses: success false, code 500, the message kept and a null result,
        // with no exception.
        ApiResponse<UserResult> refused = converter.convert(ResponseBody.create(json,
                "{\"success\":false,\"code\":500,\"message\":\"验证码错误\",\"result\":null}"));
        assertFalse(refused.isSuccess());
        assertEquals(500, refused.getCode());
        assertEquals("验证码错误", refused.getMessage());
        assertNull(refused.getResult());

        try {
            // An HTML error page is not an envelope, so conversion must throw instead of returning
            // an empty response.
            converter.convert(ResponseBody.create(json, "<html>502</html>"));
            fail("a body that is no envelope must fail");
        } catch (IOException expected) {
            // Retrofit hands it to the observer's onError
        }
    }
}
