// Stand-in for Epic Fight's TrailInfo: a weapon trail along a joint over a time span.
package yesman.epicfight.api.client.animation.property;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

public record TrailInfo(String joint, Vec3 startPos, Vec3 endPos, float startTime, float endTime,
                        float r, float g, float b, int lifetime, int interpolations, InteractionHand hand) {
    public static final TrailInfo PREVIEWER_DEFAULT_TRAIL = new TrailInfo("Tool_R", Vec3.ZERO, new Vec3(0, 0, -1),
            0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 4, 4, InteractionHand.MAIN_HAND);

    public Builder unpackAsBuilder() {
        Builder builder = new Builder();
        builder.joint = joint;
        builder.startPos = startPos;
        builder.endPos = endPos;
        builder.startTime = startTime;
        builder.endTime = endTime;
        builder.r = r;
        builder.g = g;
        builder.b = b;
        builder.lifetime = lifetime;
        builder.interpolations = interpolations;
        builder.hand = hand;
        return builder;
    }

    public static class Builder {
        private String joint;
        private Vec3 startPos, endPos;
        private float startTime, endTime, r, g, b;
        private int lifetime, interpolations;
        private InteractionHand hand;

        public Builder joint(String joint) { this.joint = joint; return this; }
        public Builder startPos(Vec3 pos) { startPos = pos; return this; }
        public Builder endPos(Vec3 pos) { endPos = pos; return this; }
        public Builder time(float start, float end) { startTime = start; endTime = end; return this; }
        public Builder r(float r) { this.r = r; return this; }
        public Builder g(float g) { this.g = g; return this; }
        public Builder b(float b) { this.b = b; return this; }
        public Builder lifetime(int lifetime) { this.lifetime = lifetime; return this; }
        public Builder interpolations(int interpolations) { this.interpolations = interpolations; return this; }
        public Builder itemSkinHand(InteractionHand hand) { this.hand = hand; return this; }

        public TrailInfo create() {
            return new TrailInfo(joint, startPos, endPos, startTime, endTime, r, g, b, lifetime, interpolations, hand);
        }
    }
}
