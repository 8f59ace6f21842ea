// Stand-in for the game's Player: position, UUID, game mode, op flag and inventory.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;

public abstract class Player {
    private final UUID uuid = UUID.randomUUID();
    private final Inventory inventory = new Inventory();
    public final AbstractContainerMenu containerMenu = new AbstractContainerMenu();
    protected GameType gameMode = GameType.SURVIVAL;
    /** Whether the server lists this player as an operator. */
    public boolean op;
    private double x, y, z;
    private float health = 20;

    public UUID getUUID() {
        return uuid;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean isAlive() {
        return health > 0;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double distanceToSqr(double x, double y, double z) {
        return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    public boolean mayBuild() {
        return gameMode != GameType.ADVENTURE;
    }

    /**
     * Uses the op flag where the game checks for a permission level of 2 or above.
     */
    public boolean canUseGameMasterBlocks() {
        return isCreative() && op;
    }
}
