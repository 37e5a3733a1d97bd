package app.effect.result.api;

/**
 * Body-mask reply; only resultUrl is exposed, while requestId and bodyMask are read from the wire
 * but have no getter.
 */
public final class BodyMaskResponse extends BaseResponse {

    @n.p.e.c0.b(value = "data")
    private BodyMaskData data;

    public static final class BodyMaskData {
        @n.p.e.c0.b(value = "request_id")
        private String requestId = "";

        @n.p.e.c0.b(value = "result_url")
        private String resultUrl;

        @n.p.e.c0.b(value = "bodymask")
        private String bodyMask;

        /**
         * No-argument constructor; requestId starts as an empty string.
         */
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
