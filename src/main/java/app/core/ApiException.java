package app.core;

import java.io.IOException;

/**
 * An error answer of the API that carries its error code.
 */
public class ApiException extends IOException {

    /**
     * Handlers that catch IOException also catch this. The code lets them tell API errors apart.
     */
    public int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }
}
