/*
 * Builds the menu for a furnace boat: one fuel slot, then 27 main player-inventory slots and 9
 * hotbar slots, plus two ints for burn time and burn duration. On the server it is built from the
 * boat entity and uses the boat's fuel inventory and data accessor. On the client it is built from
 * a packet carrying the boat's entity ID and is backed by a fresh one-slot inventory and an
 * IntArray seeded from the boat, if the boat is found. Shift-clicks move stacks between these
 * regions, and the screen reads burn state through isBurning and getBurnLeftScaled.
 */
package elnovik.boats;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.entity.FurnaceBoatEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Inventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.IIntArray;
import net.minecraft.util.IntArray;
import net.minecraft.world.World;

public class FurnaceBoatContainer extends Container {
    /**
     * These are slot positions in screen pixels. Neighbouring player slots sit 18 apart, so column
     * 2 of the main inventory is at x 8 + 36 = 44.
     */
    public static final int FUEL_SLOT_X = 72;
    public static final int FUEL_SLOT_Y = 10;
    public static final int PLAYER_INV_X = 8;
    public static final int PLAYER_INV_Y = 49;
    public static final int HOTBAR_Y = 107;

    /**
     * This is the full height of the flame gauge, so getBurnLeftScaled returns values from 0 to
     * 13.
     */
    private static final int FLAME_PROGRESS_HEIGHT = 13;

    /**
     * Container slot indices are fuel 0, main inventory 1 to 27 and hotbar 28 to 36. END values
     * are exclusive, matching the < checks in func_82846_b.
     */
    private static final int FUEL_SLOT_INDEX = 0;
    private static final int PLAYER_INV_START = 1;
    private static final int PLAYER_INV_END = 28;
    private static final int HOTBAR_START = 28;
    private static final int HOTBAR_END = 37;

    /**
     * On the client this is null when the packet's entity ID does not resolve to a furnace boat.
     */
    @Nullable
    private final FurnaceBoatEntity.CustomEntity boatEntity;
    private final IInventory fuelInventory;
    private final IIntArray burnData;

    public FurnaceBoatContainer(int windowId, PlayerInventory playerInventory, PacketBuffer data) {
        // Reads an int from the packet buffer as the boat's entity ID and looks it up in the
        // opening player's world.
        this(windowId, playerInventory, resolveBoatEntity(playerInventory.field_70458_d.field_70170_p, data.func_150792_a()), true);
    }

    public FurnaceBoatContainer(int windowId, PlayerInventory playerInventory, FurnaceBoatEntity.CustomEntity boatEntity) {
        // On the server the boat's own fuel inventory and burn data back the slot and gauge, so
        // changes land on the entity.
        this(windowId, playerInventory, boatEntity, boatEntity.getFuelInventory(), boatEntity.createFuelDataAccessor());
    }

    private FurnaceBoatContainer(int windowId, PlayerInventory playerInventory,
                                 @Nullable FurnaceBoatEntity.CustomEntity boatEntity,
                                 boolean clientSideDummy) {
        // On the client a new one-slot inventory is used, with burn values copied from the boat
        // when the menu opens.
        this(windowId, playerInventory, boatEntity, new Inventory(1), createClientBurnData(boatEntity));
    }

    private FurnaceBoatContainer(int windowId, PlayerInventory playerInventory,
                                 @Nullable FurnaceBoatEntity.CustomEntity boatEntity,
                                 IInventory fuelInventory,
                                 IIntArray burnData) {
        super(FurnaceBoatEntity.CONTAINER_TYPE, windowId);
        this.boatEntity = boatEntity;
        this.fuelInventory = fuelInventory;
        this.burnData = burnData;

        func_216962_a(fuelInventory, 1);
        func_216959_a(burnData, 2);

        // The fuel slot is added first so that it gets index 0, matching FUEL_SLOT_INDEX. Player
        // slots then fill indices 1 to 36 in the order addPlayerInventorySlots adds them.
        this.func_75146_a(new FuelSlot(fuelInventory, FUEL_SLOT_INDEX, FUEL_SLOT_X, FUEL_SLOT_Y));
        addPlayerInventorySlots(playerInventory);
        func_216961_a(burnData);
    }

    @Override
    public boolean func_75145_c(PlayerEntity player) {
        // With no boat the menu stays valid. Otherwise the boat must pass func_70089_S and the
        // player must be linked to it by one of the three entity relations checked here.
        return boatEntity == null || boatEntity.func_70089_S() && (player.func_184187_bx() == boatEntity || player.func_184196_w(boatEntity) || boatEntity.func_184188_bt().contains(player));
    }

    @Override
    public ItemStack func_82846_b(PlayerEntity player, int index) {
        // An out-of-range index is treated like an empty slot rather than throwing.
        Slot slot = index >= 0 && index < this.field_75151_b.size() ? this.field_75151_b.get(index) : null;
        if (slot == null || !slot.func_75216_d()) {
            return ItemStack.field_190927_a;
        }

        ItemStack stackInSlot = slot.func_75211_c();
        ItemStack copy = stackInSlot.func_77946_l();

        // A fuel item shift-clicked from hotbar index 30 targets only slot 0. A non-fuel item from
        // index 5 targets 28 to 36, and one from index 30 targets 1 to 27.
        if (index == FUEL_SLOT_INDEX) {
            if (!this.func_75135_a(stackInSlot, PLAYER_INV_START, HOTBAR_END, true)) {
                return ItemStack.field_190927_a;
            }
        } else if (FurnaceBoatEntity.CustomEntity.isFuelItem(stackInSlot)) {
            if (!this.func_75135_a(stackInSlot, FUEL_SLOT_INDEX, PLAYER_INV_START, false)) {
                return ItemStack.field_190927_a;
            }
        } else if (index >= PLAYER_INV_START && index < PLAYER_INV_END) {
            if (!this.func_75135_a(stackInSlot, HOTBAR_START, HOTBAR_END, false)) {
                return ItemStack.field_190927_a;
            }
        } else if (index >= HOTBAR_START && index < HOTBAR_END) {
            if (!this.func_75135_a(stackInSlot, PLAYER_INV_START, PLAYER_INV_END, false)) {
                return ItemStack.field_190927_a;
            }
        } else {
            return ItemStack.field_190927_a;
        }

        // The merge may have used up the whole stack, so the slot is either cleared or updated
        // with what remains.
        if (stackInSlot.func_190926_b()) {
            slot.func_75215_d(ItemStack.field_190927_a);
        } else {
            slot.func_75218_e();
        }

        // If no items moved, for example because the target range is full, the method returns
        // empty instead of the copy.
        if (stackInSlot.func_190916_E() == copy.func_190916_E()) {
            return ItemStack.field_190927_a;
        }

        slot.func_190901_a(player, stackInSlot);
        return copy;
    }

    /**
     * Index 0 holds the remaining burn time and index 1 the total burn duration.
     */
    public boolean isBurning() {
        return burnData.func_221476_a(0) > 0;
    }

    public int getBurnLeftScaled() {
        int burnTime = burnData.func_221476_a(0);
        int burnDuration = burnData.func_221476_a(1);
        // Zero or negative values give 0, which also rules out dividing by zero.
        if (burnTime <= 0 || burnDuration <= 0) {
            return 0;
        }

        // With 100 left of 200, the result is 100 * 13 / 200 = 6 after integer division, so the
        // gauge reaches 13 only when burnTime equals burnDuration.
        return burnTime * FLAME_PROGRESS_HEIGHT / burnDuration;
    }

    @Nullable
    private static FurnaceBoatEntity.CustomEntity resolveBoatEntity(World world, int entityId) {
        // A missing entity or any other entity type gives null, which the container treats as
        // having no boat.
        Entity entity = world.func_73045_a(entityId);
        return entity instanceof FurnaceBoatEntity.CustomEntity ? (FurnaceBoatEntity.CustomEntity) entity : null;
    }

    private static IIntArray createClientBurnData(@Nullable FurnaceBoatEntity.CustomEntity boatEntity) {
        // Without a boat both values stay 0, so the gauge reads empty.
        IntArray burnData = new IntArray(2);
        if (boatEntity != null) {
            burnData.func_221477_a(0, boatEntity.getBurnTimeForDisplay());
            burnData.func_221477_a(1, boatEntity.getBurnDurationForDisplay());
        }
        return burnData;
    }

    private void addPlayerInventorySlots(PlayerInventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // The player inventory index is column + row * 9 + 9, which skips hotbar indices 0
                // to 8. For example, row 1, column 4 is index 22, drawn at (80, 67).
                this.func_75146_a(new Slot(playerInventory, column + row * 9 + 9, PLAYER_INV_X + column * 18, PLAYER_INV_Y + row * 18));
            }
        }

        for (int column = 0; column < 9; column++) {
            // The hotbar uses player inventory indices 0 to 8 on a single row at HOTBAR_Y.
            this.func_75146_a(new Slot(playerInventory, column, PLAYER_INV_X + column * 18, HOTBAR_Y));
        }
    }

    private static class FuelSlot extends Slot {
        public FuelSlot(IInventory inventory, int index, int xPosition, int yPosition) {
            super(inventory, index, xPosition, yPosition);
        }

        @Override
        public boolean func_75214_a(ItemStack stack) {
            return FurnaceBoatEntity.CustomEntity.isFuelItem(stack);
        }
    }
}
