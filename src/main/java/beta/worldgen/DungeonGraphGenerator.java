/*
 * Carves a branching set of box rooms joined by corridors, starting some distance from an entrance
 * point. generate walks the rooms breadth-first with a queue: each room taken from the queue
 * spawns one to three children along one of four axis directions. Each child gets a corridor from
 * its parent's center and is then carved, until 5 to 9 rooms exist or the queue empties. All
 * randomness comes from the passed Random, so the layout follows its state. Later carving replaces
 * earlier blocks, except that corridor walls skip cells already holding the interior block or the
 * treasure-room center block.
 */
package beta.worldgen;

import java.util.ArrayDeque;
import java.util.Random;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.gen.WorldGenRegion;

public class DungeonGraphGenerator {

    /**
     * width and depth are full sizes along x and z, halved when carving; height is the interior
     * height.
     */
    private static class RoomNode {
        final BlockPos center;
        final int width;
        final int height;
        final int depth;
        final int depthLevel;

        RoomNode(BlockPos center, int width, int height, int depth, int depthLevel) {
            this.center = center;
            this.width = width;
            this.height = height;
            this.depth = depth;
            this.depthLevel = depthLevel;
        }
    }

    public static void generate(WorldGenRegion world, Random rand, BlockPos entranceBase) {
        ArrayDeque<RoomNode> queue = new ArrayDeque<RoomNode>();
        // The first room's center is offset 8 to 12 from entranceBase by func_177979_c.
        BlockPos startPos = entranceBase.func_177979_c(8 + rand.nextInt(5));

        RoomNode start = new RoomNode(startPos, 7, 5, 7, 0);
        carveRoom(world, start, true);
        queue.add(start);

        // Between 5 and 9 rooms including the first one, which created already counts.
        int roomCount = 5 + rand.nextInt(5);
        int created = 1;

        while (!queue.isEmpty() && created < roomCount) {
            RoomNode parent = queue.poll();
            int branchCount = 1 + rand.nextInt(3);

            for (int i = 0; i < branchCount && created < roomCount; i++) {
                int dir = rand.nextInt(4);
                // A child's center lies length plus the parent's full width (or depth) away on one
                // axis, with a height jitter of -1 to 1. A parent 7 wide with length 4 puts the
                // child 11 blocks away. No check against earlier rooms is made, so overlapping
                // boxes are carved over.
                int length = 4 + rand.nextInt(5);
                BlockPos center;
                if (dir == 0) {
                    center = parent.center.func_177982_a(length + parent.width, rand.nextInt(3) - 1, 0);
                } else if (dir == 1) {
                    center = parent.center.func_177982_a(-(length + parent.width), rand.nextInt(3) - 1, 0);
                } else if (dir == 2) {
                    center = parent.center.func_177982_a(0, rand.nextInt(3) - 1, length + parent.depth);
                } else {
                    center = parent.center.func_177982_a(0, rand.nextInt(3) - 1, -(length + parent.depth));
                }

                // Children are 5 to 8 wide, 4 to 5 high and 5 to 8 deep, and one in five is a
                // treasure room.
                RoomNode child = new RoomNode(center, 5 + rand.nextInt(4), 4 + rand.nextInt(2), 5 + rand.nextInt(4), parent.depthLevel + 1);
                // The corridor is carved before the room, so the room's own blocks replace any
                // corridor cells inside its box.
                carveCorridor(world, parent.center, child.center);
                carveRoom(world, child, rand.nextInt(5) == 0);
                queue.add(child);
                created++;
            }
        }
    }

    private static void carveRoom(WorldGenRegion world, RoomNode room, boolean treasure) {
        // Integer halving: width 7 gives halfW 3, a 7-wide interior with the shell at ±4; width 8
        // gives halfW 4, so the interior is 9 wide.
        int halfW = room.width / 2;
        int halfD = room.depth / 2;

        for (int x = room.center.func_177958_n() - halfW - 1; x <= room.center.func_177958_n() + halfW + 1; x++) {
            // The floor shell sits at center Y - 1 and the ceiling at center Y + height, leaving
            // height interior rows starting at center Y.
            for (int y = room.center.func_177956_o() - 1; y <= room.center.func_177956_o() + room.height; y++) {
                for (int z = room.center.func_177952_p() - halfD - 1; z <= room.center.func_177952_p() + halfD + 1; z++) {
                    boolean wall = x == room.center.func_177958_n() - halfW - 1 || x == room.center.func_177958_n() + halfW + 1
                        || y == room.center.func_177956_o() - 1 || y == room.center.func_177956_o() + room.height
                        || z == room.center.func_177952_p() - halfD - 1 || z == room.center.func_177952_p() + halfD + 1;
                    // Every box face gets the shell block, except the floor of a treasure room,
                    // which gets field_150341_Y; all inner cells get the interior block.
                    BlockState block = wall
                        ? (treasure && y == room.center.func_177956_o() - 1 ? Blocks.field_150341_Y.func_176223_P() : Blocks.field_150347_e.func_176223_P())
                        : Blocks.field_150350_a.func_176223_P();
                    world.func_180501_a(new BlockPos(x, y, z), block, 2);
                }
            }
        }

        if (treasure) {
            // Placed after the loop so the room's interior fill cannot overwrite it.
            world.func_180501_a(room.center, Blocks.field_150474_ac.func_176223_P(), 2);
        }
    }

    private static void carveCorridor(WorldGenRegion world, BlockPos a, BlockPos b) {
        BlockPos pos = a;
        // Each step moves one block toward b on every axis still differing, so moves are diagonal
        // until an axis matches. The start cell a is never carved: from (0,0,0) to (3,1,0) the
        // steps are (1,1,0), (2,1,0), (3,1,0).
        while (pos.func_177958_n() != b.func_177958_n() || pos.func_177956_o() != b.func_177956_o() || pos.func_177952_p() != b.func_177952_p()) {
            int x = pos.func_177958_n();
            int y = pos.func_177956_o();
            int z = pos.func_177952_p();
            if (x < b.func_177958_n()) x++;
            else if (x > b.func_177958_n()) x--;

            if (y < b.func_177956_o()) y++;
            else if (y > b.func_177956_o()) y--;

            if (z < b.func_177952_p()) z++;
            else if (z > b.func_177952_p()) z--;

            pos = new BlockPos(x, y, z);
            // A 3×4×3 box around each step: the center column at dy 0 and 1 is interior,
            // everything else is shell.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 2; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        BlockPos cellPos = pos.func_177982_a(dx, dy, dz);
                        boolean wall = dx == -1 || dx == 1 || dy == -1 || dy == 2 || dz == -1 || dz == 1;
                        BlockState existing = world.func_180495_p(cellPos);
                        // Shell cells that already hold the interior or treasure block are
                        // skipped, so a corridor does not seal open space carved earlier or
                        // replace the treasure block.
                        if (wall && (existing.func_177230_c() == Blocks.field_150350_a || existing.func_177230_c() == Blocks.field_150474_ac)) {
                            continue;
                        }
                        world.func_180501_a(cellPos, wall ? Blocks.field_150347_e.func_176223_P() : Blocks.field_150350_a.func_176223_P(), 2);
                    }
                }
            }
        }
    }
}
