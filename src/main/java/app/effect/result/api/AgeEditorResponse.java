/*
 * Gson target for the age editor reply. The error code comes from BaseResponse, and the nested
 * data object holds the result URL, which is the only value read back.
 */
package app.effect.result.api;

import com.google.gson.annotations.SerializedName;

public final class AgeEditorResponse extends BaseResponse {

    @SerializedName(value = "data")
    private AgeEditorData data;

    public static final class AgeEditorData {
        @SerializedName(value = "request_id")
        private String requestId = "";

        @SerializedName(value = "result_url")
        private String resultUrl;

        public AgeEditorData() {
        }

        public final String getResultUrl() {
            return this.resultUrl;
        }
    }

    public final AgeEditorData getData() {
        return this.data;
    }
}
