/*
 * Gson fills the error fields of each reply subclass; errorCode stays -1 when the reply omits
 * error_code.
 */
package app.effect.result.api;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器响应的公共结构体
 */
public abstract class BaseResponse {
    @SerializedName(value = "error_code")
    private int errorCode = -1;

    @SerializedName(value = "error_message")
    private String errorMessage;

    public final int getErrorCode() {
        return this.errorCode;
    }
}
