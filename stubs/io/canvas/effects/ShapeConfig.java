// Stand-in for io.canvas.effects (no registry serves it): how ShapeDrawer draws one shape of an
// image: its size against the target (scale), its opacity (alpha) and how far it darkens the
// target around it (intensity).
package io.canvas.effects;

public class ShapeConfig {

    public enum Shape {
        Circle
    }

    final Shape shape;
    final float scale;
    final float alpha;
    final float intensity;

    private ShapeConfig(Builder builder) {
        shape = builder.shape;
        scale = builder.scale;
        alpha = builder.alpha;
        intensity = builder.intensity;
    }

    public static class Builder {
        private final Shape shape;
        private float scale = 1f;
        private float alpha = 1f;
        private float intensity;

        public Builder(Shape shape) {
            this.shape = shape;
        }

        public Builder scale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder alpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public Builder intensity(float intensity) {
            this.intensity = intensity;
            return this;
        }

        public ShapeConfig build() {
            return new ShapeConfig(this);
        }
    }
}
