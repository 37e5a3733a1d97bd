package app.effect.result.api;

/**
 * Hairstyle reply; data may be null, so check it before reading the result.
 */
public final class StyleHairResponse extends BaseResponse {

    @n.p.e.c0.b(value = "data")
    private StyleHairData data;

    public static final class StyleHairData {
        @n.p.e.c0.b(value = "request_id")
        private String requestId = "";

        @n.p.e.c0.b(value = "result_url")
        private String resultUrl;

        /**
         * No-argument constructor; requestId starts as an empty string.
         */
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
