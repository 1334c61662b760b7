package com.renrira.emart;

import android.content.Context;
import android.widget.Toast;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Splits a reply into success, an HTTP error and a transport failure. With showMessages it also
 * shows the toasts the screens show for the two failures.
 */
public abstract class DataCallback<T> implements Callback<T> {

    private final Context context;
    private final boolean showMessages;

    public DataCallback(Context context, boolean showMessages) {
        this.context = context;
        this.showMessages = showMessages;
    }

    @Override
    public void onResponse(Response<T> response, Retrofit retrofit) {
        // Any reply with a non-2xx code counts as an HTTP error. It gets a toast showing the code,
        // then failure(response).
        if (response.isSuccess()) {
            success(response);
        } else {
            if (showMessages) {
                Toast.makeText(context, "ErrorCode:" + response.code(), Toast.LENGTH_LONG).show();
            }
            failure(response);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // Every thrown failure gets the same "No Internet Connection" toast, whatever its cause.
        if (showMessages) {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
        failure(t);
    }

    protected abstract void success(Response<T> response);

    /**
     * The default hooks do nothing. Screens override them to hide their spinner again.
     */
    protected void failure(Response<T> response) {
    }

    protected void failure(Throwable t) {
    }
}
