package app.effect.result.api;

/**
 * Video cartoon reply; only resultUrl is exposed, while output and requestId have no getter.
 */
public final class VideoCartoonResponse extends BaseResponse {

    @n.p.e.c0.b(value = "data")
    private VideoCartoonData data;

    public static final class VideoCartoonData {
        @n.p.e.c0.b(value = "request_id")
        private String requestId = "";

        @n.p.e.c0.b(value = "output")
        private String output;

        @n.p.e.c0.b(value = "result_url")
        private String resultUrl;

        /**
         * No-argument constructor; requestId starts as an empty string.
         */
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
