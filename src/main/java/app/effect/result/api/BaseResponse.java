package app.effect.result.api;

/**
 * 服务器响应的公共结构体
 */
public abstract class BaseResponse {
    /**
     * Stays -1 when the reply carries no error_code.
     */
    @n.p.e.c0.b(value = "error_code")
    private int errorCode = -1;

    @n.p.e.c0.b(value = "error_message")
    private String errorMessage;

    public final int getErrorCode() {
        return this.errorCode;
    }
}
