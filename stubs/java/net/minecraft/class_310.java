// Stand-in for the host (Minecraft): the client. Runs ticks and frames and the tasks handed to its thread, takes key presses and attacks, and keeps what the last frame drew.
package net.minecraft;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.loader.standin.ModLoader;

public class class_310 {
	private static class_310 instance;
	public final File field_1697;
	public final class_757 field_1773 = new class_757();
	public final class_634 networkHandler = new class_634(this);
	public class_1657 field_1724;
	public class_638 field_1687;
	public class_437 field_1755;
	public class_239 field_1765;
	public int fps = 60;
	public float lastFov;
	public class_332 lastHud;
	public class_4597 lastWorldBuffers;
	public class_11659 lastCommandQueue;
	private final class_1144 soundManager = new class_1144();
	private final class_1041 window = new class_1041();
	private final class_9779 tickCounter = new class_9779();
	private final class_898 entityRenderDispatcher = new class_898();
	private final class_329 inGameHud = new class_329();
	private final Thread thread = Thread.currentThread();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

	private record Context(class_757 gameRenderer, class_4587 matrices, class_4597 consumers, class_11658 worldState,
			class_11659 commandQueue) implements WorldRenderContext {
	}

	// Starting the client starts every mod's client entrypoint
	public class_310(File gameDirectory) {
		instance = this;
		this.field_1697 = gameDirectory;
		ModLoader.runClientEntrypoints();
	}

	public static class_310 method_1551() {
		return instance;
	}

	public void joinWorld(class_638 world, class_1657 player) {
		field_1687 = world;
		field_1724 = player;
		world.addEntity(player);
	}

	public void leaveWorld() {
		field_1687 = null;
		field_1724 = null;
	}

	public void method_1507(class_437 screen) {
		field_1755 = screen;
		if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
	}

	public class_1144 method_1483() {
		return soundManager;
	}

	public class_1041 method_22683() {
		return window;
	}

	public class_9779 method_61966() {
		return tickCounter;
	}

	public class_898 method_1561() {
		return entityRenderDispatcher;
	}

	public int method_47599() {
		return fps;
	}

	public void pressKey(int keyCode) {
		for (class_304 keyBinding : KeyBindingHelper.KEY_BINDINGS) {
			keyBinding.press(keyCode);
		}
	}

	// A left click: the pre-attack callback may cancel it; otherwise an entity under the crosshair is attacked
	public void attack(class_1297 target) {
		if (ClientPreAttackCallback.EVENT.invoker().onClientPlayerPreAttack(this, field_1724, 1) || target == null) return;
		AttackEntityCallback.EVENT.invoker().interact(field_1724, field_1687, class_1268.field_5808, target, field_1765);
	}

	public boolean method_18854() {
		return Thread.currentThread() == thread;
	}

	public void execute(Runnable task) {
		// Always queued until the next tick(), even from the client thread; Minecraft's client
		// runs such a task at once when called on its own thread outside a running task.
		tasks.add(task);
	}

	public void tick() {
		for (Runnable task; (task = tasks.poll()) != null;) task.run();
		if (field_1687 != null) field_1687.tick();
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	public void render(float tickProgress) {
		tickCounter.tickProgress = tickProgress;
		class_4184 camera = field_1773.method_19418();
		if (field_1724 != null) camera.method_19321(field_1724, tickProgress);
		lastFov = field_1773.method_3196();
		entityRenderDispatcher.draws.clear();
		lastWorldBuffers = new class_4597();
		lastCommandQueue = new class_11659();
		if (field_1687 != null) {
			class_11658 worldState = new class_11658();
			worldState.field_63082.field_63079 = true;
			worldState.field_63082.field_63078 = camera.method_71156();
			// Only this one world render event is fired, with a new matrix stack each frame;
			// Fabric fires several world render events around it.
			WorldRenderEvents.BEFORE_DEBUG_RENDER.invoker().beforeDebugRender(new Context(field_1773, new class_4587(), lastWorldBuffers, worldState, lastCommandQueue));
		}
		lastHud = new class_332(window.method_4486(), window.method_4502());
		if (field_1724 != null) inGameHud.method_1753(lastHud, tickCounter);
		// The mouse is always passed as 0, 0; Minecraft passes the scaled cursor position.
		if (field_1755 != null) field_1755.method_25394(lastHud, 0, 0, tickProgress);
	}
}
