/*
 * Gson target for the body-mask reply. Besides the inherited error code, the data object carries a
 * request ID, a result URL and a body mask, but only the result URL has a getter.
 */
package app.effect.result.api;

import com.google.gson.annotations.SerializedName;

public final class BodyMaskResponse extends BaseResponse {

    @SerializedName(value = "data")
    private BodyMaskData data;

    public static final class BodyMaskData {
        @SerializedName(value = "request_id")
        private String requestId = "";

        @SerializedName(value = "result_url")
        private String resultUrl;

        @SerializedName(value = "bodymask")
        private String bodyMask;

        public BodyMaskData() {
        }

        public final String getResultUrl() {
            return this.resultUrl;
        }
    }

    public final BodyMaskData getData() {
        return this.data;
    }
}
