package app.effect.result.api;

/**
 * Age-edit reply; data may be null, so check it before reading the result.
 */
public final class AgeEditorResponse extends BaseResponse {

    @n.p.e.c0.b(value = "data")
    private AgeEditorData data;

    public static final class AgeEditorData {
        @n.p.e.c0.b(value = "request_id")
        private String requestId = "";

        @n.p.e.c0.b(value = "result_url")
        private String resultUrl;

        /**
         * No-argument constructor; requestId starts as an empty string.
         */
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
