package com.welvovel.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.client.animation.property.ClientAnimationProperties;
import yesman.epicfight.api.client.animation.property.TrailInfo;

/**
 * Slash trails for animations, sampled along the held weapon on the tool joint from
 * {@link #TIP_NEAR} to {@link #TIP_FAR}.
 */
public final class KnightTrails {
    // Trail sample points along the weapon, in the tool joint's space.
    private static final Vec3 TIP_NEAR = new Vec3(0.0D, 0.0D, -0.3D);
    /**
     * Trail spans 0.3 to 2.1 units along negative Z of the tool joint, so it should track blade
     * length if weapons change.
     */
    private static final Vec3 TIP_FAR = new Vec3(0.0D, 0.0D, -2.1D);
    // White trail.
    private static final float TRAIL_R = 1.0F, TRAIL_G = 1.0F, TRAIL_B = 1.0F;
    /**
     * Lifetime and interpolation count are shared by every band this class builds.
     */
    private static final int TRAIL_LIFETIME = 5;
    private static final int TRAIL_INTERPOLATIONS = 8;

    /**
     * A single main-hand slash band spanning {@code [startTime, endTime]}; a negative start is
     * clamped to 0.
     */
    public static void add(StaticAnimation anim, float startTime, float endTime) {
        // Each add call sets TRAIL_EFFECT outright, so calling add then addTwo on one animation
        // keeps only the last list.
        anim.addProperty(ClientAnimationProperties.TRAIL_EFFECT,
                List.of(buildBand(InteractionHand.MAIN_HAND, Math.max(0, startTime), endTime)));
    }

    /** Two main-hand slash bands in a single animation. */
    public static void addTwo(StaticAnimation anim, float t1Start, float t1End, float t2Start, float t2End) {
        anim.addProperty(ClientAnimationProperties.TRAIL_EFFECT, List.of(
                buildBand(InteractionHand.MAIN_HAND, Math.max(0, t1Start), t1End),
                buildBand(InteractionHand.MAIN_HAND, Math.max(0, t2Start), t2End)));
    }

    /**
     * Start and end are animation times; a negative start is clamped to 0 when built.
     */
    public record Band(InteractionHand hand, float start, float end) {}

    /** One slash band per entry, each on its own hand. */
    public static void addBands(StaticAnimation anim, List<Band> bands) {
        List<TrailInfo> infos = new ArrayList<>(bands.size());
        for (Band b : bands) {
            infos.add(buildBand(b.hand(), Math.max(0, b.start()), b.end()));
        }
        // Copied into an immutable list so later changes to the builder list cannot alter the
        // property.
        anim.addProperty(ClientAnimationProperties.TRAIL_EFFECT, List.copyOf(infos));
    }

    private static TrailInfo buildBand(InteractionHand hand, float s, float e) {
        // Any hand other than MAIN_HAND maps to the left tool joint.
        return TrailInfo.PREVIEWER_DEFAULT_TRAIL.unpackAsBuilder()
                .joint(hand == InteractionHand.MAIN_HAND ? "Tool_R" : "Tool_L")
                .startPos(TIP_NEAR).endPos(TIP_FAR).time(s, e)
                .r(TRAIL_R).g(TRAIL_G).b(TRAIL_B)
                .lifetime(TRAIL_LIFETIME).interpolations(TRAIL_INTERPOLATIONS)
                .itemSkinHand(hand)
                .create();
    }

    private KnightTrails() {}
}
