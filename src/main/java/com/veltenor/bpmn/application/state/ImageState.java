/*
 * Immutable holder of three image flags and a path, built only through its nested Builder, which
 * starts every flag at true and the path at null.
 */
package com.veltenor.bpmn.application.state;

public class ImageState {
    public final boolean useScale;
    public final boolean useBackground;
    public final boolean antiAlias;
    public final String path;

    /**
     * Copies the builder's current values, so later setter calls on the same builder do not change
     * instances already built.
     */
    private ImageState(Builder builder) {
        this.useScale = builder.useScale;
        this.useBackground = builder.useBackground;
        this.antiAlias = builder.antiAlias;
        this.path = builder.path;
    }

    public static class Builder {
        /**
         * Because all flags default to true, new Builder().build() enables every option.
         */
        private boolean useScale = true;
        private boolean useBackground = true;
        private boolean antiAlias = true;
        public String path;

        public Builder() {
        }

        /**
         * Sets all three flags at once; the path stays null until setPath is called.
         */
        public Builder(boolean useScale, boolean useBackground, boolean antiAlias) {
            this.useScale = useScale;
            this.useBackground = useBackground;
            this.antiAlias = antiAlias;
        }

        public ImageState build() {
            return new ImageState(this);
        }

        public Builder setUseScale(boolean useScale) {
            this.useScale = useScale;
            return this;
        }

        public Builder setUseBackground(boolean useBackground) {
            this.useBackground = useBackground;
            return this;
        }

        public Builder setAntiAlias(boolean antiAlias) {
            this.antiAlias = antiAlias;
            return this;
        }

        public Builder setPath(final String path) {
            this.path = path;
            return this;
        }
    }
}
