// Stand-in for the game's PoseStack: a stack of 2D translations (z is ignored).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>(List.of(new float[2]));

    public void pushPose() {
        stack.push(stack.peek().clone());
    }

    public void popPose() {
        stack.pop();
    }

    public void translate(float x, float y, float z) {
        stack.peek()[0] += x;
        stack.peek()[1] += y;
    }

    public float offsetX() {
        return stack.peek()[0];
    }

    public float offsetY() {
        return stack.peek()[1];
    }
}
