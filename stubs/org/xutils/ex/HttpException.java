/*
 * A small working replacement for xUtils (not served by any registry): only the members
 * UserCountUtils calls. The HTTP work is handed on to okhttp.
 */
package org.xutils.ex;

import java.io.IOException;

public class HttpException extends IOException {

    private final int code;

    public HttpException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
