package consent;

/** Parameters of a consent information update. */
public class ConsentRequest {

    private final boolean tagForChildDirected;

    /**
     * The boolean is copied, so later changes to the builder do not alter a built request.
     */
    private ConsentRequest(Builder builder) {
        tagForChildDirected = builder.tagForChildDirected;
    }

    /** Class used to build the request. */
    public static class Builder {

        /**
         * This is false unless the setter is called.
         */
        private boolean tagForChildDirected;

        public Builder setTagForChildDirected(boolean tagForChildDirected) {
            this.tagForChildDirected = tagForChildDirected;
            return this;
        }

        public ConsentRequest build() {
            return new ConsentRequest(this);
        }
    }
}
