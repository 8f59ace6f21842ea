// Stand-in for the game's AbstractContainerMenu; with no client attached there is nothing to send.
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
    public void broadcastChanges() {
    }
}
