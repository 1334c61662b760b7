package com.renrira.emart;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.renrira.emart.api.ServiceLoader;
import com.renrira.emart.categories.service.AppService;
import com.renrira.emart.categories.service.OrderService;
import com.renrira.emart.data.Order;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import retrofit.Response;

public class DataCallbackTest extends ServedApp {

    private final StringBuilder calls = new StringBuilder();

    private <T> DataCallback<T> callback(boolean showMessages) {
        return new DataCallback<T>(context, showMessages) {
            @Override
            protected void success(Response<T> response) {
                calls.append("success ");
            }

            @Override
            protected void failure(Response<T> response) {
                calls.append("failure ").append(response.code()).append(' ');
            }

            @Override
            protected void failure(Throwable t) {
                calls.append("failure ").append(t.getMessage()).append(' ');
            }
        };
    }

    @Test
    public void successHttpErrorAndTransportFailureTakeTheirOwnPaths() {
        ServiceLoader.<AppService>createService(AppService.class).profile().enqueue(this.<JsonObject>callback(true));
        await(() -> calls.length() > 0);
        assertEquals("success ", calls.toString());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        ServiceLoader.<OrderService>createService(OrderService.class).orderDetail(-1L).enqueue(this.<Order>callback(true));
        await(() -> calls.length() > "success ".length());
        assertEquals("success failure 404 ", calls.toString());
        assertEquals("ErrorCode:404", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        this.<Order>callback(false).onFailure(new IOException("refused"));
        assertEquals("success failure 404 failure refused ", calls.toString());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        this.<Order>callback(true).onFailure(new IOException("refused"));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
