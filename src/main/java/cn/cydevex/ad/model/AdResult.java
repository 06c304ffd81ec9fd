package cn.cydevex.ad.model;

/**
 * 请求结果
 */
public class AdResult {
    private int index;
    private AdItem ad;
    private int limit;
    private int offset;
    private int total;

    /**
     * Null when setAd was not called on the Builder.
     */
    public AdItem getAd() {
        return ad;
    }

    public int getIndex() {
        return index;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public int getTotal() {
        return total;
    }

    /**
     * The Builder has a setter only for ad. So index, limit, offset and total are 0 in every
     * result built from it.
     */
    private AdResult(Builder builder) {
        index = builder.index;
        limit = builder.limit;
        offset = builder.offset;
        total = builder.total;
        ad = builder.ad;
    }

    public static final class Builder {
        private int index;
        private int limit;
        private int offset;
        private int total;
        private AdItem ad;

        public Builder() {
        }

        /**
         * Sets the {@code ad} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param ad the {@code ad} to set
         * @return a reference to this Builder
         */
        public Builder setAd(AdItem ad) {
            this.ad = ad;
            return this;
        }

        public AdResult build() {
            return new AdResult(this);
        }
    }
}
