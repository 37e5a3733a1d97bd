/*
 * Gson target for the hair-style reply. It holds the inherited error code plus a data object with
 * a request ID and a result URL, of which only the result URL is exposed.
 */
package app.effect.result.api;

import com.google.gson.annotations.SerializedName;

public final class StyleHairResponse extends BaseResponse {

    @SerializedName(value = "data")
    private StyleHairData data;

    public static final class StyleHairData {
        @SerializedName(value = "request_id")
        private String requestId = "";

        @SerializedName(value = "result_url")
        private String resultUrl;

        public StyleHairData() {
        }

        public final String getResultUrl() {
            return this.resultUrl;
        }
    }

    public final StyleHairData getData() {
        return this.data;
    }
}
