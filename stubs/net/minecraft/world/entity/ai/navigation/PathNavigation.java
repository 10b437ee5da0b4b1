// Stand-in for the game's PathNavigation (the game cannot be had here): an A* search over walkable cells (feet and
// head free, a solid block below; four directions, one block up or down) within a range and a budget of visited
// cells, and a follower that walks the mob along the path at its movement speed.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/**
 * This class is concrete here, unlike the game's abstract PathNavigation, and its tick returns a
 * movement input instead of driving the mob's move control.
 */
public class PathNavigation {
	private static final int MAX_VISITED = 400;
	private static final int[][] DIRECTIONS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

	private final Mob mob;
	private Path path;
	private int index;
	private double speedModifier;

	public PathNavigation(Mob mob) {
		this.mob = mob;
	}

	public Path createPath(Entity target, int range) {
		return createPath(target.blockPosition(), range);
	}

	/**
	 * Here the int is a search range in blocks along x and z from the mob; in the game's
	 * createPath it is how near the path must end to the target.
	 */
	public Path createPath(BlockPos goal, int range) {
		Level level = mob.level();
		BlockPos start = mob.blockPosition();
		Map<BlockPos, BlockPos> cameFrom = new HashMap<>();
		Map<BlockPos, Integer> cost = new HashMap<>();
		PriorityQueue<BlockPos> open = new PriorityQueue<>(Comparator.comparingInt(pos -> cost.get(pos) + distance(pos, goal)));
		cost.put(start, 0);
		open.add(start);
		BlockPos closest = start;
		int visited = 0;
		while (!open.isEmpty() && visited++ < MAX_VISITED) {
			BlockPos current = open.poll();
			if (distance(current, goal) < distance(closest, goal)) {
				closest = current;
			}
			if (current.equals(goal)) {
				break;
			}
			for (int[] direction : DIRECTIONS) {
				for (int dy = 1; dy >= -1; dy--) {
					BlockPos next = current.offset(direction[0], dy, direction[1]);
					boolean passable = dy == 1 ? isEmpty(level, current.above().above()) : dy == 0 || isOpen(level, current.offset(direction[0], 0, direction[1]));
					if (!passable || !isWalkable(level, next) || Math.abs(next.getX() - start.getX()) > range
						|| Math.abs(next.getZ() - start.getZ()) > range || cost.containsKey(next)) {
						continue;
					}
					cost.put(next, cost.get(current) + 1);
					cameFrom.put(next, current);
					open.add(next);
				}
			}
		}
		List<BlockPos> nodes = new ArrayList<>();
		for (BlockPos at = closest; at != null; at = cameFrom.get(at)) {
			nodes.add(at);
		}
		Collections.reverse(nodes);
		return new Path(nodes, closest.equals(goal));
	}

	public boolean moveTo(Path path, double speedModifier) {
		this.path = path;
		this.index = 0;
		this.speedModifier = speedModifier;
		return path != null;
	}

	public boolean moveTo(double x, double y, double z, double speedModifier) {
		// This passes range 16; the game's moveTo(x, y, z, speed) asks for a path with accuracy 1
		// instead.
		return moveTo(createPath(BlockPos.containing(x, y, z), 16), speedModifier);
	}

	public void stop() {
		path = null;
	}

	public boolean isDone() {
		return path == null;
	}

	/** Advances along the path; gives the movement input toward the next cell, sized so the step does not overshoot it. */
	public Vec3 tick() {
		while (path != null && index < path.nodes().size() && isAt(path.nodes().get(index))) {
			index++;
		}
		if (path == null || index >= path.nodes().size()) {
			path = null;
			return Vec3.ZERO;
		}
		BlockPos node = path.nodes().get(index);
		double speed = mob.getAttribute(Attributes.MOVEMENT_SPEED).getValue() * speedModifier;
		mob.setSpeed((float) speed);
		Vec3 toward = new Vec3(node.getX() + 0.5 - mob.getX(), 0.0, node.getZ() + 0.5 - mob.getZ());
		return toward.scale(1.0 / Math.max(Math.sqrt(toward.lengthSqr()), speed));
	}

	private boolean isAt(BlockPos node) {
		return mob.getBlockX() == node.getX() && mob.getBlockZ() == node.getZ() && Math.abs(mob.getY() - node.getY()) < 1.0;
	}

	private static int distance(BlockPos a, BlockPos b) {
		return Math.abs(a.getX() - b.getX()) + Math.abs(a.getY() - b.getY()) + Math.abs(a.getZ() - b.getZ());
	}

	private static boolean isEmpty(Level level, BlockPos pos) {
		return !level.getBlockState(pos).blocksMotion();
	}

	private static boolean isOpen(Level level, BlockPos feet) {
		return isEmpty(level, feet) && isEmpty(level, feet.above());
	}

	private static boolean isWalkable(Level level, BlockPos feet) {
		return isOpen(level, feet) && level.getBlockState(feet.below()).blocksMotion();
	}
}
