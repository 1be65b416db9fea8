package com.taltanix.daijia.consumer.nanhangyueche.exception;

import com.taltanix.daijia.consumer.nanhangyueche.R;
import com.taltanix.daijia.consumer.nanhangyueche.app.Application;

import java.io.IOException;

public class ExceptionUtil {
    /**
     * A network failure reads as conn_error; any other error carries the server's message.
     */
    public static String message(Throwable e) {
        // IOException means the request never got a usable reply, so a fixed text is shown;
        // getMessage may be null.
        if (e instanceof IOException) {
            return Application.getContext().getString(R.string.conn_error);
        }
        return e.getMessage();
    }
}
