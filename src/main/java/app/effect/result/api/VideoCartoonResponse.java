/*
 * Gson target for the video cartoon reply. It holds the inherited error code and a data object
 * with a request ID, output and result URL; only the result URL has a getter, and data stays null
 * if the reply lacks it.
 */
package app.effect.result.api;

import com.google.gson.annotations.SerializedName;

public final class VideoCartoonResponse extends BaseResponse {

    @SerializedName(value = "data")
    private VideoCartoonData data;

    public static final class VideoCartoonData {
        @SerializedName(value = "request_id")
        private String requestId = "";

        @SerializedName(value = "output")
        private String output;

        @SerializedName(value = "result_url")
        private String resultUrl;

        public VideoCartoonData() {
        }

        public final String getResultUrl() {
            return this.resultUrl;
        }
    }

    public final VideoCartoonData getData() {
        return this.data;
    }
}
